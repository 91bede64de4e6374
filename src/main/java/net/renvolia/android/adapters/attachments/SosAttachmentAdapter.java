package net.renvolia.android.adapters.attachments;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.c.b.t;

import transforms.CircleTransform;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.FullImageActivity;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.utils.AppUtils;

public class SosAttachmentAdapter extends RecyclerView.Adapter<SosAttachmentAdapter.AttachmentHolder> {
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

        if (!TextUtils.isEmpty(url)) {
            holder.imageView.setVisibility(View.VISIBLE);
            t.a(context)
                    .a(AppUtils.appendWithoutScale(url, "&scale=200x200"))
                    .a(200, 200)
                    .a(new CircleTransform(context.getResources().getDimensionPixelSize(R.dimen.button_corner_radius), true))
                    .b().a(holder.imageView);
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

            i.putExtra("link", attachments.get(e()).getLink());
            context.startActivity(i);
        }
    }
}
