/*
 * Shows a read-only preview of one sponsored post passed in under "sponsored_post". onCreateView
 * binds the views, hides the post menu and wires the "view all" button that expands the text.
 * bindPost fills the views from the post and hides the comment controls. The author avatar and
 * image attachments are loaded with Picasso, while text, time, likes and views are filled by
 * AttachmentViews.
 */
package net.renvolia.android.fragments.sponsoredAds;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import transformations.CircleTransform;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.SponsoredPost;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.AttachmentViews;
import net.renvolia.android.utils.CardUtils;

public class SponsoredPostPreviewFragment extends BaseFragment {

    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.timePost)
    TextView timePost;
    @BindView(R.id.image_attachments)
    LinearLayout attachmentsPost;
    @BindView(R.id.likesCount)
    TextView likesCount;
    @BindView(R.id.textPost)
    ExpandableTextView textPost;
    @BindView(R.id.commentBtn)
    Button commentBtn;
    @BindView(R.id.likeBtn)
    ImageButton likeBtn;
    @BindView(R.id.footer)
    RelativeLayout footer;
    @BindView(R.id.commentLabel)
    TextView commentLabel;
    @BindView(R.id.viewsN)
    TextView viewsNumber;
    @BindView(R.id.imageSeen)
    ImageView imageSeen;
    @BindView(R.id.viewAllBtn)
    TextView viewAllBtn;

    /**
     * Set from the arguments in onCreateView; bindPost reads it.
     */
    private SponsoredPost post;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsored_ads, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        Bundle extras = getArguments();
        if (extras != null) {
            post = extras.getParcelable("sponsored_post");
            // The views are filled only when arguments were supplied; without them the layout
            // stays as inflated.
            bindPost();
        }
        ImageButton postMenuIcon = (ImageButton) view.findViewById(R.id.post_menu_icon);
        // The menu icon may be absent from this layout, so it is hidden only when found.
        if (postMenuIcon != null)
            postMenuIcon.setVisibility(View.GONE);
        onHistoryChanged();
        return view;
    }

    private void onHistoryChanged() {
        viewAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding happens once: after the first click the button is gone, and a click
                // while the text is already expanded does nothing.
                if (!textPost.isExpanded()) {
                    textPost.expand();
                    viewAllBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindPost() {
        footer.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.baby_blue_shadow));
        // The comment button and its label are hidden in the preview.
        commentBtn.setVisibility(View.GONE);
        commentLabel.setVisibility(View.GONE);
        FragmentActivity activity = getActivity();
        AttachmentViews.bindPostViews(activity, textPost, timePost, likeBtn, likesCount, viewsNumber, imageSeen, post);
        CardUtils.setupExpandableText(textPost, viewAllBtn);
        if (post.getAuthorAvatar() != null) {
            Picasso.with(getContext())
                    .load(AppUtils.appendWithoutScale(post.getAuthorAvatar().getLink(), "&scale=200x200"))
                    .resize(100, 100)
                    .centerCrop()
                    .placeholder(R.drawable.default_avatar)
                    .transform(new CircleTransform())
                    .into(userAvatar);
        } else {
            userAvatar.setImageResource(R.drawable.default_avatar);
        }

        userName.setText(post.getAuthorName());
        // A null or empty attachment list hides the container.
        if (post.getAttachments() != null && post.getAttachments().size() > 0) {
            Picasso picasso = Picasso.with(getContext());
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            attachmentsPost.setVisibility(View.VISIBLE);

            for (Attachment attachment : post.getAttachments()) {
                String fileType = attachment.getType();

                // Attachments with a null or empty type are skipped.
                if (!TextUtils.isEmpty(fileType)) {
                    String linkUrl = attachment.getFilename();

                    if (fileType.equals("*/*")) {
                        AttachmentViews.addFileAttachment(inflater, null, attachmentsPost, attachment, linkUrl, false, getContext());
                    } else if (fileType.contains("image")) {
                        AttachmentViews.addImageAttachment(inflater, activity, null, picasso, attachmentsPost, attachment, false);
                    }
                }
            }
        } else {
            attachmentsPost.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity activity = getActivity();
        if (activity instanceof BotActivity) {
            ActionBar actionBar = ((BotActivity) activity).getSupportActionBar();
            if (actionBar != null)
                actionBar.setSubtitle(R.string.preview);
        }
    }
}
