/*
 * Holds the single shared MixedSynthesizer, created when this class loads.
 */
package com.baidu.speechsynthesizer;

final class MixedSynthesizerHolder {
    static final MixedSynthesizer INSTANCE = new MixedSynthesizer();
}
