/*
 * Collects four unrelated callback interfaces in one object that holds a single activity. Each
 * callback casts that activity to the one screen it serves: the overflow menu to the comment
 * screen, user-list clicks to the review screen, sheet picks to the create screen and
 * pull-to-refresh to the diary screen. An instance therefore works only for the callbacks that
 * match the activity it was given, and any other call throws ClassCastException.
 */
package app.listeners;

import adapters.UserInfoAdapter;

import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.firestore.FirebaseFirestore;

import ads.BottomSheetListener;
import ads.ConfessionMenuListener;
import vn.norneto.binh.foreveralone.models.BottomSheet;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.ui.CommentActivity;
import vn.norneto.binh.foreveralone.ui.CreateActivity;
import vn.norneto.binh.foreveralone.ui.DiaryActivity;
import vn.norneto.binh.foreveralone.ui.ReviewActivity;
import vn.norneto.binh.foreveralone.R;

public final class DiaryCommentCallbacks implements ConfessionMenuListener, BottomSheetListener, SwipeRefreshLayout.OnRefreshListener, UserInfoAdapter.OnUserInfoClickListener {
    public final Object activity;

    public DiaryCommentCallbacks(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
    }

    @Override
    public void onMenuClick(int i, Confession confession, View view) {
        CommentActivity commentActivity = (CommentActivity) this.activity;
        confession.getCreatorUid();
        // The theme wrapper applies the overflow menu style to the popup, which is anchored to the
        // tapped view.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(commentActivity, R.style.OverflowMenuStyle);
        PopupMenu menu = new PopupMenu(wrapper, view);
        menu.getMenuInflater().inflate(R.menu.popup_report, menu.getMenu());
        // setForceShowIcon exists only from API 29, so older devices show the report menu without
        // icons.
        if (Build.VERSION.SDK_INT >= 29) {
            menu.setForceShowIcon(true);
        }
        menu.setOnMenuItemClickListener(new CommentMenuListener(commentActivity));
        menu.show();
    }

    @Override
    public void onItemClick(UserInfo userInfo, int i) {
        // Clear the user's review flag
        ReviewActivity reviewActivity = (ReviewActivity) this.activity;
        // Updates the document keyed by the user's uid in the user collection. The update's
        // completion, successful or not, goes to onUserRemoved together with the clicked list
        // position.
        FirebaseFirestore.getInstance().collection("user").document(userInfo.getUid()).update("needReview", Boolean.FALSE)
                .addOnCompleteListener(task -> ReviewActivity.onUserRemoved(reviewActivity, i, task));
    }

    @Override
    public void onSheetItemClick(BottomSheet sheet, int i) {
        CreateActivity.selectWeather((CreateActivity) this.activity, sheet, i);
    }

    @Override
    public void onRefresh() {
        DiaryActivity.refresh((DiaryActivity) this.activity);
    }
}
