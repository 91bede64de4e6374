package net.renvolia.android.popups;

/**
 * Keep a reference to the current bot session. A bot session keeps the state of the bot
 * current run.
 */
public class BotSessionManager {

    private static BotSessionManager instance;
    private BotSession session;

    private static synchronized BotSessionManager createInstance() {
        if (instance == null) {
            instance = new BotSessionManager();
        }
        return instance;
    }

    /**
     * The unsynchronized null check skips the lock once an instance exists; createInstance checks
     * again under the class lock before constructing.
     */
    public static BotSessionManager getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    /**
     * The session is created once here, so every caller of getSession shares the same BotSession.
     */
    private BotSessionManager() {
        session = new BotSession();
    }

    public BotSession getSession() {
        return session;
    }



}
