/*
 * Submits the comment typed to report an invalid test question. If the trimmed text from
 * TestAct.commentInput is not empty, it closes invalidQuesDialog and passes the text to
 * TestAct.addInvalidQuestion; otherwise a toast asks for a comment and the dialog stays open.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class CommentSubmitClickListener implements View.OnClickListener {
    final TestAct owner;

    CommentSubmitClickListener(TestAct testAct) {
        owner = testAct;
    }

    @Override
    public void onClick(View view) {
        try {
            // Trimming makes input of only spaces count as empty, e.g. "   " becomes "" and is
            // rejected.
            String comment = owner.commentInput.getText().toString().trim();
            if (!comment.isEmpty()) {
                owner.invalidQuesDialog.dismiss();
                owner.addInvalidQuestion(comment);
            } else {
                Toast.makeText(owner.context, owner.context.getString(R.string.msg_please_enter_comment), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TestAct.TAG, " popUpMoveBackScreen e *== " + e);
            Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
