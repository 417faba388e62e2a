/*
 * Stand-in for imageio-ext (it.geosolutions) TIFFTag: not served by any Maven registry.
 * Only the members ext.lib.awt.AwtImageUtil uses; wraps the JDK's javax.imageio.plugins.tiff.TIFFTag.
 */
package it.geosolutions.imageio.plugins.tiff;

/**
 * TIFF のタグ (JDK の TIFFTag を包む).
 */
public class TIFFTag {

	/** RATIONAL 型 (符号なし32bit整数2つの分数). */
	public static final int TIFF_RATIONAL = javax.imageio.plugins.tiff.TIFFTag.TIFF_RATIONAL;

	/** JDK のタグ. */
	final javax.imageio.plugins.tiff.TIFFTag tag;

	TIFFTag(javax.imageio.plugins.tiff.TIFFTag tag) {
		this.tag = tag;
	}
}
