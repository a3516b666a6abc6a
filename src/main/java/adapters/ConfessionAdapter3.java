/*
 * Shows a scrolling list of confessions, one approve_item row each, with a review-status header,
 * the creator's avatar and badge, an optional picture, weather and feeling rows, a place line, the
 * text, a formatted time and a country code. The adapter owns the list and three review listeners.
 * onBindViewHolder hands each row to ConfessionViewHolder.bindConfession and then wires its
 * buttons. The static onApproveClick, onRejectClick and onReportClick forward a holder's current
 * position and its confession to the matching listener. Callers fill the list with setConfessions
 * or appendConfessions and drop rows with removeConfession; each of these notifies the
 * RecyclerView.
 */
package adapters;

import android.content.Context;
import android.os.Build;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ads.ConfessionClickListener;
import app.util.StatusTextResolver;
import auth.AuthUtils;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Confession;

public class ConfessionAdapter3 extends RecyclerView.Adapter {
	private Context context;
	/**
	 * Each of the three review listeners stays null until its setter runs, and the matching static
	 * click method dereferences it directly, so it must be set before such a click can arrive.
	 */
	private ConfessionClickListener approveListener;
	private ConfessionClickListener rejectListener;
	private ConfessionClickListener reportListener;
	/**
	 * Starts empty, so getItemCount is 0 before data arrives. setConfessions stores the caller's
	 * list object itself, so later appends and removals change that same list.
	 */
	private List<Confession> confessions = new ArrayList<>();

	public ConfessionAdapter3(Context context) {
		this.context = context;
	}

	public void setConfessions(List<Confession> confessions) {
		this.confessions = confessions;
		notifyDataSetChanged();
	}

	public void appendConfessions(List<Confession> confessions) {
		// The old size is read before addAll because it is the index of the first new row: with 10
		// rows and 5 appended, the RecyclerView is told of 5 insertions starting at position 10.
		int start = this.confessions.size();
		this.confessions.addAll(confessions);
		notifyItemRangeInserted(start, confessions.size());
	}

	public void setApproveListener(ConfessionClickListener approveListener) {
		this.approveListener = approveListener;
	}

	public void setRejectListener(ConfessionClickListener rejectListener) {
		this.rejectListener = rejectListener;
	}

	public void setReportListener(ConfessionClickListener reportListener) {
		this.reportListener = reportListener;
	}

	public void removeConfession(int position) {
		// Removing and then notifying the same index lets the RecyclerView update just that row;
		// later rows move up by one, so removing row 2 of 5 puts the old rows 3 and 4 at 2 and 3.
		confessions.remove(position);
		notifyItemRemoved(position);
	}

	@Override
	public int getItemCount() {
		return confessions.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		ConfessionViewHolder confessionHolder = (ConfessionViewHolder) holder;
		// The confession is picked by the holder's current adapter position rather than by the
		// position argument.
		Confession confession = confessions.get(confessionHolder.getAdapterPosition());
		confessionHolder.bindConfession(confession, context);
		// New listener objects are attached on every bind, replacing those left from whatever
		// confession the recycled row showed before. Each gets this adapter, the holder and the
		// confession, the same values the static click methods take.
		confessionHolder.reactButton.setOnClickListener(new MultiClickListener(this, confessionHolder, confession));
		confessionHolder.commentButton.setOnClickListener(new DialogActionClickListener(this, confessionHolder, confession, 1));
		confessionHolder.avatarImage.setOnClickListener(new ConfessionActionClickListener(this, confessionHolder, confession, 1));
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// viewType is ignored, so every row comes from approve_item. attachToRoot is false because
		// the RecyclerView adds the view itself.
		return new ConfessionViewHolder(LayoutInflater.from(context).inflate(R.layout.approve_item, parent, false));
	}

	public static void onApproveClick(ConfessionAdapter3 confessionAdapter3, ConfessionViewHolder viewHolder, Confession confession, View v) {
		// The position is read from the holder at click time, so it reflects rows removed or
		// inserted since the row was bound.
		confessionAdapter3.approveListener.onConfessionClick(viewHolder.getAdapterPosition(), confession);
	}

	public static void onRejectClick(ConfessionAdapter3 confessionAdapter3, ConfessionViewHolder viewHolder, Confession confession, View v) {
		confessionAdapter3.rejectListener.onConfessionClick(viewHolder.getAdapterPosition(), confession);
	}

