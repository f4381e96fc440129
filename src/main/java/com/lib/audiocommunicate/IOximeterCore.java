/*
 * Bridges Java to a native library loaded when the class is initialized. Every method forwards to
 * a native counterpart, and the class holds no fields, so all samples, computed values and series
 * are kept in native code. Samples go in as red and ir values, and results come back as scalars.
 * Each series comes with a length getter, an element getter and a bulk copy into a caller's array.
 * The later alias methods map left onto red and right onto ir, and build averages and peaks from
 * the last or largest element of those series.
 */
package com.lib.audiocommunicate;

public class IOximeterCore {
    static {
        // If the library cannot be found, loadLibrary throws UnsatisfiedLinkError out of class
        // initialization, and later uses of the class then fail with NoClassDefFoundError.
        System.loadLibrary("Core"); // 载入动态链接库，如果没有，程序将不能运行
    }

    /**
     * Passes one red and one ir value per call; put_data passes a batch of each.
     */
    public void putData(double red, double ir) {
        native_put_data(red, ir);
    }

    public void put_data(double red[], double ir[], int len) {
        native_put_data(red, ir, len);
    }

    public double getR() {
        return native_get_r();
    }

    public double getPWTT() {
        return native_get_pwtt();
    }

    public double getAWX() {
        return native_get_awx();
    }

    public double getWaveWidth() {
        return native_get_wave_width();
    }

    public double getSlopeU() {
        return native_get_slopeU();
    }

    public double getSD1() {
        return native_get_SD1();
    }

    public double getK() {
        return native_get_K();
    }

    public double getSpo2() {
        return native_get_spo2();
    }

    public int getHeartRate() {
        return native_get_heart_rate();
    }

    /**
     * The overloads pass one, two or three coefficients, and getCoefficientA, getCoefficientB and
     * getCoefficientC read the values back.
     */
    public void setCoefficient(double a) {
        native_set_coefficient(a);
    }

    public void setCoefficient(double a, double b) {
        native_set_coefficient(a, b);
    }

    public void setCoefficient(double a, double b, double c) {
        native_set_coefficient(a, b, c);
    }

    public double getCoefficientA() {
        return native_get_coefficient_a();
    }

    public double getCoefficientB() {
        return native_get_coefficient_b();
    }

    public double getCoefficientC() {
        return native_get_coefficient_c();
    }

    public double get_pi_ir() {
        return native_get_pi_ir();
    }

    public int get_breathe_rate() {
        return native_get_breathe_rate();
    }

    public double get_systolicPressure() {
        return native_get_systolicPressure();
    }

    public double get_diastolicPressure() {
        return native_get_diastolicPressure();
    }

    public int getState() {
        return native_get_state();
    }

    public void reset() {
        native_reset();
    }

    /**
     * Bulk getters copy length values of a series into data starting at offset and return the
     * native result as is. getLeftPeak and getRightPeak treat false as no data.
     */
    public boolean get_original_ir_data(double[] data, int offset, int length) {
        return native_get_original_ir_data(data, offset, length);
    }

    public boolean get_original_red_data(double[] data, int offset, int length) {
        return native_get_original_red_data(data, offset, length);
    }

    public boolean get_first_ir_data(double[] data, int offset, int length) {
        return native_get_first_ir_data(data, offset, length);
    }

    public boolean get_first_red_data(double[] data, int offset, int length) {
        return native_get_first_red_data(data, offset, length);
    }

    public boolean get_second_ir_data(double[] data, int offset, int length) {
        return native_get_second_ir_data(data, offset, length);
    }

    public boolean get_second_red_data(double[] data, int offset, int length) {
        return native_get_second_red_data(data, offset, length);
    }

    public boolean get_ac_ir_data(double[] data, int offset, int length) {
        return native_get_ac_ir_data(data, offset, length);
    }

    public boolean get_ac_red_data(double[] data, int offset, int length) {
        return native_get_ac_red_data(data, offset, length);
    }

    public boolean get_dc_ir_data(double[] data, int offset, int length) {
        return native_get_dc_ir_data(data, offset, length);
    }

