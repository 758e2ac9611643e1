package com.jalretix.library.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils
{
	// GET请求，返回响应体的流，由调用方关闭
	public static InputStream doGetStream(String url) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn.getInputStream();
	}
}
