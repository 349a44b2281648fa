/*
 * Shows the profile layout and nothing else; if creating the screen throws, the error is logged
 * and a short error toast is shown.
 */
package com.gallerex.elearning.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

public class ProfileAct extends BaseActivity {

    private static final String TAG = ProfileAct.class.getCanonicalName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_profile);
        }catch (Exception e){
            LogUtils.logError(TAG, "onCreate e *=="+e);
            Toast.makeText(ProfileAct.this,  getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
