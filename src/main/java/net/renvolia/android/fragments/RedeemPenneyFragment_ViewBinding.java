/*
 * Binds the redeem layout's views to the fragment's fields by id, throwing if any required view is
 * missing or of another type, and clears them again in unbind. It sets no click listeners, so it
 * keeps no views of its own.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class RedeemPenneyFragment_ViewBinding<T extends RedeemPenneyFragment> implements Unbinder {
	protected T target;

	/**
	 * Each lookup checks both presence and type, so renaming or retyping a view in the layout
	 * makes creation fail here.
	 */
	public RedeemPenneyFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.penneyField = Utils.findRequiredViewAsType(source, R.id.penneyField, "field 'penneyField'", EditText.class);
		target.spinnerShop = Utils.findRequiredViewAsType(source, R.id.spinnerShop, "field 'spinnerShop'", Spinner.class);
		target.emailField = Utils.findRequiredViewAsType(source, R.id.emailField, "field 'emailField'", EditText.class);
		target.phoneNumberField = Utils.findRequiredViewAsType(source, R.id.phoneNumberField, "field 'phoneNumberField'", EditText.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
		target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
		target.noContentTxt = Utils.findRequiredViewAsType(source, R.id.noContentTxt, "field 'noContentTxt'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// unbind can run only once; a second call throws because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.penneyField = null;
		target.spinnerShop = null;
		target.emailField = null;
		target.phoneNumberField = null;
		target.progressBar = null;
		target.content = null;
		target.noContentTxt = null;

		this.target = null;
	}
}