    public boolean get_dc_red_data(double[] data, int offset, int length) {
        return native_get_dc_red_data(data, offset, length);
    }

    /**
     * Element getters read one value by index. getLeftAverage and getRightAverage use index len -
     * 1 as the last element.
     */
    public double get_original_ir_at(int index){
        return native_get_original_ir_at(index);
    }

    public double get_original_red_at(int index){
        return native_get_original_red_at(index);
    }

    public double get_first_ir_at(int index){
        return native_get_first_ir_at(index);
    }

    public double get_first_red_at(int index){
        return native_get_first_red_at(index);
    }

    public double get_second_ir_at(int index){
        return native_get_second_ir_at(index);
    }

    public double get_second_red_at(int index){
        return native_get_second_red_at(index);
    }

    public double get_ac_ir_at(int index){
        return native_get_ac_ir_at(index);
    }

    public double get_ac_red_at(int index){
        return native_get_ac_red_at(index);
    }

    public double get_dc_ir_at(int index){
        return native_get_dc_ir_at(index);
    }

    public double get_dc_red_at(int index){
        return native_get_dc_red_at(index);
    }

    /**
     * Length getters give the current size of each series, which is used to size arrays and to
     * find the last index.
     */
    public int get_original_ir_len(){
        return native_get_original_ir_len();
    }

    public int get_original_red_len(){
        return native_get_original_red_len();
    }

    public int get_first_ir_len(){
        return native_get_first_ir_len();
    }

    public int get_first_red_len(){
        return native_get_first_red_len();
    }

    public int get_second_ir_len(){
        return native_get_second_ir_len();
    }

    public int get_second_red_len(){
        return native_get_second_red_len();
    }

    public int get_ac_ir_len(){
        return native_get_ac_ir_len();
    }

    public int get_ac_red_len(){
        return native_get_ac_red_len();
    }

    public int get_dc_ir_len(){
        return native_get_dc_ir_len();
    }

    public int get_dc_red_len(){
        return native_get_dc_red_len();
    }


    /**
     * The names CommunicationManager and TestListener use: left goes first to putData, right
     * second. TestListener puts a record's second value first, as CCommunicationManager does.
     */
    public void addSample(double left, double right) {
        putData(left, right);
    }

    /**
     * Counts samples by the length of the original red series.
     */
    public int getSampleCount() {
        return get_original_red_len();
    }

    /**
     * The int heart rate is widened to a double.
     */
    public double getPulseRate() {
        return getHeartRate();
    }

    /**
     * The last element of the dc red series.
     */
    public double getLeftAverage() {
        return get_dc_red_at(get_dc_red_len() - 1);
    }

    /**
     * Takes the same series end on the ir side, rounded. Math.round turns 12.5 into 13 and -12.5
     * into -12, and the long it returns is cast to int.
     */
    public int getRightAverage() {
        return (int) Math.round(get_dc_ir_at(get_dc_ir_len() - 1));
    }

    /**
     * Mean signal level of both channels.
     */
    public double getVoltage() {
        // Uses the unrounded ir value rather than getRightAverage, so last values of 100.0 and
        // 50.4 give 75.2, not 75.0.
        return (getLeftAverage() + get_dc_ir_at(get_dc_ir_len() - 1)) / 2;
    }

    /**
     * The length and the copy are two separate native calls. The array is sized from the first,
     * and a false copy result gives 0 instead of the maximum.
     */
    public double getLeftPeak() {
        double[] d = new double[get_second_red_len()];
        return get_second_red_data(d, 0, d.length) ? max(d) : 0;
    }

    public double getRightPeak() {
        double[] d = new double[get_second_ir_len()];
        return get_second_ir_data(d, 0, d.length) ? max(d) : 0;
    }

    /**
     * Starts from the first element, so all-negative input keeps its true maximum, such as -1 for
     * {-3, -1, -2}. An empty array gives 0, and Math.max lets a NaN carry through.
     */
    private static double max(double[] d) {
        double m = d.length > 0 ? d[0] : 0;
        for (double v : d) {
            m = Math.max(m, v);
        }
        return m;
    }

