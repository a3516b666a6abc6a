// Stand-in for SimpleCropView's Callback (com.isseiaoki:simplecropview, not served here).
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}
