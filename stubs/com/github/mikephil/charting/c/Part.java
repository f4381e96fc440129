package com.github.mikephil.charting.c;

/**
 * Stand-in for MPAndroidChart: a part of a chart (an axis or the key) with the switches the
 * callers set. c(false) hides the part; a(false) hides its grid lines.
 */
public class Part {

    boolean grid = true;
    boolean b = true;
    boolean enabled = true;
    boolean d = true;
    boolean e = false;

    public void a(boolean grid) {
        this.grid = grid;
    }

    public void b(boolean flag) {
        this.b = flag;
    }

    public void c(boolean enabled) {
        this.enabled = enabled;
    }

    public void d(boolean flag) {
        this.d = flag;
    }

    public void e(boolean flag) {
        this.e = flag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isGridShown() {
        return grid;
    }
}
