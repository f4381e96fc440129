/*
 * Sends each click on the home fragment, by view id, to a fragment action. Some of those actions
 * depend on whether a measurement is running. Ids that are not listed are ignored.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.SportSetupActivity;

/**
 * Clicks of the home fragment: the page tabs, the menu, the value tips, the calendar, the monitor
 * start/stop and done buttons, the sport start and the sport setup.
 */
class HomeClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.monitor_page_layout:
            HomeFragment.showMonitorPage(fragment);
            break;
        case R.id.sport_page_layout:
            // Leaving the monitor page in the middle of a measurement asks first.
            if (fragment.started) {
                HomeFragment.showCancelMonitorDialog(fragment);
            } else {
                HomeFragment.showSportPage(fragment);
            }
            break;
        case R.id.menu_page_layout:
            fragment.mainActivity.toggle();
            break;
        case R.id.tip_rate:
            showTip(R.string.para_rate_tip);
            break;
        case R.id.tip_oxygen:
            showTip(R.string.para_oxygen_tip);
            break;
        case R.id.tip_low:
        // Low and high pressure share one tip text.
        case R.id.tip_high:
            showTip(R.string.para_bp_tip);
            break;
        case R.id.calendar_open:
            // Opening the calendar also hides its own open button and the sport detail, so the
            // calendar takes their place.
            fragment.calendarLayout.setVisibility(View.VISIBLE);
            fragment.calendarOpen.setVisibility(View.GONE);
            fragment.sportDetail.setVisibility(View.GONE);
            break;
        case R.id.moni_click:
            // The same button stops or starts. Stopping asks first through a dialog with the stop
            // text, while starting begins right away.
            if (fragment.started) {
                HomeFragment.showStopMonitorDialog(fragment,
                        fragment.getString(R.string.monitor_stop_content_1));
            } else {
                HomeFragment.startMonitor(fragment);
            }
            break;
        case R.id.monitor_done:
            fragment.resetMonitor();
            break;
        case R.id.sport_click:
            HomeFragment.openSport(fragment);
            break;
        case R.id.sport_setup:
            fragment.startActivity(new Intent(fragment.getActivity(), SportSetupActivity.class));
            break;
        default:
            break;
        }
    }

    private void showTip(int resId) {
        // A long toast is used so the longer tip texts stay readable.
        Toast.makeText(fragment.getActivity(), fragment.getString(resId), Toast.LENGTH_LONG).show();
    }
}
