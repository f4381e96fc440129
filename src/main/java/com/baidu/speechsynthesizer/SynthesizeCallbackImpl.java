/*
 * Receives data-engine events for one MixedSynthesizer: audio chunks and progress are posted to
 * its handler, and onDataReady ends a synthesis or handles its failure. In onDataReady the code
 * treats a buffer chunk count of 1 as the offline engine and 0 as the online one.
 */
package com.baidu.speechsynthesizer;

import com.baidu.speechsynthesizer.data.DataBuffer;
import com.baidu.speechsynthesizer.data.DataListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

public class SynthesizeCallbackImpl implements DataListener {
    final MixedSynthesizer synthesizer;

    protected SynthesizeCallbackImpl(MixedSynthesizer synthesizeWrapper) {
        this.synthesizer = synthesizeWrapper;
    }

    @Override
    public void onDataReady(DataBuffer buffer, int errCode) {
        if (buffer.getChunkCount() == 1 && errCode == 0) {
            // Posts an empty final chunk, using the same arg1 encoding as onDataReceived.
            this.synthesizer.handler.obtainMessage(2, 1, 0, new byte[0]).sendToTarget();
        }
        if (errCode != 0) {
            SpeechLogger.logE("synthesize error, code: " + errCode);
            if (buffer.getChunkCount() == 1) {
                new StatusReportThread(this.synthesizer, errCode).start();
            }
            // At status 0 both this object and the matching engine are reset; otherwise the buffer
            // is marked finished.
            if (this.synthesizer.status == 0) {
                if (buffer.getChunkCount() == 1) {
                    this.synthesizer.offlineSynthesizer.resetState();
                } else if (buffer.getChunkCount() == 0) {
                    this.synthesizer.onlineSynthesizer.resetState();
                }
                this.synthesizer.resetState();
            } else {
                buffer.setFinished(true);
            }
            // An online failure under strategy 2 marks the service down and schedules a recheck,
            // and in synthesize mode the rest of the text goes to the offline engine. Both
            // branches return early, leaving synthesizeCount and the statuses below unchanged.
            if (this.synthesizer.fixedSynthesizer == 2 && buffer.getChunkCount() == 0) {
                this.synthesizer.serviceAvailable = false;
                this.synthesizer.scheduleServiceCheck();
                if (!this.synthesizer.isSpeak) {
                    this.synthesizer.onlineSynthesizer.setStatus(1);
                    SpeechLogger.logD("request switch: " + 1);
                    this.synthesizer.switchHandler.obtainMessage(1).sendToTarget();
                    return;
                }
                return;
            } else if (this.synthesizer.isSpeak) {
                // In speak mode the error waits in pendingError until onPlayFinish reports it.
                this.synthesizer.pendingError = errCode;
            } else {
                this.synthesizer.handler.obtainMessage(10, new SpeechError(errCode)).sendToTarget();
            }
        } else {
            this.synthesizer.handler.sendEmptyMessage(8);
            if (buffer.getChunkCount() == 1 && !this.synthesizer.isSpeak) {
                new StatusReportThread(this.synthesizer, 0).start();
            }
        }
        // Without playback the end of synthesis ends the request, so all three statuses return to
        // 1.
        if (!this.synthesizer.isSpeak) {
            this.synthesizer.setStatus(1);
            this.synthesizer.onlineSynthesizer.setStatus(1);
            this.synthesizer.offlineSynthesizer.setStatus(1);
        }
        // Feeds the every-20 prefix check in MixedSynthesizer.startSynthesize.
        MixedSynthesizer.synthesizeCount++;
    }

    @Override
    public void onDataReceived(DataBuffer buffer, byte[] audioData, boolean isFinal) {
        this.synthesizer.handler.obtainMessage(2, isFinal ? 1 : 0, 0, audioData).sendToTarget();
    }

    @Override
    public void onDataError(DataBuffer buffer, int progress) {
        // synthesizeProgress keeps the engine's own count for switchHandler and onPlayFinish. The
        // report adds synthesizedOffset and drops the prefix length, as in onPlayProgress.
        this.synthesizer.synthesizeProgress = progress;
        progress += this.synthesizer.synthesizedOffset;
        if (this.synthesizer.prefixText.length() > 0) {
            progress = progress > this.synthesizer.prefixText.length() ? progress - this.synthesizer.prefixText.length() : 0;
        }
        this.synthesizer.handler.obtainMessage(3, progress, 0).sendToTarget();
    }
}
