/*
 * Runs a one-to-one chat screen backed by Cloud Firestore. It resolves the signed-in user and the
 * peer named by the "uid" extra, then loads the conversation in stages through nextLoadingStep,
 * where each asynchronous result advances to the next case. History is paged newest first out of
 * "messages", and snapshot listeners add the peer's new messages and track the peer's push token
 * and the shared "conversation_settings" document. That document, keyed by idKey, holds per-user
 * notification, foreground and block flags that both sides write and read. Sending writes the
 * message and a conversation entry for each user, subject to a quota and a rate limit, and may
 * push a notification through FcmApi.
 */
package vn.norneto.binh.foreveralone.ui;

import adapters.CommonUtils;
import adapters.MessageAdapter;

import ads.AdManager;
import ads.ContentFilter;
import ads.FreeQuotaManager;
import ads.PrefsHelper;
import ads.RewardedAdManager;

import app.ui.callbacks.ListenerAdapter;

import app.listeners.DismissDialogListener;
import app.ui.GridUserFragment;
import app.ui.TaskCompleteListener;
import app.ui.TextInputUtils;


import app.listeners.ActivityActionClickListener;
import app.listeners.CancelDialogListener;
import app.listeners.DismissAndFinishClickListener;
import app.listeners.FinishActivityClickListener;
import app.listeners.FirestoreEventListener;
import app.listeners.MessageBackListener;
import app.listeners.MessageClickListener;
import app.listeners.MessageMenuListener;
import app.listeners.MessageTapListener;
import app.listeners.MultiClickListener;

import network.ApiClient;
import network.FcmApi;

import handlers.TabConfigurator;

import tasks.DelayedTask;

import app.util.TextBuilder;

import auth.AuthUtils;

import vn.norneto.binh.foreveralone.UserManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Source;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.norneto.binh.foreveralone.login.LoginActivity;
import vn.norneto.binh.foreveralone.models.Data;
import vn.norneto.binh.foreveralone.models.FCMResponse;
import vn.norneto.binh.foreveralone.models.FCMSender;
import vn.norneto.binh.foreveralone.models.Message;
import vn.norneto.binh.foreveralone.models.TabItem;
import vn.norneto.binh.foreveralone.models.Token;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.R;

public class MessageActivity extends BaseActivity {

    public static final int HEADER_OFFSET = 0;
    public static final int INITIAL_STATE = 0;

    /**
     * Server timestamp of this user's last deletion of the conversation, read in loading step 2.
     * While it is set, loadMessages ends its query before it, so only messages newer than the
     * deletion are shown.
     */
    private Object deletedTimeStamp;
    private View ll_blocked;
    private View llInput;
    private View llBlockedNotice;
    private View mLlMessagesInput;
    private ProgressBar prgb_messages_loading;
    private TextView tvProfile;
    private UserInfo userInfo;
    private UserInfo myInfo;
    private String myAvatar;
    private String myName;
    private String mMyUid;
    private String peopleUid;
    private LinearLayoutManager layoutManager;
    /**
     * Counts snapshots delivered to onNewMessages. The first delivery is dropped there because it
     * repeats messages the initial page query already loaded.
     */
    private int loadCount;
    /**
     * Peer's push token from "tokens_v2". It is null when that document is missing or its listener
     * reported an error, and every push path checks it before sending.
     */
    private Token token;
    private View mLlStickers;
    ImageView ib_messages_send;
    private TabLayout tbLayout;
    private BottomSheetDialog bottomSheetDialog;
    private DocumentReference myCollection;
    private DocumentReference mRefPeoplePrivate;
    private LinearLayout llUser;
    private ContentFilter mContentFilter;
    private LinearLayout rl_messages;
    /**
     * mSpamCount and mLastSendTime together form the rate limit in sendMessage. The time is only
     * reset once 7 seconds have passed since it was last set, and each send inside that window
     * raises the count.
     */
    private int mSpamCount;
    private ImageView civ_person_chat;
    private long mLastSendTime;
    private TextView tv_name_messages;
    private String peopleAvatar;
    private ImageView ib_messages_more;
    private ImageView membershipBadge;
    /**
     * Set when the sticker panel is requested while the keyboard is still open.
     * checkKeyboardHeight then shows the panel only after it sees the keyboard close.
     */
    private boolean showPanelAfterKeyboard;
    /**
     * The measured keyboard height is applied to the sticker panel once per activity instance, on
     * the first detected keyboard opening.
     */
    private boolean keyboardHeightSaved;
    private ImageButton ib_messages_block;
    private ImageButton ibNotification;
    private View rootLayout;
    private ImageView verifiedBadge;
    private EditText et_message_me;
    /**
     * True from resetAndLoad until removeListeners runs. onStart reloads everything from step 0
     * whenever it is false.
     */
    private boolean listenersActive;
    private RecyclerView mRvMessages;
    private MessageAdapter mMessageAdapter;
    /**
     * Oldest loaded message whose write the server has confirmed. It is the startAfter cursor for
     * fetching the next older page.
     */
    private DocumentSnapshot oldestDoc;
    /**
     * Set when a page comes back with fewer than 20 documents, the page size used by loadMessages.
     */
    boolean isReachedEnd;
    /**
     * Conversation id built from both uids in onPeopleLoaded. It is null until then, and
     * activeUser skips its settings write while it is null.
     */
    private String idKey = null;
    private boolean mBlockedByMe = false;
    private boolean mBlockedByPeer = false;
    private boolean mMyNotification = true;
    private boolean mPeerNotification = false;
    private boolean mPeerInForeground = false;
    /**
     * Holds the snapshot listeners added during loading. onDestroy and removeListeners detach
     * them.
     */
    private final List<ListenerRegistration> mListenerRegistrations = new ArrayList<>();
    /**
     * Both flags are set only when their server read returns, so any send made before that starts
     * the read again.
     */
    private boolean mHasCheckedPending = false;
    private boolean mHasCheckedNotificationFlag = false;
    /**
     * Index of the next case in nextLoadingStep. resetAndLoad sets it back to 0.
     */
    private int loadingStep = 0;
    /**
     * List position taken from the launching intent. It is handed back to the caller after the
     * conversation is deleted.
     */
    private int position = 0;
    /**
     * Main-thread handler for the delayed task posted in onStop. onStart and onStop both clear it
     * before reuse.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Baseline gap between the root view height and rootLayout height, measured on the first
     * layout pass. It stays at -1 until then.
     */
    private int firstHeight = -1;
    boolean isKeyboardShowing = false;

