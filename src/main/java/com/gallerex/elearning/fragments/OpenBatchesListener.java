/*
 * Starts BatchesListAct from HomeFragment's batches row, using the fragment's stored context. The
 * intent carries no extras.
 */
package com.gallerex.elearning.fragments;

import android.content.Intent;
import android.view.View;

import com.gallerex.elearning.activities.BatchesListAct;

/**
 * "See more" of the batches row: opens the full batch list.
 */
class OpenBatchesListener implements View.OnClickListener {
    final HomeFragment fragment;

    OpenBatchesListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, BatchesListAct.class);
        fragment.startActivity(intent);
    }
}
