package ext.lib.doc.util;

import ext.lib.awt.AwtImageUtil;
import ext.lib.doc.renderer.DcfShapeRenderer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

/**
 * 汎用Utilクラス.<br>
 */
public final class DcfBookUtil {

	/**
	 * シェイプレンダラー
	 */
	public static DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();

	/**
	 * コンストラクタ<br>
	 */
	private DcfBookUtil() {
	}

	/**
	 * ページフォーマットから向きを考慮した大きさを取得<br>
	 * @param pageFormat PageFormat - ページ定義
	 * @param dim Dimension - 値が格納されるオブジェクト
	 * @exception Exception
	 */
	public static void setFormatedDimension(//
			final double width, //
			final double height, //
			final PageFormat pageFormat, //
			final Dimension dim) throws Exception {

		if (pageFormat.getOrientation() != PageFormat.PORTRAIT) {
			dim.setSize((int)height, (int)width);
		}
		else if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
			dim.setSize((int)width, (int)height);
		}
	}

	/**
	 * ページフォーマットから向きを考慮した大きさを取得<br>
	 * @param width double - 幅
	 * @param height double - 高さ
	 * @param pageFormat PageFormat - ページ定義
	 * @return Dimension - 値
	 * @exception Exception
	 */
	public static Dimension toDimension(//
			final double width, //
			final double height, //
			final PageFormat pageFormat //
	) throws Exception {

		Dimension dim = new Dimension();
		DcfBookUtil.setFormatedDimension(width, height, pageFormat, dim);

		return dim;
	}

	/**
	 * ページフォーマットから向きを考慮した大きさを取得<br>
	 * @param pageFormat PageFormat - ページ定義
	 * @return Dimension - 値
	 * @exception Exception
	 */
	public static Dimension toDimension(//
			final PageFormat pageFormat //
	) throws Exception {

		return DcfBookUtil.toDimension(pageFormat.getPaper().getWidth(), pageFormat.getPaper().getHeight(), pageFormat);
	}

	/**
	 * ページフォーマットから向きを考慮した幅を取得<br>
	 * @param pageFormat PageFormat - ページ定義
	 * @return double - 幅
	 * @exception Exception
	 */
	public static double getWidth(final PageFormat pageFormat) throws Exception {

		double width = 0;
		if (pageFormat.getOrientation() != PageFormat.PORTRAIT) {
			width = pageFormat.getPaper().getHeight();
		}
		else if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
			width = pageFormat.getWidth();
		}
		return width;
	}

	/**
	 * ページフォーマットから向きを考慮した高さを取得<br>
	 * @param pageFormat PageFormat - ページ定義
	 * @return double - 高さ
	 * @exception Exception
	 */
	public static double getHeight(//
			final PageFormat pageFormat) throws Exception {

		double height = 0;
		if (pageFormat.getOrientation() != PageFormat.PORTRAIT) {
			height = pageFormat.getPaper().getWidth();
		}
		else if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
			height = pageFormat.getHeight();

		}
		return height;
	}

	/**
	 * 2つの用紙定義が同じ大きさかを調べる<br>
	 * @param pageFormat1 PageFormat -
	 * @param pageFormat2 PageFormat -
	 * @exception Exception
	 */
	public static boolean isSameSize(final PageFormat pageFormat1, final PageFormat pageFormat2) throws Exception {

		Dimension dim1 = DcfBookUtil.toDimension(pageFormat1);
		Dimension dim2 = DcfBookUtil.toDimension(pageFormat2);

		return dim1.equals(dim2);
	}

	/**
	 * アフィン変換のデータ作成<br>
	 * 画像のピクセルサイズと、ページ幅を画像幅に合わせる拡大率の変換を返す<br>
	 * @param mediaSize MediaSize - 用紙定義
	 * @param pageFormat PageFormat - ページ設定情報
	 * @param dpi int - 解像度
	 * @return Object[] - [0]=Dimension ピクセルサイズ、[1]=AffineTransform
	 * @exception Exception
	 */
	public static Object[] createAffineTransform(//
			final MediaSize mediaSize, final PageFormat pageFormat, //
			final int dpi) throws Exception {

		final Dimension pixelDim = AwtImageUtil.calcPixelDimension(mediaSize, dpi);
		final Dimension pixelDim2 = DcfBookUtil.toDimension(pixelDim.width, pixelDim.height, pageFormat);

		double scale = pixelDim2.width / pageFormat.getWidth();

		AffineTransform affineTransform = new AffineTransform();
		affineTransform.scale(scale, scale);

		Object[] res = { pixelDim2, affineTransform };
		return res;
	}

	/**
	 * 画像取得
	 * @param dcfPage DcfPage - ページ
	 * @param imageType int - 画像のタイプ。<br>
	 *        -TYPE_USHORT_555_RGB<br>
	 *        -TYPE_USHORT_565_RGB<br>
	 *        -TYPE_3BYTE_BGR<br>
	 *        -TYPE_4BYTE_ABGR<br>
	 *        -TYPE_INT_ARGB<br>
	 *        -TYPE_INT_RGB<br>
	 * @param dpi int - 解像度
	 * @exception Exception
	 */
	public static BufferedImage createImage(//
			final DcfPage dcfPage, //
			final int imageType, //
			final int dpi) throws Exception {

		//--------------------------------------
		// アフィン変換のデータ作成
		//--------------------------------------
		final MediaSize mediaSize = dcfPage.getMediaSize();
		final PageFormat pageFormat = dcfPage.getPageFormat();
		final Object[] values = DcfBookUtil.createAffineTransform(mediaSize, pageFormat, dpi);
		final Dimension pixelDim = (Dimension)values[0];
		final AffineTransform affineTransform = (AffineTransform)values[1];

		//--------------------------------------
		// 画像作成
		//--------------------------------------
		BufferedImage bufferedImage = new BufferedImage(pixelDim.width, pixelDim.height, imageType);

		//--------------------------------------
		// グラフィックデータの作成
		//--------------------------------------
		Graphics2D g2d = bufferedImage.createGraphics();

		// 描画範囲の設定
		g2d.setClip(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());

		//--------------------------------------
		// 背景色
		//--------------------------------------
		if (dcfPage.paperColor != null) {
			g2d.setColor(dcfPage.paperColor);
		}
		else {
			g2d.setColor(DcfConstants.DEFAULT_PAPER_COLOR);
		}
		g2d.fillRect(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());

		//--------------------------------------
		// アフィン変換セット
		//--------------------------------------
		g2d.setTransform(affineTransform);

		//--------------------------------------
		// ブック画像取得
		//--------------------------------------
		shapeRenderer.drawPage(g2d, //
				pageFormat.getImageableX(), pageFormat.getImageableY(), //
				dcfPage);

		return bufferedImage;
	}

	/**
	 * ブック内の画像保存<br>
	 * @param pageReader DcfPageReader - ブック
	 * @param imageType int - 画像タイプ BufferedImage.TYPE_INT_ARGB
	 * @param dpi int - 解像度
	 * @param scale double - 画像の拡大縮小率（0以下の場合は変更しない）
	 * @exception Exception
	 */
	public static List<BufferedImage> createImageList(//
			final DcfPageReader pageReader, //
			final int imageType, //
			final int dpi, //
			final double scale //
	) throws Exception {

		DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();

		List<BufferedImage> imageList = new ArrayList<BufferedImage>();

		// ページ数繰り返し
		for (int i = 0; i < pageReader.getPageCount(); i++) {

			DcfPage dcfPage = pageReader.getPage(i);

			// 画像の生成
			BufferedImage bufferedImage = DcfBookUtil.createImage(dcfPage, imageType, dpi);

			if (scale > 0.0) {
				bufferedImage = AwtImageUtil.resizeImage(bufferedImage, scale);
			}

			imageList.add(bufferedImage);
		}

		return imageList;
	}

	/**
	 * ブックを統合<br>
	 * @param pageWriter DcfPageWriter -
	 * @param pageReader DcfPageReader -
	 * @exception Exception
	 */
	public static void marge(//
			final DcfPageWriter pageWriter, //
			final DcfPageReader pageReader) throws Exception {

		for (int i = 0; i < pageReader.getPageCount(); i++) {

			DcfPage dcfPage = pageReader.getPage(i);

			pageWriter.addPage(dcfPage);
		}
	}

	/**
	 * ブックを統合<br>
	 * @param pageReaderCollection Collection<? extends DcfPageReader> -
	 * @return DcfBook - 統合後のブック
	 * @exception Exception
	 */
	public static DcfBook marge(//
			final Collection<? extends DcfPageReader> pageReaderCollection) throws Exception {

		DcfBook dcfBook = new DcfBook();

		for (DcfPageReader pageReader : pageReaderCollection) {

			DcfBookUtil.marge(dcfBook, pageReader);
		}

		return dcfBook;
	}

	/**
	 * ブックを統合<br>
	 * @param pageReaders DcfPageReader…-
	 * @return DcfBook - 統合後のブック
	 * @exception Exception
	 */
	public static DcfBook marge(//
			final DcfPageReader... pageReaders) throws Exception {

		List<DcfPageReader> pageReaderList = Arrays.asList(pageReaders);

		return DcfBookUtil.marge(pageReaderList);
	}

}
