/*
 * Small static helpers used by the adapters: a linear formula, string joining, a Glide option
 * chain, list filling, a warning log and a status-to-text mapping.
 */
package adapters;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;

import java.util.ArrayList;

import vn.norneto.binh.foreveralone.models.Wallpager;

public final class CommonUtils {
    /**
     * Linear in offsetX: with offsetX 150, maxDistance 100, startAlpha 0.01 and startScale 1, the
     * result is 50 × 0.01 + 1 = 1.5.
     */
    public static float strengthForDrag(float offsetX, float maxDistance, float startAlpha, float startScale) {
        return ((offsetX - maxDistance) * startAlpha) + startScale;
    }

    public static String messageForEvents(String target, Fragment owner, String fallback) {
        return target + owner + fallback;
    }

    /**
     * Adds a cross-fade and a placeholder, then returns BaseRequestOptions, so callers cast back
     * to RequestBuilder to keep chaining.
     */
    public static BaseRequestOptions asWallpaper(RequestBuilder source, int resId) {
        return source.transition(DrawableTransitionOptions.withCrossFade()).placeholder(resId);
    }

    public static void addWallpaper(int resId, ArrayList wallpapers) {
        wallpapers.add(new Wallpager(resId));
    }

    public static void logCountryMismatch(StringBuilder builder, String prefix, String local, String remote, String tag) {
        builder.append(prefix);
        builder.append(local);
        builder.append(remote);
        Log.w(tag, builder.toString());
    }

    /**
     * Codes 1 to 4 map to fixed names; any other value returns the four-letter string "null", not
     * a null reference.
     */
    public static String titleForValidity(int status) {
        return status == 1 ? "INVALID" : status == 2 ? "FOUND_DOCUMENT" : status == 3 ? "NO_DOCUMENT" : status == 4 ? "UNKNOWN_DOCUMENT" : "null";
    }
}
