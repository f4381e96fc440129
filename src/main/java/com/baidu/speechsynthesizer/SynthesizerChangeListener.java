/*
 * One callback that receives an int status; SpeechSynthesizer stores it through
 * setSynthesizerChangeListener.
 */
package com.baidu.speechsynthesizer;

/**
 * 混合模塊狀態切換回調 
 *
 */
public interface SynthesizerChangeListener {
    public void onStatusChanged(int synthesizerStatus);
}
