/*
 * Shows user records for moderation, each row with a report count, name, status, badges, avatar,
 * day counter, zodiac text, age and gender, plus warn and ban buttons. onBindViewHolder builds the
 * day counter by parsing the user's counting start date, and the zodiac text by parsing the date
 * of birth, both as dd/MM/yyyy. Row taps call itemClickListener directly. Warn and ban get
 * listener objects built from the adapter, the user and the holder, and onWarnClick and onBanClick
 * pass the user and the adapter position to warnListener and banListener. All three listeners must
 * be set before their controls are tapped, since none is null-checked.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.date.DateUtils;
import app.support2.ViewInflater;
import app.util2.AgeCalculator;
import auth.AuthUtils;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.UserInfo;

public class UserInfoAdapter extends RecyclerView.Adapter {

    /**
     * setUserInfos replaces this with the caller's list instance, not a copy.
     */
    private List<UserInfo> userInfos = new ArrayList<>();
    private OnUserInfoClickListener itemClickListener;
    private OnUserInfoClickListener banListener;
    private OnUserInfoClickListener warnListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType yields the same holder type.
        return new UserInfoViewHolder(ViewInflater.inflateView(parent, R.layout.item_user_info, parent, false));


    }

    /**
     * Passes the user and the holder's current adapter position to banListener, which must already
     * be set.
     */
    public static void onBanClick(UserInfoAdapter userInfoAdapter, UserInfo userInfo, UserInfoViewHolder holder, View view) {
        userInfoAdapter.banListener.onItemClick(userInfo, holder.getAdapterPosition());
    }

    public static void onWarnClick(UserInfoAdapter userInfoAdapter, UserInfo userInfo, UserInfoViewHolder holder, View view) {
        userInfoAdapter.warnListener.onItemClick(userInfo, holder.getAdapterPosition());
    }

    public void addUserInfos(List<UserInfo> userInfos) {
        // Size is read before addAll, so it is the first new index: with 8 existing and 2 new,
        // positions 8 and 9 are announced.
        int pos = this.userInfos.size();
        this.userInfos.addAll(userInfos);
        notifyItemRangeInserted(pos, userInfos.size());
    }

    public void setWarnListener(OnUserInfoClickListener warnListener) {
        this.warnListener = warnListener;
    }

    public void setItemClickListener(OnUserInfoClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }

    /**
     * One callback shape shared by the row, warn and ban actions: the user and its adapter
     * position.
     */
    public interface OnUserInfoClickListener {

        void onItemClick(UserInfo userInfo, int position);
    }

    public void setBanListener(OnUserInfoClickListener banListener) {
        this.banListener = banListener;
    }

    public void removeUserInfo(int pos) {
        // With an int argument, List.remove(int) is chosen, so this removes by index, unlike the
        // removal by object in the other adapters.
        userInfos.remove(pos);
        notifyItemRemoved(pos);
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
        // Full refresh, since no information about how the old and new lists differ is available.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserInfoViewHolder viewHolder = (UserInfoViewHolder) holder;
        // Reads the user at the holder's adapter position rather than at the position argument.
        UserInfo userInfo = userInfos.get(viewHolder.getAdapterPosition());
        // The report count fills the %s slot of a fixed format string that is not taken from
        // string resources.
        viewHolder.reportCountText.setText(String.format("Đã bị báo cáo %s lần", userInfo.getReportCount()));
        viewHolder.nameText.setText(userInfo.getPersonName());
        viewHolder.statusText.setText(userInfo.getStatus());
        // verifiedIcon sits on the imgIncognito view id.
        if (AuthUtils.isVerified(userInfo.getUid())) {
            viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.verifiedIcon.setVisibility(View.GONE);
        }
        // Both branches set the badge and background, so a recycled member row does not keep the
        // premium look for a non-member.
        if (userInfo.isMembership()) {
            viewHolder.membershipIcon.setVisibility(View.VISIBLE);
            viewHolder.cardLayout.setBackgroundResource(R.drawable.premium_background);
        } else {
            viewHolder.membershipIcon.setVisibility(View.GONE);
            viewHolder.cardLayout.setBackgroundResource(R.color.surface);
        }
        // Avatar loads with a cross-fade and a circle crop, and falls back to the default round
        // avatar while loading and on error.
        Glide.with(viewHolder.itemView.getContext()).load(userInfo.getPersonPhoto()).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.default_avatar_round).error(R.drawable.default_avatar_round).into(viewHolder.avatarView);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Strict parsing means a day or month out of range fails instead of rolling over, so
        // 31/02/2020 throws ParseException.
        dateFormat.setLenient(false);
        String startDate = userInfo.getCountingStartDate();
        Date start = new Date();
        // A null or unparsable start date is caught here, and start keeps the current time, so the
        // counter shows 0.
        try {
            start = dateFormat.parse(startDate);
        } catch (ParseException | NullPointerException ignored) {
        }
        long startMillis = start.getTime();
        Calendar calendar = Calendar.getInstance();
        long currentMillis = calendar.getTimeInMillis();
        // Milliseconds are reduced by integer division, so partial days are dropped: 47 hours give
        // 1 day and the singular string, and 49 hours give 2 days and the plural string.
        long duration = currentMillis - startMillis;
        if (duration >= 0) {
            long durationSeconds = duration / (1000);
            long durationMinutes = durationSeconds / 60;
            long durationHours = durationMinutes / 60;
            long durationDays = durationHours / 24;
            if (durationDays == 1) {
                // day_time is used only when the count is exactly 1; the long is cast to int for
                // the format argument.
                viewHolder.dayCountText.setText(String.format(viewHolder.itemView.getContext().getString(R.string.day_time), ((int) durationDays)));
            } else {
                viewHolder.dayCountText.setText(String.format(viewHolder.itemView.getContext().getString(R.string.days_time), ((int) durationDays)));
            }
        } else {
            // A start date in the future gives a negative duration and shows 0 with the plural
            // string.
            viewHolder.dayCountText.setText((String.format(viewHolder.itemView.getContext().getString(R.string.days_time), 0)));
        }

        // This format keeps SimpleDateFormat's default leniency, so an out-of-range day rolls into
        // the next month. A null or unparsable date clears birthText.
        String dob = userInfo.getDateOfBirth();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date parsedDate = format.parse(dob);
            // The parsed date goes to DateUtils.zodiacSign, and its result fills birthText.
            String cung = DateUtils.zodiacSign(parsedDate);
            viewHolder.birthText.setText(cung);
        } catch (ParseException | NullPointerException ignored) {
            viewHolder.birthText.setText("");
        }
        // The raw birth string goes to AgeCalculator.calculateAge even when it is null or failed
        // to parse above.
        viewHolder.ageText.setText(AgeCalculator.calculateAge(dob));
        // There is no default branch, so a gender outside 0 to 2 keeps the recycled view's
        // previous icon and background.
        switch (userInfo.getGender()) {
            case 0:
                viewHolder.genderIcon.setImageResource(R.drawable.im_male);
                viewHolder.genderLayout.setBackgroundResource(R.drawable.bg_male);
                break;
            case 1:
                viewHolder.genderIcon.setImageResource(R.drawable.im_female);
                viewHolder.genderLayout.setBackgroundResource(R.drawable.bg_female);
                break;
            case 2:
                viewHolder.genderIcon.setImageResource(R.drawable.im_lgbt);
                viewHolder.genderLayout.setBackgroundResource(R.drawable.bg_lgbt);
                break;
        }

        // The lambda reads itemClickListener at tap time and uses the adapter position current
        // then, not the one at bind time.
        viewHolder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(userInfo, viewHolder.getAdapterPosition()));
        // Warn and ban listeners are rebuilt on each bind, with codes 1 and 2.
        viewHolder.warnButton.setOnClickListener(new AdapterClickListener(this, userInfo, viewHolder, 1));
        viewHolder.banButton.setOnClickListener(new MultiClickListener(this, userInfo, viewHolder, 2));
    }

    static class UserInfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView reportCountText;
        /**
         * Ban and warn controls are TextViews used as buttons.
         */
        private final TextView banButton;
        private final TextView warnButton;
        private final TextView dayCountText;
        private final TextView statusText;
        private final ImageView avatarView;
        private final ImageView genderIcon;
        private final TextView ageText;
        private final LinearLayout genderLayout;
        private final TextView birthText;
        private final ImageView verifiedIcon;
        private final ImageView membershipIcon;
        private final ConstraintLayout cardLayout;

        public UserInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvName);
            reportCountText = itemView.findViewById(R.id.tv_report_count);
            banButton = itemView.findViewById(R.id.btnBan);
            warnButton = itemView.findViewById(R.id.btnWarn);
            dayCountText = itemView.findViewById(R.id.tvDayCount);
            statusText = itemView.findViewById(R.id.tvStatus);
            avatarView = itemView.findViewById(R.id.imgAvatar);
            ageText = itemView.findViewById(R.id.tvAge);
            genderIcon = itemView.findViewById(R.id.imgGender);
            genderLayout = itemView.findViewById(R.id.layoutGender);
            birthText = itemView.findViewById(R.id.tvBirth);
            // The verified badge is bound to the imgIncognito id.
            verifiedIcon = itemView.findViewById(R.id.imgIncognito);
            membershipIcon = itemView.findViewById(R.id.imgMembership);
            cardLayout = itemView.findViewById(R.id.layoutUser);
        }
    }
}
