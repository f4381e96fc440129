// Stand-in for SimpleCropView: told when CropImageView has loaded its picture.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
