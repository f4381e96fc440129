/*
 * Low-pass filters a stream one sample at a time with an FIR filter whose taps are a
 * Hamming-windowed sinc, with the sample rate fixed at 44100. Both constructors call init, which
 * converts the two edge frequencies into a tap count N and a cutoff, allocates the tap and history
 * arrays, and fills the taps. Each doFilter call shifts the new sample into the history and
 * returns its dot product with the taps.
 */
package com.lib.audiocommunicate.filter;

/**
 * <p>
 * 基于海明窗的FIR低通滤波器
 * </p>
 */

public class JFIRFilter implements Filter{


    public static final double PI = 3.1415926;
    private int _lowFrequence = 8000;
    private int _highFrequence = 10000;

    public JFIRFilter(){
    	init();
    }
    
    public JFIRFilter(int lowFrequence,int highFrequence){
    	this._lowFrequence = lowFrequence;
    	this._highFrequence = highFrequence;
    	init();
    }
    
    /**
     * 定义Sinc函数 f(x) = sin(pi * x) / (pi * x)
     *
     * @param x
     * @return double
     */
    private double sinc(double x) {
        if (0.0 == x) {
            return 1.0;
        } else {
            x *= PI;
            return (Math.sin(x) / x);
        }
    }

    /**
     * 设计低通滤波器的单位冲激响应h[n]
     * @param N          阶数
     * @param w_c        截止频率
     * @param impulse_response  事先定义好保存低通滤波器的单位冲激响应的空间
     */
    private void unit_impulse_response(int N, double w_c, double impulse_response[]) {
        int n;
        for (n = -(N - 1) / 2; n <= (N - 1) / 2; n++) {
            // The index (N-1)/2+n maps n = -(N-1)/2..(N-1)/2 onto 0..N-1, so the taps are
            // symmetric about the centre. w_c/PI*sinc(n*w_c/PI) equals sin(w_c*n)/(PI*n).
            impulse_response[(N - 1) / 2 + n] = w_c / PI * sinc(n * (w_c / PI));
        }

        // 利用Hamming（海明）窗函数加窗
        for (n = -(N - 1) / 2; n <= (N - 1) / 2; n++) {
            impulse_response[(N - 1) / 2 + n] *= (0.54 + 0.46 * Math.cos(2 * PI * n / (N - 1)));
        }
    }

    /**
     * 保存采集的实时数据
     *
     * @param x                 实时采集的脉冲数据
     * @param N                 滤波器阶数
     * @param input_buffer      初始FIFO，值设置为0
     */
    private void save_input_data(double x, int N, double input_buffer[]) {
        // Index N-1 always holds the newest sample and index 0 the oldest. The history starts as
        // zeros, so the first N-1 outputs are computed against zero history.
        for (int i = 0; i < N - 1; i++) {
            //FIFO队列序列左移
            input_buffer[i] = input_buffer[i + 1];
        }
        input_buffer[N - 1] = x;
    }

    /**
     * 对实时采集的数据进行滤波处理
     *
     * @param _impulse_response  滤波器的单位冲激响应
     * @param N                 滤波器的阶数
     * @param input_buffer      事先定义好并经过save_input_data()赋值的FIFO队列
     * @return
     */
    private double real_time_fir_filter(double _impulse_response[], int N, double input_buffer[]) {
        double y = 0;
        for (int i = 0; i < N; i++) {
            y += _impulse_response[i] * input_buffer[N - 1 - i];
        }
        return y;
    }

    /**
     * 滤波器的阶数
     */
    int N = 0;
    /**
     * 滤波器的通带截止频率
     */
    double w_p;
    /**
     * 滤波器的阻带截止频率
     */
    double w_s;
    /**
     * 滤波器的截止频率
     */
    double w_c = 0.0;
    /**
     * 滤波器的单位冲激响应
     */
    double[] impulse_response;
    /**
     * 滤波器实时采集的数据FIFO队列
     */
    double[] input_buffer;

    /**
     * The field declarations that follow run their initializers before either constructor body
     * calls init, so the values set here are not overwritten.
     */
    private void init(){
        int Fs = 44100;

        // 设置滤波器的通带截止频率
        w_p = this._lowFrequence * 2 * PI / Fs;

        // 设置滤波器的阻带截止频率
        w_s = this._highFrequence * 2 * PI / Fs;

        // 设置滤波器的截止频率
        w_c = (w_s + w_p) / 2;

        // 6.6 * PI / 过渡带宽
        N = (int) (20.73451116 / (w_s - w_p) + 0.5);
        // An odd N gives a single centre tap, so the loops in unit_impulse_response fill every
        // index. With the defaults 8000 and 10000, w_p ≈ 1.1398 and w_s ≈ 1.4248, N =
        // (int)(20.7345/0.2850 + 0.5) = 73, and w_c ≈ 1.2823, about 9000 Hz.
        if (N%2 ==0) {
            N++;
        }

        // 定义滤波器的单位冲激响应阵列和AD采样的输入信号FIFO
        impulse_response = new double[N];
        input_buffer = new double[N];

        // 设计滤波器的单位冲激响应
        unit_impulse_response(N, w_c, impulse_response);
    }

	@Override
	public double doFilter(double value) {
        // 实时信号采样进FIFO队列
        save_input_data(value, N, input_buffer);

        // FIR滤波器实时采样滤波
        double x = real_time_fir_filter(impulse_response, N, input_buffer);

        return x;
	}
}
