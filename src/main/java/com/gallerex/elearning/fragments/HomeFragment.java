/*
 * Builds the home screen: it inflates one layout, sets up six horizontal lists and a banner pager,
 * and starts background Parse queries for banners, courses, batches and free videos as soon as the
 * view is created. Each loader first checks the network, turns on its shimmer placeholder, and
 * passes its results to a callback object built with this fragment. Free tests, live sessions and
 * miscellaneous categories use the same pattern through package-level methods. onViewCreated opens
 * the question of the day once per fragment instance, and onDestroyView stops the banner timer
 * that belongs to the current view.
 */
package com.gallerex.elearning.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.QuestionOfTheDayActivity;
import com.gallerex.elearning.utils.AppUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * Home screen fragment; it also implements Marker. All view fields are re-bound in each
 * onCreateView, so they point at the newest view.
 */
public class HomeFragment extends Fragment implements Marker {
    /**
     * Log tag for every LogUtils call in this class and in BannerAdapter.
     */
    static final String TAG = "com.gallerex.elearning.fragments.da";
    Context context;
    ViewPager viewPager;
    ProgressDialogHelper helper;
    RecyclerView coursesList, batchesList, videosList, testsList, liveSessionsList, miscellList;
    PreferenceHelper store;
    TextView seeMoreCourses, seeMoreBatches, seeMoreVideos, seeMoreTests, seeMoreLiveSessions, seeMoreMaterials, viewAllQuestionOfTheDay;
    RelativeLayout liveSessionsLayout, testsLayout, questionOfTheDayLayout;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    int pageIndex= 0;
    Timer bannerTimer;
    /**
     * Kept on the fragment instance rather than in the view, so it survives a view rebuilt from
     * the back stack, where savedInstanceState is null.
     */
    private boolean questionOfTheDayOpened = false;
    ShimmerFrameLayout shimmerCourses, shimmerBatches, shimmerVideos, shimmerTests, shimmerLiveSessions, shimmerMiscell;
    LinearLayout batchesLayout;

