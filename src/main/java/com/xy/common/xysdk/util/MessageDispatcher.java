package com.xy.common.xysdk.util;

import android.os.Handler;
import android.os.Message;

/**
 * A single handler for the process, created on the first getInstance() call by the holder idiom,
 * so it binds to that thread's Looper. A message handled while no callback is set is dropped.
 */
public class MessageDispatcher extends Handler{
	private MessageDispatcher() {};
    private static class Holder {
        private static final MessageDispatcher INSTANCE = new MessageDispatcher();
    }

    public static MessageDispatcher getInstance() {
		return Holder.INSTANCE;
	}

    private MessageCallback callback;
    public void setCallback(MessageCallback callback) {
		this.callback = callback;
	}

    /** Unregisters the callback, if it is still the one set (a newer screen may have replaced it). */
    public void clearCallback(MessageCallback callback) {
		if (this.callback == callback) {
			this.callback = null;
		}
	}

    public interface MessageCallback{
    	void onMessage(Message msg);
    }

    @Override
    public void handleMessage(Message msg) {
		if (callback != null) {
			callback.onMessage(msg);
		}
	}
}
