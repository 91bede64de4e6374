/*
 * Collects named form values in insertion order and renders them as a URL-encoded UTF-8 request
 * body.
 */
package com.lanviza.h;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a request to the backend
 */
public class RequestParams {

	/**
	 * Insertion order sets the field order in the body; putting a name again replaces its value
	 * without moving it.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String name, String value) {
		params.put(name, value);
	}

	public String toFormBody() {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(param.getKey(), "UTF-8"));
				body.append('=');
				// Both name and value are encoded, so put("text", "a b&c") renders as
				// "text=a+b%26c".
				body.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}
}
