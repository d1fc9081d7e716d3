/*
 * Empty EventBus marker, posted after a push token is stored in PushConfig.
 */
package com.seltelor.lanveren.push;

public class PushTokenEvent {
}
