/*
 * Stand-in for libCore, the oximeter core behind com.lib.audiocommunicate.IOximeterCore.
 *
 * putData takes one sample pair at a time, ir first and red second, the order the app hands them
 * over (CCommunicationManager puts a record's second value, which CalculationManager keeps as ir,
 * in the first place); samples are taken to come at 120 a second, the rate the device decoders
 * hand values to the manager (one 4-byte record every 369 samples of 44100 Hz audio). For each
 * channel the core keeps the last minute of:
 *   original  the values as given
 *   first     first filter stage: 5-point moving average (low pass)
 *   dc        baseline: 1 s moving average of the original
 *   ac        original minus baseline
 *   second    second filter stage: first minus baseline (band pass)
 * Beats are found on the upstrokes of the smoothed ir wave, turned so that its pulses point up,
 * each with its foot and peak. From the beats of the last 15 s: heart rate (mean beat interval),
 * R = (ACred/DCred)/(ACir/DCir) per beat, SpO2 = a + b R + c R^2 (coefficients settable; 110, -25,
 * 0 at start; held to 0..100), perfusion index ACir/DCir in %, PWTT as the rise time from foot to
 * peak in ms, wave width at half height in ms, K = (mean-min)/(max-min), AWX as the area above the
 * foot per beat, slope U as the steepest rise per second relative to the beat amplitude, SD1 of
 * the beat intervals in ms, and blood pressure from PWTT with the manager's general lines.
 * Breathing rate comes from the swing of the beat feet over the whole minute. State: 1 with no
 * finger (no samples, or an ir level of 0 or above 50000), 2 while the wave is unstable (fewer than
 * 3 beats, or intervals varying by more than 30%), else 0. Derived values are 0 unless the state
 * is 0.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <string.h>

#define FS 120.0
#define CAP 7200
#define SMOOTH 5
#define BASE 120
#define RECENT (15 * 120)
#define MAXBEATS 512

enum { RED = 0, IR = 1 };

typedef struct {
    double v[CAP];
    int n;
} Series;

static Series orig[2], first[2], second[2], ac[2], dc[2];
static double coef_a = 110, coef_b = -25, coef_c = 0;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

typedef struct {
    int state, heart_rate, breathe_rate;
    double r, spo2, pi, pwtt, wave_width, k, awx, slope_u, sd1;
} Result;

static void push(Series *s, double x) {
    s->v[s->n++] = x;
}

static double mean_last(const Series *s, int count) {
    double sum = 0;
    int i;
    if (count > s->n) count = s->n;
    for (i = s->n - count; i < s->n; i++) sum += s->v[i];
    return count > 0 ? sum / count : 0;
}

static void put(double red, double ir) {
    int c, j;
    double x[2];
    x[RED] = red;
    x[IR] = ir;
    if (orig[RED].n == CAP) {
        /* drop the older half of every series */
        Series *all[] = {&orig[0], &orig[1], &first[0], &first[1], &second[0], &second[1],
                         &ac[0], &ac[1], &dc[0], &dc[1]};
        for (j = 0; j < 10; j++) {
            memmove(all[j]->v, all[j]->v + CAP / 2, sizeof(double) * (CAP - CAP / 2));
            all[j]->n = CAP - CAP / 2;
        }
    }
    for (c = 0; c < 2; c++) {
        double f, d;
        push(&orig[c], x[c]);
        f = mean_last(&orig[c], SMOOTH);
        d = mean_last(&orig[c], BASE);
        push(&first[c], f);
        push(&dc[c], d);
        push(&ac[c], x[c] - d);
        push(&second[c], f - d);
    }
}

/* Beats are searched on the ir wave turned so that its pulses point up: a pulse wave has sharp
 * peaks and broad troughs, so its third moment is positive. */
static double polarity(void) {
    const double *s = second[IR].v;
    int n = second[IR].n, i;
    double m = 0, m3 = 0;
    for (i = 0; i < n; i++) m += s[i];
    m = n > 0 ? m / n : 0;
    for (i = 0; i < n; i++) m3 += (s[i] - m) * (s[i] - m) * (s[i] - m);
    return m3 < 0 ? -1 : 1;
}

/* Beats are marked at their upstrokes: each run of the slope above half the steepest slope within
 * 2 s on either side gives one beat, at its steepest point; runs closer than 0.25 s are merged. */
