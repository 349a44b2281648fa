/*
 * Builds an answer sheet at runtime from the static questions list, which must be filled before
 * this screen opens, plus two optional extras: an int array of image ids and a JSON string of
 * sections. With sections, each one adds a title, a ten-column grid backed by AnswerSheetAdapter
 * over its own slice of questions and images, and a divider, all appended to llContainer in order.
 * Without sections, one grid titled "Section" shows the whole list. Any exception during setup is
 * logged and shown as a generic error toast.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.AnswerSheetAdapter;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;

import java.util.Arrays;
import java.util.List;

/**
 * This activity is to display questions answers sheet
 */
public class AnswersheetAct extends BaseActivity {
    /**
     * Static and set by whoever opens this screen, because onCreate reads it. The NoOfQuestions
     * values of all sections must add up to no more than its size.
     */
    public static List<ParseObject> questions;
    private static final String TAG = AnswersheetAct.class.getName();
    ImageView backArrow;
    TextView titleView;
    LinearLayout sectionContainer;
    DeviceUtils networkUtils;
    PreferenceHelper prefsHelper;
    Context context;
    /**
     * Stays null when the "images" extra is missing, and the adapters then receive null.
     */
    int[] imageIds = null;
    /**
     * Parsed from the "sectionsArray" extra. Each entry is read for "SectionName" and
     * "NoOfQuestions".
     */
    org.json.JSONArray sections = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_answersheet);
            // Must follow setContentView, because findViewById only finds views in the layout that
            // is already set.
            bindViews();
            context = AnswersheetAct.this;
            networkUtils = new DeviceUtils(this);
            prefsHelper = new PreferenceHelper(context);
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey("images")) {
                imageIds = extras.getIntArray("images");
            }

            if (extras.containsKey("sectionsArray")) {
                sections = new org.json.JSONArray(extras.getString("sectionsArray"));
            }

            titleView.setText(R.string.lbl_answersheet);
            backArrow.setOnClickListener(view -> finish());

            // A missing sections array and an empty one both fall through to the single-grid
            // branch below.
            if (sections!= null && sections.length()>0){
                // start is the running offset into both questions and imageIds. Each section uses
                // up NoOfQuestions entries and moves start past them.
                int start = 0;
                for (int i = 0;i<sections.length();i++) {
                    org.json.JSONObject section = sections.getJSONObject(i);

                    TextView title = new TextView(this);
                    title.setText(section.getString("SectionName"));
                    title.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_semi_bold));
                    title.setTextColor(getResources().getColor(R.color.clrGray7));
                    title.setGravity(Gravity.CENTER_VERTICAL);
                    // Converts dp to pixels using the screen density; 10dp at density 2.0 gives
                    // 20px, and the int cast truncates any fraction.
                    int dimensionInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    int dimensionInPixelsTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                    int dimensionInPixelsRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(dimensionInPixels,dimensionInPixelsTop,dimensionInPixelsRight,0);
                    title.setLayoutParams(param);
                    sectionContainer.addView(title);

                    GridView gridView = new GridView(this);
                    // Ten answer cells per row, so a section of 23 questions fills three rows: 10,
                    // 10 and 3.
                    gridView.setNumColumns(10);
                    gridView.setGravity(Gravity.CENTER);
                    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    param2.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), 0,0);
                    gridView.setLayoutParams(param2);
                    gridView.setVerticalSpacing(5);

                    sectionContainer.addView(gridView);
                    // The section copies imageIds from start up to start plus its count, and then
                    // start advances. With counts 5 and 3, the first section copies 0..5 and the
                    // second copies 5..8. Arrays.copyOfRange pads with 0 past the end of imageIds.
                    // Without imageIds the adapter gets null, as in the single-grid case.
                    int[] sectionImages = imageIds == null ? null : Arrays.copyOfRange(imageIds, start, start + section.getInt("NoOfQuestions"));
                    start += section.getInt("NoOfQuestions");
                    // start has already advanced, so subtracting the count gives back the
                    // section's first index. With counts 4 and 6 the slices are 0..4 and then
                    // 4..10. subList returns a view backed by questions and throws if the slice
                    // runs past its end; the outer catch handles that.
                    List<ParseObject> sectionQuestions = questions.subList(start-section.getInt("NoOfQuestions"), start);
                    gridView.setAdapter(new AnswerSheetAdapter(context, sectionQuestions, sectionImages));


                    // A gray 1dp divider with a 20dp top margin ends each section.
                    View view1 = new View(this);
                    LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    view1.setLayoutParams(lay);
                    view1.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                    view1.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    view1.setBackgroundColor(getResources().getColor(R.color.colorGraylight));
                    // lay is the same params object view1 now holds, so margins set here, before
                    // addView, still take effect.
                    lay.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()),0,0);
                    sectionContainer.addView(view1);
                }
            } else {
                TextView title = new TextView(this);
                // In this fallback branch the title is a literal string, not a string resource.
                title.setText("Section");
                title.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_semi_bold));
                title.setTextColor(getResources().getColor(R.color.clrGray7));
                title.setGravity(Gravity.CENTER_VERTICAL);
                int dimensionInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                int dimensionInPixelsTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                int dimensionInPixelsRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(dimensionInPixels,dimensionInPixelsTop,dimensionInPixelsRight,0);
                title.setLayoutParams(param);
                sectionContainer.addView(title);

                GridView gridView = new GridView(this);
                gridView.setNumColumns(10);
                gridView.setGravity(Gravity.CENTER);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param2.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), 0,0);
                gridView.setLayoutParams(param2);
                gridView.setVerticalSpacing(5);

                sectionContainer.addView(gridView);
                // The single grid gets the full question list and the full imageIds, with no
                // slicing.
                gridView.setAdapter(new AnswerSheetAdapter(context, questions, imageIds));


                View view1 = new View(this);
                LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view1.setLayoutParams(lay);
                view1.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                view1.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                view1.setBackgroundColor(getResources().getColor(R.color.colorGraylight));
                lay.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()),0,0);
                sectionContainer.addView(view1);
            }


        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(AnswersheetAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the back arrow, the title and the container that onCreate fills. It must run after
     * setContentView.
     */
    public void bindViews() {
        try {
            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            sectionContainer = findViewById(R.id.llContainer);
        } catch (Exception e) {
            LogUtils.logError(TAG, "viewBind e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
