/*
 * Binds a list of Activity records to rows that show an avatar, a name, an age, a gender icon, a
 * title text and a relative time. Rows are added with appendActivities or swapped wholesale with
 * replaceActivities, and both send RecyclerView range notifications. The avatar is loaded through
 * Glide with a cross-fade, a placeholder and error image, and a circular crop. Each bind attaches
 * two click listeners: the avatar opens a profile through ActionClickListener2 kind 0, and the
 * whole row opens the related content through BranchClickListener kind 0.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import auth.AuthUtils;
import app.util2.AgeCalculator;
import app.support2.ViewInflater;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Activity;

/**
 * The adapter show list of activates
 */
public class ActivityAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so the list shows no rows until appendActivities or replaceActivities is
     * called.
     */
    private List<Activity> activities = new ArrayList<>();

    /**
     * Notifies only the appended range, starting at the old size; appending 3 items to a list of 5
     * reports positions 5 to 7 as inserted.
     */
    public void appendActivities(List<Activity> newActivities) {
        int start = activities.size();
        activities.addAll(newActivities);
        notifyItemRangeInserted(start, newActivities.size());
    }

    /**
     * The caller's list is kept by reference, not copied, so later changes to it show up here
     * without notify calls. The old rows are signalled as removed, the new ones as inserted.
     */
    public void replaceActivities(List<Activity> activities) {
        notifyItemRangeRemoved(0, this.activities.size());
        this.activities = activities;
        notifyItemRangeInserted(0, activities.size());
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        final Activity activity = activities.get(pos);
        final ActivityViewHolder viewHolder = (ActivityViewHolder) holder;

        viewHolder.avatar.setOnClickListener(new ActionClickListener2(viewHolder, activity, 0));
        viewHolder.itemView.setOnClickListener(new BranchClickListener(viewHolder, activity, 0));

        ((RequestBuilder) ((RequestBuilder) CommonUtils.asWallpaper((RequestBuilder) Glide.with(holder.itemView.getContext())
                .load(activity.getPeoplePhoto())
                .circleCrop(), R.mipmap.avatar_placeholder))
                .error(R.mipmap.avatar_placeholder))
                .apply(RequestOptions.circleCropTransform())
                .into(viewHolder.avatar);

        viewHolder.nameText.setText(activity.getPeopleName());
        viewHolder.titleText.setText(activity.getTitle(activity.getType(), viewHolder.itemView.getContext()));

        // A missing timestamp hides the time view rather than leaving a recycled row's old text
        // visible. getSeconds() is multiplied by 1000L to give milliseconds, so 90 seconds becomes
        // 90000.
        if (activity.getTimeStamp() != null) {
            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.timeText.setText(
                    AgeCalculator.formatRelativeTime(
                            activity.getTimeStamp().getSeconds() * 1000L,
                            viewHolder.itemView.getContext()
                    )
            );
        } else {
            viewHolder.timeText.setVisibility(View.GONE);
        }

        // The age text is computed from the stored birth string on every bind.
        String birth = activity.getPeopleBirth();
        viewHolder.birthText.setText(AgeCalculator.calculateAge(birth));

        // Gender 0, 1 and 2 pick the male, female and other icon and background; any other value
        // sets neither view.
        switch (activity.getPeopleGender()) {
            case 0:
                viewHolder.genderIcon.setImageResource(R.drawable.profile_gender_male);
                viewHolder.genderBackground.setBackgroundResource(R.drawable.profile_gender_bg_male);
                break;
            case 1:
                viewHolder.genderIcon.setImageResource(R.drawable.profile_gender_female);
                viewHolder.genderBackground.setBackgroundResource(R.drawable.profile_gender_bg_female);
                break;
            case 2:
                viewHolder.genderIcon.setImageResource(R.drawable.profile_gender_other);
                viewHolder.genderBackground.setBackgroundResource(R.drawable.profile_gender_bg_other);
        }

        // The badge is shown only when AuthUtils.isCurrentUser accepts the sender id, and is
        // hidden otherwise.
        if (AuthUtils.isCurrentUser(activity.getSenderId())) {
            viewHolder.genderBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.genderBadge.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActivityViewHolder(
                ViewInflater.inflateView(parent, R.layout.item_activities, parent, false)
        );
    }

    /**
     * Caches the row's views once per holder so binds do not repeat findViewById; some ids differ
     * from the field names, for example nameText reads item_activities_useraddress and birthText
     * reads item_activities_title.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final TextView nameText;
        private final TextView birthText;
        private final ImageView genderIcon;
        private final ImageView genderBadge;
        private final View genderBackground;
        private final TextView titleText;
        private final TextView timeText;

        public ActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_activities_useraddress);
            avatar = itemView.findViewById(R.id.item_activities_avatar);
            titleText = itemView.findViewById(R.id.item_activities_userinfotext);
            timeText = itemView.findViewById(R.id.item_activities_txttime);
            genderBadge = itemView.findViewById(R.id.item_activities_badge);
            genderBackground = itemView.findViewById(R.id.item_activities_userinfo);
            genderIcon = itemView.findViewById(R.id.item_activities_tvsex);
            birthText = itemView.findViewById(R.id.item_activities_title);
        }
    }
}
