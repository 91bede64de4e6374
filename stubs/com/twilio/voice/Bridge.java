// Stand-in for Twilio's side of the Voice and Video SDKs: the access token that the back end's
// replacement signs (stubs/backend/calls.js) names its twilio_url, where calls are placed, answered,
// rejected or ended and rooms joined or left, and where each side waits for what changes next.
// Tokens without twilio_url (not issued by that back end) have no route: their calls and rooms
// connect at once, on this device alone.
package com.twilio.voice;

import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Bridge {

    private final String url;
    private final String token;

    private Bridge(String url, String token) {
        this.url = url;
        this.token = token;
    }

    /** The route a token names, or null. */
    public static Bridge of(String token) {
        try {
            String[] parts = token.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8"));
            return claims.has("twilio_url") ? new Bridge(claims.getString("twilio_url"), token) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** POSTs the body, with the token, to a path under twilio_url ("/calls", "/calls/SID/accept", ...). */
    public JSONObject post(String path, JSONObject body) throws Exception {
        body.put("token", token);
        return request(url + path, body);
    }

    /** GETs a path under twilio_url with the token and the query given ("/calls/SID?state=ringing"). */
    public JSONObject get(String pathAndQuery) throws Exception {
        return request(url + pathAndQuery + "&token=" + URLEncoder.encode(token, "UTF-8"), null);
    }

    private static JSONObject request(String address, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(30000);
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            data.write(buffer, 0, n);
        }
        connection.disconnect();
        if (status >= 400) {
            throw new Exception("HTTP " + status + " " + data.toString("UTF-8"));
        }
        return new JSONObject(data.toString("UTF-8"));
    }
}
