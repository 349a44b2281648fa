/*
 * Lists payment transactions in a RecyclerView, one card per record. Each card shows the linked
 * course title, price, payment mode, transaction date, status, and start and end dates. Optional
 * fields are cleared before each bind and written only when present, loaded and non-empty, so a
 * recycled holder does not keep another transaction's text. Every date goes through one
 * day-month-year formatter made in the constructor, and any binding failure is caught and logged.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.TransactionViewHolder> implements Marker {

    private static final String logTag = "com.gallerex.elearning.a.Fa";
    List<ParseObject> items;
    Context context;
    /**
     * Created once with the default locale and time zone and shared by every row's date fields.
     */
    SimpleDateFormat dateFormat;

    public TransactionsAdapter(List<ParseObject> items, Context context) {
        this.context = context;
        this.items = items;
        // The pattern gives a two-digit day and month and a four-digit year, joined by hyphens.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    }


    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        try {
            ParseObject item = items.get(position);
            ParseObject course = null;
            // CoursePtr is optional; without it course stays null and the title stays blank.
            if (item.has("CoursePtr")) {
                course = item.getParseObject("CoursePtr");
            }
            // Course title is only written when the pointer, its loaded data and a non-empty title
            // are all present; otherwise the view is left empty.
            holder.courseTitle.setText("");
            if (course != null) {
                if (course.has("CourseTitle") && course.isDataAvailable("CourseTitle")) {
                    String title = course.getString("CourseTitle");
                    if (title != null && !title.isEmpty()) {
                        holder.courseTitle.setText(title);
                    }
                }

            }
            // The Number from getNumber is concatenated as it is, so a missing Price shows as "Rs.
            // null".
            String priceTxt = "Rs. " + item.getNumber("Price");
            holder.priceText.setText(priceTxt);
            // Optional fields below are cleared, then only written when present, loaded and
            // non-empty or non-null.
            holder.paymentModeText.setText("");
            holder.startDateText.setText("");
            holder.endDateText.setText("");
            if (item.has("PaymentMode") && item.isDataAvailable("PaymentMode")) {
                String paymentMode = item.getString("PaymentMode");
                if (paymentMode != null && !paymentMode.isEmpty()) {
                    holder.paymentModeText.setText("Payment Mode:" + paymentMode);
                }
            }
            // TxnDate has no presence check, so a null date makes format throw. The catch then
            // logs it, and the status and date lines after this are not written. Payment mode,
            // start and end dates were already cleared above, so they show empty rather than stale
            // text.
            holder.txnDateText.setText(dateFormat.format(item.getDate("TxnDate")));
            String status = "Status : " + item.getString("TxnStatus");
            holder.txnStatusText.setText(status);
            // Start and end dates use the same pattern as TxnDate with a label. A stored but null
            // date leaves its cleared line empty.
            if (item.has("StartDate") && item.isDataAvailable("StartDate")) {
                Date startDate = item.getDate("StartDate");
                if (startDate != null) {
                    holder.startDateText.setText("Start Date:" + dateFormat.format(startDate));
                }
            }

            if (item.has("EndDate") && item.isDataAvailable("EndDate")) {
                Date endDate = item.getDate("EndDate");
                if (endDate != null) {
                    holder.endDateText.setText("End Date:" + dateFormat.format(endDate));
                }
            }


        } catch (Exception e) {
            LogUtils.logError(logTag, " onBindViewHolder e*== " + e);
        }


    }

    @Override
    public int getItemCount() {
        // One card per transaction record.
        return items.size();
    }


    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_txn, parent, false);
        return new TransactionViewHolder(v);
    }

    class TransactionViewHolder extends RecyclerView.ViewHolder {


        TextView courseTitle;
        TextView priceText;
        TextView paymentModeText;
        TextView txnDateText;
        TextView startDateText;
        TextView endDateText;
        TextView txnStatusText;
        CardView card;


        public TransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            courseTitle = (TextView) itemView.findViewById(R.id.tvCourseTitle);
            card = (CardView) itemView.findViewById(R.id.cvTxn);
            priceText = (TextView) itemView.findViewById(R.id.tvPrice);
            paymentModeText = (TextView) itemView.findViewById(R.id.tvPaymentMode);
            txnDateText = (TextView) itemView.findViewById(R.id.tvTxnDate);
            txnStatusText = (TextView) itemView.findViewById(R.id.tvTxnStatus);
            startDateText = (TextView) itemView.findViewById(R.id.tvStartDate);
            endDateText = (TextView) itemView.findViewById(R.id.tvEndDate);


        }
    }


}
