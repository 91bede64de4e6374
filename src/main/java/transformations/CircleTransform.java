/*
 * Crops an image to its centred square and redraws it, inset by margin, as a circle or a rounded
 * square for Picasso: transform recycles the bitmaps it replaces and returns a new one, and key
 * names every setting so differently shaped results get distinct cache entries.
 */
package transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    private final int radius;
    private final int margin;
    private final boolean circle;

    public CircleTransform() {
        this(0, 0, false, true);
    }

    public CircleTransform(int radius) {
        this(radius, 0, true, false);
    }

    public CircleTransform(int radius, boolean rounded) {
        this(radius, 0, rounded, false);
    }

    public CircleTransform(int radius, int margin, boolean rounded, boolean circle) {
        this.radius = radius;
        this.margin = margin;
        // The shape is a circle when asked for or when rounding is off, so the no-argument
        // constructor and (radius, false) give circles and (radius) gives a rounded square.
        this.circle = circle || !rounded;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // A 300×200 source gives size 200, x 50 and y 0, cutting 50 pixels off each side.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Only a new cropped bitmap frees the source; when the crop returned the source itself it
        // is still drawn below.
        if (squared != source) {
            source.recycle();
        }

        // A bitmap with no known config is drawn into ARGB_8888.
        Bitmap.Config config = squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(size, size, config);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF bounds = new RectF(margin, margin, size - margin, size - margin);
        if (circle) {
            canvas.drawOval(bounds, paint);
        } else {
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle(radius=" + radius + ", margin=" + margin + ", circle=" + circle + ")";
    }
}
