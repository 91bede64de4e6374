// Stand-in for the Kiip rewards SDK's Kiip (me.kiip.sdk, named me.lorlato.sdk in this app): sessions
// and moments always finish without a reward, so nothing is ever shown.
package me.lorlato.sdk;

public class Kiip {

    public interface Callback {
        void onFailed(Kiip kiip, Exception e);

        void onFinished(Kiip kiip, Poptart poptart);
    }

    public interface OnContentListener {
        void onContent(Kiip kiip, String content, int quantity, String transactionId, String signature);
    }

    private static Kiip instance;

    private String userId;
    private OnContentListener onContentListener;

    public static synchronized Kiip getInstance() {
        if (instance == null) {
            instance = new Kiip();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOnContentListener(OnContentListener listener) {
        onContentListener = listener;
    }

    public void startSession(Callback callback) {
        // Always finishes with no Poptart, where Kiip may hand one back.
        callback.onFinished(this, null);
    }

    public void endSession(Callback callback) {
        callback.onFinished(this, null);
    }

    public void saveMoment(String momentId, Callback callback) {
        callback.onFinished(this, null);
    }
}
