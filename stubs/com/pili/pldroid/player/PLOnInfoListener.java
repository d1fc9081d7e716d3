// Stand-in for the Pili (PLDroidPlayer) player: player info events.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
