package com.xy.common.xysdk.util;

import android.os.Handler;
import android.os.Message;

/**
 * A single handler for the process, created on the first getInstance() call by the holder idiom,
 * so it binds to that thread's Looper. A message handled before setCallback throws
 * NullPointerException.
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

    public interface MessageCallback{
    	void onMessage(Message msg);
    }

    @Override
    public void handleMessage(Message msg) {
		callback.onMessage(msg);
	}
}
