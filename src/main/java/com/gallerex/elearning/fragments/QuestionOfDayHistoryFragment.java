/*
 * Lists the question-of-the-day answer history for the customer whose id is saved in preferences.
 * onCreateView binds the list, progress bar and message view, sets context and preferences, then
 * runs a query. TestsListCallback turns the query's rows into the answers array and a
 * QodHistoryAdapter. getCurrentAnswered reads that array by position, and showMessage replaces the
 * list with a text message on errors.
 */
package com.gallerex.elearning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionOfDayHistoryFragment extends Fragment implements Marker {
    static final String LOG_TAG = "com.gallerex.elearning.fragments.Da";
    Context context;
    RecyclerView recyclerView;
    TextView messageView;
    ProgressBar progressBar;
    PreferenceHelper prefs;
    /**
     * Stays null until TestsListCallback gets a non-empty result; after that, each entry matches
     * the result row at the same position.
     */
    public JSONArray answers = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears whatever items the menu holds, so this screen shows none of them.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.frag_question_of_the_day_history_list, container, false);
            progressBar = view.findViewById(R.id.prgBar);
            recyclerView = view.findViewById(R.id.rvQODHistoryList);
            messageView = view.findViewById(R.id.tvMsg);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);

            // context is set from the host here and prefs is built from it; loadAnswerHistory,
            // which runs next, needs both.
            context = getContext();
            prefs = new PreferenceHelper(context);
            loadAnswerHistory();
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(LOG_TAG, "onCreateView catch e *== " + e);
                showMessage(context.getString(R.string.msg_error));
            }
        }
        return view;
    }

    private void loadAnswerHistory() {
        try {
            if (isAdded()) {
                // Without a network the query is not sent and only a toast appears; the progress
                // bar stays hidden.
                if (DeviceUtils.isNetworkAvailable(context)) {
                    //Create Object for call...
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("test_QuestionOfDayAnswer");
                    // Rows are limited to one fixed app configuration object and to the customer
                    // id saved in preferences, which defaults to an empty string when none is
                    // stored.
                    query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                    query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                    // include returns the pointed objects with each row, so TestsListCallback
                    // and the adapter read QuestionOfDayPtr and its question without another fetch.
                    query.include("QuestionOfDayPtr");
                    query.include("QuestionOfDayPtr.QuestionPtr");
                    query.include("SubmittedAnswer");
                    // The progress bar is shown before the background query starts, and
                    // TestsListCallback hides it when the result arrives.
                    progressBar.setVisibility(View.VISIBLE);
                    query.findInBackground(new TestsListCallback(this));
                } else {
                    Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(LOG_TAG, "getTestsList e *==" + e);
                showMessage(getString(R.string.msg_error));
            }
        }
    }

    /**
     * Returns the first submitted answer of the entry at pos when it is 1, 2, 3 or 4, and an empty
     * string otherwise. A null array, a missing or null SubmittedAnswer or an empty array all give
     * an empty string, and so do an out-of-range pos or a non-string first element, through the
     * catch. For example, ["3"] gives 3 and ["7"] gives an empty string.
     */
    public String getCurrentAnswered(int pos) {
        String answerNo = "";
        try {

            if (answers != null) {
                JSONObject jsonMap = answers.getJSONObject(pos);
                if (jsonMap != null) {
                    if (jsonMap.has("SubmittedAnswer")) {
                        if (!jsonMap.isNull("SubmittedAnswer")) {
                            JSONArray answer = jsonMap.getJSONArray("SubmittedAnswer");
                            if (answer.length() > 0) {
                                String answerOrderId = (String) answer.get(0);
                                String answerNo1 = "";
                                // Together the two switches pass only 1, 2, 3 and 4 through; any
                                // other value leaves answerNo empty.
                                switch (answerOrderId) {
                                    case "1":
                                        answerNo1 = "1";
                                        break;
                                    case "2":
                                        answerNo1 = "2";
                                        break;
                                    case "3":
                                        answerNo1 = "3";
                                        break;
                                    case "4":
                                        answerNo1 = "4";
                                        break;
                                }
                                switch (answerNo1) {
                                    case "1":
                                        answerNo = "1";
                                        break;
                                    case "2":
                                        answerNo = "2";
                                        break;
                                    case "3":
                                        answerNo = "3";
                                        break;
                                    case "4":
                                        answerNo = "4";
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logInfo(LOG_TAG, "getCurrentAnswered e *==" + e);
        }
        return answerNo;
    }

    /**
     * Hides the list and progress bar and shows the text in their place; it does nothing once the
     * fragment is detached.
     */
    private void showMessage(String text) {
        try {
            if (isAdded()) {
                messageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                messageView.setText(text);
            }
        } catch (Exception e) {
            LogUtils.logError(LOG_TAG, "setMsg catch e *== " + e);
        }
    }
}
