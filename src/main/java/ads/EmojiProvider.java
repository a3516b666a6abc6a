package ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Emoji;

/**
 * The app's built-in stickers, in three groups (the three tabs of the sticker panel, numbered 1 to
 * 3). A sticker message stores "group_index" (e.g. "2_7"), which getEmoji/findEmoji resolve; the
 * incognito avatar stores an index into the whole list (getEmojis()).
 */
public class EmojiProvider {
    /**
     * There are three groups of eight. A group's row is GROUPS[group - 1], so group numbers start
     * at 1 and index runs from 0 to 7.
     */
    private static final int[][] GROUPS = {
            {R.drawable.sticker_1_0, R.drawable.sticker_1_1, R.drawable.sticker_1_2, R.drawable.sticker_1_3,
                    R.drawable.sticker_1_4, R.drawable.sticker_1_5, R.drawable.sticker_1_6, R.drawable.sticker_1_7},
            {R.drawable.sticker_2_0, R.drawable.sticker_2_1, R.drawable.sticker_2_2, R.drawable.sticker_2_3,
                    R.drawable.sticker_2_4, R.drawable.sticker_2_5, R.drawable.sticker_2_6, R.drawable.sticker_2_7},
            {R.drawable.sticker_3_0, R.drawable.sticker_3_1, R.drawable.sticker_3_2, R.drawable.sticker_3_3,
                    R.drawable.sticker_3_4, R.drawable.sticker_3_5, R.drawable.sticker_3_6, R.drawable.sticker_3_7}};

    /** The stickers of one group (1 to 3); any other group has none. */
    public List<Emoji> getEmojis(int group) {
        // Groups out of range, including 0 and negatives, give an empty list instead of throwing.
        if (group < 1 || group > GROUPS.length) {
            return Collections.emptyList();
        }
        // A fresh list is built on each call, so a caller may change it without touching other
        // results.
        List<Emoji> emojis = new ArrayList<>();
        for (int res : GROUPS[group - 1]) {
            emojis.add(new Emoji(res));
        }
        return emojis;
    }

    /** Every sticker, group 1 first (the incognito avatar choices). */
    public List<Emoji> getEmojis() {
        List<Emoji> emojis = new ArrayList<>();
        // The whole list is group 1's eight, then group 2's, then group 3's. For example, index 9
        // is group 2, index 1.
        for (int group = 1; group <= GROUPS.length; group++) {
            emojis.addAll(getEmojis(group));
        }
        return emojis;
    }

    /** The sticker at index of group; throws IndexOutOfBoundsException when there is none. */
    public Emoji getEmoji(int group, int index) {
        // An unknown group yields an empty list, so get throws IndexOutOfBoundsException then too.
        return getEmojis(group).get(index);
    }

    public Emoji findEmoji(int group, int index) {
        return getEmoji(group, index);
    }

    /** The group and index as a sticker message stores them. */
    public static String toMessage(int group, int index) {
        // toMessage(2, 7) gives "2_7", the form getEmoji resolves.
        return group + "_" + index;
    }
}
