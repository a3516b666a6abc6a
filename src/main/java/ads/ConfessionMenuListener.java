package ads;

import android.view.View;

import vn.norneto.binh.foreveralone.models.Confession;

/**
 * Notified when a confession's menu-like control is tapped; the tapped view is passed on so the
 * receiver can anchor a popup to it.
 */
public interface ConfessionMenuListener {
    /**
     * view is the tapped control, for the receiver to anchor a popup on.
     */
    void onMenuClick(int position, Confession confession, View view);
}
