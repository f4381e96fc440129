/*
 * Click handler that hides the fragment's explanation text when it exists and is showing; clicks
 * while it is null or already gone change nothing.
 */
package com.jallario.heartrate.fragment;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final HomeGuardFragment fragment;

    HideViewClickListener(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if(this.fragment.explainText != null && this.fragment.explainText.getVisibility() != View.GONE) {
            this.fragment.explainText.setVisibility(View.GONE);
        }
    }
}
