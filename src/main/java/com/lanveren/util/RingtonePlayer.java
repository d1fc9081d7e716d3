/*
 * Loops a raw audio resource, R.raw.sz_call_come unless another is passed in. play creates and
 * starts a MediaPlayer only when none exists, so repeat calls do nothing. stop releases the player
 * and clears the field, so the next play starts fresh.
 */
package com.lanveren.util;

import android.media.MediaPlayer;

import com.seltelor.lanveren.base.SZAppManager;
import com.xbywyltjy.ag.R;

public class RingtonePlayer {

    private MediaPlayer player;

    private int ringRes = R.raw.sz_call_come;

    public RingtonePlayer(int ringRes) {
        this.ringRes = ringRes;
    }

    public RingtonePlayer() {
    }

    public final void play() {
        if (player != null && player.isPlaying()) {
            return;
        }
        try {
            if (player == null) {
                player = MediaPlayer.create(SZAppManager.getInstance(), ringRes);
                player.setLooping(true);
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
