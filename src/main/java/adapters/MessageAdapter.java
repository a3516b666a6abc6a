/*
 * Feeds a chat RecyclerView from one list of Message objects: addMessage and prependMessages
 * insert at index 0, and appendMessages extends the other end. getItemViewType splits rows by
 * whether the sender is the local userUid and whether typeMessage is 2, and onCreateViewHolder
 * inflates a matching holder. Each holder's bind reads neighbouring entries of the same list to
 * pick bubble corners and whether to show the peer avatar. Because a row's look depends on its
 * neighbours, the insert methods also send range-changed notifications so nearby rows are rebound.
 * peerAvatarUrl is set only by setMessages and is shared by every peer and image row.
 */
package adapters;

import ads.EmojiProvider;

import app.util.TextBuilder;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;


import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Emoji;
import vn.norneto.binh.foreveralone.models.Message;

public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * One provider shared by all adapter instances, read only through resolveEmoji.
     */
    private static final EmojiProvider emojiProvider = new EmojiProvider();

    private String peerAvatarUrl;
    private List<Message> messages = new ArrayList<>();

    /**
     * Compared with each message's sender uid to tell own rows from peer rows; if this is null,
     * every row counts as a peer row, because equals(null) is false.
     */
    private final String userUid;

    public MessageAdapter(String userUid) {
        this.userUid = userUid;
    }

    /**
     * Turns an emoji message body of the form "<a>_<b>" into an emoji from the shared provider,
     * e.g. "3_12" calls getEmoji(3, 12); parts after the second are ignored. A null body, a body
     * with no underscore, a non-numeric part such as the empty first part of "_5", or an
     * IndexOutOfBoundsException from the lookup gives null, and the holders then show the
     * placeholder.
     */
    private static Emoji resolveEmoji(String emojiID) {
        if (emojiID == null) {
            return null;
        }
        String[] ids = emojiID.split("_");
        if (ids.length < 2) {
            return null;
        }
        try {
            return emojiProvider.getEmoji(Integer.parseInt(ids[0]), Integer.parseInt(ids[1]));
        } catch (NumberFormatException | IndexOutOfBoundsException ex) {
            return null;
        }
    }


    /**
     * This is to add number of messages count positions, before the first visible message.
     *
     * @param prependMessages  List of messages that will be added.
     * @param rangeToNotifyAfter The number of messages to notify from the first position to the "last visible message".
     */
    public void prependMessages(List<Message> prependMessages, int rangeToNotifyAfter) {
        messages.addAll(0, prependMessages);
        notifyItemRangeInserted(0, prependMessages.size());
        // The changed range always covers at least the new rows: prepending 3 with
        // rangeToNotifyAfter 1 refreshes rows 0 to 2, and with 5 refreshes rows 0 to 4. Rebinding
        // is needed because row backgrounds and avatar visibility depend on the adjacent rows.
        if(rangeToNotifyAfter < prependMessages.size())
            rangeToNotifyAfter = prependMessages.size();
        // A final range of 0 or 1 sends no change notice; only the insert notice goes out.
        if(rangeToNotifyAfter > 1)
            notifyItemRangeChanged(0, rangeToNotifyAfter);
    }

    /**
     * Puts the message at index 0, the same end prependMessages uses. When rangeToNotifyAfter
     * exceeds 1, rows 0 up to that count are rebound, so the row that used to be first restyles
     * against its new neighbour.
     */
    public void addMessage(Message m, int rangeToNotifyAfter) {
        messages.add(0, m);
        notifyItemInserted(0);
        if(rangeToNotifyAfter > 1)
            notifyItemRangeChanged(0, rangeToNotifyAfter);
    }

    /**
     * This is to add number of messages count positions, after the latest visible message in the list.
     * @param pos The number of position previous messages from the latest message.
     */
    public void appendMessages(List<Message> messages, int pos) {
        // The parameter shadows the field, so the held list is reached through this; n is read
        // before addAll so it holds the old size.
        int n = this.messages.size();
        this.messages.addAll(messages);
        // Announces from the old end, so with 10 held and 3 added the range starts at 10; with an
        // empty list it starts at 0.
        notifyItemRangeInserted(n, messages.size());
        // Refreshes twice as many rows as pos from the old last row, or from 0 when it was empty.
        if(pos > 1)
            notifyItemRangeChanged(Math.max(0, n - 1), pos * 2);
    }

    /**
     * Empties the held list in place, so a list handed to setMessages is emptied too.
     */
    public void clearMessages() {
        this.messages.clear();
        notifyDataSetChanged();
    }


    public Message getFirstMessage() {
        return !messages.isEmpty() ? messages.get(0) : null;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Yields 1 for own text, 5 for own rows with typeMessage 2, 2 for peer text and 6 for peer
        // rows with typeMessage 2; typeMessage 2 rows go to the emoji holders, and any other
        // typeMessage is treated as text.
        Message m = messages.get(position);
        if (m.getSenderUid().equals(userUid)) {
            if(m.getTypeMessage() == 2){
                return 5;
            }
            return 1;
        } else {
            if(m.getTypeMessage() == 2){
                return 6;
            }
            return 2;
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later insert and clear calls change
     * that same list; this is the only setter for peerAvatarUrl.
     */
    public void setMessages(List<Message> messages, String peerAvatarUrl) {
        this.messages = messages;
        this.peerAvatarUrl = peerAvatarUrl;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the holder's current adapter position rather than the position argument, and
        // passes it on to bind, where it indexes the neighbour look-ups.
        Message message = messages.get(holder.getAdapterPosition());
        // Every bind logs a line such as "position:4 g4 message: hi type: 0" under the tag
        // __message.
        StringBuilder debugMessage = TextBuilder.of("position:");
        debugMessage.append(holder.getAdapterPosition());
        debugMessage.append(" g").append(holder.getAdapterPosition());
        debugMessage.append(" message: ");
        debugMessage.append(message.getMessage());
        debugMessage.append(" type: ");
        debugMessage.append(message.getTypeMessage());
        Log.d("__message", debugMessage.toString());
        // Dispatches on the holder's own view type, which is the type getItemViewType gave for
        // this row; type 3 rows have nothing to bind.
        switch (holder.getItemViewType()) {
            case 1:
                ((SelfTextHolder) holder).bind(message, messages, holder.getAdapterPosition());
                break;
            case 2:
                ((PeerTextHolder) holder).bind(message, messages, holder.getAdapterPosition(), peerAvatarUrl);
                break;
            case 3:
                EmptyHolder emptyHolder = (EmptyHolder) holder;
                break;
            case 4:
                ((ImageHolder) holder).bind(peerAvatarUrl);
                break;
            case 5:
                ((SelfEmojiHolder) holder).bind(message);
                break;
            case 6:
                ((PeerEmojiHolder) holder).bind(message, messages, holder.getAdapterPosition(), peerAvatarUrl);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type gets its own layout; any type not matched below, including 4, falls through to
        // the image-receive layout and ImageHolder.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.message_item_send, parent, false);
            return new SelfTextHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.message_item_receive, parent, false);
            return new PeerTextHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emoji_item_receive, parent, false);
            return new PeerEmojiHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emoji_item_send, parent, false);
            return new SelfEmojiHolder(view);
        } else  if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.message_item_empty, parent, false);
            return new EmptyHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.message_item_image_receive, parent, false);
            return new ImageHolder(view);
        }
    }

    public static class PeerEmojiHolder extends RecyclerView.ViewHolder {

        private final ImageView avatar;
        private final ImageView emojiImage;

        public PeerEmojiHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            emojiImage = itemView.findViewById(R.id.emoji_image);
        }

        /**
         * Resolves the emoji from the message body, then decides whether this row shows the peer
         * avatar.
         */
        void bind(Message message, List<Message> messageList, int position, String peerAvatarUrl) {
            Emoji e = resolveEmoji(message.getMessage());
            if (e == null) {
                // Clearing first cancels any Glide load still aimed at this recycled view, so an
                // earlier emoji cannot land after the placeholder is set.
                Glide.with(itemView.getContext()).clear(emojiImage);
                emojiImage.setImageResource(R.drawable.emoji_placeholder);
            } else {
                Glide.with(itemView.getContext())
                        .load(e.getEmoji())
                        .placeholder(R.drawable.emoji_placeholder)
                        .into(emojiImage);
            }

            // The avatar shows only at index 0 or when the previous entry has a different sender;
            // e.g. two peer messages at 4 and 5 show it at 4 and hide it at 5. INVISIBLE keeps the
            // avatar's space, so the bubble keeps the same offset as rows that show it.
            if ((position != 0) && message.getSenderUid().equals(messageList.get(position - 1).getSenderUid())) {
                avatar.setVisibility(View.INVISIBLE);
            } else {
                avatar.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext())
                                .asBitmap()
                                .load(peerAvatarUrl)
                                .centerCrop().placeholder(R.mipmap.rounded_square)
                        .placeholder(R.mipmap.rounded_square)
                        .apply(RequestOptions.circleCropTransform())
                        .into(avatar);
            }
        }
    }

    public static class SelfEmojiHolder extends RecyclerView.ViewHolder {
        private final ImageView emojiImage;

        public SelfEmojiHolder(@NonNull View itemView) {
            super(itemView);
            emojiImage = itemView.findViewById(R.id.emoji_image);
        }

        /**
         * Own emoji rows carry no avatar, so only the emoji is resolved, using the same
         * clear-then-placeholder path when it cannot be resolved.
         */
        void bind(Message message) {
            Emoji e = resolveEmoji(message.getMessage());
            if (e == null) {
                Glide.with(itemView.getContext()).clear(emojiImage);
                emojiImage.setImageResource(R.drawable.emoji_placeholder);
            } else {
                Glide.with(itemView.getContext())
                        .load(e.getEmoji())
                        .placeholder(R.drawable.emoji_placeholder)
                        .into(emojiImage);
            }
        }
    }

    /**
     * Shows only the peer avatar, circle-cropped, in the view with id avatar; it reads no message.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.avatar);
        }

        void bind(String peerAvatarUrl) {
            Glide.with(itemView.getContext())
                            .asBitmap()
                            .load(peerAvatarUrl)
                            .centerCrop().placeholder(R.mipmap.rounded_square)
                    .placeholder(R.mipmap.rounded_square)
                    .apply(RequestOptions.circleCropTransform())
                    .into(image);
        }
    }

    /**
     * Holds the empty-message layout and binds nothing.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class PeerTextHolder extends RecyclerView.ViewHolder {

        private final TextView messageText;
        private final ImageView avatar;

        public PeerTextHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.message_text);
            avatar = itemView.findViewById(R.id.avatar);
        }

        /**
         * Picks the bubble background from whether the entries at position+1 and position-1 share
         * this sender. Both gives mid, only the next gives up, only the previous gives down, and
         * neither gives the plain corner; a missing neighbour at either end counts as a different
         * sender. E.g. with one sender at 2, 3 and 4 and others at 1 and 5, row 2 gets up, 3 mid
         * and 4 down.
         */
        void bind(Message message, List<Message> messageList, int position, String peerAvatarUrl) {

            if (position + 1 < messageList.size()
                    && position - 1 >= 0) {

                if (message.getSenderUid().equals(messageList.get(position + 1).getSenderUid())
                        && message.getSenderUid().equals(messageList.get(position - 1).getSenderUid())) {

                    messageText.setBackgroundResource(R.drawable.message_box_accept_corner_mid);

                } else if (message.getSenderUid().equals(messageList.get(position + 1).getSenderUid())
                        && !message.getSenderUid().equals(messageList.get(position - 1).getSenderUid())){

                    messageText.setBackgroundResource(R.drawable.message_box_accept_corner_up);

                } else if (!message.getSenderUid().equals(messageList.get(position + 1).getSenderUid())
                        && message.getSenderUid().equals(messageList.get(position - 1).getSenderUid())){

                    messageText.setBackgroundResource(R.drawable.message_box_accept_corner_down);

                } else {

                    messageText.setBackgroundResource(R.drawable.message_box_accept_corner);
                }

            } else if(position + 1 < messageList.size()) {

                if (message.getSenderUid().equals(messageList.get(position + 1).getSenderUid())) {

                    messageText.setBackgroundResource(R.drawable.message_box_accept_corner_up);

                } else {

                    messageText.setBackgroundResource(R.drawable.message_box_accept_corner);
                }

            } else if(position - 1 >= 0) {

                if (message.getSenderUid().equals(messageList.get(position - 1).getSenderUid())) {

                    messageText.setBackgroundResource(R.drawable.message_box_accept_corner_down);

                } else {

                    messageText.setBackgroundResource(R.drawable.message_box_accept_corner);
                }

            } else {

                messageText.setBackgroundResource(R.drawable.message_box_accept_corner);
            }

            messageText.setText(message.getMessage());

            // Same rule as the peer emoji row and checked by sender only, so a run of text and
            // emoji rows from one sender shows a single avatar.
            if ((position != 0) && message.getSenderUid().equals(messageList.get(position - 1).getSenderUid())) {
                avatar.setVisibility(View.INVISIBLE);
            } else {
                avatar.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext())
                                .asBitmap()
                                .load(peerAvatarUrl)
                                .centerCrop().placeholder(R.mipmap.rounded_square)
                        .placeholder(R.mipmap.rounded_square)
                        .apply(RequestOptions.circleCropTransform())
                        .into(avatar);
            }
        }
    }

    public static class SelfTextHolder extends RecyclerView.ViewHolder {

        private final TextView messageText;

        public SelfTextHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.message_text);
        }

        /**
         * Applies the same neighbour rule as the peer text row, but with the send drawables; own
         * rows have no avatar.
         */
        void bind(Message message, List<Message> messageList, int position) {

            messageText.setText(message.getMessage());

            if (position + 1 < messageList.size()
                    && position - 1 >= 0) {

                if (message.getSenderUid().equals(messageList.get(position + 1).getSenderUid())
                        && message.getSenderUid().equals(messageList.get(position - 1).getSenderUid())) {

                    messageText.setBackgroundResource(R.drawable.message_box_send_corner_mid);

                } else if (message.getSenderUid().equals(messageList.get(position + 1).getSenderUid())
                        && !message.getSenderUid().equals(messageList.get(position - 1).getSenderUid())){

                    messageText.setBackgroundResource(R.drawable.message_box_send_corner_up);

                } else if (!message.getSenderUid().equals(messageList.get(position + 1).getSenderUid())
                        && message.getSenderUid().equals(messageList.get(position - 1).getSenderUid())){

                    messageText.setBackgroundResource(R.drawable.message_box_send_corner_down);

                } else {

                    messageText.setBackgroundResource(R.drawable.message_box_send_corner);
                }

            } else if(position + 1 < messageList.size()) {

                if (message.getSenderUid().equals(messageList.get(position + 1).getSenderUid())) {

                    messageText.setBackgroundResource(R.drawable.message_box_send_corner_up);

                } else {

                    messageText.setBackgroundResource(R.drawable.message_box_send_corner);
                }

            } else if(position - 1 >= 0) {

                if (message.getSenderUid().equals(messageList.get(position - 1).getSenderUid())) {

                    messageText.setBackgroundResource(R.drawable.message_box_send_corner_down);

                } else {

                    messageText.setBackgroundResource(R.drawable.message_box_send_corner);
                }

            } else {

                messageText.setBackgroundResource(R.drawable.message_box_send_corner);
            }
        }
    }
}
