/*
 * Decodes a bit stream from audio samples and packs it into bytes. packet reduces each sample to a
 * sign of +1 or -1 and tracks the lengths of positive and negative runs to find where a frame
 * starts and ends. While a frame is open, it counts points per bit and decides each bit at the
 * seventh point. A finished frame goes to handleFrame, which packs its bits eight at a time into
 * shorts and adds them to pc_data. Run counts, the bit buffer and the point count are fields, so a
 * frame can span several packet calls.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.util.Buffer;

public class DifferencePacketFrame extends PacketFrame {
    private static final String TAG = DifferencePacketFrame.class.getCanonicalName();

    static {
        // debug is assigned in a static initializer, so it is a static field inherited from
        // PacketFrame, and this assignment takes effect once this class loads.
        debug = false;
    }

    private final int HEIGHT = 0;
    private int countPoints = 0;

    //表示起始位
    private boolean isStarted = false;
    private int count_high = 0;
    private int count_low = 0;

    private Buffer<Byte> frame = new Buffer<Byte>(1000);
    private double second = 0;
    private double lastValue = 0;

    @Override
    public void packet(short[] buffer, int offset, int length, Buffer<short[]> pc_data) {
        // data is indexed like buffer, so it has offset + length slots and the first offset slots
        // stay unused.
        short[] data = new short[offset + length];
        for (int i = offset; i < offset + length; i++) {
            // 本点是否已按过零点判为数据位1
            int found = 0;
            data[i] = differentiate(i, buffer);
            if (isStarted) {
                countPoints++;
            }

            if (data[i] < 0) {
                count_low++;
                // Once a negative run reaches two points, a positive run of 2 to 7 points before
                // it opens a frame with countPoints set to 2. A positive run longer than 11 hands
                // on and closes an open frame, and a run of 8 to 11 does neither. In every case
                // count_high restarts, and the positive branch below applies the same rules with
                // the signs swapped.
                if (count_low >= 2) {
                    if (count_high >= 2 && count_high <= 7) {
                        if (!isStarted) {
                            isStarted = true;
                            countPoints = count_low;
                        }
                    }
                    else if (count_high > 11) {
                        if (isStarted && frame.size() > 0) {
                            handleFrame(frame, 0, frame.size(), pc_data);
                            frame.clear();
                         }
                        isStarted = false;
                        countPoints = 0;
                    }
                    count_high = 0;
                }
            }
            else if (data[i] > 0) {
                count_high++;
                if (count_high >= 2) {
                    if (count_low >= 2 && count_low <= 7) {
                        if (!isStarted) {
                            isStarted = true;
                            countPoints = count_high;
                        }
                    }
                    else if (count_low > 11) {
                        if (isStarted && frame.size() > 0) {
                            handleFrame(frame, 0, frame.size(), pc_data);
                            frame.clear();
                        }
                        isStarted = false;
                        countPoints = 0;
                    }
                    count_low = 0;
                }
            }

            if (isStarted) {
                if (countPoints == 2) {
                    second = data[i];
                }
                else if (countPoints == 7) {
                    // 如果相邻两个点一样说明上升或下降，差分为0
                    if (Math.abs(data[i]+second) == 2) {
                        // Raw samples are multiplied as ints, so even (-32768) * (-32768) =
                        // 1073741824 fits. A positive product means there is no zero crossing
                        // right after this point, which gives a 0 bit.
                        if ((i < buffer.length - 1) && (buffer[i] * buffer[i+1] > 0)) {
                            frame.add((byte) 0);
                        } else {
                            // 找到第一个>0的点，看后面有没有过零点，看是不是脉宽为偶数
                            int val = -1;
                            // val starts at -1, so a val of 1 or 2 means two or three of up to six
                            // following raw samples have the opposite sign of this point, which
                            // decides a 1 bit.
                            for (int j = i+1; (j <= i+6) && (j < buffer.length); j++) {
                                if (buffer[j] * data[i] < 0) {
                                    val++;
                                }
                            }

                            if (val > 0 && val <= 2) {
                                frame.add((byte) 1);
                                found = 1;
                            } else {
                                frame.add((byte) 0);
                            }
                        }
                    } else {
                        frame.add((byte) 1);
                    }
                }
            }

            // 数据位乱了，需要找信号匹配，start→stop包的标准，等8位匹配好在变回正常状态
            if (countPoints > 7) {
                // 在信号包结束时，差分为0，那么可能是信号包乱了，帧乱了，clear所有状态，重新找帧
                if ((data[i]+lastValue == 0) && (found == 0)) {
                    // Past the seventh point, a sign change that was not already used as a 1 bit
                    // restarts the point count.
                    countPoints = 1;
                }
            }

            // 信号包太长，帧超过长度，重新找帧
            if (countPoints > 11) {
                countPoints = 1;
            }

            lastValue = data[i];
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < frame.size(); i++) {
            sb.append(frame.get(i));
        }
    }

    /**
     * Bits are packed least significant first, so the bits 1,0,1,1,0,0,0,0 give 1+4+8 = 0x0D. Any
     * trailing bits beyond a multiple of eight are dropped.
     */
    @Override
    protected synchronized void handleFrame(Buffer<Byte> data, int offset, int length, Buffer<short[]> pc_data) {
        if(!validateFrame(data, offset, length)) {
            return;
        }
        short[] data_compose = new short[length / 8];
        for (int index = 0; index < length / 8; index++) {
            int bp = 0;
            for (int i = index * 8; i < Math.min((index + 1) * 8, length); i++) {
                if (data.get(i) == 1) {
                    data_compose[index] = (short) (data_compose[index] | 1 << (bp++));
                }
                else {
                    bp++;
                }
            }
        }

        if (debug) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data_compose.length; i++) {
                sb.append(" 0x" + Integer.toHexString(data_compose[i]));
            }
            Log.d(TAG, sb.toString());
        }

        pc_data.add(data_compose);
    }

    /**
     * 差分运算, 获得差分后的数据点
     * @param pos 开始差分的位置
     * @param data 初始数据
     * @return 返回差分的值
     */
    private short differentiate(int pos, short[] data) {
        // Returns a sign, not a difference. When both neighbours share a sign, that sign wins;
        // otherwise the point's own sign is used, and 0 counts as negative. So neighbours 5 and 7
        // around -3 give 1, and index 0 and the array's last index use only their own sign.
        short ret = -1;
        if (pos == 0 || pos == data.length - 1) {
            ret = (short) ((data[pos] > 0) ? 1 : -1);
            return ret;
        }

        if (data[pos - 1] > 0 && data[pos + 1] > 0)
            ret = 1;
        else if (data[pos - 1] < 0 && data[pos + 1] < 0)
            ret = -1;
        else
            ret = (short) ((data[pos] > 0) ? 1 : -1);
        return ret;
    }
}
