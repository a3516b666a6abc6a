package ads;

import android.view.View;

import vn.norneto.binh.foreveralone.models.Confession;

/**
 * A ConfessionMenuListener whose implementers name the callback onConfessionAction; adapters call
 * onMenuClick, which is forwarded to it.
 */
public interface ConfessionActionListener extends ConfessionMenuListener {
    void onConfessionAction(int position, Confession confession, View anchor);

    /**
     * Adapters keep calling onMenuClick while implementers write onConfessionAction; the tapped
     * view becomes the anchor.
     */
    @Override
    default void onMenuClick(int position, Confession confession, View view) {
        onConfessionAction(position, confession, view);
    }
}
