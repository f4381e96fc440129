// Stand-in for SimpleCropView: callback base, written from the app's callers.
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}
