/*
 * Click handler that asks the hosting CourseDetailsAct to select tab 2 by calling selectTab(2).
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.CourseDetailsAct;

class CourseTab2ClickListener implements View.OnClickListener {
    final CourseOverviewFrag fragment;
    CourseTab2ClickListener(CourseOverviewFrag f){fragment=f;
    }
    @Override
    public void onClick(View view) {
        // A host that is not a CourseDetailsAct, or no host at all, throws here, and the user sees
        // a generic error toast instead.
        try{
            ((CourseDetailsAct)fragment.getActivity()).selectTab(2);
        }catch (Exception e){
            Toast.makeText(fragment.context,fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
