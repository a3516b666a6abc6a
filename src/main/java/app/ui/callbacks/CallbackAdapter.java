/*
 * Routes callbacks from several interfaces to static handlers that act on one target object given
 * at construction. Each method casts target to the class it expects, so the adapter must be built
 * with a target of that class, or the callback throws ClassCastException when it fires. Only
 * onSheetAction reads type; every other method ignores it.
 */
package app.ui.callbacks;

import ads.BillingHelper;
import ads.ImageModerator;
import ads.SheetActionListener;

import android.os.Bundle;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import events.EventLogger;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import vn.norneto.binh.foreveralone.models.BottomSheet;
import vn.norneto.binh.foreveralone.ui.CreateConfessionActivity;
import vn.norneto.binh.foreveralone.ui.CropImageActivity;
import vn.norneto.binh.foreveralone.ui.EditDiaryActivity;

/** Forwards several callbacks to a target object; type picks the target where one callback has several. */
public final class CallbackAdapter implements EventLogger, Continuation, SheetActionListener,
        ImageModerator.ModerationCallback {
    /**
     * Receiver of every callback; its runtime class must match the cast in whichever method is
     * invoked.
     */
    public final Object target;
    public final int type;

    public CallbackAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public Object then(Task task) {
        // Used as a Task continuation only to count down the latch held in target, which releases
        // any thread waiting on it; the task's outcome is never read, and the continuation yields
        // null.
        CountDownLatch latch = (CountDownLatch) target;
        latch.countDown();
        return null;
    }

    @Override
    public void onEvent(String eventName, Bundle params) {
        // Hands the event name and params unchanged to the analytics proxy held in target.
        AnalyticsProxy.forwardEvent((AnalyticsProxy) target, eventName, params);
    }

    public void onCropDone(boolean success) {
        CropImageActivity.finishWithReview((CropImageActivity) target, success);
    }

    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        BillingHelper.onSkuDetailsResult((BillingHelper) target, billingResult, null);
    }

    @Override
    public void onSheetAction(BottomSheet bottomSheet, int position) {
        // Type 2 (weather) and 6 (feelings) route to the confession screen; any other value goes to the diary screen.
        switch (type) {
            case 2:
                CreateConfessionActivity.onWeatherSelected((CreateConfessionActivity) target, bottomSheet, position);
                break;
            case 6:
                CreateConfessionActivity.onFeelingSelected((CreateConfessionActivity) target, bottomSheet, position);
                break;
            default:
                EditDiaryActivity.onWeatherSelected((EditDiaryActivity) target, bottomSheet, position);
                break;
        }
    }
}
