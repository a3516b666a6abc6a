/*
 * Passes analytics events on to an optional EventLogger and collects BreadcrumbListener
 * registrations in a list guarded by its own lock.
 */
package app.ui.callbacks;

import breadcrumbs.BreadcrumbListener;

import events.EventLogger;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

// Stands between the app and its analytics event logger: forwards events to it and keeps breadcrumb listeners.
public final class AnalyticsProxy {
    private final EventLogger eventLogger;
    private final List<BreadcrumbListener> breadcrumbListeners = new ArrayList<>();

    public AnalyticsProxy(EventLogger eventLogger) {
        this.eventLogger = eventLogger;
    }

    public static void forwardEvent(AnalyticsProxy proxy, String name, Bundle params) {
        // With a null logger, the event is dropped silently.
        if (proxy.eventLogger != null) {
            proxy.eventLogger.onEvent(name, params);
        }
    }

    public static void registerBreadcrumbListener(AnalyticsProxy proxy, BreadcrumbListener listener) {
        // The list lock keeps adds from several threads from racing, and a listener added twice is
        // kept twice.
        synchronized (proxy.breadcrumbListeners) {
            proxy.breadcrumbListeners.add(listener);
        }
    }
}
