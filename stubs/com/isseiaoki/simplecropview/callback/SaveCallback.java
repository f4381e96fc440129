// Stand-in for SimpleCropView: told the uri the cropped bitmap was written to.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
