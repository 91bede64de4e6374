/*
 * Looks up the three views a CreateGroupFragment needs in its inflated layout and stores them in
 * the fragment's fields, then sets those fields back to null on unbind. The constructor does all
 * the binding at once; unbind can run only once, because it drops the target and a second call
 * throws.
 */
package net.renvolia.android.fragments.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class CreateGroupFragment_ViewBinding<T extends CreateGroupFragment> implements Unbinder {
    protected T target;

    public CreateGroupFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field in the message, if the id is
        // missing from the layout or the view has a different type. Because of that, a layout
        // change fails at bind time rather than leaving a field null.
        target.subjectField = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'subjectField'", EditText.class);
        target.memberList = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'memberList'", RecyclerView.class);
        target.contactList = Utils.findRequiredViewAsType(source, R.id.list, "field 'contactList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.subjectField = null;
        target.memberList = null;
        target.contactList = null;
        this.target = null;
    }
}
