/*
 * Event carrying one boolean flag, set by the constructor or setter and read back through
 * isChangeToDeviceFragment; the field starts false before the constructor runs.
 */
package com.jallario.heartrate.event;

public class ChangeToDeviceFragmentEvent {

    boolean changeToDeviceFragment = false;

    public boolean isChangeToDeviceFragment() {
        return changeToDeviceFragment;
    }

    public void setChangeToDeviceFragment(boolean changeToDeviceFragment) {
        this.changeToDeviceFragment = changeToDeviceFragment;
    }

    public ChangeToDeviceFragmentEvent(boolean changeToDeviceFragment) {
        this.changeToDeviceFragment = changeToDeviceFragment;
    }
}