    /**
     * Writes the opposite of the current flag as notification_<myUid>, merging so the other keys
     * in the settings document are kept. mMyNotification itself is not changed here;
     * onSettingsChanged reads it back from that key.
     */
    public static void toggleNotifications(MessageActivity activity, View view) {
        boolean z = !activity.mMyNotification;
        CollectionReference settings = FirebaseFirestore.getInstance().collection("conversation_settings");
        HashMap<String, Object> map = new HashMap<>();
        map.put(TextBuilder.of("notification_").append(activity.mMyUid).toString(), z);
        settings.document(activity.idKey).set(map, SetOptions.merge());
    }

    /**
     * When showRewarded returns true, the quota sheet is dismissed. Otherwise a rewarded ad load
     * starts, a toast says it is loading, and the sheet stays open.
     */
    public static void onWatchAdClicked(MessageActivity activity, View view) {
        if (AdManager.getInstance().showRewarded()) {
            activity.bottomSheetDialog.dismiss();
        } else {
            AdManager.getInstance().loadRewarded(activity, new ListenerAdapter(activity, 5));
            Toast.makeText(activity, activity.getString(R.string.loading_ad), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Swaps between the sticker panel and the keyboard. To open the panel the keyboard is hidden
     * first. If checkKeyboardHeight still reports the keyboard as showing, showing the panel is
     * deferred through showPanelAfterKeyboard, so it does not appear while the keyboard is still
     * closing.
     */
    public static void toggleStickerPanel(MessageActivity activity, View view) {
        if (activity.mLlStickers.getVisibility() == View.GONE) {
            // Hide keyboard
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isAcceptingText()) {
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }

            if (!activity.isKeyboardShowing) {
                activity.mLlStickers.setVisibility(View.VISIBLE);
            } else {
                // show the panel once the keyboard has closed
                activity.showPanelAfterKeyboard = true;
            }

        } else {
            // Hide stickers, show keyboard
            activity.mLlStickers.setVisibility(View.GONE);

            // The 100 ms delay lets the panel removal lay out before the keyboard is forced open
            // and focus moves to the input.
            activity.mLlStickers.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Force open keyboard
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                activity.et_message_me.requestFocus();
            }, 100L);
        }
    }

    /**
     * Handles a page produced by loadMessages. A first load replaces the adapter contents, and a
     * load-more appends older messages. Only the first load attaches the live listener for the
     * peer's messages and moves loading on to step 4.
     */
    public static void onMessagesLoaded(MessageActivity activity, boolean loadMore, Task task) {
        if (activity.isClosing()) return;
        if (task.isSuccessful()) {
            QuerySnapshot result = (QuerySnapshot) task.getResult();
            // Example: a page of 13 documents is below the limit of 20, so the history counts as
            // fully loaded.
            activity.isReachedEnd = result.size() < 20;
            DocumentSnapshot newestDoc = null;
            if (!result.isEmpty()) {
                ArrayList<Message> items = new ArrayList<>();
                for (QueryDocumentSnapshot doc : result) {
                    Message message = doc.toObject(Message.class);
                    message.docId = doc.getId();
                    items.add(message);
                    // cập nhật mốc cũ nhất để phân trang
                    if (!doc.getMetadata().hasPendingWrites()) {
                        activity.oldestDoc = doc;
                    }
                }
                if (!loadMore) {
                    activity.mMessageAdapter.setMessages(items, activity.peopleAvatar);
                } else {
                    // The offset is the visible item count minus one. For example, items 0 through
                    // 7 on screen give 7.
                    int offset = activity.layoutManager.findLastVisibleItemPosition() - activity.layoutManager.findFirstVisibleItemPosition();
                    activity.mMessageAdapter.appendMessages(items, offset);
                }
                // Because the query sorts by timeStamp descending, the first document is the
                // newest one loaded.
                newestDoc = result.getDocuments().get(0);
            }

            if (!loadMore) {
                // real-time listener for new messages from the peer
                Query q = FirebaseFirestore.getInstance()
                        .collection("messages")
                        .whereEqualTo("key", activity.idKey)
                        .whereEqualTo("senderUid", activity.peopleUid)
                        .orderBy("timeStamp", Query.Direction.DESCENDING);

                // In descending order, endBefore(newestDoc) keeps only documents ahead of it,
                // which are peer messages newer than the newest loaded one, up to 15. With no
                // confirmed newest document, the listener covers the latest 15 peer messages, and
                // onNewMessages drops the first snapshot.
                ListenerRegistration listener = (newestDoc != null && !newestDoc.getMetadata().hasPendingWrites() ? q.endBefore(newestDoc) : q).limit(15L)
                        .addSnapshotListener(new FirestoreListener(activity, 1));

                activity.mListenerRegistrations.add(listener);
                activity.nextLoadingStep();
            }
        } else {
            // A failed page only logs. nextLoadingStep is not called, so loading stops here with
            // the progress bar still visible.
            Log.d("__message", "Error getting documents: ", task.getException());
        }
    }

    /**
     * Sends the trimmed input as message type 1. The third argument passed to the quota check is 2
     * for members and 1 otherwise. Input that is blank after trimming sends nothing.
     */
    public static void onSendClicked(MessageActivity activity, View v) {
        String msg = TextInputUtils.getTrimmedText(activity.et_message_me);

        if (msg.length() > 0) {
            if (activity.myInfo.isMembership()) {
                activity.sendMessage(msg, 1, 2);
            } else {
                activity.sendMessage(msg, 1, 1);
            }
        }
    }

