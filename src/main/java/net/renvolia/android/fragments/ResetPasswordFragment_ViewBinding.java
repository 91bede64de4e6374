/*
 * Wires the reset-password layout into ResetPasswordFragment, storing views in its fields and
 * routing clicks to its handlers, and implements ButterKnife's Unbinder. The constructor keeps
 * each view that received a listener so unbind can detach those listeners, null every field and
 * then null target, making a second unbind throw.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class ResetPasswordFragment_ViewBinding<T extends ResetPasswordFragment> implements Unbinder
{
    protected T target;

    /**
     * Each private View field keeps a view with a click listener so unbind can remove it; views
     * without listeners are not kept here.
     */
    private View enterPwdTxtView;

    private View confirmPwdTxtView;

    private View saveBtnView;

    private View passQuestionView;

    public ResetPasswordFragment_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException with this description if the id is
        // absent, so a layout lacking any bound view fails at binding time.
        view = Utils.findRequiredView(source, R.id.enterPwdTxt, "field 'enterPwdTxt' and method 'enterEmailTextClick'");
        target.enterPwdTxt = Utils.castView(view, R.id.enterPwdTxt, "field 'enterPwdTxt'", EditText.class);
        enterPwdTxtView = view;
        // Clicks are debounced, so rapid repeated taps reach the handler once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.enterEmailTextClick();
            }
        });
        target.errorEnterPwdTxt = Utils.findRequiredViewAsType(source, R.id.errorEnterPwdTxt, "field 'errorEnterPwdTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirmPwdTxt, "field 'confirmPwdEdt' and method 'confirmEmailTextClick'");
        target.confirmPwdEdt = Utils.castView(view, R.id.confirmPwdTxt, "field 'confirmPwdEdt'", EditText.class);
        confirmPwdTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.confirmEmailTextClick();
            }
        });
        target.errorConfirmPwdTxt = Utils.findRequiredViewAsType(source, R.id.errorConfirmPwdTxt, "field 'errorConfirmPwdTxt'", TextView.class);
        target.txtPassword2 = Utils.findRequiredViewAsType(source, R.id.pwdTxt2, "field 'txtPassword2'", TextView.class);
        target.passProgressBar = Utils.findRequiredViewAsType(source, R.id.passProgress, "field 'passProgressBar'", ProgressBar.class);
        // saveBtn and passQuestion are bound only as click sources; the fragment has no fields for
        // them.
        view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveBtn'");
        saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.saveBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.passQuestion, "method 'showPassHelp'");
        passQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.showPassHelp();
            }
        });
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // Checked before anything else so a repeated call fails with a clear message instead of a
        // NullPointerException on the nulled view references.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.enterPwdTxt = null;
        target.errorEnterPwdTxt = null;
        target.confirmPwdEdt = null;
        target.errorConfirmPwdTxt = null;
        target.txtPassword2 = null;
        target.passProgressBar = null;

        // Detaching the listeners drops their captured reference to the fragment.
        enterPwdTxtView.setOnClickListener(null);
        enterPwdTxtView = null;
        confirmPwdTxtView.setOnClickListener(null);
        confirmPwdTxtView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
        passQuestionView.setOnClickListener(null);
        passQuestionView = null;
        this.target = null;
    }
}
