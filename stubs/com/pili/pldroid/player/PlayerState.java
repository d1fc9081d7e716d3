// Stand-in for the Pili (PLDroidPlayer) player: playback states.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PLAYING, PAUSED
}
