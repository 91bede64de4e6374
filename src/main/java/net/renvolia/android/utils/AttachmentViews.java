/*
 * Static helpers that bind post, comment and attachment data to Android views. Attachments are
 * sorted by their type string into image, audio and file kinds. Images go into a grid or a
 * full-width view loaded through Picasso. Files and audio become one-line text rows that open the
 * link or play it through the SoundFragment. Many public methods only forward to another, so
 * several names reach the same code. Editable views get long-click removal only when the fragment
 * is a CardListener, and like toggles change the model in place before the views are refreshed.
 */
package net.renvolia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.fragments.SoundFragment;
import net.renvolia.android.fragments.YouTubePlayerFragment;
import net.renvolia.android.listeners.Card;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.listeners.CardListener;
import net.renvolia.android.models.ImageSize;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Comment;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.Post;
import net.renvolia.android.restservices.models.SponsoredPost;
import net.renvolia.android.restservices.models.Sticker;

import transformations.CircleTransform;

public final class AttachmentViews {

    /**
     * Attachment kinds returned by getAttachmentType; anything that is neither an image nor audio
     * counts as a file.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_FILE = 1;
    public static final int TYPE_AUDIO = 2;

    /**
     * Prefix that marks a card's text as an encoded location, which is split on semicolons into
     * the prefix, latitude and longitude.
     */
    private static final String LOCATION_PREFIX = "[Location];";
    /**
     * Upper limit on grid columns; with fewer images than this, there is one column per image.
     */
    private static final int GRID_COLUMNS = 3;

    private AttachmentViews() {
    }

    public static int getAttachmentType(Attachment attachment) {
        // A null type becomes empty and so falls through to TYPE_FILE. Matching is a lowercase
        // substring test, so image/png and IMAGE/JPEG both give TYPE_IMAGE, and a type containing
        // both words counts as an image because that test runs first.
        String type = attachment.getType() != null ? attachment.getType().toLowerCase() : "";
        if (type.contains("image")) {
            return TYPE_IMAGE;
        }
        return type.contains("audio") ? TYPE_AUDIO : TYPE_FILE;
    }

    public static int getMediaType(Attachment attachment) {
        return getAttachmentType(attachment);
    }

    public static void applyLinks(Card card, List<Link> links) {
        // The card gets its own copy of the list, so later changes to links don't reach it, and a
        // null list becomes an empty list.
        card.setLinks(links != null ? new ArrayList<Link>(links) : new ArrayList<Link>());
    }

    public static void prepare(SponsoredPost post) {
        // Collects the ids of the post's attachments into its atts list and skips attachments
        // without an id; a post with no attachments ends up with an empty list.
        List<Long> ids = new ArrayList<Long>();
        if (post.getAttachments() != null) {
            for (Attachment attachment : post.getAttachments()) {
                if (attachment.getId() != null) {
                    ids.add(Long.valueOf(attachment.getId()));
                }
            }
        }
        post.setAtts(ids);
    }

    public static void setPrefixedTagText(Fragment fragment, TextView view, String text, int boldLength) {
        Spannable spannable = new SpannableString(text);
        // Bolds the last boldLength characters, with the start clamped at 0, so a boldLength
        // longer than the text bolds all of it. For "Hello #tag" with 4, it bolds "#tag".
        int start = Math.max(0, text.length() - boldLength);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
        view.setVisibility(View.VISIBLE);
    }

    public static void updateCommentLike(Context context, Comment comment, TextView likesCount, View likeButton) {
        // Toggles the like and moves the count by one in the matching direction; a null count
        // counts as 0, and the result never drops below 0. With 5 likes and not yet liked, the
        // comment becomes liked with 6; with 0 likes and already liked, it becomes unliked with 0,
        // not -1.
        boolean liked = !comment.isLiked();
        long likes = (comment.getLikes() != null ? comment.getLikes() : 0) + (liked ? 1 : -1);
        comment.setLiked(liked);
        comment.setLikes(Math.max(0, likes));
        showLikes(likesCount, likeButton, comment.getLikes(), liked);
    }

    public static void updatePostLike(Post post, RecyclerView.Adapter adapter) {
        boolean liked = !post.isLiked();
        long likes = (post.getLikes() != null ? post.getLikes() : 0) + (liked ? 1 : -1);
        post.setLiked(liked);
        post.setLikes(Math.max(0, likes));
        // Redraws every row, because the method is not given the post's position in the adapter.
        adapter.notifyDataSetChanged();
    }

