package room;

/**
 * Carries the comment screen to CommentAdapter, whose reply button calls the screen's reply
 * handler on host (CommentAdapter.onCommentMenuClick).
 */
public final class RoomActionListener {
    /**
     * Typed Object; CommentAdapter's reply call needs it to be the comment screen.
     */
    public final Object host;
    public final int kind;

    public RoomActionListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }
}
