/*
 * Shows attachment images in a RecyclerView, each row a code-built FrameLayout holding an image
 * that Picasso loads from the attachment link. When the adapter is editable, a delete button is
 * pinned to the top-end corner of each row. Pressing it removes the attachment from the list given
 * to the constructor, tells the RecyclerView, and then hands the removed item to the CardListener,
 * so the caller's list and the callback stay in step.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.renvolia.android.listeners.CardListener;
import net.renvolia.android.restservices.models.Attachment;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied: removals made here also change the caller's list.
     */
    private final ArrayList<Attachment> attachments;
    private final boolean editable;
    private final CardListener callback;

    public AttachmentAdapter(Context context, ArrayList<Attachment> attachments, boolean editable, CardListener callback) {
        this.context = context;
        this.attachments = attachments;
        this.editable = editable;
        this.callback = callback;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout itemView = new FrameLayout(context);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        itemView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageButton removeButton = new ImageButton(context);
        removeButton.setImageResource(android.R.drawable.ic_menu_delete);
        // Visibility is fixed once, when the holder is created, because editable never changes
        // after construction.
        removeButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        itemView.addView(removeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return new AttachmentViewHolder(itemView, imageView, removeButton);
    }

    @Override
    public void onBindViewHolder(final AttachmentViewHolder holder, int position) {
        Picasso.with(context).load(attachments.get(position).getLink()).into(holder.imageView);
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of being captured from
                // onBindViewHolder, because earlier removals shift later rows without rebinding
                // them. NO_POSITION, returned while the row is being removed or laid out, is
                // ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    Attachment removed = attachments.remove(adapterPosition);
                    // Comes after the list removal so the item count the RecyclerView sees already
                    // matches the change.
                    notifyItemRemoved(adapterPosition);
                    if (callback != null) {
                        callback.onAttachmentRemoved(removed);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return attachments != null ? attachments.size() : 0;
    }

    static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final ImageButton removeButton;

        AttachmentViewHolder(View itemView, ImageView imageView, ImageButton removeButton) {
            super(itemView);
            this.imageView = imageView;
            this.removeButton = removeButton;
        }
    }
}
