/*
 * Declares nothing beyond the network-state and presenter callbacks it inherits.
 */
package com.jallario.heartrate.mvp.view;

import com.jallario.heartrate.mvp.presenter.NotePresenter;

public interface NoteView extends BaseNetworkView<NotePresenter> {
}
