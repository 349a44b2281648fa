/*
 * Builds the subjects tab for one course. onCreateView binds the views, reads courseId from the
 * arguments and starts a background query of that course's subjects. SubjectsQueryCallback handles
 * the answer by reading this fragment's package-private views and context, so all of them must be
 * set before loadSubjects runs. The sort order comes from the soft config JSON kept in preferences
 * under SoftConfigSavedData.
 */
package com.gallerex.elearning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONObject;

/**
 * Subjects tab of a course: each subject opens to its topics, one subject open at a time.
 */
public class SubjectsFragment extends Fragment implements Marker {
    /**
     * SubjectsQueryCallback also logs under this tag.
     */
    static final String TAG = "com.gallerex.elearning.fragments.SubjectsFragment";
    Context context;
    ExpandableListView groupList;
    ProgressBar progressBar;
    TextView messageView;
    /**
     * courseId stays empty until the arguments are read, and the course filter of the query uses
     * it.
     */
    String courseId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_subjects_list, container, false);
        // Any failure here is caught and shown as an error toast, and the layout is still
        // returned. That includes missing arguments and a soft config that cannot be parsed.
        try {
            progressBar = rootView.findViewById(R.id.prgBar);
            groupList = rootView.findViewById(R.id.elvSubjects);
            messageView = rootView.findViewById(R.id.tvMsg);
            context = getContext();
            Bundle args = getArguments();
            courseId = args.getString("courseId");
            loadSubjects();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreateView e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * The course's subjects, in the order the soft config's SyllabusListSort names (the server's
     * order without one).
     */
    private void loadSubjects() throws Exception {
        // When offline, no query is sent and the progress bar stays hidden, so the tab shows only
        // the toast.
        if (DeviceUtils.isNetworkAvailable(context)) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Subjects");
            query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
            // Both filters compare pointers built from bare object ids, so no object is fetched to
            // build the query.
            query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
            String softConfigData = new PreferenceHelper(context).getString("SoftConfigSavedData", "");
            // Example: a config of {"SyllabusListSort":"alphadec"} orders subjects by SubjectName,
            // Z to A. A config without the key yields "" from optString, which matches no case.
            // Malformed JSON throws JSONException out of this method.
            String sortingType = softConfigData.isEmpty() ? "" : new JSONObject(softConfigData).optString("SyllabusListSort");
            switch (sortingType) {
                case "alphaasc":
                    query.orderByAscending("SubjectName");
                    break;
                case "alphadec":
                    query.orderByDescending("SubjectName");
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
            LogUtils.logInfo(TAG, "I/P getSubjects courseId=*==" + courseId + ", sortingType=" + sortingType);
            // The bar is shown just before the query is sent, and SubjectsQueryCallback hides it
            // again.
            progressBar.setVisibility(View.VISIBLE);
            query.findInBackground(new SubjectsQueryCallback(this));
        } else {
            Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        }
    }
}
