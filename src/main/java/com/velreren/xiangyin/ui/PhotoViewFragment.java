/*
 * Builds its view from the arguments bundle and passes taps on through the default EventBus, so
 * the fragment keeps no reference to its host activity.
 */
package com.velreren.xiangyin.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.msg.BigPhotoFinish;
import com.velreren.xiangyin.utils.ImageUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of BigPhotoActivity: shows the picture at the "url" argument. A tap posts
 * BigPhotoFinish, on which BigPhotoActivity closes.
 */
public class PhotoViewFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_view, container, false);
        ImageView image = (ImageView) rootView.findViewById(R.id.photo_view_image);
        // The fragment must be created with an arguments bundle; a bundle with no url key gives
        // null, which is passed to the loader unchanged.
        String url = getArguments().getString("url");
        ImageUtils.loadImagePlaceholder(getContext(), url, image);
        image.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Every subscriber of BigPhotoFinish on the default bus receives this event, not only the
        // host activity.
        EventBus.getDefault().post(new BigPhotoFinish());
    }
}