static int find_upstrokes(const double *w, int n, int *up) {
    static double d[CAP];
    static int q[CAP];
    int i, head = 0, tail = 0, next = 0, nu = 0, in_run = 0, best = 0, reach = (int) (2 * FS);
    if (n < 2 * FS) return 0;
    d[0] = d[n - 1] = 0;
    for (i = 1; i < n - 1; i++) d[i] = w[i + 1] - w[i - 1];
    for (i = 0; i < n; i++) {
        double mx;
        /* q holds a falling run of slopes for the window [i - reach, i + reach] */
        for (; next < n && next <= i + reach; next++) {
            while (tail > head && d[q[tail - 1]] <= d[next]) tail--;
            q[tail++] = next;
        }
        while (q[head] < i - reach) head++;
        mx = d[q[head]];
        if (mx > 0 && d[i] > 0.5 * mx) {
            if (!in_run || d[i] > d[best]) best = i;
            in_run = 1;
        } else if (in_run) {
            in_run = 0;
            if (nu > 0 && best - up[nu - 1] < 0.25 * FS) {
                if (d[best] > d[up[nu - 1]]) up[nu - 1] = best;
            } else if (nu < MAXBEATS) {
                up[nu++] = best;
            }
        }
    }
    return nu;
}

static int index_of_min(const double *v, int from, int to) {
    int i, m = from;
    for (i = from; i <= to; i++)
        if (v[i] < v[m]) m = i;
    return m;
}

static int index_of_max(const double *v, int from, int to) {
    int i, m = from;
    for (i = from; i <= to; i++)
        if (v[i] > v[m]) m = i;
    return m;
}

static double mean_of(const double *v, int from, int to) {
    double sum = 0;
    int i;
    for (i = from; i < to; i++) sum += v[i];
    return to > from ? sum / (to - from) : 0;
}

/* Breaths swing the level of the beat feet: count the rises of that level through its mean. */
static int breathe_rate(const double *feet, const int *at, int nf, double mean_ac) {
    double m = 0, var = 0, sd;
    int k, ups = 0, first_up = 0, last_up = 0, below = 0;
    if (nf < 6) return 0;
    for (k = 0; k < nf; k++) m += feet[k];
    m /= nf;
    for (k = 0; k < nf; k++) var += (feet[k] - m) * (feet[k] - m);
    sd = sqrt(var / nf);
    if (sd < 0.05 * mean_ac) return 0;
    for (k = 0; k < nf; k++) {
        if (feet[k] < m - 0.3 * sd) {
            below = 1;
        } else if (below && feet[k] > m + 0.3 * sd) {
            below = 0;
            if (ups++ == 0) first_up = at[k];
            last_up = at[k];
        }
    }
    if (ups < 2 || last_up <= first_up) return 0;
    return (int) lround((ups - 1) * 60.0 * FS / (last_up - first_up));
}

