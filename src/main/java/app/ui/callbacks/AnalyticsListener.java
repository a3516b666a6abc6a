package app.ui.callbacks;

import android.os.Bundle;

import androidx.annotation.Nullable;

import diagnostics.DiagnosticLogger;
import events.EventReceiver;
import measurement.AnalyticsConnection;

import java.util.Locale;

/** Passes analytics messages on to the receiver chosen by the event's "_o" param. */
class AnalyticsListener implements AnalyticsConnection.MessageListener {

  @Nullable private EventReceiver externalListener;
  @Nullable private EventReceiver internalListener;

  /**
   * Logs the message and, when it carries a "name", hands that name and its "params" bundle to the
   * internal listener if the "_o" param is "clx", otherwise to the external listener.
   */
  @Override
  public void onMessageReceived(int messageId, @Nullable Bundle extras) {
    // Extras is marked nullable but is read below without a check, so a null bundle throws after
    // this log line.
    DiagnosticLogger.getInstance().log(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", messageId, extras));

    String eventType = extras.getString("name");
    Bundle paramsBundle = extras.getBundle("params");
    // A missing params bundle becomes empty, so the "_o" lookup and the receiver always get a
    // non-null bundle.
    if (paramsBundle == null) {
      paramsBundle = new Bundle();
    }

    // Messages without a name are logged but not forwarded.
    if (eventType != null) {
      EventReceiver targetListener;
      if ("clx".equals(paramsBundle.getString("_o"))) {
        targetListener = internalListener;
      } else {
        targetListener = externalListener;
      }
      // An unset receiver silently drops the event.
      if (targetListener != null) {
        targetListener.handleEvent(eventType, paramsBundle);
      }
    }
  }

  /** Sets the receiver for events whose "_o" param is not "clx". */
  public void setExternalListener(@Nullable EventReceiver external) {
    externalListener = external;
  }

  /** Sets the receiver for events whose "_o" param is "clx". */
  public void setInternalListener(@Nullable EventReceiver internal) {
    internalListener = internal;
  }
}