	public static void onReportClick(ConfessionAdapter3 confessionAdapter3, ConfessionViewHolder viewHolder, Confession confession, View v) {
		confessionAdapter3.reportListener.onConfessionClick(viewHolder.getAdapterPosition(), confession);
	}

	static class ConfessionViewHolder extends RecyclerView.ViewHolder {
		private final ImageView avatarImage;
		private final TextView countryText;
		private final ImageView confessionImage;
		private final ImageView adminBadge;
		private final TextView nameText;
		private final TextView timeText;
		private final TextView contentText;
		private final MaterialCardView imageCard;
		private final LinearLayout weatherRow;
		private final ImageView weatherIcon;
		private final TextView weatherText;
		private final TextView placeText;
		private final ImageView feelingIcon;
		private final TextView feelingText;
		private final LinearLayout feelingRow;
		private final View headerBackground;
		private final TextView statusText;
		private final MaterialButton reactButton;
		private final MaterialButton commentButton;

		public ConfessionViewHolder(@NonNull View itemView) {
			super(itemView);

			avatarImage = itemView.findViewById(R.id.avatar_image);
			countryText = itemView.findViewById(R.id.country_text);
			confessionImage = itemView.findViewById(R.id.confession_img);
			adminBadge = itemView.findViewById(R.id.check_badge);
			nameText = itemView.findViewById(R.id.name_text);
			timeText = itemView.findViewById(R.id.time_text);
			contentText = itemView.findViewById(R.id.content_text);
			imageCard = itemView.findViewById(R.id.image_card);
			weatherRow = itemView.findViewById(R.id.weather_row);
			weatherIcon = itemView.findViewById(R.id.weather_icon);
			weatherText = itemView.findViewById(R.id.weather_text);
			placeText = itemView.findViewById(R.id.place_text);
			feelingIcon = itemView.findViewById(R.id.feeling_icon);
			feelingText = itemView.findViewById(R.id.feeling_text);
			feelingRow = itemView.findViewById(R.id.feeling_row);
			headerBackground = itemView.findViewById(R.id.background);
			statusText = itemView.findViewById(R.id.state_text);
			reactButton = itemView.findViewById(R.id.react_button);
			commentButton = itemView.findViewById(R.id.cmt_button);
		}

		/**
		 * Loads the photo as a bitmap cropped to a circle, with the app icon shown while loading
		 * and if the load fails.
		 */
		private void loadAvatar(final String photo, final ImageView imageView, final Context context) {
			Glide.with(context).asBitmap().load(photo).circleCrop().placeholder(R.drawable.ic_app_round_24).error(R.drawable.ic_app_round_24)
					.apply(RequestOptions.circleCropTransform()).into(imageView);
		}

