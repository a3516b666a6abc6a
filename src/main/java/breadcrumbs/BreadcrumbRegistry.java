package breadcrumbs;

// Where breadcrumb listeners are handed in: app.ui.callbacks.ListenerAdapter is one.
public interface BreadcrumbRegistry {
    /**
     * Called once with each listener to hand in.
     */
    void onStateChanged(BreadcrumbListener listener);
}
