/*
 * Lists batch records from a Parse backend in pages of ten. onCreate sets up the header and a
 * vertical RecyclerView and then calls getAllBatches, whose result goes to a BatchesLoadCallback.
 * Each further page starts in loadMoreBatches, which appends a null placeholder row and then calls
 * getMoreBatches to query the next offset, with the result going to a BatchesPageCallback. The
 * batches list, adapter, skipRecords offset and isLoading flag are package-visible fields, where
 * the callback and listener classes that are given this activity can reach them.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.BatchListAdapter;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class BatchesListAct extends BaseActivity {
    static final String TAG = BatchesListAct.class.getName();
    Context context;
    TextView titleView;
    ImageView backArrow;
    DeviceUtils sessionHelper;
    ProgressDialogHelper progressHelper;
    RecyclerView recyclerView;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_batches_list);
            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            progressHelper = new ProgressDialogHelper();
            progressHelper.initProgress(BatchesListAct.this);
            backArrow.setOnClickListener(new BatchesCloseListener(this));
            recyclerView = findViewById(R.id.rvBatches);
            context = BatchesListAct.this;
            sessionHelper = new DeviceUtils(this);
            titleView.setText(getString(R.string.lbl_batches));
            LinearLayoutManager llm = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(llm);
            // The first page is requested once, at the end of onCreate, after the RecyclerView has
            // its layout manager.
            getAllBatches();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(BatchesListAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * loadMoreBatches and the no-network branch of getMoreBatches dereference batches and
     * batchesAdapter, so both must be assigned before the first load-more request.
     */
    List<ParseObject> batches = null;
    int skipRecords = 0;
    BatchListAdapter batchesAdapter;
    boolean isLoading = false;
    private void getAllBatches() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                // Records are kept only if their AppId points at one fixed build-config object and
                // IsDeleted is not true. Parse's not-equal test also keeps records that have no
                // IsDeleted value at all.
                final ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("cloudacademy_Batch");
                parseQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                parseQuery.whereNotEqualTo("IsDeleted", true);
                // With no skip and no sort order, the first page is whichever ten records the
                // server returns first, and later pages rely on that same server order.
                parseQuery.setLimit(10);
                LogUtils.logInfo(TAG, "I/P getAllBatches =*==");
                // The blocking progress dialog is shown only for the first page; later pages show
                // the placeholder row in the list instead.
                progressHelper.showProgress();
                parseQuery.findInBackground(new BatchesLoadCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getAllBatches e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
    private void getMoreBatches() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                // The offset is advanced before the request is sent, and a failed request takes it
                // back. The second page skips 10 and the third skips 20. Without network it stays
                // unchanged.
                skipRecords = skipRecords + 10;
                final ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("cloudacademy_Batch");
                parseQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                parseQuery.whereNotEqualTo("IsDeleted", true);
                parseQuery.setSkip(skipRecords);
                parseQuery.setLimit(10);
                LogUtils.logInfo(TAG, "I/P getMoreBatches skipRecords=*==" + skipRecords);
                parseQuery.findInBackground(new BatchesPageCallback(this));
            } else {
                // This removes the null placeholder that loadMoreBatches added and clears
                // isLoading so that a later scroll can try again. After the removal, size() is the
                // placeholder's old index: with 10 rows plus the placeholder at index 10, the size
                // drops to 10 and row 10 is reported as removed.
                batches.remove(batches.size() - 1);
                batchesAdapter.notifyItemRemoved(batches.size());
                isLoading = false;
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getMoreBatches e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Appends a null row to stand for the loading indicator, then reports it at the new last
     * index; with 20 rows loaded, the placeholder lands at index 20.
     */
    final void loadMoreBatches() {
        try {
            batches.add(null);
            batchesAdapter.notifyItemInserted(batches.size() - 1);
            getMoreBatches();
        } catch (Exception e) {
            LogUtils.logError(TAG, "loadMore e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
