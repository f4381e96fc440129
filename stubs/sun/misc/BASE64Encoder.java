package sun.misc;

/**
 * Stand-in for the JDK's old sun.misc.BASE64Encoder (gone from current JDKs): hands on to
 * java.util.Base64, MIME style (lines of 76 characters), as the old encoder broke lines too.
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        return java.util.Base64.getMimeEncoder().encodeToString(data);
    }
}
