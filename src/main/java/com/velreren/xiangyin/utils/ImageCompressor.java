/*
 * Builds one decoded, downscaled bitmap from the source file and writes it out as a JPEG at
 * QUALITY.
 */
package com.velreren.xiangyin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: with(Context) gives the compressor, compress(File) a JPEG copy no larger than MAX_SIZE
 * on either side in the app's cache dir.
 */
public class ImageCompressor
{
	private static final int MAX_SIZE = 1280;
	private static final int QUALITY = 80;

	private Context context;

	private ImageCompressor(Context context)
	{
		this.context = context.getApplicationContext();
	}

	public static ImageCompressor with(Context context)
	{
		return new ImageCompressor(context);
	}

	/**
	 * The compressed copy, or null when the file can't be decoded or written.
	 */
	public File compress(File file)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first pass reads only the image size, without allocating pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
		// A file that cannot be decoded leaves the size at zero or below.
		if (opt.outWidth <= 0 || opt.outHeight <= 0)
		{
			return null;
		}
		int sampleSize = 1;
		// Doubles the sample size until both sides fit: a 4000x3000 image gives 2000x1500 at 2,
		// which is still too wide, and 1000x750 at 4, so 4 is used.
		while (opt.outWidth / sampleSize > MAX_SIZE || opt.outHeight / sampleSize > MAX_SIZE)
		{
			sampleSize *= 2;
		}
		// Fresh options clear inJustDecodeBounds, so the second decode returns pixels.
		opt = new BitmapFactory.Options();
		opt.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
		if (bitmap == null)
		{
			return null;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		File dir = new File(context.getCacheDir(), "compressed");
		dir.mkdirs();
		// The file keeps its base name with a .jpg ending, so two sources with the same base name
		// write to the same file, and the later one replaces the earlier. With dot > 0, a name
		// that begins with a dot is kept whole.
		File target = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(target);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out))
			{
				return null;
			}
			return target;
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			// Runs on every return path after the decode, including the failed ones, so the bitmap
			// is always freed.
			bitmap.recycle();
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					// ignore
				}
			}
		}
	}
}
