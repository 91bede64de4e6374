/*
 * Wires the views of RegisterFragment's layout into its fields and routes their touch, click and
 * check events to its methods, implementing ButterKnife's Unbinder. The constructor looks up each
 * view in the given root, stores it on the target fragment, and keeps a private reference to every
 * view that received a listener. unbind later uses those references to detach the listeners and
 * nulls every field, so it is meant to run once after construction; a second call throws.
 */
package net.renvolia.android.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

/**
 * The type parameter lets the same binder serve RegisterFragment or any subclass, since it only
 * touches fields and methods declared on RegisterFragment.
 */
public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder
{
    /**
     * Held until unbind so the listeners and unbind can reach the fragment; set to null at the end
     * of unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Each private View field below keeps a view that has a listener attached, so unbind can
     * remove that listener without looking the view up again.
     */
    private View phoneNumberView;

    private View areaCodeView;

    private View goNextBtnView;

    private View nameEdtView;

    private View edtPasswordView;

    private View rememberPasswordCheckBoxView;

    private View backBtnView;

    private View emailEdtView;

    private View confirmPasswordView;

    private View passQuestionView;

    /**
     * Every lookup uses findRequiredView or findRequiredViewAsType, which throw an
     * IllegalStateException naming the field or method if the id is missing or the view has the
     * wrong type. A layout without any one of these ids therefore fails here rather than later
     * with a null field.
     */
    public RegisterFragment_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // The description string names both the field and the method so a failed lookup says which
        // binding needed this view.
        view = Utils.findRequiredView(source, R.id.phoneNumber, "field 'phoneEdt' and method 'onTouchViews'");
        target.phoneEdt = Utils.castView(view, R.id.phoneNumber, "field 'phoneEdt'", EditText.class);
        phoneNumberView = view;
        // The listener returns whatever onTouchViews returns; returning true consumes the touch,
        // so the EditText itself would not get focus or a cursor from it.
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return target.onTouchViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.areacode, "field 'areaCodeEdt' and method 'fillAreaCode'");
        target.areaCodeEdt = Utils.castView(view, R.id.areacode, "field 'areaCodeEdt'", EditText.class);
        areaCodeView = view;
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Unlike the other touch handlers, fillAreaCode receives the MotionEvent, so it
                // can tell down, move and up actions apart.
                return target.fillAreaCode(event);
            }
        });
        view = Utils.findRequiredView(source, R.id.goNextBtn, "field 'nextBtn' and method 'onNextClick'");
        target.nextBtn = Utils.castView(view, R.id.goNextBtn, "field 'nextBtn'", Button.class);
        goNextBtnView = view;
        // DebouncingOnClickListener drops extra clicks that arrive while a previous one is still
        // pending, so a quick double tap calls onNextClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onNextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.nameEdt, "field 'nameEdt' and method 'onTouchViews'");
        target.nameEdt = Utils.castView(view, R.id.nameEdt, "field 'nameEdt'", EditText.class);
        nameEdtView = view;
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return target.onTouchViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.EdtPassword, "field 'edtPassword' and method 'onTouchViews'");
        target.edtPassword = Utils.castView(view, R.id.EdtPassword, "field 'edtPassword'", EditText.class);
        edtPasswordView = view;
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return target.onTouchViews();
            }
        });
        // Views with no event handler are looked up and cast in one step and get no private
        // reference, because unbind has no listener to remove from them.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.txtPassword = Utils.findRequiredViewAsType(source, R.id.pwdTxt, "field 'txtPassword'", TextView.class);
        target.txtPassword2 = Utils.findRequiredViewAsType(source, R.id.pwdTxt2, "field 'txtPassword2'", TextView.class);
        target.passProgressBar = Utils.findRequiredViewAsType(source, R.id.passProgress, "field 'passProgressBar'", ProgressBar.class);
        target.textWithLink = Utils.findRequiredViewAsType(source, R.id.textWithLink, "field 'textWithLink'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rememberPasswordCheckBox, "field 'rememberPasswordCheckBox' and method 'rememberPasswordCheckBox'");
        target.rememberPasswordCheckBox = Utils.castView(view, R.id.rememberPasswordCheckBox, "field 'rememberPasswordCheckBox'", CheckBox.class);
        // The view is cast to CompoundButton to attach a checked-change listener; the new checked
        // state is not passed on, so rememberPasswordCheckBox must read it from its own field.
        rememberPasswordCheckBoxView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                target.rememberPasswordCheckBox();
            }
        });
        view = Utils.findRequiredView(source, R.id.backBtn, "field 'backButton' and method 'back'");
        target.backButton = Utils.castView(view, R.id.backBtn, "field 'backButton'", ImageButton.class);
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.emailEdt, "field 'emailEdt' and method 'onTouchViews'");
        target.emailEdt = Utils.castView(view, R.id.emailEdt, "field 'emailEdt'", EditText.class);
        emailEdtView = view;
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return target.onTouchViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirmPassword, "field 'confirmPassword' and method 'onTouchViews'");
        target.confirmPassword = Utils.castView(view, R.id.confirmPassword, "field 'confirmPassword'", EditText.class);
        confirmPasswordView = view;
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return target.onTouchViews();
            }
        });
        target.txtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.txtConfirmPwd, "field 'txtConfirmPassword'", TextView.class);
        // Only a click handler is bound here, so the fragment gets no field for this view and
        // unbind does not clear one.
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

    /**
     * Order matters: the check on target comes first so a second call fails before touching the
     * already-nulled view references, which would otherwise throw a NullPointerException.
     */
    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the fields lets the fragment outlive its view hierarchy without holding on to
        // it.
        target.phoneEdt = null;
        target.areaCodeEdt = null;
        target.nextBtn = null;
        target.nameEdt = null;
        target.edtPassword = null;
        target.listView = null;
        target.txtPassword = null;
        target.txtPassword2 = null;
        target.passProgressBar = null;
        target.textWithLink = null;
        target.rememberPasswordCheckBox = null;
        target.backButton = null;
        target.emailEdt = null;
        target.confirmPassword = null;
        target.txtConfirmPassword = null;

        // The anonymous listeners capture target, so detaching them keeps the views from pointing
        // back at the fragment after unbinding.
        phoneNumberView.setOnTouchListener(null);
        phoneNumberView = null;
        areaCodeView.setOnTouchListener(null);
        areaCodeView = null;
        goNextBtnView.setOnClickListener(null);
        goNextBtnView = null;
        nameEdtView.setOnTouchListener(null);
        nameEdtView = null;
        edtPasswordView.setOnTouchListener(null);
        edtPasswordView = null;
        ((CompoundButton) rememberPasswordCheckBoxView).setOnCheckedChangeListener(null);
        rememberPasswordCheckBoxView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        emailEdtView.setOnTouchListener(null);
        emailEdtView = null;
        confirmPasswordView.setOnTouchListener(null);
        confirmPasswordView = null;
        passQuestionView.setOnClickListener(null);
        passQuestionView = null;
        this.target = null;
    }
}
