package com.velreren.xiangyin.utils.wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享图片工具类
 */
public class WechatImageUtils
{
	/**
	 * WeChat rejects a thumbnail over 32 KB, so the thumbnail is scaled to fit THUMB_SIZE.
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * 32 KB.
	 */
	private static final int THUMB_MAX_BYTES = 32 * 1024;

	/**
	 * Downloads the bytes at url; null on any failure. Blocks, so call it off the main thread.
	 */
	public static byte[] getBytesFromUrl(String url)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			InputStream in = conn.getInputStream();
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, len);
				}
				return out.toByteArray();
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}

	/**
	 * Bytes of bmp scaled to fit THUMB_SIZE: PNG when it has transparency (e.g. the launcher icon),
	 * otherwise JPEG; JPEG with the quality lowered whenever that is over THUMB_MAX_BYTES. A null
	 * bitmap gives null (the message then goes without a thumbnail).
	 */
	public static byte[] bitmapToByteArray(Bitmap bmp, boolean needRecycle)
	{
		if (bmp == null)
		{
			return null;
		}
		Bitmap thumb = bmp;
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		if (width > THUMB_SIZE || height > THUMB_SIZE)
		{
			// Fits the longer side to 150 and keeps the aspect. Example: 600x300 gives scale 0.25,
			// so 150x75. Math.max keeps a very thin image at least 1 px.
			float scale = Math.min((float) THUMB_SIZE / width, (float) THUMB_SIZE / height);
			thumb = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
		}
		Bitmap.CompressFormat format = thumb.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		thumb.compress(format, quality, out);
		// A retry always uses JPEG, dropping transparency, because PNG ignores quality. Quality
		// steps 80, 70 … 10, so there are at most eight retries, and the result can still exceed
		// the limit at 10.
		while (out.size() > THUMB_MAX_BYTES && quality > 10)
		{
			format = Bitmap.CompressFormat.JPEG;
			quality -= 10;
			out.reset();
			thumb.compress(format, quality, out);
		}
		// Only the scaled copy made here is freed; bmp is freed only when the caller asks via
		// needRecycle.
		if (thumb != bmp)
		{
			thumb.recycle();
		}
		if (needRecycle)
		{
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
