package com.seltelor.lanveren.bean;

import android.graphics.Bitmap;

/**
 * A frame of a local video and its length as shown to the user, e.g. "01:05".
 */
public class SZVideoRetrieverBean {

    public Bitmap bitmap;
    public String videoDuration;
}
