// Stand-in for SVGAPlayer 2.x: a parsed animation; this parser reads no movie data, so every entity is empty.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
