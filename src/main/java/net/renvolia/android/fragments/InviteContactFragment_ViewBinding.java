/*
 * Connects an InviteContactFragment to its inflated view tree. The constructor looks up four
 * required views by id, casts them into the fragment's fields, and attaches click listeners to
 * three of them that call the matching fragment methods. The three clickable views are kept so
 * that unbind can detach their listeners and clear every field, after which the binding cannot be
 * used again.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class InviteContactFragment_ViewBinding<T extends InviteContactFragment> implements
        Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared.
     */
    protected T target;

    private View fbInviteView;

    private View gpInviteView;

    private View usermailTextView;

    public InviteContactFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming this field and method if the layout has no view with this
        // id; castView fails the same way if the view is not a LinearLayout.
        view = Utils.findRequiredView(source, R.id.fbInvite, "field 'fbInvite' and method 'inviteUsersByFacebook'");
        target.fbInvite = Utils.castView(view, R.id.fbInvite, "field 'fbInvite'", LinearLayout.class);
        fbInviteView = view;
        // The debouncing listener filters rapid repeated clicks, so a double tap does not start
        // two invite flows.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.inviteUsersByFacebook();
            }
        });

        view = Utils.findRequiredView(source, R.id.GPInvite, "field 'gpInvite' and method 'inviteUsersByGoogle'");
        target.gpInvite = Utils.castView(view, R.id.GPInvite, "field 'gpInvite'", LinearLayout.class);
        gpInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.inviteUsersByGoogle();
            }
        });

        view = Utils.findRequiredView(source, R.id.usermailText, "field 'usermailText' and method 'clickUsermailText'");
        target.usermailText = Utils.castView(view, R.id.usermailText, "field 'usermailText'", TextView.class);
        usermailTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.clickUsermailText();
            }
        });

        // The edit field gets no listener here; its editor-action listener is set in the
        // fragment's onCreateView.
        target.usermaileditText = Utils.findRequiredViewAsType(source, R.id.usermailEdittext, "field 'usermaileditText'", EditText.class);
    }

    @Override
    public void unbind() {
        InviteContactFragment target = this.target;
        // A second unbind throws, because the target is set to null at the end of the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.fbInvite = null;
        target.gpInvite = null;
        target.usermailText = null;
        target.usermaileditText = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment.
        fbInviteView.setOnClickListener(null);
        fbInviteView = null;

        gpInviteView.setOnClickListener(null);
        gpInviteView = null;

        usermailTextView.setOnClickListener(null);
        usermailTextView = null;


        this.target = null;
    }
}
