/*
 * Second guide page; it only inflates its fixed layout and has no logic of its own.
 */
package com.velreren.xiangyin.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.xiangyin.R;

public class GuideSecondFragment extends Fragment {


    public GuideSecondFragment() {
        // Required empty public constructor
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_guide_second, container, false);
    }

}
