package net.renvolia.device;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stands in for the Facebook app on the device, as the Facebook SDK logs in through it: the SDK
 * starts the app's login activity (com.facebook.katana.ProxyAuth) for a result, and the app
 * answers with an access token for the person signed in to it, here the person named on the
 * device's command line. The token is what the Graph stand-in (stubs/facebook/graph.js) reads
 * the person from: base64url of {"id", "name", "email", "scope"}; the id is made from the name.
 */
final class FacebookApp {

    static final String PACKAGE = "com.facebook.katana";
    static final String LOGIN_ACTIVITY = "com.facebook.katana.ProxyAuth";

    /** Sixty days, as Facebook's long-lived user tokens. */
    private static final long EXPIRES_IN_SECONDS = 60L * 24 * 60 * 60;

    private FacebookApp() {
    }

    /** Whether the started intent is the SDK's login through the Facebook app. */
    static boolean answers(Intent started) {
        ComponentName component = started.getComponent();
        // Only an explicit component with that package and class matches; an implicit intent never
        // does.
        return component != null && PACKAGE.equals(component.getPackageName())
                && LOGIN_ACTIVITY.equals(component.getClassName());
    }

    /**
     * What the Facebook app returns (with RESULT_OK) when the person grants the permissions that
     * the app asked for: the extras that the SDK's NativeAppLoginMethodHandler reads; null (the
     * login is cancelled) when no person is signed in to the Facebook app.
     */
    static Intent result(Intent started, String personName) {
        if (personName == null || personName.trim().isEmpty()) {
            // No name, for example when --name was not given, means no signed-in person, so the
            // login is cancelled.
            return null;
        }
        String id = personId(personName);
        String scope = started.getStringExtra("scope");
        // When no scope was asked for, "" is granted.
        scope = scope == null ? "" : scope;
        Intent result = new Intent();
        try {
            JSONObject person = new JSONObject().put("id", id).put("name", personName)
                    .put("email", email(personName)).put("scope", scope);
            JSONObject signed = new JSONObject().put("algorithm", "HMAC-SHA256").put("user_id", id)
                    .put("issued_at", System.currentTimeMillis() / 1000);
            // The person's JSON as base64url, unpadded and on one line, so the token needs no
            // escaping in a URL.
            result.putExtra("access_token", Base64.encodeToString(utf8(person.toString()),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            // Facebook signs this with the app's secret, which only Facebook and the app's back end
            // hold; the SDK only reads the user id from it, so the signature part is left empty.
            result.putExtra("signed_request", "." + Base64.encodeToString(utf8(signed.toString()), Base64.NO_WRAP));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Sixty days in seconds, 5184000, sent as text.
        result.putExtra("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        result.putExtra("granted_scopes", scope);
        result.putExtra("denied_scopes", "");
        // e2e is handed back exactly as the SDK sent it, null included.
        result.putExtra("e2e", started.getStringExtra("e2e"));
        return result;
    }

    /** A Facebook-like numeric id, the same for the same name. */
    static String personId(String personName) {
        try {
            // The name is trimmed and lower-cased first, so "Ann Lee" and " ann lee " get the same
            // id.
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(utf8(personName.trim().toLowerCase()));
            // "10" followed by the first 13 decimal digits of the SHA-1, 15 digits in all.
            return "10" + new BigInteger(1, hash).toString().substring(0, 13);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String email(String personName) {
        return personName.trim().toLowerCase().replaceAll("[^a-z0-9]+", ".").replaceAll("^\\.|\\.$", "")
                + "@facebook.test";
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
