/*
 * Checks a pair of strings through a lazily created singleton. The first string must pass i.a, the
 * second i.b, and both must pass a check in a$1. Then a hash folded over the first 27 characters
 * of the second string through the table i.b must match its characters at positions 27 and 28.
 */
package com.tencent.map.b;

public final class a {
    private static a a_3;

    private a() {
    }

    // Length-weighted sum of the character values of the key
    static int access$3100(a owner, String s) {
        int length = s.length();
        int sum = 0;
        for (int j = 0; j < length; j++) {
            sum += i.a(s.charAt(j));
        }
        // Precedence makes this (length + (length << 7)) ^ sum, which is length*129 XOR sum; a
        // 2-character key gives 258 ^ sum.
        return length + (length << 7) ^ sum;
    }

    public static synchronized a a() {
        if (a_3 == null) {
            a_3 = new a();
        }

        return a_3;
    }

    public final boolean a(String s, String s1) {
        if (!i.a(s)) {
            return false;
        } else if (!i.b(s1)) {
            return false;
        } else if (!(new a$1(this, (byte) 0)).a(s, s1)) {
            return false;
        } else {
            int hash = 0;

            // Checksum over the first 27 characters must match the two trailing check characters
            for (int j = 0; j < 27; ++j) {
                hash = i.b[(hash ^ i.a(s1.charAt(j))) & 0xff] ^ hash >> 8 & 0xff;
            }

            // The low 5 bits and the next 5 bits of the hash each pick one of 32 characters of
            // i.a.
            if (s1.charAt(27) == i.a.charAt(hash & 0x1f) && s1.charAt(28) == i.a.charAt(hash >> 5 & 0x1f)) {
                return true;
            }
            return false;
        }
    }
}
