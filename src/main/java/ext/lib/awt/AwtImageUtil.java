/*
 * Converts between physical and pixel sizes, and resizes, crops, makes transparent, rotates, loads
 * and saves AWT images, all through static methods. Every resize overload ends in the
 * five-argument resizeImage. That method sizes the result with calcKeepRatioSize and
 * toRectangleInt, then copies it through toBufferedImage, which draws with the quality hints from
 * setRenderingHint. Loading looks up ImageIO readers by file suffix and tries them in turn.
 * Writing a TIFF builds resolution metadata with createMetadata and passes it to a writer taken
 * straight from the GeoSolutions TIFF plugin.
 */
package ext.lib.awt;

import ext.base.core.BcNumberUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;

import it.geosolutions.imageio.plugins.tiff.BaselineTIFFTagSet;
import it.geosolutions.imageio.plugins.tiff.TIFFDirectory;
import it.geosolutions.imageio.plugins.tiff.TIFFField;
import it.geosolutions.imageio.plugins.tiff.TIFFTag;
import it.geosolutions.imageioimpl.plugins.tiff.TIFFImageWriterSpi;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.MediaSize;

/**
 * javax.imageioのユーティリティ群
 *
 */
public class AwtImageUtil {

	/**
	 * Private, so the class is only used through its static methods.
	 */
	private AwtImageUtil() {
	}

	//
	// dimension
	//

	/**
	 * @param dpi dot per inch
	 */
	@SuppressWarnings("unused")
	public static Dimension calcPixelDimension(double wInch, double hInch, int dpi) throws Exception {
		// Math.round gives the nearest whole dot count, e.g. 8.27 x 11.69 inches at 200 dpi gives
		// 1654 x 2338 pixels.
		long wDot = Math.round(wInch * dpi);
		long hDot = Math.round(hInch * dpi);
		Dimension dim = new Dimension(BcNumberUtil.toIntRoundHalfUp(wDot), BcNumberUtil.toIntRoundHalfUp(hDot));
		return dim;
	}

	/**
	 * @param dpi dot per inch
	 */
	@SuppressWarnings("unused")
	public static Dimension calcPixelDimension(MediaSize mediaSize, int dpi) throws Exception {
		// Converts the media's width and height to inches so the inch-based overload can multiply
		// them by dpi.
		double wInch = mediaSize.getX(Size2DSyntax.INCH);
		double hInch = mediaSize.getY(Size2DSyntax.INCH);
		return calcPixelDimension(wInch, hInch, dpi);
	}

	//
	// Rectangle
	//
	public static Rectangle toRectangleInt(Rectangle2D.Double rectangle2D) {
		// Each of x, y, width and height is rounded on its own, so the rounded right or bottom
		// edge can differ by a pixel from rounding the real edge, e.g. x 0.5 and width 0.5 become
		// 1 and 1.
		Rectangle rectangle = new Rectangle();
		rectangle.setBounds(
				BcNumberUtil.toIntRoundHalfUp(rectangle2D.x),
				BcNumberUtil.toIntRoundHalfUp(rectangle2D.y),
				BcNumberUtil.toIntRoundHalfUp(rectangle2D.width),
				BcNumberUtil.toIntRoundHalfUp(rectangle2D.height));
		return rectangle;
	}

	//
	// conversion
	//
	/**
	 * 指定された矩形に納まるように比率を保って大きさを変更します。
	 *
	 * @param srcWidth double
	 * @param srcHeight double
	 * @param targetWidth double
	 * @param targetHeight double
	 * @return Rectangle2D.Double
	 */
	public static Rectangle2D.Double calcKeepRatioSize(double srcWidth, double srcHeight, double targetWidth, double targetHeight) {
		// Fit-inside scaling: the smaller ratio keeps both sides within the target, e.g. 400x300
		// into 200x200 gives ratios 0.5 and 0.667, so 0.5 is used and the result is 200x150. Only
		// width and height are set; x and y stay 0.
		double wRatio = targetWidth / srcWidth;
		double hRatio = targetHeight / srcHeight;
		double ratio = Math.min(wRatio, hRatio);

		Rectangle2D.Double rectangle = new Rectangle2D.Double();
		rectangle.width = srcWidth * ratio;
		rectangle.height = srcHeight * ratio;
		return rectangle;
	}

