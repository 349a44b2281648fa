/*
 * Completes the bookmark removal started by BookmarkRemoveDialogListener, reaching TestAct through
 * that listener's testActivity field. It hides the loader, then, for each matching bookmark row,
 * starts a background delete, removes the current question's index from bookmarkedIndexes, resets
 * the star icon and shows a success toast. With no matches, nothing changes and no toast appears.
 * A Parse error or a thrown exception shows the generic error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import com.google.gson.Gson;

class RemoveBookmarkCallback implements FindCallback<ParseObject> {
    final BookmarkRemoveDialogListener owner;

    RemoveBookmarkCallback(BookmarkRemoveDialogListener bookmarkRemoveDialogListener) {
        owner = bookmarkRemoveDialogListener;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            owner.testActivity.loader.hideProgress();
            LogUtils.logInfo(TestAct.TAG,"O/P removeBookMarkedQuestion  ParseException *=="+e);
            if(e == null){
                for (ParseObject productObject : results) {
                    productObject.deleteInBackground();
                    productObject.saveInBackground();
                    // The index removal, icon reset and toast sit inside the loop, so they repeat
                    // once for each matched row.
                    if(owner.testActivity.bookmarkedIndexes!=null && owner.testActivity.bookmarkedIndexes.size()>0) {
                        // The cast to Integer selects List.remove(Object), which removes the value
                        // currentQuestionNo - 1 rather than the element at that position. For
                        // example, question 3 removes the value 2 wherever it sits in the list.
                        owner.testActivity.bookmarkedIndexes.remove((Integer)(owner.testActivity.currentQuestionNo - 1));
                        owner.testActivity.bookmarkIcon.setImageResource(R.drawable.ic_bookmarked_star_outline);
                    }
                    LogUtils.logInfo(TestAct.TAG,"removeBookMarkedQuestion done *=="+new Gson().toJson(productObject));
                    Toast.makeText(owner.testActivity.context,owner.testActivity.getString(R.string.msg_ques_remove_bookmark_success),Toast.LENGTH_SHORT).show();
                }
            }
            else {
                LogUtils.logInfo(TestAct.TAG,"removeBookMarkedQuestion catch e *== "+e);
                Toast.makeText(owner.testActivity.context,owner.testActivity.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception a){
            owner.testActivity.loader.hideProgress();
            LogUtils.logInfo(TestAct.TAG,"removeBookMarkedQuestion catch exc *== "+a);
            Toast.makeText(owner.testActivity.context,owner.testActivity.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }
}
