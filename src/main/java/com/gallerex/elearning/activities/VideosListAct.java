/*
 * Shows a paged list of videos from the Parse backend in one of three modes, chosen in onCreate
 * from the intent extras: contents of a folder, top-level videos of a course subject, or free
 * videos from any course. Each mode has a first-page method that shows a progress dialog and asks
 * for 10 rows. It also has a load-more pair that appends a null placeholder row, moves skipRecords
 * on by 10 and asks for the next 10. The videos list, adapter and isLoading flag are shared with
 * the callback objects that receive the results.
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
import com.gallerex.elearning.adapters.VideoListAdapter;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class VideosListAct extends BaseActivity {

    static final String TAG = VideosListAct.class.getName();

    PreferenceHelper prefs;
    Context context;
    DeviceUtils networkHelper;

    TextView titleView;
    ImageView backArrow;

    ProgressDialogHelper loadingHelper;

    /**
     * These default to empty strings so the isEmpty checks below still work when the intent lacks
     * a key.
     */
    String subjectName = "";
    String subjectId = "";
    String courseId = "";
    String topic = "";
    String videoPaidType = "";

    RecyclerView videoRecycler;

    /**
     * Stays null until a first-page callback supplies the list; the load-more methods add to and
     * remove from it, so they depend on that having happened.
     */
    List<ParseObject> videos = null;

    VideoListAdapter adapter;

    /**
     * Offset of the next page. Each load-more method adds 10 before it queries, so the first extra
     * page skips 10 rows and the second skips 20.
     */
    int skipRecords = 0;
    /**
     * Set back to false in each load-more method when the request is abandoned for lack of
     * network.
     */
    boolean isLoading = false;
    /**
     * Unlike the other extras this defaults to null; null or empty means the screen is not in
     * folder mode.
     */
    String parentFolder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_videos_list);
            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);

            // The progress helper must exist before any load method runs, because the first-page
            // methods call showProgress on it.
            loadingHelper = new ProgressDialogHelper();
            loadingHelper.initProgress(VideosListAct.this);
            prefs = new PreferenceHelper(VideosListAct.this);

            // Each key is read only when present, so a missing key keeps the field's default.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                if (extras.containsKey("SubjectName")) {
                    subjectName = extras.getString("SubjectName");
                }

                if (extras.containsKey("courseId")) {
                    courseId = extras.getString("courseId");
                }
                if (extras.containsKey("SubjectId")) {
                    subjectId = extras.getString("SubjectId");
                }
                if (extras.containsKey("topic")) {
                    topic = extras.getString("topic");
                }
                if (extras.containsKey("ParentFolder")) {
                    parentFolder = extras.getString("ParentFolder");
                }

                if (extras.containsKey("VideoPaidType")) {
                    videoPaidType = extras.getString("VideoPaidType");

                    // getString returns null when the key holds a null value; resetting it to
                    // empty keeps the equals test in the mode choice from throwing.
                    if (videoPaidType == null) {
                        videoPaidType = "";
                    }
                }
            }

            LogUtils.logInfo(TAG, " subjectName *==" + subjectName);
            LogUtils.logInfo(TAG, " courseId *==" + courseId);
            LogUtils.logInfo(TAG, " subjectId *==" + subjectId);
            LogUtils.logInfo(TAG, " topic *==" + topic);
            LogUtils.logInfo(TAG, " parentFolder *==" + parentFolder);

            backArrow.setOnClickListener(new ListBackClickListener(this));
            videoRecycler = findViewById(R.id.rvVideos);

            // Set here, before the load methods run, because they pass context to
            // isNetworkAvailable and Toast. The catch of onCreate uses VideosListAct.this instead,
            // since context may still be null when an early step throws.
            context = VideosListAct.this;

            networkHelper = new DeviceUtils(VideosListAct.this);

            // The subject name becomes the title when one was passed; otherwise a generic videos
            // label is shown.
            if (this.subjectName != null && !subjectName.isEmpty()) {
                titleView.setText(subjectName);
            } else {
                titleView.setText(getString(R.string.lbl_videos));
            }

            this.videoRecycler.setLayoutManager(new LinearLayoutManager(context));

            // Mode choice, in this order: a non-empty parentFolder wins; otherwise a non-empty
            // subjectId with a paid type other than the free label selects subject mode. For
            // example, parentFolder null, subjectId "s1" and videoPaidType "" gives subject mode,
            // because "" is not the free label. An empty subjectId, or a paid type equal to the
            // free label, falls through to free mode.
            if (parentFolder != null && !parentFolder.isEmpty()) {
                loadFolderWiseVideos();
            } else if (!subjectId.isEmpty() && !videoPaidType.equals(getString(R.string.lbl_free))) {
                loadSubjectWiseVideos();
            } else {
                loadAllFreeVideos();
            }

        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(VideosListAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadSubjectWiseVideos() {
        try {

            // An empty sortingType means no explicit order is set, so the backend's default order
            // applies.
            String sortingType = "";

            // When offline, only a toast is shown: no progress dialog appears and no query is
            // sent.
            if (DeviceUtils.isNetworkAvailable(context)) {

                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                // createWithoutData builds a pointer that carries only an object id, which is all
                // equality matching on a pointer column needs. This pins the results to one fixed
                // BuildConfig row.
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                // Only rows whose Type is one of these values are returned; null is one of the
                // accepted values, alongside the named types.
                query.whereContainedIn("Type", Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.whereEqualTo("SubjectsPtr", ParseObject.createWithoutData("elearning_Subjects", subjectId));
                // include asks the backend to return the full Course and Subjects objects in the
                // same response, so the results can read their fields without further fetches.
                query.include("CoursePtr");
                query.include("SubjectsPtr");

                // The topic filter is optional; a null or empty topic leaves every topic of the
                // subject in the results.
                if (topic != null && !topic.isEmpty()) {
                    query.whereEqualTo("Topic", topic);
                }
                // Matching ParentFolder against null keeps only top-level items; the contents of a
                // folder are loaded by loadFolderWiseVideos instead.
                query.whereEqualTo("ParentFolder", null);

                // Page size 10 matches the step that the load-more methods add to skipRecords, so
                // pages neither overlap nor leave gaps.
                query.setLimit(10);

                // The saved soft-config JSON may carry the default list order. Malformed JSON
                // makes the JSONObject constructor throw, so the catch shows the error toast
                // before the progress dialog or the query.
                String softConfigData = prefs.getString("SoftConfigSavedData", "");
                LogUtils.logInfo(TAG, "softConfigData =*==" + softConfigData);

                if (!softConfigData.isEmpty()) {
                    JSONObject jDoc = new JSONObject(softConfigData);
                    // Both checks must pass; a missing key or a JSON null leaves sortingType empty
                    // and the query unordered.
                    if (jDoc.has("DefaultVideoListSort")) {
                        if (!jDoc.isNull("DefaultVideoListSort")) {
                            String defaultVideoListSort = jDoc.getString("DefaultVideoListSort");
                            sortingType = (defaultVideoListSort != null) ? defaultVideoListSort : "";
                        }
                    }
                }

                LogUtils.logInfo(TAG, "sortingType =*==" + sortingType);

                if (!sortingType.isEmpty()) {

                    // Maps the config value to an order: the alpha prefix sorts by VideoName,
                    // created by createdAt and updated by updatedAt, with the asc or dec suffix
                    // giving the direction. For example, "createddec" lists the newest created
                    // videos first. An unknown value such as "random" hits default and leaves the
                    // order unset.
                    switch (sortingType) {
                        case "alphaasc":
                            query.orderByAscending("VideoName");
                            break;
                        case "alphadec":
                            query.orderByDescending("VideoName");
                            break;
                        case "createdasc":
                            query.orderByAscending("createdAt");
                            break;
                        case "createddec":
                            query.orderByDescending("createdAt");
                            break;
                        case "updatedasc":
                            query.orderByAscending("updatedAt");
                            break;
                        case "updateddec":
                            query.orderByDescending("updatedAt");
                            break;
                        default:
                            break;
                    }
                }

                LogUtils.logInfo(TAG, "I/P getSubjectWiseVideos =*==");

                // The dialog is shown only once the query is fully built, just before the request,
                // so an exception in any earlier step never leaves it on screen.
                loadingHelper.showProgress();

                // findInBackground returns at once; the rows reach SubjectVideosCallback later.
                query.findInBackground(new SubjectVideosCallback(this));

            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            LogUtils.logError(TAG, "getSubjectWiseVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadMoreSubjectWiseVideos() {
        try {
            String sortingType = "";

            // The offset only moves when the network is available, so an offline attempt followed
            // by a retry asks for the same page again.
            if (DeviceUtils.isNetworkAvailable(context)) {

                skipRecords = (skipRecords + 10);

                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereContainedIn("Type", Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.whereEqualTo("SubjectsPtr", ParseObject.createWithoutData("elearning_Subjects", subjectId));
                query.include("CoursePtr");
                query.include("SubjectsPtr");
                if (topic != null && !topic.isEmpty()) {
                    query.whereEqualTo("Topic", topic);
                }

                // With skipRecords 10 and limit 10, this call returns rows 10 to 19 of the same
                // filtered and sorted set used for the first page.
                query.setSkip(skipRecords);
                query.whereEqualTo("ParentFolder", null);

                query.setLimit(10);

                String softConfigData = prefs.getString("SoftConfigSavedData", "");

                LogUtils.logInfo(TAG, "softConfigData =*==" + softConfigData);

                if (softConfigData.isEmpty() == false) {

                    JSONObject jDoc = new JSONObject(softConfigData);

                    if (jDoc.has("DefaultVideoListSort")) {
                        if (jDoc.isNull("DefaultVideoListSort") == false) {
                            String defaultVideoListSort = jDoc.getString("DefaultVideoListSort");
                            sortingType = (defaultVideoListSort != null) ? defaultVideoListSort : "";
                        }
                    }
                }

                LogUtils.logInfo(TAG, "sortingType =*==" + sortingType);

                if (sortingType.isEmpty() == false) {
                    switch (sortingType) {
                        case "alphaasc":
                            query.orderByAscending("VideoName");
                            break;
                        case "alphadec":
                            query.orderByDescending("VideoName");
                            break;
                        case "createdasc":
                            query.orderByAscending("createdAt");
                            break;
                        case "createddec":
                            query.orderByDescending("createdAt");
                            break;
                        case "updatedasc":
                            query.orderByAscending("updatedAt");
                            break;
                        case "updateddec":
                            query.orderByDescending("updatedAt");
                            break;
                        default:
                            break;
                    }
                }

                LogUtils.logInfo(TAG, "I/P getMoreSubjectWiseVideos skipRecords=*==" + skipRecords);

                // No progress dialog is shown here; the null placeholder row appended by the
                // caller marks that a page is on its way.
                query.findInBackground(new MoreSubjectVideosCallback(this));

            } else {
                // Offline: the placeholder appended by showLoadMoreSubjectWiseVideos is removed as
                // the last element. For example, 10 videos plus the placeholder give size 11;
                // index 10 is removed and position 10, the new size, is reported to the adapter.
                videos.remove(videos.size() - 1);
                adapter.notifyItemRemoved(videos.size());
                isLoading = false;
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            LogUtils.logError(TAG, "getMoreSubjectWiseVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    // Appends a loading placeholder row, then fetches the next page
    final void showLoadMoreSubjectWiseVideos() {
        try {

            // The null entry is the placeholder and goes at the end, so it can later be removed as
            // the last element.
            videos.add(null);
            // After the add, size minus one is the placeholder's index: a list of 10 videos puts
            // it at position 10.
            adapter.notifyItemInserted(videos.size() - 1);
            // The placeholder must be added first, because the offline branch of
            // loadMoreSubjectWiseVideos removes the last element without checking it; without the
            // placeholder a real video would be dropped.
            loadMoreSubjectWiseVideos();

        } catch (Exception e) {
            LogUtils.logError(TAG, "loadMoreSubjectWiseVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    private void loadFolderWiseVideos() {
        try {
            String sortingType = "";

            if (DeviceUtils.isNetworkAvailable(context)) {

                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereContainedIn("Type", Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.whereEqualTo("SubjectsPtr", ParseObject.createWithoutData("elearning_Subjects", subjectId));
                query.include("CoursePtr");
                query.include("SubjectsPtr");
                // Folder mode keeps only children of the given folder, matched as a pointer to
                // another elearning_Videos row; unlike subject mode, no topic filter is applied.
                query.whereEqualTo("ParentFolder", ParseObject.createWithoutData("elearning_Videos", parentFolder));

                query.setLimit(10);

                // Only folder mode filters on the paid type, and only when a non-empty value was
                // passed.
                if (videoPaidType != null && !videoPaidType.isEmpty()) {
                    query.whereEqualTo("VideoPaidType", videoPaidType);
                }

                String softConfigData = prefs.getString("SoftConfigSavedData", "");
                LogUtils.logInfo(TAG, "softConfigData =*==" + softConfigData);
                if (softConfigData.isEmpty() == false) {
                    JSONObject jDoc = new JSONObject(softConfigData);
                    if (jDoc.has("DefaultVideoListSort")) {
                        if (jDoc.isNull("DefaultVideoListSort") == false) {
                            String defaultVideoListSort = jDoc.getString("DefaultVideoListSort");
                            sortingType = (defaultVideoListSort != null) ? defaultVideoListSort : "";
                        }
                    }
                }

                LogUtils.logInfo(TAG, "sortingType =*==" + sortingType);
                if (sortingType.isEmpty() == false) {
                    switch (sortingType) {
                        case "alphaasc":
                            query.orderByAscending("VideoName");
                            break;
                        case "alphadec":
                            query.orderByDescending("VideoName");
                            break;
                        case "createdasc":
                            query.orderByAscending("createdAt");
                            break;
                        case "createddec":
                            query.orderByDescending("createdAt");
                            break;
                        case "updatedasc":
                            query.orderByAscending("updatedAt");
                            break;
                        case "updateddec":
                            query.orderByDescending("updatedAt");
                            break;
                        default:
                            break;
                    }
                }

                LogUtils.logInfo(TAG, "I/P getFolderWiseVideos =*==");

                loadingHelper.showProgress();
                // Rows of the first folder page go to VideosLoadCallback2 once the request
                // completes.
                query.findInBackground(new VideosLoadCallback2(this));

            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getFolderWiseVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadMoreFolderWiseVideos() {
        try {

            String sortingType = "";

            if (DeviceUtils.isNetworkAvailable(context)) {

                // Advanced by 10 before the query, as in subject mode; the first extra folder page
                // skips the 10 rows already shown.
                skipRecords = (skipRecords + 10);

                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereContainedIn("Type", Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.whereEqualTo("SubjectsPtr", ParseObject.createWithoutData("elearning_Subjects", subjectId));
                query.include("CoursePtr");
                query.include("SubjectsPtr");
                query.setSkip(skipRecords);
                query.whereEqualTo("ParentFolder", ParseObject.createWithoutData("elearning_Videos", parentFolder));

                query.setLimit(10);

                if (videoPaidType != null && !videoPaidType.isEmpty()) {
                    query.whereEqualTo("VideoPaidType", videoPaidType);
                }

                String softConfigData = prefs.getString("SoftConfigSavedData", "");
                LogUtils.logInfo(TAG, "softConfigData =*==" + softConfigData);

                if (softConfigData.isEmpty() == false) {

                    JSONObject jDoc = new JSONObject(softConfigData);

                    if (jDoc.has("DefaultVideoListSort")) {
                        if (jDoc.isNull("DefaultVideoListSort") == false) {
                            String defaultVideoListSort = jDoc.getString("DefaultVideoListSort");
                            sortingType = (defaultVideoListSort != null) ? defaultVideoListSort : "";
                        }
                    }
                }

                LogUtils.logInfo(TAG, "sortingType =*==" + sortingType);

                if (sortingType.isEmpty() == false) {
                    switch (sortingType) {
                        case "alphaasc":
                            query.orderByAscending("VideoName");
                            break;
                        case "alphadec":
                            query.orderByDescending("VideoName");
                            break;
                        case "createdasc":
                            query.orderByAscending("createdAt");
                            break;
                        case "createddec":
                            query.orderByDescending("createdAt");
                            break;
                        case "updatedasc":
                            query.orderByAscending("updatedAt");
                            break;
                        case "updateddec":
                            query.orderByDescending("updatedAt");
                            break;
                        default:
                            break;
                    }
                }

                LogUtils.logInfo(TAG, "I/P getMoreFolderWiseVideos skipRecords=*==" + skipRecords);

                // Results of the extra folder page go to MoreVideosLoadCallback; the placeholder
                // row stays in the list until then.
                query.findInBackground(new MoreVideosLoadCallback(this));

            } else {
                // Offline: drops the placeholder that showLoadMoreFolderWiseVideos appended and
                // leaves skipRecords unchanged.
                videos.remove(videos.size() - 1);
                adapter.notifyItemRemoved(videos.size());
                isLoading = false;
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            LogUtils.logError(TAG, "getMoreFolderWiseVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    // Appends a loading placeholder row, then fetches the next page
    final void showLoadMoreFolderWiseVideos() {
        try {

            // Same placeholder scheme as in subject mode: a null row appended at the end,
            // announced to the adapter, then the page request.
            videos.add(null);
            adapter.notifyItemInserted(videos.size() - 1);
            loadMoreFolderWiseVideos();

        } catch (Exception e) {
            LogUtils.logError(TAG, "loadMoreFolderWiseVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    private void loadAllFreeVideos() {
        try {
            // Free videos always use a fixed sort order
            String sortingType = "updateddec";

            if (DeviceUtils.isNetworkAvailable(context)) {

                // Free mode ignores courseId, subjectId and topic, so free videos from every
                // course and subject can appear.
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                // VideoPaidType must equal the localized free label, the same string onCreate
                // compares against when choosing a mode.
                query.whereEqualTo("VideoPaidType", getString(R.string.lbl_free));
                query.whereContainedIn("Type", Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                query.include("CoursePtr");
                query.include("SubjectsPtr");
                // whereExists drops free videos that have no course pointer set.
                query.whereExists("CoursePtr");
                query.whereEqualTo("ParentFolder", null);

                query.setLimit(10);

                // With sortingType fixed, only the updateddec case can match, so the list runs
                // from the most recently updated video down.
                switch (sortingType) {
                    case "alphaasc":
                        query.orderByAscending("VideoName");
                        break;
                    case "alphadec":
                        query.orderByDescending("VideoName");
                        break;
                    case "createdasc":
                        query.orderByAscending("createdAt");
                        break;
                    case "createddec":
                        query.orderByDescending("createdAt");
                        break;
                    case "updatedasc":
                        query.orderByAscending("updatedAt");
                        break;
                    case "updateddec":
                        query.orderByDescending("updatedAt");
                        break;

                    default:
                        break;
                }

                LogUtils.logInfo(TAG, "I/P getAllFreeVideos =*==");

                loadingHelper.showProgress();
                query.findInBackground(new FreeVideosFindCallback(this));

            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            LogUtils.logError(TAG, "getAllFreeVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadMoreAllFreeVideos() {
        try {

            // Free videos always use a fixed sort order
            String sortingType = "updateddec";

            if (DeviceUtils.isNetworkAvailable(context)) {

                // Advanced by 10 before the query; the first extra free page therefore starts at
                // row 10.
                skipRecords = (skipRecords + 10);

                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereEqualTo("VideoPaidType", getString(R.string.lbl_free));
                query.whereContainedIn("Type", Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                query.include("CoursePtr");
                query.include("SubjectsPtr");
                query.whereExists("CoursePtr");

                // Combined with limit 10, each call moves one page further through the same
                // updatedAt order used for the first page.
                query.setSkip(skipRecords);

                query.whereEqualTo("ParentFolder", null);

                query.setLimit(10);

                switch (sortingType) {
                    case "alphaasc":
                        query.orderByAscending("VideoName");
                        break;
                    case "alphadec":
                        query.orderByDescending("VideoName");
                        break;
                    case "createdasc":
                        query.orderByAscending("createdAt");
                        break;
                    case "createddec":
                        query.orderByDescending("createdAt");
                        break;
                    case "updatedasc":
                        query.orderByAscending("updatedAt");
                        break;
                    case "updateddec":
                        query.orderByDescending("updatedAt");
                        break;

                    default:
                        break;
                }

                LogUtils.logInfo(TAG, "I/P getMoreAllFreeVideos skipRecords=*==" + skipRecords);

                // Results of the extra free page go to MoreFreeVideosCallback.
                query.findInBackground(new MoreFreeVideosCallback(this));
            } else {
                // Offline: the trailing placeholder is removed and isLoading is cleared, leaving
                // skipRecords where it was.
                videos.remove(videos.size() - 1);
                adapter.notifyItemRemoved(videos.size());
                isLoading = false;
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getMoreAllFreeVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    // Appends a loading placeholder row, then fetches the next page
    final void showLoadMoreAllFreeVideos() {
        try {

            // The placeholder goes in first because loadMoreAllFreeVideos removes the last element
            // when offline.
            videos.add(null);
            adapter.notifyItemInserted(videos.size() - 1);
            loadMoreAllFreeVideos();

        } catch (Exception e) {
            LogUtils.logError(TAG, "loadMoreAllFreeVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            LogUtils.logInfo(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);

            // -1 is the value of Activity.RESULT_OK, so this branch runs only when the activity
            // started with request code 100 reports success.
            if (requestCode == 100 && resultCode == -1) {

                Intent intent = new Intent();
                // Returns RESULT_OK with an empty intent and closes this screen, passing the
                // success on to whatever started it.
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onActivityResult e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
