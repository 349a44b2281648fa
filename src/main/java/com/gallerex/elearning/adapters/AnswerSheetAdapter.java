/*
 * Builds a grid of numbered answer-sheet cells, one per question, and colors each cell from a
 * parallel array of status values that hold drawable resource ids. The constructor stores the
 * question list and the status array and gets a LayoutInflater. getCount sizes the grid from the
 * question list, while getView reads the status array at the same position. A status array shorter
 * than the question list makes getView throw; the exception is caught and that cell is returned
 * with no status styling. Errors are logged instead of thrown, and the constructor and getCount
 * also show a short toast.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

import java.util.List;

public class AnswerSheetAdapter extends BaseAdapter {
    private static final String TAG = "com.gallerex.elearning.a.a";

    private Context context;
    /**
     * Per-question status compared against three drawable ids in getView; any other value,
     * including 0, gets the red style.
     */
    int[] answerStatuses = null;
    List<ParseObject> questions;

    LayoutInflater inflater;

    public AnswerSheetAdapter(Context context, List<ParseObject> questions, int[] answerStatuses) {
        try {
            this.context = context;
            this.questions = questions;
            this.answerStatuses = answerStatuses;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            LogUtils.logError(TAG, "AdapAnswersheet e *==" + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        try {
            // If questions is null, the exception is caught and the count falls back to 0, so the
            // grid shows no cells.
            return questions.size();
        } catch (Exception e) {
            LogUtils.logError(TAG, "AdapAnswersheet e *==" + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object or distinct id is exposed: every position reports null here and id 0
        // below.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        try {
            // A fresh cell is inflated on each call and the recycled view is not reused, so no
            // styling from an earlier position carries over.
            view = inflater.inflate(R.layout.gv_item_answersheet, null);

            final TextView tvQuesNo = (TextView) view.findViewById(R.id.tvQuesNo);
            final LinearLayout llMarkedStatus = (LinearLayout) view.findViewById(R.id.llMarkedStatus);
            final LinearLayout llReviewed = (LinearLayout) view.findViewById(R.id.llReviewed);

            // Numbers are one-based, so position 0 shows "1".
            tvQuesNo.setText((position + 1) + "");

            // Each branch sets the background, the reviewed-marker visibility and the text color
            // together. For example, the review bookmark id gets the marked background with the
            // reviewed marker shown.
            int textColor = -1;
            if (answerStatuses[position] == R.drawable.ic_bookmark_circle_bkg) {
                llMarkedStatus.setBackgroundResource(R.drawable.circular_bkg_marked);
                llReviewed.setVisibility(View.GONE);
                textColor = context.getResources().getColor(R.color.clr2);
            } else if (answerStatuses[position] == R.drawable.ic_checkbox_green_bkg) {
                llMarkedStatus.setBackgroundResource(R.drawable.circular_bkg_green_light);
                llReviewed.setVisibility(View.GONE);
                textColor = context.getResources().getColor(R.color.clrGreenLight);
            } else if (answerStatuses[position] == R.drawable.ic_bookmark_review) {
                llMarkedStatus.setBackgroundResource(R.drawable.circular_bkg_marked);
                llReviewed.setVisibility(View.VISIBLE);
                textColor = context.getResources().getColor(R.color.clr2);
            } else {
                llMarkedStatus.setBackgroundResource(R.drawable.circular_bkg_red);
                llReviewed.setVisibility(View.GONE);
                textColor = context.getResources().getColor(R.color.clr7);
            }
            tvQuesNo.setTextColor(textColor);

        } catch (Exception e) {
            // On failure, the partly styled cell is returned, or the view passed in if inflation
            // itself failed.
            LogUtils.logError(TAG, "getView e *==" + e);
        }
        return view;
    }
}
