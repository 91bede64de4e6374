/*
 * Binds the rows of a search Cursor to list items, showing the text from the cursor's second
 * column after passing it through EmoticonsManager.buildChatSpannable.
 */
package net.renvolia.android.adapters.community2;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.renvolia.android.R;
import net.renvolia.android.managers.EmoticonsManager;

public class SearchCursorAdapter extends CursorAdapter {

    private LayoutInflater inflater;

    public SearchCursorAdapter(Context context, Cursor cursor) {
        // Flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, so the adapter watches the
        // cursor for content changes.
        super(context, cursor, 2);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.list_item_general_search, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.name_search)).setText(EmoticonsManager.buildChatSpannable(cursor.getString(1), context, 50, 50));
    }
}
