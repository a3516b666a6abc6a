/*
 * Shows one group of emoji in a grid and reports each tap to a SizeListener along with the group
 * it belongs to. The group index is fixed at construction: a tap on position 4 in an adapter built
 * with group 2 calls onSizeChanged(2, 4). The listener is required up front because it is final.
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

public class GridUserAdapter extends RecyclerView.Adapter {
	private final SizeListener listener;
	private List<Emoji> emojis;
	private int groupIndex;

	public GridUserAdapter(int groupIndex, final List<Emoji> emojis, final SizeListener listener) {
		this.emojis = emojis;
		this.listener = listener;
		this.groupIndex = groupIndex;
	}

	@Override
	public int getItemCount() {
		return emojis.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		EmojiGridViewHolder gridViewHolder = (EmojiGridViewHolder) holder;
		Emoji emoji = emojis.get(gridViewHolder.getAdapterPosition());
		// A null entry keeps whatever image the recycled row showed before, but the row still gets
		// a click listener.
		if (emoji != null) {
			gridViewHolder.emojiImage.setImageResource(emoji.getEmoji());
		}

		// The position is read when the tap happens, not when the row was bound.
		gridViewHolder.emojiImage.setOnClickListener(v -> {
			listener.onSizeChanged(groupIndex, gridViewHolder.getAdapterPosition());
		});
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new EmojiGridViewHolder(ViewInflater.inflateView(parent, R.layout.react_new_item_2, parent, false));
	}

	static class EmojiGridViewHolder extends RecyclerView.ViewHolder {
		private final ImageView emojiImage;

		public EmojiGridViewHolder(@NonNull View itemView) {
			super(itemView);

			emojiImage = itemView.findViewById(R.id.emoji_image);
		}
	}
}
