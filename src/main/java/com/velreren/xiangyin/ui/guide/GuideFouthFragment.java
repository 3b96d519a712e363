/*
 * Last guide page: its tv_guide_into text opens CountyActivity and then finishes the hosting
 * activity, so the guide closes once the user moves on.
 */
package com.velreren.xiangyin.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.ui.areaui.CountyActivity;

public class GuideFouthFragment extends Fragment implements View.OnClickListener{


    public GuideFouthFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_guide_fouth, container, false);
        TextView textView = (TextView)view.findViewById(R.id.tv_guide_into);
        // The fragment itself is the listener, so onClick below serves this one view.
        textView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), CountyActivity.class);
        startActivity(intent);
        // Finishing after starting the next screen removes the guide from the back stack, so Back
        // does not return to it.
        getActivity().finish();
    }
}
