/*
 * Sends an HTTP request built from a URL, name-value pairs appended as its query string, and an
 * optional byte body, then reports the result to an optional callback; post validates and
 * assembles the request, and executeRequest maps the status code or I/O failure to the callback.
 */
package com.lanrelor.reunion.http;

import com.lanrelor.reunion.entity.ByteArrayEntity;
import com.lanrelor.reunion.request.HttpRequest;
import com.lanrelor.reunion.param.NameValuePair;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.utils.StringHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class HttpPoster {
	
	private static String buildUrl(String url, List<NameValuePair> nvps) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(url);
		if (!url.endsWith("?")) {
			urlBuilder.append("?");
		}
		if (nvps != null && !nvps.isEmpty()) {
			int index = 0;
			for (NameValuePair nvp : nvps) {
				urlBuilder.append(nvp.getName());
				urlBuilder.append("=");
				urlBuilder.append(URLEncoder.encode(nvp.getValue()));
				if (++index < nvps.size()) {
					urlBuilder.append("&");
				}
			}
		}
		return urlBuilder.toString();
	}
	
	private static void executeRequest(HttpRequest httpRequest,
			HttpCallback2 callback) {
		HttpSender sender = new HttpSender();
		try {
			int ret = sender.send(httpRequest);
			// Only status 200 counts as success; any other code is passed to onFailure as is, and
			// an IOException is reported as -1.
			if (ret == HttpURLConnection.HTTP_OK) {
				if (callback != null) {
					callback.onSuccess(httpRequest.getResponse());
				}
			} else {
				ReunionLog.error(String.format(Locale.getDefault(),
						"[failed to send http msg with ret code: [%d].", ret));
				if (callback != null) {
					callback.onFailure(ret);
				}
			}
		} catch (IOException e) {
			ReunionLog.error("[failed to send http msg cause of io exception.]");
			if (callback != null) {
				callback.onFailure(-1);
			}
		}
	}

	public static void post(String url, byte[] body, HttpCallback2 callback,
			List<NameValuePair> headers) {
		if (StringHelper.isRealEmpty(url)) {
            ReunionLog.error("can't use empty url in http post method.");
			// Returns without invoking the callback, so the caller gets no failure notice for an
			// empty URL.
			return;
		}
		String realUrl = buildUrl(url, headers);
		HttpRequest request = new HttpRequest(realUrl);
		// 设置http body
		if (body != null && body.length > 0) {
			request.setEntity(new ByteArrayEntity(body));
		}

		executeRequest(request, callback);
	}
	

}
