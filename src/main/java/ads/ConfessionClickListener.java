package ads;

import vn.norneto.binh.foreveralone.models.Confession;

/**
 * Notified when a confession row (or one of its buttons) at a given adapter position is tapped.
 */
public interface ConfessionClickListener {
    /**
     * position is the adapter position; confession is that row's item.
     */
    void onConfessionClick(int position, Confession confession);
}
