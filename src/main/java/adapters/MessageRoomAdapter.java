/*
 * Shows chat messages in a RecyclerView with four row layouts, picked by whether a message's
 * sender uid equals the current uid and whether its type is 1 (text) or anything else (emoji).
 * Rows live in one list that prependRooms, appendRooms and setRooms change, each followed by the
 * matching notify call. Text rows apply the message's font and gradient colours, and emoji rows
 * turn a message such as "3_12" into an emoji from a shared static EmojiProvider. Incognito
 * senders get an emoji avatar picked by their photo string, and long clicks on other users' rows
 * reach the RoomActionListener set by setActionListener.
 */
package adapters;

import ads.EmojiProvider;

import ads.PrefsHelper;

import app.support2.ViewInflater;


import listeners.RoomActionListener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.Emoji;
import vn.norneto.binh.foreveralone.models.MessageRoom;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;

public class MessageRoomAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order. setRooms replaces this reference with the caller's own list, so later
     * prepends and appends modify that list.
     */
    private List<MessageRoom> rooms = new ArrayList<>();
    /**
     * Static so that parseEmoji and the static nested view holders can reach it without an adapter
     * instance. One store serves every adapter.
     */
    private static final EmojiProvider emojiStore = new EmojiProvider();
    /**
     * Compared with each row's sender uid in getItemViewType. Every row therefore needs a non-null
     * sender uid, because equals is called on it.
     */
    private final String currentUid;

    public MessageRoomAdapter(String currentUid) {
        this.currentUid = currentUid;
    }

    /**
     * Inserts the batch at the top and notifies the insertion. It then rebinds max(newMessages,
     * batch size) rows from row 0 when that count is above 1. For example, a batch of 3 with
     * newMessages 1 rebinds rows 0 to 2.
     */
    public void prependRooms(List<MessageRoom> list, int newMessages) {
        rooms.addAll(0, list);
        notifyItemRangeInserted(0, list.size());

        int insertedCount = Math.max(newMessages, list.size());
        if (insertedCount > 1) {
            notifyItemRangeChanged(0, insertedCount);
        }
    }

    /**
     * The insert notice starts at oldSize, the first added row.
     */
    public void appendRooms(List<MessageRoom> list, int newMessages) {
        // This is read before addAll, because after it the size already counts the new rows.
        int oldSize = rooms.size();
        rooms.addAll(list);
        notifyItemRangeInserted(oldSize, list.size());

        if (newMessages > 1) {
            // Rebinds twice newMessages rows from oldSize - 1 (or 0), up to the last row; with
            // oldSize 10 and newMessages 3, rows 9 to 14.
            int start = Math.max(oldSize - 1, 0);
            notifyItemRangeChanged(start, Math.min(newMessages * 2, rooms.size() - start));
        }
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for own text, 2 for own emoji, 3 for other text and 4 for other emoji.
        // onCreateViewHolder and onBindViewHolder switch on the same numbers, so all three must
        // change together.
        MessageRoom room = rooms.get(position);

        if (room.getSenderUid().equals(currentUid)) {
            return room.getType() == 1 ? 1 : 2; // own text / own emoji
        } else {
            return room.getType() == 1 ? 3 : 4; // other text / other emoji
        }
    }

    /**
     * Returns null on an empty list, otherwise row 0, which each prependRooms call replaces.
     */
    public MessageRoom getFirstRoom() {
        return rooms.isEmpty() ? null : rooms.get(0);
    }

    /**
     * Keeps the given list itself rather than a copy. notifyDataSetChanged then rebinds every
     * visible row.
     */
    public void setRooms(List<MessageRoom> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    /**
     * Must be set before any long click on another user's row, because both long-click handlers
     * call it without a null check.
     */
    private RoomActionListener actionListener;
    public void setActionListener(RoomActionListener actionListener){
        this.actionListener = actionListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row comes from the holder's current adapter position, not from the position
        // argument.
        int bindPos = holder.getAdapterPosition();
        MessageRoom room = rooms.get(bindPos);
        Log.d("__message","position:"+bindPos+" g"+holder.getAdapterPosition()+" message: "+room.getMessage());
        // Rows of type 3 and 4 get a new long-click listener on each bind. This replaces the one
        // left by the holder's previous row, so a recycled view reports the message it now shows.
        switch (holder.getItemViewType()) {
            case 1:
                ((OwnTextViewHolder) holder).bind(room, room.getSenderPhoto());
                break;
            case 2:
                ((OwnEmojiViewHolder) holder).bind(room, room.getSenderPhoto());
                break;
            case 3:
                holder.itemView.setOnLongClickListener(new OtherTextLongClickListener(this,room,holder));
                ((OtherTextViewHolder) holder).bind(room, room.getSenderPhoto());
                break;
            case 4:
                holder.itemView.setOnLongClickListener(new OtherEmojiLongClickListener(this,room,holder));
                ((OtherEmojiViewHolder) holder).bind(room, room.getSenderPhoto());
                break;
        }

    }

    /**
     * Passes the room and the text row's messageView as the view to anchor on. Returning false
     * reports the long click as not consumed.
     */
    public static boolean onTextRoomLongClick(MessageRoomAdapter messageRoomAdapter, MessageRoom room, RecyclerView.ViewHolder holder, View view) {
        messageRoomAdapter.actionListener.onRoomLongClick(room,((OtherTextViewHolder)holder).messageView);
        return false;
    }

    /**
     * The anchor here is avatarView, which in this layout holds the message's emoji image.
     */
    public static boolean onEmojiRoomLongClick(MessageRoomAdapter messageRoomAdapter, MessageRoom room, RecyclerView.ViewHolder holder,View view) {
        messageRoomAdapter.actionListener.onRoomLongClick(room,((OtherEmojiViewHolder)holder).avatarView);
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Any viewType other than 1, 2 or 3 falls through to the other-emoji layout. Both other-user
      // holders get setClickListener(null), which leaves their clickListener null.
      if (viewType == 1){
          View view = ViewInflater.inflateView(parent, R.layout.m_room_own_text, parent, false);
          return new OwnTextViewHolder(view);
      }else if (viewType == 2){
          View view = ViewInflater.inflateView(parent, R.layout.m_room_own_emoji, parent, false);
          return new OwnEmojiViewHolder(view);
      }else if (viewType == 3){
          View view = ViewInflater.inflateView(parent, R.layout.m_room_other_text, parent, false);
          OtherTextViewHolder holder = new OtherTextViewHolder(view);
          holder.setClickListener(null);
          return holder;
      }else {
          View view = ViewInflater.inflateView(parent, R.layout.m_room_other_emoji, parent, false);
          OtherEmojiViewHolder holder = new OtherEmojiViewHolder(view);
          holder.setClickListener(null);
          return holder;
      }
    }

    /**
     * Splits on "_" and parses the first two parts as ints for findEmoji, so "3_12" becomes
     * findEmoji(3, 12) and any further parts are ignored. A null message, fewer than two parts, a
     * non-numeric part or any RuntimeException from the lookup all give null, and the emoji
     * holders then show ic_info_arrow.
     */
    private static Emoji parseEmoji(String message) {
        if (message == null) {
            return null;
        }
        String[] emojiNumbers = message.split("_");
        if (emojiNumbers.length < 2) {
            return null;
        }
        try {
            return emojiStore.findEmoji(Integer.parseInt(emojiNumbers[0]), Integer.parseInt(emojiNumbers[1]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    // Falls back to the theme text colour as soon as one colour can't be parsed.
    static void applyGradient(List<String> colorStrings, TextView textView) {
        // The gradient spans the measured width of the text already set, so callers must set the
        // text before calling this. Both text holders do so at the start of bind.
        float width = textView.getPaint().measureText(textView.getText().toString());
        int[] colors = new int[colorStrings.size()];
        for (int i = 0; i < colorStrings.size(); i++) {
            try {
                colors[i] = Color.parseColor(colorStrings.get(i));
            } catch (IllegalArgumentException e) {
                // The fallback colour depends on the "_dark_theme" preference. A value of 2 gives
                // level 1 and 1 gives level 2. Any other value goes by the local hour: 7 to 17
                // gives level 1 and all other hours give level 2, so 18:00 gets level 2.
                int theme = PrefsHelper.getIntPref("_dark_theme", textView.getContext(), 0);
                if (theme == 2) {
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.theme_dark_level_1));
                } else if (theme == 1) {
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.theme_dark_level_2));
                } else {
                    if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 6 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 18) {
                        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.theme_dark_level_1));
                    } else {
                        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.theme_dark_level_2));
                    }
                }
                return;
            }
        }
        // With null positions the colours are spaced evenly from (0,0) to (text width, text size).
        // REPEAT tiles the gradient past that extent.
        LinearGradient gradient = new LinearGradient(0, 0, width, textView.getTextSize(), colors, null, Shader.TileMode.REPEAT);
        textView.getPaint().setShader(gradient);
    }

    /**
     * Holder for view type 1, the current user's text message with the sender's name and avatar.
     */
    public static class OwnTextViewHolder extends RecyclerView.ViewHolder {
        private final TextView messageView;
        private final TextView nameView;
        private final ImageView emojiView;

        /**
         * The layout's own typeface, read in the constructor before any bind can change it.
         */
        private final Typeface defaultTypeface;

        public OwnTextViewHolder(@NonNull View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.message);
            defaultTypeface = messageView.getTypeface();
            nameView = itemView.findViewById(R.id.name);
            emojiView = itemView.findViewById(R.id.emoji);
        }

        void bind(MessageRoom room, String senderPhoto) {
            messageView.setText(room.getMessage());
            nameView.setText(room.getSenderName());
            // For incognito senders, senderPhoto is parsed as an index into the store's emoji
            // list. If parsing or the lookup fails, the stack trace is printed and emoji stays 0.
            if (room.getIsIncognito()) {
                int emoji = 0;
                try {
                    emoji = emojiStore.getEmojis().get(Integer.parseInt(senderPhoto)).getEmoji();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(itemView.getContext())
                                            .load(emoji).circleCrop().placeholder(R.drawable.ic_wait_for_load_book)
                            .error(R.drawable.ic_wait_for_load_book).apply(RequestOptions.circleCropTransform())
                                            .into(emojiView);
            } else {
                // Otherwise senderPhoto is loaded as a bitmap and cropped to a circle, with the
                // same drawable as placeholder and error image.
                Glide.with(itemView.getContext())
                                            .asBitmap().load(senderPhoto).circleCrop().placeholder(R.drawable.ic_wait_for_load_book)
                            .error(R.drawable.ic_wait_for_load_book).apply(RequestOptions.circleCropTransform())
                                            .into(emojiView);
            }

            // Reset on every bind because holders are recycled. Without it, a font from an earlier
            // row would stay on a row that names none.
            messageView.setTypeface(defaultTypeface);
            if (room.getFont() != null) {
                // The font name must match a font resource in this package; an id of 0 leaves the
                // layout's typeface.
                int fontId = itemView.getContext().getResources().getIdentifier(room.getFont(), "font", itemView.getContext().getPackageName());
                if (fontId != 0) {
                    try {
                        Typeface typeface = ResourcesCompat.getFont(itemView.getContext(), fontId);
                        if (typeface != null) {
                            messageView.setTypeface(typeface);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            // With no colours the own text uses level 3. applyGradient sets a shader, so it is
            // cleared here before the plain colour is used.
            if (room.getColors() == null || room.getColors().isEmpty()) {
                messageView.getPaint().setShader(null);
                messageView.setTextColor(ContextCompat.getColor(messageView.getContext(), R.color.theme_dark_level_3));
            } else {
                applyGradient(room.getColors(), messageView);
            }
        }
    }

    /**
     * Holder for view type 2. avatarView receives the message's emoji and emojiView receives the
     * sender's avatar.
     */
    public static class OwnEmojiViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final ImageView emojiView;

        public OwnEmojiViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            emojiView = itemView.findViewById(R.id.emoji);
        }

        void bind(MessageRoom room, String senderPhoto) {
            nameView.setText(room.getSenderName());
            // A message that does not parse shows ic_info_arrow in place of the emoji.
            Emoji emoji = parseEmoji(room.getMessage());
            if (emoji != null) {
                Glide.with(itemView.getContext()).load(emoji.getEmoji()).error(R.drawable.ic_info_arrow)
                     .into(avatarView);
            } else {
                Glide.with(itemView.getContext()).load(R.drawable.ic_info_arrow)
                     .into(avatarView);
            }

            // The avatar follows the same incognito rule as the text holders: a parsed emoji
            // index, or else the photo string loaded as a bitmap.
            if (room.getIsIncognito()) {
                int emojiId = 0;
                try {
                    emojiId = emojiStore.getEmojis().get(Integer.parseInt(senderPhoto)).getEmoji();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(itemView.getContext())
                                            .load(emojiId).circleCrop().placeholder(R.drawable.ic_wait_for_load_book)
                            .error(R.drawable.ic_wait_for_load_book).apply(RequestOptions.circleCropTransform())
                                            .into(emojiView);
            } else {
                Glide.with(itemView.getContext())
                                            .asBitmap().load(senderPhoto).circleCrop().placeholder(R.drawable.ic_wait_for_load_book)
                            .error(R.drawable.ic_wait_for_load_book).apply(RequestOptions.circleCropTransform())
                                            .into(emojiView);
            }
        }
    }

    /**
     * Holder for view type 3, another user's text message, whose avatar can open that user's
     * profile.
     */
    public static class OtherTextViewHolder extends RecyclerView.ViewHolder{
        private final TextView messageView;
        private final TextView nameView;
        private final ImageView emojiView;
        /**
         * Called by onProfileClick after the profile activity starts, but only when it is not
         * null.
         */
        private View.OnClickListener clickListener;

        private final Typeface defaultTypeface;

        public OtherTextViewHolder(@NonNull View itemView) {
            super(itemView);

            messageView = itemView.findViewById(R.id.message);
            defaultTypeface = messageView.getTypeface();
            nameView = itemView.findViewById(R.id.name);
            emojiView = itemView.findViewById(R.id.emoji);
        }

        // The given listener is ignored; the stored one is always cleared.
        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = null;
        }

        void bind(MessageRoom messageRoom, String photoUrl){

            nameView.setText(messageRoom.getSenderName());
            messageView.setText(messageRoom.getMessage());
            // Made visible on every bind, so a recycled view always shows the avatar.
            emojiView.setVisibility(View.VISIBLE);
            if (messageRoom.getIsIncognito()) {
                int emojiId = 0;
                try {
                    emojiId = emojiStore.getEmojis().get(Integer.parseInt(photoUrl)).getEmoji();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(itemView.getContext())
                                            .load(emojiId).circleCrop().placeholder(R.drawable.ic_wait_for_load_book)
                            .error(R.drawable.ic_wait_for_load_book).apply(RequestOptions.circleCropTransform())
                    .into(emojiView);
            } else {
                Glide.with(itemView.getContext())
                                            .asBitmap().load(photoUrl).circleCrop().placeholder(R.drawable.ic_wait_for_load_book)
                            .error(R.drawable.ic_wait_for_load_book).apply(RequestOptions.circleCropTransform())
                    .into(emojiView);
            }
            messageView.setTypeface(defaultTypeface);
            if (messageRoom.getFont() != null) {

                String filename = messageRoom.getFont();
                int resourceId =
                        itemView.getContext().getResources().getIdentifier(filename, "font", itemView.getContext().getPackageName());
                if (resourceId != 0){
                    try {
                        Typeface typeface = ResourcesCompat.getFont(itemView.getContext(), resourceId);
                        if (typeface!=null)
                        messageView.setTypeface(typeface);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }

            // With no colours, other users' text takes the theme and hour colour rule that
            // applyGradient falls back to, not the fixed level 3 used for own text. The shader is
            // cleared first so a gradient from a recycled row does not stay.
            if (messageRoom.getColors() == null || messageRoom.getColors().isEmpty()) {
                messageView.getPaint().setShader(null);
                int theme = PrefsHelper.getIntPref("_dark_theme", itemView.getContext(), 0);
                if (theme == 2) {
                    messageView.setTextColor(ContextCompat.getColor(messageView.getContext(), R.color.theme_dark_level_1));
                } else if (theme == 1) {
                    messageView.setTextColor(ContextCompat.getColor(messageView.getContext(), R.color.theme_dark_level_2));
                } else {
                    if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 6 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 18) {
                        messageView.setTextColor(ContextCompat.getColor(messageView.getContext(), R.color.theme_dark_level_1));
                    } else {
                        messageView.setTextColor(ContextCompat.getColor(messageView.getContext(), R.color.theme_dark_level_2));
                    }
                }
            } else {

                applyGradient(messageRoom.getColors(), messageView);
            }

            // Replaced on every bind so the avatar listener holds the row now shown, not one from
            // before the view was recycled.
            emojiView.setOnClickListener(new RoomClickListener(this,messageRoom,1));
        }

        /**
         * Opens ProfileActivity with the sender's uid and layout "0" when the sender is not
         * incognito or the current user is an admin. UserManager must return user info for this
         * context, because getAdmin is called on it.
         */
        public static void onProfileClick(OtherTextViewHolder holder, MessageRoom messageRoom, View view) {

            Objects.requireNonNull(holder);
            boolean isAdmin = UserManager.getInstance().getUserInfo(holder.itemView.getContext()).getAdmin();
            if (!messageRoom.getIsIncognito() || isAdmin) {
                Intent intent = new Intent(holder.itemView.getContext(), ProfileActivity.class);
                intent.putExtra("uid", messageRoom.getSenderUid());
                intent.putExtra("layout", "0");
                startActivitySafely(holder.itemView.getContext(), intent);
                if (holder.clickListener!=null) holder.clickListener.onClick(view);
            }
        }

        /**
         * Logs the call through the SafeDK Logger, then does nothing for a null intent and
         * otherwise starts it from the given context.
         */
        public static void startActivitySafely(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    }

    /**
     * Holder for view type 4 and for any unknown type: another user's emoji message with name and
     * avatar.
     */
    public static class OtherEmojiViewHolder extends RecyclerView.ViewHolder{
        private final ImageView avatarView;
        private final TextView nameView;
        private final ImageView emojiView;
        private View.OnClickListener clickListener;




        public OtherEmojiViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            emojiView = itemView.findViewById(R.id.emoji);
        }

        // The given listener is ignored; the stored one is always cleared.
        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = null;
        }

        /**
         * awhichsenderPhoto plays the same role as senderPhoto in the other holders: a URL, or an
         * emoji index when the sender is incognito.
         */
        void bind(MessageRoom room, String awhichsenderPhoto){

            Emoji emoji = parseEmoji(room.getMessage());

            if (emoji != null) {
                Glide.with(itemView.getContext())
                        .load(emoji.getEmoji())
                        .error(R.drawable.ic_info_arrow)
                        .into(avatarView);
            } else {
                Glide.with(itemView.getContext())
                        .load(R.drawable.ic_info_arrow)
                        .into(avatarView);
            }

            nameView.setText(room.getSenderName());

            emojiView.setVisibility(View.VISIBLE);
            if (room.getIsIncognito()) {

                int emojiId = 0;
                try {
                    emojiId = emojiStore.getEmojis().get(Integer.parseInt(awhichsenderPhoto)).getEmoji();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(itemView.getContext())
                                            .load(emojiId).circleCrop().placeholder(R.drawable.ic_wait_for_load_book)
                            .error(R.drawable.ic_wait_for_load_book).apply(RequestOptions.circleCropTransform())
                                            .into(emojiView);
            } else {
                Glide.with(itemView.getContext())
                                            .asBitmap().load(awhichsenderPhoto).circleCrop().placeholder(R.drawable.ic_wait_for_load_book)
                            .error(R.drawable.ic_wait_for_load_book).apply(RequestOptions.circleCropTransform())
                     .into(emojiView);
            }
            // Written fully qualified because the simple name RoomActionListener already refers to
            // the imported listeners.RoomActionListener.
            emojiView.setOnClickListener(new adapters.RoomActionListener(this,room,1));
        }

        /**
         * Unlike the text holder, there is no admin exception here, so an incognito sender's
         * profile never opens from this row.
         */
        public static void onProfileClick(OtherEmojiViewHolder holder, MessageRoom messageRoom, View view) {

            Objects.requireNonNull(holder);
            if (!messageRoom.getIsIncognito()) {
                Intent intent = new Intent(holder.itemView.getContext(), ProfileActivity.class);
                intent.putExtra("uid", messageRoom.getSenderUid());
                intent.putExtra("layout", "0");
                startActivitySafely(holder.itemView.getContext(), intent);
                if (holder.clickListener!=null) holder.clickListener.onClick(view);
            }
        }

        /**
         * Same as the text holder's version: logs, skips a null intent, then starts the activity
         * from the context.
         */
        public static void startActivitySafely(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    }
}
