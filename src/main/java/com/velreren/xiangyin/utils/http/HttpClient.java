package com.velreren.xiangyin.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET; call it off the main thread.
 */
public class HttpClient
{
	/**
	 * The body as UTF-8 text, or "" on any failure (never null).
	 */
	public static String get(String url)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			// For an error status (4xx or 5xx), HttpURLConnection throws here, so such responses
			// come back as "".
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
				// Decoded as UTF-8 whatever charset the response declares.
				return out.toString("UTF-8");
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			return "";
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
}