	/**
	 * Only the sizes of both rectangles are used; their x and y are ignored.
	 */
	public static Rectangle2D.Double calcKeepRatioSize(Rectangle2D.Double srcRect, Rectangle2D.Double targetRect) {
		return calcKeepRatioSize(srcRect.getWidth(), srcRect.getHeight(), targetRect.getWidth(), targetRect.getHeight());
	}

	/**
	 * Sets quality over speed on nine rendering keys, with bilinear interpolation for scaled
	 * drawing; the hints only affect drawing done on this Graphics2D afterwards.
	 */
	public static void setRenderingHint(Graphics2D g2d) {
		// Set smoothing for Graphics object
		g2d.setRenderingHint(
				RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY
		);
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON
		);
		g2d.setRenderingHint(
				RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_QUALITY
		);
		g2d.setRenderingHint(
				RenderingHints.KEY_DITHERING,
				RenderingHints.VALUE_DITHER_ENABLE
		);
		g2d.setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON
		);
		g2d.setRenderingHint(
				RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY
		);
		g2d.setRenderingHint(
				RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR
		);
		g2d.setRenderingHint(
				RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON
		);
		g2d.setRenderingHint(
				RenderingHints.KEY_STROKE_CONTROL,
				RenderingHints.VALUE_STROKE_NORMALIZE
		);
	}

	/**
	 * Copies any Image onto a new BufferedImage of the given type at the same size by drawing it
	 * at the origin. The size is read with no observer, so the source must already be loaded,
	 * because getWidth and getHeight return -1 otherwise.
	 */
	public static BufferedImage toBufferedImage(Image srcImage, int imageType) {
		ImageObserver imageObserver = null;
		int srcWidth = srcImage.getWidth(imageObserver);
		int srcHeight = srcImage.getHeight(imageObserver);
		BufferedImage bufferedImage = new BufferedImage(srcWidth, srcHeight, imageType);
		Graphics2D g2d = bufferedImage.createGraphics();
		setRenderingHint(g2d);
		g2d.drawImage(srcImage, 0, 0, imageObserver);
		return bufferedImage;
	}

	public static BufferedImage toBufferedImage(Image srcImage) {
		int imageType = getImageType(srcImage);
		return toBufferedImage(srcImage, imageType);
	}

	/**
	 * Keeps the source's pixel format where possible: a BufferedImage's own type when it is a
	 * predefined one, TYPE_INT_ARGB for a custom type with alpha, and TYPE_INT_RGB for a custom
	 * type without alpha and for any other kind of Image.
	 */
	public static int getImageType(Image image) {
		int imageType = BufferedImage.TYPE_INT_RGB;
		if (image instanceof BufferedImage) {
			BufferedImage bufferedImage = (BufferedImage) image;
			if (bufferedImage.getType() != BufferedImage.TYPE_CUSTOM) {
				imageType = bufferedImage.getType();
			} else if (bufferedImage.getColorModel().hasAlpha()) {
				imageType = BufferedImage.TYPE_INT_ARGB;
			}
		}
		return imageType;
	}

	/**
	 * 指定された大きさに合わせてImageをリサイズします。
	 *
	 * @param srcImage Image
	 * @param targetWidth double
	 * @param targetHeight double
	 * @param isKeepRatio boolean
	 * @param imageType int
	 * @return BufferedImage
	 */
	public static BufferedImage resizeImage(Image srcImage, double targetWidth, double targetHeight, boolean isKeepRatio, int imageType) {
		// original size
		ImageObserver imageObserver = null;
		// A non-positive target on an axis means the source size on that axis, e.g. an 800x600
		// source with target 400x0 and the ratio kept gives ratios 0.5 and 1.0, hence 400x300.
		if (targetWidth <= 0) {
			targetWidth = srcImage.getWidth(imageObserver);
		}
		if (targetHeight <= 0) {
			targetHeight = srcImage.getHeight(imageObserver);
		}

		Rectangle2D.Double targetRect = null;
		if (isKeepRatio) {
			Rectangle2D.Double srcRectangle = new Rectangle2D.Double();
			srcRectangle.width = srcImage.getWidth(imageObserver);
			srcRectangle.height = srcImage.getHeight(imageObserver);

			targetRect = calcKeepRatioSize(srcRectangle.width, srcRectangle.height, targetWidth, targetHeight);
		} else {
			// Without keeping the ratio, the image is stretched to exactly the target size.
			targetRect = new Rectangle2D.Double();
			targetRect.width = targetWidth;
			targetRect.height = targetHeight;
		}

		// Sizes are rounded half-up to whole pixels because getScaledInstance takes ints.
		Rectangle targetRectInt = toRectangleInt(targetRect);

		Image targetImage = srcImage.getScaledInstance(targetRectInt.width, targetRectInt.height, java.awt.Image.SCALE_SMOOTH);

		BufferedImage bufferedImage = toBufferedImage(targetImage, imageType);

		return bufferedImage;
	}

	/**
	 * Unlike getImageType, custom-typed images and non-BufferedImage sources fall back to
	 * TYPE_4BYTE_ABGR, so alpha is kept without checking the colour model.
	 */
	public static BufferedImage resizeImage(Image srcImage, double targetWidth, double targetHeight, boolean isKeepRatio) {
		int imageType = BufferedImage.TYPE_4BYTE_ABGR;
		if (srcImage instanceof BufferedImage) {
			BufferedImage bufferedImage = (BufferedImage) srcImage;
			if (bufferedImage.getType() != BufferedImage.TYPE_CUSTOM) {
				imageType = bufferedImage.getType();
			}
		}
		return resizeImage(srcImage, targetWidth, targetHeight, isKeepRatio, imageType);
	}

	public static BufferedImage resizeImage(Image srcImage, double targetWidth, double targetHeight) {
		return resizeImage(srcImage, targetWidth, targetHeight, true);
	}

	/**
	 * Only the rectangle's width and height are used, and the aspect ratio is kept.
	 */
	public static BufferedImage resizeImage(Image srcImage, Rectangle2D.Double targetRect) {
		return resizeImage(srcImage, targetRect.width, targetRect.height, true);
	}

	/**
	 * Scales both sides by one factor, e.g. 0.5 on a 640x480 image gives 320x240. Keeping the
	 * ratio then changes nothing, since the target already has the source's proportions.
	 */
	public static BufferedImage resizeImage(Image srcImage, double ratio) {
		ImageObserver imageObserver = null;
		double targetWidth = srcImage.getWidth(imageObserver) * ratio;
		double targetHeight = srcImage.getHeight(imageObserver) * ratio;
		return resizeImage(srcImage, targetWidth, targetHeight, true);
	}
	
	/**
	 * 透明化する。
	 * <code>
	 * 指定された色をもとに透明化する。
	 * </code>
	 * @param bufferedImage BufferedImage
	 * @param color int
	 * @return BufferedImage
	 * @throws Exception
	 */
	public static BufferedImage permeation(BufferedImage bufferedImage, int color) throws Exception {
		// Pixels are compared as full ARGB ints from getRGB, so color must include its alpha byte,
		// e.g. 0xFFFFFFFF for opaque white. Matching pixels become fully transparent and all
		// others are copied into a new TYPE_INT_ARGB image, leaving the source unchanged.
		int w = bufferedImage.getWidth();
		int h = bufferedImage.getHeight();

		BufferedImage img2 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (bufferedImage.getRGB(x, y) == color) {
					img2.setRGB(x, y, 0x00000000);
				} else {
					img2.setRGB(x, y, bufferedImage.getRGB(x, y));
				}
			}
		}
		return img2;
	}

	/**
	 * A pixel turns transparent when the summed absolute red, green and blue differences from
	 * color are at most diff, e.g. white against (250, 252, 255) differs by 5+3+0=8, so diff 10
	 * clears it. Alpha plays no part, diff 0 matches the exact RGB only, and a negative diff
	 * matches nothing.
	 */
	public static BufferedImage permeation(BufferedImage bufferedImage, Color color, int diff) throws Exception {
		int w = bufferedImage.getWidth();
		int h = bufferedImage.getHeight();

		BufferedImage img2 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {

				Color tmpColor = new Color(bufferedImage.getRGB(x, y));

				int gr = Math.abs(color.getRed() - tmpColor.getRed());
				int gg = Math.abs(color.getGreen() - tmpColor.getGreen());
				int gb = Math.abs(color.getBlue() - tmpColor.getBlue());

				if ((gr + gg + gb) <= diff) {
					img2.setRGB(x, y, 0x00000000);
				} else {
					img2.setRGB(x, y, bufferedImage.getRGB(x, y));
				}
			}
		}
		return img2;
	}
	//
	// 画像抽出
	//

	public static BufferedImage extractImage(Image srcImage, double targetWidth, double targetHeight) {
		// Fill-and-crop: the larger ratio makes the scaled image cover the whole target, and x and
		// y centre it, going negative on the axis that overflows. E.g. 400x300 into 200x200 uses
		// ratio 0.667, giving 266.67x200 at x -33.33, so about 33 columns are cut from each side.
		ImageObserver imageObserver = null;
		double srcWidth = srcImage.getWidth(imageObserver);
		double srcHeight = srcImage.getHeight(imageObserver);

		double wRatio = targetWidth / srcWidth;
		double hRatio = targetHeight / srcHeight;
		double ratio = Math.max(wRatio, hRatio);

		Rectangle2D.Double rectangle = new Rectangle2D.Double();
		rectangle.width = srcWidth * ratio;
		rectangle.height = srcHeight * ratio;
		rectangle.x = (targetWidth - rectangle.width) / 2;
		rectangle.y = (targetHeight - rectangle.height) / 2;
		Rectangle RectangleInt = toRectangleInt(rectangle);

		// Height -1 makes getScaledInstance derive the height from the width at the same aspect
		// ratio, so the rounded height is not used.
		Image tempImage = srcImage.getScaledInstance(RectangleInt.width, -1, Image.SCALE_SMOOTH);

		// The canvas is TYPE_INT_RGB, so any transparency in the source is lost and uncovered
		// pixels stay black.
		BufferedImage bufferedImage = new BufferedImage(
				BcNumberUtil.toIntRoundHalfUp(targetWidth),
				BcNumberUtil.toIntRoundHalfUp(targetHeight),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = bufferedImage.createGraphics();
		setRenderingHint(g2d);
		g2d.drawImage(tempImage, RectangleInt.x, RectangleInt.y, imageObserver);
		return bufferedImage;
	}



	//
	// Tiff
	//

	/**
	 * 解像度を設定したTIFFのメタデータを作成します。
	 */
	public static IIOMetadata createMetadata(ImageWriter imageWriter, ImageWriteParam imageWriteParam, int resolution) throws IIOInvalidTreeException {
		// Starts from the writer's default image metadata for the param's destination type and
		// converts it to a TIFFDirectory so fields can be added. XResolution and YResolution are
		// set as the rational resolution/1, e.g. 200/1 for 200, and the directory is turned back
		// into IIOMetadata.
		ImageTypeSpecifier imageTypeSpecifier = imageWriteParam.getDestinationType();
		IIOMetadata iioMetadata = imageWriter.getDefaultImageMetadata(imageTypeSpecifier, imageWriteParam);

		TIFFDirectory tiffDirectory = TIFFDirectory.createFromMetadata(iioMetadata);

		BaselineTIFFTagSet baseTagSet = BaselineTIFFTagSet.getInstance();
		TIFFTag tagXRes = baseTagSet.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION);
		TIFFTag tagYRes = baseTagSet.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION);
		TIFFField fieldXRes = new TIFFField(tagXRes, TIFFTag.TIFF_RATIONAL, 1, new long[][] {
				{
					resolution,
					1
				}
		});
		TIFFField fieldYRes = new TIFFField(tagYRes, TIFFTag.TIFF_RATIONAL, 1, new long[][] {
				{
					resolution,
					1
				}
		});
		tiffDirectory.addTIFFField(fieldXRes);
		tiffDirectory.addTIFFField(fieldYRes);
		return tiffDirectory.getAsMetadata();
	}

	/**
	 * Tries each reader in iterator order on the same stream and returns image 0 from the first
	 * that succeeds. A reader's exception is logged and the next reader is tried, and null is
	 * returned once all have failed.
	 */
	public static BufferedImage loadImage(InputStream is, Iterator<ImageReader> imageReadersIterator) throws Exception {
		while (imageReadersIterator.hasNext()) {
			ImageReader imageReader = imageReadersIterator.next();
			try {
				imageReader.setInput(new MemoryCacheImageInputStream(is));
				BufferedImage bufferedImage = imageReader.read(0);
				return bufferedImage;
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
		return null;
	}

	public static BufferedImage loadImage(InputStream is, String fileExtention) throws Exception {
		// Readers are chosen by suffix alone, so having no reader for the extension is thrown as
		// an error rather than returned as null.
		Iterator imageReadersIterator = ImageIO.getImageReadersBySuffix(fileExtention);
		if (!imageReadersIterator.hasNext()) {
			throw new Exception("No imageReader");
		}
		return loadImage(is, imageReadersIterator);
	}

	public static BufferedImage loadImage(File file) throws Exception {
		// The stream is closed in the finally block whether reading succeeds, returns null or
		// throws.
		InputStream is = new FileInputStream(file);
		try {
			return loadImage(is, BcFileUtil.getExtention(file));
		} finally {
			is.close();
		}
	}

	public static BufferedImage loadImageByImageIO(File file) throws Exception {
		// ImageIO.read picks the reader from the file contents rather than the extension, and
		// returns null when none can decode it.
		BufferedImage bufferedImage = ImageIO.read(file);
		return bufferedImage;
	}

	/**
	 * Decodes in-memory bytes with the readers registered for the given extension.
	 */
	public static BufferedImage toImage(byte[] bytes, String fileExtention) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		return loadImage(bais, fileExtention);
	}

	/**
	 * 解像度と圧縮方式を指定してTIFFを出力します。
	 */
	public static void writeTiff(BufferedImage bufferedImage, int resolution, String compressionType, float compressionQuality, Object output) throws Exception {
		// Taking the writer from the plugin's provider avoids any lookup in the ImageIO registry.
		TIFFImageWriterSpi tiffImageWriterSpi = new TIFFImageWriterSpi();
		ImageWriter imageWriter = tiffImageWriterSpi.createWriterInstance();

		ImageWriteParam imageWriteParam = imageWriter.getDefaultWriteParam();
		IIOMetadata iioMetadata = createMetadata(imageWriter, imageWriteParam, resolution);

		// Explicit mode must come first, because ImageWriteParam rejects setCompressionType and
		// setCompressionQuality in other modes.
		imageWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);

		imageWriteParam.setCompressionType(compressionType);
		imageWriteParam.setCompressionQuality(compressionQuality);
		// The output may be any object ImageIO has an output stream provider for, such as a File
		// or an OutputStream. The stream is closed in finally on success and failure alike.
		ImageOutputStream imageOs = ImageIO.createImageOutputStream(output);
		try {
			imageWriter.setOutput(imageOs);

			IIOImage iioImage = new IIOImage(bufferedImage, null, iioMetadata);
			// No stream metadata is given; the image carries the resolution metadata and the param
			// carries the compression.
			imageWriter.write(null, iioImage, imageWriteParam);
		} catch (Exception ex) {
			throw ex;
		} finally {
			imageOs.close();
		}
	}

	public static void writeTiff(BufferedImage bufferedImage, int resolution, Object output) throws Exception {
		// CCITT T.4 is the bilevel fax coding, so this overload suits black-and-white images.
		writeTiff(bufferedImage, resolution, "CCITT T.4", (float) 0.5, output);
	}

	/**
	 *
	 * @param sourceImage BufferedImage
	 * @param angle int
	 * @return BufferedImage
	 * @throws Exception
	 */
	public static BufferedImage rotate(BufferedImage sourceImage, int angle) throws Exception {
		int imageType = getImageType(sourceImage);

		int width = sourceImage.getWidth();
		int height = sourceImage.getHeight();

		BufferedImage outputImage;
		// 90 and 270 swap the output's width and height, while 180 keeps them. Any other angle,
		// including 0 and negatives, throws.
		switch (angle) {
			case 90: // Rotate image 90 degree
			case 270:	 // Rotate image 270 degree
				outputImage = new BufferedImage(height, width, imageType);
				break;
			case 180: // Rotate image 180 degree
				outputImage = new BufferedImage(width, height, imageType);
				break;

			default: // Other angles are not supported
				String msg = BcMessageCreator.getInstance().bindMessage("指定したされた角度 {0} はサポートしません。", angle);
				throw new Exception(msg);
		}
		Graphics2D g2d = outputImage.createGraphics();

		AffineTransform afRotate = new AffineTransform();
		AffineTransform afTrans = new AffineTransform();
		afRotate.rotate(Math.toRadians(angle), 0, 0);
		switch (angle) {
			case 90:
				afTrans.translate(height, 0);
				break;
			case 180: // Rotate image 180 degree
				afTrans.translate(width, height);
				break;
			case 270:
				afTrans.translate(0, width);
				break;
			default:
				break;
		}
		// The combined transform rotates about the origin and then translates back into view. For
		// a 4x3 image, 90 maps (x, y) to (3 - y, x) to fill the 3x4 output, 180 maps it to (4 - x,
		// 3 - y) and 270 to (y, 4 - x). Positive angles turn clockwise on screen because y points
		// down.
		afTrans.concatenate(afRotate);

		// Draw result image
		g2d.drawImage(sourceImage, afTrans, null);
		return outputImage;
	}

}
