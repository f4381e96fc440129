package com.jallario.heartrate.event;

/**
 * Posted by CropAvatarActivity with the path of the cropped avatar file it saved.
 */
public class CropAvatarEvent {
    String path;

    public CropAvatarEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
