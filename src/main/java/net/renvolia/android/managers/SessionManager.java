/*
 * Keeps the current auth token and session id in one shared instance. Both start null and change
 * only through their setters.
 */
package net.renvolia.android.managers;

public class SessionManager {

    private static SessionManager instance = null;
    private String authToken;
    private String sessionId;

    /**
     * Repeats the null check while holding the class lock, so only one instance is ever built.
     */
    private static synchronized SessionManager createInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public static SessionManager getInstance() {

        if (instance == null) {
            instance = createInstance();
        }

        return instance;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
