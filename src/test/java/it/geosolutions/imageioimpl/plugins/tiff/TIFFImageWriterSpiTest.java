/*
 * Draws a 64×32 one-bit image, white with a black 16×16 square at (8,8), and writes it with
 * AwtImageUtil.writeTiff at 300 dpi. It then reads the file back with the JDK TIFF reader and
 * checks the width, two pixels, both resolution tags and CCITT T.4 compression.
 */
package it.geosolutions.imageioimpl.plugins.tiff;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.awt.AwtImageUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** AwtImageUtil.writeTiff (imageio-ext の代わりに JDK の TIFF writer) の出力を読み戻す. */
class TIFFImageWriterSpiTest {

	@TempDir
	Path tempDir;

	@Test
	void writeTiffWritesReadableCcittTiffWithResolution() throws Exception {
		BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.white);
		g2d.fillRect(0, 0, 64, 32);
		g2d.setColor(Color.black);
		g2d.fillRect(8, 8, 16, 16);
		g2d.dispose();

		File file = tempDir.resolve("page.tif").toFile();
		AwtImageUtil.writeTiff(image, 300, file);

		try (ImageInputStream iis = ImageIO.createImageInputStream(file)) {
			// JDK の TIFF reader (jai-imageio の reader も登録されている)
			Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
			ImageReader reader = readers.next();
			// Skips any other TIFF reader until it reaches the one with the JDK's native metadata
			// format, which TIFFDirectory.createFromMetadata below needs; if no reader matches,
			// next() throws and the test fails.
			while (!"javax_imageio_tiff_image_1.0".equals(reader.getOriginatingProvider().getNativeImageMetadataFormatName())) {
				reader = readers.next();
			}
			reader.setInput(iis);
			BufferedImage read = reader.read(0);
			assertEquals(64, read.getWidth());
			// (10,10) lies inside the square from 8 to 23, so it is black, and (40,10) lies
			// outside it, so it is white; the mask drops the alpha byte.
			assertEquals(0, read.getRGB(10, 10) & 0xffffff);
			assertEquals(0xffffff, read.getRGB(40, 10) & 0xffffff);

			TIFFDirectory dir = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
			// The delta of 1e-9 allows for the rational resolution being read back as a double.
			assertEquals(300.0, dir.getTIFFField(BaselineTIFFTagSet.TAG_X_RESOLUTION).getAsDouble(0), 1e-9);
			assertEquals(300.0, dir.getTIFFField(BaselineTIFFTagSet.TAG_Y_RESOLUTION).getAsDouble(0), 1e-9);
			assertEquals(BaselineTIFFTagSet.COMPRESSION_CCITT_T_4,
					dir.getTIFFField(BaselineTIFFTagSet.TAG_COMPRESSION).getAsInt(0));
		}
	}
}
