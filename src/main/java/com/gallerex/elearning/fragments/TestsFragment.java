package com.gallerex.elearning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.Marker;

/**
 * Tests tab of a course. Its rows are TestInfoAdapter's, which enters the build with the test
 * list (part 8 of the tranches); until then the tab is an empty list.
 */
public class TestsFragment extends Fragment implements Marker {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_performance_list, container, false);
    }
}
