/*
 * Shows test results as cards in a RecyclerView, where a null list entry stands for a loading row
 * with a progress-bar layout. Each result's Status is compared with the pending and declared
 * string resources. Pending rows show a pending label. Declared rows show a rank, marks and
 * percentage. Both kinds show the name and a masked phone, and the card at position count - 1 is
 * collapsed to zero size.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.util.List;
import java.util.Objects;

public class TestResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Marker {

    static final String logTag = "com.gallerex.elearning.a.Ea";

    public long lastRefreshTime = 0;
    List<ParseObject> items;
    Context context;

    /**
     * These type ids are returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * The caller supplies this count separately from items.size(). Binding uses it to pick the
     * card to collapse at position count - 1.
     */
    int count;

    public TestResultsAdapter(List<ParseObject> items, Context context,int count) {
        this.context = context;
        this.items = items;
        this.count=count;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for a loading row, and any other entry is a result card.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {

            if (holder instanceof TestResultViewHolder) {
                TestResultViewHolder resultHolder = (TestResultViewHolder) holder;
                // Status is compared with the localized pending and declared strings. A null
                // Status throws and is logged, leaving the row unbound. A status matching neither
                // still reaches the card-size step below.
                ParseObject result = items.get(position);
                //Pending result
                if (result.getString("Status").equals(context.getString(R.string.pending))) {
                    resultHolder.marksText.setText(context.getString(R.string.lbl_result_pending));
                    // Pending rows hide the prize and percent views but leave positionText as it
                    // was.
                    resultHolder.prizeIcon.setVisibility(View.GONE);
                    resultHolder.percentText.setVisibility(View.GONE);
                    resultHolder.nameText.setText(result.getString("CustName"));
                    // The phone is shown only when it is non-null, present and loaded. Otherwise,
                    // or if masking throws, "--" is shown.
                    if (result.getString("MaskedPhone") != null && result.has("MaskedPhone") && result.isDataAvailable("MaskedPhone")) {
                        try {
                            // The regex stars every character except the first two and the last
                            // two: the lookbehind spares indices 0 and 1, and the lookahead spares
                            // the final two. So "abcdefg" becomes "ab***fg", and strings of four
                            // characters or fewer are unchanged.
                            String masked = result.getString("MaskedPhone").replaceAll("(?<!^.?).(?!.?$)","*");
                            resultHolder.emailText.setText(masked);
                        } catch (Exception e) {
                            resultHolder.emailText.setText("--");
                        }
                    } else {
                        resultHolder.emailText.setText("--");
                    }
                }
                //declared result
                else if (result.getString("Status").equals(context.getString(R.string.declared))) {
                    // Positions 0 to 2 show the first, second and third prize icons and hide the
                    // number. From position 3 on, the number shown is position + 1, so position 4
                    // shows 5. Rank follows list order alone.
                    if (position == 0) {
                        resultHolder.prizeIcon.setVisibility(View.VISIBLE);
                        resultHolder.prizeIcon.setImageResource(R.drawable.ic_first_prize);
                        resultHolder.positionText.setVisibility(View.GONE);
                    } else if (position == 1) {
                        resultHolder.prizeIcon.setVisibility(View.VISIBLE);
                        resultHolder.prizeIcon.setImageResource(R.drawable.ic_second_prize);
                        resultHolder.positionText.setVisibility(View.GONE);
                    } else if (position == 2) {
                        resultHolder.prizeIcon.setVisibility(View.VISIBLE);
                        resultHolder.prizeIcon.setImageResource(R.drawable.ic_third_prize);
                        resultHolder.positionText.setVisibility(View.GONE);
                    } else {
                        resultHolder.prizeIcon.setVisibility(View.GONE);
                        resultHolder.positionText.setVisibility(View.VISIBLE);
                        resultHolder.positionText.setText(String.valueOf(position + 1));
                    }

                    resultHolder.nameText.setText(result.getString("CustName"));
                    if (result.getString("MaskedPhone") != null && result.has("MaskedPhone") && result.isDataAvailable("MaskedPhone")) {
                        try {
                            resultHolder.emailText.setText(Objects.requireNonNull(result.getString("MaskedPhone")).replaceAll("(?<!^.?).(?!.?$)","*"));
                        } catch (Exception e) {
                            resultHolder.emailText.setText("--");
                        }
                    } else {
                        resultHolder.emailText.setText("--");
                    }
                    // Marks are written only when present and loaded; otherwise the text from the
                    // holder's previous binding stays.
                    if (result.has("ObtainedMarks") && result.isDataAvailable("ObtainedMarks")) {
                        resultHolder.marksText.setText("Marks:"+DeviceUtils.formatDecimal(result.getDouble("ObtainedMarks")));
                    }
                    if (result.has("Percentage")) {
                        // A recycled holder last bound as a pending row has percentText hidden, so
                        // it is made visible again here.
                        if (resultHolder.percentText.getVisibility() == View.GONE) {
                            resultHolder.percentText.setVisibility(View.VISIBLE);
                        }
                        // If the data is not loaded, the view is visible but keeps its previous
                        // text. A loaded value prints as a double, so 87.5 shows as 87.5% and 90
                        // as 90.0%.
                        if (result.isDataAvailable("Percentage")) {
                            double percent = result.getDouble("Percentage");
                            resultHolder.percentText.setText(percent + "%");
                        }
                    }

                    // Only declared rows get a card click listener.
                    resultHolder.card.setOnClickListener(new TestResultClickListener(this));
                }
                // This runs for every result row, pending or declared. With count 10, the card at
                // position 9 gets 0 x 0 FrameLayout params and takes up no space.
                if (position == count - 1) {
                    final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
                    resultHolder.card.setLayoutParams(lp);
                } else if (resultHolder.card.getLayoutParams() != resultHolder.cardParams) {
                    resultHolder.card.setLayoutParams(resultHolder.cardParams);
                }
            } else if (holder instanceof LoadingViewHolder) {
                bindLoadingViewHolder((LoadingViewHolder) holder, position);
            }

        } catch (Exception e) {
            LogUtils.logError(logTag, " onBindViewHolder e*== " + e);
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than VIEW_TYPE_ITEM gets the loading layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_testresults_vlist, parent, false);
            return new TestResultViewHolder(v);
        } else {
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v2);
        }
    }

    class TestResultViewHolder extends RecyclerView.ViewHolder {

        ImageView prizeIcon;
        TextView positionText;
        TextView nameText;
        TextView marksText;
        TextView percentText;
        TextView emailText;
        CardView card;
        /**
         * The card's own layout params, captured in the constructor before any binding. Binding
         * uses them to restore a collapsed card.
         */
        ViewGroup.LayoutParams cardParams;


        public TestResultViewHolder(@NonNull View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.cvTestResult);
            cardParams = card.getLayoutParams();
            prizeIcon = (ImageView) itemView.findViewById(R.id.ivStudPrize);
            positionText = (TextView) itemView.findViewById(R.id.tvStudPosition);
            nameText = (TextView) itemView.findViewById(R.id.tvStudName);
            percentText = (TextView) itemView.findViewById(R.id.tvStudPercent);
            marksText = (TextView) itemView.findViewById(R.id.tvStudMarksObtained);
            emailText = (TextView) itemView.findViewById(R.id.tvStudEmail);

        }
    }


    private void bindLoadingViewHolder(final LoadingViewHolder holder, int position) {

    }

    /**
     * Holder for a loading row; it only looks up the progress bar.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