		public void bindConfession(final Confession confession, final Context context) {
			// A null confession leaves the row showing whatever it was last bound to.
			if (confession == null) {
				return;
			}

			// Two flags decide the status: root with confirm is approved, root without confirm is
			// rejected, and root false is pending whatever confirm holds.
			if (confession.getConfirm() && confession.getRoot()) {
				headerBackground.setBackgroundResource(R.drawable.header_background_approved);
				statusText.setText(context.getString(R.string.approved));
				statusText.setTextColor(context.getResources().getColor(R.color.green_10));
			} else if (!confession.getConfirm() && confession.getRoot()) {
				headerBackground.setBackgroundResource(R.drawable.header_background_rejected);
				statusText.setText(context.getString(R.string.rejected));
				statusText.setTextColor(context.getResources().getColor(R.color.light_red_10));
			} else {
				headerBackground.setBackgroundResource(R.drawable.header_background_pending);
				statusText.setText(context.getString(R.string.pending));
				statusText.setTextColor(context.getResources().getColor(R.color.common_google_signin_btn_text_dark_default));
			}

			// For an incognito post the literal string "null" is loaded in place of the creator's
			// photo, so the real photo is never requested, and the badge is hidden.
			if (confession.getIncognito()) {
				loadAvatar("null", avatarImage, context);
				adminBadge.setVisibility(View.GONE);
			} else {
				// The badge shows only for a creator whose uid AuthUtils.isVerified accepts.
				if (AuthUtils.isVerified(confession.getCreatorUid())) {
					adminBadge.setVisibility(View.VISIBLE);
				} else {
					adminBadge.setVisibility(View.GONE);
				}
				loadAvatar(confession.getCreatorPhoto(), avatarImage, context);
			}

			// The picture card shows only when the image value is neither null nor empty.
			// dontAnimate sets the loaded image without a transition.
			if (confession.getImageConfession() != null && !confession.getImageConfession().isEmpty()) {
				imageCard.setVisibility(View.VISIBLE);
				Glide.with(context)
						.load(confession.getImageConfession())
						.placeholder(R.drawable.ic_image_24)
						.dontAnimate().error(R.drawable.ic_image_24).into(confessionImage);
			} else {
				imageCard.setVisibility(View.GONE);
			}

			// The row is made visible first because a recycled row may still be hidden from an
			// earlier bind. Codes 0 to 5 each set an icon and a label, and any other code, such as
			// 6, hides the row again.
			weatherRow.setVisibility(View.VISIBLE);

			switch (confession.getWeather()) {
				case 0:
					weatherIcon.setImageResource(R.drawable.ic_sun_24);
					weatherText.setText(R.string.sunny);
					break;
				case 1:
					weatherIcon.setImageResource(R.drawable.ic_cloudy_24);
					weatherText.setText(R.string.cloudy);
					break;
				case 2:
					weatherIcon.setImageResource(R.drawable.ic_rainy_weather_24);
					weatherText.setText(R.string.rainy);
					break;
				case 3:
					weatherIcon.setImageResource(R.drawable.ic_snow_24);
					weatherText.setText(R.string.snowy);
					break;
				case 4:
					weatherIcon.setImageResource(R.drawable.ic_storm_24);
					weatherText.setText(R.string.stormy);
					break;
				case 5:
					weatherIcon.setImageResource(R.drawable.ic_lightning_bolt_24);
					weatherText.setText(R.string.lightning);
					break;
				default:
					weatherRow.setVisibility(View.GONE);
			}

			// Same pattern as the weather row: reset to visible, then codes 0 to 5 pick an icon
			// and a label, and any other code hides the row.
			feelingRow.setVisibility(View.VISIBLE);

			switch (confession.getFeelings()) {
				case 0:
					feelingIcon.setImageResource(R.drawable.ic_neutral_emoji_24);
					StatusTextResolver.setText(itemView, R.string.happy, feelingText);
					break;
				case 1:
					feelingIcon.setImageResource(R.drawable.ic_loving_emoji_24);
					StatusTextResolver.setText(itemView, R.string.loving, feelingText);
					break;
				case 2:
					feelingIcon.setImageResource(R.drawable.ic_sad_emoji_24);
					StatusTextResolver.setText(itemView, R.string.sad, feelingText);
					break;
				case 3:
					feelingIcon.setImageResource(R.drawable.ic_poop_emoji_24);
					StatusTextResolver.setText(itemView, R.string.bored, feelingText);
					break;
				case 4:
					feelingIcon.setImageResource(R.drawable.ic_angry_emoji_24);
					StatusTextResolver.setText(itemView, R.string.angry, feelingText);
					break;
				case 5:
					feelingIcon.setImageResource(R.drawable.ic_weak_emoji_24);
					StatusTextResolver.setText(itemView, R.string.unwell, feelingText);
					break;
				default:
					feelingRow.setVisibility(View.GONE);
			}

			if (!confession.getPlace().isEmpty()) {
				placeText.setVisibility(View.VISIBLE);
				String text = itemView.getContext().getString(R.string.at);
				// the place is user input, so it is escaped before being parsed as HTML
				String html = text + " <color='black'><b>" + TextUtils.htmlEncode(confession.getPlace()) + "</b></color>";
				// API 24 and later use the flags overload of Html.fromHtml; older versions only
				// have the single-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					placeText.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
				} else {
					placeText.setText(Html.fromHtml(html));
				}
			} else {
				placeText.setVisibility(View.GONE);
			}

			nameText.setText(confession.getCreatorName());
			contentText.setText(confession.getContentConfession());

			// Uses the medium date style with the short time style, in the device's default
			// locale.
			DateFormat dateFormat = java.text.DateFormat.getDateTimeInstance(
					java.text.DateFormat.MEDIUM,
					java.text.DateFormat.SHORT,
					Locale.getDefault());
			Date date = new Date();
			// getApprovedTime is taken as milliseconds since the epoch, which is what Date.setTime
			// expects.
			date.setTime(confession.getApprovedTime());
			timeText.setText(dateFormat.format(date));

			countryText.setText(confession.getCountryCode());
		}
	}
}
