/*
 * Holds intent keys and turns post or message text into a styled Spannable for a TextView. format
 * colours every #word and @word in the view's link colour. It makes #hashtags clickable, so that a
 * tap opens TagSearchActivity with the tag. It replaces encoded mentions with a drawable from
 * MentionHelper and can optionally linkify web URLs. It sets LinkMovementMethod on the view when
 * links or hashtags need taps. formatText, formatMessage and buildText simply call format.
 */
package net.renvolia.android.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import net.renvolia.android.activities.TagSearchActivity;
import net.renvolia.android.managers.MentionHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BundleKeys {

    public static final String PLACE_ID = "placeId";
    public static final String HASHTAG = "hashtag";
    /**
     * Same string as HASHTAG; the hashtag click handler puts the tag under this key.
     */
    public static final String hashtagKey = HASHTAG;

    private static final Pattern TAG_PATTERN = Pattern.compile("[#@][\\p{L}\\p{N}_]+");
    // a tagged person as MentionHelper.insertMention writes it: @[name:type:id]
    private static final Pattern MENTION_PATTERN = Pattern.compile("@\\[([^:\\]]+):[^:\\]]*:[^\\]]*\\]");

    /**
     * True for null, empty or whitespace-only text, for example "   ", which trims to empty.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || TextUtils.isEmpty(text.toString().trim());
    }

    public Spannable format(Context context, String text, TextView view, boolean linkify) {
        Spannable spannable = new SpannableString(text != null ? text : "");
        // Falls back to the plain text colour when the view has no link colour list.
        int color = view.getLinkTextColors() != null ? view.getLinkTextColors().getDefaultColor() : view.getCurrentTextColor();
        Matcher matcher = TAG_PATTERN.matcher(spannable);
        boolean hashtags = false;
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Captured as final so that each click span searches for its own tag, with the leading
            // '#' included.
            final String tag = matcher.group();
            if (tag.startsWith("#")) {
                hashtags = true;
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        widget.getContext().startActivity(new Intent(widget.getContext(), TagSearchActivity.class)
                                .putExtra(hashtagKey, tag));
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        Matcher mention = MENTION_PATTERN.matcher(spannable);
        while (mention.find()) {
            // Group 1 is the name from "@[name:type:id]". The image covers the whole encoded
            // mention, and its source text becomes "@" plus the name.
            spannable.setSpan(new ImageSpan(MentionHelper.createMentionDrawable(context, mention.group(1)),
                    "@" + mention.group(1)), mention.start(), mention.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // && binds tighter than ||, so the movement method is set in two cases: linkify is on and
        // addLinks found a URL, or a hashtag span exists and the view has no movement method yet.
        // addLinks runs only when linkify is true.
        if (linkify && Linkify.addLinks(spannable, Linkify.WEB_URLS) || hashtags && view.getMovementMethod() == null) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return spannable;
    }

    public Spannable formatText(Context context, String text, TextView view, boolean linkify) {
        return format(context, text, view, linkify);
    }

    public Spannable formatMessage(Context context, String text, TextView view, boolean linkify) {
        return format(context, text, view, linkify);
    }

    public Spannable buildText(Context context, String text, TextView view, boolean linkify) {
        return format(context, text, view, linkify);
    }
}
