/*
 * Handles the FAQ rows returned by a Parse query for FAQAct. After the loading dialog is hidden, a
 * successful non-empty result is wrapped in a QuestionAnswerAdapter, stored in the activity's
 * faqAdapter and set on faqList. A FaqGroupExpandListener is then attached so that opening one
 * group closes the previous one. Empty results and errors produce only toasts.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.QuestionAnswerAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import com.google.gson.Gson;

class FaqCallback implements FindCallback<ParseObject> {
    final FAQAct owner;

    FaqCallback(FAQAct act) {
        owner = act;
    }

    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        try {
            owner.loadingDialog.hideProgress();
            LogUtils.logInfo(FAQAct.TAG, "O/P getFAQ e *==" + e);
            // Success is judged by e alone, and listData is read only on this branch.
            if (e == null) {
                LogUtils.logInfo(FAQAct.TAG, "O/P getFAQ results*==" + new Gson().toJson(listData));

                if (listData.size() > 0) {

                    owner.faqAdapter = new QuestionAnswerAdapter(owner.context, listData);
                    owner.faqList.setAdapter(owner.faqAdapter);
                    // A fresh listener is attached on each successful call, so its tracking of the
                    // expanded group starts again at -1.
                    owner.faqList.setOnGroupExpandListener(new FaqGroupExpandListener(this));
                } else {
                    Toast.makeText(owner.context, owner.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }

            } else {
                LogUtils.logInfo(FAQAct.TAG, "getFAQ e *== " + e);
                Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception a) {
            LogUtils.logInfo(FAQAct.TAG, "getFAQ catch exc *== " + a);
            Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
