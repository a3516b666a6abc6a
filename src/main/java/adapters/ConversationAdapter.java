/*
 * Shows Conversation rows in a RecyclerView, where up to two header rows of type 4 and type 3 can
 * sit above the regular rows, and each kind of row is bound to its own layout. The list passed to
 * the constructor becomes the backing list and is changed in place by the append, update, prepend,
 * upsert and remove methods, each of which sends the matching RecyclerView notification.
 * replaceConversations swaps in a new list but carries the header rows over. initialize must run
 * before rows are bound, because binding reads the activity and the current user id. Clicks and
 * long clicks on regular rows go through ItemClickListener and ConversationLongClickListener into
 * the static handlers, which forward to the ConversationActionListener.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import auth.AuthUtils;
import app.click.DismissOnClickListener;
import app.util2.AgeCalculator;
import app.util.TextBuilder;
import app.support2.ViewInflater;
import ads.ConversationActionListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.Timestamp;
import com.safedk.android.utils.Logger;

import java.util.List;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Conversation;
import vn.norneto.binh.foreveralone.ui.ActivateActivity;
import vn.norneto.binh.foreveralone.ui.PendingConversationsActivity;

public class ConversationAdapter extends RecyclerView.Adapter {
    private final ConversationActionListener listener;
    private List<Conversation> conversations;
    /**
     * Null until initialize is called; the same holds for currentUserId.
     */
    private Activity activity;
    private String currentUserId;

    public ConversationAdapter(List<Conversation> conversations, ConversationActionListener listener) {
        this.conversations = conversations;
        this.listener = listener;
    }

    public void initialize(Activity activity, String currentUserId) {
        this.activity = activity;
        this.currentUserId = currentUserId;
    }

    /**
     * Gives the timestamp of the last row, whatever its type, or null when the list is empty.
     */
    public Timestamp getLastTimeStamp() {
        if (!conversations.isEmpty()) {
            return conversations.get(conversations.size() - 1).getTimeStamp();
        } else {
            return null;
        }
    }

    /**
     * Only three view types exist: 4 and 3 keep their value, and any other type maps to 5, so a
     * row of type 0 or 7 both use the regular layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (conversations.get(position).getType() == 4) {
            return 4;
        } else if (conversations.get(position).getType() == 3) {
            return 3;
        } else {
            return 5;
        }
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 4 and 3 get a plain ItemViewHolder with their own layouts; everything else gets a
        // ConversationViewHolder, which adds the badge view.
        if (viewType == 4) {
            return new ItemViewHolder(ViewInflater.inflateView(parent, R.layout.item_conversation_activity, parent, false));
        } else if (viewType == 3) {
            return new ItemViewHolder(ViewInflater.inflateView(parent, R.layout.item_conversation_pending, parent, false));
        } else {
            return new ConversationViewHolder(ViewInflater.inflateView(parent, R.layout.item_conversation, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds for every view type because ConversationViewHolder extends
        // ItemViewHolder; the row is read at the holder's adapter position, not at the position
        // argument.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        Conversation conversation = conversations.get(itemViewHolder.getAdapterPosition());
        if (conversation.getTimeStamp() != null) {
            itemViewHolder.timeView.setVisibility(View.VISIBLE);
            // Seconds are turned into milliseconds, e.g. 90 s becomes 90,000 ms, and the activity
            // is passed along, so initialize must have run.
            itemViewHolder.timeView.setText(AgeCalculator.formatRelativeTime(conversation.getTimeStamp().getSeconds() * 1000L, activity));
        } else {
            itemViewHolder.timeView.setVisibility(View.GONE);
        }
        // Both branches set the indicator and both fonts because holders are recycled; without the
        // seen branch, a seen row could keep the medium font left by an earlier unseen row.
        // INVISIBLE keeps the indicator's space in the layout.
        if (!(conversation.isSeen())) {
            Typeface typeface = ResourcesCompat.getFont(itemViewHolder.itemView.getContext(), R.font.roboto_medium);
            itemViewHolder.seenIndicator.setVisibility(View.VISIBLE);
            itemViewHolder.messageView.setTypeface(typeface);
            itemViewHolder.nameView.setTypeface(typeface);
        } else {
            itemViewHolder.seenIndicator.setVisibility(View.INVISIBLE);
            Typeface typeface = ResourcesCompat.getFont(itemViewHolder.itemView.getContext(), R.font.roboto_regular);
            itemViewHolder.messageView.setTypeface(typeface);
            itemViewHolder.nameView.setTypeface(typeface);
        }
        if (conversation.getType() == 4) {
            Spanned spanned;
            // Header messages are parsed as HTML, with compact mode on API 24 and above and the
            // one-argument form below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(conversation.getMessage(), Html.FROM_HTML_MODE_COMPACT);
            } else {
                spanned = Html.fromHtml(conversation.getMessage());
            }
            itemViewHolder.messageView.setText(spanned);
            itemViewHolder.itemView.setOnClickListener(new LoginClickListener(this, 0));
        } else if (conversation.getType() == 3) {
            Spanned spanned;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(conversation.getMessage(), Html.FROM_HTML_MODE_COMPACT);
            } else {
                spanned = Html.fromHtml(conversation.getMessage());
            }
            itemViewHolder.messageView.setText(spanned);
            itemViewHolder.itemView.setOnClickListener(new DismissOnClickListener(this, 1));
        } else {
            // This cast holds because every type other than 4 and 3 was created as a
            // ConversationViewHolder.
            ConversationViewHolder viewHolder = (ConversationViewHolder) itemViewHolder;
            viewHolder.nameView.setText(conversation.getName());
            // getLastSenderUid must not be null here, since equals is called on it. When the
            // current user sent last, the font goes back to regular even for an unseen row, and
            // the preview gets the you label, e.g. "<you_label>: hello"; a message of type 2 shows
            // the sticker text instead of its content.
            if (conversation.getLastSenderUid().equals(currentUserId)) {
                Typeface typeface = ResourcesCompat.getFont(viewHolder.itemView.getContext(), R.font.roboto_regular);
                viewHolder.messageView.setTypeface(typeface);
                viewHolder.nameView.setTypeface(typeface);
                if (conversation.getTypeMessage() == 2) {
                    viewHolder.messageView.setText(String.format("%s: %s", activity.getString(R.string.you_label), activity.getString(R.string.sent_a_sticker)));
                } else {
                    viewHolder.messageView.setText(String.format("%s: %s", activity.getString(R.string.you_label), conversation.getMessage()));
                }
            } else {
                if (conversation.getTypeMessage() == 2) {
                    viewHolder.messageView.setText(activity.getString(R.string.sent_a_sticker));
                } else {
                    viewHolder.messageView.setText(conversation.getMessage());
                }
            }
            viewHolder.nameView.setText(conversation.getName());
            Glide.with(activity)
                    .load(conversation.getAvatar()).circleCrop().placeholder(R.mipmap.avatar_placeholder).error(R.mipmap.avatar_placeholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(viewHolder.avatarView);
            // Both listeners capture this holder, and the handlers read its position only when
            // clicked.
            viewHolder.itemView.setOnClickListener(new ItemClickListener(this, conversation, viewHolder, 0));
            viewHolder.itemView.setOnLongClickListener(new ConversationLongClickListener(this, conversation, viewHolder));
            // The badge shows only when AuthUtils.isVerified returns true for the other person's
            // uid.
            if (AuthUtils.isVerified(conversation.getPeopleUid())) {
                viewHolder.onlineBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.onlineBadge.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Carries header rows from the old list into the new one, which must be mutable and becomes
     * the backing list. Example: old [type 4, type 3, a, b] and new [c, d] give [type 4, c, d]
     * after the first step and then [type 4, type 3, c, d].
     */
    public void replaceConversations(List<Conversation> newConversations) {
        if (!conversations.isEmpty()) {
            if (conversations.get(0).getType() == 4 || conversations.get(0).getType() == 3) {
                newConversations.add(0, conversations.get(0));
            }
            if (conversations.size() > 1 &&  conversations.get(1).getType() == 3) {
                // min keeps the index valid when nothing was carried: old [a, type 3] and an empty
                // new list give [type 3].
                newConversations.add(Math.min(1, newConversations.size()), conversations.get(1));
            }
        }

        this.conversations = newConversations;
        notifyDataSetChanged();
    }

    /**
     * Adds to the current list in place; with 10 rows and 5 new ones, rows 10 to 14 are reported
     * as inserted.
     */
    public void appendConversations(List<Conversation> moreConversations) {
        int startPosition = conversations.size();
        conversations.addAll(moreConversations);

        notifyItemRangeInserted(startPosition, moreConversations.size());
    }

    public void updateConversation(Conversation updatedConversation) {
        // skip the header rows at the top of the list
        int initialIndex = 0;
        // A non-regular second row means two headers, so the scan starts at 2; a non-regular first
        // row alone starts it at 1; otherwise at 0. Example: [type 4, type 3, a] starts at 2.
        if (conversations.size() > 1 && conversations.get(1).getType() != 5) {
            initialIndex = 2;
        } else if (conversations.size() > 0 && conversations.get(0).getType() != 5) {
            initialIndex = 1;
        }
        int index = initialIndex;
        while (index < conversations.size()) {
            Conversation conversation = conversations.get(index);
            // Rows are matched by docId, so every row from initialIndex on needs a non-null docId.
            if (conversation.getDocId().equals(updatedConversation.getDocId())) {
                if (updatedConversation.deleted) {
                    conversations.remove(index);
                    notifyItemRemoved(index);
                    return;
                }
                // The row is already the top regular row, so it is only replaced, and only when
                // its timestamp or seen state differs.
                if (index== initialIndex) {
                    if (updatedConversation.isTimeStampChanged(conversation) || updatedConversation.isSeenUpdated(conversation)) {
                        conversations.set(initialIndex, updatedConversation);
                        notifyItemChanged(initialIndex);
                    }
                } else {
                    // Moves the row to the top: with initialIndex 1 and a match at 4, inserting at
                    // 1 shifts the old copy to 5, which is then removed.
                    if (updatedConversation.isTimeStampChanged(conversation)) {
                        conversations.add(initialIndex, updatedConversation);
                        notifyItemInserted(initialIndex);
                        conversations.remove(index + 1);
                        notifyItemRemoved(index + 1);
                    } else if (updatedConversation.isSeenUpdated(conversation)) {
                        conversations.set(index, updatedConversation);
                        notifyItemChanged(index);
                    }
                }
                return;
            }
            index++;
        }
        // An id not found is inserted at the top, unless the update marks it deleted, in which
        // case nothing happens.
        if (!updatedConversation.deleted) {
            conversations.add(initialIndex, updatedConversation);
            notifyItemInserted(initialIndex);
        }
    }

    /**
     * A type 4 first row is replaced rather than pushed down, and only when the new row's
     * timestamp or seen state differs; otherwise the row is inserted at 0.
     */
    public void prependConversation(Conversation newConversation) {
        if (!conversations.isEmpty() && conversations.get(0).getType() == 4) {
            if (newConversation.isTimeStampChanged(conversations.get(0)) || newConversation.isSeenUpdated(conversations.get(0))) {
                conversations.set(0, newConversation);
                notifyItemChanged(0);
            }
        } else {
            conversations.add(0, newConversation);
            notifyItemInserted(0);
        }
        Log.d("__activity", TextBuilder.of("").append(newConversation.getType()).toString());
    }

    /**
     * Places the row in the slot after a type 4 row, or first if there is none: an existing type 3
     * row there is replaced when its timestamp or seen state differs, and anything else is pushed
     * down by an insert. An empty list just gets the row at 0.
     */
    public void upsertConversation(Conversation updatedConversation) {
        if (!conversations.isEmpty()) {
            if (conversations.get(0).getType() == 4) {
                if (conversations.size() > 1 && conversations.get(1).getType() == 3) {
                    if (updatedConversation.isTimeStampChanged(conversations.get(1)) || updatedConversation.isSeenUpdated(conversations.get(1))) {
                        conversations.set(1, updatedConversation);
                        notifyItemChanged(1);
                    }
                } else {
                    conversations.add(1, updatedConversation);
                    notifyItemInserted(1);
                }
            } else {
                if (conversations.get(0).getType() != 3) {
                    conversations.add(0, updatedConversation);
                    notifyItemInserted(0);
                } else {
                    if (updatedConversation.isTimeStampChanged(conversations.get(0)) || updatedConversation.isSeenUpdated(conversations.get(0))) {
                        conversations.set(0, updatedConversation);
                        notifyItemChanged(0);
                    }
                }
            }
        } else {
            conversations.add(0, updatedConversation);
            notifyItemInserted(0);
        }
    }

    /**
     * Removes a type 3 row at position 0, or at position 1 when the first row is not type 3;
     * nothing else is touched.
     */
    public void removeSectionHeader() {
        if (!conversations.isEmpty()) {
            if (conversations.get(0).getType() == 3) {
                conversations.remove(0);
                notifyItemRemoved(0);
            } else if (conversations.size() > 1){
                if (conversations.get(1).getType() == 3) {
                    conversations.remove(1);
                    notifyItemRemoved(1);
                }
            }
        }
    }

    /**
     * position must be within the list, or remove throws IndexOutOfBoundsException.
     */
    public void removeAt(int position) {
        conversations.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The listener gets the conversation before it is marked seen; the row is then rebound so it
     * shows in the regular font.
     */
    public static void handleClick(ConversationAdapter adapter, Conversation conversation, ConversationViewHolder vh, View view) {
        adapter.listener.onConversationClick(conversation, vh.getAdapterPosition());
        conversation.setSeen(true);
        adapter.notifyItemChanged(vh.getAdapterPosition());
    }

    public static boolean handleLongClick(ConversationAdapter adapter, Conversation conversation, ConversationViewHolder vh, View view) {
        // The name view is passed along with the conversation and the current position; true
        // consumes the long click.
        adapter.listener.onConversationLongClick(conversation, vh.nameView, vh.getAdapterPosition());
        return true;
    }

    /**
     * Both screen openers start their activity from the activity set by initialize.
     */
    public static void openActivateScreen(ConversationAdapter adapter, View view) {
        Intent intent = new Intent(adapter.activity, ActivateActivity.class);
        startActivity(adapter.activity, intent);
    }

    public static void openPendingScreen(ConversationAdapter adapter, View view) {
        Intent intent = new Intent(adapter.activity, PendingConversationsActivity.class);
        startActivity(adapter.activity, intent);
    }

    public static void startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored rather than passed on.
        if (intent == null)
            return;
        activity.startActivity(intent);
    }

    /**
     * Finds the five views shared by every row layout by id.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        protected final TextView nameView, messageView, timeView;
        protected final ImageView avatarView, seenIndicator;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.profile_name);
            messageView = itemView.findViewById(R.id.sub_info);
            avatarView = itemView.findViewById(R.id.profile_pic);
            seenIndicator = itemView.findViewById(R.id.seenUpdate);
            timeView = itemView.findViewById(R.id.timeSignUpDate);
        }
    }

    /**
     * Adds the badge view that only the regular row layout binds.
     */
    static class ConversationViewHolder extends ItemViewHolder {
        private final ImageView onlineBadge;

        public ConversationViewHolder(@NonNull View itemView) {
            super(itemView);

            onlineBadge = itemView.findViewById(R.id.activeBadge);
        }
    }
}
