/*
 * Lists upcoming and recently started video sessions. onCreate reads the optional SubjectName,
 * courseId and SubjectId extras, sets the title and calls loadSessions, which builds a Parse query
 * on elearning_Videos and hands the result to LiveSessionsCallback. That callback reads context,
 * loadingHelper and sessionsList from this activity, so all three must be set before loadSessions
 * runs. When a child screen returns RESULT_OK for request code 100, this screen also returns
 * RESULT_OK and closes, passing success up the chain.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Displays the list of live and upcoming sessions
 */
public class LiveSessionsVListAct extends BaseActivity {
   static final String TAG = LiveSessionsVListAct.class.getName();
   /**
    * Kept as "" rather than null, so the query filters below are skipped unless an extra supplies
    * a value.
    */
   String  courseId = "";
   //Views
   ImageView backArrow;
   //Logical Objects
   Context context;
   DeviceUtils networkUtils;
   String subjectName = "", subjectId = "";
   TextView titleView;
   RecyclerView sessionsList;
   ProgressDialogHelper loadingHelper;

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      try {
         super.onActivityResult(requestCode, resultCode, data);
         LogUtils.logInfo(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" +
               data);
         // Any other request code, or a cancelled result, leaves this screen open.
         if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent i = new Intent();
            setResult(RESULT_OK,i);
            finish();
         }

      } catch (Exception e) {
         LogUtils.logError(TAG, "onActivityResult e *==" + e);
         Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      try {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.act_live_sessions_list);

         //Objects
         backArrow = (ImageView) findViewById(R.id.ivBackArrow);
         titleView = (TextView) findViewById(R.id.tvTitle);
         loadingHelper = new ProgressDialogHelper();
         loadingHelper.initProgress(this);

         // Each extra is read only when its key is present, so missing keys keep the "" defaults.
         // getString can still return null for a key mapped to null, which the later null checks
         // allow for.
         Bundle intent = getIntent().getExtras();
         if (intent != null) {
            if (intent.containsKey("SubjectName")) {
               subjectName = intent.getString("SubjectName");
            }
            if (intent.containsKey("courseId")) {
               courseId = intent.getString("courseId");
            }
            if (intent.containsKey("SubjectId")) {
               subjectId = intent.getString("SubjectId");
            }
         }
         LogUtils.logInfo(TAG, " subjectName *==" + subjectName);
         LogUtils.logInfo(TAG, " courseId *==" + courseId);
         LogUtils.logInfo(TAG, " subjectId *==" + subjectId);

         // BackClickListener only calls finish and sets no result, so the caller sees
         // RESULT_CANCELED when the user leaves this way.
         backArrow.setOnClickListener(new BackClickListener(this));

         //Recycler View
         sessionsList = (RecyclerView) findViewById(R.id.rvSessions);

         //Init variables
         context = this;
         networkUtils = new DeviceUtils(this);

         //Show Name
         if (subjectName != null && !subjectName.isEmpty()) {
            titleView.setText(subjectName);
         } else {
            titleView.setText(getString(R.string.lbl_live_sessions));
         }

         //Init recycler view layoutManager
         LinearLayoutManager layoutManager = new LinearLayoutManager(context);
         sessionsList.setLayoutManager(layoutManager);

         // Must come after context, loadingHelper and sessionsList are assigned, since both the
         // query code and LiveSessionsCallback use them.
         loadSessions();

      } catch (Exception e) {
         LogUtils.logError(TAG, "onCreate e *==" + e);
         Toast.makeText(LiveSessionsVListAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
      }
   }

   //Load live and upcoming sessions
   private void loadSessions() {
      try {
         if (DeviceUtils.isNetworkAvailable(context)) {
            //Constraints for Query
            ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
            query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));

            // Only rows whose Type is one of these three values are returned. Other video types
            // are excluded.
            List<String> list = new ArrayList<>();
            list.add("Session");
            list.add("Interactive");
            list.add("Zoom");
            query.whereContainedIn("Type", list);
            // Only the course's and subject's sessions, when the list was opened for them
            if (courseId != null && !courseId.isEmpty())
               query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
            // Both filters can apply together. With neither extra present, the query spans every
            // course and subject for the app record.
            if (subjectId != null && !subjectId.isEmpty())
               query.whereEqualTo("SubjectsPtr", ParseObject.createWithoutData("elearning_Subjects", subjectId));

            //Sessions starting from one hour ago onwards
            Calendar nowDate = Calendar.getInstance();
            nowDate.setTime(new Date());
            // The cutoff is one hour before now. At 10:30, a session that started at 9:45 is still
            // listed, but one that started at 9:15 is not.
            nowDate.add(Calendar.HOUR, -1);
            query.whereGreaterThanOrEqualTo("StartDateTime", nowDate.getTime());
            query.include("CoursePtr");
            query.include("SubjectsPtr");
            // Earliest start first, so a session already running or starting soonest heads the
            // list.
            query.orderByAscending("StartDateTime");

            LogUtils.logInfo(TAG, "I/P getAllFreeSessions =*==");
            loadingHelper.showProgress();
            // No setLimit is set, so Parse's default row limit of 100 applies.
            query.findInBackground(new LiveSessionsCallback(this));
         } else {
            Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
         }

      } catch (Exception e) {
         LogUtils.logError(TAG, "getAllFreeSessions e *==" + e);
         Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
      }
   }
}
