/*
 * Makes one request per call on a fresh HttpURLConnection, with 15-second connect and read
 * timeouts. The GET and POST methods all go through request. Only the latest connection is kept,
 * and closeClient disconnects it. The caller reads the returned stream and then calls closeClient.
 */
package com.melnetro.android.library.helpers.api;

import com.melnetro.android.library.exceptions.PathUrlException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

import com.melnetro.android.library.helpers.UrlEncodingHlpr;

/**
 * One HTTP request: a GET or a form POST over HttpURLConnection. Any failure, an answer other than
 * 2xx included, is a PathUrlException. closeClient releases the connection.
 */
public class HttpHlpr {

	private static final int TIMEOUT_MILLI_SECONDS = 15000;

	/**
	 * Each request overwrites this field, so closeClient reaches only the latest connection.
	 */
	private HttpURLConnection _connection = null;

	public static HttpHlpr newInstance() {
		return new HttpHlpr();
	}

	public BufferedInputStream getData(String url) throws PathUrlException {
		return request(url, null);
	}

	/**
	 * A GET whose body is read and dropped when readResponse is false, e.g. a metrics hit.
	 */
	public BufferedInputStream getData(String url, boolean readResponse) throws PathUrlException {
		BufferedInputStream is = request(url, null);

		if (readResponse == false) {
			try {
				// Reading to the end lets HttpURLConnection reuse the underlying connection. The
				// method then returns null.
				while (is.read() != -1) { }
				is.close();
			} catch (IOException ex) {
				throw new PathUrlException(url, ex);
			}
			is = null;
		}
		return is;
	}

	public BufferedInputStream postData(String url, List<NameValuePair> body) throws PathUrlException {
		StringBuilder form = new StringBuilder();

		for (NameValuePair pair : body) {
			if (form.length() > 0) form.append('&');
			// Names and values are encoded separately and joined with "=" and "&". For example,
			// q="a b" and n="1" give "q=a+b&n=1". An empty list posts an empty body.
			form.append(UrlEncodingHlpr.addUrlEncoding(pair.getName())).append('=').append(UrlEncodingHlpr.addUrlEncoding(pair.getValue()));
		}
		return request(url, form.toString());
	}

	public void closeClient() {
		if (_connection != null) {
			_connection.disconnect();
			_connection = null;
		}
	}

	private BufferedInputStream request(String url, String form) throws PathUrlException {
		try {
			_connection = (HttpURLConnection) new URL(url).openConnection();
			_connection.setConnectTimeout(TIMEOUT_MILLI_SECONDS);
			_connection.setReadTimeout(TIMEOUT_MILLI_SECONDS);

			if (form != null) {
				// setDoOutput must come before getOutputStream, or the output stream cannot be
				// opened.
				_connection.setDoOutput(true);
				_connection.setRequestMethod("POST");
				_connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = _connection.getOutputStream();
				os.write(form.getBytes("UTF-8"));
				os.close();
			}

			// For a GET this call sends the request. Network failures throw IOException here.
			int code = _connection.getResponseCode();
			// For example, a 304 or a 404 throws here, so only a 2xx status returns a stream.
			if (code < 200 || code > 299) {
				throw new PathUrlException(String.format("HTTP %s: %s", code, url));
			}
			// The stream belongs to the caller, who must close it.
			return new BufferedInputStream(_connection.getInputStream());
		} catch (IOException | RuntimeException ex) {
			throw new PathUrlException(url, ex);
		}
	}
}
