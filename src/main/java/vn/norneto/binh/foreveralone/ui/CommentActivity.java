/*
 * Shows one confession with its paged comment thread and lets the signed-in user like it, reply,
 * post comments openly or under an incognito name, and report it. The confession comes either as a
 * parcelable extra or, for the "activity" layout, from a Firestore fetch; setupRecyclerView runs
 * only once it is set, because every query and write is keyed by its docId. Adapter and click
 * callbacks re-enter through the static methods, which take the activity as their first argument
 * and change its shared fields. Posting runs onSendClick, then postComment, then onCommentAdded,
 * which bumps the counters, writes an activity notification and inserts the comment locally.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import ads.ContentFilter;
import ads.FreeQuotaManager;
import ads.PrefsHelper;
import ads.SpamGuard;
import adapters.CommentAdapter;
import room.RoomActionListener;
import app.callbacks.CommentSuccessListener;
import app.holders.FragmentHolder;
import app.listeners.ActivityActionClickListener;
import app.listeners.ActivityTaskListener;
import app.listeners.CommentDismissListener;
import app.listeners.DiaryCommentCallbacks;
import app.listeners.TopInsetsListener;
import app.listeners.MultiClickListener;
import app.listeners.ProfileCreateCallbacks;
import app.listeners.ReportReviewCallbacks;
import app.ui.ForwardingCallback;
import app.ui.InflaterUtils;
import app.util.TextBuilder;
import vn.norneto.binh.foreveralone.FailureHandler;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.Activity;
import vn.norneto.binh.foreveralone.models.Comment;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.UserInfo;

public class CommentActivity extends BaseActivity {
    /**
     * Compared against replyPrefix.length() in postComment to decide whether the post counts as a
     * reply.
     */
    public static final int NONE_VALUE = 0;
    private ProgressBar progressBar;
    private View loadedView;
    private ImageButton sendButton;
    private RecyclerView recyclerView;
    private CommentAdapter adapter;
    /**
     * Mutated in place by onLikeClick and onCommentAdded, so the result handed back on exit
     * carries the updated like and comment counts.
     */
    private Confession confession;
    private String personName, personPhoto, userUid;
    private boolean incognito;
    private EditText commentInput;
    private ImageView avatarView;
    private ContentFilter textFilter;
    /**
     * Uid of the commenter being replied to; onCommentAdded uses it as the notification receiver
     * when the post's author replies in their own thread.
     */
    String replyToUid;
    private LinearLayout replyBar;
    private TextView replyText;
    private TextView incognitoToggleText;
    private FirebaseUser currentUser;
    LinearLayout contentLayout;
    LinearLayout headerLayout;
    TextView titleText;
    /**
     * Cursor for paging: the last snapshot of the most recent non-empty page, used by startAfter
     * when more comments are requested.
     */
    private DocumentSnapshot lastDocument;
    private UserInfo userInfo;
    /**
     * HTML fragment prepended to the typed text on send; an empty string means the next post is a
     * plain comment.
     */
    String replyPrefix = "";
    /**
     * Set by postComment just before the write and read later by onCommentAdded and
     * createActivityNotification, so it must be assigned before the comment is sent.
     */
    int activityType = Activity.Type.COMMENT.value();
    /**
     * Held so onDestroy can detach the snapshot listener.
     */
    ListenerRegistration commentSettingsListener;
    String docId;
    String layout;
    /**
     * Number of sends inside the current 7-second window; postComment blocks sending once it
     * exceeds 2.
     */
    int spamCount = 0;
    /**
     * Start of the current burst window; it starts at 0, so the first send always opens a fresh
     * window.
     */
    long lastCommentTime;

    /**
     * Returns the possibly updated confession to the caller as RESULT_OK before finishing.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("confession", confession);
        setResult(RESULT_OK, intent);
        finish();
    }

    boolean isInitialized;
    String unusedText;


    /**
     * Binds the views, then returns early with no signed-in user; otherwise it loads the
     * confession by one of two routes and attaches the send, avatar and incognito handlers plus a
     * live listener on the user's comment_settings document.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment);

        progressBar = findViewById(R.id.progress_bar);
        loadedView = findViewById(R.id.loaded_view);
        sendButton = findViewById(R.id.inp_send_btn);
        recyclerView = findViewById(R.id.inp_recycler_view);
        avatarView = findViewById(R.id.inp_avatar_view);
        commentInput = findViewById(R.id.comment_editText);
        replyBar = findViewById(R.id.reply_linearlayout);
        replyText = findViewById(R.id.reply_text_textview);
        incognitoToggleText = findViewById(R.id.incognito_toggle_text_textview);
        contentLayout = findViewById(R.id.content_linearlayout);
        headerLayout = findViewById(R.id.header_linearlayout);
        titleText = findViewById(R.id.title_text_textview);

        currentUser = FirebaseAuth.getInstance().getCurrentUser();

        if (currentUser == null) {
            return;
        }

        //Lấy thông tin người dùng đang sở hữu tài khoản trên thiết bị
        UserManager userManager = UserManager.getInstance();
        userInfo = userManager.getUserInfo(this);

        Intent intent = getIntent();

        if (intent == null) {
            finish();
        } else {
            layout = intent.getStringExtra("layout");
            docId = intent.getStringExtra("docId");
            // With layout "activity" only a docId is passed, so the confession is fetched and
            // onConfessionLoaded builds the adapter once it arrives.
            if (layout != null && layout.equals("activity") && docId != null) {
                FirebaseFirestore.getInstance().collection("confessions").document(docId).get().addOnCompleteListener(new ActivityTaskListener(this, 0));
            } else {
                // Every other launch passes the whole confession, so the list can be set up at
                // once.
                confession = intent.getParcelableExtra("confession");
                if (confession == null) {
                    finish();
                } else {
                    adapter = new CommentAdapter(this, confession);
                    setupRecyclerView();
                }
            }
        }

        personName = userInfo.getPersonName();
        personPhoto = userInfo.getPersonPhoto();
        userUid = userInfo.getUid();
        textFilter = ContentFilter.getInstance(this);


        avatarView.setOnClickListener(new ActivityActionClickListener(this, 2));

        incognitoToggleText.setOnClickListener(new MultiClickListener(this, 1));


        sendButton.setOnClickListener(new TopInsetsListener(this, 1));


        // The settings document id is the current user's uid; the registration is kept so
        // onDestroy can remove it.
        commentSettingsListener = FirebaseFirestore.getInstance().collection("comment_settings").document(FirebaseAuth.getInstance().getUid()).addSnapshotListener(new FirestoreListener(this, 2));

    }

    /**
     * Starts the first page query, then wires the adapter's callbacks; loadComments fills the
     * adapter asynchronously, so it is safe to start the query before the adapter is attached.
     */
    private void setupRecyclerView() {

        loadComments(false);
        //Tạo layout cho recycleview hiển thị commemt
        LinearLayoutManager layoutCommentManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        //Cài đặt adapter cho recycleview hiển thị comment
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutCommentManager);
        recyclerView.setAdapter(adapter);

        //Xử lý sự kiện click vào nút trả lời
        adapter.setCommentMenuListener(new RoomActionListener(this, 5));

        adapter.setLikeListener(new ReportReviewCallbacks(this));

        adapter.setMenuListener(new DiaryCommentCallbacks(this));

        adapter.setCommentClickListener(new FragmentHolder(this));

        adapter.setActivityHost(new ProfileCreateCallbacks(this));

        // The load-more row simply requests the next page through loadComments(true).
        adapter.setLoadMoreListener(view -> onLoadMoreClick(this, view));

        adapter.setCommentDeleteListener(new app.listeners.RefreshOrCommentListener(this));

        adapter.setActionListener(new ForwardingCallback(this,3));
    }

    /**
     * Same result path as onBackPressed, used from a click handler.
     */
    public static void finishWithConfession(CommentActivity commentActivity, View view) {
        Intent intent = new Intent();
        intent.putExtra("confession", commentActivity.confession);
        commentActivity.setResult(RESULT_OK, intent);
        commentActivity.finish();
    }

    public static void onReplyClick(CommentActivity commentActivity, int position, Comment comment) {
        commentActivity.replyToUid = comment.getCommenterUid();

        commentActivity.replyBar.setVisibility(View.VISIBLE);
        commentActivity.replyPrefix = "<font color=\"#000000\"><b>@" + comment.getCommenterName() + " </font></b>";
        // The flagged fromHtml overload exists only from API 24 (N); older devices use the
        // single-argument form.
        Spanned span = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(TextBuilder.of("Tr\u1ea3 l\u1eddi").append(commentActivity.replyPrefix).toString(), Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(TextBuilder.of("Tr\u1ea3 l\u1eddi").append(commentActivity.replyPrefix).toString());

        commentActivity.replyText.setText(span);


        commentActivity.commentInput.requestFocus();


        // Places the cursor at the end of any text already typed.
        commentActivity.commentInput.setSelection(commentActivity.commentInput.length());

    }

    /**
     * When the screen was opened from a profile ("profile" layout), finishing returns there
     * instead of opening another profile on top.
     */
    public static void openProfile(CommentActivity commentActivity, int position, Confession confession) {
        if (commentActivity.layout != null && commentActivity.layout.equals("profile")) {
            commentActivity.finish();
        } else {
            if (!confession.getIncognito()) {
                String personUid = confession.getCreatorUid();

                //Mở trang cá nhân của người đăng
                Intent profileintent = new Intent(commentActivity, ProfileActivity.class);
                profileintent.putExtra("uid", personUid);
                profileintent.putExtra("layout", "0");
                startActivitySafely(commentActivity, profileintent);
            } else {
                Toast.makeText(commentActivity, commentActivity.getString(R.string.cannot_view_profile_of_incognito_user), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A comment's avatar was tapped: opens the commenter's profile like openProfile does for the
     * post's author; incognito commenters stay hidden.
     */
    public static void openCommenterProfile(CommentActivity commentActivity, int position, Comment comment) {
        if (!comment.getIncognito()) {
            Intent profileintent = new Intent(commentActivity, ProfileActivity.class);
            profileintent.putExtra("uid", comment.getCommenterUid());
            profileintent.putExtra("layout", "0");
            startActivitySafely(commentActivity, profileintent);
        } else {
            Toast.makeText(commentActivity, commentActivity.getString(R.string.cannot_view_profile_of_incognito_user), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Success callback of the comment write; does nothing if the activity is already destroyed.
     */
    public static void onCommentAdded(CommentActivity commentActivity, Comment comment, Void aVoid) {
        //Nhận kết quả trả về của tác vụ trong Callback đăng bình luận
        if (!commentActivity.isActivityDestroyed()) {

            //Cập nhật lại số bình luận của bài viết
            FirebaseFirestore.getInstance()
                    .collection("confessions")
                    .document(commentActivity.confession.getDocId())
                    .update("countComment", FieldValue.increment(1L));

            // The server side uses an atomic increment, while the local copy is bumped by hand so
            // the returned confession matches.
            commentActivity.confession.setCountComment(commentActivity.confession.getCountComment() + 1);

            // Someone else's post notifies its author; on your own post only a reply notifies, and
            // it goes to replyToUid. A plain comment on your own post sends nothing.
            if (!commentActivity.confession.getCreatorUid().equals(commentActivity.userUid)) {
                commentActivity.createActivityNotification(commentActivity.confession.getDocId(), commentActivity.confession.getCreatorUid());
            } else if (commentActivity.activityType == Activity.Type.REPLY.value()) {
                commentActivity.createActivityNotification(commentActivity.confession.getDocId(), commentActivity.replyToUid);
            }

            commentActivity.adapter.addComment(comment);
            commentActivity.recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Flips incognito and swaps personName, which postComment uses as the commenter name.
     */
    public static void toggleIncognito(CommentActivity commentActivity, TextView v) {
        //Bật tắt chế độ ẩn danh
        commentActivity.incognito = !commentActivity.incognito;
        if (commentActivity.incognito) {
            v.setVisibility(View.VISIBLE);
            // The fallback name is "#Alone" plus the last four digits of the current millisecond
            // time plus "***", for example a time ending in 5678 gives "#Alone5678***".
            commentActivity.personName = PrefsHelper.getStringPref("INCOGNITO_NAME", "#Alone" + String.valueOf(System.currentTimeMillis()).substring(String.valueOf(System.currentTimeMillis()).length() - 4) + "***", commentActivity);
            // The name read, or the generated fallback, is written back under the same key.
            PrefsHelper.putStringPref("INCOGNITO_NAME", commentActivity.personName, commentActivity);
            v.setText(commentActivity.personName);
        } else {
            v.setVisibility(View.GONE);
            // Turning incognito off reads the name back from the stored profile ("user_personName").
            commentActivity.personName = PrefsHelper.getStringPref("user_personName", "Alone", commentActivity);
        }
    }

    /**
     * Only the report item starts ReportActivity, but every item returns true, so the menu event
     * is always consumed.
     */
    public static boolean onReportMenuItem(CommentActivity commentActivity,MenuItem item) {
        if (item.getItemId() == R.id.report) {
            Confession confession = commentActivity.confession;

            Intent intent2 = new Intent(commentActivity, ReportActivity.class);

            intent2.putExtra("accusedPersonUid", confession.getCreatorUid());
            intent2.putExtra("accusedPersonPhoto", confession.getCreatorPhoto());
            intent2.putExtra("type", 4);
            intent2.putExtra("confession", confession);

            startActivitySafely(commentActivity, intent2);
        }
        return true;
    }

    /**
     * A Firestore permission error goes to the base class's denied handling; any other failure
     * shows its message.
     */
    public static void onCommentFailure(CommentActivity commentActivity, Exception e) {
        if (!commentActivity.isActivityDestroyed()) {
            if (e instanceof FirebaseFirestoreException && ((FirebaseFirestoreException) e).getCode() == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
                commentActivity.showPermissionDenied(true);
            } else {
                Toast.makeText(commentActivity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Optimistic like toggle: the local count and flag change and row 0 is redrawn before the
     * write is sent. The document stores a per-user boolean under the user's uid next to an
     * atomically incremented countLike.
     */
    public static void onLikeClick(CommentActivity commentActivity, int position, Confession confession) {
        HashMap<String, Object> like = new HashMap<>();
        DocumentReference docRef = FirebaseFirestore.getInstance().collection("confessions").document(confession.getDocId());
        if (!confession.getLike()) {
            like.put(commentActivity.currentUser.getUid(), true);
            like.put("countLike", FieldValue.increment(1L));
            confession.setCountLike(confession.getCountLike() + 1);
            confession.setLike(true);
        } else {
            like.put(commentActivity.currentUser.getUid(), false);
            like.put("countLike", FieldValue.increment(-1L));
            confession.setCountLike(confession.getCountLike() - 1);
            confession.setLike(false);
        }
        commentActivity.adapter.setConfession(confession);
        commentActivity.adapter.notifyItemChanged(0);
        docRef.update(like);

    }

    public static void onLoadMoreClick(CommentActivity commentActivity, View view) {
        commentActivity.loadComments(true);
    }

    public static void cancelReply(CommentActivity commentActivity, View view) {
        commentActivity.replyBar.setVisibility(View.GONE);
        commentActivity.replyPrefix = "";
        commentActivity.replyText.setText("");
    }

    /**
     * Hides the keyboard, builds the final text and posts only if the daily comment quota allows
     * it.
     */
    public static void onSendClick(CommentActivity commentActivity, View view) {
        View focusView = commentActivity.getCurrentFocus();
        if (focusView != null) {
            InputMethodManager inputManager = (InputMethodManager) commentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }

        // The prefix is added before the emptiness check, so the check applies to the combined
        // string.
        String text = commentActivity.replyPrefix + commentActivity.commentInput.getText().toString().trim();

        if (text.isEmpty()) {
            return;
        }

        // Members and non-members use the same quota check but pass a different level argument (2
        // vs 1).
        if (commentActivity.userInfo.isMembership()) {
            boolean canPostComment = FreeQuotaManager.getInstance().checkCommentQuota(commentActivity, commentActivity.userUid, Calendar.getInstance(), 2);
            if (canPostComment) {
                commentActivity.postComment(text);
            } else {
                Toast.makeText(commentActivity, commentActivity.getString(R.string.you_have_comment_too_much_today), Toast.LENGTH_SHORT).show();
            }
        } else {
            boolean canPostComment = FreeQuotaManager.getInstance().checkCommentQuota(commentActivity, commentActivity.userUid, Calendar.getInstance(), 1);
            if (canPostComment) {
                commentActivity.postComment(text);
            } else {
                Toast.makeText(commentActivity, commentActivity.getString(R.string.you_have_comment_too_much_today), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Completion handler for the fetch started in onCreate. A missing document only shows a toast
     * and leaves the screen open; a failed task shows the error and finishes.
     */
    public static void onConfessionLoaded(CommentActivity commentActivity, Task task) {
        if (!commentActivity.isActivityDestroyed()) {
            if (task.isSuccessful()) {
                if (((DocumentSnapshot) task.getResult()).exists()) {
                    commentActivity.confession = ((DocumentSnapshot) task.getResult()).toObject(Confession.class);

                    if (commentActivity.confession != null) {
                        Log.d("__uid", TextBuilder.of("initIntent: ").append(commentActivity.confession.getCreatorUid()).toString());
                        commentActivity.confession.setDocId(commentActivity.docId);
                        // The like state comes from a boolean field named after the user's uid,
                        // the same field onLikeClick writes; a missing field means not liked.
                        commentActivity.confession.setLike(((DocumentSnapshot) task.getResult()).contains(commentActivity.currentUser.getUid()) ? ((DocumentSnapshot) task.getResult()).getBoolean(commentActivity.currentUser.getUid()) : false);
                        commentActivity.adapter = new CommentAdapter(commentActivity, commentActivity.confession);
                        commentActivity.setupRecyclerView();
                    }
                } else {
                    Toast.makeText(commentActivity, R.string.this_post_has_been_deleted, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(commentActivity, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                commentActivity.finish();
            }
        }
    }

    //Lấy dữ liệu bình luận

    private void loadComments(boolean isMore) {
        // Pages of 10 comments for this confession, newest first by timeStamp.
        Query roomRef = FirebaseFirestore.getInstance().collection("comments").whereEqualTo("keyComment", confession.getDocId()).orderBy("timeStamp", Query.Direction.DESCENDING);
        //Lấy các bình luận trong bài viết
        if (isMore) {
            // With no cursor yet, a "more" request simply fetches the first page again.
            if (lastDocument != null) {
                roomRef = roomRef.startAfter(lastDocument);
            }
        }

        roomRef.limit(10L)
                .get()
                .addOnCompleteListener((task) -> {
                    ArrayList<Comment> comments;
                    if (!this.isActivityDestroyed()) {
                        if (task.isSuccessful()) {
                            comments = new ArrayList<>();
                            // The first page leads with a null entry at position 0, the slot
                            // onLikeClick refreshes, and reveals the list.
                            if (!isMore) {
                                this.progressBar.setVisibility(View.GONE);
                                this.loadedView.setVisibility(View.VISIBLE);
                                this.recyclerView.setVisibility(View.VISIBLE);
                                comments.add(null);
                            }
                            for (DocumentSnapshot documentSnapshot : Objects.requireNonNull(task.getResult())) {
                                Comment comment = documentSnapshot.toObject(Comment.class);
                                if (comment == null) {
                                    continue;
                                }
                                comment.setDocId(documentSnapshot.getId());
                                comments.add(comment);
                            }
                            // size counts every snapshot, including any that failed to map. With
                            // 25 comments: page one gives [null, 10 comments, null], page two [10
                            // comments, null], page three 5 comments with no trailing null.
                            int size = task.getResult().size();

                            // A full page means more comments may follow
                            if (size == 10) {
                                comments.add(null);
                            }

                            Log.d("__size", TextBuilder.of("loadComment: ").append(comments.size()).toString());

                            if (!isMore) {
                                adapter.setComments(comments);
                            } else {
                                adapter.appendComments(comments);
                            }

                            // An empty page keeps the old cursor, so with exactly 10 comments the
                            // extra load appends nothing.
                            if (size > 0) {
                                lastDocument = task.getResult().getDocuments().get(task.getResult().size() - 1);
                            }

                        } else {
                            InflaterUtils.logTaskFailure(task, TextBuilder.of("onComplete: "), "__index");
                        }
                    }
                });
    }

    /**
     * Writes one notification document for the receiver. When incognito, the incognito name
     * replaces the real name and photo and birth date are left null.
     */
    private void createActivityNotification(String confessionId, String peopleUid) {
        HashMap<String, Object> activity = new HashMap<>();
        activity.put("receiverId", peopleUid);
        activity.put("senderId", userInfo.getUid());
        activity.put("peopleName", incognito ? personName : userInfo.getPersonName());
        activity.put("peoplePhoto", incognito ? null : userInfo.getPersonPhoto());
        activity.put("contentId", confessionId);
        activity.put("peopleGender", userInfo.getGender());
        activity.put("peopleBirth", incognito ? null : userInfo.getDateOfBirth());
        activity.put("updatedTime", System.currentTimeMillis());
        activity.put("type", activityType);
        activity.put("timeStamp", FieldValue.serverTimestamp());

        // The id joins the sender uid and confession id, so set() replaces any earlier
        // notification from this sender about this post instead of adding another.
        String docId = currentUser.getUid() + "_" + confessionId;

        FirebaseFirestore.getInstance()
                .collection("activities")
                .document(docId)
                .set(activity);


    }

    /**
     * Applies the local burst limit and the shared spam check, records whether this is a reply,
     * clears the reply UI and input, then writes a filtered Comment whose result goes to
     * onCommentAdded or onCommentFailure.
     */
    private void postComment(String commentText) {
        //Nếu đăng quá 3 bình luận liên tiếp trong vòng 7 giây thì không cho đăng
        if ((System.currentTimeMillis() - lastCommentTime) < 7000) {
            // The window is measured from the first send of a burst, because lastCommentTime
            // changes only on reset. Sends at 0s, 2s and 4s pass with counts 0, 1 and 2; a fourth
            // at 5s reaches 3 and is refused, and refused attempts keep counting until 7 seconds
            // pass.
            spamCount++;
        } else {
            spamCount = 0;
            lastCommentTime = System.currentTimeMillis();
        }

        // Refused before any state changes, so reply mode and the typed text are kept.
        if (spamCount > 2) {
            Toast.makeText(this, getString(R.string.comment_too_fast), Toast.LENGTH_SHORT).show();
            return;
        }

        // Shared spam check; when it reports spamming, a dialog is shown and nothing is posted.
        if (SpamGuard.getInstance().checkSpamStart(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.currently_spamming_limited_to_post));
            alertDialog.setPositiveButton(getString(R.string.dialog_excellent), CommentDismissListener.INSTANCE);
            alertDialog.create().show();
            return;
        }

        //Kiểm tra xem chuỗi bình luận có tiền tố trả lời không
        if (!replyPrefix.isEmpty() && replyPrefix.length() > NONE_VALUE) {
            // Must be set before the reply prefix is cleared just below.
            activityType = Activity.Type.REPLY.value();
        } else {
            activityType = Activity.Type.COMMENT.value();
        }
        //Ẩn thanh nội dung trả lời "Trả lời"
        replyBar.setVisibility(View.GONE);

        //Cập nhật nội dung
        replyPrefix = "";
        replyText.setText("");
        //Tạo bình luận

        Comment comment = new Comment();
        comment.setCommenterUid(userUid);
        // Only the second value of the filter's result, the filtered text, is stored.
        comment.setComment(textFilter.filterText(commentText).second);
        comment.setKeyComment(confession.getDocId());
        comment.setCommenterName(personName);
        comment.setCommenterPhoto(personPhoto);
        comment.setIncognito(incognito);
        // A server timestamp keeps the newest-first ordering used by loadComments consistent
        // across devices.
        comment.setTimeStamp(FieldValue.serverTimestamp());

        //Đăng bình luận
        commentInput.setText("");
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        firebaseFirestore
                .collection("comments")
                .document()
                .set(comment)
                .addOnSuccessListener(new CommentSuccessListener(this, comment, 1))
                .addOnFailureListener(new FailureHandler(this, 2));
    }

    /**
     * Detaches the comment_settings snapshot listener so no further updates reach this destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (commentSettingsListener != null) {
            commentSettingsListener.remove();
        }
        super.onDestroy();
    }

    /**
     * Logs a fixed marker line, ignores a null intent and otherwise starts the activity.
     */
    public static void startActivitySafely(android.app.Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
