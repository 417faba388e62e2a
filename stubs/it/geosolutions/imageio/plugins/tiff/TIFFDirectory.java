/*
 * Stand-in for imageio-ext (it.geosolutions) TIFFDirectory: not served by any Maven registry.
 * Only the members ext.lib.awt.AwtImageUtil uses; hands on to the JDK's javax.imageio.plugins.tiff.TIFFDirectory,
 * so the metadata it returns is the JDK TIFF writer's own.
 */
package it.geosolutions.imageio.plugins.tiff;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;

/**
 * TIFF の画像ファイルディレクトリ (JDK の TIFFDirectory を包む).
 */
public class TIFFDirectory {

	/** JDK のディレクトリ. */
	private final javax.imageio.plugins.tiff.TIFFDirectory directory;

	private TIFFDirectory(javax.imageio.plugins.tiff.TIFFDirectory directory) {
		this.directory = directory;
	}

	/**
	 * TIFF 画像メタデータからディレクトリを作成する.
	 */
	public static TIFFDirectory createFromMetadata(IIOMetadata tiffImageMetadata) throws IIOInvalidTreeException {
		return new TIFFDirectory(javax.imageio.plugins.tiff.TIFFDirectory.createFromMetadata(tiffImageMetadata));
	}

	/**
	 * 項目を追加する. (同じタグの項目は置き換える)
	 */
	public void addTIFFField(TIFFField field) {
		directory.addTIFFField(field.field);
	}

	/**
	 * ディレクトリを TIFF 画像メタデータにして返す.
	 */
	public IIOMetadata getAsMetadata() {
		return directory.getAsMetadata();
	}
}
