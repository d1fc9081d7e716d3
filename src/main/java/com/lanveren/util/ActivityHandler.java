/*
 * Forwards each non-null message that arrives on the handler's thread to a listener. The listener
 * is held only through a weak reference, so once it is collected, messages are silently dropped.
 */
package com.lanveren.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Activity handler to execute callback in running thread
 */
public class ActivityHandler extends Handler {
	private final WeakReference<MessageListener> activityRef;

	public ActivityHandler(MessageListener activity) {
		super();

		activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MessageListener activity = activityRef.get();
		if(activity != null && msg != null) {
			activity.handleMsg(msg);
		}
	}

	public interface MessageListener {  
        void handleMsg(Message msg);
    } 
}
