/*
 * Lists community posts as selectable cards for sharing, each with a checkbox that adds the post
 * to, or removes it from, a selection list. Binding fills the shared header through
 * AttachmentViews. It rebuilds the image and link attachment containers and hides the card
 * elements not used in this mode. The selection survives recycling because the checkbox state is
 * restored from selectedPosts on each bind. copySelectedPosts turns the selection into new post
 * objects carrying only attachments, links and text.
 */
package net.renvolia.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.models.PollAndEventHolder;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.utils.AttachmentViews;
import net.renvolia.android.utils.CardUtils;

public class PostsFacebookAdapter extends RecyclerView.Adapter<PostsFacebookAdapter.ViewHolder> {
    private android.support.v4.app.FragmentActivity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference; addPosts appends to this same list.
     */
    private List<CommunityPost> posts;
    /**
     * Receives the copies made by copySelectedPosts; nothing in this adapter empties it.
     */
    private List<CommunityPost> resultPosts = new ArrayList<>();
    /**
     * Posts whose checkbox is checked, matched through contains and remove, so the posts' equals
     * decides identity.
     */
    private List<CommunityPost> selectedPosts = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkBox)
        CheckBox checkBox;
        @BindView(R.id.commentBtn)
        Button commentBtn;
        @BindView(R.id.fb_label)
        ImageView fbLabel;
        @BindView(R.id.footer)
        RelativeLayout footer;
        @BindView(R.id.likeBtn)
        ImageButton likeBtn;
        @BindView(R.id.likesCount)
        TextView likesCount;
        private LinearLayout linkAttachments;
        private LinearLayout imageAttachments;
        private ImageView imagePost;
        private ImageView imageSeen;
        @BindView(R.id.subtitle)
        TextView subTitle;
        @BindView(R.id.textPost)
        ExpandableTextView textPost;
        @BindView(R.id.timePost)
        TextView timePost;
        @BindView(R.id.userAvatar)
        ImageView userAvatar;
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.viewAllBtn)
        TextView viewAllBtn;

        private TextView viewsCount;
        private PollAndEventHolder pollHolder;
        private ImageView pinnedIcon;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.textPost.setVisibility(0);
            this.commentBtn.setVisibility(0);
            this.pollHolder = new PollAndEventHolder();
            this.pollHolder.pollLayout = (LinearLayout) v.findViewById(R.id.pollLayout);

            this.linkAttachments = (LinearLayout) v.findViewById(R.id.link_attachments);
            this.imageAttachments = (LinearLayout) v.findViewById(R.id.image_attachments);

            this.imagePost = (ImageView) v.findViewById(R.id.imagePost);
            this.imagePost.setVisibility(8);

            this.viewsCount = (TextView) v.findViewById(R.id.viewsN);
            this.viewsCount.setVisibility(8);
            this.imageSeen = (ImageView) v.findViewById(R.id.imageSeen);
            this.imageSeen.setVisibility(8);
            this.likeBtn.setTag(Boolean.valueOf(false));
            this.pinnedIcon = (ImageView) v.findViewById(R.id.pinned);
            this.likeBtn.setTag(Boolean.valueOf(false));
        }
    }

    public PostsFacebookAdapter(android.support.v4.app.FragmentActivity activity, List<CommunityPost> posts) {
        this.activity = activity;
        this.posts = posts;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; this inflater is
        // passed on to AttachmentViews for attachment views.
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.post_card_share_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every row shows the source label and hides the footer.
        holder.fbLabel.setVisibility(0);
        holder.footer.setVisibility(8);


        final CommunityPost post = this.posts.get(position);
        AttachmentViews.bindPostHeader(this.activity, holder.userAvatar, holder.textPost, holder.userName, holder.timePost, holder.likesCount, holder.commentBtn, post);
        CardUtils.setupExpandableText(holder.textPost, holder.viewAllBtn);
        // Views are removed before new ones are added because a recycled holder still holds the
        // previous post's attachments. Only attachments whose type contains "image" are added.
        if (post.getAttachments() == null || post.getAttachments().size() <= 0) {
            holder.imageAttachments.removeAllViews();
            holder.imageAttachments.setVisibility(8);
        } else {
            com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.with(this.activity);
            holder.imageAttachments.setVisibility(0);
            holder.imageAttachments.removeAllViews();
            for (Attachment attachment : post.getAttachments()) {
                String type = attachment.getType();
                if (!TextUtils.isEmpty(type) && type.contains("image")) {
                    AttachmentViews.bindImageAttachment(this.inflater, this.activity, null, picasso, holder.imageAttachments, attachment, false);
                }
            }
        }
        // With no links, or no inflater, the container is only hidden and its old children stay.
        if (post.getLinks() == null || post.getLinks().size() <= 0 || this.inflater == null) {
            holder.linkAttachments.setVisibility(8);
        } else {
            holder.linkAttachments.removeAllViews();
            holder.linkAttachments.setVisibility(0);
            AttachmentViews.bindLinkAttachments(this.activity, this.inflater, null, holder.linkAttachments, post.getLinks());
        }
        holder.subTitle.setVisibility(8);
        holder.pinnedIcon.setVisibility(8);
        holder.pollHolder.pollLayout.setVisibility(8);
        holder.imageSeen.setVisibility(8);
        holder.viewsCount.setVisibility(8);
        // The like button is shown but can't be clicked in this list.
        holder.likeBtn.setClickable(false);
        // The listener is replaced before setChecked runs below. Otherwise a recycled holder's old
        // listener would fire for the previous post and change its selection.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The contains check keeps a post from being added twice.
                    if (!PostsFacebookAdapter.this.selectedPosts.contains(post)) {
                        PostsFacebookAdapter.this.selectedPosts.add(post);
                    }
                } else if (PostsFacebookAdapter.this.selectedPosts.contains(post)) {
                    PostsFacebookAdapter.this.selectedPosts.remove(post);
                }
            }
        });
        // This call also fires the new listener, which only repeats the current state for this
        // post.
        if (this.selectedPosts.contains(post)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return this.posts != null ? this.posts.size() : 0;
    }

    public void addPosts(List<CommunityPost> values) {
        // For example, with 20 posts and 10 new values the call is notifyItemRangeInserted(20,
        // 10); a null or empty list notifies nothing.
        int previousDataSize = getItemCount();
        if (!(values == null || values.isEmpty())) {
            appendPosts(values);
        }
        int currentDataSize = getItemCount();
        if (currentDataSize - previousDataSize > 0) {
            notifyItemRangeInserted(previousDataSize, currentDataSize - previousDataSize);
        }
    }

    private void appendPosts(List<CommunityPost> values) {
        this.posts.addAll(values);
    }

    /**
     * Copies follow the order in which posts were selected and are appended to resultPosts, which
     * is returned itself rather than a new list.
     */
    public List<CommunityPost> copySelectedPosts() {
        for (CommunityPost post : this.selectedPosts) {
            this.resultPosts.add(copyPost(post));
        }
        return this.resultPosts;
    }

    private CommunityPost copyPost(CommunityPost post) {
        // Only attachments, links and text are carried over; every other field keeps what a new
        // CommunityPost has, and null attachment or link lists are not set.
        CommunityPost copyPost = new CommunityPost();
        List<Attachment> orig = post.getAttachments();
        if (orig != null) {
            copyPost.setAttachments(orig);
        }
        List<Link> links = post.getLinks();
        if (links != null) {
            copyPost.setLinks(links);
        }
        copyPost.setText(post.getText());
        return copyPost;
    }
}
