/*
 * Closes the transactions screen when the attached view is clicked, by finishing TransactionsAct
 * directly.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class TransactionsCloseClickListener implements View.OnClickListener {
    final TransactionsAct activity;

    TransactionsCloseClickListener(TransactionsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
