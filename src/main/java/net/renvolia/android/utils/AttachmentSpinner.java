/*
 * Spinner that tracks whether its dropdown is open and notifies a listener: a click marks it open
 * and reports onSpinnerOpened, and a later return of window focus while open marks it closed
 * through dismissDropDown.
 */
package net.renvolia.android.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

public class AttachmentSpinner extends AppCompatSpinner {

	public interface SpinnerEventsListener {
		public void onSpinnerOpened(Spinner spinner);

		public void onSpinnerClosed(Spinner spinner);
	}

	private SpinnerEventsListener spinnerEventsListener;

	private boolean opened = false;

	public AttachmentSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AttachmentSpinner(Context context) {
		super(context);
	}

	public AttachmentSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only forwards the position, with the current selected view and id, to the item-selected
	 * listener; the superclass setSelection is not called here, and nothing happens without a
	 * listener.
	 */
	@Override
	public void setSelection(int position) {
		if (getOnItemSelectedListener() != null) {
			getOnItemSelectedListener().onItemSelected(
					this,
					getSelectedView(),
					position,
					getSelectedItemId());
		}
	}

	@Override
	public boolean performClick() {
		// Set before the listener call so onSpinnerOpened already sees isOpened as true.
		opened = true;
		if (spinnerEventsListener != null) {
			spinnerEventsListener.onSpinnerOpened(this);
		}
		return super.performClick();
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener);
	}

	public void setSpinnerEventsListener(SpinnerEventsListener onSpinnerEventsListener) {
		spinnerEventsListener = onSpinnerEventsListener;
	}

	/**
	 * Only clears the flag and notifies; it does not itself close any popup.
	 */
	public void dismissDropDown() {
		opened = false;
		if (spinnerEventsListener != null) {
			spinnerEventsListener.onSpinnerClosed(this);
		}
	}

	public boolean isOpened() {
		return opened;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// regaining focus while open means the dropdown was closed
		if (isOpened() && hasWindowFocus) {
			dismissDropDown();
		}
	}
}
