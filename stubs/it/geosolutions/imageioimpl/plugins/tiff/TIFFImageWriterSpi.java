/*
 * Stand-in for imageio-ext (it.geosolutions) TIFFImageWriterSpi: not served by any Maven registry.
 * Only the members ext.lib.awt.AwtImageUtil uses; hands out the JDK's own TIFF writer (the one whose native
 * image metadata is javax.imageio.plugins.tiff's "javax_imageio_tiff_image_1.0").
 */
package it.geosolutions.imageioimpl.plugins.tiff;

import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

/**
 * TIFF の ImageWriter を作成する.
 */
public class TIFFImageWriterSpi {

	/** JDK の TIFF 画像メタデータ形式名. */
	private static final String NATIVE_IMAGE_METADATA_FORMAT_NAME = "javax_imageio_tiff_image_1.0";

	public TIFFImageWriterSpi() {
	}

	/**
	 * TIFF の ImageWriter を作成する.
	 */
	public ImageWriter createWriterInstance() throws IOException {
		Iterator<ImageWriter> iterator = ImageIO.getImageWritersByFormatName("tiff");
		while (iterator.hasNext()) {
			ImageWriter imageWriter = iterator.next();
			if (NATIVE_IMAGE_METADATA_FORMAT_NAME.equals(imageWriter.getOriginatingProvider().getNativeImageMetadataFormatName())) {
				return imageWriter;
			}
		}
		// imageio-ext builds its own writer; this throws if none is found.
		throw new IOException("TIFF writer (" + NATIVE_IMAGE_METADATA_FORMAT_NAME + ") not found.");
	}
}
