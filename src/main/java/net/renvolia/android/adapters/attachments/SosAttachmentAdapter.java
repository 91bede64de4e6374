/*
 * Shows a list of attachments as round image thumbnails in a RecyclerView. Each bound row loads
 * the attachment's link through Picasso at 200 by 200 pixels. Tapping a row opens
 * FullImageActivity with that row's link. The holder's click handler reads the adapter's own list
 * and context, so the list must stay in step with the rows on screen.
 */
package net.renvolia.android.adapters.attachments;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.FullImageActivity;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.utils.AppUtils;

import transformations.CircleTransform;

public class SosAttachmentAdapter extends RecyclerView.Adapter<SosAttachmentAdapter.AttachmentHolder> {
    /**
     * May be null, in which case getItemCount reports zero rows and nothing is ever bound.
     */
    private List<Attachment> attachments;

    private Context context;

    public SosAttachmentAdapter(Context context, List<Attachment> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public AttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sos_attachment_card, null);
        return new AttachmentHolder(view);
    }

    @Override
    public void onBindViewHolder(AttachmentHolder holder, int position) {
        String url = attachments.get(position).getLink();

        // A row with a null or empty link hides its image with GONE, so the VISIBLE call in the
        // other branch is needed to show it again when a recycled holder is rebound to a row that
        // has a link.
        if (!TextUtils.isEmpty(url)) {
            holder.imageView.setVisibility(View.VISIBLE);
            // The scale query goes through appendWithoutScale together with the link. Picasso then
            // resizes to 200x200, and onlyScaleDown keeps smaller images from being enlarged; the
            // circle transform takes its size from the button_corner_radius dimension.
            Picasso.with(context)
                    .load(AppUtils.appendWithoutScale(url, "&scale=200x200"))
                    .resize(200, 200)
                    .transform(new CircleTransform(context.getResources().getDimensionPixelSize(R.dimen.button_corner_radius), true))
                    .onlyScaleDown().into(holder.imageView);
        } else holder.imageView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return attachments == null ? 0 : attachments.size();
    }

    public class AttachmentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;

        public AttachmentHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(context, FullImageActivity.class);

            // The link is read again from the list at the holder's current adapter position rather
            // than kept from bind time.
            i.putExtra("link", attachments.get(getAdapterPosition()).getLink());
            context.startActivity(i);
        }
    }
}
