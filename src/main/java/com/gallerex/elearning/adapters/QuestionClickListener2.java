/*
 * Handles a tap on a question index in the solutions list. Taps within one second of the adapter's
 * last recorded tap are ignored. Otherwise the adapter's activity is asked to show this question
 * at its index, and a null question or any exception produces a generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class QuestionClickListener2 implements View.OnClickListener
{
    final ViewSolutionsAdapter adapter;
    final int index;
    final ParseObject question;

    QuestionClickListener2(ViewSolutionsAdapter viewSolutionsAdapter, ParseObject question, int index)
    {
        adapter = viewSolutionsAdapter;
        this.question = question;
        this.index = index;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // lastClickTime is the adapter's, so the one-second window is shared by all question
            // listeners built from that adapter.
            if(SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000L)
                return;
            adapter.lastClickTime = SystemClock.elapsedRealtime();
            if(question != null)
                adapter.activity.showQuestion(question, index);
            else
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            return;
        }
        catch(Exception e)
        {
            LogUtils.logError(ViewSolutionsAdapter.TAG, (new StringBuilder()).append("holder.tvQuesIndex.setOnClickListener e *==").append(e).toString());
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