    /**
     * Dismisses the quota sheet before opening the membership screen.
     */
    public static void openMembershipPlus(MessageActivity activity, View view) {
        activity.bottomSheetDialog.dismiss();
        startActivitySafely(activity, new Intent(activity, MemberPlusActivity.class));
    }

    /**
     * Detaches every registration and clears listenersActive, so the next onStart reloads the
     * conversation from step 0.
     */
    public static void removeListeners(MessageActivity activity) {
        for (ListenerRegistration r : activity.mListenerRegistrations) r.remove();
        activity.listenersActive = false;
    }

    /**
     * Deleting only marks this user's entry under conversations/<me>/list/<peer> as deleted and
     * stamps deletedTimeStamp. Messages stay in "messages" and are hidden on later loads by the
     * endBefore cut in loadMessages. update() needs the entry to exist. The completion callback
     * runs on success or failure and, if the activity is still alive, returns the list position
     * with RESULT_OK and finishes.
     */
    public static void deleteConversation(MessageActivity activity, Dialog dialog, View v) {
        dialog.dismiss();
        Dialog progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        DocumentReference ref = FirebaseFirestore.getInstance().collection("conversations").document(activity.mMyUid).collection("list")
                .document(activity.userInfo.getUid());
        HashMap<String, Object> session = new HashMap<>();
        session.put("deleted", true);
        session.put("deletedTimeStamp", FieldValue.serverTimestamp());
        session.put("timeStamp", FieldValue.serverTimestamp());

        ref.update(session)
                .addOnCompleteListener(task -> {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        progressDialog.dismiss();
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("position", activity.position);
                        activity.setResult(RESULT_OK, resultIntent);
                        activity.finish();
                    }
                });
    }

    /**
     * Restarts loading at step 0 with empty paging state. listenersActive is set first, so the
     * onStart that follows onCreate does not start a second load.
     */
    private void resetAndLoad() {
        listenersActive = true;
        loadingStep = 0;
        // Reset paging and UI state when (re)loading messages
        oldestDoc = null;
        isReachedEnd = false;
        if (mMessageAdapter != null) mMessageAdapter.clearMessages();
        prgb_messages_loading.setVisibility(View.VISIBLE);
        nextLoadingStep();
    }

    /**
     * Returns defaultValue when the field is absent. A present field is read with getBoolean and
     * unboxed.
     */
    private boolean readBoolean(String field, DocumentSnapshot doc, boolean defaultValue) {
        return doc.contains(field) ? doc.getBoolean(field) : defaultValue;
    }

    /**
     * Step 0. Without a signed-in uid, the login screen opens and this activity finishes, so no
     * later step runs.
     */
    private void checkAuth() {
        mMyUid = FirebaseAuth.getInstance().getUid();
        if (mMyUid != null) {
            initUserData();
        } else {
            startActivitySafely(MessageActivity.this,
                    new Intent(MessageActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Builds one page of up to 20 messages for idKey, newest first. startAfter(oldestDoc) moves to
     * the next older page, but only for a snapshot the server has confirmed. In descending order,
     * endBefore(deletedTimeStamp) drops messages at or older than the deletion time.
     */
    final void loadMessages(boolean isLoadmore) {
        Query query = FirebaseFirestore
                .getInstance()
                .collection("messages")
                .whereEqualTo("key", idKey)
                .orderBy("timeStamp", Query.Direction.DESCENDING);

        if (oldestDoc != null && !oldestDoc.getMetadata().hasPendingWrites()) {
            query = query.startAfter(oldestDoc);
        }
        if (deletedTimeStamp != null) {
            query = query.endBefore(deletedTimeStamp);
        }
        // onMessagesLoaded compares the page size against this same limit of 20 to decide whether
        // older messages remain.
        query.limit(20L)
                .get()
                .addOnCompleteListener(new app.listeners.TaskCompleteListener(this, isLoadmore, 0));
    }

    /**
     * Reads the cached profile, cancels any notification posted under the peer uid's hashCode, and
     * records the list position before advancing. With no cached profile it returns without
     * advancing, so loading halts. Step 5 also calls it; by then loadingStep is 6, so its
     * nextLoadingStep call matches no case.
     */
    private void initUserData() {
        myInfo = UserManager.getInstance().getUserInfo(this);
        if (myInfo == null)
            return;

        peopleUid = getIntent().getStringExtra("uid");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (peopleUid != null) {
            notificationManager.cancel(peopleUid.hashCode());
        }
        position = getIntent().getIntExtra("position", 0);

        // A profile awaiting review puts the string "null" in place of a photo, and that string is
        // what conversation entries and pushes carry as the avatar.
        myAvatar = myInfo.getNeedReview() ? "null" : myInfo.getPersonPhoto();
        myName = myInfo.getPersonName();
        nextLoadingStep();
    }

    // Loads the screen step by step: auth, peer profile, deletion mark, messages, listeners, UI
    private void nextLoadingStep() {
        // loadingStep is incremented before the case runs. A case that calls nextLoadingStep
        // directly falls through to the next one, while cases 1 and 3 wait for an asynchronous
        // result to advance.
        switch (loadingStep++) {
            case 0:
                checkAuth();
                break;
            case 1:
                // Step 1 fetches the peer's user document. Every later step needs userInfo and
                // idKey, which onPeopleLoaded derives from this document.
                FirebaseFirestore.getInstance().collection("user").document(peopleUid).get().addOnCompleteListener(new TaskCompleteListener(this, 4));
                break;
            case 2:
                // Step 2 reads this user's entry for the peer to pick up deletedTimeStamp. Only a
                // successful read advances, so a failed read stops loading here.
                FirebaseFirestore.getInstance()
                        .collection("conversations")
                        .document(mMyUid)
                        .collection("list")
                        .document(userInfo.getUid())
                        .get()
                        .addOnSuccessListener(doc -> {
                            if (doc != null && doc.contains("deletedTimeStamp")) {
                                deletedTimeStamp = doc.get("deletedTimeStamp");
                            }
                            nextLoadingStep();
                        });
                break;
            case 3:
                llUser.setOnClickListener(new ActivityActionClickListener(this, 7));
                civ_person_chat.setOnClickListener(new MultiClickListener(this, 8));
                // With reverse layout, position 0 is drawn at the bottom edge, so a first visible
                // position of 0 means the newest end of the list is on screen.
                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                layoutManager.setReverseLayout(true); // tin mới ở trên
                mRvMessages.setLayoutManager(layoutManager);

                mMessageAdapter = new MessageAdapter(mMyUid);

                mRvMessages.setAdapter(mMessageAdapter);
                mRvMessages.addOnScrollListener(new MessageScrollListener(this));
                ib_messages_send.setOnClickListener(new ActionClickListener(this, 7));
                et_message_me.addTextChangedListener(new MessageTextWatcher(this));
                // Step 3 ends here. The handler for this first page attaches the live listener and
                // advances to step 4.
                loadMessages(false);
                break;
            case 4:
                // Step 4 adds the token and settings listeners to mListenerRegistrations so they
                // can be removed later, then continues straight to step 5.
                ListenerRegistration tokenListener = FirebaseFirestore.getInstance()
                        .collection("tokens_v2")
                        .document(userInfo.getUid())
                        .addSnapshotListener(new FirestoreListener(this, 0));
                mListenerRegistrations.add(tokenListener);
                ListenerRegistration convListener = FirebaseFirestore.getInstance()
                        .collection("conversation_settings")
                        .document(idKey)
                        .addSnapshotListener(new FirestoreEventListener(this, 1));
                mListenerRegistrations.add(convListener);
                nextLoadingStep();
                break;
            case 5:
                rl_messages.setVisibility(View.VISIBLE);
                ib_messages_block.setOnClickListener(new MessageClickListener(this, 1));
                // These are the two mirror entries that sendMessage writes:
                // conversations/<me>/list/<peer> and conversations/<peer>/list/<me>. They are set
                // only in this final step, before the input is usable.
                myCollection = FirebaseFirestore.getInstance().collection("conversations").document(mMyUid).collection("list").document(userInfo.getUid());
                mRefPeoplePrivate = FirebaseFirestore.getInstance().collection("conversations").document(userInfo.getUid()).collection("list").document(mMyUid);
                ib_messages_more.setOnClickListener(new MessageTapListener(this, 1));
                tvProfile.setOnClickListener(new MessageClickListener(this, 0));
                updateBlockViews();
                initUserData();
                // The progress bar is hidden only here, at the end of the loading chain.
                prgb_messages_loading.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds a push payload with this user's name as title and avatar as icon, addressed to the
     * peer's current token. token must be non-null, and both callers check that before calling.
     */
    private void sendPushNotification(String msg) {
        Data data = new Data();
        data.setBody(msg);
        data.setIcon(myAvatar);
        data.setReceiverUid(peopleUid);
        data.setSenderUid(mMyUid);
        data.setTitle(myName);
        FCMSender sender = new FCMSender(token.getToken(), data);
        ApiClient
                .getClient()
                .create(FcmApi.class)
                .sendNotification(sender).enqueue(new Callback<FCMResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<FCMResponse> call, @NonNull Throwable t) {
                    }

                    @Override
                    public void onResponse(@NonNull Call<FCMResponse> call,
                                           @NonNull Response<FCMResponse> response) {
                    }
                });
    }

    /**
     * The steps run in order: quota check, text filtering, rate limit, local display, then the
     * writes. When the quota check fails, the quota bottom sheet is shown instead and nothing is
     * sent.
     */
    private void sendMessage(String msg, int messageType, int checkMembership) {
        if (FreeQuotaManager.getInstance().checkMessageQuota(this, mMyUid, Calendar.getInstance(), checkMembership)) {
            // Filter/moderate outgoing message
            String filteredMsg = mContentFilter.filterText(msg).second;

            long currentTime = System.currentTimeMillis();
            // Example: a first send at t sets mLastSendTime to t. Sends at t+1 s, t+2 s and t+3 s
            // raise the count to 1, 2 and 3, and the one at t+3 s is refused. A send at t+8 s
            // resets the count and starts a new window.
            if (currentTime - mLastSendTime < 7000L) {
                mSpamCount++;
            } else {
                mSpamCount = 0;
                mLastSendTime = currentTime;
            }
            if (mSpamCount > 2) {
                Toast.makeText(this, getString(R.string.sending_too_fast), Toast.LENGTH_SHORT).show();
                return;
            }
            // document() creates the id locally, so the message can be shown in the list before
            // its write completes.
            DocumentReference refMessage = FirebaseFirestore.getInstance().collection("messages").document();
            FieldValue serverTime = FieldValue.serverTimestamp();

            // conversation entry for me
            HashMap<String, Object> messageItem = new HashMap<>();
            // This user's entry points at the peer, so name and avatar are the peer's. seen is
            // true because this user wrote the last message.
            messageItem.put("timeStamp", serverTime);
            messageItem.put("name", userInfo.getPersonName());
            messageItem.put("avatar", peopleAvatar);
            messageItem.put("message", filteredMsg);
            messageItem.put("myUid", mMyUid);
            messageItem.put("peopleUid", userInfo.getUid());
            messageItem.put("lastSenderUid", mMyUid);
            messageItem.put("seen", true);
            messageItem.put("isPending", false);
            messageItem.put("deleted", false);
            messageItem.put("typeMessage", messageType);

            // conversation entry for the peer
            HashMap<String, Object> peopleData = new HashMap<>();
            // The peer's entry carries this user's name and avatar, with seen false. isPending is
            // not written here; onConversationChecked sets it once.
            peopleData.put("timeStamp", FieldValue.serverTimestamp());
            peopleData.put("name", myName);
            peopleData.put("avatar", myAvatar);
            peopleData.put("message", filteredMsg);
            peopleData.put("peopleUid", mMyUid);
            peopleData.put("myUid", userInfo.getUid());
            peopleData.put("lastSenderUid", mMyUid);
            peopleData.put("seen", false);
            peopleData.put("deleted", false);
            peopleData.put("typeMessage", messageType);

            // the message itself
            HashMap<String, Object> messageItem2 = new HashMap<>();
            messageItem2.put("key", idKey);
            messageItem2.put("message", filteredMsg);
            messageItem2.put("timeStamp", FieldValue.serverTimestamp());
            messageItem2.put("senderUid", mMyUid);
            messageItem2.put("typeMessage", messageType);

            et_message_me.setText("");

            int offset = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
            // The message appears right away, before the server confirms the write, under the id
            // generated above.
            mMessageAdapter.addMessage(Message.messageFromMap(refMessage.getId(), messageItem2), offset);

            // Jumps to the new message only when the newest end was already on screen. Otherwise
            // the user's scroll position is kept.
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                mRvMessages.scrollToPosition(0); // tự cuộn nếu đang ở đầu
            }

            // The push waits for a successful write. It is skipped when the peer has notifications
            // off, has the chat in the foreground, has blocked this user, or has no token.
            // Stickers send a fixed string instead of the sticker text.
            refMessage.set(messageItem2).addOnSuccessListener(aVoid -> {
                // chỉ gửi push sau khi message commit
                if (!mPeerNotification || mPeerInForeground || mBlockedByPeer || token == null)
                    return;

                String notifContent = (messageType == 2)
                        ? getString(R.string.sent_a_sticker)
                        : filteredMsg;

                sendPushNotification(notifContent);

            }).addOnFailureListener(new CreateFailureListener(this, 2));

            // Both writes merge. "deleted" is written as false, which revives a deleted
            // conversation, while an existing deletedTimeStamp stays, so messages from before the
            // deletion remain hidden.
            myCollection.set(messageItem, SetOptions.merge());
            mRefPeoplePrivate.set(peopleData, SetOptions.merge());

            // mark the peer's conversation as pending only once
            if (!mHasCheckedPending) {
                // Source.SERVER skips the local cache, so the isPending check reflects what the
                // server holds.
                mRefPeoplePrivate.get(Source.SERVER).addOnSuccessListener(doc -> onConversationChecked(this, filteredMsg, messageType,
                        doc));
            }

            // make sure my notification flag exists
            if (!mHasCheckedNotificationFlag) {
                // Makes sure notification_<myUid> exists, defaulting it to true. An existing
                // value, including false, is left as it is. A merge set on the reference also
                // creates a missing document.
                FirebaseFirestore.getInstance().collection("conversation_settings").document(idKey).get().addOnSuccessListener(convDoc -> {
                            mHasCheckedNotificationFlag = true;
                            if (convDoc.exists() && convDoc.contains(TextBuilder.of("notification_").append(mMyUid).toString())) return;
                            HashMap<String, Object> map = new HashMap<>();
                            map.put(TextBuilder.of("notification_").append(mMyUid).toString(), true);
                            convDoc.getReference().set(map, SetOptions.merge());
                        }
                );
            }
        } else {
            // quota used up: offer an ad or membership
            bottomSheetDialog = new BottomSheetDialog(this, R.style.MessageQuotaSheetTheme);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_message_quota);
            Button firstButton = bottomSheetDialog.findViewById(R.id.btn_watch_ad);
            Button secondButton = bottomSheetDialog.findViewById(R.id.btn_member_plus);
            ImageView closeView = bottomSheetDialog.findViewById(R.id.close_sheet);
            bottomSheetDialog.show();
            // The click listeners are bound only if all three views were found in the inflated
            // sheet.
            if (closeView != null && firstButton != null && secondButton != null) {
                closeView.setOnClickListener(new MessageBackListener(this, 1));
                firstButton.setOnClickListener(new MessageTapListener(this, 2));
                secondButton.setOnClickListener(new ClickDispatcher(this, 5));
            }
        }
    }

    /**
     * A block from either side hides the input row and shows the blocked area. The extra notice
     * appears only for a block set by this user, which is the block unblockUser clears.
     */
    private void updateBlockViews() {
        if (mBlockedByMe || mBlockedByPeer) {
            ll_blocked.setVisibility(View.VISIBLE);
            llInput.setVisibility(View.GONE);
        } else {
            ll_blocked.setVisibility(View.GONE);
            llInput.setVisibility(View.VISIBLE);
        }
        if (mBlockedByMe) {
            llBlockedNotice.setVisibility(View.VISIBLE);
        } else {
            llBlockedNotice.setVisibility(View.GONE);
        }
        mLlMessagesInput.setVisibility(View.VISIBLE);
    }

    /**
     * Publishes foreground_<myUid> in the settings document. The peer's onSettingsChanged reads it
     * as mPeerInForeground to skip pushes while this user is in the chat. The peer uid is stored
     * under "_IS_MESSAGE" while active, and removed when inactive or before userInfo loads.
     */
    private void activeUser(boolean status) {
        if (mMyUid != null && idKey != null) {
            CollectionReference settings = FirebaseFirestore.getInstance().collection("conversation_settings");
            HashMap<String, Object> map = new HashMap<>();
            map.put(TextBuilder.of("foreground_").append(mMyUid).toString(), status);
            settings.document(idKey).set(map, SetOptions.merge());
        }
        if (status && userInfo != null) {
            PrefsHelper.putStringPref("_IS_MESSAGE", userInfo.getUid(), getApplicationContext());
            return;
        }
        PrefsHelper.removePref("_IS_MESSAGE", getApplicationContext());
    }

    /**
     * Each token snapshot replaces or clears the token. A missing token document turns off pushes
     * from this screen.
     */
    public static void onTokenChanged(MessageActivity activity, DocumentSnapshot ds, FirebaseFirestoreException e) {
        if (e == null && ds != null && ds.exists()) {
            activity.token = ds.toObject(Token.class);
        } else {
            activity.token = null;
        }
    }

    public static void showStickerPanel(MessageActivity activity) {
        activity.mLlStickers.setVisibility(View.VISIBLE);
    }

    /**
     * Only ADDED changes are used. A document whose id matches the adapter's first message is
     * skipped because it is already shown. New items are prepended at the newest end, and the list
     * follows them only if the user was already there.
     */
    public static void onNewMessages(MessageActivity activity, QuerySnapshot v, FirebaseFirestoreException error) {
        activity.loadCount++;
        // the first snapshot only repeats what was already loaded
        if (activity.isClosing() || v == null || v.isEmpty() || activity.loadCount == 1) return;
        ArrayList<Message> items = new ArrayList<>();
        for (DocumentChange dc : v.getDocumentChanges()) {
            if (dc.getType() == DocumentChange.Type.ADDED) {
                Message message = dc.getDocument().toObject(Message.class);
                message.docId = dc.getDocument().getId();
                Message firstMessage = activity.mMessageAdapter.getFirstMessage();
                if (firstMessage != null && message.docId.equals(firstMessage.docId))
                    continue;
                items.add(message);
            }
        }

        if (!items.isEmpty()) {
            int offset = activity.layoutManager.findLastVisibleItemPosition() - activity.layoutManager.findFirstVisibleItemPosition();
            activity.mMessageAdapter.prependMessages(items, offset);

            if (activity.layoutManager.findFirstVisibleItemPosition() == 0) {
                activity.mRvMessages.scrollToPosition(0); // tự cuộn nếu đang ở đầu
            }
        }
    }

    /**
     * Handles the overflow menu: report, block and delete conversation. It returns true for any
     * item, including ids that match no branch.
     */
    public static boolean onMenuItemClicked(MessageActivity activity, MenuItem item) {
        if (item.getItemId() == R.id.report) {
            Intent intent = new Intent(activity, ReportActivity.class);
            // The accused uid comes from the launching intent's extra, not from userInfo.
            intent.putExtra("accusedPersonUid", activity.getIntent().getStringExtra("uid"));
            intent.putExtra("accusedPersonPhoto", activity.peopleAvatar);
            intent.putExtra("type", 2);
            startActivitySafely(activity, intent);
        } else if (item.getItemId() == R.id.block) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);
            builder.setMessage(activity.getString(R.string.block_question));
            builder.setPositiveButton(activity.getString(R.string.action_block), (dialogInterface, which) -> {
                DocumentReference ref = FirebaseFirestore.getInstance().collection("conversation_settings").document(activity.idKey);
                HashMap<String, Object> map = new HashMap<>();
                // Sets only this user's blocked_ key. The screen changes when the settings
                // document reports the new value, not here.
                map.put(TextBuilder.of("blocked_").append(activity.mMyUid).toString(), true);
                ref.set(map, SetOptions.merge());
                dialogInterface.dismiss();
            }).setNegativeButton(activity.getString(R.string.dialog_cancel), CancelDialogListener.INSTANCE);
            builder.create().show();
        } else if (item.getItemId() == R.id.delete_conversation) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);
            TextView confirmView = view.findViewById(R.id.confirm_dialog_positive);
            TextView cancelView = view.findViewById(R.id.confirm_dialog_negative);
            builder.setView(view);
            Dialog dialog = builder.create();
            // A transparent window background leaves the inflated dialog_confirm layout as the
            // only visible background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            cancelView.setOnClickListener(new app.ui.DismissClickListener(dialog, 1));
            confirmView.setOnClickListener(new DismissAndFinishClickListener(activity, dialog, 1));
        }
        return true;
    }

    /**
     * Opens the peer's profile with the "layout" extra "messages". openProfileView differs only by
     * passing "1".
     */
    public static void openProfileFromMessages(MessageActivity activity, View v) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("uid", activity.userInfo.getUid());
        intent.putExtra("layout", "messages");
        startActivitySafely(activity, intent);
    }

    public static void showPopupMenu(MessageActivity activity, View view) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.OverflowMenuStyle);
        PopupMenu popupMenu = new PopupMenu(wrapper, view);

        // The admin menu is chosen when the peer's uid equals this fixed string.
        String userId = "ADMIN_USER_UID_PLACEHOLDER";
        int menuRes = activity.userInfo.getUid().equals(userId) ? R.menu.menu_message_admin : R.menu.menu_message;
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
        // setForceShowIcon exists only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }
        popupMenu.setOnMenuItemClickListener(new MessageMenuListener(activity));
        popupMenu.show();
    }

    /**
     * Grants the ad reward through FreeQuotaManager for this user's uid.
     */
    public static void onAdRewarded(MessageActivity activity) {
        FreeQuotaManager.getInstance().rewardMessages(activity, activity.mMyUid);
    }

    /**
     * Applies a settings snapshot. Missing keys fall back to these defaults: this user's
     * notifications on, peer's notifications off, peer not in foreground, no blocks. If the
     * document does not exist, the flags keep their earlier values, but the bell button is still
     * shown and styled from mMyNotification.
     */
    public static void onSettingsChanged(MessageActivity activity, DocumentSnapshot document, FirebaseFirestoreException error) {
        if (activity.isClosing() || error != null || document == null) return;
        if (document.exists()) {
            activity.mMyNotification = activity.readBoolean(TextBuilder.of("notification_").append(activity.mMyUid).toString(), document, true);
            activity.mPeerNotification = activity.readBoolean(TextBuilder.of("notification_").append(activity.peopleUid).toString(), document, false);
            activity.mPeerInForeground = activity.readBoolean(TextBuilder.of("foreground_").append(activity.userInfo.getUid()).toString(), document, false);
            activity.mBlockedByMe = activity.readBoolean(TextBuilder.of("blocked_").append(activity.mMyUid).toString(), document, false);
            activity.mBlockedByPeer = activity.readBoolean(TextBuilder.of("blocked_").append(activity.userInfo.getUid()).toString(), document, false);
            activity.updateBlockViews();
        }
        activity.ibNotification.setVisibility(View.VISIBLE);
        if (!activity.mMyNotification) {
            activity.ibNotification.setImageResource(R.drawable.ic_notifications_off);
            activity.ibNotification.setBackgroundResource(R.drawable.bg_notification_off);
        } else {
            activity.ibNotification.setImageResource(R.drawable.ic_notifications_on);
            activity.ibNotification.setBackgroundColor(ContextCompat.getColor(activity, R.color.notification_on_bg));
        }
    }

    /**
     * Runs on every global layout pass. The keyboard counts as open when the gap between the root
     * view and rootLayout heights exceeds the first-layout baseline by more than 150 px.
     */
    public static void checkKeyboardHeight(MessageActivity activity) {
        // Lần đầu: lưu chiều cao ban đầu
        if (activity.firstHeight == -1) {
            activity.firstHeight = activity.rootLayout.getRootView().getHeight() - activity.rootLayout.getHeight();
            Log.w("keyboard", "firstHeight: " + activity.firstHeight);
        }

        int heightDiff = activity.rootLayout.getRootView().getHeight() - activity.rootLayout.getHeight();
        Log.w("keyboard", "heightDiff: " + heightDiff);

        int initialHeight = activity.firstHeight;
        if (heightDiff > initialHeight + 150) {
            // ============ Keyboard MỞ ============
            if (!activity.isKeyboardShowing) {
                if (!activity.keyboardHeightSaved) {
                    // Example: a 200 px baseline and a 1100 px gap give savedKbPx of 900. At
                    // densityDpi 480, dp = 900 / (480 / 160) = 300, which passes the 250 dp floor,
                    // so the panel becomes 900 px tall. Smaller measurements leave its height
                    // unchanged.
                    int savedKbPx = heightDiff - initialHeight;
                    activity.keyboardHeightSaved = true;

                    float density = activity.getResources().getDisplayMetrics().densityDpi;
                    float dp = savedKbPx / (density / 160f);
                    if (dp >= 250) {
                        // size the sticker panel like the keyboard
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.mLlStickers.getLayoutParams();
                        params.height = savedKbPx;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        activity.mLlStickers.setLayoutParams(params);
                    }
                }
                activity.isKeyboardShowing = true;
                // When the keyboard opens, the sticker panel is hidden unless a panel request is
                // pending.
                if (!activity.showPanelAfterKeyboard) activity.mLlStickers.setVisibility(View.GONE);
                activity.showPanelAfterKeyboard = false;
            }
        } else if (activity.isKeyboardShowing) {
            // ============ Keyboard ĐÓNG ============
            activity.isKeyboardShowing = false;
            if (activity.showPanelAfterKeyboard) {
                // Once the keyboard has closed, a pending panel request posts a task 100 ms later.
                // The flag is cleared either way.
                activity.mLlStickers.postDelayed(new ActionRunnable2(activity, 1), 100L);
            }
            activity.showPanelAfterKeyboard = false;
        }
    }

    /**
     * Processes the peer's profile from step 1. A banned or deleted account shows a dialog and
     * does not advance loading. Otherwise it fills the header, marks this user as present and
     * moves on to step 2.
     */
    public static void onPeopleLoaded(MessageActivity activity, Task task) {
        if (activity.isClosing()) return;
        if (task.isSuccessful()) {
            DocumentSnapshot result = (DocumentSnapshot) task.getResult();
            Objects.requireNonNull(result);
            activity.userInfo = result.toObject(UserInfo.class);
            // the conversation key is both uids, the greater one first
            if (activity.userInfo.getUid().compareTo(activity.mMyUid) > 0) {
                activity.idKey = activity.userInfo.getUid() + activity.mMyUid;
            } else {
                activity.idKey = activity.mMyUid + activity.userInfo.getUid();
            }
            if (activity.userInfo.getBanned()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The banned dialog cannot be cancelled, so its button is the only way out.
                builder.setCancelable(false);
                builder.setMessage(activity.getString(R.string.account_banned_message));
                builder.setPositiveButton("Ok", new FinishActivityClickListener(activity, 0));
                builder.create().show();
            } else if (activity.userInfo.isAccountDeleted()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setMessage(activity.getString(R.string.account_deleted_message));
                builder.setPositiveButton("Ok", new DismissDialogListener(activity));
                builder.create().show();
            } else {
                // Repeated here because the activeUser call in onStart ran before idKey existed
                // and skipped the settings write.
                activity.activeUser(true);
                if (AuthUtils.isVerified(activity.userInfo.getUid())) {
                    activity.verifiedBadge.setVisibility(View.VISIBLE);
                } else {
                    activity.verifiedBadge.setVisibility(View.GONE);
                }
                if (activity.userInfo.isMembership()) {
                    activity.membershipBadge.setVisibility(View.VISIBLE);
                } else {
                    activity.membershipBadge.setVisibility(View.GONE);
                }
                // peopleAvatar is reused for this user's conversation entry and the report screen,
                // not only for the header image.
                activity.peopleAvatar = activity.userInfo.getNeedReview() ? "null" : activity.userInfo.getPersonPhoto();
                Glide.with(activity)
                        .load(activity.peopleAvatar).circleCrop().placeholder(R.mipmap.avatar_placeholder).error(R.mipmap.avatar_placeholder).apply(RequestOptions.circleCropTransform())
                        .into(activity.civ_person_chat);
                activity.tv_name_messages.setText(activity.userInfo.getPersonName());
                activity.nextLoadingStep();
            }
        } else {
            Exception exception = task.getException();
            // A permission error opens the access-denied dialog, and any other error shows a
            // toast. Neither path advances loading.
            if (exception instanceof FirebaseFirestoreException && ((FirebaseFirestoreException) exception).getCode()
                    == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
                activity.showAccessDeniedDialog(true);
            } else {
                Toast.makeText(activity, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void dismissBottomSheet(MessageActivity activity, View view) {
        activity.bottomSheetDialog.dismiss();
    }

    /**
     * Clears only this user's block key. A block set by the peer stays in place.
     */
    public static void unblockUser(MessageActivity activity, View view) {
        DocumentReference ref = FirebaseFirestore.getInstance().collection("conversation_settings").document(activity.idKey);
        HashMap<String, Object> map = new HashMap<>();
        map.put(TextBuilder.of("blocked_").append(activity.mMyUid).toString(), false);
        ref.set(map, SetOptions.merge());
    }

    public static void openProfileView(MessageActivity activity, View v) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("uid", activity.userInfo.getUid());
        intent.putExtra("layout", "1");
        startActivitySafely(activity, intent);
    }

    /**
     * Runs after a server read of the peer's entry for this user. If isPending already exists it
     * returns; otherwise it sets isPending true and may send a push. Unlike the post-write path,
     * this push does not test mPeerNotification. The flag is set first, so later sends skip the
     * read.
     */
    public static void onConversationChecked(MessageActivity activity, String msg, int typeMessage, DocumentSnapshot doc) {
        activity.mHasCheckedPending = true;

        if (doc.exists() && doc.contains("isPending")) return;

        HashMap<String, Object> map = new HashMap<>();
        map.put("isPending", true);
        activity.mRefPeoplePrivate.set(map, SetOptions.merge());

        boolean isImg = (typeMessage == 2);
        if (!activity.mPeerInForeground && !activity.mBlockedByPeer && activity.token != null) {
            activity.sendPushNotification(isImg ? activity.getString(R.string.sent_a_sticker) : msg);
        }
    }

    /**
     * Sends the sticker string as message type 2, with the same quota argument rule as text
     * messages.
     */
    public void sendSticker(String textToSend) {
        if (myInfo.isMembership()) {
            sendMessage(textToSend, 2, 2);
        } else {
            sendMessage(textToSend, 2, 1);
        }
    }

    /**
     * The first back press closes an open sticker panel, and the next one leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mLlStickers.getVisibility() == View.VISIBLE) {
            mLlStickers.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds the views, sets up the sticker pager and keyboard detection, then starts the loading
     * chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        civ_person_chat = findViewById(R.id.avatar_image);
        membershipBadge = findViewById(R.id.membership_icon);
        rl_messages = findViewById(R.id.ll_messages);
        // Several field names differ from their view ids: ib_messages_block is btn_more,
        // ib_messages_more is btn_send, ib_messages_send is btn_sticker, verifiedBadge is
        // online_icon and tvProfile is btn_unblock. The listeners set later go by the fields.
        ib_messages_block = findViewById(R.id.btn_more);
        tv_name_messages = findViewById(R.id.tv_name);
        ib_messages_more = findViewById(R.id.btn_send);
        ImageButton ib_messages_back = findViewById(R.id.ibtn_back);
        et_message_me = findViewById(R.id.et_message);
        mRvMessages = findViewById(R.id.rv_messages);
        llInput = findViewById(R.id.ll_input);
        mLlStickers = findViewById(R.id.ll_stickers);
        ll_blocked = findViewById(R.id.ll_blocked);
        tvProfile = findViewById(R.id.btn_unblock);
        llBlockedNotice = findViewById(R.id.ll_blocked_notice);
        mLlMessagesInput = findViewById(R.id.ll_messages_input);
        prgb_messages_loading = findViewById(R.id.progress_messages);
        ibNotification = findViewById(R.id.btn_notification);
        verifiedBadge = findViewById(R.id.online_icon);
        llUser = findViewById(R.id.ll_user);
        ib_messages_send = findViewById(R.id.btn_sticker);
        rootLayout = findViewById(R.id.root_layout);
        tbLayout = findViewById(R.id.tab_stickers);
        ConstraintLayout constraintLayout = findViewById(R.id.content_layout);
        ib_messages_back.setOnClickListener(new MessageBackListener(this, 0));
        ibNotification.setOnClickListener(new MessageTapListener(this, 0));
        mContentFilter = ContentFilter.getInstance(this);
        // Pre-load rewarded ad for messages
        RewardedAdManager.getInstance().loadRewardedAd(this);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkKeyboardHeight(this));
        ViewPager2 mViewPager = findViewById(R.id.vp_stickers);
        mViewPager.setAdapter(new MessagePagerAdapter(this));

        // Gán dữ liệu cho từng tab
        TabItem[] tabItems = new TabItem[]{
                new TabItem(R.string.tab_blank, R.drawable.ic_sticker_tab_1),
                new TabItem(R.string.tab_blank, R.drawable.ic_sticker_tab_2),
                new TabItem(R.string.tab_blank, R.drawable.ic_sticker_tab_3)
        };
        // The three TabItems match the pager's three pages, and tab i is paired with page i.
        new TabLayoutMediator(tbLayout, mViewPager, new TabConfigurator(this, tabItems)).attach();
        // Loading starts here, so the first onStart finds listenersActive already true and does
        // not reload.
        resetAndLoad();
    }

    @Override
    protected void onDestroy() {
        // Detaches the Firestore listeners so their snapshots stop reaching this activity after it
        // is destroyed.
        for (ListenerRegistration r : mListenerRegistrations) r.remove();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        activeUser(true);
        // Cancels the task posted in onStop when the user returns within its 60-second delay.
        handler.removeCallbacksAndMessages(null);

        if (!listenersActive) {
            resetAndLoad();
        }
    }

    @Override
    protected void onStop() {
        // Clears this user's foreground flag, so the peer's later sends can push again.
        activeUser(false);

        // Marks this user's entry as seen. update() needs the entry to exist and does not create
        // it.
        if (mMyUid != null && peopleUid != null) {
            CollectionReference list = FirebaseFirestore.getInstance()
                    .collection("conversations")
                    .document(mMyUid)
                    .collection("list");
            HashMap<String, Object> data = new HashMap<>();
            data.put("seen", true);
            list.document(peopleUid).update(data);
        }

        handler.removeCallbacksAndMessages(null);
        // The delayed task runs only if the screen is not started again within 60 seconds.
        handler.postDelayed(new DelayedTask(this, 2), 60000L);
        super.onStop();
    }

    /**
     * Logs a fixed string, ignores a null intent, and otherwise starts the activity.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Supplies three sticker pages. Each GridUserFragment gets setSex(position + 1), so the pages
     * receive 1, 2 and 3 in order.
     */
    public static class MessagePagerAdapter extends FragmentStateAdapter {

        public MessagePagerAdapter(@NonNull FragmentActivity fa) {
            super(fa);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            GridUserFragment gridUserFragment = new GridUserFragment();
            gridUserFragment.setSex(position + 1);
            return gridUserFragment;
        }

        @Override
        public int getItemCount() {
            return 3; // Tổng số tab
        }
    }
}
