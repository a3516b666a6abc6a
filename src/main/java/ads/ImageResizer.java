package ads;

import android.graphics.Bitmap;

/**
 * Scales a cropped bitmap down so its longer side is at most maxSize px, keeping the ratio
 * (avatar 180, diary photo 800, confession photo 450). A smaller bitmap is returned as is.
 */
public class ImageResizer {
    public static Bitmap resize(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        // Landscape (ratio above 1) fixes the width; portrait and square fix the height. For
        // example, 1600×1200 at 800 gives 800×600.
        float ratio = (float) width / (float) height;
        if (ratio > 1f) {
            width = maxSize;
            // Math.max(1, …) keeps a very thin image at least 1 px, which createScaledBitmap
            // requires.
            height = Math.max(1, Math.round(maxSize / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, Math.round(maxSize * ratio));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
