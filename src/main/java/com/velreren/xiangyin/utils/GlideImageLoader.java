/*
 * Banner image loader that expects each item to be a CarouselFigureDTO and loads its picture's
 * handle URL into the banner ImageView with Glide.
 */
package com.velreren.xiangyin.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velreren.xiangyin.model.PictureInfo;
import com.velreren.xiangyin.model.base.CarouselFigureDTO;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        loadImage(context, path, (ImageView)imageView);
    }

    public void loadImage(Context context, Object path, ImageView iv) {
        // Any other item type fails the cast; a null figure, a null picture or an empty URL leaves
        // the view unchanged.
        CarouselFigureDTO figure = (CarouselFigureDTO) path;
        if (figure != null) {
            PictureInfo pictureInfo = figure.getPictureInfo();
            if (pictureInfo != null) {
                String path2 = pictureInfo.getHandleUrl();
                if (path2 != null && !path2.isEmpty()) {
                    Glide.with(context).load(path2).into(iv);
                }
            }
        }
    }
}
