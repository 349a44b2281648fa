/*
 * Receives the homework query results for HomeworkFragment. While the fragment is added and the
 * query succeeded, it logs the results and shows a non-empty list in homeworkList through a
 * HomeworkAdapter. An empty result leaves the list and emptyMessageView as they were, and a query
 * error is only logged.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.HomeworkAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import com.google.gson.Gson;

class HomeworkFindCallback implements FindCallback<ParseObject>{

    final HomeworkFragment fragment;

    HomeworkFindCallback(HomeworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> viewHomeWorkList, ParseException e) {
        try {
            if (fragment.isAdded()) {
                if (e == null) {
                    LogUtils.logInfo(HomeworkFragment.LOG_TAG, "O/P getHomeWork *==" + new Gson().toJson(viewHomeWorkList));
                    if (viewHomeWorkList.size() > 0) {
                        HomeworkAdapter viewHomeWorkAdapter = new HomeworkAdapter(viewHomeWorkList, fragment.getContext());
                        fragment.homeworkList.setAdapter(viewHomeWorkAdapter);
                    }
                } else {
                    LogUtils.logInfo(HomeworkFragment.LOG_TAG, "getHomeWork e *== " + e);
                }
            }
        } catch (Exception e1) {
            // An exception thrown while building or setting the adapter is logged and reported
            // with msg_error.
            LogUtils.logInfo(HomeworkFragment.LOG_TAG, "getHomeWork exc *== " + e1);
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
