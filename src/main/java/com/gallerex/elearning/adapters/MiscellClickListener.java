/*
 * Handles a tap on one row of MiscellListAdapter. A Folder row opens MiscellListAct for that
 * folder, and any other row with a non-empty Link opens PDFViwerAct on that link. Taps are
 * debounced through the adapter's lastClickTime, and a failure is logged under the adapter's tag
 * and shown as the generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.MiscellListAct;
import com.gallerex.elearning.activities.PDFViwerAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class MiscellClickListener implements View.OnClickListener{
    final String fileType;
    final ParseObject item;
    final MiscellListAdapter adapter;

    MiscellClickListener(final MiscellListAdapter adapter, final String fileType, final ParseObject item) {
        this.adapter = adapter;
        this.fileType = fileType;
        this.item = item;


    }

    @Override
    public void onClick(View view) {
        try {
            // Avoid double click in at least 1 seconds
            if (SystemClock.elapsedRealtime() - this.adapter.lastClickTime < 1000) {
                return;
            }
            this.adapter.lastClickTime = SystemClock.elapsedRealtime();

            // Only the exact spelling Folder takes this branch. A null fileType throws and ends in
            // the error toast.
            if (fileType.equals("Folder")) {
                Intent intent = new Intent(this.adapter.context, MiscellListAct.class);
                Bundle b = new Bundle();
                ParseObject catObj = this.item.getParseObject("CatName");
                b.putString("CatObjId", catObj.getObjectId());
                b.putString("CatName", catObj.getString("CatName"));
                // The tapped folder's own object id is passed as ParentFolder, together with the
                // category id and name read from its CatName pointer.
                b.putString("ParentFolder", this.item.getObjectId());
                intent.putExtras(b);
                this.adapter.context.startActivity(intent);
            } else {
                // View the linked file
                String link = this.item.getString("Link");
                // A row whose Link is null or empty does nothing when tapped.
                if (link != null && !link.isEmpty()) {
                    Intent intent = new Intent(this.adapter.context, PDFViwerAct.class);
                    Bundle b = new Bundle();
                    b.putString("CourMateObjId", this.item.getObjectId());
                    b.putString("Link", link);
                    b.putString("FileType", fileType);
                    intent.putExtras(b);
                    this.adapter.context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            LogUtils.logError(MiscellListAdapter.logTag, " holder.cvRowItem.setOnClickListener e*== " + e);
            Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
