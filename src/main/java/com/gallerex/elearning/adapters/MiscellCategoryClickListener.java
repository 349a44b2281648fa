/*
 * Opens MiscellListAct for a tapped category, passing the category's object id and its CatName.
 * Taps are debounced for one second through the timestamp held on CategoryAdapter. Failures are
 * logged under the adapter's tag and shown as the generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.MiscellListAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class MiscellCategoryClickListener implements View.OnClickListener {
    final CategoryAdapter holder;
    final ParseObject category;

    MiscellCategoryClickListener(CategoryAdapter holder, ParseObject category) {
        this.holder = holder;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        try {
            // ignore repeated taps within one second
            if(SystemClock.elapsedRealtime()-holder.lastClickTime < 1000){return;}
            // The timestamp is shared by every listener of this CategoryAdapter, so a tap on one
            // row also blocks the other rows for one second.
            holder.lastClickTime = SystemClock.elapsedRealtime();

            final Intent viewDoc = new Intent(holder.context, MiscellListAct.class);
            final Bundle bndl = new Bundle();
            bndl.putString("CatObjId", category.getObjectId());
            bndl.putString("CatName", category.getString("CatName"));
            // The ParentFolder key is written with a null value, so the extra exists but holds no
            // value.
            bndl.putString("ParentFolder", null);
            viewDoc.putExtras(bndl);
            holder.context.startActivity(viewDoc);
        } catch (Exception e) {
            LogUtils.logError(holder.tag, "holder.layoutMain.setOnClickListener e *==" + e);
            Toast.makeText(holder.context, holder.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
