/*
 * Shows a bottom sheet whose only content is a BookmarkFolderFragment. Once the sheet's view
 * exists, the "testObject" and "testInfoObj" strings from the sheet's own arguments are copied
 * into a new bundle, and the child is added to the frmContent container through the child fragment
 * manager.
 */
package com.gallerex.elearning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.gallerex.elearning.NSG.R;

public class TestBottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bookmark_folder_bottomsheet, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sheet must be created with arguments; otherwise getArguments returns null and
        // getString throws.
        Bundle extras = getArguments();
        String test = extras.getString("testObject");
        String testInfo = extras.getString("testInfoObj");
        Bundle mBundle = new Bundle();
        mBundle.putString("testObject", test);
        mBundle.putString("testInfoObj", testInfo);
        Fragment mFragment = new BookmarkFolderFragment();
        mFragment.setArguments(mBundle);
        // The child fragment manager ties the bookmark fragment's lifecycle to this sheet, so the
        // child goes away when the sheet is dismissed.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.frmContent, mFragment);
        ft.commit();
    }

}
