package com.baidu.speechsynthesizer;

/**
 * The instance is built on first use of this class, and the JVM makes class initialisation
 * thread-safe.
 */
final class OfflineSynthesizerHolder {
    static final OfflineSynthesizer INSTANCE = new OfflineSynthesizer();
}
