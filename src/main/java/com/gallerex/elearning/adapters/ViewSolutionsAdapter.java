/*
 * Fills a horizontal strip of numbered circles, one per answer item, and colours each by how its
 * question was answered. Each item's TestQuestionsPtr points at the question. For MCQText
 * questions the adapter asks the hosting ViewSolutionsAct for the submitted answers and whether
 * each correct option was selected. Every number gets a QuestionClickListener2 for its item and
 * position, and Descriptive and MCQImg questions get no colouring here.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.ViewSolutionsAct;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import org.json.JSONArray;

import java.util.List;

/**
 * This adapter is used to set list of Questions in a horizontal scrollable recycler view
 **/

public class ViewSolutionsAdapter extends RecyclerView.Adapter<ViewSolutionsAdapter.SolutionViewHolder> implements Marker {

    static final String TAG = "com.gallerex.elearning.a.A";
    public long lastClickTime = 0;
    List<ParseObject> items;
    ViewSolutionsAct activity;
    Context context;

    public ViewSolutionsAdapter(List<ParseObject> items, ViewSolutionsAct viewSolutionsAct) {
        this.items = items;
        activity = viewSolutionsAct;
        // Colours are read through the application context, while the activity reference is kept
        // for the answer lookups.
        context = activity.getApplicationContext();

    }


    @Override
    public int getItemCount() {
        return items.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    @NonNull
    @Override
    public SolutionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewsolutions_hlist, parent, false);

        SolutionViewHolder solutionViewholder = new SolutionViewHolder(view);
        return solutionViewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull SolutionViewHolder holder, int position) {
        try {
            final ParseObject item = items.get(position);

            // Labels are one-based: position 0 shows 1.
            holder.indexText.setText("" + (position + 1));


            holder.indexText.setOnClickListener(new QuestionClickListener2(this, item, position));
            ParseObject question = items.get(position).getParseObject("TestQuestionsPtr");
            String type = question.getString("Type");


            // A null Type makes the string switch throw, and the catch below only logs it.
            switch (type) {
                case "MCQText":
                    // Answers are looked up by position, so the items list and the activity's
                    // answer data have to be in the same order.
                    JSONArray answered = activity.getSubmittedAnswers(position);


                    LogUtils.logInfo(TAG, "position *==" + position + ", answered=" + answered);
                    if (answered != null && answered.length() > 0) {
                        // An empty or missing CorrectAnswer makes the lookup of its first entry
                        // throw, which the catch logs, leaving this circle unstyled.
                        JSONArray arrCorrect = question.getJSONArray("CorrectAnswer");
                        // An empty first entry of CorrectAnswer means the question has no key.
                        String correctAnswer = (String) arrCorrect.get(0);
                        LogUtils.logInfo(TAG, "position *==" + position + ", correctAnswer=" + correctAnswer);

                        if (correctAnswer != null && !correctAnswer.isEmpty()) {
                            // Green only when the selections are exactly the CorrectAnswer entries.
                            boolean correct = answered.length() == arrCorrect.length();
                            // Example: selections A and C against key A, C stay correct.
                            // Selections A and B have the same length, but C is not selected, so
                            // the circle turns red.
                            for (int i = 0; i < arrCorrect.length(); i++) {
                                correct = correct && activity.isAnswerSelected(position, arrCorrect.getString(i));
                            }
                            if (correct) {
                                holder.circle.setBackgroundResource(R.drawable.border_circular_bkg_green);
                                holder.indexText.setTextColor(context.getResources().getColor(R.color.clrGreenLight));
                            } else {
                                holder.circle.setBackgroundResource(R.drawable.border_circular_bkg_red);
                                holder.indexText.setTextColor(context.getResources().getColor(R.color.clr12));
                            }

                        } else {
                            holder.circle.setBackgroundResource(R.drawable.circular_bkg_green);
                            holder.indexText.setTextColor(context.getResources().getColor(R.color.colorWhite));

                        }
                    } else {
                        // With nothing submitted, the circle is solid green with white text, the
                        // same neutral style as a question without a key.
                        holder.circle.setBackgroundResource(R.drawable.circular_bkg_green);
                        holder.indexText.setTextColor(context.getResources().getColor(R.color.colorWhite));

                    }
                    break;


                case "Descriptive":

                    break;
                case "MCQImg":

                    break;
            }


        } catch (Exception e) {
            // A failed bind is only logged, so the circle keeps its current background and text
            // colour.
            LogUtils.logError(TAG, "onBindViewHolder e *==" + e);
        }

    }


    public class SolutionViewHolder extends RecyclerView.ViewHolder {


        public TextView indexText;
        public LinearLayout circle;

        public SolutionViewHolder(@NonNull View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.tvQuesIndex);
            circle = itemView.findViewById(R.id.llCircle);

        }
    }
}
