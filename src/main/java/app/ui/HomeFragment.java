package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

import ads.PrefsHelper;
import ads.UsageLimiter;
import app.listeners.CancelDialogListener;
import adapters.LoginClickListener;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.ConfessionViewModel;
import vn.norneto.binh.foreveralone.models.TabActiveViewModel;
import vn.norneto.binh.foreveralone.models.TabItem;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.ui.CreateConfessionActivity;

/**
 * Hosts the two-tab confession feed and the add button; nothing is set up until the shared tab
 * selection reports position 3.
 */
public class HomeFragment extends Fragment {

    public static final int DEFAULT_PAGE = 0;

    private ConfessionViewModel viewModel;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private FloatingActionButton addButton;
    private View insetsView;
    private boolean initialized = false;
    public int currentPosition = 0;
    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> createLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // viewModel is null until setupTabs has run, so results arriving before the feed
                // is set up are dropped.
                if (result.getResultCode() == Activity.RESULT_OK && viewModel != null) {
                    Intent data = result.getData();
                    Confession confession = data.getParcelableExtra("confession");
                    String layout = data.getStringExtra("layout");
                    // Only a confirmed confession coming back from the "create" layout is added to
                    // the feed; other results leave the list untouched.
                    if (layout.equals("create") && confession.getConfirm())
                        viewModel.add(confession);
                }
            });
    /**
     * Opens the user's pending posts (DialogPositiveClickListener kind 0). Pending posts are not in
     * the feed, so a deletion there ("layout" = "pending") leaves the feed as it is.
     */
    ActivityResultLauncher<Intent> postPendingLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> { });
    private Dialog loadingDialog;

    public HomeFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addButton = view.findViewById(R.id.mainFeedAdd);
        viewPager = view.findViewById(R.id.home_view_pager);
        tabLayout = view.findViewById(R.id.home_tabs);
        insetsView = view.findViewById(R.id.insets_view);
        // The top margin of insetsView tracks the status bar height whenever insets are
        // dispatched.
        insetsView.setOnApplyWindowInsetsListener(this::setInsets);
        // Reset on every new view so setupTabs rebuilds the adapter and mediator for the fresh
        // ViewPager2 and TabLayout.
        initialized = false;
        // Scoped to the activity so the tab selection is shared with the host and other fragments.
        TabActiveViewModel activeViewModel = new ViewModelProvider(requireActivity()).get(TabActiveViewModel.class);
        activeViewModel.tabSelected.observe(getViewLifecycleOwner(), this::setupTabs);
    }

    WindowInsets setInsets(View view, WindowInsets insets) {
        // Cast holds only while insetsView sits directly inside a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) insetsView.getLayoutParams();
        params.topMargin = insets.getSystemWindowInsetTop();
        insetsView.setLayoutParams(params);
        // Insets are returned unconsumed so other views still receive them.
        return insets;
    }


    private void setupTabs(Integer position) {
        // Runs once per view, and only when tab 4 (this fragment's pager position in MainActivity)
        // is selected; later emissions, including repeats of 4, do nothing.
        if (!initialized && position == 4) {
            initialized = true;
            // Scoped to this fragment, so the confession list survives configuration changes but
            // not removal of the fragment.
            viewModel = new ViewModelProvider(this).get(ConfessionViewModel.class);
            viewPager.setAdapter(new TabPagerAdapter(this));
            // Tab labels and icons are indexed by page position, so this array must hold as many
            // entries as getItemCount returns, which is 2.
            TabItem[] tabItems = {new TabItem(R.string.tab_newest, R.drawable.tab_selector),
                    new TabItem(R.string.tab_popular, R.drawable.tab_selector)};
            TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    tab.setText(getResources().getString(tabItems[position].nameResId));
                    tab.setIcon(tabItems[position].iconResId);
                }
            });
            mediator.attach();
            viewPager.registerOnPageChangeCallback(new PageChangeListener(this));
            addButton.setOnClickListener(new LoginClickListener(this, 1));
            // The rule dialog appears until the "ShowRule" preference is true; it cannot be
            // dismissed by touching outside.
            if (!PrefsHelper.getBooleanPref("ShowRule", getActivity(), false)) {
                Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.privacy_policy_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                TextView updateDate = dialog.findViewById(R.id.dialog_result);

                MaterialButton btn = dialog.findViewById(R.id.dialog_ok);
                // The dialog is shown before its button listener is attached; this works because
                // both run on the UI thread before any tap.
                dialog.show();
                btn.setOnClickListener(new ShowRuleClickListener(this, dialog));
                // FROM_HTML_MODE_LEGACY needs API 24; older devices use the single-argument form.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                    updateDate.setText(Html.fromHtml("<p>" + getString(R.string.login_rule) +
                            "<font color=\"#2980b9\"><a href=" + "https://app-site.example/privacy%20policy.html" +
                            ">" + getString(R.string.login_rule_2) + "</a></font>" +
                            "</p>", Html.FROM_HTML_MODE_LEGACY));
                else
                    updateDate.setText(Html.fromHtml("<p>" + getString(R.string.login_rule) +
                            "<font color=\"#2980b9\"><a href=" + "https://app-site.example/privacy%20policy.html" +
                            ">" + getString(R.string.login_rule_2) + "</a></font>" +
                            "</p>"));
                // Without a movement method, the link in the HTML text is not clickable.
                updateDate.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Nothing happens unless the button exists and is visible, so repeated scroll callbacks do not
     * replay the animation.
     */
    public void hideAddButton() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.hide_animation);
        if (this.addButton != null && this.addButton.isShown()) {
            this.addButton.startAnimation(animation);
            this.addButton.hide();
        }
    }

    public void showAddButton() {
        // Uses the same hide animation as hideAddButton.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.hide_animation);
        if (this.addButton != null && !this.addButton.isShown()) {
            this.addButton.startAnimation(animation);
            this.addButton.show();
        }
    }

    /**
     * Checks the posting quota first; when it allows, the user's pending confessions are queried
     * behind a progress dialog before the editor opens.
     */
    public void onAddClicked(View v) {
        UserInfo user = UserManager.getInstance().getUserInfo(getActivity());
        if (UsageLimiter.getInstance().canPost(getActivity(), user.getUid(), user.isMembership())) {
            loadingDialog = new Dialog(getActivity());
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.progress_dialog);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            // Look for a confession of this user that is still waiting for approval
            FirebaseFirestore.getInstance().collection("confessions")
                    .whereEqualTo("creatorUid", UserManager.getInstance().getUserInfo(getActivity()).getUid())
                    .whereEqualTo("root", false).whereEqualTo("deleted", false)
                    .limit(1L).get().addOnCompleteListener(this::onPendingChecked);
        } else {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_warn_limit_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Button btn = dialog.findViewById(R.id.user_warn_ok);
            TextView message = dialog.findViewById(R.id.user_warn_message);

            // Members and non-members get different limit messages.
            if (user.isMembership())
                message.setText(getString(R.string.user_warn_limit_vip));
            else
                message.setText(getString(R.string.user_warn_limit_no_vip));
            dialog.show();
            btn.setOnClickListener(new FilterClickListener(dialog, 0));
        }
    }

    /**
     * The callback can arrive after the activity is gone, so no UI is touched unless it is still
     * alive.
     */
    void onPendingChecked(Task<QuerySnapshot> task) {
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            // The loading dialog is dismissed before branching so it never stays up, whatever the
            // result.
            if (loadingDialog != null)
                loadingDialog.dismiss();
            if (task.isSuccessful()) {
                ArrayList<Confession> pending = new ArrayList<>();
                for (QueryDocumentSnapshot d : task.getResult()) {
                    Confession confession = d.toObject(Confession.class);
                    if (confession != null) {
                        Log.d("__test", "checkPending: " + confession.getRoot());
                        pending.add(confession);
                    }
                }
                // When a pending confession exists, the user is offered a way to view it and is
                // not taken to the editor.
                if (pending.size() > 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                    dialog.setCancelable(false);
                    dialog.setMessage(R.string.dialog_pending_message);
                    dialog.setPositiveButton(R.string.dialog_pending_view, new DialogPositiveClickListener(this, 0));
                    dialog.setNegativeButton(R.string.cancel, CancelDialogListener.INSTANCE);
                    dialog.create().show();
                } else
                    createLauncher.launch(new Intent(getActivity(), CreateConfessionActivity.class));
            } else
                Toast.makeText(getActivity(), task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Two pages; each page's position is passed as the feed "type" argument, so 0 is newest and 1
     * is popular, matching the tab order.
     */
    public static class TabPagerAdapter extends FragmentStateAdapter {

        public TabPagerAdapter(HomeFragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // mode is not used; the feed type comes from position.
            int mode = ConfessionFeedFragment.FEED_TYPE_ALL;
            Bundle arg = new Bundle();
            arg.putInt("type", position);
            Fragment fragment = new ConfessionFeedFragment();
            fragment.setArguments(arg);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
