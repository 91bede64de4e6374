/*
 * Turns emoticon codes in text into inline images. A static map from code to drawable resource id
 * is loaded once from Emojicon. applyEmoticons scans text for the prefix character followed by a
 * digit, looks up the two- or three-character code in that map and attaches an ImageSpan over it.
 * buildChatSpannable and replaceEmoticons feed it a plain string or an existing spannable;
 * insertEmoticon adds one image at an EditText's cursor, and buildGcmSpannable swaps codes for a
 * plain identifier instead of images.
 */
package net.renvolia.android.managers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import net.renvolia.android.models.Emojicon;
import net.renvolia.android.utils.Logger;

public class EmoticonsManager {

    /**
     * Loaded once when the class initializes. Each public method that reads it returns the text
     * unchanged when it is null.
     */
    private static HashMap<String, Integer> emoticons = Emojicon.retrieveIcons();

    /**
     * Does nothing without an EditText, or when the EditText has no cursor (selection start of
     * -1).
     */
    public static void insertEmoticon(EditText editText, Drawable drawable, String icon, int emojiSizeWidth, int emojiSizeHeight)
    {
        if(editText == null) return;

        int selectionStart = editText.getSelectionStart();

        if(selectionStart == -1) return;

        drawable.setBounds(0, 0, emojiSizeWidth, emojiSizeHeight);
        editText.getText().insert(selectionStart, icon);
        // The cursor is re-read after the insert, and the span starts icon.length() before it so
        // that it covers the inserted code.
        selectionStart = editText.getSelectionStart();
        Spannable spannable = new SpannableStringBuilder(editText.getText());
        spannable.setSpan(new ImageSpan(drawable),  selectionStart - icon.length(), selectionStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText replaces the content and moves the cursor, so the saved position is restored
        // next.
        editText.setText(spannable);
        editText.setSelection(selectionStart);
    }

    public static SpannableString buildChatSpannable(String str, Context context, int emojiSizeWidth, int emojiSizeHeight)
    {
        SpannableString spannable;
        if (emoticons == null)
        {
            Logger.e("EmoticonsManager", "writeChatMessage: emoticons map is null");
            spannable = new SpannableString(str);
        }
        else
        {
            spannable = applyEmoticons(true, null, str, context, emojiSizeWidth, emojiSizeHeight);
        }
        return spannable;
    }

    public static SpannableString replaceEmoticons(SpannableString spannable, Context context, int emojiSizeWidth, int emojiSizeHeight)
    {
        if (emoticons == null)
        {
            Logger.e("EmoticonsManager", "writeChatMessage: emoticons map is null");
            return spannable;
        }
        else
        {
            return applyEmoticons(false, spannable, null, context, emojiSizeWidth, emojiSizeHeight);
        }
    }

    /**
     * Only one of str or spannableString is read, chosen by isString. Keys are taken from that
     * source, while spans go on the builder copy, which holds the same characters.
     */
    private static SpannableString applyEmoticons(boolean isString, SpannableString spannableString, String str, Context context, int emojiSizeWidth, int emojiSizeHeight)
    {
        SpannableStringBuilder spannableStringBuilder;
        if(isString)
        {
            spannableStringBuilder = new SpannableStringBuilder(str);
        }
        else
        {
            spannableStringBuilder = new SpannableStringBuilder(spannableString);
        }
        Integer length = spannableStringBuilder.length();

        // For example, with "e12 hi" at i=0, twoKey is "e1" and threeKey is "e12". If "e12" is in
        // the map, a span covers 0 to 3 and the scan resumes at 3.
        for (int i = 0; i < length; i++)
        {
            for (String prefixes : getEmoticonPrefixes())
            {
                String char_str = Character.toString(spannableStringBuilder.charAt(i));
                if (char_str.equals(prefixes))
                {

                    //key could be of length 2 or 3, for simplicity precompute both and check validity
                    String twoKey = null, threeKey = null;
                    Integer left;
                    Integer stringLength = isString ? str.length() : spannableString.length();
                    left = length - i;

                    // left counts the characters from i to the end; a key is built only when it
                    // fits.
                    if (stringLength >= 2 && left >= 2)
                    {
                        twoKey = String.valueOf(isString ? str.subSequence(i, i + 2) : spannableString.subSequence(i, i + 2));
                    }


                    if (stringLength >= 3 && left >= 3)
                    {
                        threeKey = String.valueOf(isString ? str.subSequence(i, i + 3) : spannableString.subSequence(i, i + 3));
                    }


                    // These breaks leave the prefix loop, so the scan moves on to the next
                    // character.
                    if ((twoKey == null) && (threeKey == null))
                    {
                        break;
                    }

                    // A candidate is looked up only when the character after the prefix is a
                    // digit.
                    if ((twoKey != null) && (!Character.isDigit(twoKey.charAt(1))))
                    {
                        break;
                    }

                    if ((threeKey != null) && (!Character.isDigit(threeKey.charAt(1))))
                    {
                        break;
                    }

                    for (Map.Entry<String, Integer> entry : emoticons.entrySet())
                    {
                        // The two-character key is used only when no three-character key could be
                        // built, that is, within the last two characters of the text, as in text
                        // ending in "e5".
                        if ((twoKey != null) && (twoKey.equals(entry.getKey())) && (threeKey == null))
                        {
                            int zero = entry.getKey().length();
                            if (i + zero <= spannableStringBuilder.length())
                            {
                                String tmp = spannableStringBuilder.subSequence(i, i + zero).toString();
                                if (tmp.equals(entry.getKey()))
                                {
                                    spannableStringBuilder.setSpan(createEmoticonSpan(entry.getValue(), context, emojiSizeWidth, emojiSizeHeight), i, i + zero, 33);
                                    // Skips the rest of the matched code; the loop's own increment
                                    // then moves past its last character.
                                    i += (zero - 1);
                                    break;
                                }
                            }

                        }
                        else if ((threeKey != null) && (threeKey.equals(entry.getKey())))
                        {
                            int zero = entry.getKey().length();
                            if (i + zero <= spannableStringBuilder.length())
                            {
                                String tmp = spannableStringBuilder.subSequence(i, i + zero).toString();
                                if (tmp.equals(entry.getKey()))
                                {
                                    spannableStringBuilder.setSpan(createEmoticonSpan(entry.getValue(), context, emojiSizeWidth, emojiSizeHeight), i, i + zero, 33);
                                    i += (zero - 1);
                                    break;
                                }
                            }

                        }
                    }

                }
            }
        }
        return new SpannableString(spannableStringBuilder);
    }

    /**
     * Replaces each occurrence of every map key with emojiIdentifier and returns text with no
     * image spans. replaceAll treats each key as a regular expression.
     */
    public static Spannable buildGcmSpannable(String str, String emojiIdentifier)
    {
        Spannable spannable;
        if (emoticons == null)
        {
            Logger.e("EmoticonsManager", "writeGCMMessage: emoticons map is null");
            spannable = new SpannableStringBuilder(str);
        }
        else
        {
            for (Map.Entry<String, Integer> entry : emoticons.entrySet())
            {
                if (str.contains(entry.getKey()))
                {
                    str = str.replaceAll(entry.getKey(), emojiIdentifier);
                }
            }
            spannable = new SpannableStringBuilder(str);
        }
        return spannable;
    }

    /**
     * The bounds are 10 pixels larger than requested in each direction, so 40x40 gives a 50x50
     * image. insertEmoticon, by contrast, uses the exact size.
     */
    private static ImageSpan createEmoticonSpan(Integer id, Context context, int emojiSizeWidth, int emojiSizeHeight)
    {
        Drawable draw = android.support.v4.content.ContextCompat.getDrawable(context, id);
        draw.setBounds(0, 0, emojiSizeWidth + 10, emojiSizeHeight + 10);
        return new ImageSpan(draw);
    }

    /**
     * The only prefix character that applyEmoticons scans for.
     */
    private static String[] getEmoticonPrefixes()
    {
        return new String[]{"e"};
    }

}
