/*
 * Builds and parses the byte frames exchanged with a device. A frame is 0x7D, a command byte, a
 * length byte, the payload, an XOR checksum and 0x7E; inside a frame, 0x7D, 0x7E and 0x7F are
 * escaped as 0x7F followed by 0x00, 0x01 or 0x02. get() assembles and escapes an outgoing frame
 * and reads the result from the shared dataList that translateData() fills. decode() unescapes
 * incoming bytes, splits them into checksum-verified frames, and turns each known response into a
 * text message, stores a parsed S/N code, or passes two measurement values to the communication
 * manager. Callers share one instance through getInstance(), and init() must run before decode()
 * meets a two-value monitoring frame, because that path calls the manager set by init().
 */
package com.mimeren.qmjkcloud.manager;

import android.util.Log;

import com.google.common.primitives.Bytes;
import com.lib.audiocommunicate.CCommunicationManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class USBDecodeUtil {

    /**
     * Each response code is its request code plus one, except 0x33, which has no response, and
     * 0x43, which is an extra error reply next to 0x42.
     */
    public static final byte COMMAND_FIRMWARE_OTAUPDATE_REQUEST    = 0x01; // 固件升级请求
    public static final byte COMMAND_FIRMWARE_OTAUPDATE_RESPONSE   = 0x02; // 固件升级应答
    public static final byte COMMAND_FIRMWARE_DEVICEINFO_REQUEST   = 0x03; // 获取设备详情请求
    public static final byte COMMAND_FIRMWARE_DEVICEINFO_RESPONSE  = 0x04; // 获取设备详情应答

    public static final byte COMMAND_GET_SNCODE_REQUEST            = 0x11; // 设备码获取请求
    public static final byte COMMAND_GET_SNCODE_RESPONSE           = 0x12; // 设备码获取应答
    public static final byte COMMAND_WRITE_SNCODE_REQUEST          = 0x13; // 设备码写入请求
    public static final byte COMMAND_WRITE_SNCODE_RESPONSE         = 0x14; // 设备码写入应答

    public static final byte COMMAND_LIGHTLEVEL_REQUEST            = 0x15; // 发光强度设置请求
    public static final byte COMMAND_LIGHTLEVEL_RESPONSE           = 0x16; // 发光强度设置应答

    public static final byte COMMAND_DEVICE_SERIALNO_REQUEST       = 0x17; // 获取设备状态与信息请求
    public static final byte COMMAND_DEVICE_SERIALNO_RESPONSE      = 0x18; // 获取设备状态与信息应答

    public static final byte COMMAND_DEVICE_DISCONNECT_REQUEST     = 0x21; // 主机断开设备请求
    public static final byte COMMAND_DEVICE_DISCONNECT_RESPONSE    = 0x22; // 主机断开设备应答

    public static final byte COMMAND_DEVICE_REBOOT_REQUEST         = 0x23; // 设备重启请求
    public static final byte COMMAND_DEVICE_REBOOT_RESPONSE        = 0x24; // 设备重启应答


    public static final byte COMMAND_GET_DATA_REQUEST              = 0x31; // 监测数据请求
    public static final byte COMMAND_GET_DATA_RESPONSE             = 0x32; // 监测数据应答
    public static final byte COMMAND_STOP_DATA_REQUEST             = 0x33; // 结束监测数据请求
    public static final byte COMMAND_GET_BATTARY_REQUEST           = 0x41; // 电池电量请求
    public static final byte COMMAND_GET_BATTARY_RESPONSE          = 0x42; // 电池电量应答
    public static final byte COMMAND_GET_BATTARY_ERROR_RESPONSE    = 0x43; // 电池错误应答

    /**
     * Set only by init() and null until then; decode() calls exeTestByBLE on it for two-value
     * monitoring frames.
     */
    private CCommunicationManager mCCommunicationManager;
    /**
     * Holds the escaped output of translateData(). Each call clears and refills it, and get()
     * reads it right afterwards, so its contents belong only to the most recent get().
     */
    private List<Byte> dataList = new ArrayList<>();//暂存转译后的数据
    private static USBDecodeUtil instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the S/N
     * code and dataList are shared by every caller.
     */
    public static USBDecodeUtil getInstance() {
        if (instance == null) {
            instance = new USBDecodeUtil();
        }
        return instance;
    }

    public void init(){
        mCCommunicationManager = CCommunicationManager.getInstance();
    }

    /**
     * Filled by decode() from a successful S/N response and empty until then. It is reset to empty
     * if that response's code field isn't 13 bytes long. While it is non-empty, byteToInt()
     * returns 0.
     */
    private String snCode = "";
    private String hardwareVer = "";
    /**
     * Read by decode() as the second string that must be empty for byteToInt() to produce a value.
     */
    private String firmwareVer = "";

    public String getDeviceId(){
        return this.snCode;
    }

    public String getHardwareVer(){
        return this.hardwareVer;
    }

    public String getFirmwareVer(){
        return this.firmwareVer;
    }



    /**
     * 解码传入的数据，返回解码出来的协议信息
     * @param packet
     * @return  协议信息
     */
    public String decode(byte[] packet) {
        // Unescapes the whole input first. convertTranslateData drops the first and last input
        // bytes and puts 0x7D and 0x7E back, so the scan below sees one outer delimiter pair
        // around the frames. Returns the messages of the recognized frames in arrival order, each
        // ending in a newline, or an empty string when nothing matched.
        byte[] converted = convertTranslateData(packet);
        StringBuffer sb = new StringBuffer();
        for(byte b : converted){
            sb.append(String.format("0x%02X ",b));
        }

        // Keyed by the number of frames accepted before each one, in insertion order, so the
        // second loop handles frames in the order they were found.
        Map<Integer,List<Byte>> map = new LinkedHashMap<Integer, List<Byte>>();

        //先得到要解析的部分
        byte[] subData = null;
        // subData collects the open frame from its command byte to its checksum, and len is its
        // length byte. begin counts bytes skipped before a 0x7D while no frame is open, m counts
        // accepted frames, and addLenTemp sums the length bytes of all closed frames.
        int subDataLen = 0;
        int len = 0;
        int begin = 0;
        int m = 0;
        boolean start = false;
        int addLenTemp = 0;
        for(int index = 0; index < converted.length; index++){
            byte item = converted[index];
            if(!start){
                if(item != 0x7d){
                    begin++;
                    continue;
                }
                start = true;
            }
            // likeHead predicts where a frame opening here should have its 0x7E: the length byte
            // plus one past the frame start. The start is taken as begin plus the earlier lengths
            // plus two delimiters per accepted frame. Example: a first frame at index 0 with
            // length 6 ends at 7; a second with length 5 gives 5 + 1 + (6 + 1*2) = 14.
            if(index + 2 < converted.length){
                //按长度字节推算帧尾位置
                int likeHead = converted[index+2] + 1 + (addLenTemp==0?0:addLenTemp+m*2) + begin;
                // A frame opens only when this byte is 0x7D, no frame is open and the predicted
                // spot holds 0x7E. A length byte above 0x7F reads as negative here, so such a
                // frame never opens. The buffer size counts command, length, payload and checksum,
                // not the delimiters.
                if(subData==null && likeHead >= 0 && likeHead < converted.length && item == 0x7d && converted[likeHead]== 0x7e){
                    len = converted[index+2];
                    subData = new byte[len];
                    subDataLen = 0;
                }
            }

            // The opening 0x7D is never copied: the first stored byte must differ from 0x7D, and
            // later bytes are stored until len of them are held.
            if(subData!=null &&( (item!=0x7d  && subDataLen==0) || (item!=0x7e && subDataLen==len) || (subDataLen>0&&subDataLen<len))){
                subData[subDataLen]=item;
                subDataLen++;
            }
            // The frame closes on the 0x7E that arrives once exactly len bytes are stored.
            if(subData!=null && item==0x7e && subDataLen==len){
                //校验和为命令、长度和数据的异或
                byte check = 0;
                // Example: stored bytes 0x42 0x06 0x50 0x10 0x20 need the checksum 0x24. A frame
                // that fails the check is dropped from the map.
                for(int k = 0; k < subData.length - 1; k++){
                    check ^= subData[k];
                }
                if(check == subData[subData.length - 1]){
                    map.put(m,Bytes.asList(subData));
                    m++;
                }
                // Every closed frame's length is added here, even when its checksum failed, while
                // m counts only accepted frames. Resetting start lets the next 0x7D open a frame.
                addLenTemp += len;
                start = false;
                subData = null;
            }

        }
        StringBuffer str = new StringBuffer();
        if(map.size() == 0){
            Log.e("","map.size()==0");
        }
        for(Map.Entry<Integer,List<Byte>>entry : map.entrySet()){
            List<Byte> values = entry.getValue();
            byte[] data = Bytes.toArray(values);
            // data[0] is the command and data[1] the length byte. data[2] is the first payload
            // byte, which most responses use as a status code.
            int current_species_command = data[0];
            switch (current_species_command){
                case COMMAND_FIRMWARE_OTAUPDATE_RESPONSE://固件升级应答
                    // Only status 0x00 and 0x01 produce a message; other values add nothing.
                    switch (data[2]){
                        case 0x00:
                            Log.e("", "固件升级成功\n");
                            str.append("固件升级成功\n");
                            break;
                        case 0x01:
                            Log.e("", "固件升级电量过低\n");
                            str.append("固件升级电量过低\n");
                            break;
                    }
                    break;
                case COMMAND_FIRMWARE_DEVICEINFO_RESPONSE://获取设备详情应答
                    // Drops command, length and checksum, and decodes the remaining payload bytes
                    // as text in the platform default charset.
                    String ms = new String(Bytes.toArray(filterUnnecessaryCommandByte(data)));
                    Log.e("", ms);
                    str.append(ms+"\n");
                    break;
                case COMMAND_GET_SNCODE_RESPONSE://设备码获取应答
                    switch (data[2]){
                        case 0x01:
                            Log.e("", "S/N码为空");
                            str.append("S/N码为空\n");
                            break;
                        case 0x02:
                            Log.e("", "S/N码读取失败");
                            str.append("S/N码读取失败\n");
                            break;
                        default:
                            Log.e("", "S/N码读取成功");
                            //去掉命令、长度、状态和末尾三个字节后按位置拼出设备码
                            String[] hex = new String[data.length - 5];
                            // Copies data[2] up to the fourth-to-last byte as two-digit hex text,
                            // so hex has data.length - 5 entries. An 18-byte frame gives the 13
                            // entries the layout below needs. This branch stores the code but adds
                            // no message to the result.
                            for (int i1 = 0; i1 < data.length; i1++) {
                                if (i1 > 1 && i1 < data.length - 3) {
                                    hex[i1 - 2] = String.format("%02X", data[i1]);
                                }
                            }
                            String code = "";
                            // Entries 2 and 3 are hex text read back as decimal, so byte 0x12
                            // becomes "12". Entries 8 to 12 stay as hex, and the rest become the
                            // character for their byte through toStringHex. Spaces follow entries
                            // 3, 5, 7, 8, 9 and 10. Any other length leaves code empty.
                            if(hex.length == 13){
                                for(int index = 0; index < hex.length; index++){
                                    if((index == 2) || (index == 3)){
                                        code += Integer.parseInt(hex[index]);
                                    }else if((index >= 8) && (index <= 12)){
                                        code += hex[index];
                                    }else{
                                        code += toStringHex(hex[index]);
                                    }

                                    if((index == 3) || (index == 5) || (index == 7) ||
                                            (index == 8) || (index == 9) || (index == 10)){
                                        code += " ";
                                    }
                                }
                            }
                            Log.e("", code);
                            this.snCode=code;
                            break;
                    }
                    break;
                case COMMAND_WRITE_SNCODE_RESPONSE://设备码写入应答
                    switch (data[2]){
                        case 0x01:
                            Log.e("", "S/N码不符合规范");
                            str.append("S/N码不符合规范\n");
                            break;
                        case 0x02:
                            Log.e("", "S/N码写入失败，已存在S/N码");
                            str.append("S/N码写入失败，已存在S/N码\n");
                            break;
                        default:
                            Log.e("", "S/N码写入成功");
                            str.append("S/N码写入成功\n");
                            break;
                    }
                    break;
                case COMMAND_LIGHTLEVEL_RESPONSE://发光强度设置应答
                    // For this response and the next three, status 0x01 means failure and any
                    // other value means success.
                    if(data[2] != 0x01){
                        Log.e("", "设置发光强度成功");
                        str.append("设置发光强度成功\n");
                    }else{
                        Log.e("", "设置发光强度失败");
                        str.append("设置发光强度失败\n");
                    }
                    break;
                case COMMAND_DEVICE_SERIALNO_RESPONSE://获取设备状态与信息应答
                    if(data[2] != 0x01){
                        Log.e("", "设备码写入成功");
                        str.append("设备码写入成功\n");
                    }else{
                        Log.e("", "设备码写入失败");
                        str.append("设备码写入失败\n");
                    }
                    break;
                case COMMAND_DEVICE_DISCONNECT_RESPONSE://主机断开设备应答
                    if(data[2] != 0x01){
                        Log.e("", "断开设备成功");
                        str.append("断开设备成功\n");
                    }else{
                        Log.e("", "断开设备失败");
                        str.append("断开设备失败\n");
                    }
                    break;
                case COMMAND_DEVICE_REBOOT_RESPONSE://设备重启应答
                    if(data[2] != 0x01){
                        Log.e("", "重启设备成功");
                        str.append("重启设备成功\n");
                    }else{
                        Log.e("", "重启设备失败");
                        str.append("重启设备失败\n");
                    }
                    break;
                case COMMAND_GET_BATTARY_RESPONSE://电池电量应答
                    // Reported as three separate unsigned values, each from 0 to 255.
                    int a = data[2]&0xff;
                    int b = data[3]&0xff;
                    int c = data[4]&0xff;
                    Log.e("", "设备电量 "+a+" "+b+" "+c);
                    str.append("设备电量 "+a+" "+b+" "+c+"\n");
                    break;
                case COMMAND_GET_BATTARY_ERROR_RESPONSE://电池错误应答
                    if(data[2] != 0x01){
                        Log.e("", "电池损坏");
                        str.append("电池损坏\n");
                    }else{
                        Log.e("", "无电池");
                        str.append("无电池\n");
                    }
                    break;
                case COMMAND_GET_DATA_RESPONSE://监测数据应答
                    // A length byte of 4 means a single payload byte, read as error code 1 to 3;
                    // other codes add nothing.
                    if(data[1] == 0x04){
                        switch (data[2]){
                            case 0x01:
                                Log.e("", "手指未放置在传感器上");
                                str.append("手指未放置在传感器上\n");
                                break;
                            case 0x02:
                                Log.e("", "手指在测量过程中离开传感器");
                                str.append("手指在测量过程中离开传感器\n");
                                break;
                            case 0x03:
                                Log.e("", "传感器损坏");
                                str.append("传感器损坏\n");
                                break;
                        }
                    }else{
                        // A 7-byte frame carries two big-endian 16-bit values. num1 comes from
                        // data[4] and data[5], num2 from data[2] and data[3], and they go to the
                        // manager in that order.
                        if(data.length==7){
                            int a1=data[2];
                            int b1=data[3];
                            int num1=byteToInt(data,false,true,snCode,firmwareVer);
                            int a2=data[4];
                            int b2=data[5];
                            int num2=byteToInt(data,false,false,snCode,firmwareVer);
                            mCCommunicationManager.exeTestByBLE(num1, num2);
                        }else{
                            Log.e("","illegal!!!");
                        }
                    }

                    break;
                default:
                    break;

            }
        }
        return str.toString();
    }

    /**
     * Turns pairs of hex digits into bytes and decodes them as UTF-8, so "41" gives "A". An odd
     * last digit is ignored, and on a parse error the input string comes back unchanged.
     */
    private String toStringHex(String s) {
        byte[] baKeyword = new byte[s.length()/2];
        try {
            for(int i = 0; i < baKeyword.length; i++) {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2),16));
            }
            s = new String(baKeyword, "utf-8");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * 协议解析
     */
    private int byteToInt(byte[] data,boolean diff,boolean first,String sn,String ver){
    // Joins two bytes big-endian into 0 to 65535. first selects data[4] and data[5], otherwise
    // data[2] and data[3]; for example 0x01 0x2C gives 300. With diff set, the value is negated
    // within 16 bits, so 0x0001 becomes 0xFFFF. Returns 0 unless sn and ver are both empty.
    int num=0;
        if(sn.equals("")&&ver.equals("")) {
            int h1 = 0;
            int h2 = 0;
            if (first) {
                h1 = data[4] & 0xff;
                h2 = data[5] & 0xff;
            } else {
                h1 = data[2] & 0xff;
                h2 = data[3] & 0xff;
            }
            int h = h1 << 8 | h2;
            int l = h;
            if (diff) {
                int c1 = ~l;
                int c2 = c1 + 1;
                int c = c2 & 0xffff;
                num = c;
            } else {
                num = l;
            }
        }
        return num;
    }

    /**
     * 转译 0x7d 和 0x7e 要转译成两个字节
     * @param readData 需要转译的数据
     */
    private synchronized void translateData(byte[] readData) {
        // Rebuilds dataList from readData and scans it, skipping the first and last bytes as
        // delimiters. At the first byte needing escape, it rewrites that byte to 0x7F, inserts the
        // code byte, and recurses on the whole list. Each level rescans from the start, so there
        // is one level per escaped byte.
        dataList.clear();
        dataList.addAll(Bytes.asList(readData));
        boolean add = false;
        //跳过帧头和帧尾
        for (int i = 1; i < dataList.size() - 1; i++) {
            //0x7f 后面不是 0x7d 或 0x7e 时不转译
            if (dataList.get(i) == 0x7f && dataList.get(i + 1) != 0x7d && dataList.get(i + 1) != 0x7e) {
                // A 0x7F followed by anything but 0x7D or 0x7E is left alone, which lets escape
                // pairs made earlier pass untouched on rescans.
                continue;
            }
            // Example: a payload byte 0x7E becomes 0x7F 0x01, and a 0x7D becomes 0x7F 0x00.
            switch (dataList.get(i)) {
                case 0x7d:
                    dataList.set(i, (byte) 0x7f);
                    dataList.add(i + 1, (byte) 0x00);
                    add = true;
                    break;
                case 0x7e:
                    dataList.set(i, (byte) 0x7f);
                    dataList.add(i + 1, (byte) 0x01);
                    add = true;
                    break;
                case 0x7f:
                    dataList.set(i, (byte) 0x7f);
                    dataList.add(i + 1, (byte) 0x02);
                    add = true;
                    break;
                default:
                    break;
            }
            if (add == true) {
                //再次进行拆分
                translateData(Bytes.toArray(dataList));
                // This level stops, since the recursive call has already escaped the rest of the
                // updated list in dataList.
                break;
            }
        }
    }

    /**
     * 取出协议帧中数据部分,不包括头尾标志和校验
     *
     * @param subData 直接送入帧的byte数组
     * @return 取出具有意义的数据
     */
    private List<Byte> filterUnnecessaryCommandByte(byte subData[]) {
        // Needs at least three bytes. The result is the payload between the length byte and the
        // checksum.
        List<Byte> data = new ArrayList<>();
        data.addAll(Bytes.asList(subData));
        //去除命令和长度
        data.remove(0);
        data.remove(0);
        //去除尾部校验
        data.remove(data.size() - 1);
        return data;
    }

    /**
     * 逆向转译 ： 0x7f00->0x7d ,0x7f01->0x7e,0x7f02->0x7f
     * @param packet 需要被转译的数据
     */
    private synchronized byte[] convertTranslateData(byte[] packet) {
        // Ignores the first and last input bytes whatever they hold. It decodes 0x7F followed by
        // 0x00, 0x01 or 0x02 only when both bytes lie between them and copies other bytes
        // unchanged. The result is always wrapped in 0x7D and 0x7E, so an empty or one-byte input
        // gives just those two. Example: 7D 12 7F 01 7E becomes 7D 12 7E 7E.
        List<Byte> data = new ArrayList<>();
        for (int i = 1; i < packet.length - 1; i++) {
            if (packet[i] == 0x7f && (i + 1) < packet.length - 1) {
                switch (packet[i + 1]) {
                    case 0x00:
                        data.add((byte) 0x7d);
                        i++;
                        continue;
                    case 0x01:
                        data.add((byte) 0x7e);
                        i++;
                        continue;
                    case 0x02:
                        data.add((byte) 0x7f);
                        i++;
                        continue;
                    default:
                        break;
                }
            }
            data.add(packet[i]);
        }
        data.add(0, (byte) 0x7d);
        data.add((byte) 0x7e);
        return Bytes.toArray(data);
    }

    /**
     * 协议组帧，返回一个协议包 （此包已转译）
     * @param cmd  帧的命令
     * @param content 帧的数据
     * @return
     */
    public byte[] get(byte cmd, byte[] content) {
        // The frame is content plus five bytes: 0x7D, cmd, length, content, checksum, 0x7E. The
        // length byte is content.length + 3, counting command, length and checksum with the
        // payload, which is what decode() expects.
        byte tmpData[] = new byte[content.length + 5];
        //添加协议头
        tmpData[0] = 0x7D;
        tmpData[1] = cmd;
        tmpData[2] = (byte) (content.length + 3);
        //校验和
        tmpData[content.length + 3] = (byte) (tmpData[1] ^ tmpData[content.length + 3]);
        tmpData[content.length + 3] ^= tmpData[2];
        for (int i = 0; i < content.length; i++) {
            tmpData[i + 3] = content[i];
            tmpData[content.length + 3] ^= content[i];
        }
        //添加协议尾
        tmpData[content.length + 4] = 0x7E;
        //进行转译操作
        translateData(tmpData);

        // Logs the escaped frame as unsigned decimal values, then returns a new array built from
        // dataList as translateData left it.
        StringBuffer sb = new StringBuffer();
        for (byte b : dataList) {
            sb.append(""+ ((int)b & 0xff) +" ");
        }
        Log.e("",sb.toString());
        return Bytes.toArray(dataList);
    }
}
