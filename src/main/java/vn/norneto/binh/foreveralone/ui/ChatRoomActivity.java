/*
 * Runs a chat room keyed by the user's country. It pages message history from the Firestore
 * "messages_room" collection twenty at a time, listens for newer messages, and sends messages
 * through quota, flood and word-filter checks. A per-user "chatroom_settings" document can block
 * the user. Startup is staged by nextInitStep: onCreate runs step 0, which runs step 1, and the
 * first history load finishes by running step 2, which reveals the layout. The live listener is
 * removed three minutes after onStop and rebuilt on onStart, and global layout passes size the
 * input panel to the keyboard.
 */
package vn.norneto.binh.foreveralone.ui;

import app.ui.TextInputUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.ui.ClickRouter;
import app.ui.GridUserFragment;
import app.listeners.ActivityActionClickListener;
import app.listeners.ChatRoomToastClickListener;
import app.listeners.FirestoreEventListener;
import ads.AdManager;
import ads.ContentFilter;
import ads.FreeQuotaManager;
import ads.PrefsHelper;
import ads.SpamGuard;
import adapters.MessageRoomAdapter;
import actions.RoomActionListener;
import app.ui.callbacks.ListenerAdapter;
import handlers.TabConfigurator;
import tasks.DelayedTask;
import app.support2.ViewInflater;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.login.LoginActivity;
import vn.norneto.binh.foreveralone.models.MessageColor;
import vn.norneto.binh.foreveralone.models.MessageRoom;
import vn.norneto.binh.foreveralone.models.TabItem;
import vn.norneto.binh.foreveralone.models.UserInfo;

