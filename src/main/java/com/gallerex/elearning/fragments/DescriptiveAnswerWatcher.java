/*
 * Mirrors each edit of a descriptive answer box into slot 0 of the owning fragment's answers array
 * and reports it to the test activity. Non-empty text goes to saveAnswer; an emptied box instead
 * puts a JSON null into slot 0 and calls removeAnswer, so the activity is told to drop the answer
 * rather than store an empty string.
 */
package com.gallerex.elearning.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class DescriptiveAnswerWatcher implements TextWatcher {

    QuestionDescriptiveFragment ob;

    DescriptiveAnswerWatcher(QuestionDescriptiveFragment ob){
        this.ob = ob;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        try{
            String ansValue = "";
            if( charSequence.length() > 0 ){
                ansValue = String.valueOf(charSequence);
            }
            if( !ansValue.isEmpty() ){
                ob.answers.put(0, ansValue);
                // Save answer
                ob.testActivity.saveAnswer(ob.answers);
            }else{
                // The Object cast routes this to JSONArray.put(int, Object), so slot 0 stays in
                // the array but reads as null.
                ob.answers.put(0, (Object) null);
                // Remove answer
                ob.testActivity.removeAnswer();
            }
        }catch (Exception e){
            // getString needs an attached fragment, so errors after detaching are silently
            // dropped.
            if(ob.isAdded()) {
                LogUtils.logError(QuestionDescriptiveFragment.TAG, "onTextChanged *==" + e);
                Toast.makeText(ob.context, ob.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


}
