/*
 * OPPO data-message service that hands each message to the base class with the application
 * context, then reads its content.
 */
package com.seltelor.lanveren.push;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class SZOppoPushService extends CompatibleDataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage message) {
        super.processMessage(context.getApplicationContext(), message);
        String msg = "dataMessage = " + message.getContent();
    }
}
