/*
 * Turns a partly typed "@name" in an EditText into a mention marker of the form "@[id:name:type]"
 * and draws that marker as an image chip. insertMention builds the chip through
 * createMentionDrawable and passes it the id as the label.
 */
package net.renvolia.android.managers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import net.renvolia.android.R;
import net.renvolia.android.utils.TextDrawable;

public class MentionHelper {

    public static void insertMention(Context context, EditText etMessage, String id, String name, String type, int len) {
        if (etMessage != null && context != null) {
            String formattedName = "@[" + id + ":" + name + ":" + type + "]";
            int cursorPos = etMessage.getSelectionStart();
            Editable message = etMessage.getText();
            // remove the typed "@" together with the partial name before the cursor
            int start = (cursorPos - len - 1) < 0 ? 0 : cursorPos - len - 1;
            // Example: with "hi @jo" and the cursor at 6, len 2 gives start 3, so "@jo" is
            // removed. A negative start is clamped to 0.
            message.delete(start, cursorPos);
            cursorPos = etMessage.getSelectionStart();
            message.insert(cursorPos, formattedName);

            // After the insert the cursor sits just past the marker, so the image span runs from
            // this position minus the marker length up to this position.
            int selectionHere = etMessage.getSelectionStart();
            SpannableStringBuilder str = new SpannableStringBuilder(message);
            str.setSpan(new ImageSpan(createMentionDrawable(context, id))
                    , selectionHere - formattedName.length()
                    , selectionHere
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // setText replaces the whole content and resets the cursor, which is why the selection
            // is restored right after.
            etMessage.setText(str);
            etMessage.setSelection(selectionHere);
        }
    }

    public static Drawable createMentionDrawable(Context context, String name) {
        final String text = " @" + name + " ";

        final TextDrawable background = new TextDrawable(context);
        background.setText(text);
        background.setTextSize(15f);
        background.setTextColor(0xFFFFFFFF);

        final Drawable front = ContextCompat.getDrawable(context, R.drawable.rounded_rect_share_button);

        // LayerDrawable draws its first layer at the bottom, so the rounded shape sits behind the
        // white text. The bounds add 7 px to each intrinsic size of the text.
        final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { front, background });
        layerDrawable.setBounds(0, 0
                , background.getIntrinsicWidth() + 7
                , background.getIntrinsicHeight() + 7);

        return layerDrawable;
    }


}
