/*
 * Stand-in for imageio-ext (it.geosolutions) TIFFField: not served by any Maven registry.
 * Only the members ext.lib.awt.AwtImageUtil uses; wraps the JDK's javax.imageio.plugins.tiff.TIFFField.
 */
package it.geosolutions.imageio.plugins.tiff;

/**
 * TIFF ディレクトリの1項目 (JDK の TIFFField を包む).
 */
public class TIFFField {

	/** JDK の項目. */
	final javax.imageio.plugins.tiff.TIFFField field;

	/**
	 * 項目を作成する.
	 * @param tag タグ
	 * @param type データ型 (TIFFTag.TIFF_*)
	 * @param count 値の数
	 * @param data 値 (RATIONAL は long[count][2])
	 */
	public TIFFField(TIFFTag tag, int type, int count, Object data) {
		this.field = new javax.imageio.plugins.tiff.TIFFField(tag.tag, type, count, data);
	}
}
