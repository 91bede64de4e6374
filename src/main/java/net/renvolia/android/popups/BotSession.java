/*
 * Mutable state of one bot run, reached through BotSessionManager so that FloatingButtonHelper and
 * BotListAdapter work on the same instance. It records whether the bot is enabled, finished, shown
 * or blocking the UI. It also holds the bot in use, the current step index and cursor, the last
 * input text, the clicked view id, the click mode and an optional Timer.
 */
package net.renvolia.android.popups;

import java.util.Timer;

import net.renvolia.android.popups.chat.Bot;

public class BotSession {

    private boolean enabled = true;
    private boolean ended = false;
    /**
     * Backs both isBusy and setUiBlocked, so marking the UI blocked is what makes the session
     * report busy.
     */
    private boolean paused = false;
    private boolean botShown = false;
    private boolean speechStarted = false;
    private boolean restartSpeech = false;
    private Bot bot;
    /**
     * Null while no timer is scheduled. FloatingButtonHelper.cancelTimer cancels it and puts null
     * back.
     */
    private Timer timer = null;
    private long delay = 50l;
    /**
     * The last text given to the bot. It is either a navigation label set by
     * FloatingButtonHelper.selectNavSection or a bot name tapped in BotListAdapter.
     */
    private String input;
    private int stepIndex;
    private int cursor;
    private int clickedViewId;
    private String clickMode;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isFinished() {
        return ended;
    }

    public void setFinished(boolean ended) {
        this.ended = ended;
    }


    public Bot getBot() {
        return bot;
    }

    public void setBot(Bot bot) {
        this.bot = bot;
    }

    public boolean isBusy() {
        return paused;
    }

    public void setUiBlocked(boolean uiBlocked) {
        this.paused = uiBlocked;
    }

    public boolean isBotShown() {
        return botShown;
    }

    public void setBotShown(boolean botShown) {
        this.botShown = botShown;
    }

    public boolean isSpeechStarted() {
        return speechStarted;
    }

    public void setSpeechStarted(boolean speechStarted) {
        this.speechStarted = speechStarted;
    }

    public void setRestartSpeech(boolean restartSpeech) {
        this.restartSpeech = restartSpeech;
    }


    public void setInput(String input) {
        this.input = input;
    }

    public String getInput() {
        return input;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getClickedViewId() {
        return clickedViewId;
    }

    public void setClickedViewId(int clickedViewId) {
        this.clickedViewId = clickedViewId;
    }

    public java.util.Timer getTimer() {
        return timer;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }


    public String getClickMode() {
        return clickMode;
    }

    public void setClickMode(String clickMode) {
        this.clickMode = clickMode;
    }

    /**
     * Resets only the enabled flag and the step index to 0. The finished, shown and busy flags,
     * along with the cursor, input and timer, keep their values.
     */
    public void restart(boolean enabled){
        setEnabled(enabled);
        setStepIndex(0);
    }
}
