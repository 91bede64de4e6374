/*
 * Wires a ChatBotFragment's views to its fields and click handlers, and later undoes that wiring.
 * The constructor looks up each required view in the inflated source by id and casts it into the
 * target's field. For the emotion and send buttons it also attaches a debouncing listener that
 * forwards to onEmotionBtnClick or clickBtnSend. Those two views are kept here so unbind can
 * detach their listeners. unbind may be called once; after it, the target's view fields are null.
 */
package net.renvolia.android.fragments.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class ChatBotFragment_ViewBinding<T extends ChatBotFragment> implements Unbinder {
    protected T target;

    private View viewGetEmotionBtn;

    private View viewBtnSend;

    public ChatBotFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout, and this description
        // string is what appears in that error, so it names both the field and the handler that
        // needed the view.
        view = Utils.findRequiredView(source, R.id.getEmotionBtn, "field 'getEmotionBtn' and method 'onEmotionBtnClick'");
        target.getEmotionBtn = Utils.castView(view, R.id.getEmotionBtn, "field 'getEmotionBtn'", ImageButton.class);
        viewGetEmotionBtn = view;
        // DebouncingOnClickListener drops rapid repeated taps, so a double tap does not call the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmotionBtnClick();
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.chatList, "field 'listView'", ListView.class);
        target.lastMessageText = Utils.findRequiredViewAsType(source, R.id.last_message_txt, "field 'lastMessageText'", TextView.class);
        target.imageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBackground'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'clickBtnSend'");
        target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", ImageButton.class);
        viewBtnSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtnSend();
            }
        });

        target.rlSendMessage = Utils.findRequiredViewAsType(source, R.id.rlSendMessage, "field 'rlSendMessage'", RelativeLayout.class);
        target.noContextTxt = Utils.findRequiredViewAsType(source, R.id.noContentTxt, "field 'noContextTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying into a local and nulling this.target before clearing makes a second unbind call
        // fail with the exception below instead of running again.
        T target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.getEmotionBtn = null;
        target.listView = null;
        target.lastMessageText = null;
        target.imageBackground = null;
        target.btnSend = null;
        target.rlSendMessage = null;
        target.noContextTxt = null;

        // Listeners are removed through the views kept in this class because the target's button
        // fields were already nulled above.
        viewGetEmotionBtn.setOnClickListener(null);
        this.viewGetEmotionBtn = null;
        viewBtnSend.setOnClickListener(null);
        this.viewBtnSend = null;
    }
}