    /**
     * Raw values are the original red series.
     */
    public double getRawAt(int index) {
        return get_original_red_at(index);
    }

    public int getRawCount() {
        return get_original_red_len();
    }

    /**
     * Filtered values are the second red series, the same one getLeftPeak scans.
     */
    public double getFilteredAt(int index) {
        return get_second_red_at(index);
    }

    public int getFilteredCount() {
        return get_second_red_len();
    }

    /**
     * Smoothed values are the first red series.
     */
    public double getSmoothedAt(int index) {
        return get_first_red_at(index);
    }

    public int getSmoothedCount() {
        return get_first_red_len();
    }

    /**
     * The left and right traces are the dc red and dc ir series, the same ones the average getters
     * end on.
     */
    public double getLeftTraceAt(int index) {
        return get_dc_red_at(index);
    }

    public int getLeftTraceCount() {
        return get_dc_red_len();
    }

    public double getRightTraceAt(int index) {
        return get_dc_ir_at(index);
    }

    public int getRightTraceCount() {
        return get_dc_ir_len();
    }

    /**
     * JNI binds each native method to an exported function whose name is built from the package,
     * class and method names. Renaming any of these, or moving the class, breaks the link, and a
     * call then throws UnsatisfiedLinkError.
     */
    public native void native_put_data(double[] red, double[] ir, int len);

    /**
     * native_put_data and native_set_coefficient are overloaded, so their exported names must also
     * encode the argument types to be told apart.
     */
    public native void native_put_data(double red, double ir);

    public native double native_get_r();

    public native double native_get_pwtt();

    public native double native_get_awx();

    public native double native_get_wave_width();

    public native double native_get_slopeU();

    public native double native_get_SD1();

    public native double native_get_K();

    public native double native_get_spo2();

    public native int native_get_heart_rate();

    public native void native_set_coefficient(double a);

    public native void native_set_coefficient(double a, double b);

    public native void native_set_coefficient(double a, double b, double c);

    public native double native_get_coefficient_a();

    public native double native_get_coefficient_b();

    public native double native_get_coefficient_c();

    public native double native_get_pi_ir();

    public native int native_get_breathe_rate();

    public native double native_get_systolicPressure();

    public native double native_get_diastolicPressure();

    public native int native_get_state();

    public native void native_reset();

    /**
     * Bulk natives copy into a caller's array, and the offset and length are passed to them
     * unchanged.
     */
    public native boolean native_get_original_ir_data(double[] data, int offset, int length);

    public native boolean native_get_original_red_data(double[] data, int offset, int length);

    public native boolean native_get_first_ir_data(double[] data, int offset, int length);

    public native boolean native_get_first_red_data(double[] data, int offset, int length);

    public native boolean native_get_second_ir_data(double[] data, int offset, int length);

    public native boolean native_get_second_red_data(double[] data, int offset, int length);

    public native boolean native_get_ac_ir_data(double[] data, int offset, int length);

    public native boolean native_get_ac_red_data(double[] data, int offset, int length);

    public native boolean native_get_dc_ir_data(double[] data, int offset, int length);

    public native boolean native_get_dc_red_data(double[] data, int offset, int length);

    public native double native_get_original_ir_at(int index);

    public native double native_get_original_red_at(int index);

    public native double native_get_first_ir_at(int index);

    public native double native_get_first_red_at(int index);

    public native double native_get_second_ir_at(int index);

    public native double native_get_second_red_at(int index);

    public native double native_get_ac_ir_at(int index);

    public native double native_get_ac_red_at(int index);

    public native double native_get_dc_ir_at(int index);

    public native double native_get_dc_red_at(int index);

    /**
     * Length natives report the series sizes that bound the index and bulk calls.
     */
    public native int native_get_original_ir_len();

    public native int native_get_original_red_len();

    public native int native_get_first_ir_len();

    public native int native_get_first_red_len();

    public native int native_get_second_ir_len();

    public native int native_get_second_red_len();

    public native int native_get_ac_ir_len();

    public native int native_get_ac_red_len();

    public native int native_get_dc_ir_len();

    public native int native_get_dc_red_len();
}
