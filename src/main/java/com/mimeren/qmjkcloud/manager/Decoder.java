/*
 * Parses byte packets from a left or right device, turns each frame's four-byte reading into three
 * interpolated points, and feeds them to a background thread that pairs left and right values.
 * decodeByJingCi finds a 0xFF start and reads the length byte. It collects a frame that begins
 * with 'D' 'S' and must end with 'D' 'E', then passes its value through transfer120Hz to
 * appendPoints. The point queues and the thread are static, so every Decoder instance shares them;
 * a caller sets the side with isLeft, calls start, feeds packets, then calls stop.
 */
package com.mimeren.qmjkcloud.manager;

import com.google.common.primitives.Bytes;
import com.lib.audiocommunicate.CCommunicationManager;
import com.mimeren.qmjkcloud.config.QLog;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Decoder{
    public static int decoderrorJingCi=0;
    /**
     * Counts frames thrown away because their last two bytes were not 'D' 'E'.
     */
    public static int catcherrorJingCi=0;
    private static final int HZ=120;
    private CCommunicationManager mCCommunicationManager;
    private static final int LENGTH_FRAMEHEADER=8;
    /**
     * Floors 8.333… to 8, the milliseconds DecodeThread sleeps between polls.
     */
    private static final long REFRESH_INTERVAL= new BigDecimal(8.333333333333334).setScale(0,BigDecimal.ROUND_DOWN).longValue();
    private int indexJingCi=0;
    /**
     * Holds the current packet from its first 0xFF byte on; it is cleared at the start of each
     * decodeByJingCi call.
     */
    private List<Byte> mJingCiDataQueue=new LinkedList<>();
    /**
     * Holds the frame being assembled and is not cleared per call, so a frame split across packets
     * keeps growing into the next one.
     */
    private List<Byte> mJingCiData=new LinkedList<>();
    /**
     * Stays true once a 0xFF has been seen, so later packets are copied from their first byte
     * until a bad frame resets it.
     */
    private boolean isJingCiDataQueueHeader=false;
    private boolean isJingCiDataHeader=false;
    private static DecodeThread mThread;
    private boolean isLeft=false;
    /**
     * The left side fills firstQueue and the right side fills secondQueue; DecodeThread takes one
     * value from each per loop.
     */
    private static Queue<Double> firstQueue=new LinkedList<Double>();
    private static Queue<Double> secondQueue=new LinkedList<Double>();
    /**
     * Previous frame value used by transfer120Hz; 0 until the first frame arrives.
     */
    private float oldVal=0;
    public Decoder(){
        mCCommunicationManager=CCommunicationManager.getInstance();
    }
    public void isLeft(boolean isLeft){
        this.isLeft=isLeft;
    }
    public void start(){
        // Only one thread exists across all instances, so a second start logs and keeps the
        // running thread.
        if (mThread==null){
            mThread=new DecodeThread();
            mThread.setPriority(10);
            mThread.start();
            QLog.log(TagString()+"已创建解析线程");
        }else{
            QLog.log(TagString()+"未创建解析线程");
        }
        QLog.log("REFRESH_INTERVAL："+REFRESH_INTERVAL);
    }
    public void stop(){
        if (mThread!=null){
            mThread.stopThread();
        }
        firstQueue.clear();
        secondQueue.clear();
        // Clearing mThread lets a later start create a new thread; the old one leaves its loop
        // after its current sleep.
        mThread=null;
    }
    public void decodeByJingCi(byte[] bleData){
        synchronized (mJingCiDataQueue) {
            mJingCiDataQueue.clear();
            int data;
            StringBuffer adbStr=new StringBuffer();
            Bytes.asList(bleData);
            for (int i = 0,len=bleData.length; i < len; i++) {
                adbStr.append(String.format("0x%02X ",bleData[i]));
                if (!isJingCiDataQueueHeader){
                    if ((bleData[i] & 0xff) == 255) {
                        isJingCiDataQueueHeader = true;
                    }
                }
                if (isJingCiDataQueueHeader) {
                    mJingCiDataQueue.add(bleData[i]);
                }
            }
            if (mJingCiDataQueue.size() >= 4) {
                data = mJingCiDataQueue.get(3) & 0xff;
                // Byte 3 is a length, and decoding waits for data+8 bytes: data 0x21 (33) needs 41
                // bytes and selects a 16-byte frame, while any other value selects 28 bytes.
                if (mJingCiDataQueue.size() >= (data+8)) {
                    int data1=data==0x21?16:28;
                    int queueSize=mJingCiDataQueue.size();
                    int error=0;
                    for (int i = 0; i < queueSize; i++) {
                        if (!isJingCiDataHeader) {
                            // A new 'D' 'S' start is only searched for when no partial frame is
                            // held.
                            if ((mJingCiDataQueue.get(i) & 0xff) == 68 && i + 1 < queueSize && (mJingCiDataQueue.get(i + 1) & 0xff) == 83 && mJingCiData.size() == 0) {
                                isJingCiDataHeader = true;
                            }
                        }
                        if (isJingCiDataHeader && mJingCiData.size() <= data1) {
                            mJingCiData.add(mJingCiDataQueue.get(i));
                        }
                        if (mJingCiData.size() == data1) {
                            StringBuffer adb1=new StringBuffer();
                            int jingciDataSize=mJingCiData.size();
                            for (int n = 0; n < jingciDataSize; n++) {
                                adb1.append(String.format("0x%02X ",mJingCiData.get(n)));
                            }
                            // error counts full frames reached in this packet; after three, later
                            // full frames are skipped without decoding.
                            if (error>2){
                                continue;
                            }else{
                                error++;
                            }
                            int size = mJingCiData.size();
                            if ((mJingCiData.get(size - 2) & 0xff) == 68 && (mJingCiData.get(size - 1) & 0xff) == 69) {
                                // The frame's value goes through transfer120Hz, which yields three
                                // points per frame.
                                float[] listHz =transfer120Hz(byte2intByJingCi(Bytes.toArray(mJingCiData),size)) ;
                                for (float val : listHz) {
                                    // The other side gets -1.0, which appendPoints ignores.
                                    if (isLeft) {
                                        appendPoints(val, -1.0);
                                    } else {
                                        appendPoints(-1.0, val);
                                    }

                                }
                                mJingCiData.clear();
                                isJingCiDataHeader=false;
                            } else {
                                int size1=mJingCiData.size();
                                for (int i1 = 0; i1 < size1; i1++) {
                                    adb1.append(String.format("0x%02X ",mJingCiData.get(i1)));
                                }
                                QLog.log(TagString()+"isJingCiDataQueueHeader："+adb1.toString());
                                catcherrorJingCi++;
                                mJingCiData.clear();
                                // On a bad tail all state resets, so the next packet must again
                                // contain 0xFF; break discards the rest of this packet.
                                mJingCiDataQueue.clear();
                                isJingCiDataHeader=false;
                                isJingCiDataQueueHeader=false;
                                break;
                            }
                        }
                    }
                }
                indexJingCi++;
            }
        }
    }
    /**
     * Reads four bytes big-endian at offset 22 for a 28-byte frame or offset 6 for a 16-byte
     * frame, so 00 00 01 2C gives 300; other lengths give 0.
     */
    private synchronized float byte2intByJingCi(byte[] cmd,int size){
        int r=0;
        int g=0;
        int b=0;
        int a=0;
        switch (cmd.length){
            case 28:
                r=cmd[22]&0xff;
                g=cmd[23]&0xff;
                b=cmd[24]&0xff;
                a=cmd[25]&0xff;
                break;
            case 16:
                r=cmd[6]&0xff;
                g=cmd[7]&0xff;
                b=cmd[8]&0xff;
                a=cmd[9]&0xff;
                break;
            default:
                break;
        }
        int result=r<<24|g<<16|b<<8|a;
        return result;
    }
    private String TagString(){
        return isLeft?"左设备-":"右设备-";
    }
    class DecodeThread extends Thread{
        private boolean destroyed=false;
        private void stopThread(){
            destroyed=true;
        }
        @Override
        public void run() {
            super.run();
            QLog.log("dev--解析线程开始");
            while (!destroyed){
                Double f1 = 0.0;
                Double f2 = 0.0;
                // A missing value leaves 0.0, which the positive check below rejects.
                synchronized (firstQueue){
                    if (!firstQueue.isEmpty()){
                        f1=firstQueue.poll();
                    }
                }
                synchronized (secondQueue){
                    if (!secondQueue.isEmpty()){
                        f2=secondQueue.poll();
                    }
                }
                // Both sides must supply a positive value; one polled while the other queue was
                // empty is dropped.
                if (f1>0&&f2>0){
                    mCCommunicationManager.exeTestByBLE(f1,f2);
                }
                try {
                    Thread.sleep(REFRESH_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            QLog.log("dev--解析线程停止");
        }
    };
    private  void appendPoints(double f1,double f2){
        synchronized (firstQueue) {
            // Only positive values are queued, so the -1.0 side marker and zeros from
            // transfer120Hz never reach the thread.
            if (f1>0){
                firstQueue.add(f1);
            }
        }
        synchronized (secondQueue) {
            if (f2>0){
                secondQueue.add(f2);
            }
        }
    }
    /**
     * With oldVal 300 and val 330 the step is 10, giving 300, 310, 320, so each value is emitted
     * as the first point of the next frame. If either value is not positive all three stay 0;
     * oldVal is updated either way.
     */
    private synchronized float[] transfer120Hz(float val){
        float[] listHz=new float[3];
        if (oldVal>0&&val>0){
            float newHz=(val-oldVal)/3;
            listHz[0]=oldVal;
            listHz[1]=oldVal+newHz;
            listHz[2]=oldVal+2*newHz;
        }
        oldVal=val;
        return listHz;
    }
}
