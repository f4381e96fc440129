/*
 * Records microphone audio on a background RecvThread and decodes it into frames. Each block read
 * from AudioRecord is optionally passed through two FIR filters, and analyze hands it to the
 * PacketFrame, which may add decoded frames to dataBuffer. When dataBuffer holds bufferredSize
 * entries the listener receives it and it is cleared. The thread's loop runs only while it is
 * still the current recvThread and its AudioRecord reports recording. Failures go to the static
 * AudioInitStatus and to CCommunicationManager.onAudioInitialFinished.
 */
package com.lib.audiocommunicate;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.lib.audiocommunicate.filter.AvgFilter;
import com.lib.audiocommunicate.filter.JFIRFilter;
import com.lib.audiocommunicate.util.Buffer;

public class DataReceiver {
    private static final String TAG = DataReceiver.class.getSimpleName();
    public static final int AUDIORECORD_STATUS_GOOD = 0;        // 正常
    public static final int AUDIORECORD_STATUS_INIT_ERROR = 1;  // 初始化失败
    public static final int AUDIORECORD_STATUS_READ_ERROR = 2;  // 读出来的音频数据错误
    public static final int AUDIORECORD_STATUS_DATA_ERROR = 3;  // 0数据
    public static final int AUDIORECORD_STATUS_STOP_ERROR = 4;

    public static final int DEFAULT_RECORD_SAMPLE_RATE = 44100;
    public static final int DEFAULT_RECORD_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    public static final int DEFAULT_RECORD_AUDIOFORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int DEFAULT_AUDIOSOURCE = MediaRecorder.AudioSource.MIC;
    /**
     * Computed once at class load. The same number is the AudioRecord buffer size in bytes, the
     * count of samples asked for in each read and the dataBuffer capacity.
     */
    public static final int DEFAULT_RECORD_BUFFER_SIZE = AudioRecord.getMinBufferSize(DEFAULT_RECORD_SAMPLE_RATE, DEFAULT_RECORD_CHANNEL, DEFAULT_RECORD_AUDIOFORMAT);
    /**
     * Static, so all DataReceiver instances share one status, and it is written by the read
     * thread.
     */
    public static int AudioInitStatus = 0;

    //解析数据缓冲区
    private Buffer<short[]> dataBuffer;
    public void setDoFilter(boolean isdo) {
        doFilter = isdo;
    }

    public static int getAudioInitStatus() {
        return AudioInitStatus;
    }

    public static void setAudioInitStatus(int AudioInitStatus) {
        DataReceiver.AudioInitStatus = AudioInitStatus;
    }

    public boolean doFilter() {
        return doFilter;
    }

    private boolean doFilter = false;
    public void setPacketFrame(PacketFrame mPacketFrame) {
        this.mPacketFrame = mPacketFrame;
    }
    public PacketFrame getPacketFrame() {
        return this.mPacketFrame;
    }
    private PacketFrame mPacketFrame;

    public void setOnReceiveDataListener(DataReceiver.OnReceiveDataListener mOnReceiveDataListener) {
        this.mOnReceiveDataListener = mOnReceiveDataListener;
    }
    public DataReceiver.OnReceiveDataListener getOnReceiveDataListener() {
        return mOnReceiveDataListener;
    }
    private DataReceiver.OnReceiveDataListener mOnReceiveDataListener;
    public interface OnReceiveDataListener {
        /**
         * Called on the read thread with dataBuffer itself. analyze clears it as soon as this call
         * returns, so entries must be copied here to be kept.
         */
        void OnReceiveData(Buffer<short[]> pc_data);
    }
    private boolean isRecording;
    public boolean isRecording() {
        return this.isRecording;
    }
    private RecvThread recvThread;
    private int bufferredSize = 5;

    private int mRecordSampleRate = DEFAULT_RECORD_SAMPLE_RATE;
    private int mRecordChannel = DEFAULT_RECORD_CHANNEL;
    private int mRecordAudioFromat = DEFAULT_RECORD_AUDIOFORMAT;
    protected int mAudioSource = DEFAULT_AUDIOSOURCE;
    private int mRecordBufferSize = DEFAULT_RECORD_BUFFER_SIZE;

    private boolean isAudioThreadNeedRefresh=false;//监听到audioRecord已经被释放，但是收发没有主动停止的情况为true；
    private AvgFilter avgFilter;
    private JFIRFilter jFIRFilter;
    private JFIRFilter jFIRFilterHigh;

    public DataReceiver() {
        dataBuffer = new Buffer(mRecordBufferSize);
        avgFilter = new AvgFilter(4);

        // In the read loop each sample becomes the output of jFIRFilterHigh minus the output of
        // this filter, with both fed the same raw sample.
        jFIRFilter = new JFIRFilter(2000, 2500);
        jFIRFilterHigh = new JFIRFilter(12000, 12500);
    }

    public void startRecording() {
        // A new thread is made only when none exists or when the last one failed to start its
        // AudioRecord; otherwise the running thread is kept.
        if (recvThread == null) {
            recvThread = new RecvThread();
            recvThread.start();
        } else if (isAudioThreadNeedRefresh) {
            isAudioThreadNeedRefresh = false;
            recvThread = new RecvThread();
            recvThread.start();
        }

        isRecording = true;
    }