public class ChatRoomActivity extends BaseActivity {
    public static final int NONE = 0;
    List<String> gradientColors;
    /**
     * Paging cursor holding the oldest confirmed document of the last loaded page; loadMessages
     * starts after it, and onStart clears it to restart from the newest message.
     */
    private com.google.firebase.firestore.DocumentSnapshot lastDocument;
    public boolean incognitoMode;
    /**
     * True while the live message listener is attached; onStart reloads history when this is false
     * but a listener was created earlier.
     */
    private boolean listenerActive;
    public String incognitoName;
    private String userName, userPhoto, incognitoAvatar, fontName, roomKey;
    ImageView incognitoButton;
    private ImageView incognitoIcon;
    private EditText messageInput;
    private RecyclerView messageList;
    private LinearLayoutManager layoutManager;
    private RelativeLayout mainLayout, footerLayout;
    private LinearLayout inputPanel;
    private View chatContentView, blockedView, rootLayout;
    private TextView blockReasonText;
    private ProgressBar progressBar;
    private MessageRoomAdapter messageAdapter;
    private com.google.firebase.firestore.ListenerRegistration messageListener;
    com.google.firebase.firestore.ListenerRegistration settingsListener;
    private com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog;
    /**
     * noMoreMessages is set when a page returns fewer than twenty documents; keyboardShown records
     * whether the measured height gap currently counts as an open keyboard.
     */
    boolean noMoreMessages, userBlocked, keyboardShown;
    /**
     * keyboardOpened makes the panel resize happen only on the first keyboard opening;
     * hideKeyboardPending asks checkKeyboardVisibility to bring the input panel back once the
     * keyboard closes.
     */
    private boolean keyboardOpened, hideKeyboardPending;
    /**
     * Counts snapshots from the live listener so the first one can be skipped.
     */
    private int snapshotCount;
    private long lastSendTime;
    /**
     * burstCount and warnCount drive the flood and filter limits in sendMessage; firstHeight stays
     * -1 until the first layout pass records the height gap with no keyboard.
     */
    private int burstCount, warnCount, firstHeight = -1;
    private long lastWarnTime;
    String blockingReason;
    private ImageView menuButton;
    /**
     * Current stage of nextInitStep; once it reaches 3 startup is done and further calls do
     * nothing.
     */
    private int loadStep = 0;
    /**
     * Bound to the main looper so releaseTask runs on the UI thread and can be cancelled by
     * onStart and onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ContentFilter settingsHelper;

    private TabLayout tabLayout;
    private UserInfo userInfo;
    private String currentUid;

    /**
     * Needs userInfo, which onCreate sets just before calling nextInitStep. With no signed-in user
     * it opens the login screen and finishes without advancing, so steps 1 and 2 never run.
     */
    private void initUser() {
        currentUid = FirebaseAuth.getInstance().getUid();
        if (currentUid==null) {
            startActivitySafely(this, new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // Users with the same country code share this key, which filters every load and is stored
        // on every sent message.
        roomKey = ViewInflater.concatStrings("messageRoom_", userInfo.getCountryCodeName()).toString();
        userPhoto = userInfo.getPersonPhoto();
        userName = userInfo.getPersonName();
        nextInitStep();
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED; a successful result re-reads the stored preferences.
     */
    ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    loadPreferences();
                }
            });
    /**
     * Reads the sending style from preferences into fields that sendMessage copies into each
     * message, and shows the incognito icon to match the stored flag. It touches incognitoIcon, so
     * it must run after the views are found.
     */
    private void loadPreferences() {
        incognitoAvatar = String.valueOf(PrefsHelper.getIntPref("avatarIncognito", this, 0));

        fontName = PrefsHelper.getStringPref("value_font", "roboto_regular", this);

        int position = PrefsHelper.getIntPref("color_position", this, 0);
        // An out-of-range stored palette index falls back to 0; for example, index 7 with five
        // palettes becomes 0.
        if (position > MessageColor.GRADIENT_COLORS.size()-1) {
            position = 0;
        }
        gradientColors = Arrays.asList(MessageColor.GRADIENT_COLORS.get(position));

        incognitoName = PrefsHelper.getStringPref("nameIncognito", "Alone***", this);

        incognitoMode = PrefsHelper.getBooleanPref("isIncognito", this, false);
        if (incognitoMode) {
            incognitoIcon.setVisibility(View.VISIBLE);
        }
        else {
            incognitoIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_room_layout);
        menuButton = findViewById(R.id.btn_menu);

        blockedView = findViewById(R.id.blocked_view);
        blockReasonText = findViewById(R.id.tv_blocked_reason);

        tabLayout = findViewById(R.id.tabLayout);

        chatContentView = findViewById(R.id.lo_chat_content);

        ImageButton expandButton = findViewById(R.id.expand_button);
        ImageButton sendButton = findViewById(R.id.send_button);
        messageInput = findViewById(R.id.message_input);
        incognitoButton = findViewById(R.id.btn_incognito);
        messageList = findViewById(R.id.recycler_view);
        mainLayout = findViewById(R.id.main);
        footerLayout = findViewById(R.id.footer);
        progressBar = findViewById(R.id.progress);
        inputPanel = findViewById(R.id.input_panel);
        incognitoIcon = findViewById(R.id.incognito_icon);

        sendButton.setOnClickListener(new ClickRouter(this, 3));
        incognitoButton.setOnClickListener(new ChatRoomClickListener(this, 0));
        messageInput.addTextChangedListener(new ChatRoomTextWatcher(this));

        rootLayout = findViewById(R.id.constraintLayout);
        expandButton.setOnClickListener(new app.listeners.ChatRoomClickListener(this, 0));
        incognitoIcon.setOnClickListener(new ChatRoomToastClickListener(this, 0));

        // Must be set before nextInitStep below, since initUser reads the country code, name and
        // photo from it.
        userInfo = UserManager.getInstance().getUserInfo(this);
        // Every global layout pass re-measures the gap between the root view and this layout to
        // detect the keyboard.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkKeyboardVisibility(this));

        // Runs steps 0 and 1 right away; the pager and preferences below are set up after them,
        // while step 2 waits for the first history page.
        nextInitStep();
        ViewPager2 viewPager2 = findViewById(R.id.view_pager2);
        viewPager2.setAdapter(new MessagePagerAdapter(this));
        // Three tabs, matching the three pages of MessagePagerAdapter.
        TabItem[] items = {new TabItem(R.string.female_rx, R.drawable.woman_svgrepo_com),
                new TabItem(R.string.female_rx, R.drawable.man2),
                new TabItem(R.string.female_rx, R.drawable.diversity_two)};
        com.google.android.material.tabs.TabLayoutMediator mediator =
                new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager2, new TabConfigurator(this, items));
        mediator.attach();

