package cloud.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server stand-in's measurement from the ring's samples (ir and red light, fs samples a second):
 * beats found as peaks of the ir wave with its baseline taken away, then the plain textbook
 * values: rate from the beat intervals, SpO2 from the red/ir ratio of ratios (110 - 25 R),
 * perfusion index (ir pulse height over its level, %), breathing from the baseline's slow swing,
 * rise time (foot to peak, ms, sent as "pwtt") and half-height width of the pulse, irregular
 * beats (intervals 20% off the median), and from the intervals the time and frequency domain
 * variability (SDNN, SDSD, RMSSD, pNN50, SD1, SD2, LF and HF power, Baevsky's stress index).
 */
final class Pulse {

    final double fs;
    final double[] ir;
    final double[] red;
    /** Peak indexes, and the foot before each. */
    final List<Integer> peaks = new ArrayList<Integer>();
    final List<Integer> feet = new ArrayList<Integer>();
    /** Beat intervals in ms. */
    final double[] rr;
    /** The ir wave without its baseline. */
    private double[] wave = new double[0];

    Pulse(JSONArray data, double fs) {
        this.fs = fs;
        int n = data == null ? 0 : data.length();
        ir = new double[n];
        red = new double[n];
        for (int i = 0; i < n; i++) {
            JSONObject p = data.optJSONObject(i);
            ir[i] = p == null ? 0 : p.optDouble("ir", 0);
            red[i] = p == null ? 0 : p.optDouble("red", 0);
        }
        findBeats();
        rr = new double[Math.max(0, peaks.size() - 1)];
        for (int i = 1; i < peaks.size(); i++) {
            rr[i - 1] = (peaks.get(i) - peaks.get(i - 1)) * 1000.0 / fs;
        }
    }

    private void findBeats() {
        if (ir.length < fs * 3) {
            return;
        }
        double[] wave = minus(smooth(ir, (int) Math.max(1, fs / 15)), smooth(ir, (int) fs));
        double sd = Math.sqrt(variance(wave));
        // a beat's later bumps (its reflected wave) come within six tenths of the pulse's period
        int refractory = (int) (0.6 * period(wave));
        int last = -refractory;
        for (int i = 1; i < wave.length - 1; i++) {
            if (wave[i] > 0.3 * sd && wave[i] >= wave[i - 1] && wave[i] > wave[i + 1]) {
                if (i - last < refractory) {
                    if (wave[i] > wave[last]) {
                        peaks.set(peaks.size() - 1, i);
                        last = i;
                    }
                    continue;
                }
                peaks.add(i);
                last = i;
            }
        }
        // a later bump alone, its beat cut off before the recording starts, is no beat
        double[] heights = new double[peaks.size()];
        for (int k = 0; k < heights.length; k++) {
            heights[k] = wave[peaks.get(k)];
        }
        Arrays.sort(heights);
        for (int k = peaks.size() - 1; k >= 0; k--) {
            if (wave[peaks.get(k)] < 0.5 * heights[heights.length / 2]) {
                peaks.remove(k);
            }
        }
        for (int k = 0; k < peaks.size(); k++) {
            int from = k == 0 ? Math.max(0, peaks.get(0) - refractory) : peaks.get(k - 1);
            int foot = from;
            for (int i = from; i < peaks.get(k); i++) {
                if (wave[i] < wave[foot]) {
                    foot = i;
                }
            }
            feet.add(foot);
        }
        this.wave = wave;
    }

    /** The pulse's period in samples: the shortest lag (40 to 180 beats a minute) at which the wave nearly best repeats. */
    private int period(double[] wave) {
        int from = (int) (fs / 3);
        int to = (int) (fs * 1.5);
        double[] c = new double[to + 2];
        double best = 0;
        for (int lag = from - 1; lag <= to + 1; lag++) {
            for (int i = 0; i + lag < wave.length; i++) {
                c[lag] += wave[i] * wave[i + lag] / (wave.length - lag);
            }
            best = lag >= from && lag <= to ? Math.max(best, c[lag]) : best;
        }
        for (int lag = from; lag <= to; lag++) {
            if (c[lag] >= 0.8 * best && c[lag] >= c[lag - 1] && c[lag] >= c[lag + 1]) {
                return lag;
            }
        }
        return from;
    }

    boolean hasBeats() {
        return rr.length >= 2;
    }

    double rate() {
        return 60000.0 / mean(rr);
    }

    /** Mean pulse height (peak over foot) of a channel's detrended wave. */
    private double pulseHeight(double[] channel) {
        double[] w = minus(channel, smooth(channel, (int) fs));
        double sum = 0;
        for (int k = 0; k < peaks.size(); k++) {
            sum += Math.abs(w[peaks.get(k)] - w[feet.get(k)]);
        }
        return peaks.isEmpty() ? 0 : sum / peaks.size();
    }

    double oxygen() {
        double rIr = pulseHeight(ir) / mean(ir);
        double rRed = pulseHeight(red) / mean(red);
        if (rIr <= 0) {
            return 0;
        }
        return Math.min(100, 110 - 25 * (rRed / rIr));
    }

    double perfusionIndex() {
        return pulseHeight(ir) / mean(ir) * 100;
    }

    /**
     * Breaths a minute: the baseline (a mean over one beat, so the pulse itself drops out) less its
     * 8 s mean swings once a breath; its upward crossings are counted.
     */
    double breath() {
        if (ir.length < fs * 8 || !hasBeats()) {
            return 0;
        }
        int beat = (int) Math.max(1, Math.round(fs * mean(rr) / 1000));
        double[] swing = minus(smooth(ir, beat), smooth(ir, (int) (fs * 8)));
        double band = Math.max(0.2 * Math.sqrt(variance(swing)), 0.02 * pulseHeight(ir));
        int crossings = 0;
        boolean below = true;
        for (double v : swing) {
            if (below && v > band) {
                crossings++;
                below = false;
            } else if (!below && v < -band) {
                below = true;
            }
        }
        return crossings * 60.0 * fs / ir.length;
    }

    /** Mean foot-to-peak time, ms. */
    double riseTime() {
        double sum = 0;
        for (int k = 0; k < peaks.size(); k++) {
            sum += (peaks.get(k) - feet.get(k)) * 1000.0 / fs;
        }
        return peaks.isEmpty() ? 0 : sum / peaks.size();
    }

    /** Mean width of the pulse at half its height, ms. */
    double halfWidth() {
        double sum = 0;
        int count = 0;
        for (int k = 0; k < peaks.size(); k++) {
            int p = peaks.get(k);
            double half = (wave[p] + wave[feet.get(k)]) / 2;
            int a = p;
            while (a > feet.get(k) && wave[a] > half) {
                a--;
            }
            int b = p;
            while (b < wave.length - 1 && wave[b] > half && (k + 1 >= feet.size() || b < feet.get(k + 1))) {
                b++;
            }
            sum += (b - a) * 1000.0 / fs;
            count++;
        }
        return count == 0 ? 0 : sum / count;
    }

    int irregularBeats() {
        if (rr.length < 3) {
            return 0;
        }
        double[] sorted = rr.clone();
        Arrays.sort(sorted);
        double median = sorted[sorted.length / 2];
        int count = 0;
        for (double r : rr) {
            if (Math.abs(r - median) > 0.2 * median) {
                count++;
            }
        }
        return count;
    }

    double sdnn() {
        return Math.sqrt(variance(rr));
    }

    private double[] diffs() {
        double[] d = new double[Math.max(0, rr.length - 1)];
        for (int i = 1; i < rr.length; i++) {
            d[i - 1] = rr[i] - rr[i - 1];
        }
        return d;
    }

    double sdsd() {
        return Math.sqrt(variance(diffs()));
    }

    double rmssd() {
        double[] d = diffs();
        double sum = 0;
        for (double v : d) {
            sum += v * v;
        }
        return d.length == 0 ? 0 : Math.sqrt(sum / d.length);
    }

    double pnn50() {
        double[] d = diffs();
        int count = 0;
        for (double v : d) {
            if (Math.abs(v) > 50) {
                count++;
            }
        }
        return d.length == 0 ? 0 : 100.0 * count / d.length;
    }

    /** Power (ms²) of the interval series, evenly resampled at 4 Hz, between lo and hi Hz. */
    double bandPower(double lo, double hi) {
        if (rr.length < 4) {
            return 0;
        }
        double[] t = new double[rr.length];
        double total = 0;
        for (int i = 0; i < rr.length; i++) {
            total += rr[i] / 1000.0;
            t[i] = total;
        }
        int n = (int) ((t[t.length - 1] - t[0]) * 4);
        if (n < 8) {
            return 0;
        }
        double[] x = new double[n];
        int j = 0;
        for (int i = 0; i < n; i++) {
            double at = t[0] + i / 4.0;
            while (j < t.length - 2 && t[j + 1] < at) {
                j++;
            }
            double f = (at - t[j]) / (t[j + 1] - t[j]);
            x[i] = rr[j] + f * (rr[j + 1] - rr[j]);
        }
        double m = mean(x);
        double power = 0;
        for (int k = 1; k < n / 2; k++) {
            double freq = k * 4.0 / n;
            if (freq < lo || freq >= hi) {
                continue;
            }
            double re = 0;
            double im = 0;
            for (int i = 0; i < n; i++) {
                re += (x[i] - m) * Math.cos(2 * Math.PI * k * i / n);
                im -= (x[i] - m) * Math.sin(2 * Math.PI * k * i / n);
            }
            power += 2 * (re * re + im * im) / ((double) n * n);
        }
        return power;
    }

    /** Baevsky's stress index: AMo / (2 Mo MxDMn), intervals in 50 ms bins, Mo and MxDMn in s. */
    double stressIndex() {
        if (rr.length < 2) {
            return 0;
        }
        double min = Double.MAX_VALUE;
        double max = 0;
        int[] bins = new int[100];
        for (double r : rr) {
            min = Math.min(min, r);
            max = Math.max(max, r);
            bins[Math.min(99, (int) (r / 50))]++;
        }
        int mode = 0;
        for (int i = 1; i < bins.length; i++) {
            if (bins[i] > bins[mode]) {
                mode = i;
            }
        }
        double amo = 100.0 * bins[mode] / rr.length;
        double mo = (mode * 50 + 25) / 1000.0;
        double range = Math.max(0.05, (max - min) / 1000.0);
        return amo / (2 * mo * range);
    }

    static double mean(double[] v) {
        double sum = 0;
        for (double x : v) {
            sum += x;
        }
        return v.length == 0 ? 0 : sum / v.length;
    }

    static double variance(double[] v) {
        double m = mean(v);
        double sum = 0;
        for (double x : v) {
            sum += (x - m) * (x - m);
        }
        return v.length == 0 ? 0 : sum / v.length;
    }

    /** Centred moving mean over a window of w samples. */
    static double[] smooth(double[] v, int w) {
        double[] out = new double[v.length];
        double[] sums = new double[v.length + 1];
        for (int i = 0; i < v.length; i++) {
            sums[i + 1] = sums[i] + v[i];
        }
        for (int i = 0; i < v.length; i++) {
            int a = Math.max(0, i - w / 2);
            int b = Math.min(v.length, i + w / 2 + 1);
            out[i] = (sums[b] - sums[a]) / (b - a);
        }
        return out;
    }

    static double[] minus(double[] a, double[] b) {
        double[] out = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = a[i] - b[i];
        }
        return out;
    }
}
