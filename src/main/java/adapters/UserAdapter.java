/*
 * Shows a list of user profiles, one user_item_layout row each, built from UserInfo fields: name,
 * status, verified and membership marks, avatar, a day count since a start date, a zodiac sign and
 * an age from the birth date, and a gender icon. getItemViewType always reports 1, which
 * onCreateViewHolder maps to UserViewHolder. Any other view type would give an EmptyViewHolder,
 * which onBindViewHolder leaves without a click listener. A user row gets an ActionClickListener
 * holding this adapter and the user, the same values the static onProfileClick forwards to the
 * UserClickListener.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ads.UserClickListener;
import app.date.DateUtils;
import app.support2.ViewInflater;
import app.util2.AgeCalculator;
import auth.AuthUtils;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.UserInfo;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final UserClickListener listener;
	/**
	 * Holds the caller's own list object: appendUsers adds into it, and setUsers swaps it for
	 * another.
	 */
	private List<UserInfo> users;

	public UserAdapter(List<UserInfo> users, UserClickListener listener) {
		this.users = users;
		this.listener = listener;

		notifyDataSetChanged();
	}

	public void appendUsers(List<UserInfo> users) {
		// The old size is taken before addAll because it is where the new rows start: 20 users
		// plus 10 appended gives 10 insertions from position 20.
		int start = this.users.size();
		this.users.addAll(users);
		notifyItemRangeInserted(start, users.size());
	}

	public void setUsers(List<UserInfo> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return users.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		boolean isDummy = holder instanceof UserViewHolder;
		if (isDummy) {
			UserViewHolder userViewHolder = (UserViewHolder) holder;
			UserInfo userInfo = users.get(userViewHolder.getAdapterPosition());
			userViewHolder.nameText.setText(userInfo.getPersonName());
			userViewHolder.statusText.setText(userInfo.getStatus());
			if (AuthUtils.isVerified(userInfo.getUid())) {
				userViewHolder.verifiedIcon.setVisibility(View.VISIBLE);
			} else {
				userViewHolder.verifiedIcon.setVisibility(View.GONE);
			}

			// Members get the badge and the gradient border. Others get the plain background
			// color, which also resets a row recycled from a member.
			if (userInfo.isMembership()) {
				userViewHolder.membershipBadge.setVisibility(View.VISIBLE);
				userViewHolder.itemLayout.setBackgroundResource(R.drawable.gradient_item_border);
			} else {
				userViewHolder.membershipBadge.setVisibility(View.GONE);
				userViewHolder.itemLayout.setBackgroundResource(R.color.item_background_inner_border);
			}

			String photoUrl;
			// When the user awaits review, the literal string "null" is loaded instead of their
			// photo, so the photo itself is not requested.
			if (userInfo.getNeedReview()) {
				photoUrl = "null";
			} else {
				photoUrl = userInfo.getPersonPhoto();
			}

			Glide.with(userViewHolder.itemView.getContext())
							.load(photoUrl).placeholder(R.drawable.ic_app_round_24).centerCrop().error(R.drawable.ic_app_round_24).into(userViewHolder.avatarImage);

			String date = userInfo.getCountingStartDate();
			// Strict parsing makes a day 31 in a 30-day month fail instead of rolling into the
			// next month. On a parse failure or a null value the reference stays today, which
			// yields 0 days.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
			simpleDateFormat.setLenient(false);
			Date today = new Date();
			Date reference = today;
			try {
				reference = simpleDateFormat.parse(date);
			} catch (ParseException | NullPointerException e) {
			}
			long rdate = reference.getTime();
			long toDate = Calendar.getInstance().getTimeInMillis();

			// Whole days are counted by truncation: a start 3 days and 5 hours ago gives
			// 277,200,000 ms, which is 3 days. A count of exactly 1 uses the singular string and
			// any other count the plural. A start date in the future shows the plural with 0.
			long diff = toDate - rdate;
			if (diff >= 0) {
				int diffDays = (int) (diff / 1000 / 60 / 60 / 24);
				if (diffDays == 1) {
					userViewHolder.daysText.setText(String.format(userViewHolder.itemView.getContext().getString(R.string.foreveralone_x_days), diffDays));
				} else {
					userViewHolder.daysText.setText(String.format(userViewHolder.itemView.getContext().getString(R.string.foreveralone_xs_days), diffDays));
				}
			} else {
				userViewHolder.daysText.setText(String.format(userViewHolder.itemView.getContext().getString(R.string.foreveralone_xs_days), 0));
			}


			String birthDay = userInfo.getDateOfBirth();
			// Unlike the formatter above, this one stays lenient. A null or unparsable birth date
			// clears the sign text, while the raw string still goes to AgeCalculator.
			SimpleDateFormat simpleDateFormatDM = new SimpleDateFormat("dd/MM/yyyy");
			try {
				Date birthDate = simpleDateFormatDM.parse(birthDay);
				userViewHolder.dateText.setText(DateUtils.zodiacSign(birthDate));
			} catch (ParseException | NullPointerException e) {
				userViewHolder.dateText.setText("");
			}

			userViewHolder.birthText.setText(AgeCalculator.calculateAge(birthDay));

			// Codes 0, 1 and 2 set both the icon and the background. Any other code changes
			// neither, so a recycled row keeps what its previous user set.
			switch (userInfo.getGender()) {
				case 0:
					userViewHolder.genderIcon.setImageResource(R.drawable.ic_male_23_outline);
					userViewHolder.genderContainer.setBackgroundResource(R.drawable.male_gender_bg);
					break;
				case 1:
					userViewHolder.genderIcon.setImageResource(R.drawable.ic_female_23_outline);
					userViewHolder.genderContainer.setBackgroundResource(R.drawable.female_gender_bg);
					break;
				case 2:
					userViewHolder.genderIcon.setImageResource(R.drawable.ic_both_23_outline);
					userViewHolder.genderContainer.setBackgroundResource(R.drawable.both_gender_bg);
					break;
				default:
					break;
			}

			userViewHolder.itemView.setOnClickListener(new ActionClickListener(this, userInfo, 3));
		} else {
			// An empty row opens nothing.
			holder.itemView.setOnClickListener(null);
		}
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		// View type 1 builds a user row; any other type builds an empty row.
		boolean isDummy = viewType == 1;
		if (isDummy) {
			viewHolder = new UserViewHolder(ViewInflater.inflateView(parent, R.layout.user_item_layout, parent, false));
		} else {
			viewHolder = new EmptyViewHolder(ViewInflater.inflateView(parent, R.layout.empty_layout, parent, false));
		}
		return viewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position reports type 1, so every row is built as a user row.
		return 1;
	}

	static class UserViewHolder extends RecyclerView.ViewHolder {
		private final TextView nameText;
		private final TextView daysText;
		private final TextView statusText;
		private final ImageView avatarImage;
		private final TextView birthText;
		private final ImageView genderIcon;
		private final LinearLayout genderContainer;
		private final TextView dateText;
		private final ImageView verifiedIcon;
		private final ImageView membershipBadge;
		private final ConstraintLayout itemLayout;

		public UserViewHolder(@NonNull View itemView) {
			super(itemView);

			nameText = itemView.findViewById(R.id.name_text);
			daysText = itemView.findViewById(R.id.days_text);
			statusText = itemView.findViewById(R.id.status_text);
			avatarImage = itemView.findViewById(R.id.avatar_image);
			birthText = itemView.findViewById(R.id.birth_text);
			genderIcon = itemView.findViewById(R.id.gender_icon);
			genderContainer = itemView.findViewById(R.id.gender_container);
			dateText = itemView.findViewById(R.id.date_text);
			verifiedIcon = itemView.findViewById(R.id.check_badge);
			membershipBadge = itemView.findViewById(R.id.membership_badge);
			itemLayout = itemView.findViewById(R.id.item_layout);
		}
	}

	static class EmptyViewHolder extends RecyclerView.ViewHolder {

		public EmptyViewHolder(@NonNull View itemView) {
			super(itemView);

		}
	}

	/**
	 * Forwards the tapped user to the listener passed to the constructor.
	 */
	public static void onProfileClick(final UserAdapter userAdapter, final UserInfo userInfo, View view) {
		userAdapter.listener.onUserClick(userInfo);
	}
}
