/*
 * Shows one confession and its comments in a RecyclerView. Adapter position 0 is a header built
 * from the confession, the following positions are comment rows, and a null last entry in the
 * comment list becomes a load-more row. The host fills the list through setComments, then grows it
 * with addComment, which puts the newest comment just below the header, and appendComments, which
 * puts the next page in place of the placeholder. Callbacks are injected through setters and kept
 * in fields. The static on...Click methods read those fields, so each listener must be set before
 * its view is tapped.
 */
package adapters;

import room.RoomActionListener;

import ads.CommentSelectListener;
import ads.ConfessionClickListener;
import ads.ConfessionMenuListener;

import app.listeners.ProfileCreateCallbacks;
import app.util.StatusTextResolver;
import app.util2.AgeCalculator;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.card.MaterialCardView;

import auth.AuthUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.Comment;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.ui.CommentActivity;

public class CommentAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Index 0 is reserved for the header, and its element is not read for display. A null last
     * element marks the load-more row. The list starts empty, so nothing shows before setComments.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * Called with the bind-time position and comment when a comment's avatar is tapped.
     */
    private CommentSelectListener commentDeleteListener;
    /**
     * Handed to the header holder on every header bind, and called from its like handler.
     */
    private ConfessionClickListener likeListener;
    /**
     * Target of both onReplyClick and onActionClick, which report the click-time position and the
     * confession.
     */
    private ConfessionClickListener actionListener;
    /**
     * This is the imported room.RoomActionListener. Only its host is read, in onCommentMenuClick,
     * and the host must be a CommentActivity or the cast throws ClassCastException.
     */
    private RoomActionListener commentMenuListener;
    /**
     * Only its activity is read, cast to CommentActivity in onToggleCheckBoxClick.
     */
    private ProfileCreateCallbacks activityHost;
    private Confession confession;
    /**
     * Run by onLoadMoreClick. It must be set before the load-more row is tapped, otherwise that
     * call throws NullPointerException.
     */
    private View.OnClickListener loadMoreListener;
    /**
     * Called with the bind-time position and comment when a comment's more button is tapped.
     */
    private CommentSelectListener commentClickListener;
    /**
     * Receives header menu clicks through onMenuClick, together with the confession and the tapped
     * view.
     */
    private ConfessionMenuListener menuListener;

    public CommentAdapter(Context context, Confession confession) {
        this.context = context;
        this.confession = confession;
    }

    /**
     * Maps the codes from getItemViewType to holders: 1 is the header, 2 is a comment, and
     * anything else (3) is load-more. attachToRoot is false because RecyclerView attaches the row
     * itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ConfessionHeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_confession_header_holder, parent, false));
        } else if (viewType == 2) {
            return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_comment_holder, parent, false));
        } else {
            return new LoadMoreHolder(LayoutInflater.from(context).inflate(R.layout.item_load_more_holder, parent, false));
        }
    }

    /**
     * Branches on holder.getAdapterPosition() with the same tests as getItemViewType, so each cast
     * matches the holder that onCreateViewHolder built for that type. Listeners are attached again
     * on every bind because holders are reused across positions.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Fetched before branching. For the header slot the element is read but not used, and for
        // the load-more row it is null.
        Comment comment = comments.get(holder.getAdapterPosition());

        if (holder.getAdapterPosition() == 0) {
            ConfessionHeaderHolder confessionHeaderHolder = (ConfessionHeaderHolder) holder;
            confessionHeaderHolder.setActionListener(likeListener);
            confessionHeaderHolder.bind(confession, context);
            // The delete button is hidden when the confession's creator uid equals the current
            // user's uid, and shown otherwise. Both branches set it, so a reused header never
            // keeps an old visibility.
            if (confession.getCreatorUid().equals(UserManager.getInstance().getUserInfo(confessionHeaderHolder.itemView.getContext()).getUid())) {
                confessionHeaderHolder.deleteButton.setVisibility(View.GONE);
            } else {
                confessionHeaderHolder.deleteButton.setVisibility(View.VISIBLE);
            }
            confessionHeaderHolder.deleteButton.setOnClickListener(new ActionClickListener(this, holder, 2));
            confessionHeaderHolder.toggleCheckBox.setOnClickListener(new ActionClickListener2(this, confessionHeaderHolder, 1));
            confessionHeaderHolder.avatar.setOnClickListener(new BranchClickListener(this, holder, 1));
            confessionHeaderHolder.creatorName.setOnClickListener(new RoomClickListener(this, holder, 0));
        } else if (holder.getAdapterPosition() == comments.size() - 1 && comment == null) {
            LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
            // Made visible again because onLoadMoreClick hides the row and the holder may be
            // reused.
            loadMoreHolder.itemView.setVisibility(View.VISIBLE);
            // Written in full because the simple name RoomActionListener refers to the class
            // imported from the room package, which is the type of commentMenuListener.
            loadMoreHolder.container.setOnClickListener(new adapters.RoomActionListener(this, loadMoreHolder, 0));
        } else {
            CommentHolder commentHolder = (CommentHolder) holder;
            commentHolder.bind(comment, context);
            commentHolder.replyButton.setOnClickListener(new DispatchClickListener(this, holder, comment, 1));
            // These lambdas pass the position captured at bind time, while the static handlers
            // read getAdapterPosition() at click time. addComment shifts rows without binding them
            // again, so the two values can differ.
            commentHolder.moreButton.setOnClickListener(v -> commentClickListener.onCommentSelected(position, comment));
            commentHolder.avatar.setOnClickListener(v -> commentDeleteListener.onCommentSelected(position, comment));
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    // 1: confession header, 3: trailing load-more placeholder (null item), 2: comment
    @Override
    public int getItemViewType(int position) {
        // For a list [x, c1, c2, null], the types are 1, 2, 2, 3. A one-element list [null] gives
        // 1, because position 0 is tested first.
        if (position == 0) {
            return 1;
        } else if (position == comments.size() - 1 && comments.get(position) == null) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Keeps the given list itself, not a copy, so later addComment and appendComments change the
     * caller's list. Every row is then redrawn.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    // Drops the trailing load-more placeholder before appending the next page
    public void appendComments(List<Comment> moreComments) {
        // Example: a list of size 5 has null at index 4. Index 4 is removed, a page of 10 lands at
        // indices 4–13, and notifyItemRangeInserted(4, 10) reports exactly those. An empty list
        // makes remove(-1) throw. A new placeholder exists only if the page itself ends with null.
        int start = comments.size();
        comments.remove(start - 1);
        notifyItemRemoved(start - 1);
        comments.addAll(moreComments);
        notifyItemRangeInserted(start - 1, moreComments.size());
    }

    public void addComment(Comment comment) {
        // Index 1 sits directly under the header, so the list must already hold the header slot.
        // On an empty list, add(1, ...) throws IndexOutOfBoundsException.
        comments.add(1, comment);
        notifyItemInserted(1);
    }

    public void setLikeListener(ConfessionClickListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setActionListener(ConfessionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setCommentDeleteListener(CommentSelectListener commentDeleteListener) {
        this.commentDeleteListener = commentDeleteListener;
    }

    public void setCommentMenuListener(RoomActionListener commentMenuListener) {
        this.commentMenuListener = commentMenuListener;
    }

    public void setCommentClickListener(CommentSelectListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setLoadMoreListener(View.OnClickListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setActivityHost(ProfileCreateCallbacks activityHost) {
        this.activityHost = activityHost;
    }

    public void setConfession(Confession confession) {
        // Only replaces the field and notifies nothing, so the header shows the new confession on
        // its next bind.
        this.confession = confession;
    }
    
    public static void onLoadMoreClick(CommentAdapter commentAdapter, LoadMoreHolder loadMoreHolder, View view) {
        // Runs the host's listener, then hides the row so it cannot be tapped again until it is
        // bound again. appendComments later removes the null entry.
        commentAdapter.loadMoreListener.onClick(view);
        loadMoreHolder.itemView.setVisibility(View.GONE);
    }

    static class LoadMoreHolder
            extends RecyclerView.ViewHolder {
        private LinearLayout container;

        public LoadMoreHolder(@NonNull View itemView) {
            super(itemView);

            this.container = itemView.findViewById(R.id.root_layout);
        }
    }

    public static void onMenuClick(CommentAdapter commentAdapter, RecyclerView.ViewHolder viewHolder, View view) {
        // The position is read at click time and passed on with the stored confession and the
        // tapped view.
        commentAdapter.menuListener.onMenuClick(viewHolder.getAdapterPosition(), commentAdapter.confession, view);
    }

    public void setMenuListener(ConfessionMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public static void onReplyClick(CommentAdapter commentAdapter, RecyclerView.ViewHolder viewHolder, View view) {
        // Makes the same call as onActionClick: both report the click-time position and the
        // confession to actionListener.
        commentAdapter.actionListener.onConfessionClick(viewHolder.getAdapterPosition(), commentAdapter.confession);
    }

    public static void onCommentMenuClick(CommentAdapter commentAdapter, RecyclerView.ViewHolder viewHolder, Comment comment, View view) {
        // Forwards the click-time position and the comment to CommentActivity.onReplyClick, using
        // commentMenuListener's host as the activity.
        CommentActivity.onReplyClick((CommentActivity) commentAdapter.commentMenuListener.host, viewHolder.getAdapterPosition(), comment);
    }

    public static void onActionClick(CommentAdapter commentAdapter, RecyclerView.ViewHolder viewHolder, View view) {
        commentAdapter.actionListener.onConfessionClick(viewHolder.getAdapterPosition(), commentAdapter.confession);
    }

    public static void onToggleCheckBoxClick(CommentAdapter commentAdapter, ConfessionHeaderHolder holder, View view) {
        // Passes the header's replyCountText to CommentActivity.toggleIncognito. activityHost must
        // be set, and its activity must be a CommentActivity.
        CommentActivity.toggleIncognito((CommentActivity) commentAdapter.activityHost.activity, holder.replyCountText);
    }

    /**
     * Holds the views of one comment row, each looked up once in the constructor.
     */
    static class CommentHolder
            extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final ImageView verifiedBadge;
        private final TextView commenterName;
        private final TextView commentText;
        private final TextView replyButton;
        private final TextView moreButton;

        public CommentHolder(@NonNull View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.avatar);
            this.verifiedBadge = itemView.findViewById(R.id.verified_badge);
            this.commenterName = itemView.findViewById(R.id.creator_name);
            this.commentText = itemView.findViewById(R.id.comment_text);
            this.replyButton = itemView.findViewById(R.id.btn_reply);
            this.moreButton = itemView.findViewById(R.id.btn_more);
        }

        /**
         * Loads the image cropped to a circle, showing default_avatar while it loads and when
         * loading fails.
         */
        private void loadAvatar(String photoUrl, ImageView avatarView, Context context) {
            Glide.with(context).asBitmap().load(photoUrl).circleCrop().placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).apply(RequestOptions.circleCropTransform()).into(avatarView);
        }

        public void bind(Comment comment, Context context) {
            // Null is the load-more placeholder's value, and returning leaves the views untouched.
            if (comment == null) {
                return;
            }
            commenterName.setText(comment.getCommenterName());
            // Incognito comments pass a fixed non-URL string instead of the commenter's photo, so
            // the default_avatar fallback is shown, and they never show the verified badge.
            if (comment.getIncognito()) {
                loadAvatar("alone", avatar, context);
                verifiedBadge.setVisibility(View.GONE);
            } else {
                loadAvatar(comment.getCommenterPhoto(), avatar, context);
                if (AuthUtils.isVerified(comment.getCommenterUid())) {
                    verifiedBadge.setVisibility(View.VISIBLE);
                } else {
                    verifiedBadge.setVisibility(View.GONE);
                }
            }

            // Comment text is parsed as HTML. API 24 and later use the two-argument form with
            // FROM_HTML_MODE_LEGACY, and older releases only have the one-argument form.
            Spanned text = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text = Html.fromHtml(comment.getComment(), Html.FROM_HTML_MODE_LEGACY);
            } else {
                text = Html.fromHtml(comment.getComment());
            }
            commentText.setText(text);
        }
    }

    /**
     * Header row that shows the confession itself, with every view looked up in the constructor.
     */
    static class ConfessionHeaderHolder
            extends RecyclerView.ViewHolder {
        private final TextView timeText;
        private final LinearLayout feelingLayout;
        private final TextView contentText;
        private final AppCompatCheckBox toggleCheckBox;
        private final TextView creatorName;
        private final ImageView feelingIcon;
        private final LinearLayout weatherLayout;
        private final ImageView weatherIcon;
        private final TextView replyCountText;
        private final TextView ageText;
        private final LinearLayout sexLayout;
        private final ImageView sexIcon;
        private final TextView weatherText;
        private final ImageView verifiedBadge;
        private final TextView feelingText;
        private final MaterialCardView imageCard;
        private final TextView placeText;
        private final TextView likeCount;
        private final ImageView confessionImage;
        private final ImageButton likeButton;
        private final ImageButton deleteButton;
        private ImageView avatar;
        /**
         * Set from the adapter's likeListener before each bind, and called by onLikeClick.
         */
        private ConfessionClickListener actionListener;

        public ConfessionHeaderHolder(@NonNull View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.avatar);
            this.deleteButton = itemView.findViewById(R.id.btn_delete);
            this.likeButton = itemView.findViewById(R.id.btn_like);
            this.verifiedBadge = itemView.findViewById(R.id.verified_badge);
            this.contentText = itemView.findViewById(R.id.content_text);
            this.likeCount = itemView.findViewById(R.id.like_count);
            this.imageCard = itemView.findViewById(R.id.image_card);
            this.confessionImage = itemView.findViewById(R.id.confession_image);
            this.creatorName = itemView.findViewById(R.id.creator_name);
            this.toggleCheckBox = itemView.findViewById(R.id.toggle_checkbox);
            this.timeText = itemView.findViewById(R.id.time_text);
            this.weatherLayout = itemView.findViewById(R.id.weather_layout);
            this.weatherIcon = itemView.findViewById(R.id.weather_icon);
            this.weatherText = itemView.findViewById(R.id.weather_text);
            this.placeText = itemView.findViewById(R.id.place_text);
            this.feelingIcon = itemView.findViewById(R.id.feeling_icon);
            this.feelingText = itemView.findViewById(R.id.feeling_text);
            this.feelingLayout = itemView.findViewById(R.id.feeling_layout);
            this.replyCountText = itemView.findViewById(R.id.reply_count_text);
            this.ageText = itemView.findViewById(R.id.age_text);
            this.sexIcon = itemView.findViewById(R.id.sex_icon);
            this.sexLayout = itemView.findViewById(R.id.sex_layout);
        }

        private void loadImage(String photoUrl, ImageView avatarView, Context context) {
            Glide.with(context).asBitmap().load(photoUrl).circleCrop().placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).apply(RequestOptions.circleCropTransform()).into(avatarView);
        }

        /**
         * Updates the button and count from the confession's current state, then notifies the
         * listener; the confession is not changed here. Example: liked with count 12 shows an
         * empty heart and 11, while not liked with 12 shows a red heart and 13. Repeated taps give
         * the same display as long as getLike() and getCountLike() return the same values.
         */
        public static void onLikeClick(ConfessionHeaderHolder confessionHeaderHolder, Confession confession, View view) {
            if (confession.getLike()) {
                confessionHeaderHolder.likeButton.setImageResource(R.drawable.ic_heart);
                confessionHeaderHolder.likeCount.setText(String.valueOf(confession.getCountLike() - 1));
            } else {
                confessionHeaderHolder.likeButton.setImageResource(R.drawable.ic_heart_fill_red);
                confessionHeaderHolder.likeCount.setText(String.valueOf(confession.getCountLike() + 1));
            }
            confessionHeaderHolder.actionListener.onConfessionClick(confessionHeaderHolder.getAdapterPosition(), confession);
        }

        public void bind(Confession confession, Context context) {
            // Incognito confessions get the fallback avatar and no badge.
            if (confession.getIncognito()) {
                loadImage("null", avatar, context);
                verifiedBadge.setVisibility(View.GONE);
            } else {
                if (AuthUtils.isVerified(confession.getCreatorUid())) {
                    verifiedBadge.setVisibility(View.VISIBLE);
                } else {
                    verifiedBadge.setVisibility(View.GONE);
                }

                // A confession that needs review shows the creator's photo only to its creator.
                // Everyone else sees the fallback avatar.
                if (confession.getNeedReview() && !UserManager.getInstance().getUserInfo(context).getUid().equals(confession.getCreatorUid())) {
                    loadImage("null", avatar, context);
                } else {
                    loadImage(confession.getCreatorPhoto(), avatar, context);
                }
            }

            // The image card appears only for a non-null, non-empty image value.
            // DiskCacheStrategy.ALL keeps both the downloaded data and the resized result on disk.
            if (confession.getImageConfession() != null && !confession.getImageConfession().isEmpty()) {
                imageCard.setVisibility(View.VISIBLE);
                Glide.with(context).load(confession.getImageConfession()).placeholder(R.drawable.default_image).dontAnimate().error(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(confessionImage);
            } else {
                imageCard.setVisibility(View.GONE);
            }
            confessionImage.setOnClickListener(new ConfessionImageClickListener(context, confession));

            String ageString = confession.getCreateAge();
            ageText.setText(AgeCalculator.calculateAge(ageString));

            // Only 0, 1 and 2 are handled. Any other value sets nothing, so a reused header keeps
            // its previous icon and background.
            switch (confession.getCreatorSex()) {
                case 0:
                    sexIcon.setImageResource(R.drawable.ic_sex_male);
                    sexLayout.setBackgroundResource(R.drawable.round_rect_gradient_background_100);
                    break;
                case 1:
                    sexIcon.setImageResource(R.drawable.ic_sex_female);
                    sexLayout.setBackgroundResource(R.drawable.round_rect_gradient_background_300);
                    break;
                case 2:
                    sexIcon.setImageResource(R.drawable.ic_sex_undefine);
                    sexLayout.setBackgroundResource(R.drawable.round_rect_gradient_background_200);

                    break;
            }

            // Made visible before the switch so that a row hidden for an earlier confession comes
            // back. Codes 0–5 each pick an icon and a label, and only the default branch hides the
            // row.
            weatherLayout.setVisibility(View.VISIBLE);
            switch (confession.getWeather()) {
                case 0:
                    weatherIcon.setImageResource(R.drawable.ic_sun);
                    weatherText.setText(R.string.weather_sun);
                    break;
                case 1:
                    weatherIcon.setImageResource(R.drawable.ic_rainy);
                    weatherText.setText(R.string.weather_rainy);
                    break;
                case 2:
                    weatherIcon.setImageResource(R.drawable.ic_snow);
                    weatherText.setText(R.string.weather_cold);
                    break;
                case 3:
                    weatherIcon.setImageResource(R.drawable.ic_moon);
                    weatherText.setText(R.string.weather_moon);
                    break;
                case 4:
                    weatherIcon.setImageResource(R.drawable.ic_star);
                    weatherText.setText(R.string.weather_celestial);
                    break;
                case 5:
                    weatherIcon.setImageResource(R.drawable.ic_cloud);
                    weatherText.setText(R.string.weather_cloud);
                    break;
                default:
                    weatherLayout.setVisibility(View.GONE);
            }

            // Same pattern as weather: codes 0–5 each set an icon and a label, and any other value
            // hides the row.
            feelingLayout.setVisibility(View.VISIBLE);
            switch (confession.getFeelings()) {
                case 0:
                    feelingIcon.setImageResource(R.drawable.ic_sad);
                    StatusTextResolver.setText(itemView, R.string.feelings_sad, feelingText);
                    break;
                case 1:
                    feelingIcon.setImageResource(R.drawable.ic_tired);
                    StatusTextResolver.setText(itemView, R.string.feelings_tired, feelingText);
                    break;
                case 2:
                    feelingIcon.setImageResource(R.drawable.ic_chill);
                    StatusTextResolver.setText(itemView, R.string.feelings_chill, feelingText);
                    break;
                case 3:
                    feelingIcon.setImageResource(R.drawable.ic_cheer);
                    StatusTextResolver.setText(itemView, R.string.feelings_lazy, feelingText);
                    break;
                case 4:
                    feelingIcon.setImageResource(R.drawable.ic_smilling);
                    StatusTextResolver.setText(itemView, R.string.feelings_happy, feelingText);
                    break;
                case 5:
                    feelingIcon.setImageResource(R.drawable.ic_excited);
                    StatusTextResolver.setText(itemView, R.string.feelings_excited, feelingText);
                    break;
                default:
                    feelingLayout.setVisibility(View.GONE);
            }

            // getPlace() must be non-null, and an empty place hides the line. Otherwise the place
            // is wrapped in bold markup, put after the now_at string and a space, and parsed with
            // the same API split as comment text.
            if (!confession.getPlace().isEmpty()) {
                placeText.setVisibility(View.VISIBLE);
                String nowAt = itemView.getContext().getString(R.string.now_at);
                String place = "<color='black'><b>" + confession.getPlace() + "</b></color>";
                String finalText = nowAt + " " + place;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    placeText.setText(Html.fromHtml(finalText, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    placeText.setText(Html.fromHtml(finalText));
                }
            } else {
                placeText.setVisibility(View.GONE);
            }

            creatorName.setText(confession.getCreatorName());
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
            Date date = new Date();
            date.setTime(confession.getApprovedTime());

            // Shows a relative time built by AgeCalculator from getApprovedTime() and the item's
            // context.
            timeText.setText(AgeCalculator.formatRelativeTime(confession.getApprovedTime(), itemView.getContext()));
            contentText.setText(confession.getContentConfession());
            likeCount.setText(String.valueOf(confession.getCountLike()));
            // adapters.ConfessionClickListener is written in full because the simple name refers
            // to the imported ads.ConfessionClickListener interface.
            likeButton.setOnClickListener(new adapters.ConfessionClickListener(this, confession, 0));

            // Each bind sets the icon from getLike() and the count from getCountLike(), replacing
            // whatever onLikeClick displayed.
            if (confession.getLike()) {
                likeButton.setImageResource(R.drawable.ic_heart_fill_red);
            } else {
                likeButton.setImageResource(R.drawable.ic_heart);
            }
        }

        public void setActionListener(ConfessionClickListener actionListener) {
            this.actionListener = actionListener;
        }
    }
}
