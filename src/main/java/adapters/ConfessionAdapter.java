/*
 * Feeds a RecyclerView with confession posts from a list that callers replace, append to or remove
 * from, and each change is reported with the matching notify call. onCreateViewHolder inflates a
 * row and caches its views in ConfessionViewHolder. onBindViewHolder picks the post at the
 * holder's current position, has the holder fill every view through bind, and then wires two click
 * handlers. The comment button goes to the external listener, and a row tap opens CommentActivity
 * for approved posts. The stored Context is shared by inflation, image loading, string lookup and
 * starting the activity.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.safedk.android.utils.Logger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import auth.AuthUtils;
import ads.ConfessionClickListener;
import app.util.StatusTextResolver;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.ui.CommentActivity;

// Adapter cho RecyclerView hiển thị danh sách confession
public class ConfessionAdapter extends RecyclerView.Adapter
{
    /**
     * Starts empty, so no rows show until data arrives. After setConfessions, this field refers to
     * the caller's own list object, so add and remove calls change that caller's list.
     */
    private List<Confession> confessions = new ArrayList<>();
    /**
     * Used for inflating rows, Glide requests, resource lookups and starting CommentActivity.
     */
    private Context context;
    /**
     * Receives comment-button clicks. It must be set with setListener before any comment button is
     * tapped, because the click handler calls it without a null check.
     */
    private ConfessionClickListener listener;

    public ConfessionAdapter(Context context)
    {
        this.context = context;
    }

    // ViewHolder giữ các view của một item confession
    static class ConfessionViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Each view is looked up once in the constructor and reused when the holder is recycled,
         * so bind must set every one of them again for each post.
         */
        private final ImageView iconAccount;
        private final ImageView mainImage;
        private final ImageView incognito;
        private final TextView creatorName;
        private final TextView timeApproved;
        private final TextView mainText;
        private final MaterialCardView imageCard;
        private final LinearLayout weatherLayout;
        private final ImageView weatherIcon;
        private final TextView weatherText;
        private final TextView placeText;
        private final ImageView feelingIcon;
        private final TextView feelingText;
        private final LinearLayout feelingLayout;
        private final MaterialButton commentBtn;
        private final View statusBg;
        private final TextView statusText;
        private final TextView likeText;
        private final TextView commentText;

        public ConfessionViewHolder(@NonNull View itemView) {
            super(itemView);
            iconAccount = itemView.findViewById(R.id.iconAccount);
            mainImage = itemView.findViewById(R.id.image);
            incognito = itemView.findViewById(R.id.incognito);
            creatorName = itemView.findViewById(R.id.creatorName);
            timeApproved = itemView.findViewById(R.id.timeApproved);
            mainText = itemView.findViewById(R.id.mainText);
            imageCard = itemView.findViewById(R.id.imageCard);
            weatherLayout = itemView.findViewById(R.id.weatherLayout);
            weatherIcon = itemView.findViewById(R.id.weatherIcon);
            weatherText = itemView.findViewById(R.id.weatherText);
            placeText = itemView.findViewById(R.id.placeText);
            feelingIcon = itemView.findViewById(R.id.feelingIcon);
            feelingText = itemView.findViewById(R.id.feelingText);
            feelingLayout = itemView.findViewById(R.id.feelingLayout);
            commentBtn = itemView.findViewById(R.id.comment);
            statusBg = itemView.findViewById(R.id.statusBg);
            statusText = itemView.findViewById(R.id.statusText);
            likeText = itemView.findViewById(R.id.like);
            commentText = itemView.findViewById(R.id.comment2);
        }

        /**
         * Loads a URL into an avatar view cropped to a circle. The avatar placeholder shows while
         * loading and also stays in place when the URL fails to load.
         */
        private void loadImage(String Url, ImageView imageView, Context context)
        {
            Glide.with(context)
                    .asBitmap()
                    .load(Url)
                    .circleCrop().placeholder(R.mipmap.avatar_placeholder)
                    .error(R.mipmap.avatar_placeholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        }

        /**
         * Rewrites the row views from one post. Because holders are recycled, each branch below
         * sets visibility or content in both the shown and hidden cases, so nothing carries over
         * from the post previously bound to this holder. A null post returns early and leaves the
         * previous content in place.
         */
        public void bind(Confession confession, Context context)
        {
            if (confession == null) return;

            // Hiển thị trạng thái bài viết (đã duyệt, chờ duyệt, từ chối)
            if (confession.getConfirm() && confession.getRoot())
            {
                // Status comes from two flags. Confirm and root both true means approved; root
                // true with confirm false means refused; and any post with root false falls to
                // pending whatever its confirm value.
                statusBg.setBackgroundResource(R.drawable.status_approved);
                statusText.setText(context.getString(R.string.STATUS_APPROVED));
                statusText.setTextColor(context.getResources().getColor(R.color.green_300));
            }
            else if (confession.getConfirm() == false && confession.getRoot())
            {
                statusBg.setBackgroundResource(R.drawable.status_refused);
                statusText.setText(context.getString(R.string.STATUS_REFUSE));
                statusText.setTextColor(context.getResources().getColor(R.color.red_300));
            }
            else
            {
                statusBg.setBackgroundResource(R.drawable.status_pending);
                statusText.setText(context.getString(R.string.PHOTO_STATUS_PENDING));
                statusText.setTextColor(context.getResources().getColor(R.color.yellow_300));
            }

            String url = null;

            // Kiểm tra xem có phải tài khoản ẩn danh không
            if (confession.getIncognito())
            {
                // Anonymous posts never load the creator's photo, because the fixed string goes
                // through loadImage instead. The incognito marker is hidden as well.
                url = "null";
                loadImage(url, iconAccount, context);
                incognito.setVisibility(View.GONE);
            }
            else
            {
                // For named posts, the incognito marker is shown only when AuthUtils flags the
                // creator's uid.
                if (AuthUtils.isFlaggedUser(confession.getCreatorUid()))
                {
                    incognito.setVisibility(View.VISIBLE);
                }
                else
                {
                    incognito.setVisibility(View.GONE);
                }

                url = confession.getCreatorPhoto();
                loadImage(url, iconAccount,context);
            }

            // Hiển thị ảnh chính của bài viết
            if (confession.getImageConfession() != null && !confession.getImageConfession().isEmpty())
            {
                imageCard.setVisibility(View.VISIBLE);

                // The post image loads without a fade animation and shows the broken-image icon
                // while loading and on failure. When the image string is null or empty, the card
                // is hidden instead.
                Glide.with(context)
                        .load(confession.getImageConfession())
                        .placeholder(R.drawable.ic_baseline_broken_image_24)
                        .dontAnimate()
                        .error(R.drawable.ic_baseline_broken_image_24).into(mainImage);
            }
            else
            {
                imageCard.setVisibility(View.GONE);
            }

            // Hiển thị thông tin thời tiết
            weatherLayout.setVisibility(View.VISIBLE);
            // Weather codes 0 to 5 each pick a matching icon and label. Any other value, for
            // example -1, hides the whole weather block, which is why the block is made visible
            // first.
            switch (confession.getWeather())
            {
                case 0:
                    weatherIcon.setImageResource(R.drawable.confession_weather_icon_0);
                    weatherText.setText(R.string.confession_weather_0);
                    break;
                case 1:
                    weatherIcon.setImageResource(R.drawable.confession_weather_icon_1);
                    weatherText.setText(R.string.confession_weather_1);
                    break;
                case 2:
                    weatherIcon.setImageResource(R.drawable.confession_weather_icon_2);
                    weatherText.setText(R.string.confession_weather_2);
                    break;
                case 3:
                    weatherIcon.setImageResource(R.drawable.confession_weather_icon_3);
                    weatherText.setText(R.string.confession_weather_3);
                    break;
                case 4:
                    weatherIcon.setImageResource(R.drawable.confession_weather_icon_4);
                    weatherText.setText(R.string.confession_weather_4);
                    break;
                case 5:
                    weatherIcon.setImageResource(R.drawable.confession_weather_icon_5);
                    weatherText.setText(R.string.confession_weather_5);
                    break;
                default:
                    weatherLayout.setVisibility(View.GONE);
                    break;
            }

            // Hiển thị cảm xúc của người dùng
            feelingLayout.setVisibility(View.VISIBLE);
            // Feelings follow the same scheme: codes 0 to 5 set the icon and pass the text to
            // StatusTextResolver, and any other code hides the block after it was made visible.
            int feeling = confession.getFeelings();
            switch (feeling)
            {
                case 0:
                    feelingIcon.setImageResource(R.drawable.pending_feeling_icon_0);
                    StatusTextResolver.setText(itemView, R.string.confession_feeling_0, feelingText);
                    break;
                case 1:
                    feelingIcon.setImageResource(R.drawable.pending_feeling_icon_1);
                    StatusTextResolver.setText(itemView, R.string.confession_feeling_1, feelingText);
                    break;
                case 2:
                    feelingIcon.setImageResource(R.drawable.pending_feeling_icon_2);
                    StatusTextResolver.setText(itemView, R.string.confession_feeling_2, feelingText);
                    break;
                case 3:
                    feelingIcon.setImageResource(R.drawable.pending_feeling_icon_3);
                    StatusTextResolver.setText(itemView, R.string.confession_feeling_3, feelingText);
                    break;
                case 4:
                    feelingIcon.setImageResource(R.drawable.pending_feeling_icon_4);
                    StatusTextResolver.setText(itemView, R.string.confession_feeling_4, feelingText);
                    break;
                case 5:
                    feelingIcon.setImageResource(R.drawable.pending_feeling_icon_5);
                    StatusTextResolver.setText(itemView, R.string.confession_feeling_5, feelingText);
                    break;
                default:
                    feelingLayout.setVisibility(View.GONE);
                    break;
            }

            // Hiển thị vị trí (nếu có)
            if (!confession.getPlace().isEmpty())
            {
                placeText.setVisibility(View.VISIBLE);
                // getPlace must not be null here. The label becomes the localized prefix, a space
                // and the place in bold. htmlEncode escapes characters such as < and & in the
                // user's place text, so they show literally instead of being parsed as markup by
                // Html.fromHtml.
                StringBuilder builder = new StringBuilder();

                builder.append(itemView.getContext().getString(R.string.IN_PLACE));
                builder.append(" ");
                builder.append("<color='black'><b>");
                builder.append(TextUtils.htmlEncode(confession.getPlace()));
                builder.append("</b></color>");

                // Android N (API 24) added the flags overload of Html.fromHtml, so older devices
                // use the single-argument form.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
                    placeText.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
                }else {
                    placeText.setText(Html.fromHtml(builder.toString()));
                }

            }
            else
            {
                placeText.setVisibility(View.GONE);
            }

            creatorName.setText(confession.getCreatorName());
            mainText.setText(confession.getContentConfession()); // Confession content

            // Hiển thị thời gian duyệt bài viết
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
            // approvedTime is read as milliseconds since the epoch and shown as a medium date with
            // a short time in the device's default locale.
            Date date = new Date();
            date.setTime(confession.getApprovedTime());
            timeApproved.setText(dateFormat.format(date));
            // Counts are written as plain decimal strings; for example, 12 likes shows as 12.
            likeText.setText(String.valueOf(confession.getCountLike()));
            commentText.setText(String.valueOf(confession.getCountComment()));
        }
    }

    /**
     * Appends to the end and reports only the new range. With 10 rows and 5 new posts, size is 10
     * before addAll, so rows 10 to 14 are announced. The size must be read before addAll, or the
     * start index would be off by the batch length. The argument must not be null.
     */
    public void addConfessions(List<Confession> _confessions)
    {
        int size = confessions.size();
        confessions.addAll(_confessions);
        notifyItemRangeInserted(size, _confessions.size());
    }

    public void setListener(ConfessionClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Replaces the whole list by reference and redraws every row without item animations. The
     * argument must not be null, because getItemCount calls size on it.
     */
    public void setConfessions(List<Confession> confessions) {
        this.confessions = confessions;
        this.notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to the given post and announces the removal at the given
     * index. The caller must pass the post's current index, or the RecyclerView and the list will
     * disagree about which row is gone.
     */
    public void removeConfession(int position, Confession confession)
    {
        confessions.remove(confession);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return confessions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The post is picked by the holder's current adapter position rather than by the position
        // argument.
        ConfessionViewHolder viewHolder = (ConfessionViewHolder) holder;
        Confession confession = confessions.get(viewHolder.getAdapterPosition());
        position = viewHolder.getAdapterPosition();
        viewHolder.bind(confession, context);

        // Xử lý sự kiện click vào nút bình luận
        viewHolder.commentBtn.setOnClickListener(view -> listener.onConfessionClick(viewHolder.getAdapterPosition(), confession));

        // Tapping the row opens comments only for approved posts, where confirm and root are both
        // true; pending and refused rows ignore taps. The comment button above always forwards to
        // the listener, with the holder's position read at click time.
        viewHolder.itemView.setOnClickListener(view -> {
            if (confession.getConfirm() && confession.getRoot())
            {
                openComments(confession);
            }
        });
    }

    /** Comment button of a row (ConfessionButtonClickListener kind 2): as set in onBindViewHolder. */
    static void onConfessionClicked(ConfessionAdapter adapter, ConfessionViewHolder holder, Confession confession, View view) {
        // The position is read at click time, so a row shifted by an earlier removal reports its
        // new index.
        adapter.listener.onConfessionClick(holder.getAdapterPosition(), confession);
    }

    /** Row tap (ConfessionClickListener's default kind): opens the comments of the post. */
    static void openComments(ConfessionAdapter adapter, Confession confession, View view) {
        adapter.openComments(confession);
    }

    // Mở trang bình luận của bài viết
    private void openComments(Confession confession) {
        // The post is sent as the "confession" extra, which requires Confession to be a type that
        // putExtra accepts, such as Serializable or Parcelable.
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("confession", confession);
        startActivitySafely(context,intent);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but with attachToRoot false, because the
        // RecyclerView attaches the row itself.
        return new ConfessionViewHolder(LayoutInflater.from(context).inflate(R.layout.confession_layout, parent, false));
    }

    /**
     * Writes a fixed debug log line, returns without doing anything when the intent is null, and
     * otherwise starts the activity with the given context.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }
}