static void analyse(Result *res) {
    static int up[MAXBEATS], foot[MAXBEATS], peak[MAXBEATS];
    static double fr[CAP], fi[CAP], feet[MAXBEATS];
    const double *ored = orig[RED].v, *oir = orig[IR].v;
    int n = orig[IR].n, nu, k, i, nb = 0, reach = (int) (0.4 * FS);
    double sign = polarity(), level, ibi_sum = 0, ibi_sq = 0, ibi_mean, sd_sum = 0, prev_ibi = 0;
    double r = 0, pi = 0, rise = 0, width = 0, kk = 0, area = 0, slope = 0, ac_sum = 0;

    memset(res, 0, sizeof(*res));
    level = mean_last(&orig[IR], RECENT);
    if (n == 0 || level <= 0 || level > 50000) {
        res->state = 1;
        return;
    }
    res->state = 2;
    for (i = 0; i < n; i++) {
        fr[i] = sign * first[RED].v[i];
        fi[i] = sign * first[IR].v[i];
    }
    nu = find_upstrokes(fi, n, up);
    /* foot: lowest point in the 0.4 s before the upstroke; peak: highest in the 0.4 s after */
    for (k = 0; k < nu; k++) {
        int from = up[k] - reach, to = up[k] + reach;
        if (k > 0 && from < up[k - 1]) from = up[k - 1];
        if (k + 1 < nu && to > up[k + 1]) to = up[k + 1];
        if (from < 0) from = 0;
        if (to > n - 1) to = n - 1;
        foot[k] = index_of_min(fi, from, up[k]);
        peak[k] = index_of_max(fi, up[k], to);
        feet[k] = fi[foot[k]];
    }

    for (k = 0; k + 1 < nu; k++) {
        int f0 = foot[k], f1 = foot[k + 1], p = peak[k], above = 0;
        double aci = fi[p] - fi[f0], ibi = up[k + 1] - up[k], steep = 0, acr, dci, dcr;
        if (up[k] < n - RECENT || p >= f1 || aci <= 0) continue;
        acr = fr[index_of_max(fr, up[k], p + 2 < f1 ? p + 2 : f1)]
            - fr[index_of_min(fr, f0 > 2 ? f0 - 2 : 0, up[k])];
        dci = mean_of(oir, f0, f1);
        dcr = mean_of(ored, f0, f1);
        if (dci <= 0 || dcr <= 0) continue;
        r += (acr / dcr) / (aci / dci);
        pi += aci / dci * 100;
        ac_sum += aci;
        rise += (p - f0) * 1000 / FS;
        for (i = f0; i < f1; i++) {
            if (fi[i] >= fi[f0] + aci / 2) above++;
            area += (fi[i] - fi[f0]) / FS;
        }
        width += above * 1000 / FS;
        kk += (mean_of(fi, f0, f1) - fi[f0]) / aci;
        for (i = f0 + 1; i <= p; i++)
            if ((fi[i] - fi[i - 1]) * FS / aci > steep) steep = (fi[i] - fi[i - 1]) * FS / aci;
        slope += steep;
        if (nb > 0) sd_sum += (ibi - prev_ibi) * (ibi - prev_ibi) * 1e6 / (FS * FS);
        prev_ibi = ibi;
        ibi_sum += ibi;
        ibi_sq += ibi * ibi;
        nb++;
    }
    if (nb < 2) return;
    ibi_mean = ibi_sum / nb;
    if (sqrt(fmax(0, ibi_sq / nb - ibi_mean * ibi_mean)) > 0.3 * ibi_mean) return;

    res->state = 0;
    res->heart_rate = (int) lround(60 * FS / ibi_mean);
    res->r = r / nb;
    res->spo2 = fmin(100, fmax(0, coef_a + coef_b * res->r + coef_c * res->r * res->r));
    res->pi = pi / nb;
    res->pwtt = rise / nb;
    res->wave_width = width / nb;
    res->k = kk / nb;
    res->awx = area / nb;
    res->slope_u = slope / nb;
    res->sd1 = sqrt(sd_sum / (nb - 1) / 2);
    res->breathe_rate = breathe_rate(feet, foot, nu, ac_sum / nb);
}

