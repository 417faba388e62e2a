/*
 * Stand-in for imageio-ext (it.geosolutions) BaselineTIFFTagSet: not served by any Maven registry.
 * Only the members ext.lib.awt.AwtImageUtil uses; hands on to the JDK's javax.imageio.plugins.tiff.BaselineTIFFTagSet.
 */
package it.geosolutions.imageio.plugins.tiff;

/**
 * TIFF 6.0 ベースラインのタグ集合.
 */
public final class BaselineTIFFTagSet {

	/** XResolution タグ番号. */
	public static final int TAG_X_RESOLUTION = javax.imageio.plugins.tiff.BaselineTIFFTagSet.TAG_X_RESOLUTION;

	/** YResolution タグ番号. */
	public static final int TAG_Y_RESOLUTION = javax.imageio.plugins.tiff.BaselineTIFFTagSet.TAG_Y_RESOLUTION;

	private static final BaselineTIFFTagSet INSTANCE = new BaselineTIFFTagSet();

	private BaselineTIFFTagSet() {
	}

	/**
	 * 共有インスタンスを返す.
	 */
	public static BaselineTIFFTagSet getInstance() {
		return INSTANCE;
	}

	/**
	 * タグ番号のタグを返す. (無い場合は null)
	 */
	public TIFFTag getTag(int tagNumber) {
		javax.imageio.plugins.tiff.TIFFTag tag = javax.imageio.plugins.tiff.BaselineTIFFTagSet.getInstance().getTag(tagNumber);
		// A new wrapper each call, unlike imageio-ext's shared tags.
		return tag == null ? null : new TIFFTag(tag);
	}
}
