/*
 * Button handler for the dialog from TestsAdapter.showPurchaseDialog. It only closes the dialog; a
 * failure is logged under the adapter's tag and reported with the generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class PurchaseDismissListener implements View.OnClickListener{
	final TestsAdapter owner;
	final Dialog dialog;

	PurchaseDismissListener(TestsAdapter owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			LogUtils.logError(owner.TAG, " btnViewCourse.setOnClickListener e *== " + e);
			Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}
}
