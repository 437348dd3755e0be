// Replacement of the app's private "frame" helper library (com.scorpio.frame): holder of the base URL and the default headers.
package com.scorpio.frame.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyHttpClient {
	public static String baseUrl;
	public static final MyHttpClient client = new MyHttpClient();
	public final Map<String, String> headers = new LinkedHashMap<String, String>();

	public static void init(String url) {
		baseUrl = url;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}
}
