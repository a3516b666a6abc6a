/*
 * Hands the finished in-app review request to MainActivity.onReviewRequestComplete, together with
 * the activity and the ReviewManager that made it. Launching the flow needs that same manager and
 * the ReviewInfo the task carries.
 */
package listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import vn.norneto.binh.foreveralone.MainActivity;

/** The in-app review request finished: MainActivity launches the review flow if it may. */
public final class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;
    public final ReviewManager manager;

    public ReviewRequestListener(MainActivity activity, ReviewManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onComplete(@NonNull Task<ReviewInfo> task) {
        // Called on both success and failure; the task says which one happened.
        MainActivity.onReviewRequestComplete(activity, manager, task);
    }
}