        loadPreferences();

        // The filter instance that sendMessage uses to clean message text.
        settingsHelper = ContentFilter.getInstance(this);
    }

    /**
     * Each case increments loadStep before its work, so a nested call moves to the next stage
     * instead of repeating this one. Case 0 calls initUser, which calls back here for case 1; case
     * 2 is reached from onMessagesLoaded after the first page.
     */
    private void nextInitStep() {
        switch (loadStep) {
            case 0:
                ++loadStep;
                initUser();
                break;
            case 1:
                ++loadStep;
                layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                // Reverse layout puts adapter position 0, the newest message, at the bottom, so
                // older pages extend upward.
                layoutManager.setReverseLayout(true);
                messageList.setLayoutManager(layoutManager);
                messageAdapter = new MessageRoomAdapter(currentUid);
                messageList.setAdapter(messageAdapter);
                messageAdapter.setActionListener(new RoomActionListener(this, 4));
                messageList.addOnScrollListener(new ChatRoomScrollListener(this));
                // The first load replaces the list and, on success, attaches the live listener and
                // calls the next stage.
                loadMessages(false);
                // Keeps the block state in sync through onSettingsChanged; the registration is
                // removed in onDestroy.
                settingsListener = FirebaseFirestore.getInstance().collection("chatroom_settings").document(currentUid)
                        .addSnapshotListener(new FirestoreEventListener(this, 0));
                break;
            case 2:
                ++loadStep;
                // The menu is wired and the layout revealed only after the first history page has
                // arrived.
                menuButton.setOnClickListener(new ActivityActionClickListener(this, 1));

                mainLayout.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }



    /**
     * Supplies three GridUserFragment pages, passing position + 1, so the pages receive 1, 2 and
     * 3.
     */
    public static class MessagePagerAdapter extends FragmentStateAdapter {
        public MessagePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            GridUserFragment fragment = new GridUserFragment();
            fragment.setSex(position + 1);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    /**
     * The first gap seen between the root view height and the root layout height is taken as the
     * baseline with no keyboard, and a gap more than 150 px above it counts as an open keyboard.
     * Example: with a 100 px baseline and a 900 px gap, the keyboard is 800 px; at 440 dpi that is
     * 800 / 2.75, about 291 dp, so the panel is resized to 800 px.
     */
    public static void checkKeyboardVisibility(ChatRoomActivity activity) {
        if (activity.firstHeight ==-1) {
            activity.firstHeight = activity.rootLayout.getRootView().getHeight() - activity.rootLayout.getHeight();
            Log.w("keyboard", "firstHeight: " +  activity.firstHeight);
        }
        int heightDiff = activity.rootLayout.getRootView().getHeight() - activity.rootLayout.getHeight();

        Log.w("keyboard", "heightDiff: " +  heightDiff);
        if (heightDiff > activity.firstHeight + 150) {
            // Only the change from hidden to shown is handled, so repeated layout passes with the
            // keyboard up do nothing.
            if (!activity.keyboardShown) {
                if (!activity.keyboardOpened) {
                    int keyboardHeight = heightDiff - activity.firstHeight;
                    activity.keyboardOpened = true;

                    // Match the panel to the keyboard height unless it is below 250dp
                    if (!(keyboardHeight / (activity.getResources().getDisplayMetrics().densityDpi/160F) < 250)) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.inputPanel.getLayoutParams();
                        params.height = keyboardHeight;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        activity.inputPanel.setLayoutParams(params);
                    }
                }
                activity.keyboardShown = true;
                // When the keyboard appears, the panel is hidden unless toggleInputPanel asked for
                // it to be shown afterwards.
                if (!activity.hideKeyboardPending) {
                    activity.inputPanel.setVisibility(View.GONE);
                }
                activity.hideKeyboardPending = false;
            }
        }
        else if (activity.keyboardShown){
            // The keyboard has just closed; if toggleInputPanel deferred showing the panel, a task
            // is posted to run 100 ms later.
            activity.keyboardShown = false;
            if (activity.hideKeyboardPending) {
                activity.inputPanel.postDelayed(new TaskRunnable(activity, 1), 100);
            }
            activity.hideKeyboardPending = false;
        }
    }

    /**
     * Queries the room newest first, twenty per page. needQuery false replaces the list and starts
     * the live listener; true appends an older page.
     */
    final void loadMessages(boolean needQuery) {
        com.google.firebase.firestore.Query query = FirebaseFirestore.getInstance().collection("messages_room")
                .whereEqualTo("key", roomKey).orderBy("timeStamp", Query.Direction.DESCENDING);
        // Documents with pending local writes are not used as the cursor, so the page continues
        // from the last confirmed document.
        if (lastDocument!=null && !lastDocument.getMetadata().hasPendingWrites())
            query = query.startAfter(lastDocument);
        query.limit(20)
                .get().addOnSuccessListener(snapshot -> onMessagesLoaded(this, needQuery, snapshot))
                .addOnFailureListener(new ActivityFailureListener(this, 0));
    }

    public static void onMessagesLoaded(ChatRoomActivity activity, boolean needQuery,
                                        com.google.firebase.firestore.QuerySnapshot snapshot) {
        // Results that arrive after the activity has closed are ignored.
        if (!activity.isClosed()) {
            // A short page, for example 12 documents, marks the end of history.
            activity.noMoreMessages = snapshot.size() < 20;
            com.google.firebase.firestore.DocumentSnapshot newestDocument = null;
            if (!snapshot.isEmpty()) {
                ArrayList<MessageRoom> messages = new ArrayList<>();
                for (com.google.firebase.firestore.DocumentSnapshot document : snapshot.getDocuments()) {
                    MessageRoom room = document.toObject(MessageRoom.class);
                    room.docId = document.getId();
                    messages.add(room);
                    if (!document.getMetadata().hasPendingWrites()) {
                        // In descending order the last confirmed document is the oldest one, and
                        // it becomes the next cursor.
                        activity.lastDocument = document;
                    }
                }
                if (!needQuery) {
                    activity.messageAdapter.setRooms(messages);
                } else {
                    // The span of visible positions is handed to the adapter along with the older
                    // page.
                    int visibleCount = activity.layoutManager.findLastVisibleItemPosition()
                            - activity.layoutManager.findFirstVisibleItemPosition();
                    activity.messageAdapter.appendRooms(messages, visibleCount);
                }
                // The newest document of the page, which becomes the boundary for the live
                // listener.
                newestDocument = snapshot.getDocuments().get(0);
            }
            if (!needQuery) {
                com.google.firebase.firestore.Query query = FirebaseFirestore.getInstance().collection("messages_room")
                        .whereEqualTo("key", activity.roomKey).orderBy("timeStamp", Query.Direction.DESCENDING);
                // In descending order, endBefore the newest loaded document limits the listener to
                // documents newer than it, fifteen at most. If the page was empty or its newest
                // document is still pending, the listener watches the fifteen newest instead.
                activity.messageListener = (newestDocument != null && !newestDocument.getMetadata().hasPendingWrites()
                        ? query.endBefore(newestDocument) : query).limit(15L).addSnapshotListener((changesSnapshot, error) -> {
                    activity.snapshotCount++;
                    // The first snapshot only repeats what is already loaded
                    if (!activity.isClosed() && error == null && activity.snapshotCount != 1) {
                        ArrayList<MessageRoom> newMessages = new ArrayList<>();
                        for (com.google.firebase.firestore.DocumentChange change : changesSnapshot.getDocumentChanges()) {
                            if (change.getType() == com.google.firebase.firestore.DocumentChange.Type.ADDED) {
                                MessageRoom room = change.getDocument().toObject(MessageRoom.class);
                                Log.d("__message", "new mess:" + room.getMessage());
                                room.docId = change.getDocument().getId();
                                // An added message with the same id as the adapter's first room is
                                // skipped, so a message already shown is not inserted twice.
                                MessageRoom latest = activity.messageAdapter.getFirstRoom();
                                if (latest != null && room.docId.equals(latest.docId)) {
                                    continue;
                                }
                                newMessages.add(room);
                            }
                        }
                        if (!newMessages.isEmpty()) {
                            int visibleCount = activity.layoutManager.findLastVisibleItemPosition()
                                    - activity.layoutManager.findFirstVisibleItemPosition();
                            activity.messageAdapter.prependRooms(newMessages, visibleCount);
                            // If the user was viewing the newest message, the list stays pinned to
                            // it.
                            if (activity.layoutManager.findFirstVisibleItemPosition() == 0) {
                                activity.messageList.scrollToPosition(0);
                            }
                        }
                    }
                });
                // Marks the listener as live and runs the next stage; on a reload from onStart,
                // loadStep is already 3, so nothing more happens.
                activity.listenerActive = true;
                activity.nextInitStep();
            }
        }
    }

    /**
     * type is stored in the message, and quotaType goes to FreeQuotaManager; onSendClick and
     * sendPanelMessage pass 2 for members and 1 otherwise. If the quota check fails, a bottom
     * sheet is shown instead of sending.
     */
    private void sendMessage(String message, int type, int quotaType) {
        if (FreeQuotaManager.getInstance().checkMessageQuota(this, currentUid, Calendar.getInstance(), quotaType)) {
            if (message.length() > 0) {
                // Flood control: more than two messages within 7 seconds are refused
                if (System.currentTimeMillis() - lastSendTime < 7000L) {
                    burstCount++;
                } else {
                    burstCount = 0;
                    lastSendTime = System.currentTimeMillis();
                }
                // Trace: the first message opens a window at t0. Messages at t0+1s, t0+2s and
                // t0+3s raise burstCount to 1, 2 and 3, so the fourth is refused. lastSendTime
                // moves only when a window expires, and refused attempts still count.
                if (burstCount > 2) {
                    Toast.makeText(this, getString(R.string.sending_too_fast), Toast.LENGTH_SHORT).show();
                } else if (!SpamGuard.getInstance().checkSpamStart(this)) {
                    // The document id is created before the write so that a report can reference
                    // the message.
                    com.google.firebase.firestore.DocumentReference messageDoc = FirebaseFirestore.getInstance().collection("messages_room").document();
                    // Only the second part of the filter result is used, and the filtered text is
                    // what gets sent, whether or not it changed.
                    String filtered = settingsHelper.filterText(message).second;
                    // Text that the filter changed counts as a warning and always files a report.
                    if (!message.equals(filtered)) {
                        // Repeated filtered messages within 2 minutes block the user
                        if (System.currentTimeMillis() - lastWarnTime < 120000L) {
                            warnCount++;
                        } else {
                            warnCount = 0;
                            lastWarnTime = System.currentTimeMillis();
                        }
                        // Trace: the first filtered message in a window sets warnCount to 0, so
                        // the twelfth within two minutes of it raises the count to 11 and writes
                        // the block fields. The write is merged so other settings remain, and the
                        // settings listener then shows the blocked view.
                        if (warnCount > 10) {
                            com.google.firebase.firestore.DocumentReference settingsDoc =
                                    FirebaseFirestore.getInstance().collection("chatroom_settings").document(currentUid);
                            HashMap<String, Object> blockData = new HashMap<>();
                            blockData.put("blocked_time", System.currentTimeMillis());
                            blockData.put("blocked_user", Boolean.TRUE);
                            blockData.put("blocking_reason", getString(R.string.default_blocking_reason));
                            settingsDoc.set(blockData, com.google.firebase.firestore.SetOptions.merge());
                        }
                        // Each filtered message adds a type 3 report that names the sender as both
                        // accuser and accused.
                        com.google.firebase.firestore.CollectionReference reports = FirebaseFirestore.getInstance().collection("reports");
                        HashMap<String, Object> reportData = new HashMap<>();
                        reportData.put("type", 3);
                        reportData.put("accuserUid", currentUid);
                        reportData.put("time", System.currentTimeMillis());
                        reportData.put("docId", messageDoc.getId());
                        reportData.put("content", "Tin nh\u1eafn ch\u1eedi t\u1ee5c");
                        reportData.put("accusedPersonUid", currentUid);
                        reports.document().set(reportData);
                    }
                    HashMap<String, Object> messageData = new HashMap<>();
                    messageData.put("key", roomKey);
                    messageData.put("message", filtered);
                    // The server assigns the timestamp that orders every query on the room.
                    messageData.put("timeStamp", com.google.firebase.firestore.FieldValue.serverTimestamp());
                    messageData.put("senderUid", currentUid);
                    messageData.put("isIncognito", incognitoMode);
                    messageData.put("font", fontName);
                    messageData.put("colors", gradientColors);
                    messageData.put("type", type);
                    // Incognito messages carry the stored alias and avatar in place of the account
                    // name and photo.
                    if (!incognitoMode) {
                        messageData.put("senderName", userName);
                        messageData.put("senderPhoto", userPhoto);
                    } else {
                        messageData.put("senderName", incognitoName);
                        messageData.put("senderPhoto", incognitoAvatar);
                    }
                    // The input is cleared before the write finishes; a failed write goes to
                    // ActivityFailureListener.
                    messageInput.setText("");
                    messageDoc.set(messageData).addOnFailureListener(new ActivityFailureListener(this, 0));
                }
            }
        } else {
            // Kept in a field so that dismissBottomSheet, onWatchAdClick and openMemberPlus can
            // close it later.
            bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this, R.style.MessageQuotaSheetTheme);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_message_quota);
            Button primaryButton = bottomSheetDialog.findViewById(R.id.btn_watch_ad);
            Button secondaryButton = bottomSheetDialog.findViewById(R.id.btn_member_plus);
            ImageView closeButton = bottomSheetDialog.findViewById(R.id.close_sheet);
            bottomSheetDialog.show();
            closeButton.setOnClickListener(new ChatRoomClickListener(this, 1));
            primaryButton.setOnClickListener(new app.listeners.ChatRoomClickListener(this, 1));
            secondaryButton.setOnClickListener(new ChatRoomToastClickListener(this, 1));
        }
    }

    /**
     * Relies on bottomSheetDialog having been created by the quota branch of sendMessage.
     */
    public static void dismissBottomSheet(ChatRoomActivity activity, View view) {
        activity.bottomSheetDialog.dismiss();
    }

    /**
     * Only the report item writes anything: a type 1 report in the "report" collection about the
     * message's sender. True is returned for every item, so the click always counts as handled.
     */
    public static boolean onMessageMenuItemClick(ChatRoomActivity activity, MessageRoom room, MenuItem item) {
        if (item.getItemId() == R.id.report) {
            com.google.firebase.firestore.CollectionReference reports = FirebaseFirestore.getInstance().collection("report");
            HashMap<String, Object> reportData = new HashMap<>();
            reportData.put("type", 1);
            reportData.put("accuserUid", activity.currentUid);
            reportData.put("timeStamp", com.google.firebase.firestore.FieldValue.serverTimestamp());
            reportData.put("docId", room.docId);
            reportData.put("content", room.getMessage());
            reportData.put("accusedPersonUid", room.getSenderUid());
            reports.document().set(reportData);
            Toast.makeText(activity, activity.getString(R.string.report_sent), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * When the panel is hidden, the soft keyboard is hidden first. If the keyboard was up, showing
     * the panel is left to checkKeyboardVisibility once it detects the close. When the panel is
     * visible, it is hidden and a delayed task runs 100 ms later.
     */
    public static void toggleInputPanel(ChatRoomActivity activity, View view) {
        if (activity.inputPanel.getVisibility() == View.GONE) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
            if (inputManager.isAcceptingText()) {
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
            if (!activity.keyboardShown) {
                activity.inputPanel.setVisibility(View.VISIBLE);
            } else {
                activity.hideKeyboardPending = true;
            }
        } else {
            activity.inputPanel.setVisibility(View.GONE);
            activity.inputPanel.postDelayed(new DelayedTask(activity, 2), 100L);
        }
    }

    /**
     * Asks the input method manager to toggle the soft keyboard and moves focus to the message
     * box.
     */
    public static void showKeyboard(ChatRoomActivity activity) {
        ((InputMethodManager) activity.getSystemService("input_method")).toggleSoftInput(2, 0);
        activity.messageInput.requestFocus();
    }

    /**
     * If a rewarded ad can be shown, the sheet closes; otherwise an ad is loaded and a toast tells
     * the user to wait.
     */
    public static void onWatchAdClick(ChatRoomActivity activity, View view) {
        if (AdManager.getInstance().showRewarded()) {
            activity.bottomSheetDialog.dismiss();
        } else {
            AdManager.getInstance().loadRewarded(activity, new ListenerAdapter(activity, 6));
            Toast.makeText(activity, activity.getString(R.string.loading_ad), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Text that is empty after trimming sends nothing; otherwise sendMessage gets message type 1.
     */
    public static void onSendClick(ChatRoomActivity activity, View view) {
        String text = TextInputUtils.getTrimmedText(activity.messageInput);
        if (text.length() > 0) {
            if (activity.userInfo.isMembership()) {
                activity.sendMessage(text, 1, 2);
            } else {
                activity.sendMessage(text, 1, 1);
            }
        }
    }

    public static void openMemberPlus(ChatRoomActivity activity, View view) {
        activity.bottomSheetDialog.dismiss();
        startActivitySafely(activity, new Intent(activity, MemberPlusActivity.class));
    }

    public static void showInputPanel(ChatRoomActivity activity) {
        activity.inputPanel.setVisibility(View.VISIBLE);
    }

    public static void onSettingsChanged(ChatRoomActivity activity, com.google.firebase.firestore.DocumentSnapshot snapshot,
                                         FirebaseFirestoreException e) {
        // Absent fields leave the previous userBlocked and blockingReason in place. A true flag
        // swaps the chat for the blocked view, hides the panel and falls back to the default
        // reason text.
        if (!activity.isClosed() && e == null && snapshot.exists()) {
            if (snapshot.contains("blocked_user")) {
                activity.userBlocked = snapshot.getBoolean("blocked_user");
                if (snapshot.contains("blocking_reason")) {
                    activity.blockingReason = snapshot.getString("blocking_reason");
                }
            }
            if (activity.userBlocked) {
                activity.chatContentView.setVisibility(View.GONE);
                activity.blockedView.setVisibility(View.VISIBLE);
                activity.inputPanel.setVisibility(View.GONE);
                if (activity.blockingReason != null) {
                    activity.blockReasonText.setText(activity.blockingReason);
                } else {
                    activity.blockReasonText.setText(activity.getString(R.string.default_blocking_reason));
                }
            } else {
                activity.chatContentView.setVisibility(View.VISIBLE);
                activity.blockedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the earned reward to FreeQuotaManager for the current user.
     */
    public static void onRewardEarned(ChatRoomActivity activity) {
        FreeQuotaManager.getInstance().rewardMessages(activity, activity.currentUid);
    }

    /**
     * Works like onSendClick but sends message type 2 without trimming; sendMessage still drops
     * empty text.
     */
    public void sendPanelMessage(String content) {
        if (userInfo.isMembership()) {
            sendMessage(content, 2, 2);
        } else {
            sendMessage(content, 2, 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending release so it cannot run after the activity is destroyed.
        handler.removeCallbacks(releaseTask);
        if (messageListener!=null) {
            messageListener.remove();
            listenerActive = false;
        }
        if (settingsListener!=null)
            settingsListener.remove();
        super.onDestroy();
    }

    /**
     * Runs three minutes after onStop. Removing the listener and clearing listenerActive makes the
     * next onStart reload history and attach a new listener.
     */
    Runnable releaseTask =
            new Runnable() {
                @Override
                public void run() {
                    if (!isClosed() && messageListener!=null) {
                        messageListener.remove();
                        listenerActive = false;
                    }
                }
            };
    @Override
    protected void onStart() {
        super.onStart();
        // Returning within three minutes cancels the release, so the existing listener and list
        // are kept.
        handler.removeCallbacks(releaseTask);
        // The listener was released while in the background. The list is reloaded from the newest
        // message and a new listener is attached. The messageListener check keeps this from
        // running before the first load has finished.
        if (!listenerActive && messageListener != null) {
            lastDocument = null;
            loadMessages(false);
        }
    }

    @Override
    protected void onStop() {
        // 180 000 ms is three minutes in the background before the live listener is dropped.
        handler.postDelayed(releaseTask, 180_000);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back closes the input panel first; only a press with the panel hidden leaves the screen.
        if (inputPanel.getVisibility() == View.VISIBLE)
            inputPanel.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    /**
     * Writes a debug log line, then starts the activity; a null intent is ignored.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
