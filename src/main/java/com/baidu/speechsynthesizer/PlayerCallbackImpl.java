/*
 * Receives player events from both engines for one MixedSynthesizer. Each event sets the status of
 * the sub-synthesizer named by the request's player type (1 offline, 0 online) and of the mixed
 * synthesizer, and posts a message on its handler. Progress is turned into a position in the
 * caller's text. At a finish the code either ends the request or continues the text offline.
 */
package com.baidu.speechsynthesizer;

import com.baidu.speechsynthesizer.player.PlayRequest;
import com.baidu.speechsynthesizer.player.PlayerCallback;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

public class PlayerCallbackImpl implements PlayerCallback {
    final MixedSynthesizer synthesizer;

    protected PlayerCallbackImpl(MixedSynthesizer synthesizeWrapper) {
        this.synthesizer = synthesizeWrapper;
    }

    @Override
    public void onPlayStart(PlayRequest request) {
        SpeechLogger.logD("start playing");
        // startSynthesize resets playStarted, so message 1 goes out once per text even across an
        // engine switch.
        if (!this.synthesizer.playStarted) {
            this.synthesizer.playStarted = true;
            this.synthesizer.handler.sendEmptyMessage(1);
        }
        if (request.getPlayerType() == 1) {
            this.synthesizer.offlineSynthesizer.setStatus(2);
        } else if (request.getPlayerType() == 0) {
            this.synthesizer.onlineSynthesizer.setStatus(2);
        }
        this.synthesizer.setStatus(2);
    }

    @Override
    public void onPlayProgress(PlayRequest request, int progress) {
        this.synthesizer.playProgress = progress;
        // Example: with a prefix of 10 characters, earlier players that covered 30 and this one
        // reporting 5, the total of 35 is reported as 25. With no earlier play, 5 falls inside the
        // prefix and is reported as 0.
        progress += this.synthesizer.playedOffset;
        if (this.synthesizer.prefixText.length() > 0) {
            progress = progress > this.synthesizer.prefixText.length() ? progress - this.synthesizer.prefixText.length() : 0;
        }
        this.synthesizer.handler.obtainMessage(4, progress, 0).sendToTarget();
    }

    @Override
    public void onPlayPause(PlayRequest request) {
        SpeechLogger.logD("player paused");
        this.synthesizer.handler.sendEmptyMessage(5);
        if (request.getPlayerType() == 1) {
            this.synthesizer.offlineSynthesizer.setStatus(3);
        } else if (request.getPlayerType() == 0) {
            this.synthesizer.onlineSynthesizer.setStatus(3);
        }
        this.synthesizer.setStatus(3);
    }

    @Override
    public void onPlayResume(PlayRequest request) {
        SpeechLogger.logD("player resumed");
        this.synthesizer.handler.sendEmptyMessage(6);
        if (request.getPlayerType() == 1) {
            this.synthesizer.offlineSynthesizer.setStatus(2);
        } else if (request.getPlayerType() == 0) {
            this.synthesizer.onlineSynthesizer.setStatus(2);
        }
        this.synthesizer.setStatus(2);
    }

    @Override
    public void onPlayError(PlayRequest request, int errCode) {
        SpeechLogger.logE("player error, code: " + errCode);
        this.synthesizer.handler.obtainMessage(10, new SpeechError(errCode)).sendToTarget();
        this.synthesizer.cancelPotentialTasks();
    }

    @Override
    public void onPlayFinish(PlayRequest request) {
        if (request.getPlayerType() == 1) {
            // Only offline playback starts a status report here.
            new StatusReportThread(this.synthesizer, 0).start();
        }
        // Playback ended but synthesis has not reached the end of the text. The played part is
        // added to playedOffset, and under strategy 2 an online player hands the rest to the
        // offline engine through switchHandler instead of finishing.
        if (!this.synthesizer.cancelled && this.synthesizer.synthesizeProgress < this.synthesizer.text.length()) {
            this.synthesizer.playedOffset += this.synthesizer.playProgress;
            if (this.synthesizer.fixedSynthesizer == 2 && request.getPlayerType() == 0) {
                this.synthesizer.onlineSynthesizer.setStatus(1);
                SpeechLogger.logD("request switch: " + 1);
                this.synthesizer.switchHandler.obtainMessage(1).sendToTarget();
                return;
            }
        }
        SpeechLogger.logD("player finished");
        this.synthesizer.offlineSynthesizer.setStatus(1);
        this.synthesizer.onlineSynthesizer.setStatus(1);
        this.synthesizer.setStatus(1);
        // A synthesis error held back during speak is reported now, in place of message 9, and
        // then cleared.
        if (this.synthesizer.pendingError == 0) {
            this.synthesizer.handler.sendEmptyMessage(9);
        } else {
            this.synthesizer.handler.obtainMessage(10, new SpeechError(this.synthesizer.pendingError)).sendToTarget();
            this.synthesizer.pendingError = 0;
        }
        if (this.synthesizer.bluetoothSpeaker && this.synthesizer.bluetoothAudio != null) {
            this.synthesizer.bluetoothAudio.stopSco();
        }
    }
}
