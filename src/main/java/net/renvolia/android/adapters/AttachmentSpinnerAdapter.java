/*
 * Supplies spinner rows that each show an icon and a label for one attachment menu item. The same
 * row layout serves both the closed spinner and its dropdown. getView inflates a row only when no
 * recycled view is offered, and keeps the row's child views in a holder stored as the view's tag.
 * It then fills the row from the list entry at that position.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.models.AttachmentMenuItem;

public class AttachmentSpinnerAdapter extends ArrayAdapter<AttachmentMenuItem> {

    /**
     * Holds the list passed to the constructor; getView reads the icon and label from it by
     * position.
     */
    private List<AttachmentMenuItem> attachments;
    private LayoutInflater inflater;

    public AttachmentSpinnerAdapter(final android.support.v4.app.FragmentActivity context, final List<AttachmentMenuItem> objects) {
        super(context, R.layout.attachment_spinner_row, objects);

        this.attachments = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, final View providedView, final ViewGroup parent) {
        View rowView = providedView;
        AttachmentViewHolder viewHolder;

        // A null view means there is nothing to recycle, so a row is inflated and its holder
        // attached as the tag.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.attachment_spinner_row, parent, false);
            viewHolder = new AttachmentViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            // Recycled rows come from the branch above, so their tag is always an
            // AttachmentViewHolder.
            viewHolder = (AttachmentViewHolder) rowView.getTag();
        }

        viewHolder.iconView.setImageResource(attachments.get(position).getImageId());
        viewHolder.labelView.setText(attachments.get(position).getLabel());

        return rowView;
    }

    /**
     * Delegates so that dropdown entries look the same as the selected row.
     */
    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    /**
     * Caches the two child views so findViewById runs once per inflated row, not on every bind.
     */
    static class AttachmentViewHolder {
        ImageView iconView;
        TextView labelView;

        public AttachmentViewHolder(final View view) {
            iconView = (ImageView) view.findViewById(R.id.attachmentImage);
            labelView = (TextView) view.findViewById(R.id.attachmentLabel);
        }
    }
}
