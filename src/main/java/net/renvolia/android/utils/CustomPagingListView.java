/*
 * Paging list view whose drawing catches and logs any IndexOutOfBoundsException thrown by the
 * superclass draw.
 */
package net.renvolia.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.paging.listview.PagingListView;

public class CustomPagingListView extends PagingListView {

	public CustomPagingListView(Context context) {
		super(context);
	}

	public CustomPagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomPagingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// If the exception is thrown partway, the remaining children are not drawn in that pass,
		// but the view survives to draw again.
		try {

			super.dispatchDraw(canvas);
		} catch (IndexOutOfBoundsException e) {

			Logger.e("CustomPagingListVIew", "ignored exception:"+e.toString());
		}
	}
}
