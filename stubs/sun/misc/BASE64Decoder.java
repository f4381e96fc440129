package sun.misc;

import java.io.IOException;

/**
 * Stand-in for the JDK's old sun.misc.BASE64Decoder (gone from current JDKs): hands on to
 * java.util.Base64, ignoring line breaks.
 */
public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