static Result result(void) {
    Result res;
    pthread_mutex_lock(&lock);
    analyse(&res);
    pthread_mutex_unlock(&lock);
    return res;
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_lib_audiocommunicate_IOximeterCore_##name

FN(void, native_1put_1data__DD)(JNIEnv *env, jobject self, jdouble ir, jdouble red) {
    pthread_mutex_lock(&lock);
    put(red, ir);
    pthread_mutex_unlock(&lock);
}

FN(void, native_1put_1data___3D_3DI)(JNIEnv *env, jobject self, jdoubleArray ir, jdoubleArray red, jint len) {
    int i;
    jdouble *r, *x;
    if (len <= 0) return;
    r = (*env)->GetDoubleArrayElements(env, red, NULL);
    x = (*env)->GetDoubleArrayElements(env, ir, NULL);
    if (r != NULL && x != NULL) {
        jint n = len;
        if ((*env)->GetArrayLength(env, red) < n) n = (*env)->GetArrayLength(env, red);
        if ((*env)->GetArrayLength(env, ir) < n) n = (*env)->GetArrayLength(env, ir);
        pthread_mutex_lock(&lock);
        for (i = 0; i < n; i++) put(r[i], x[i]);
        pthread_mutex_unlock(&lock);
    }
    if (r != NULL) (*env)->ReleaseDoubleArrayElements(env, red, r, JNI_ABORT);
    if (x != NULL) (*env)->ReleaseDoubleArrayElements(env, ir, x, JNI_ABORT);
}

FN(jdouble, native_1get_1r)(JNIEnv *env, jobject self) { return result().r; }
FN(jdouble, native_1get_1pwtt)(JNIEnv *env, jobject self) { return result().pwtt; }
FN(jdouble, native_1get_1awx)(JNIEnv *env, jobject self) { return result().awx; }
FN(jdouble, native_1get_1wave_1width)(JNIEnv *env, jobject self) { return result().wave_width; }
FN(jdouble, native_1get_1slopeU)(JNIEnv *env, jobject self) { return result().slope_u; }
FN(jdouble, native_1get_1SD1)(JNIEnv *env, jobject self) { return result().sd1; }
FN(jdouble, native_1get_1K)(JNIEnv *env, jobject self) { return result().k; }
FN(jdouble, native_1get_1spo2)(JNIEnv *env, jobject self) { return result().spo2; }
FN(jint, native_1get_1heart_1rate)(JNIEnv *env, jobject self) { return result().heart_rate; }
FN(jdouble, native_1get_1pi_1ir)(JNIEnv *env, jobject self) { return result().pi; }
FN(jint, native_1get_1breathe_1rate)(JNIEnv *env, jobject self) { return result().breathe_rate; }
FN(jint, native_1get_1state)(JNIEnv *env, jobject self) { return result().state; }

/* The general lines the manager uses when age and sex are not known. */
FN(jdouble, native_1get_1systolicPressure)(JNIEnv *env, jobject self) {
    double pwtt = result().pwtt;
    return pwtt > 0 ? -0.466 * pwtt + 207.678 : 0;
}

FN(jdouble, native_1get_1diastolicPressure)(JNIEnv *env, jobject self) {
    double pwtt = result().pwtt;
    return pwtt > 0 ? 0.56908 * pwtt + 5.39439 : 0;
}

FN(void, native_1set_1coefficient__D)(JNIEnv *env, jobject self, jdouble a) {
    coef_a = a;
}

FN(void, native_1set_1coefficient__DD)(JNIEnv *env, jobject self, jdouble a, jdouble b) {
    coef_a = a;
    coef_b = b;
}

FN(void, native_1set_1coefficient__DDD)(JNIEnv *env, jobject self, jdouble a, jdouble b, jdouble c) {
    coef_a = a;
    coef_b = b;
    coef_c = c;
}

FN(jdouble, native_1get_1coefficient_1a)(JNIEnv *env, jobject self) { return coef_a; }
FN(jdouble, native_1get_1coefficient_1b)(JNIEnv *env, jobject self) { return coef_b; }
FN(jdouble, native_1get_1coefficient_1c)(JNIEnv *env, jobject self) { return coef_c; }

FN(void, native_1reset)(JNIEnv *env, jobject self) {
    int c;
    pthread_mutex_lock(&lock);
    for (c = 0; c < 2; c++) orig[c].n = first[c].n = second[c].n = ac[c].n = dc[c].n = 0;
    pthread_mutex_unlock(&lock);
}

/* The latest length values of a series go to data[offset..]; false if there are fewer. */
static jboolean copy_latest(JNIEnv *env, Series *s, jdoubleArray data, jint offset, jint length) {
    jboolean ok = JNI_FALSE;
    pthread_mutex_lock(&lock);
    if (data != NULL && offset >= 0 && length >= 0 && length <= s->n
        && offset + length <= (*env)->GetArrayLength(env, data)) {
        (*env)->SetDoubleArrayRegion(env, data, offset, length, s->v + s->n - length);
        ok = JNI_TRUE;
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

static jdouble value_at(Series *s, jint index) {
    jdouble v = 0;
    pthread_mutex_lock(&lock);
    if (index >= 0 && index < s->n) v = s->v[index];
    pthread_mutex_unlock(&lock);
    return v;
}

#define SERIES(name, s) \
    FN(jboolean, native_1get_1##name##_1data)(JNIEnv *env, jobject self, jdoubleArray d, jint o, jint l) { \
        return copy_latest(env, &s, d, o, l); \
    } \
    FN(jdouble, native_1get_1##name##_1at)(JNIEnv *env, jobject self, jint i) { return value_at(&s, i); } \
    FN(jint, native_1get_1##name##_1len)(JNIEnv *env, jobject self) { return s.n; }

SERIES(original_1ir, orig[IR])
SERIES(original_1red, orig[RED])
SERIES(first_1ir, first[IR])
SERIES(first_1red, first[RED])
SERIES(second_1ir, second[IR])
SERIES(second_1red, second[RED])
SERIES(ac_1ir, ac[IR])
SERIES(ac_1red, ac[RED])
SERIES(dc_1ir, dc[IR])
SERIES(dc_1red, dc[RED])
