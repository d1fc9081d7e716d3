// Stand-in for the renamed Pano RTC SDK: a filter the capturer runs on each video frame.
package com.welvavia.coco.api;

import video.pano.VideoFrame;

public interface IVideoFrameFilter {
    boolean onVideoFrameFilter(VideoFrame videoFrame);
}
