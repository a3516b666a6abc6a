/*
 * Feeds a RecyclerView from a list of Confession records using two row kinds: items of type RULE
 * become a single button row, and every other item becomes a full post row. onCreateViewHolder
 * picks the layout from the code returned by getItemViewType. onBindViewHolder fills a post row
 * through PostViewHolder.bindConfession and then attaches click listener objects that carry this
 * adapter, the item and the holder. The public static handlers take the adapter explicitly and
 * forward the holder's current position and the item to one of the listener fields, so those
 * fields must be set before rows are clicked. Every mutator works on the one shared confessions
 * list, and all but replaceConfession then send RecyclerView the matching change notification.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ads.ConfessionClickListener;
import ads.ConfessionMenuListener;
import ads.PrefsHelper;
import app.util.StatusTextResolver;
import app.util2.AgeCalculator;
import auth.AuthUtils;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.Confession;

public class ConfessionAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Receives the position and item from onPostCommentClicked and onPostActionClicked; both
     * handlers dereference it directly, so it must be set before those clicks can happen.
     */
    private ConfessionClickListener actionListener;
    /**
     * Called by onMoreClicked and onCommentClicked, which also pass along the View that was
     * clicked.
     */
    private ConfessionMenuListener moreListener;
    /**
     * Reached only through onPostReportClicked, which passes position, item and clicked View.
     */
    private ConfessionMenuListener reportListener;
    /**
     * Backing list for every position lookup. setConfessions replaces this reference with the
     * caller's own list instead of copying it, so the caller and the adapter share one list
     * afterwards.
     */
    private List<Confession> confessions = new ArrayList<>();
    /**
     * Handed to each PostViewHolder on every bind; onLikeClicked reports through the holder's copy
     * of it.
     */
    private ConfessionClickListener postListener;
    /**
     * Used as the inflation context in onCreateViewHolder, as the Glide context in bindConfession
     * and for preferences in onRuleDismissed.
     */
    private final Activity activity;

    public ConfessionAdapter2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return confessions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Code 1 marks a rule row and code 2 every other row. onCreateViewHolder tests only for 1,
        // so any non-RULE type, not just POST, gets the post layout.
        if(confessions.get(position).getType() == Confession.Type.RULE.value()) {
            return 1;
        } else {
            return 2;
        }
    }



    /**
     * Appends and notifies the insert from the old size onward. The size must be read before
     * addAll. For example, with 10 items and 5 added, positions 10 to 14 are inserted.
     */
    public void addConfessions(List<Confession> confession) {
        int size = confessions.size();
        confessions.addAll(confession);
        // The inserted count is the size of the added list, so an empty list notifies a range of
        // zero rows.
        notifyItemRangeInserted(size, confession.size());
    }

    public void setMoreListener(ConfessionMenuListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * Adopts the given list object itself and redraws every row, because any position may now hold
     * a different item.
     */
    public void setConfessions(List<Confession> confessions) {
        this.confessions = confessions;
        notifyDataSetChanged();
    }

    public void setPostListener(ConfessionClickListener listener) {
        postListener = listener;
    }

    public void setReportListener(ConfessionMenuListener listener) {
        reportListener = listener;
    }

    public void setActionListener(ConfessionClickListener listener) {
        actionListener = listener;
    }

    /**
     * Scans from index 0 for the first POST item whose docId equals the given one, swaps in the
     * new object and redraws only that row. Rule items are skipped, so their docId is never
     * compared. If nothing matches, the list and the view stay unchanged. Example: with a rule at
     * 0 and the match at 3, index 3 is replaced and notifyItemChanged(3) fires.
     */
    public void updateConfession(Confession confession) {
        for (int i=0;i<confessions.size();i++) {
            if(confessions.get(i).getType() == Confession.Type.POST.value()) {
                if(confessions.get(i).getDocId().equals(confession.getDocId())) {
                    confessions.set(i, confession);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Removes by object equality, not by index, while the notification uses the position the
     * caller passes. The two must refer to the same row, or the rows RecyclerView shows no longer
     * line up with the list.
     */
    public void removeConfession(Confession confession, int adapterPosition) {
        confessions.remove(confession);
        notifyItemRemoved(adapterPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is fetched by the holder's current adapter position, not by the position
        // parameter.
        Confession confession = confessions.get(holder.getAdapterPosition());
        // Only POST items get the post bindings; any other type is treated as the rule button row
        // created for view type 1.
        if(confession.getType() == Confession.Type.POST.value()) {
            PostViewHolder postHolder = (PostViewHolder)holder;

            holder.getAdapterPosition();
            // The holder is reused across items. bindConfession therefore rewrites its views, and
            // each listener below is attached again so it captures the current confession.
            postHolder.bindConfession(confession, activity);
            postHolder.setListener(postListener);
            // Each listener object captures this adapter, the current item, the holder and an int
            // code. Which handler runs for that code is decided inside those listener classes.
            postHolder.commentButton.setOnClickListener(new AdapterClickListener(this, confession, postHolder, 0));
            postHolder.itemView.setOnClickListener(new MultiClickListener(this, confession, postHolder, 0));
            postHolder.moreButton.setOnClickListener(new DialogActionClickListener(this, holder, confession, 2));
            postHolder.avatar.setOnClickListener(new ConfessionActionClickListener(this, holder, confession, 2));
            postHolder.creatorNameText.setOnClickListener(new DispatchClickListener(this, holder, confession, 2));
        } else {
            ButtonViewHolder buttonHolder = (ButtonViewHolder)holder;
            // The rule row needs only its one button wired, with the adapter and its holder.
            buttonHolder.button.setOnClickListener(new SwitchClickListener(this, buttonHolder, 0));
        }


    }

    /**
     * Reports the holder's position at click time, which already reflects any inserts or removals
     * since the bind. The position is RecyclerView.NO_POSITION (-1) if the row has just been
     * removed.
     */
    public static void onPostCommentClicked(ConfessionAdapter2 adapter, RecyclerView.ViewHolder holder, Confession confession, View view) {
        adapter.actionListener.onConfessionClick(holder.getAdapterPosition(), confession);
    }

    /**
     * Reads the position at click time and passes it, the item and the clicked View to
     * moreListener.
     */
    public static void onMoreClicked(ConfessionAdapter2 adapter, Confession confession, PostViewHolder holder, View view) {
        int adapterPosition = holder.getAdapterPosition();
        adapter.moreListener.onMenuClick(adapterPosition, confession, view);
    }

    /**
     * Sends the same position and item to actionListener as onPostCommentClicked does.
     */
    public static void onPostActionClicked(ConfessionAdapter2 adapter, RecyclerView.ViewHolder holder, Confession confession, View v) {
        adapter.actionListener.onConfessionClick(holder.getAdapterPosition(), confession);
    }

    /**
     * Forwards to moreListener with the clicked View, the same path as onMoreClicked.
     */
    public static void onCommentClicked(ConfessionAdapter2 adapter, Confession confession, PostViewHolder holder, View view) {
        int adapterPosition = holder.getAdapterPosition();
        adapter.moreListener.onMenuClick(adapterPosition, confession, view);
    }

    /**
     * The only path to reportListener; the clicked View is passed along with position and item.
     */
    public static void onPostReportClicked(ConfessionAdapter2 adapter, RecyclerView.ViewHolder holder, Confession confession, View view) {
        adapter.reportListener.onMenuClick(holder.getAdapterPosition(), confession, view);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 inflates the rule button layout and any other code the post layout. Each is
        // inflated against the parent with attachToRoot false, because RecyclerView attaches rows
        // itself.
        if(viewType == 1) {
            View ruleView = LayoutInflater.from(activity).inflate(R.layout.item_button_2, parent, false);
            return new ButtonViewHolder(ruleView);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_post_2, parent, false);
            return new PostViewHolder(view);
        }

    }

    /**
     * Every existing item shifts down by one; for example, the item at index 4 moves to index 5.
     */
    public void prependConfession(Confession confession) {
        confessions.add(0, confession);
        notifyItemInserted(0);
    }

    /**
     * Sets the item with no notification, so its row keeps showing the old data until it is
     * rebound or the caller notifies RecyclerView.
     */
    public void replaceConfession(int index, Confession confession) {
        confessions.set(index, confession);
    }

    /**
     * Stores isAddRule as true in preferences, then drops the rule item from the list and from the
     * view.
     */
    public static void onRuleDismissed(ConfessionAdapter2 adapter, ButtonViewHolder holder, View v) {
        PrefsHelper.putBooleanPref("isAddRule", true, adapter.activity);
        adapter.confessions.remove(holder.getAdapterPosition());
        adapter.notifyItemRemoved(holder.getAdapterPosition());
    }


    /**
     * Looks up every child view once at construction and keeps the references, so each bind only
     * writes to cached views.
     */
    static class PostViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final ImageView image;
        private final ImageView sexIcon;
        private final LinearLayout sexContainer;
        private final ImageView verifiedIcon;
        private final ImageButton likeButton;
        private final ImageButton commentButton;
        private final ImageButton moreButton;
        private final TextView creatorNameText;
        private final TextView approvedTimeText;
        private final TextView contentText;
        private final TextView likeCountText;
        private final TextView commentCountText;
        private final MaterialCardView imageCard;
        private final TextView ageText;
        private final LinearLayout weatherContainer;
        private final ImageView weatherIcon;
        private final TextView weatherText;
        private final TextView placeText;
        private final ImageView feelingIcon;
        private final TextView feelingText;
        private final LinearLayout feelingContainer;
        private final View footer;
        /**
         * Replaced on every bind through setListener and read by onLikeClicked.
         */
        private ConfessionClickListener listener;

        public PostViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar_image);
            image = itemView.findViewById(R.id.item_post_image);

            sexIcon = itemView.findViewById(R.id.item_post_sex_icon);
            sexContainer = itemView.findViewById(R.id.item_post_sex_container);
            verifiedIcon = itemView.findViewById(R.id.item_post_verified_icon);
            likeButton = itemView.findViewById(R.id.item_post_like_button);
            commentButton = itemView.findViewById(R.id.item_post_comment_button);
            moreButton = itemView.findViewById(R.id.item_post_menu_button);
            creatorNameText = itemView.findViewById(R.id.item_post_creator_name);
            approvedTimeText = itemView.findViewById(R.id.item_post_approved_time);
            contentText = itemView.findViewById(R.id.item_post_content);
            likeCountText = itemView.findViewById(R.id.item_post_like_count);
            commentCountText = itemView.findViewById(R.id.item_post_comment_count);
            imageCard = itemView.findViewById(R.id.item_post_image_card);
            ageText = itemView.findViewById(R.id.item_post_age);
            weatherContainer = itemView.findViewById(R.id.post_weather_layout);
            weatherIcon = itemView.findViewById(R.id.post_weather_icon);
            weatherText = itemView.findViewById(R.id.post_weather_text);
            placeText = itemView.findViewById(R.id.post_place_text);
            feelingIcon = itemView.findViewById(R.id.post_feeling_icon);
            feelingText = itemView.findViewById(R.id.post_feeling_text);
            feelingContainer = itemView.findViewById(R.id.post_feeling_layout);
            footer = itemView.findViewById(R.id.item_post_footer);
        }

        /**
         * Loads the URL as a circle-cropped bitmap. avatar_placeholder is shown while it loads and
         * stays if the load fails.
         */
        private void loadAvatar(String avatarUrl, ImageView imageView, Context context) {
            Glide.with(context)
                    .asBitmap().load(avatarUrl).circleCrop().placeholder(R.mipmap.avatar_placeholder).error(R.mipmap.avatar_placeholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        }


        /**
         * Because the holder is recycled, each section below sets the visibility or content of its
         * views for the current item. Otherwise the previous item's state would remain on screen.
         */
        public void bindConfession(Confession confession, Context context) {
            // Incognito posts never pass the creator photo to loadAvatar, and the verified badge
            // is always hidden for them.
            if(confession.getIncognito()) {
                loadAvatar("null", avatar, context);
                verifiedIcon.setVisibility(View.GONE);
            } else {
                if(AuthUtils.isVerified(confession.getCreatorUid())) {
                    verifiedIcon.setVisibility(View.VISIBLE);
                } else {
                    verifiedIcon.setVisibility(View.GONE);
                }
                // check user
                if(confession.getNeedReview()) {
                    // While a post still needs review, only its creator, matched by uid against
                    // the signed-in user, sees the real photo. Everyone else gets the same avatar
                    // call as an incognito post.
                    if (!UserManager.getInstance().getUserInfo(context).getUid().equals(confession.getCreatorUid())) {
                        loadAvatar("null", avatar, context);
                    } else {
                        loadAvatar(confession.getCreatorPhoto(), avatar, context);
                    }
                } else {
                    loadAvatar(confession.getCreatorPhoto(), avatar, context);
                }

            }


            // The image card is shown only for a non-null, non-empty image URL. Otherwise the card
            // is hidden, so a recycled row does not keep showing an old picture.
            if(confession.getImageConfession() != null && !confession.getImageConfession().isEmpty()) {
                imageCard.setVisibility(View.VISIBLE);
                Glide.with(context).load(confession.getImageConfession())
                        .placeholder(R.mipmap.photo_placeholder)
                        .dontAnimate().error(R.mipmap.photo_placeholder)
                        .into(image);
            } else {
                imageCard.setVisibility(View.GONE);
            }

            // The row is made visible first and hidden only by the default branch. Codes 0 to 5
            // each pick an icon and label; for example, 3 gives the stormy pair, while 6 or -1
            // hides the whole weather row.
            weatherContainer.setVisibility(View.VISIBLE);
            switch (confession.getWeather()){
                case 0: {
                    weatherIcon.setImageResource(R.drawable.sunny_icon);
                    weatherText.setText(R.string.weather_sunny);
                    break;
                }
                case 1: {
                    weatherIcon.setImageResource(R.drawable.cloudy_icon);
                    weatherText.setText(R.string.weather_cloudy);
                    break;
                }
                case 2: {
                    weatherIcon.setImageResource(R.drawable.cold_icon);
                    weatherText.setText(R.string.weather_cold);
                    break;
                }
                case 3: {
                    weatherIcon.setImageResource(R.drawable.stormy_icon);
                    weatherText.setText(R.string.weather_stormy);
                    break;
                }
                case 4: {
                    weatherIcon.setImageResource(R.drawable.snow_icon);
                    weatherText.setText(R.string.weather_snow);
                    break;
                }
                case 5: {
                    weatherIcon.setImageResource(R.drawable.hot_icon);
                    weatherText.setText(R.string.weather_hot);
                    break;
                }
                default: {
                    weatherContainer.setVisibility(View.GONE);
                }
            }

            // Same pattern as weather: codes 0 to 5 each set an icon and the matching emoji_name_N
            // label through StatusTextResolver, and any other code hides the feeling row.
            feelingContainer.setVisibility(View.VISIBLE);
            switch (confession.getFeelings()) {
                case 0: {
                    feelingIcon.setImageResource(R.drawable.a);
                    StatusTextResolver.setText(itemView, R.string.emoji_name_0, feelingText);
                    break;

                }
                case 1: {
                    feelingIcon.setImageResource(R.drawable.b);
                    StatusTextResolver.setText(itemView, R.string.emoji_name_1, feelingText);
                    break;
                }
                case 2: {
                    feelingIcon.setImageResource(R.drawable.c);
                    StatusTextResolver.setText(itemView, R.string.emoji_name_2, feelingText);
                    break;
                }
                case 3: {
                    feelingIcon.setImageResource(R.drawable.d);
                    StatusTextResolver.setText(itemView, R.string.emoji_name_3, feelingText);
                    break;
                }
                case 4: {
                    feelingIcon.setImageResource(R.drawable.e);
                    StatusTextResolver.setText(itemView, R.string.emoji_name_4, feelingText);
                    break;
                }
                case 5: {
                    feelingIcon.setImageResource(R.drawable.f);
                    StatusTextResolver.setText(itemView, R.string.emoji_name_5, feelingText);
                    break;
                }
                default:{
                    feelingContainer.setVisibility(View.GONE);
                }
            }

            String ageString = confession.getCreateAge();
            ageText.setText(AgeCalculator.calculateAge(ageString));
            // Codes 0, 1 and 2 each select a matching icon and background shape for the sex badge.
            switch (confession.getCreatorSex()) {
                case 0: {
                    sexIcon.setImageResource(R.drawable.ic_sex_svg);
                    sexContainer.setBackgroundResource(R.drawable.shape_sex_male);
                    break;
                }
                case 1: {
                    sexIcon.setImageResource(R.drawable.ic_sex_female_svg);
                    sexContainer.setBackgroundResource(R.drawable.shape_sex_female);
                    break;
                }
                case 2: {
                    sexIcon.setImageResource(R.drawable.ic_sex_lgbt_svg);
                    sexContainer.setBackgroundResource(R.drawable.shape_sex_lgbt);
                    break;
                }
            }


            // The place must be non-null. It is HTML-escaped before being wrapped in bold markup,
            // so characters such as < or & in user text appear literally instead of being parsed.
            // For example, A&B becomes A&amp;B and renders as A&B.
            if(!confession.getPlace().isEmpty()) {
                placeText.setVisibility(View.VISIBLE);
                String htmlText = itemView.getContext().getString(R.string.text_here_with) + " <color='black'><b>" + TextUtils.htmlEncode(confession.getPlace()) + "</b></color>";
                // The overload taking a flag exists only from API 24 (N); older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    placeText.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    placeText.setText(Html.fromHtml(htmlText));
                }
            } else {
                placeText.setVisibility(View.GONE);
            }



            creatorNameText.setText(confession.getCreatorName());
            contentText.setText(confession.getContentConfession());
            likeCountText.setText(String.valueOf(confession.getCountLike()));
            commentCountText.setText(String.valueOf(confession.getCountComment()));
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG,
                    DateFormat.SHORT, Locale.getDefault());
            Date date = new Date();
            date.setTime(confession.getApprovedTime());
            approvedTimeText.setText(AgeCalculator.formatRelativeTime(confession.getApprovedTime(), itemView.getContext()));
            // The like listener is rebuilt on each bind for the current item, and the icon is set
            // from that item's like flag.
            likeButton.setOnClickListener(new PairClickListener(this, confession, 0));
            if(confession.getLike()) {
                likeButton.setImageResource(R.drawable.is_liked_icon_svg);
            } else {
                likeButton.setImageResource(R.drawable.not_liked_icon_svg);
            }

        }

        /**
         * Updates the icon and count on screen from the item's stored state without changing the
         * confession, then reports the position and item to the holder's listener. For example, a
         * liked item with 10 likes shows the unliked icon and 9. The listener must have been set,
         * which every bind does.
         */
        public static void onLikeClicked(PostViewHolder holder, Confession confession, View itemView) {
            if(confession.getLike()) {
                holder.likeButton.setImageResource(R.drawable.not_liked_icon_svg);
                holder.likeCountText.setText(String.valueOf(confession.getCountLike() - 1));
            } else {
                holder.likeButton.setImageResource(R.drawable.is_liked_icon_svg);
                holder.likeCountText.setText(String.valueOf(confession.getCountLike() + 1));
            }
            holder.listener.onConfessionClick(holder.getAdapterPosition(), confession);
        }

        public void setListener(ConfessionClickListener postListener) {
            this.listener = postListener;
        }

    }

    /**
     * Holds only the add-rule button from the button layout; bound in onBindViewHolder for
     * non-POST items.
     */
    static class ButtonViewHolder extends RecyclerView.ViewHolder {
        private MaterialButton button;
        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.item_button_add_rule);
        }
    }
}
