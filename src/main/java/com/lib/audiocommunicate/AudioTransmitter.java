package com.lib.audiocommunicate;

/**
 * The message sender under the names CommunicationManager uses: stop drops what is still queued
 * while the carrier keeps playing, release stops the output.
 */
public class AudioTransmitter extends MessageSender {

	private TransmitListener listener;

	public AudioTransmitter(float leftVolumn, float rightVolumn, int highFrequence) {
		super(leftVolumn, rightVolumn, highFrequence);
	}

	public void send(short[] data, int highFrequence, int lowFrequence) {
		sendMsg(data, highFrequence, lowFrequence);
	}

	public void sendTimed(short[] data, int highFrequence, int lowFrequence, int messageRate, int before, int after) {
		sendMsg(data, highFrequence, lowFrequence, messageRate, before, after);
	}

	/**
	 * True once every queued message has been taken for playing.
	 */
	public boolean isSendFinished() {
		return isEmpty();
	}

	@Override
	public synchronized void start() {
		try {
			super.start();
		} catch (IllegalStateException e) {
			if (listener != null) {
				listener.onError(TransmitState.ERROR);
			}
			throw e;
		}
	}

	@Override
	public void stop() {
		clear();
	}

	public void release() {
		super.stop();
	}

	public void setListener(TransmitListener l) {
		this.listener = l;
		setOnMessageSendListener(new OnMessageSendListener() {
			@Override
			public void onBeginSend(Message message) {
				listener.onStart(TransmitState.SENDING);
			}

			@Override
			public void onSending(Message message) {
			}

			@Override
			public void onSendFinished(Message message) {
				listener.onStop(TransmitState.FINISHED);
			}
		});
	}
}
