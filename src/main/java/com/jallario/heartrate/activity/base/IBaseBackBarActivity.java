/*
 * Setters for a back bar: its background color, back image, and title text, color and size.
 */
package com.jallario.heartrate.activity.base;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

interface IBaseBackBarActivity {

    void setBackBarBkg(@ColorInt int color);

    void setBackImgRes(@DrawableRes int resId);

    void setTitleTextColor(@ColorInt int color);

    void setTitleSize(float size);

    void setTitleText(String title);
}
