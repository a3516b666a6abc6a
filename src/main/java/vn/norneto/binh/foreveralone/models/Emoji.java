package vn.norneto.binh.foreveralone.models;

/**
 * One sticker/emoji picture: the drawable resource that shows it.
 */
public class Emoji {
    private final int emoji;

    public Emoji(int emoji) {
        this.emoji = emoji;
    }

    /** Drawable resource id of the picture. */
    public int getEmoji() {
        return emoji;
    }
}
