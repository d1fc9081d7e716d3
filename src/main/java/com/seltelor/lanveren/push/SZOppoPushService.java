package com.seltelor.lanveren.push;

import android.content.Context;

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

/**
 * Handles data messages for OPPO.
 */
public class SZOppoPushService extends CompatibleDataMessageCallbackService {
    @Override
    public void a(Context context, b.h.b.a.c.b_2 message) {
        // Super receives the application context rather than the service context.
        super.a(context.getApplicationContext(), message);
        String msg = "dataMessage = " + message.c();
    }
}
