/*
 * Shows a user's question-of-the-day history as a list. Each item is a Parse object holding a
 * QuestionOfDayPtr and its SubmittedAnswer array. Binding a row fetches the pointed
 * question-of-day and question if needed, then shows the date and the question HTML in a WebView.
 * It then colours the correct options green and wrongly chosen ones red, sets Solved or UnSolved,
 * and reveals the options the question has. The owning fragment supplies strings, the activity for
 * error toasts, and the answered state that is logged per row.
 */
package com.gallerex.elearning.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.fragments.QuestionOfDayHistoryFragment;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QodHistoryAdapter extends RecyclerView.Adapter<QodHistoryAdapter.QodHistoryViewHolder> implements Marker {
    private static final String TAG = "com.gallerex.elearning.a.y";
    public long lastClickTime = 0;
    /**
     * Backs every row; getItemCount returns its size and onBindViewHolder reads its elements by
     * position.
     */
    List<ParseObject> items;
    QuestionOfDayHistoryFragment fragment;

    public QodHistoryAdapter(List<ParseObject> items, QuestionOfDayHistoryFragment fragment) {
        super();
        this.items = items;
        this.fragment = fragment;
    }

    /**
     * Fills and reveals the option rows for Opt1 to Opt5 in turn and returns how many were shown.
     * An absent option is left with whatever visibility the layout or an earlier bind gave it,
     * because nothing here hides a row.
     */
    private int bindOptions(ParseObject question, QodHistoryViewHolder holder) {

        int count = 0;

        try {

            // has alone is not enough: isDataAvailable must also report the field as loaded before
            // getString is trusted.
            if (question.has("Opt1") && question.isDataAvailable("Opt1")) {
                holder.opt1Text.setText(Html.fromHtml(question.getString("Opt1")));
                holder.opt1Label.setVisibility(View.VISIBLE);
                holder.opt1Layout.setVisibility(View.VISIBLE);
                count++;
            }


            if (question.has("Opt2") && question.isDataAvailable("Opt2")) {
                holder.opt2Text.setText(Html.fromHtml(question.getString("Opt2")));
                holder.opt2Label.setVisibility(View.VISIBLE);
                holder.opt2Layout.setVisibility(View.VISIBLE);
                count++;
            }
            if (question.has("Opt3") && question.isDataAvailable("Opt3")) {
                holder.opt3Text.setText(Html.fromHtml(question.getString("Opt3")));
                holder.opt3Label.setVisibility(View.VISIBLE);
                holder.opt3Layout.setVisibility(View.VISIBLE);
                count++;
            }
            if (question.has("Opt4") && question.isDataAvailable("Opt4")) {
                holder.opt4Text.setText(Html.fromHtml(question.getString("Opt4")));
                holder.opt4Label.setVisibility(View.VISIBLE);
                holder.opt4Layout.setVisibility(View.VISIBLE);
                count++;
            }
            if (question.has("Opt5") && question.isDataAvailable("Opt5")) {
                holder.opt5Text.setText(Html.fromHtml(question.getString("Opt5")));
                holder.opt5Label.setVisibility(View.VISIBLE);
                holder.opt5Layout.setVisibility(View.VISIBLE);
                count++;
            }

        } catch (Exception e) {
            // The fragment is checked to be attached first, since Fragment.getString and
            // getActivity need an attached fragment and the toast would fail otherwise.
            if (fragment.isAdded()) {
                LogUtils.logError(TAG, "getOptionsCount catch e *== " + e);
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } finally {
            // the options counted so far are returned whatever failed
            return count;
        }
    }

    /**
     * Reads the SubmittedAnswer array out of one answer map. It returns null when the map is null,
     * lacks the key, or holds JSON null there. Otherwise it returns a new array of the non-null
     * entries, so ["2", null, "4"] gives ["2", "4"].
     */
    private JSONArray getSubmittedAnswers(JSONObject answersMap) {
        JSONArray temp = null;
        JSONArray result = null;

        try {

            if (answersMap != null) {
                if (answersMap.has("SubmittedAnswer")) {
                    if (!answersMap.isNull("SubmittedAnswer")) {
                        temp = answersMap.getJSONArray("SubmittedAnswer");
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }

            result = new JSONArray();

            // An empty or missing source array still yields an empty result rather than null.
            if (temp != null && temp.length() > 0) {

                for (int i = 0; i < temp.length(); i++) {
                    if (!temp.isNull(i)) {
                        // Each entry is cast to String, so a numeric or nested entry throws and
                        // ends the copy early.
                        result.put((String) temp.get(i));
                    }
                }

            }

            return result;

        } catch (Exception e) {
            // answers collected before the failure are still returned
        }

        return result;

    }

    /**
     * Marks every correct option green, then marks each submitted option that is not correct red,
     * and sets the status text. If correctAnswers is null or empty nothing at all is changed, the
     * status text included.
     */
    private void setCorrectAnswers(QodHistoryViewHolder holder, JSONArray submittedAnswers, JSONArray correctAnswers) {

        try {

            if (correctAnswers != null && correctAnswers.length() > 0) {

                for (int i = 0; i < correctAnswers.length(); i++) {
                    markCorrectOption(correctAnswers.getString(i), holder);
                }

                // Only the first object of the submitted array is consulted. getJSONObject throws
                // if that element is not an object, which lands in the catch below.
                if (submittedAnswers != null && submittedAnswers.length() > 0 && submittedAnswers.getJSONObject(0) != null) {

                    JSONArray result = getSubmittedAnswers(submittedAnswers.getJSONObject(0));

                    // getSubmittedAnswers returns null when the first object lacks
                    // SubmittedAnswer; result.length() then throws. In that case the catch shows
                    // the error toast and no status text is set.
                    for (int i = 0; i < result.length(); i++) {
                        markWrongOption((String) result.get(i), holder, correctAnswers);
                    }
                    // Solved means a submission object exists, whether or not the chosen options
                    // were right.
                    holder.questionStatus.setText("Solved");
                } else {
                    holder.questionStatus.setText("UnSolved");
                }

            }

        } catch (Exception e) {
            LogUtils.logError(TAG, "setCorrectAns catch e *== " + e);
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Maps option ids "1" to "5" onto the matching icon and row. Any other id matches no case and
     * changes nothing.
     */
    private void markCorrectOption(String optId, QodHistoryViewHolder holder) {

        try {

            switch (optId) {
                case "1":
                    holder.opt1Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    holder.opt1Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    break;

                case "2":
                    holder.opt2Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    holder.opt2Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    break;

                case "3":
                    holder.opt3Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    holder.opt3Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    break;

                case "4":
                    holder.opt4Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    holder.opt4Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    break;

                case "5":
                    holder.opt5Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    holder.opt5Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    break;

                default:
                    break;
            }


        } catch (Exception e) {
            LogUtils.logError(TAG, "setCorrectAns catch e *== " + e);
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs after markCorrectOption. It skips ids found in the correct answers, so a green option
     * is never repainted red. Null or empty ids and an empty correct list are ignored.
     */
    private void markWrongOption(String optId, QodHistoryViewHolder holder, JSONArray correctAnswers) {
        try {
            if (correctAnswers != null && correctAnswers.length() > 0) {
                if (optId != null && !optId.isEmpty()) {

                    if (containsAnswer(correctAnswers, optId)) {
                        return; //this option belongs to correct answer
                    } else { // user selected wrong option
                        switch (optId) {
                            case "1":
                                holder.opt1Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                holder.opt1Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                break;

                            case "2":
                                holder.opt2Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                holder.opt2Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                break;

                            case "3":
                                holder.opt3Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                holder.opt3Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                break;

                            case "4":
                                holder.opt4Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                holder.opt4Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                break;

                            case "5":
                                holder.opt5Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                holder.opt5Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                break;

                            default:
                                break;
                        }
                    }

                }
            }

        } catch (Exception e) {
            LogUtils.logError(TAG, "setWrongAns1 catch e *== " + e);
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Tests membership by searching the array's JSON text, not its elements. For example, correct
     * ["3"] serialises to ["3"], so "3" matches and "1" does not.
     */
    private boolean containsAnswer(JSONArray correctAnswers, String optionId) {
        String temp = correctAnswers.toString();
        if (temp.contains(optionId))
            return true;
        else
            return false;
    }

    /**
     * The second argument is the view type, which getItemViewType makes equal to the adapter
     * position.
     */
    @Override
    public QodHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_qod_history, viewGroup, false);

        return new QodHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final QodHistoryViewHolder holder, int position) {

        try {
            final ParseObject item = items.get(position);

            // Row numbers are shown 1-based, so position 0 displays as 1.
            holder.quesNo.setText("" + (position + 1));

            ParseObject questionOfDayIBD = items.get(position).getParseObject("QuestionOfDayPtr");

            // The answered state is only written to the log below.
            String type = fragment.getCurrentAnswered(position);



            // fetchIfNeeded loads the pointed object first if its data is not yet present and
            // waits for that load. Later reads on questionOfDayIBD then see the fetched fields.
            if (questionOfDayIBD.fetchIfNeeded().has("Date")) {
                SimpleDateFormat outputDF = new SimpleDateFormat("dd/MM/yyyy");
                Date dt = questionOfDayIBD.getDate("Date");
                holder.questionDate.setText(outputDF.format(dt));
            } else {
                holder.questionDate.setText(fragment.getString(R.string.lbl_triple_dash));
            }

            LogUtils.logInfo(TAG, "position *==" + position + ", answered=" + type);

            ParseObject question = questionOfDayIBD.getParseObject("QuestionPtr");

            // JavaScript is enabled before the HTML is loaded, so scripts inside the question
            // markup can run.
            holder.webView.getSettings().setJavaScriptEnabled(true);

            LogUtils.logInfo(TAG, "urlll*==" + question.fetchIfNeeded().getString("QuesTitle"));

            // With a null base URL the QuesTitle string itself is rendered as the page content.
            holder.webView.loadDataWithBaseURL(null, question.fetchIfNeeded().getString("QuesTitle"), "text/html", "UTF-8", null);

            // question was fetched by the calls above, so CorrectAnswer is read from loaded data.
            JSONArray correctAnswerList = question.getJSONArray("CorrectAnswer");
            JSONArray submitedAnsList = items.get(position).getJSONArray("SubmittedAnswer");

            setCorrectAnswers(holder, submitedAnsList, correctAnswerList);

            bindOptions(question, holder);

        } catch (Exception e) {
            LogUtils.logError(TAG, "onBindViewHolder e *==" + e);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Giving each position its own view type means a holder is only rebound to the position it was
     * created for. This matters because bindOptions and the mark methods set visibility and
     * colours but never reset them.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Looks up each row's views once: the question WebView, number, date and status, plus text,
     * row, icon and label for each of five options.
     */
    public static class QodHistoryViewHolder extends RecyclerView.ViewHolder {

        WebView webView;
        public TextView quesNo;
        public TextView opt1Text;
        public LinearLayout opt1Layout;
        public ImageView opt1Icon;

        public TextView opt1Label;
        public TextView opt2Text;
        public LinearLayout opt2Layout;
        public ImageView opt2Icon ;
        public TextView opt2Label;
        public TextView opt3Text;
        public LinearLayout opt3Layout;
        public ImageView opt3Icon ;
        public TextView opt3Label;
        public TextView opt4Text;
        public LinearLayout opt4Layout;
        public ImageView opt4Icon ;
        public TextView opt4Label;
        public TextView opt5Text;
        public LinearLayout opt5Layout;
        public ImageView opt5Icon ;
        public TextView opt5Label;
        public TextView questionDate;
        public TextView questionStatus;

        public QodHistoryViewHolder(View itemView) {
            super(itemView);

            webView = (WebView) itemView.findViewById(R.id.wvQues);

            quesNo = (TextView) itemView.findViewById(R.id.tvQuesNo);

            opt1Text = (TextView) itemView.findViewById(R.id.tvAnsOpt1);
            opt1Layout = (LinearLayout) itemView.findViewById(R.id.llOpt1);
            opt1Icon = (ImageView) itemView.findViewById(R.id.ivOpt1);
            opt1Label = (TextView) itemView.findViewById(R.id.tvLable1);

            opt2Text = (TextView) itemView.findViewById(R.id.tvAnsOpt2);
            opt2Layout = (LinearLayout) itemView.findViewById(R.id.llOpt2);
            opt2Icon = (ImageView) itemView.findViewById(R.id.ivOpt2);
            opt2Label = (TextView) itemView.findViewById(R.id.tvLable2);

            opt3Text = (TextView) itemView.findViewById(R.id.tvAnsOpt3);
            opt3Layout = (LinearLayout) itemView.findViewById(R.id.llOpt3);
            opt3Icon = (ImageView) itemView.findViewById(R.id.ivOpt3);
            opt3Label = (TextView) itemView.findViewById(R.id.tvLable3);

            opt4Text = (TextView) itemView.findViewById(R.id.tvAnsOpt4);
            opt4Layout = (LinearLayout) itemView.findViewById(R.id.llOpt4);
            opt4Icon = (ImageView) itemView.findViewById(R.id.ivOpt4);
            opt4Label = (TextView) itemView.findViewById(R.id.tvLable4);

            opt5Text = (TextView) itemView.findViewById(R.id.tvAnsOpt5);
            opt5Layout = (LinearLayout) itemView.findViewById(R.id.llOpt5);
            opt5Icon = (ImageView) itemView.findViewById(R.id.ivOpt5);
            opt5Label = (TextView) itemView.findViewById(R.id.tvLable5);

            questionDate = (TextView) itemView.findViewById(R.id.tvQuestionDate);
            questionStatus = (TextView) itemView.findViewById(R.id.tvQuestionStatus);

        }


    }
}
