/*
 * Finds the fragment's search field, contact list and progress bar in the inflated view and stores
 * them in its fields. It also wires the add button to addContact. unbind clears those fields and
 * the button's listener, and calling it a second time throws IllegalStateException.
 */
package net.renvolia.android.fragments.contacts;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class ContactsFragment_ViewBinding<T extends ContactsFragment> implements Unbinder {
    protected T target;

    private View addBtnView;

    public ContactsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchEdt'", EditText.class);
        target.contactList = Utils.findRequiredViewAsType(source, R.id.contactList, "field 'contactList'", ExpandableListView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.addBtn, "method 'addContact'");
        addBtnView = view;
        // The debouncing listener ignores repeated taps in quick succession and forwards the rest
        // to addContact.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.addContact();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchEdt = null;
        target.contactList = null;
        target.progress = null;

        addBtnView.setOnClickListener(null);
        addBtnView = null;

        this.target = null;
    }
}