    public static void showImageGrid(Context context, List<Attachment> images, GridLayout grid, int width) {
        // Old children are removed first, so binding a reused grid again doesn't stack images.
        grid.removeAllViews();
        if (images == null || images.isEmpty()) {
            grid.setVisibility(View.GONE);
            return;
        }
        // Each cell is the width split among the columns. With 2 images and a width of 600, the
        // cells are 300 square; with 5 images, there are 3 columns of 200. Integer division drops
        // any leftover pixels.
        int columns = Math.min(images.size(), GRID_COLUMNS);
        int size = width / columns;
        grid.setColumnCount(columns);
        grid.setVisibility(View.VISIBLE);
        for (Attachment image : images) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            grid.addView(view);
            // An image without a link still gets an empty cell in the grid.
            if (!TextUtils.isEmpty(image.getLink())) {
                Picasso.with(context).load(image.getLink()).resize(size, size).centerCrop().into(view);
            }
        }
    }

    public static void fillImageGrid(Context context, List<Attachment> images, GridLayout grid, int width) {
        showImageGrid(context, images, grid, width);
    }

    public static void showFileAttachments(Activity activity, SoundFragment fragment, LinearLayout fileLayout,
                                           LinearLayout audioLayout, List<Attachment> attachments, boolean editable) {
        // Both layouts are cleared, then each is shown only if at least one row was added. Image
        // attachments are skipped here, so a list of only images hides both layouts.
        fileLayout.removeAllViews();
        audioLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (attachments != null) {
            for (Attachment attachment : attachments) {
                int type = getAttachmentType(attachment);
                if (type == TYPE_FILE) {
                    addFileAttachment(inflater, fragment, fileLayout, attachment, attachment.getFilename(), editable, activity);
                } else if (type == TYPE_AUDIO) {
                    addAudioAttachment(inflater, fragment, audioLayout, attachment, attachment.getFilename(), editable);
                }
            }
        }
        fileLayout.setVisibility(fileLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        audioLayout.setVisibility(audioLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public static void bindFileAttachments(Activity activity, SoundFragment fragment, LinearLayout fileLayout,
                                           LinearLayout audioLayout, List<Attachment> attachments, boolean editable) {
        showFileAttachments(activity, fragment, fileLayout, audioLayout, attachments, editable);
    }

    public static void addFileAttachment(LayoutInflater inflater, SoundFragment fragment, LinearLayout layout,
                                         final Attachment attachment, String filename, boolean editable, final Context context) {
        // The filename argument is used instead of the attachment's own name whenever it is not
        // null.
        TextView view = itemText(layout, filename != null ? filename : attachment.getFilename(), android.R.drawable.ic_menu_save);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes through openUrl, which does nothing for an empty link.
                openUrl(v.getContext(), attachment.getLink());
            }
        });
        removable(view, fragment, attachment, editable);
    }

    public static void addFileView(LayoutInflater inflater, SoundFragment fragment, LinearLayout layout,
                                   Attachment attachment, String filename, boolean editable, Context context) {
        addFileAttachment(inflater, fragment, layout, attachment, filename, editable, context);
    }

    public static void addAudioAttachment(LayoutInflater inflater, final SoundFragment fragment, LinearLayout layout,
                                          final Attachment attachment, String filename, boolean editable) {
        TextView view = itemText(layout, filename != null ? filename : attachment.getFilename(), android.R.drawable.ic_media_play);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a SoundFragment, the audio plays through its playSong; without one, the
                // link goes to another app through openUrl.
                if (fragment != null) {
                    fragment.playSong(attachment.getLink());
                } else {
                    openUrl(v.getContext(), attachment.getLink());
                }
            }
        });
        removable(view, fragment, attachment, editable);
    }

    public static void addAudioView(LayoutInflater inflater, SoundFragment fragment, LinearLayout layout,
                                    Attachment attachment, String filename, boolean editable) {
        addAudioAttachment(inflater, fragment, layout, attachment, filename, editable);
    }

    public static void addImageAttachment(LayoutInflater inflater, Activity activity, SoundFragment fragment, Picasso picasso,
                                          LinearLayout layout, final Attachment attachment, boolean editable) {
        // Together with the WRAP_CONTENT height, adjustViewBounds lets the height follow the
        // loaded picture's aspect ratio at full layout width.
        ImageView view = new ImageView(activity);
        view.setAdjustViewBounds(true);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(view);
        layout.setVisibility(View.VISIBLE);
        // Uses the given Picasso instance if there is one, otherwise the default for the activity.
        // An empty link leaves the view blank, but it is still added and the layout made visible.
        if (!TextUtils.isEmpty(attachment.getLink())) {
            (picasso != null ? picasso : Picasso.with(activity)).load(attachment.getLink()).into(view);
        }
        removable(view, fragment, attachment, editable);
    }

    public static void bindImageAttachment(LayoutInflater inflater, Activity activity, SoundFragment fragment, Picasso picasso,
                                           LinearLayout layout, Attachment attachment, boolean editable) {
        addImageAttachment(inflater, activity, fragment, picasso, layout, attachment, editable);
    }

    public static void addImageView(LayoutInflater inflater, Activity activity, SoundFragment fragment, Picasso picasso,
                                    LinearLayout layout, Attachment attachment, boolean editable) {
        addImageAttachment(inflater, activity, fragment, picasso, layout, attachment, editable);
    }

    public static void appendLinkViews(Activity activity, LayoutInflater inflater, final View.OnClickListener clickListener,
                                       LinearLayout layout, List<Link> links,
                                       final CardEvents.LinkAddedListener linkListener, boolean editable) {
        // A null list adds nothing. This method never clears the layout first, so addLinkViews
        // appends to whatever rows are already there.
        if (links == null) {
            return;
        }
        for (final Link link : links) {
            // Shows the link's title, or its url when the title is empty.
            TextView view = itemText(layout, !TextUtils.isEmpty(link.getTitle()) ? link.getTitle() : link.getUrl(),
                    android.R.drawable.ic_menu_share);
            view.setTag(link);
            // The tag starts as the Link and is replaced by the parsed video source when
            // parseYoutubeUrl returns a non-empty one, so a click listener reading the tag gets
            // one or the other.
            YouTubePlayerFragment.VideoSource video = AppUtils.parseYoutubeUrl(link.getUrl());
            if (video != null && !video.isEmpty()) {
                view.setId(1234567890);
                view.setTag(video);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A caller's listener takes over the click entirely; the link opens through
                    // openUrl only when no listener was given.
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    } else {
                        openUrl(v.getContext(), link.getUrl());
                    }
                }
            });
            // Long-press removal is attached only when the view is editable and a listener is
            // present.
            if (editable && linkListener != null) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        linkListener.onLinkRemoved(link);
                        return true;
                    }
                });
            }
        }
    }

    public static void showLinkViews(Activity activity, LayoutInflater inflater, View.OnClickListener clickListener,
                                     LinearLayout layout, List<Link> links,
                                     CardEvents.LinkAddedListener linkListener, boolean editable) {
        // Clears the layout first, then shows it only if a link row was added, so a null or empty
        // list hides it.
        layout.removeAllViews();
        appendLinkViews(activity, inflater, clickListener, layout, links, linkListener, editable);
        layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public static void addLinkViews(Activity activity, LayoutInflater inflater, View.OnClickListener clickListener,
                                    LinearLayout layout, List<Link> links,
                                    CardEvents.LinkAddedListener linkListener, boolean editable) {
        appendLinkViews(activity, inflater, clickListener, layout, links, linkListener, editable);
    }

    public static void bindLinks(Activity activity, LayoutInflater inflater, View.OnClickListener clickListener,
                                 LinearLayout layout, List<Link> links,
                                 CardEvents.LinkAddedListener linkListener, boolean editable) {
        showLinkViews(activity, inflater, clickListener, layout, links, linkListener, editable);
    }

    public static void showLinks(Activity activity, LayoutInflater inflater, View.OnClickListener clickListener,
                                 LinearLayout layout, List<Link> links,
                                 CardEvents.LinkAddedListener linkListener, boolean editable) {
        showLinkViews(activity, inflater, clickListener, layout, links, linkListener, editable);
    }

    /**
     * Read-only variant: it passes no removal listener and editable false, so these links can't be
     * removed by long press.
     */
    public static void bindLinkAttachments(Activity activity, LayoutInflater inflater, View.OnClickListener clickListener,
                                           LinearLayout layout, List<Link> links) {
        showLinkViews(activity, inflater, clickListener, layout, links, null, false);
    }

    public static void bindSticker(Fragment fragment, RelativeLayout layout, Sticker sticker, boolean animate) {
        // A missing sticker or sticker image hides the layout; otherwise the image bytes are
        // decoded on the calling thread.
        layout.removeAllViews();
        if (sticker == null || sticker.getImage() == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        ImageView view = new ImageView(layout.getContext());
        view.setImageBitmap(BitmapFactory.decodeByteArray(sticker.getImage(), 0, sticker.getImage().length));
        layout.addView(view);
        layout.setVisibility(View.VISIBLE);
        if (animate) {
            // Starting at alpha 0 and animating to 1 fades the sticker in.
            view.setAlpha(0f);
            view.animate().alpha(1f).start();
        }
    }

    public static void showUserHeader(Activity activity, ImageView avatar, TextView name, String accountId,
                                      String avatarUrl, String displayName, String role) {
        // When no avatar url is passed, it falls back to the picture path stored in
        // PenPreferences.
        String url = avatarUrl != null ? avatarUrl : PenPreferences.getUserPicturePath(activity);
        loadAvatar(activity, avatar, url);
        // A role is appended in parentheses: a display name of Guide with the role admin shows
        // "Guide (admin)".
        name.setText(TextUtils.isEmpty(role) ? displayName : displayName + " (" + role + ")");
        // The account id goes in the avatar's tag, where a click handler can read it back.
        avatar.setTag(accountId);
    }

    public static void loadUserHeader(Activity activity, ImageView avatar, TextView name, String accountId,
                                      String avatarUrl, String displayName, String role) {
        showUserHeader(activity, avatar, name, accountId, avatarUrl, displayName, role);
    }

    public static void bindUserHeader(Activity activity, ImageView avatar, TextView name, String accountId,
                                      String avatarUrl, String displayName, String role) {
        showUserHeader(activity, avatar, name, accountId, avatarUrl, displayName, role);
    }

    public static void showAccountHeader(Activity activity, ImageView avatar, TextView name, String accountId,
                                         String avatarUrl, String displayName, String role) {
        showUserHeader(activity, avatar, name, accountId, avatarUrl, displayName, role);
    }

    public static void showUserInfo(Activity activity, ImageView avatar, TextView name, String accountId,
                                    String avatarUrl, String displayName, String role) {
        showUserHeader(activity, avatar, name, accountId, avatarUrl, displayName, role);
    }

    public static void showAuthor(Activity activity, ImageView avatar, TextView name, String authorId,
                                  Attachment authorAvatar, String authorName, View.OnClickListener listener) {
        // A null avatar attachment gives a null url, which loadAvatar turns into the default
        // picture.
        loadAvatar(activity, avatar, authorAvatar != null ? authorAvatar.getLink() : null);
        name.setText(authorName);
        // Both views carry the author id as their tag and share one listener, so the same handler
        // serves a click on either; a null listener removes any earlier one.
        avatar.setTag(authorId);
        name.setTag(authorId);
        avatar.setOnClickListener(listener);
        name.setOnClickListener(listener);
    }

    public static void bindPostAuthor(Activity activity, ImageView avatar, TextView name, String authorId,
                                      Attachment authorAvatar, String authorName, View.OnClickListener listener) {
        showAuthor(activity, avatar, name, authorId, authorAvatar, authorName, listener);
    }

    public static void bindCommentAuthor(Activity activity, ImageView avatar, TextView name, Comment comment,
                                         View.OnClickListener listener) {
        showAuthor(activity, avatar, name, comment.getAuthorId(), comment.getAuthorAvatar(), comment.getAuthorName(), listener);
    }

    public static void showRepostAuthor(ImageView avatar, TextView label, Card card, Card shared, String authorName,
                                        Attachment authorAvatar, String sharedAuthorId, View.OnClickListener listener,
                                        Context context) {
        // The avatar and label come from the shared card's author, and both views are tagged with
        // sharedAuthorId.
        loadAvatar(context, avatar, shared.getAuthorAvatar() != null ? shared.getAuthorAvatar().getLink() : null);
        label.setText(shared.getAuthorName());
        avatar.setTag(sharedAuthorId);
        label.setTag(sharedAuthorId);
        avatar.setOnClickListener(listener);
        label.setOnClickListener(listener);
        avatar.setVisibility(View.VISIBLE);
        label.setVisibility(View.VISIBLE);
    }

    public static void bindRepost(ImageView avatar, TextView label, CommunityPost post, CommunityPost shared,
                                  String authorName, Attachment authorAvatar, String sharedAuthorId,
                                  View.OnClickListener listener, Context context) {
        showRepostAuthor(avatar, label, post, shared, authorName, authorAvatar, sharedAuthorId, listener, context);
    }

    public static void showCardBody(Activity activity, TextView text, TextView time, TextView commentButton,
                                    View likeButton, TextView likesCount, Card card) {
        // Common path for any Card: body text and time, the comment count with null shown as 0,
        // and the like state.
        showBody(activity, text, time, card.getText(), card.getCreatedAt());
        // A null comment button is skipped, and showLikes likewise skips a null like button.
        if (commentButton != null) {
            commentButton.setText(String.valueOf(card.getComments() != null ? card.getComments() : 0));
        }
        showLikes(likesCount, likeButton, card.getLikes(), card.isLiked());
    }

    public static void bindCommentContent(Activity activity, TextView text, TextView time, TextView commentButton,
                                          View likeButton, TextView likesCount, Comment comment) {
        showCardBody(activity, text, time, commentButton, likeButton, likesCount, comment);
    }

    public static void bindPostContent(Activity activity, TextView text, TextView time, TextView commentButton,
                                       View likeButton, TextView likesCount, CommunityPost featured, CommunityPost post) {
        // The text comes from featured, while the time, comment count and likes come from post, so
        // the two may be different objects.
        showBody(activity, text, time, featured.getText(), post.getCreatedAt());
        commentButton.setText(String.valueOf(post.getComments() != null ? post.getComments() : 0));
        showLikes(likesCount, likeButton, post.getLikes(), post.isLiked());
    }

    public static void bindPostHeader(Activity activity, ImageView avatar, TextView text, TextView name, TextView time,
                                      TextView likesCount, TextView commentButton, CommunityPost post) {
        showAuthor(activity, avatar, name, post.getAuthorId(), post.getAuthorAvatar(), post.getAuthorName(), null);
        // The like button is passed as null, so only the like count is shown, not the liked state.
        showCardBody(activity, text, time, commentButton, null, likesCount, post);
    }

    public static void bindPostViews(Activity activity, TextView text, TextView time, View likeButton,
                                     TextView likesCount, TextView viewsCount, ImageView viewsIcon, SponsoredPost post) {
        showBody(activity, text, time, post.getText(), post.getCreatedAt());
        // The liked state is passed as false, so a sponsored post's like button is always shown
        // unselected.
        showLikes(likesCount, likeButton, post.getLikes(), false);
        showViews(viewsCount, viewsIcon, post.getViews());
    }

    public static void showViewsCount(TextView viewsCount, ImageView viewsIcon, Card card) {
        showViews(viewsCount, viewsIcon, card.getViews());
    }

    public static void bindViewsCount(TextView viewsCount, ImageView viewsIcon, Card card) {
        showViewsCount(viewsCount, viewsIcon, card);
    }

    public static void showMapImage(Context context, ImageView view, ImageSize size, double latitude, double longitude) {
        // Builds a Static Maps url centred on the point at zoom 15 with a red marker there. %7C is
        // the url-encoded bar between the marker style and its position, and the key comes from a
        // string resource.
        String url = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude
                + "&zoom=15&size=" + size.getWidth() + "x" + size.getHeight()
                + "&markers=color:red%7C" + latitude + "," + longitude
                + "&key=" + context.getString(R.string.google_maps_key);
        view.setVisibility(View.VISIBLE);
        Picasso.with(context).load(url).into(view);
    }

    public static void showLocationPreview(Activity activity, ImageView view, ImageSize size, TextView text, Card card) {
        Location location = card.getLocation();
        // Any missing part of the location hides the map image and leaves the text view as it was.
        if (location == null || location.getLatitude() == null || location.getLongitude() == null) {
            view.setVisibility(View.GONE);
            return;
        }
        showMapImage(activity, view, size, location.getLatitude(), location.getLongitude());
        // The place name is preferred, then the address; when both are empty, the text view keeps
        // its previous text and visibility.
        String name = !TextUtils.isEmpty(location.getName()) ? location.getName() : location.getAddress();
        if (!TextUtils.isEmpty(name)) {
            text.setText(name);
            text.setVisibility(View.VISIBLE);
        }
    }

    public static void bindLocationImage(Activity activity, ImageView view, ImageSize size, TextView text, Card card) {
        showLocationPreview(activity, view, size, text, card);
    }

    public static void showTextLocationPreview(Activity activity, ImageView view, ImageSize size, TextView text, Card card) {
        String value = card.getText();
        // Only text that starts with the location prefix is split. "[Location];48.2;16.37" gives
        // three parts, shows a map at 48.2, 16.37 and hides the text.
        String[] parts = value != null && value.startsWith(LOCATION_PREFIX) ? value.split(";") : new String[0];
        try {
            // Fewer than three parts, or a number that won't parse, falls through to hiding the
            // map view.
            if (parts.length >= 3) {
                showMapImage(activity, view, size, Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim()));
                text.setVisibility(View.GONE);
                return;
            }
        } catch (NumberFormatException e) {
            Logger.e("AttachmentViews", "Bad location text: " + value);
        }
        view.setVisibility(View.GONE);
    }

    public static void bindTextLocationImage(Activity activity, ImageView view, ImageSize size, TextView text, Card card) {
        showTextLocationPreview(activity, view, size, text, card);
    }

    private static void showBody(Context context, TextView text, TextView time, String body, String createdAt) {
        if (text != null) {
            // The shown text comes from BundleKeys.format, but visibility follows the raw body, so
            // an empty body hides the view.
            text.setText(new BundleKeys().format(context, body, text, true));
            text.setVisibility(TextUtils.isEmpty(body) ? View.GONE : View.VISIBLE);
        }
        if (time != null && createdAt != null) {
            try {
                // createdAt is parsed as a long for getRelativeDate; a string that isn't a number
                // is shown unchanged instead.
                time.setText(AppUtils.getRelativeDate(context, Long.parseLong(createdAt)));
            } catch (NumberFormatException e) {
                time.setText(createdAt);
            }
        }
    }

    private static void showLikes(TextView likesCount, View likeButton, Long likes, boolean liked) {
        if (likesCount != null) {
            likesCount.setText(String.valueOf(likes != null ? likes : 0));
        }
        if (likeButton != null) {
            likeButton.setSelected(liked);
        }
    }

    private static void showViews(TextView viewsCount, ImageView viewsIcon, Long views) {
        // A null view count hides both the number and its icon, so the 0 written in that case is
        // never seen.
        int visibility = views != null ? View.VISIBLE : View.GONE;
        viewsCount.setText(String.valueOf(views != null ? views : 0));
        viewsCount.setVisibility(visibility);
        viewsIcon.setVisibility(visibility);
    }

    private static void loadAvatar(Context context, ImageView view, String url) {
        // An empty url shows the default avatar straight away. Otherwise the default avatar is the
        // placeholder while Picasso loads the url and applies CircleTransform.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.default_avatar);
        } else {
            Picasso.with(context).load(url).placeholder(R.drawable.default_avatar)
                    .transform(new CircleTransform()).into(view);
        }
    }

    /**
     * Each row is a single line ellipsized in the middle, so both the start and the end of a long
     * name stay visible. Adding a row also makes the layout visible.
     */
    private static TextView itemText(LinearLayout layout, String text, int icon) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        layout.addView(view);
        layout.setVisibility(View.VISIBLE);
        return view;
    }

    private static void removable(View view, final SoundFragment fragment, final Attachment attachment, boolean editable) {
        // Removal is set only for editable views whose fragment is a CardListener; a null fragment
        // fails the instanceof test, so no long click is set.
        if (!editable || !(fragment instanceof CardListener)) {
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((CardListener) fragment).onAttachmentRemoved(attachment);
                return true;
            }
        });
    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the activity start from a context that is not an activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity throws when no app can handle the url, so the intent is resolved first,
        // and nothing happens if it doesn't resolve.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
