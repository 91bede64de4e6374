/*
 * Wires the recover-password layout to the fragment. It looks up each required view, assigns the
 * fragment's fields, and routes clicks on both email fields and the reset button to the fragment's
 * handlers. The clicked views are kept so unbind can detach their listeners and drop every
 * reference.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class RecoverPasswordFragment_ViewBinding<T extends RecoverPasswordFragment> implements Unbinder {
	protected T target;

	/**
	 * Held only so unbind can remove the click listeners; the reset button has no matching field
	 * on the fragment.
	 */
	private View viewEnterEmailTxt;
	private View viewConfirmEmailTxt;
	private View viewResetBtn;

	public RecoverPasswordFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws with the quoted description if the id is missing from the
		// layout, so the layout and the fragment must stay in step.
		view = Utils.findRequiredView(source, R.id.enterEmailTxt, "field 'enterEmailTxt' and method 'enterEmailTextClick'");
		target.enterEmailTxt = Utils.castView(view, R.id.enterEmailTxt, "field 'enterEmailTxt'", EditText.class);
		viewEnterEmailTxt = view;
		// DebouncingOnClickListener ignores a click that follows another too closely, so a double
		// tap runs the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.enterEmailTextClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.confirmEmailTxt, "field 'confirmEmailTxt' and method 'confirmEmailTextClick'");
		target.confirmEmailTxt = Utils.castView(view, R.id.confirmEmailTxt, "field 'confirmEmailTxt'", EditText.class);
		viewConfirmEmailTxt = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.confirmEmailTextClick();
			}
		});
		target.errorEnterEmailTxt = Utils.findRequiredViewAsType(source, R.id.errorEnterEmailTxt, "field 'errorEnterEmailTxt'", TextView.class);
		target.errorConfirmEmailTxt = Utils.findRequiredViewAsType(source, R.id.errorConfirmEmailTxt, "field 'errorConfirmEmailTxt'", TextView.class);
		view = Utils.findRequiredView(source, R.id.resetBtn, "method 'resetPassword'");
		viewResetBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.resetPassword();
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// unbind may run only once; a second call throws because target was already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.enterEmailTxt = null;
		target.confirmEmailTxt = null;
		target.errorEnterEmailTxt = null;
		target.errorConfirmEmailTxt = null;

		viewEnterEmailTxt.setOnClickListener(null);
		viewEnterEmailTxt = null;
		viewConfirmEmailTxt.setOnClickListener(null);
		viewConfirmEmailTxt = null;
		viewResetBtn.setOnClickListener(null);
		viewResetBtn = null;

		this.target = null;
	}
}
