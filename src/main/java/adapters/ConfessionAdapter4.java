/*
 * Shows a feed of confession posts in a RecyclerView, where a null in the last slot of the list is
 * rendered as a tap-to-load-more row. getItemViewType and onBindViewHolder both test for that
 * trailing null. Every other non-null entry is filled by ConfessionViewHolder.bind, which sets the
 * avatar, photo, weather, feeling, place, gender, counts, time and like icon. The adapter owns the
 * list and the listeners given to its setters. Its static handlers take the adapter explicitly and
 * either pass a row's adapter position and confession to those listeners or open the comment
 * screen through openComments.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.google.android.material.card.MaterialCardView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import ads.AdManager;
import ads.ConfessionClickListener;
import ads.ConfessionMenuListener;
import app.util.StatusTextResolver;
import app.util2.AgeCalculator;
import auth.AuthUtils;
import adapters.CommonUtils;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.ui.CommentActivity;

public class ConfessionAdapter4 extends RecyclerView.Adapter {

    /**
     * Backing list, which may end in a null that marks the load-more row; setConfessions replaces
     * it with the caller's own list instance.
     */
    private List<Confession> confessions = new ArrayList<>();
    /**
     * The listener fields stay null until their setters run, and the handlers below call them
     * without null checks, so each must be set before its control is tapped.
     */
    private ConfessionMenuListener menuListener;
    private ConfessionClickListener reportListener;
    private ConfessionClickListener likeListener;
    private View.OnClickListener clickListener;
    private final Activity activity;
    // Constants for item view types
    private static final int VIEW_TYPE_LOADING = 1;
    /**
     * Used for every other position, including a null that is not last.
     */
    private static final int VIEW_TYPE_CONFESSION = 2;

    // ViewHolder for confessions
    static class ConfessionViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView timeText;
        private final TextView contentText;
        private final ImageView avatarView;
        private final TextView likeCountText;
        private final TextView commentCountText;
        private final ImageButton likeButton;
        private final ImageButton commentButton;
        private final ImageButton moreButton;
        private final ImageView photoView;
        private final MaterialCardView cardView;
        private final LinearLayout genderLayout;
        private final TextView ageView;
        private final ImageView genderIcon;
        private final ImageView incognitoIcon;
        private final LinearLayout weatherLayout;
        private final ImageView weatherIcon;
        private final TextView weatherText;
        private final TextView feelingText;
        private final LinearLayout feelingLayout;
        private final ImageView feelingIcon;
        private final TextView placeText;

        /**
         * Copied in from the adapter after each bind and read by onLikeClick only at tap time.
         */
        private ConfessionClickListener likeListener;
        private View divider;

        /**
         * Looks up each child view once, so bind can reuse them every time this holder is recycled
         * for another confession.
         */
        public ConfessionViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.imgAvatar);
            photoView = itemView.findViewById(R.id.imgPhoto);
            ageView = itemView.findViewById(R.id.tvAge);
            genderLayout = itemView.findViewById(R.id.layoutGender);
            genderIcon = itemView.findViewById(R.id.imgGender);
            incognitoIcon = itemView.findViewById(R.id.imgIncognito);

            likeButton = itemView.findViewById(R.id.btnLike);
            commentButton = itemView.findViewById(R.id.btnComment);
            moreButton = itemView.findViewById(R.id.btnMore);
            nameText = itemView.findViewById(R.id.tvName);
            timeText = itemView.findViewById(R.id.tvTime);
            contentText = itemView.findViewById(R.id.tvContent);
            likeCountText = itemView.findViewById(R.id.tvLike);
            commentCountText = itemView.findViewById(R.id.tvComment);

            cardView = itemView.findViewById(R.id.cardPhoto);

            weatherLayout = itemView.findViewById(R.id.layoutWeather);
            weatherIcon = itemView.findViewById(R.id.imgWeather);
            weatherText = itemView.findViewById(R.id.tvWeather);

            placeText = itemView.findViewById(R.id.tvPlace);

            feelingIcon = itemView.findViewById(R.id.imgFeeling);
            feelingText = itemView.findViewById(R.id.tvFeeling);
            feelingLayout = itemView.findViewById(R.id.layoutFeeling);

            divider=itemView.findViewById(R.id.divider);

        }

        /**
         * Fills the row from one confession; context is the adapter's activity, used for Glide
         * requests and the current-user lookup.
         */
        public void bind(Confession confession, Context context) {

            // For incognito posts the literal string "null" is passed instead of the creator's
            // photo URL, so the creator's picture is never requested, and the badge is hidden.
            if (confession.getIncognito()) {
                loadPhoto("null", avatarView, context);
                incognitoIcon.setVisibility(View.GONE);
            } else {
                // incognitoIcon is shown only for non-incognito posts whose creator
                // AuthUtils.isVerified accepts.
                if(AuthUtils.isVerified(confession.getCreatorUid()))
                {
                    incognitoIcon.setVisibility(View.VISIBLE);
                }else {
                    incognitoIcon.setVisibility(View.GONE);
                }
                // User is not in incognito mode, display their real photo
                if (confession.getNeedReview() && !UserManager.getInstance().getUserInfo(context).getUid().equals(confession.getCreatorUid())) {
                    // confession needs review and is not from the current user, so display the "null" picture
                    loadPhoto("null", avatarView, context);
                } else {
                    // confession does not need review, or it is from the current user, so display the real photo
                    loadPhoto(confession.getCreatorPhoto(), avatarView, context);
                }
            }

            // A null or empty image URL hides the whole photo card; otherwise Glide shows
            // imgfailed while loading and on error.
            if (confession.getImageConfession() != null && !confession.getImageConfession().isEmpty()) {
                cardView.setVisibility(View.VISIBLE);
                Glide.with(context).load(confession.getImageConfession()).placeholder(R.drawable.imgfailed).dontAnimate().error(R.drawable.imgfailed).into(photoView);
            } else {
                cardView.setVisibility(View.GONE);
            }
            // Visibility is reset before the switch because holders are recycled: without it, a
            // row that once hit the default branch would stay hidden for later posts with valid
            // codes. Codes 0 to 5 each pick an icon and label, and any other code hides the
            // section.
            weatherLayout.setVisibility(View.VISIBLE);
            switch (confession.getWeather()) {
                case 0:
                    weatherIcon.setImageResource(R.drawable.mdi_thermometer);
                    weatherText.setText(R.string.wether_cold);
                    break;
                case 1:
                    weatherIcon.setImageResource(R.drawable.mdi_weather_partly_cloudy);
                    weatherText.setText(R.string.wether_warm);
                    break;
                case 2:
                    weatherIcon.setImageResource(R.drawable.mdi_weather_hail);
                    weatherText.setText(R.string.wether_rain);
                    break;
                case 3:
                    weatherIcon.setImageResource(R.drawable.mdi_weather_sunny);
                    weatherText.setText(R.string.wether_sunny);
                    break;
                case 4:
                    weatherIcon.setImageResource(R.drawable.mdi_weather_lightning);
                    weatherText.setText(R.string.wether_storm);
                    break;
                case 5:
                    weatherIcon.setImageResource(R.drawable.mdi_weather_snowy_rainy);
                    weatherText.setText(R.string.wether_misc);
                    break;
                default:
                    weatherLayout.setVisibility(View.GONE);
            }
            // Same reset-then-switch pattern as weather; the label is applied through
            // StatusTextResolver with this row's view.
            feelingLayout.setVisibility(View.VISIBLE);
            switch (confession.getFeelings()) {
                case 0:
                    feelingIcon.setImageResource(R.drawable.ic_cool_emoji_round);
                    StatusTextResolver.setText(itemView, R.string.peaceful, feelingText);
                    break;
                case 1:
                    feelingIcon.setImageResource(R.drawable.ic_laugh_emoji_round);
                    StatusTextResolver.setText(itemView, R.string.haha, feelingText);
                    break;
                case 2:
                    feelingIcon.setImageResource(R.drawable.ic_love_icon_round);
                    StatusTextResolver.setText(itemView, R.string.love, feelingText);
                    break;
                case 3:
                    feelingIcon.setImageResource(R.drawable.ic_amazing_emoji_round);
                    StatusTextResolver.setText(itemView, R.string.amazing, feelingText);
                    break;
                case 4:
                    feelingIcon.setImageResource(R.drawable.ic_sad_emoji_round);
                    StatusTextResolver.setText(itemView, R.string.sad, feelingText);
                    break;
                case 5:
                    feelingIcon.setImageResource(R.drawable.ic_cry_icon_round);
                    StatusTextResolver.setText(itemView, R.string.cry, feelingText);
                    break;
                default:
                    feelingLayout.setVisibility(View.GONE);
            }
            // getPlace must not return null here, since isEmpty is called on it directly.
            if (!confession.getPlace().isEmpty()) {
                placeText.setVisibility(View.VISIBLE);
                // The place is HTML-escaped before being wrapped in markup, so characters such as
                // < or & in user text show literally instead of being parsed as tags.
                String placeString = itemView.getContext().getString(R.string.post_checkin)
                        + " <color='black'><b>"
                        + TextUtils.htmlEncode(confession.getPlace())
                        + "</b></color>";
                // The two-argument Html.fromHtml exists from API 24 (N); older devices use the
                // single-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    placeText.setText(Html.fromHtml(placeString, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    placeText.setText(Html.fromHtml(placeString));
                }
            } else {
                placeText.setVisibility(View.GONE);
            }
            nameText.setText(confession.getCreatorName());
            // The raw creation-age string goes to AgeCalculator.calculateAge unparsed.
            String ageString = confession.getCreateAge();
            ageView.setText(AgeCalculator.calculateAge(ageString));
            // There is no default branch, so a value other than 0, 1 or 2 leaves whatever icon and
            // background the recycled view last showed.
            switch (confession.getCreatorSex()) {
                case 0:
                    genderIcon.setImageResource(R.drawable.im_male);
                    genderLayout.setBackgroundResource(R.drawable.bg_male);
                    break;
                case 1:
                    genderIcon.setImageResource(R.drawable.im_female);
                    genderLayout.setBackgroundResource(R.drawable.bg_female);
                    break;
                case 2:
                    genderIcon.setImageResource(R.drawable.im_lgbt);
                    genderLayout.setBackgroundResource(R.drawable.bg_lgbt);
                    break;
            }
            contentText.setText(confession.getContentConfession());
            // Counts come straight from the model; onLikeClick later shows one more or one fewer
            // without changing the model.
            likeCountText.setText(String.valueOf(confession.getCountLike()));
            commentCountText.setText(String.valueOf(confession.getCountComment()));
            DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
            Date date = new Date();
            date.setTime(confession.getApprovedTime());
            //get date form approvedTime
            timeText.setText(AgeCalculator.formatRelativeTime(confession.getApprovedTime(), itemView.getContext()));
            // The listener is replaced on every bind so a recycled button acts on the current
            // confession. It reads likeListener only when tapped, which is why it still works
            // although onBindViewHolder assigns that field after bind returns.
            likeButton.setOnClickListener(view -> onLikeClick(this, confession, view));
            // The icon follows the stored like state: a filled bookmark when liked, an outline
            // otherwise.
            if (confession.getLike()) {
                likeButton.setImageResource(R.drawable.mdi_bookmark_white_border);
            } else {
                likeButton.setImageResource(R.drawable.mdi_bookmark_outline);
            }
        }

        /**
         * Updates the row before the listener runs: it flips the icon and shows the stored count
         * plus or minus one, so a liked post stored with 10 shows 9 and an unliked one shows 11.
         * The confession itself is not modified here, and likeListener must be set or the last
         * call throws.
         */
        public static void onLikeClick(ConfessionViewHolder holder, Confession confession, View view) {
            if (confession.getLike()) {
                holder.likeButton.setImageResource(R.drawable.mdi_bookmark_outline);
                holder.likeCountText.setText(String.valueOf(confession.getCountLike() - 1));
            } else {
                holder.likeButton.setImageResource(R.drawable.mdi_bookmark_white_border);
                holder.likeCountText.setText(String.valueOf(confession.getCountLike() + 1));
            }
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row has no
            // current position, for example during removal, and the listener receives that value
            // as is.
            holder.likeListener.onConfessionClick(holder.getAdapterPosition(), confession);

        }

        /**
         * Loads the image as a bitmap cropped to a circle, with the default round avatar as both
         * placeholder and error image.
         */
        private void loadPhoto(String profilePic, ImageView circleImageView, Context context) {
            Glide.with(context).asBitmap().load(profilePic).circleCrop().placeholder(R.drawable.default_avatar_round).error(R.drawable.default_avatar_round).apply(RequestOptions.circleCropTransform()).into(circleImageView);
        }

        public void setLikeListener(ConfessionClickListener likeListener) {
            this.likeListener = likeListener;
        }

    }

    // ViewHolder for loading items
    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {


        /**
         * The load-more row holds no fields; its click listener is attached in onBindViewHolder.
         */
        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The activity serves as the inflater context, as the Glide context passed to bind, and as the
     * host for the interstitial and CommentActivity.
     */
    public ConfessionAdapter4(Activity activity) {
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        // Includes the trailing null when present, so the load-more row counts as an item.
        return confessions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a null in the last slot is a loading row. With 10 posts plus a null, size is 11 and
        // only position 10 returns VIEW_TYPE_LOADING.
        if (position == confessions.size() - 1 && confessions.get(position) == null)
            return VIEW_TYPE_LOADING;
        else
            return VIEW_TYPE_CONFESSION;
    }

    /**
     * Notifies the insert from the old size for the count of added items. For example, 10 existing
     * plus 5 new gives positions 10 to 14.
     */
    public void addConfessions(List<Confession> confessions) {
        // If the list currently ends in the load-more null, the new items are appended after it,
        // so that null is no longer last and its slot is then typed as a confession.
        int pos = this.confessions.size();
        this.confessions.addAll(confessions);
        notifyItemRangeInserted(pos, confessions.size());
    }

    public void setConfessions(List<Confession> confessions) {
        // The caller's list is kept rather than copied, so later additions and removals made here
        // also change the caller's list.
        this.confessions = confessions;
        // Full refresh, since no information about how the old and new lists differ is available.
        notifyDataSetChanged();
    }

    public void setLikeListener(ConfessionClickListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setMenuListener(ConfessionMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setReportListener(ConfessionClickListener reportListener) {
        this.reportListener = reportListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void removeConfession(Confession confession, int pos) {
        // Removes the first element equal to confession, while the notification uses pos; both
        // must refer to the same slot for the list and the view to stay aligned.
        confessions.remove(confession);
        notifyItemRemoved(pos);
    }
    public void updateConfession( int position, Confession confession) {
        // Replaces the entry without any notify call, so the visible row changes only when it is
        // next bound.
        confessions.set(position, confession);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Reads the list at holder.getAdapterPosition rather than at the position argument.
        Confession confession = confessions.get(holder.getAdapterPosition());
        // Same test as getItemViewType, so the cast matches the holder created for that type.
        if (holder.getAdapterPosition()==confessions.size() - 1 && confession == null) {
            LoadMoreViewHolder temp = (LoadMoreViewHolder) holder;
            temp.itemView.setVisibility(View.VISIBLE);
            // A new click listener is attached on each bind, built from this adapter, the holder
            // and code 1.
            temp.itemView.setOnClickListener(new ActionClickListener(this,temp, 1));
        } else if (confession != null) {
            ConfessionViewHolder temp = (ConfessionViewHolder) holder;
            holder.getAdapterPosition();
            // bind runs before setLikeListener; the like button reads that field only at tap time.
            temp.bind(confession, activity);
            temp.setLikeListener(likeListener);
            // The comment button and the whole row get listeners built from this adapter and the
            // confession; the more button, avatar and name get listeners that also carry the
            // holder for its position.
            temp.commentButton.setOnClickListener(new ActionClickListener2(this, confession, 2));
            temp.itemView.setOnClickListener(new BranchClickListener(this, confession, 2));
            temp.moreButton.setOnClickListener(new DialogActionClickListener(this, holder, confession, 3));
            temp.avatarView.setOnClickListener(new ConfessionActionClickListener(this, holder, confession, 3));
            temp.nameText.setOnClickListener(new DispatchClickListener(this, holder, confession, 3));

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the activity's context; attachToRoot is false because
        // RecyclerView adds the returned view itself.
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == VIEW_TYPE_LOADING)
            return new LoadMoreViewHolder(inflater.inflate(R.layout.item_load_more, parent, false));
        else
            return new ConfessionViewHolder(inflater.inflate(R.layout.item_profile_confession, parent, false));
    }

    public static void onMenuButtonClick(ConfessionAdapter4 confessionAdapter4, RecyclerView.ViewHolder holder, Confession confession, View view) {
        // Passes the current adapter position, the confession and the tapped view to menuListener,
        // which must already be set.
        confessionAdapter4.menuListener.onMenuClick(holder.getAdapterPosition(), confession, view);
    }

    /**
     * The order matters: the row is hidden and clickListener runs before the trailing null is
     * removed from the list, and the removal is then notified. Requires clickListener to be set
     * and the last entry to be the placeholder.
     */
    public static void onLoadMoreClick(ConfessionAdapter4 confessionAdapter4, LoadMoreViewHolder loadMoreViewHolder, View view) {

        Objects.requireNonNull(confessionAdapter4);
        loadMoreViewHolder.itemView.setVisibility(View.GONE);
        confessionAdapter4.clickListener.onClick(view);
        confessionAdapter4.confessions.remove(confessionAdapter4.confessions.size() - 1);
        // After the removal the size equals the old last index, so this notifies the slot the
        // placeholder occupied: 11 entries become 10, and position 10 is reported as removed.
        confessionAdapter4.notifyItemRemoved(confessionAdapter4.confessions.size());
    }

    /**
     * Comment-button and card taps both lead to openComments with the same confession.
     */
    public static void onCommentClick(ConfessionAdapter4 confessionAdapter4, Confession confession, View view) {
        confessionAdapter4.openComments(confession);
    }

    public static void onCardClick(ConfessionAdapter4 confessionAdapter4, Confession confession, View view) {
        confessionAdapter4.openComments(confession);
    }

    /**
     * Forwards the row's adapter position and the confession to reportListener, which must already
     * be set.
     */
    public static void onReportButtonClick(ConfessionAdapter4 confessionAdapter4, RecyclerView.ViewHolder holder, Confession confession, View view) {
        confessionAdapter4.reportListener.onConfessionClick(holder.getAdapterPosition(), confession);
    }

    public static void onLikeButtonClick(ConfessionAdapter4 confessionAdapter4, RecyclerView.ViewHolder holder, Confession confession, View view) {
        confessionAdapter4.reportListener.onConfessionClick(holder.getAdapterPosition(), confession);
    }

    /**
     * Asks AdManager for the interstitial before starting CommentActivity. The extras carry the
     * layout key "profile" and the confession, so Confession has to be a type putExtra accepts,
     * such as Serializable or Parcelable.
     */
    private void openComments(Confession confession) {

        AdManager.getInstance().showInterstitial(activity);
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("layout", "profile");
        intent.putExtra("confession", confession);
        activity.startActivity(intent);
    }
}