    /**
     * cancel stops and releases the AudioRecord, and the read loop then ends on its state check.
     * recvThread is cleared, so a later startRecording creates a new thread.
     */
    public void stopRecording() {
        if (recvThread != null)
            recvThread.cancel();
        // Clearing the field fails the loop's this == recvThread check. That ends the thread even
        // when cancel found the recorder not recording and did nothing.
        recvThread = null;
        isRecording = false;
    }

    /**
     * Its AudioRecord is built on the caller's thread, from the receiver's settings at the time of
     * construction.
     */
    private class RecvThread extends Thread {
        private AudioRecord mAudioRecord;

        public RecvThread() {
            this.mAudioRecord = new AudioRecord(mAudioSource, mRecordSampleRate,
                                                mRecordChannel, mRecordAudioFromat, mRecordBufferSize);
        }

        @Override
        public void run() {
            // Thread.run does nothing here, because this thread was created without a Runnable.
            super.run();
            Log.i(TAG, " Data Receiver RecvThread start");
            // 设置Android的线程优先级为最高
            DataReceiver.AudioInitStatus = DataReceiver.AUDIORECORD_STATUS_GOOD;
            android.os.Process
                .setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            short[] buffer = new short[mRecordBufferSize];
            try {
                // Throws IllegalStateException if the AudioRecord did not initialize. The catch
                // flags the thread for replacement, and the loop below then never runs because the
                // recorder is not recording.
                mAudioRecord.startRecording();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
                isAudioThreadNeedRefresh = true;
                Log.d(TAG, "daitm---mAudioRecord init fail--" + e.toString());
                CCommunicationManager.getInstance().onAudioInitialFinished(AUDIORECORD_STATUS_INIT_ERROR);
                DataReceiver.AudioInitStatus = DataReceiver.AUDIORECORD_STATUS_INIT_ERROR;
            }

            // Also ends when cancel stops and nulls the recorder from another thread, or on a
            // break below.
            while ((this == recvThread) && (mAudioRecord != null) && (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {

                // 循环读取音频数据到buffer
                int ret = 0;
                try {
                    ret = mAudioRecord.read(buffer, 0, mRecordBufferSize);
                    // Either way the manager gets INIT_ERROR and the loop ends.
                    if (ret == 0) {
                        // 数据错误或者没有数据时读出来都是0，现在两者分不开
                        CCommunicationManager.getInstance().onAudioInitialFinished(AUDIORECORD_STATUS_INIT_ERROR);
                        break;
                    }
                    DataReceiver.AudioInitStatus = DataReceiver.AUDIORECORD_STATUS_GOOD;
                }
                catch (Exception e) {
                    // Any exception stores READ_ERROR here but reports INIT_ERROR to the manager.
                    Log.i(TAG, "red ret exception: " + e);
                    DataReceiver.AudioInitStatus = DataReceiver.AUDIORECORD_STATUS_READ_ERROR;
                    CCommunicationManager.getInstance().onAudioInitialFinished(AUDIORECORD_STATUS_INIT_ERROR);
                    break;
                }

                // Negative codes skip analysis. Only ERROR_BAD_VALUE also clears isRecording, and
                // reading goes on in both cases.
                if (ret >= 0) {
                    if (doFilter) {
                        for (int i = 0; i < ret; i++) {
                            Log.i(TAG, "buffer[" + i + "]=  " + buffer[i]);
                            buffer[i] = (short) (jFIRFilterHigh.doFilter(buffer[i]) - jFIRFilter.doFilter(buffer[i]));
                        }
                    }
                    // The listener callback therefore runs on this thread and holds up the next
                    // read until it returns.
                    analyze(buffer, 0, ret);
                }
                else if (ret == AudioRecord.ERROR_BAD_VALUE) {
                    isRecording = false;
                }
            }
            // Releases the recorder when the loop ended by a break, or by a change of recvThread,
            // while still recording.
            if ((mAudioRecord != null) && (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
                try {
                    mAudioRecord.stop();
                    mAudioRecord.release();
                    mAudioRecord = null;
                }
                catch (IllegalStateException e) {
                    e.printStackTrace();
                    Log.d("datareceive", "daitm---mAudioRecord init fail--2");
                    DataReceiver.AudioInitStatus = DataReceiver.AUDIORECORD_STATUS_INIT_ERROR;
                }
            }
            super.run();
        }

        /**
         * Runs on the thread that called stopRecording and acts only on a recorder that is still
         * recording.
         */
        public void cancel() {
            if ((mAudioRecord != null) && (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
                try {
                    mAudioRecord.stop();
                    mAudioRecord.release();
                    mAudioRecord = null;
                }
                catch (IllegalStateException e) {
                    e.printStackTrace();
                    Log.d("datareceive", "daitm---mAudioRecord init fail--3");
                    DataReceiver.AudioInitStatus = DataReceiver.AUDIORECORD_STATUS_INIT_ERROR;
                }
            }
        }
    }

    /**
     * 获取通信帧, 如果不满就等，直到满了通知ui
     */

    private synchronized void analyze(short[] buffer, int offset, int length) {
        // With bufferredSize 5, frames collect over many blocks. The listener is called on the
        // block that brings the count to 5 or more.
        if (mPacketFrame != null) {
            // 将buffer里面的内容装进PacktFrame里
            mPacketFrame.packet(buffer, offset, length, dataBuffer);

            if (dataBuffer.size() >= bufferredSize) {
                if (mOnReceiveDataListener != null) {
                    mOnReceiveDataListener.OnReceiveData(dataBuffer);
                }
                dataBuffer.clear();
            }
        }
    }
}
