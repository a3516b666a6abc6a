/*
 * Shows a list of emoji drawables, one react_new_item row each, and reports a tapped row through a
 * SizeListener. onBindViewHolder sets each row's image from the Emoji's resource id and attaches a
 * SwitchClickListener that carries this adapter and the holder. The static onEmojiClick takes
 * those same values and passes the row's current position to the listener as both of its
 * arguments.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ads.SizeListener;
import app.support2.ViewInflater;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Emoji;

public class EmojiListAdapter extends RecyclerView.Adapter {
	private List<Emoji> emojis;
	/**
	 * Set through setListener after construction. onEmojiClick dereferences it directly, so it
	 * must be set before a row can be tapped.
	 */
	private SizeListener listener;

	public EmojiListAdapter(List<Emoji> emojis) {
		this.emojis = emojis;
	}

	public void setListener(SizeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return emojis.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		EmojiListViewHolder listViewHolder = (EmojiListViewHolder) holder;
		Emoji emoji = emojis.get(listViewHolder.getAdapterPosition());
		listViewHolder.emojiImage.setImageResource(emoji.getEmoji());
		listViewHolder.itemView.setOnClickListener(new SwitchClickListener(this, listViewHolder, 1));
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new EmojiListViewHolder(ViewInflater.inflateView(parent, R.layout.react_new_item, parent, false));
	}

	public static void onEmojiClick(EmojiListAdapter emojiListAdapter, EmojiListViewHolder viewHolder, View v) {
		emojiListAdapter.listener.onSizeChanged(viewHolder.getAdapterPosition(), viewHolder.getAdapterPosition());
	}

	static class EmojiListViewHolder extends RecyclerView.ViewHolder {
		private final ImageView emojiImage;

		public EmojiListViewHolder(@NonNull View itemView) {
			super(itemView);

			emojiImage = itemView.findViewById(R.id.confession_img);
		}
	}
}
