package com.seltelor.lanveren.pause.find;

import com.seltelor.lanveren.pause.meet.MjNearFragment;

/**
 * The live tab of the pause mode: the square of cover pictures, with the button that opens a chat
 * with one of the anchors.
 */
public class SZLiveFragment extends MjNearFragment {
}
