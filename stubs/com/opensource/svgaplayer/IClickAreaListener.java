// Stand-in for SVGAPlayer 2.x: listener type for clickable areas of an animation (no caller raises it).
package com.opensource.svgaplayer;

public interface IClickAreaListener {
}
