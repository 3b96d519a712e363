/*
 * Loads images into ImageView widgets through Glide and prepares picked pictures for upload. The
 * load methods share one pattern: a non-empty URL is loaded with placeholder and error drawables,
 * and a null or empty URL falls back to a bundled drawable. All of them except loadImage decode a
 * URL containing ".gif" as an animated GIF with source caching. compressPicture reads a picture's
 * dimensions without decoding its pixels, records them on the UploadPictureInfo, and may replace
 * its path with a compressed copy.
 */
package com.velreren.xiangyin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.UploadPictureInfo;

import java.io.File;

public class ImageUtils
{
	/**
	 * Every result is cropped to a circle, including the default avatar used for an empty URL;
	 * unlike the other loaders, GIF URLs get no special handling here.
	 */
	public static void loadImage(Context context, String url, ImageView iv)
	{
		if (url != null && !url.isEmpty())
		{
			Glide.with(context)
					.load(url).placeholder(R.mipmap.place_holder).error(R.mipmap.place_error)
					.bitmapTransform(new Transformation[] { new jp.wasabeef.glide.transformations.CropCircleTransformation(context) }).into(iv);
		}
		else
		{
			Glide.with(context)
					.load(Integer.valueOf(R.mipmap.avatas_null)).bitmapTransform(new Transformation[] { new jp.wasabeef.glide.transformations.CropCircleTransformation(context) }).into(iv);
		}
	}

	public static void loadImageSized(Context context, String url, ImageView iv, int width, int height)
	{
		if (url != null && !url.isEmpty())
		{
			// Only non-GIF loads are resized to width by height; GIFs keep their own size.
			if (url.contains(".gif"))
			{
				Glide.with(context).load(url).asGif().placeholder(R.mipmap.place_holder).error(R.mipmap.place_error)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(iv);
			}
			else
			{
				Glide.with(context).load(url).override(width, height).placeholder(R.mipmap.place_holder)
						.error(R.mipmap.place_error).into(iv);

			}
		}
		else
		{
			Glide.with(context).load(Integer.valueOf(R.mipmap.place_holder)).override(width, height).into(iv);
		}
	}

	public static void compressPicture(UploadPictureInfo _info)
	{
		if (_info == null)
		{
			return;
		}
		String path = _info.getName();
		if (!TextUtils.isEmpty(path))
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true; // 不加载bitmap到内存中
			// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
			// returns null, which the size check below treats as needing compression.
			Bitmap bit = BitmapFactory.decodeFile(path, opt);
			int height = opt.outHeight;
			int width = opt.outWidth;
			// A failed header read leaves both sizes at 0, so the fixed 780x591 size is recorded
			// instead; this also keeps the ratio test below from dividing by zero.
			if (height == 0 || width == 0)
			{
				height = 780;
				width = 591;
			}

			_info.setHeight(height);
			_info.setWidth(width);

			// GIF图片，或者剧长图，不压缩
			if (path.endsWith(".gif") || height / width >= 3)
			{
				return;
			}
			// 小于1M的图片，不压缩
			if (bit == null || bit.getByteCount() >= 1024 * 1024)
			{
				if (bit != null)
				{
					bit.recycle();
				}

				File file = new File(path);

				// If the compressor returns null, the original path stays on the info.
				File targetFile = ImageCompressor.with(APP.getInstance()).compress(file.getAbsoluteFile());
				if (targetFile != null)
				{
					_info.setName(targetFile.getAbsolutePath());
				}
			}
		}
	}

	public static void loadAvatar(Context context, String url, ImageView iv)
	{
		if (url != null && !url.isEmpty())
		{
			if (url.contains(".gif"))
			{
				Glide.with(context).load(url).asGif().placeholder(R.mipmap.place_holder).error(R.mipmap.place_error)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(iv);
			}
			else
			{
				Glide.with(context).load(url).placeholder(R.mipmap.place_holder).error(R.mipmap.place_error)
						.into(iv);

			}
		}
		else
		{
			Glide.with(context).load(Integer.valueOf(R.mipmap.avatas_null)).into(iv);
		}
	}

	public static void loadImagePlaceholder(Context context, String url, ImageView iv)
	{
		if (url != null && !url.isEmpty())
		{
			if (url.contains(".gif"))
			{
				Glide.with(context).load(url).asGif().placeholder(R.mipmap.place_holder).error(R.mipmap.place_error)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(iv);
			}
			else
			{
				Glide.with(context).load(url).placeholder(R.mipmap.place_holder).error(R.mipmap.place_error)
						.into(iv);

			}
		}
		else
		{
			Glide.with(context).load(Integer.valueOf(R.mipmap.place_holder)).into(iv);
		}
	}

	public static void loadImageFallback(Context context, String url, ImageView iv)
	{
		if (url != null && !url.isEmpty())
		{
			if (url.contains(".gif"))
			{
				Glide.with(context).load(url).asGif().placeholder(R.mipmap.place_holder).error(R.mipmap.place_error)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(iv);
			}
			else
			{
				Glide.with(context).load(url).placeholder(R.mipmap.place_holder).error(R.mipmap.place_error)
						.into(iv);

			}
		}
		else
		{
			Glide.with(context).load(Integer.valueOf(R.mipmap.place_holder)).into(iv);
		}
	}

}
