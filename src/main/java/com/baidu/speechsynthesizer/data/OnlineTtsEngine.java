/*
 * Receives audio segments from a NetworkTtsEngine through onAudioSegment and stores them in
 * mChunks under the absolute value of their index; a negative index marks the last segment. When
 * the aue speech parameter is not "3", each segment is first decoded on a DecodeThread, which
 * calls storeSegment when it is done. A player pulls chunks with getCurrentChunk, and message 1
 * goes to the handler when more data is wanted, so setHandler must be called before segments
 * arrive. readBlock turns a chunk index and a percentage played into a character offset.
 */
package com.baidu.speechsynthesizer.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.baidu.speechsynthesizer.AppIdConfig;
import com.baidu.speechsynthesizer.NetworkTtsEngine;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.tools.AudioUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * 在线合成引擎
 *
 */
public class OnlineTtsEngine extends DataBuffer {

    private NetworkTtsEngine networkEngine;

    private String sessionId;

    /**
     * Highest segment index seen so far; readBlock falls back to this chunk for indexes beyond it.
     */
    private int maxIndex;
    /**
     * Set before a DecodeThread starts and cleared by that thread or by reset; isFinished waits
     * while it is true.
     */
    boolean decoding;
    private DecodeThread decodeThread;

    private Handler handler;

    public OnlineTtsEngine(Context context, AppIdConfig config){
        super(context, config);
    }

    /**
     * A negative index ends the stream: -5 sets maxIndex to 5, marks the buffer finished and
     * reports 0 to the listener.
     */
    private void handleSegmentIndex(DataChunk segment) {
        if (segment.mIndex < 0) {
            maxIndex = -segment.mIndex;
            mFinished = true;
            listener.onDataReady(this, 0);
        } else if (segment.mIndex > maxIndex) {
            maxIndex = segment.mIndex;
        }
    }

    void storeSegment(DataChunk segment) {
        listener.onDataReceived(this, segment.mAudioData,
                segment.mIndex < 0);

        synchronized (mChunks) {
            // When chunks are not saved, the key is still stored with a null value so findFirstGap
            // counts the segment as received.
            mChunks.put(Math.abs(segment.mIndex), mSaveChunks ? segment : null);
        }

        if (mSaveChunks == false && mFinished == false)
            handler.sendEmptyMessage(1);
    }

    private void prepareEngine(){

        if (networkEngine == null){
            networkEngine = new NetworkTtsEngine(context, config, this, listener);
        }else{
            networkEngine.reset();
        }
    }

    @Override
    public int getChunkCount() {
        return 0;
    }

    /**
     * Returns the smallest positive index that is neither stored nor in willGetKeys. The TreeSet
     * walks the keys in ascending order, so keys {1, 2, 4} give 3.
     */
    public int findFirstGap(Set<Integer> willGetKeys){

        TreeSet<Integer> set = new TreeSet<Integer>();

        if (willGetKeys!=null)
            set.addAll(willGetKeys);

        synchronized (mChunks) {
            for (int i=0; i<mChunks.size(); i++)
                set.add(mChunks.keyAt(i));
        }

        int firstGap = 1;
        for (Iterator<Integer> iter = set.iterator(); iter.hasNext(); ){
            if (firstGap == iter.next())
                firstGap++;
            else
                break;
        }

        return firstGap;
    }

    public void setHandler(Handler mHandler) {
        this.handler = mHandler;
    }

    @SuppressLint("NewApi")
    public void onAudioSegment(DataChunk segment){

        SpeechLogger.logI("get audio data length: "+segment.mAudioData.length);

        int mLastProgress = segment.mCharOffset;
        SpeechLogger.logV("new_progress_callback: "+mLastProgress);
        listener.onDataError(this, mLastProgress);

        String aue = (String) config.getSpeechParams().get("aue");
        // Only aue "3" is passed through unchanged; any other format is decoded first.
        boolean needDecode = !aue.equals("3");

        if (!needDecode){
            handleSegmentIndex(segment);
            storeSegment(segment);
        }else{
            decoding = true;
            // The index is handled before decoding finishes, so mFinished can become true while
            // decoding is still set.
            handleSegmentIndex(segment);
            decodeThread = new DecodeThread(this, segment);
            decodeThread.start();
        }
    }

    @Override
    public void loadData(String text, boolean mIsHintLicense) {

        reset();

        prepareEngine();
        networkEngine.setText(text);
        networkEngine.startWork();
    }

    @Override
    public int readBlock(int index, int audioPlayed) {

        int lastOffset = 0;

        if (index > 0) {

            int offset = 0;
            // audioPlayed is a percentage of the chunk: with chunk 1 at offset 10, chunk 2 at
            // offset 40 and 50 played, index 2 gives 10 + 30*50/100 = 25.
            if (index > maxIndex) {
                offset = mChunks.get(maxIndex).mCharOffset;
            } else {
                DataChunk chunk = mChunks.get(index);
                int chunkBytes = chunk.mCharOffset;
                if (index > 1) {
                    DataChunk lastChunk = mChunks.get(index-1);
                    lastOffset = lastChunk.mCharOffset;
                    chunkBytes = chunk.mCharOffset - lastChunk.mCharOffset;
                }
                offset = lastOffset + (chunkBytes * audioPlayed) / 100;
            }

            return offset;
        }

        return 0;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    protected void reset() {

        if (decoding){
            // Interrupting the decoder makes it drop its output instead of storing it into the new
            // session.
            decodeThread.interrupt();
            decoding = false;
        }

        sessionId = AudioUtil.createSessionId();
        maxIndex = 0;
        super.reset();
    }

    @Override
    public void release() {
        if (networkEngine!=null)
            networkEngine.cancel();
    }

    @Override
    public boolean isFinished() {
        // Finished once the final segment has arrived, no decode is running, and every index below
        // the first gap has been read.
        return mFinished && !decoding && mCurrentIndex == findFirstGap(null)-1;
    }

    @Override
    public DataChunk getCurrentChunk() {
        synchronized (mChunks) {
            DataChunk tmpSegment;

            if (!hasNextChunk()) {
                tmpSegment = null;
            } else {
                tmpSegment = mChunks.get(mCurrentIndex + 1);
                mCurrentIndex++;
                // Once the reader catches up before the final segment, message 1 asks the handler
                // for more data.
                if (!hasNextChunk() && !mFinished) {
                    handler.sendEmptyMessage(1);
                }
            }

            return tmpSegment;
        }
    }
}
