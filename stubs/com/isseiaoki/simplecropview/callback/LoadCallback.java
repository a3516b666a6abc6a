// Stand-in for SimpleCropView's LoadCallback (com.isseiaoki:simplecropview, not served here).
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
