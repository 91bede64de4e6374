// Stand-in for Twilio's call routing as the Voice SDK reaches it: the access token that the back end's
// replacement signs (stubs/backend/calls.js) names its calls_url; a call is placed, answered, rejected
// or ended there and each side waits there for the call's next state. Tokens without calls_url (not
// issued by that back end) have no route: their calls connect at once, on this device alone.
package com.twilio.voice;

import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class Bridge {

    final String url;
    final String token;

    private Bridge(String url, String token) {
        this.url = url;
        this.token = token;
    }

    /** The route a token names, or null. */
    static Bridge of(String token) {
        try {
            String[] parts = token.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8"));
            return claims.has("calls_url") ? new Bridge(claims.getString("calls_url"), token) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** POST to the calls route (path "" places a call, "/SID/accept" etc.); answers the call's state. */
    String post(String path, JSONObject body) throws Exception {
        body.put("token", token);
        return request(url + path, body).getString("state");
    }

    /** Waits until the call's state differs from the one given (or a while has passed); answers the state. */
    String await(String sid, String state) throws Exception {
        return request(url + "/" + sid + "?token=" + URLEncoder.encode(token, "UTF-8") + "&state=" + state, null).getString("state");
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
