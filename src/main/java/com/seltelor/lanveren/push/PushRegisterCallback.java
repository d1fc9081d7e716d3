/*
 * Receives one registration outcome: the token, or an error text.
 */
package com.seltelor.lanveren.push;

public interface PushRegisterCallback {
    void onRegisterSucceeded(String token);

    void onRegisterFailed(String errorMessage);
}
