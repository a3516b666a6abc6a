/*
 * Lists UserInfo rows, each showing name, uid and a circle-cropped photo; tapping a row opens
 * ReviewPhotoActivity for that user through ActionClickListener kind 0. The list starts null:
 * getItemCount reports 0 until setUsers supplies one, and addUsers appends to that same list, so
 * setUsers must come first.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;


import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.UserInfo;

public class UserAdapter2 extends RecyclerView.Adapter {

    /**
     * Null until setUsers runs; held by reference, not copied.
     */
    private List<UserInfo> users;

    public void addUsers(List<UserInfo> users) {
        int n = this.users.size();
        this.users.addAll(users);

        // Announces the new rows from the old end; with 5 held and 3 added, rows 5 to 7.
        notifyItemRangeInserted(n, users.size());
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserHolder userHolder = (UserHolder) holder;
        // Looked up by the holder's current adapter position; a null entry sets nothing in the
        // row.
        UserInfo u = users.get(userHolder.getAdapterPosition());

        if(u != null){
            userHolder.name.setText(u.getPersonName());
            userHolder.userId.setText(u.getUid());

            Glide.with(userHolder.itemView.getContext())
                            .load(u.getPersonPhoto()).centerCrop().placeholder(R.mipmap.rounded_square)
                    .placeholder(R.mipmap.rounded_square)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userHolder.avatar);

            // The listener carries this holder and user, so the uid sent to ReviewPhotoActivity is
            // the one bound here.
            userHolder.itemView.setOnClickListener(new ActionClickListener(userHolder, u, 0));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_item, parent, false);

        return new UserHolder(view);
    }

    /**
     * Finds the avatar, name and uid views once per inflated row.
     */
    static class UserHolder extends RecyclerView.ViewHolder {

        private final TextView name, userId;
        private final ImageView avatar;

        public UserHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.friend_avatar);
            name = itemView.findViewById(R.id.friend_full_name);
            userId = itemView.findViewById(R.id.friend_uid);
        }
    }

}