    /**
     * Clears whatever the menu already holds, so the home screen shows no options-menu items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Binds every view, sets up the lists, creates the preference and progress helpers, starts
     * four loads and attaches the click listeners. Any exception in this chain is logged and shown
     * as a toast, and the inflated root is returned either way.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_home, container, false);
        try{
            // Cached for later toasts, string lookups and the question-of-the-day intent.
            context= getContext();

            viewPager= (ViewPager) rootView.findViewById(R.id.viewPager);
            coursesList= (RecyclerView) rootView.findViewById(R.id.rvCourses);
            batchesList= (RecyclerView) rootView.findViewById(R.id.rvBatches);
            videosList= (RecyclerView) rootView.findViewById(R.id.rvVideos);
            testsList= (RecyclerView) rootView.findViewById(R.id.rvTests);
            liveSessionsList= (RecyclerView) rootView.findViewById(R.id.rvLiveSessions);
            miscellList= (RecyclerView) rootView.findViewById(R.id.rvMiscell);
            seeMoreCourses= (TextView) rootView.findViewById(R.id.tvSeeMoreCourses);
            seeMoreBatches= (TextView) rootView.findViewById(R.id.tvSeeMoreBatches);
            seeMoreVideos= (TextView) rootView.findViewById(R.id.tvSeeMoreVideos);
            viewAllQuestionOfTheDay= (TextView) rootView.findViewById(R.id.tvViewAllQuestionOfTheDay);
            seeMoreTests= (TextView) rootView.findViewById(R.id.tvSeeMoreTests);
            seeMoreLiveSessions= (TextView) rootView.findViewById(R.id.tvSeeMoreLiveSessions);
            seeMoreMaterials= (TextView) rootView.findViewById(R.id.tvSeeMoreCMaterial);
            shimmerCourses= (ShimmerFrameLayout) rootView.findViewById(R.id.sfCourse);
            shimmerBatches= (ShimmerFrameLayout) rootView.findViewById(R.id.sfBatch);
            shimmerVideos= (ShimmerFrameLayout) rootView.findViewById(R.id.sfVideos);
            shimmerTests= (ShimmerFrameLayout) rootView.findViewById(R.id.sfTests);
            shimmerLiveSessions= (ShimmerFrameLayout) rootView.findViewById(R.id.sfLiveSessions);
            shimmerMiscell= (ShimmerFrameLayout) rootView.findViewById(R.id.sfMiscell);


            testsLayout= (RelativeLayout) rootView.findViewById(R.id.rlTests);
            liveSessionsLayout= (RelativeLayout) rootView.findViewById(R.id.rlLiveSessions);
            questionOfTheDayLayout = (RelativeLayout) rootView.findViewById(R.id.rlQuestOfTheDay);

            batchesLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutBatches);

            // Each list gets a horizontal LinearLayoutManager. setHasFixedSize tells RecyclerView
            // that content changes do not resize the list itself, so it can skip a relayout.
            coursesList.setHasFixedSize(true);
            coursesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            batchesList.setHasFixedSize(true);
            batchesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            videosList.setHasFixedSize(true);
            videosList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            testsList.setHasFixedSize(true);
            testsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            liveSessionsList.setHasFixedSize(true);
            liveSessionsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            miscellList.setHasFixedSize(true);
            miscellList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Works together with the menu.clear() in onCreateOptionsMenu to keep the toolbar free
            // of fragment items.
            setHasOptionsMenu(false);

            store= new PreferenceHelper(context);
            helper = new ProgressDialogHelper();
            // The progress helper is bound to the hosting activity, not to the fragment's context.
            helper.initProgress(getActivity());

            // The loads run only while the fragment is attached, because they use getContext() and
            // resources. Tests, live sessions and categories are not started here.
            if(isAdded()) {
                loadBanners();
                loadCourses();
                loadBatches();
                loadFreeVideos();

            }
            // Each listener gets this fragment, so it can call back into the package-level
            // methods.
            seeMoreCourses.setOnClickListener(new OpenCoursesListener(this));
            seeMoreBatches.setOnClickListener(new OpenBatchesListener(this));

            seeMoreVideos.setOnClickListener(new OpenFreeVideosListener(this));
            seeMoreTests.setOnClickListener(new OpenTestListListener(this));
            seeMoreLiveSessions.setOnClickListener(new OpenLiveSessionsListener(this));
            questionOfTheDayLayout.setOnClickListener(new RefreshClickListener2(this));
            viewAllQuestionOfTheDay.setOnClickListener(new OpenQuestionHistoryListener(this));
        }
        catch (Exception e){
            LogUtils.logError(TAG, "onCreateView e *=="+e);
            // Uses the cached context. If getContext() failed before it was assigned, this toast
            // has no context to use.
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getString(R.string.app_name));
        // This runs every time the view is recreated, for example on return from the back stack or
        // on rotation. QuestionOfTheDayActivity is launched only on the first creation.
        if (savedInstanceState == null && !questionOfTheDayOpened) {
            questionOfTheDayOpened = true;
            openQuestionOfTheDay();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner slides stop with the view; a new view loads the banners and starts them again.
        if (bannerTimer != null)
            bannerTimer.cancel();
    }

    /**
     * Queries active banners for the fixed AppId pointer. The result goes to BannersCallback, and
     * the toast on failure is shown only while the fragment is attached.
     */
    private void loadBanners(){
        try{
            if(AppUtils.isNetworkAvailable(getContext())) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Banners");
                query.whereEqualTo("IsActive", true);
                // The same AppId pointer is used by every query in this class, so content is
                // limited to records that point at that one config row.
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                LogUtils.logInfo(TAG, "I/P getBanners CLM_APP_ID*==YOUR_APP_ID");
                query.findInBackground(new BannersCallback(this));
            }
            else {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            if (isAdded()){
                LogUtils.logError(TAG, "getBanners e *=="+e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Supplies banner pages to the ViewPager, one page per ParseObject in banners. Each page shows
     * the record's ImgUrl through Picasso.
     */
    class BannerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;
        List<ParseObject> banners;
        /**
         * Set only when ph is true. Otherwise it stays null and each page uses the app logo as its
         * loading placeholder.
         */
        int[] placeholders;

        public BannerAdapter(Context context, List<ParseObject> banners, boolean ph){
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.banners = banners;
            // position picks the placeholder directly: page 0 gets default_ph_one and page 2 gets
            // default_ph_three. With ph set, the banner list is expected to stay within these
            // three drawables.
            if(ph){
                placeholders= new int[]{R.drawable.default_ph_one, R.drawable.default_ph_two, R.drawable.default_ph_three};
            }
        }
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            try {
                return view == ((RelativeLayout)object);
            }
            catch (Exception e){
                LogUtils.logError(TAG, "isViewFromObject e *=="+e);
            }
            return false;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            View view=null;
            try {
                view = inflater.inflate(R.layout.img_slider_item, container,
                        false);
                imageView= (ImageView) view.findViewById(R.id.imageView);
                // FIT_XY stretches the image to fill the slide, without keeping its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                ParseObject banner= banners.get(position);

                if(placeholders==null){
                    RequestCreator request= Picasso.with(context).load(banner.getString("ImgUrl"));
                    request.placeholder(R.drawable.app_logo);
                    request.into(imageView);
                }
                else {
                    RequestCreator request= Picasso.with(context).load(banner.getString("ImgUrl"));
                    request.placeholder(placeholders[position]);
                    request.into(imageView);
                }
                // The page must be added here because PagerAdapter expects instantiateItem to put
                // its view into the container.
                container.addView(view);
            }
            catch (Exception e){
                LogUtils.logError(TAG, "instantiateItem e *=="+e);
            }
            return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                container.removeView((RelativeLayout)object);
            }
            catch (Exception e){
                LogUtils.logError(TAG, "destroyItem e *=="+e);
            }
        }

    }

    /**
     * Fetches up to ten courses for the app, most recently updated first, and hands them to
     * CoursesCallback. The shimmer runs until the callback handles the result.
     */
    private void loadCourses(){
        try{
            if(AppUtils.isNetworkAvailable(getContext())) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Course");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                // A not-equal test keeps records whose IsDeleted is false and also records that
                // have no IsDeleted value.
                query.whereNotEqualTo("IsDeleted", true);
                query.setLimit(10);
                // Sort order is fixed to most recently updated first
                switch ("updateddec"){
                    case "nameasc":
                        query.orderByAscending("CourseTitle");
                        break;
                    case "namedesc":
                        query.orderByDescending("CourseTitle");
                        break;
                    case "createddec":
                        query.orderByAscending("createdAt");
                        break;
                    case "createdasc":
                        query.orderByDescending("createdAt");
                        break;
                    case "updatedasc":
                        query.orderByAscending("updatedAt");
                        break;
                    case "updateddec":
                    default:
                        query.orderByDescending("updatedAt");
                        break;
                }
                LogUtils.logInfo(TAG, "I/P getCourses *==");
                // Started before the query is sent, so the placeholder is visible for the whole
                // time the request is in flight.
                shimmerCourses.startShimmer();
                shimmerCourses.setVisibility(View.VISIBLE);
                query.findInBackground(new CoursesCallback(this));
            }
            else {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            LogUtils.logError(TAG, "getCourses e *=="+e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The batches section is shown first and hidden again when there is no network or setup
     * throws. On a request that is sent, the section stays visible while the shimmer runs and
     * BatchesLoadCallback gets the results.
     */
    private void loadBatches(){
        batchesLayout.setVisibility(View.VISIBLE);
        try{
            if(AppUtils.isNetworkAvailable(getContext())) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("cloudacademy_Batch");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereNotEqualTo("IsDeleted", true);
                query.setLimit(10);
                LogUtils.logInfo(TAG, "I/P getBatches *==");
                shimmerBatches.startShimmer();
                shimmerBatches.setVisibility(View.VISIBLE);
                query.findInBackground(new BatchesLoadCallback(this));
            }
            else {
                batchesLayout.setVisibility(View.GONE);
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            batchesLayout.setVisibility(View.GONE);
            LogUtils.logError(TAG, "getBatches e *=="+e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches up to ten free, top-level videos that belong to a course and have one of the listed
     * types. The results, with their course and subject objects, go to FreeVideosLoadCallback.
     */
    private void loadFreeVideos(){
        try{
            if(AppUtils.isNetworkAvailable(getContext())) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                // The free value is read from a string resource, so it must match the
                // VideoPaidType stored on the server exactly.
                query.whereEqualTo("VideoPaidType", context.getString(R.string.lbl_free));
                // The null entry in this list is sent as one of the allowed Type values.
                query.whereContainedIn("Type", Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                // include fetches the pointed Course and Subjects objects along with each video,
                // so the callback can read their fields without another request.
                query.include("CoursePtr");
                query.include("SubjectsPtr");
                query.whereExists("CoursePtr");
                // Requiring an empty ParentFolder keeps only root-level entries, not the items
                // nested inside folders.
                query.whereEqualTo("ParentFolder", null);
                query.setLimit(10);
                // Sort order is fixed to most recently updated first
                switch ("updateddec"){
                    case "nameasc":
                        query.orderByAscending("VideoName");
                        break;
                    case "namedesc":
                        query.orderByDescending("VideoName");
                        break;
                    case "createddec":
                        query.orderByAscending("createdAt");
                        break;
                    case "createdasc":
                        query.orderByDescending("createdAt");
                        break;
                    case "updatedasc":
                        query.orderByAscending("updatedAt");
                        break;
                    case "updateddec":
                    default:
                        query.orderByDescending("updatedAt");
                        break;
                }
                LogUtils.logInfo(TAG, "I/P getFreeVideos *==");
                shimmerVideos.startShimmer();
                shimmerVideos.setVisibility(View.VISIBLE);
                query.findInBackground(new FreeVideosLoadCallback(this));
            }
            else {
                if (isAdded()) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch (Exception e){
            if (isAdded()) {
                LogUtils.logError(TAG, "getFreeVideos e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches up to ten free tests for the app, in two kinds: published tests whose TestToDate is
     * still in the future, and folders. The results go to FreeTestsLoadCallback.
     */
    final void loadFreeTests(){
        try{
            if(AppUtils.isNetworkAvailable(getContext())) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("test_TestInfo");
                query.whereGreaterThan("TestToDate", new Date());
                query.whereEqualTo("IsPublished", true);

                ParseQuery<ParseObject> query2 = ParseQuery.getQuery("test_TestInfo");
                query2.whereEqualTo("Type", "Folder");
                List<ParseQuery<ParseObject>> queries = new ArrayList<ParseQuery<ParseObject>>();
                queries.add(query);
                queries.add(query2);

                // The conditions set on mainQuery after or() apply to both branches. For example,
                // a folder with no future TestToDate still matches, but only if it is also free,
                // top-level and linked to a course.
                ParseQuery<ParseObject> mainQuery = ParseQuery.or(queries);
                mainQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                mainQuery.whereEqualTo("ParentFolder", null);
                mainQuery.whereEqualTo("TestPaidType", context.getString(R.string.lbl_free));
                mainQuery.whereExists("CoursePtr");
                mainQuery.setLimit(10);
                shimmerTests.startShimmer();
                shimmerTests.setVisibility(View.VISIBLE);
                mainQuery.findInBackground(new FreeTestsLoadCallback(this));
            }
            else {
                if(isAdded())
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            if(isAdded()) {
                LogUtils.logError(TAG, "getFreeVideos e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lists up to ten session-type videos, earliest start first. Sessions that began within the
     * last hour are still included.
     */
    final void loadLiveSessions(){
        try{
            if(AppUtils.isNetworkAvailable(getContext())) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereContainedIn("Type", Arrays.asList("Session", "Interactive", "Zoom"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Moves the cutoff back one hour. At 10:00 the cutoff is 9:00, so a session that
                // started at 9:30 is listed and one that started at 8:50 is not.
                calendar.add(Calendar.HOUR, -1);
                query.whereGreaterThanOrEqualTo("StartDateTime", calendar.getTime());
                query.include("CoursePtr");
                query.include("SubjectsPtr");
                query.whereExists("CoursePtr");
                query.setLimit(10);
                query.orderByAscending("StartDateTime");

                LogUtils.logInfo(TAG, "I/P getLiveSessions *==");
                shimmerLiveSessions.startShimmer();
                shimmerLiveSessions.setVisibility(View.VISIBLE);
                query.findInBackground(new LiveSessionsLoadCallback(this));
            }
            else {
                if(isAdded())
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            if(isAdded()) {
                LogUtils.logError(TAG, "getLiveSessions e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the miscellaneous categories for the app, most recently updated first, and hands them
     * to MiscCategoriesCallback. No setLimit is set here, so the server's default page size
     * applies.
     */
    final void loadMiscellCategories(){
        try{
            if(AppUtils.isNetworkAvailable(getContext())) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_MiscellCategories");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                // Sort order is fixed to most recently updated first
                switch ("updateddec"){
                    case "nameasc":
                        query.orderByAscending("CatName");
                        break;
                    case "namedesc":
                        query.orderByDescending("CatName");
                        break;
                    case "createddec":
                        query.orderByAscending("createdAt");
                        break;
                    case "createdasc":
                        query.orderByDescending("createdAt");
                        break;
                    case "updatedasc":
                        query.orderByAscending("updatedAt");
                        break;
                    case "updateddec":
                    default:
                        query.orderByDescending("updatedAt");
                        break;
                }
                LogUtils.logInfo(TAG, "I/P getMiscellCategories *==");
                shimmerMiscell.startShimmer();
                shimmerMiscell.setVisibility(View.VISIBLE);
                query.findInBackground(new MiscCategoriesCallback(this));
            }
            else {
                // Unlike the other loaders, this toast runs without an isAdded check.
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            if(isAdded()) {
                LogUtils.logError(TAG, "getMiscellCategories e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts the activity from the context cached in onCreateView, so onCreateView must have run
     * first.
     */
    final void openQuestionOfTheDay(){
        Intent intent= new Intent(context, QuestionOfTheDayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows a dialog that cannot be cancelled and says the session was closed; only the OK button,
     * handled by LogoutConfirmListener, dismisses it. The builder is created once and reused, and
     * its title, message and button are set again on each call.
     */
    final void showLogoutDialog(){
        try {

            if(dialogBuilder==null) {
                dialogBuilder = new AlertDialog.Builder(context);
            }
            dialogBuilder.setTitle(getResources().getString(R.string.navigation_logout));
            dialogBuilder.setMessage(getResources().getString(R.string.session_closed)).setCancelable(false).setPositiveButton(R.string.lbl_ok, new LogoutConfirmListener(this));
            // Each call builds a new dialog from the builder and keeps it in dialog. The isShowing
            // check is made on this new instance.
            dialog= dialogBuilder.create();
            if(dialog!=null && !dialog.isShowing()) {
                dialog.show();
            }
        }
        catch (Exception e){
            if(isAdded())
                LogUtils.logError(TAG, "sessionClosedDialog e *=="+e);
        }
    }

}
