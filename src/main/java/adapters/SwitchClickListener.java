/*
 * Picks a handler by type: 0 calls ConfessionAdapter2.onRuleDismissed, 1 calls
 * EmojiListAdapter.onEmojiClick, and any other value calls
 * ConfessionAdapter4.ConfessionViewHolder.onLikeClick. What first and second must be depends on
 * the type, since they are cast only in the chosen branch.
 */
package adapters;

import android.view.View;

import vn.norneto.binh.foreveralone.models.Confession;

// Dispatches a click to one of several handlers chosen by type
public final class SwitchClickListener
        implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int type;

    public SwitchClickListener(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // Written first, yet reached only for types other than 0 and 1.
            default:
                ConfessionAdapter4.ConfessionViewHolder.onLikeClick((ConfessionAdapter4.ConfessionViewHolder) this.first, (Confession) this.second, view);
                return;
            case 1:
                EmojiListAdapter.onEmojiClick((EmojiListAdapter) this.first, (EmojiListAdapter.EmojiListViewHolder) this.second, view);
                return;
            case 0:
                ConfessionAdapter2.onRuleDismissed((ConfessionAdapter2) this.first, (ConfessionAdapter2.ButtonViewHolder) this.second, view);
                return;
        }
    }
}
