/*
 * Looks up the call-verification views in an inflated layout, stores them in fields of the given
 * fragment, and connects three of them to the fragment's click handlers. The constructor does all
 * the binding in one pass, using Butter Knife's lookup helpers, which throw if a required id is
 * missing or the view has the wrong type. Each clickable view is also kept in a private field so
 * that unbind can detach its listener later. unbind reverses the work and can succeed only once
 * per binding.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class CallVerificationFragment_ViewBinding<T extends CallVerificationFragment> implements Unbinder {
    /**
     * The fragment being filled in. unbind sets it to null, and that null is how a repeated unbind
     * call is detected.
     */
    protected T target;
    /**
     * sendSmsCodeView, requestNewCodeView and secretCodeQuestionView are held only so unbind can
     * remove their click listeners.
     */
    private View sendSmsCodeView;
    private View requestNewCodeView;
    private View secretCodeQuestionView;

    public CallVerificationFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // This one lookup serves both the btnSendSmsCode field and the click handler. The
        // description string only appears in the exception message if the view is absent.
        View view = Utils.findRequiredView(source, R.id.btnSendSMSCode, "field 'btnSendSmsCode' and method 'onBtnSendSMSCodeClick'");
        target.btnSendSmsCode = (Button) Utils.castView(view, R.id.btnSendSMSCode, "field 'btnSendSmsCode'", Button.class);
        this.sendSmsCodeView = view;
        // The debouncing listener drops a click that arrives before a previous debounced click has
        // been released, so a quick double tap reaches onBtnSendSMSCodeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnSendSMSCodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRequestNewCode, "field 'btnRequestNewCode' and method 'requestNewCode'");
        target.btnRequestNewCode = (Button) Utils.castView(view, R.id.btnRequestNewCode, "field 'btnRequestNewCode'", Button.class);
        this.requestNewCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.requestNewCode();
            }
        });
        // Views with no click handler need only the typed lookup, and are not kept in this class.
        target.requestCodeTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.requestText, "field 'requestCodeTxt'", TextView.class);
        target.codeEdt = (EditText) Utils.findRequiredViewAsType(source, R.id.codeEdt, "field 'codeEdt'", EditText.class);
        // codeEdt through codeEdt6 are six separate EditText fields, each with its own id, all
        // bound in the same way.
        target.codeEdt2 = (EditText) Utils.findRequiredViewAsType(source, R.id.codeEdt2, "field 'codeEdt2'", EditText.class);
        target.codeEdt3 = (EditText) Utils.findRequiredViewAsType(source, R.id.codeEdt3, "field 'codeEdt3'", EditText.class);
        target.codeEdt4 = (EditText) Utils.findRequiredViewAsType(source, R.id.codeEdt4, "field 'codeEdt4'", EditText.class);
        target.codeEdt5 = (EditText) Utils.findRequiredViewAsType(source, R.id.codeEdt5, "field 'codeEdt5'", EditText.class);
        target.codeEdt6 = (EditText) Utils.findRequiredViewAsType(source, R.id.codeEdt6, "field 'codeEdt6'", EditText.class);
        target.textAboutVerification = (TextView) Utils.findRequiredViewAsType(source, R.id.text_about_verification, "field 'textAboutVerification'", TextView.class);
        target.timerTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.timerTxt, "field 'timerTxt'", TextView.class);
        target.lnlSmsCode = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.lnlSmsCode, "field 'lnlSmsCode'", LinearLayout.class);
        // checkCode is kept as a plain View, so no cast is done and any view type with this id is
        // accepted.
        target.checkCode = Utils.findRequiredView(source, R.id.checkCode, "field 'checkCode'");
        target.secretCodeField = (EditText) Utils.findRequiredViewAsType(source, R.id.secretCodeField, "field 'secretCodeField'", EditText.class);
        target.rlSecretCode = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rlSecretCode, "field 'rlSecretCode'", RelativeLayout.class);
        // secretCodeQuestion gets a click handler but no fragment field, so this binding holds the
        // only reference to it.
        view = Utils.findRequiredView(source, R.id.secretCodeQuestion, "method 'secretCodeQuestionClick'");
        this.secretCodeQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.secretCodeQuestionClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, and a second call throws instead of touching
        // cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the fragment's fields stops it from holding views from a layout that is being
        // torn down.
        target.btnSendSmsCode = null;
        target.btnRequestNewCode = null;
        target.requestCodeTxt = null;
        target.codeEdt = null;
        target.codeEdt2 = null;
        target.codeEdt3 = null;
        target.codeEdt4 = null;
        target.codeEdt5 = null;
        target.codeEdt6 = null;
        target.textAboutVerification = null;
        target.timerTxt = null;
        target.lnlSmsCode = null;
        target.checkCode = null;
        target.secretCodeField = null;
        target.rlSecretCode = null;
        // Listeners are detached before the references are dropped, so these views can no longer
        // call into the fragment.
        this.sendSmsCodeView.setOnClickListener(null);
        this.sendSmsCodeView = null;
        this.requestNewCodeView.setOnClickListener(null);
        this.requestNewCodeView = null;
        this.secretCodeQuestionView.setOnClickListener(null);
        this.secretCodeQuestionView = null;
        // Cleared last; from here on, any further unbind call throws.
        this.target = null;
    }
}
