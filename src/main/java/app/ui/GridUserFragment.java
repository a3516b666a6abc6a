/*
 * Shows a five-column grid of emoji stickers for one sex value and routes a tapped sticker to
 * whichever chat screen hosts the fragment. The sex value is set from outside before the view is
 * built and is kept across recreation through the saved-state bundle. onViewCreated reads it to
 * choose both the emoji set and the adapter's mode. A tap's group and position are turned into a
 * message string by EmojiProvider.toMessage.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.GridUserAdapter;
import ads.EmojiProvider;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.ui.ChatRoomActivity;
import vn.norneto.binh.foreveralone.ui.MessageActivity;

public class GridUserFragment extends Fragment {


    private RecyclerView recyclerView;


    /**
     * Selects the emoji set; it survives recreation under the "sex" key.
     */
    private int sex;

    public void setSex( int sex) {
        this.sex = sex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved value wins over any setSex call made before onCreate; with no saved key the
        // current field is kept.
        if (savedInstanceState != null) {
            sex = savedInstanceState.getInt("sex", sex);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("sex", sex);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_grid_user, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.gridRecyclerView);

        EmojiProvider emojiProvider = new EmojiProvider();
        recyclerView.setLayoutManager(
                new GridLayoutManager(requireActivity(), 5));

        // Because sex is read here, setSex only affects the grid if it runs before the view is
        // created.
        GridUserAdapter adapter = new GridUserAdapter(sex, emojiProvider.getEmojis(sex),
                (group, position) -> sendSticker(EmojiProvider.toMessage(group, position))
        );
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /** A tapped sticker ("group_index") is sent by the chat screen that holds this grid. */
    private void sendSticker(String sticker) {
        // Hosts other than MessageActivity and ChatRoomActivity drop the tap silently.
        if (getActivity() instanceof MessageActivity) {
            ((MessageActivity) getActivity()).sendSticker(sticker);
        } else if (getActivity() instanceof ChatRoomActivity) {
            ((ChatRoomActivity) getActivity()).sendPanelMessage(sticker);
        }
    }
}
