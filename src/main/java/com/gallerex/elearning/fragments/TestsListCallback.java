/*
 * Receives the question-of-the-day answer rows for QuestionOfDayHistoryFragment. For a non-empty
 * result it builds the fragment's answers array, with one JSON entry per row at the same index. It
 * then shows the list through a QodHistoryAdapter over the raw rows. An empty result shows a
 * no-data message and a failed query shows an error toast; nothing happens once the fragment is
 * detached.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.QodHistoryAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import com.google.gson.Gson;
import org.json.JSONArray;
import org.json.JSONObject;

class TestsListCallback implements FindCallback<ParseObject> {
    final QuestionOfDayHistoryFragment fragment;

    TestsListCallback(QuestionOfDayHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            if (fragment.isAdded()) {
                // The progress bar is hidden before the outcome is checked, so it goes away on
                // success, on an empty result and on an error alike.
                fragment.progressBar.setVisibility(View.GONE);
                LogUtils.logInfo(QuestionOfDayHistoryFragment.LOG_TAG, "O/P getTestsList e *==" + e);
                if (e == null) {
                    LogUtils.logInfo(QuestionOfDayHistoryFragment.LOG_TAG, "O/P getTestsList results*==" + new Gson().toJson(results));
                    if (results.size() > 0) {
                        // A fresh array replaces any earlier answers, so entries from a previous
                        // result do not remain.
                        fragment.answers = new JSONArray();
                        for (int p=0;p<results.size();p++) {
                            ParseObject parseObject = results.get(p).getParseObject("QuestionOfDayPtr");
                            JSONObject jsonMap = new JSONObject();
                            // Each entry holds the QuestionOfDayPtr object, an empty
                            // SubmittedAnswer array, and the row's own SubmittedAnswer array
                            // stored under CorrectAnswer.
                            jsonMap.put("QuestionOfDayPtr", parseObject);
                            jsonMap.put("SubmittedAnswer", new JSONArray());
                            jsonMap.put("CorrectAnswer", results.get(p).getJSONArray("SubmittedAnswer"));
                            // Putting at index p keeps entry p aligned with results.get(p), and
                            // the adapter receives the rows in that same order.
                            fragment.answers.put(p, jsonMap);
                            LogUtils.logInfo(QuestionOfDayHistoryFragment.LOG_TAG, "Default addAnswer jsonObject *==" + jsonMap);
                        }

                        fragment.recyclerView.setVisibility(View.VISIBLE);
                        fragment.messageView.setVisibility(View.GONE);
                        QodHistoryAdapter qodHistoryAdapter = new QodHistoryAdapter(results, fragment);
                        fragment.recyclerView.setAdapter(qodHistoryAdapter);
                    } else {
                        fragment.recyclerView.setVisibility(View.GONE);
                        fragment.messageView.setVisibility(View.VISIBLE);
                        fragment.messageView.setText(fragment.getString(R.string.msg_no_data_found));
                    }
                } else {
                    LogUtils.logInfo(QuestionOfDayHistoryFragment.LOG_TAG, " e *== " + e);
                    Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            if (fragment.isAdded()) {
                LogUtils.logInfo(QuestionOfDayHistoryFragment.LOG_TAG, "getTestsList catch exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
