package net.renvolia.android.popups;

import java.util.Timer;

import net.renvolia.android.popups.chat.Bot;

public class BotSession {

    private boolean enabled = true;
    private boolean ended = false;
    private boolean paused = false;
    private Bot bot;
    private Timer timer = null;
    private long delay = 50l;
    private String input;
    private int stepIndex;
    private int messageIndex;
    private String output;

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

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }


    public Bot getBot() {
        return bot;
    }

    public void setBot(Bot bot) {
        this.bot = bot;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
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

    public int getMessageIndex() {
        return messageIndex;
    }

    public void setMessageIndex(int messageIndex) {
        this.messageIndex = messageIndex;
    }

    public java.util.Timer getTimer() {
        return timer;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }


    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public void restart(boolean enabled){
        setEnabled(enabled);
        setStepIndex(0);
    }
}
