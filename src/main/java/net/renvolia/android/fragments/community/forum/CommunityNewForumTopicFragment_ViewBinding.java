/*
 * Connects the new-topic fragment's fields to its layout views and sends taps on the create button
 * to newTopic. The constructor looks up each view by id, failing if one is missing or of the wrong
 * type, and keeps the button so unbind can detach its listener. unbind clears every field and the
 * listener and may be called only once.
 */
package net.renvolia.android.fragments.community.forum;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class CommunityNewForumTopicFragment_ViewBinding<T extends CommunityNewForumTopicFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View createTopicButtonView;

    public CommunityNewForumTopicFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.topicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitle'", EditText.class);
        target.topicTitleChars = Utils.findRequiredViewAsType(source, R.id.topic_title_chars, "field 'topicTitleChars'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.createNewTopic, "field 'createNewTopic' and method 'newTopic'");
        target.createNewTopic = Utils.castView(view, R.id.createNewTopic, "field 'createNewTopic'", Button.class);
        createTopicButtonView = view;
        // DebouncingOnClickListener filters rapid repeated taps before calling newTopic, on top of
        // the fragment's own in-flight flag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.newTopic();
            }
        });
        target.spinnerForums = Utils.findRequiredViewAsType(source, R.id.spinnerForums, "field 'spinnerForums'", Spinner.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topicTitle = null;
        target.topicTitleChars = null;
        target.createNewTopic = null;
        target.spinnerForums = null;


        createTopicButtonView.setOnClickListener(null);
        createTopicButtonView = null;



        this.target = null;
    }
}
