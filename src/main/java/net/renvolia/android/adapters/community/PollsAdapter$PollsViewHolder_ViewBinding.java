/*
 * Butter Knife binding for PollsViewHolder. The constructor finds the four bound views in the
 * source view by id and assigns them to the holder's fields. unbind clears those fields and the
 * stored holder, so a second unbind fails.
 */
package net.renvolia.android.adapters.community;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import net.renvolia.android.R;

public class PollsAdapter$PollsViewHolder_ViewBinding<T extends PollsAdapter.PollsViewHolder> implements Unbinder {
    protected T target;

    public PollsAdapter$PollsViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an IllegalStateException that uses the quoted field
        // description when the id is absent or the view has another type.
        target.submitBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.submitBtn, "field 'submitBtn'", Button.class);
        target.questionRadioGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.questionGroup, "field 'questionRadioGroup'", RadioGroup.class);
        target.resultsLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.resultsLayout, "field 'resultsLayout'", LinearLayout.class);
        target.questionTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.questionTxt, "field 'questionTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran, so a repeated call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.submitBtn = null;
        target.questionRadioGroup = null;
        target.resultsLayout = null;
        target.questionTxt = null;
        this.target = null;
    }
}
