// The phone's soft keyboard: when the app (or a tap on a text field) shows it, it takes the bottom of the
// screen: the windows' visible frame (View.getWindowVisibleDisplayFrame, which Robolectric answers with
// the display's size, Display.getRectSize) leaves it out, and the windows are laid out again, so that
// the app can measure the keyboard's height; hidden again, the frame is the whole screen.
package net.renvolia.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Shadows Display, because the visible display frame comes from getRectSize.
 */
@Implements(Display.class)
public class Keyboard extends ShadowDisplay {

    private static final int HEIGHT_DP = 260;
    /**
     * The keyboard's height in pixels while it shows, 0 while hidden; it is shared by every
     * Display.
     */
    private static int shown;

    @RealObject
    private Display display;

    @Implementation
    protected void getRectSize(Rect size) {
        // @Direct calls the real getRectSize rather than this shadow, which would recurse.
        reflector(Sizes.class, display).getRectSize(size);
        size.bottom -= shown;
    }

    @ForType(Display.class)
    interface Sizes {
        @Direct
        void getRectSize(Rect size);
    }

    static void install(final Screen screen, Context app) {
        // 260 dp at the app's density; at density 2.0 that is 520 px.
        final int height = (int) (HEIGHT_DP * app.getResources().getDisplayMetrics().density);
        ShadowInputMethodManager manager = Shadow.extract(app.getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.setSoftInputVisibilityHandler(new ShadowInputMethodManager.SoftInputVisibilityChangeHandler() {
            @Override
            public void handleSoftInputVisibilityChange(boolean visible) {
                Device.note(visible ? "the keyboard shows" : "the keyboard hides");
                shown = visible ? height : 0;
                // Relaid out so that the app's layout listeners measure the changed frame.
                for (View window : screen.windows()) {
                    window.requestLayout();
                }
            }
        });
    }
}
