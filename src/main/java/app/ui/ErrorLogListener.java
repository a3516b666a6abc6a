/*
 * A failure callback for a task started by the confession feed. It logs the exception message
 * under the "__index" tag, but only while the owner's activity is set and neither finishing nor
 * destroyed.
 */
package app.ui;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import app.util.TextBuilder;

class ErrorLogListener implements OnFailureListener {
   final ConfessionFeedFragment owner;

   ErrorLogListener(ConfessionFeedFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onFailure(@NonNull Exception e) {
      if (this.owner.activity != null && !this.owner.activity.isFinishing() && !this.owner.activity.isDestroyed()) {
         Log.d("__index", TextBuilder.of("onFailure: ").append(e.getMessage()).toString());
      }

   }
}
