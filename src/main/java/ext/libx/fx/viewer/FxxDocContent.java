/*
 * Renders one page of a DcfBook as a viewer node. getNode draws the page to an image at a dpi of
 * scale times a coefficient and stacks it over a background. The background is either the rendered
 * overlay page the page names, or a plain pane sized to the page and filled with its paper colour.
 * A caption gives the page number, page count and paper size in millimetres. Rendered images are
 * cached per instance by page hash, scale and transparency flag.
 */
package ext.libx.fx.viewer;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.awt.AwtImageUtil;
import ext.lib.doc.util.DcfBookUtil;
import ext.lib.doc.util.DcfConstants;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxColorUtil;
import ext.lib.fx.util.FxEffectUtil;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;

public class FxxDocContent implements FxxContent {

	private DcfBook dcfBook;

	/**
	 * Zero-based page index into dcfBook; the caption shows it plus one.
	 */
	private int pageIndex;

	/**
	 * ページ・スケール・透過有無ごとのImageキャッシュ
	 */
	private Map<String, Image> imageMap;

	/**
	 * dpi = dpiCoefficient * scale
	 */
	public static double dpiCoefficient = 100d;

	/**
	 * コンストラクタ
	 * @param dcfBook DcfBook
	 * @param pageIndex pageIndex
	 * @throws Exception
	 */
	public FxxDocContent(DcfBook dcfBook, int pageIndex) throws Exception {
		this.dcfBook = dcfBook;
		this.pageIndex = pageIndex;
		imageMap = new HashMap<String, Image>();
	}

	/** {@inheritDoc} */
	@Override
	public ext.libx.fx.viewer.FxxContentNode getNode(double scale) throws Exception {
		DcfPage dcfPage = dcfBook.getPage(pageIndex);
		double width = dcfPage.getPageFormat().getWidth() * scale;

		//Image
		Image image = getImage(dcfPage, scale, true);
		FxxImageView imageView = new FxxImageView(image);

		//BgNode
		Node bgNode = null;

		// An overlay is used only when the page names one; an unknown name is logged and falls
		// back to the plain background below.
		if (!BcStringUtil.isEmpty(dcfPage.getOverLayName())) {
			DcfPage bgPage = dcfBook.getBgPage(dcfPage.getOverLayName());
			if (bgPage != null) {
				// Background pages are rendered with permeation false, so only the foreground page
				// goes through AwtImageUtil.permeation.
				Image bgImage = getImage(bgPage, scale, false);
				bgNode = new FxxImageView(bgImage);
			} else {
				BcLogUtil.debug(new StringBuilder("背景名 '").append(dcfPage.getOverLayName()).append("' が存在しません。").toString());
			}
		}

		if (bgNode == null) {
			MediaSize mediaSize = dcfPage.getMediaSize();
			DcfPageFormat pageFormat = dcfPage.getPageFormat();
			// At scale 1.5 this gives dpi 150. Only the first returned element, a Dimension, is
			// used, as the pane's pixel size.
			int dpi = (int) Math.round(100d * scale);

			Object[] values = DcfBookUtil.createAffineTransform(mediaSize, pageFormat, dpi);
			Dimension pixelDim = (Dimension) values[0];

			Pane bgPane = new Pane();
			bgPane.setPrefSize(pixelDim.getWidth(), pixelDim.getHeight());
			// Setting max size to the pref size stops the StackPane from stretching the background
			// beyond the page.
			bgPane.setMaxSize(pixelDim.getWidth(), pixelDim.getHeight());

			//背景色
			Color paperColor = FxColorUtil.convFromAwt(DcfConstants.DEFAULT_PAPER_COLOR);
			// A page's own paperColor overrides DcfConstants.DEFAULT_PAPER_COLOR.
			if (dcfPage.paperColor != null) {
				paperColor = FxColorUtil.convFromAwt(dcfPage.paperColor);
			}
			String style = FxCssUtil.css_backgroundColor(paperColor);

			bgPane.setStyle(style.toString());

			bgNode = bgPane;
		}

		// bgNode is never null here, so the drop shadow always goes on the background rather than
		// on the page image.
		bgNode.setEffect(FxEffectUtil.createDropShadow());

		//StackPane
		StackPane stackPane = new StackPane();

		//背景
		if (bgNode != null) {
			StackPane.setAlignment(bgNode, Pos.TOP_LEFT);

			stackPane.getChildren().add(bgNode);
		}

		//PNG
		StackPane.setAlignment(imageView, Pos.TOP_LEFT);
		// Added after the background, so the page image is drawn on top of it.
		stackPane.getChildren().add(imageView);

		//FxxContentNode
		FxxContentNode wrapperPane = new FxxContentNode();
		wrapperPane.setCenter(stackPane);

		//----------------------------------------------------------------------
		// TEXT
		//----------------------------------------------------------------------
		MediaSize mediaSize = dcfPage.getMediaSize();
		int pWidthMM = (int) mediaSize.getX(MediaSize.MM);
		int pHeightMM = (int) mediaSize.getY(MediaSize.MM);
		// Worked case: the first of 10 A4 pages reads "1/10 210x297(mm)". Millimetre sizes are
		// truncated to whole numbers by the int casts.
		wrapperPane.text.setText(new StringBuilder().append(pageIndex + 1).append("/").append(dcfBook.getPageCount()).append(" ").append(pWidthMM).append("x").append(pHeightMM)
			.append("(mm)").toString());

		return wrapperPane;
	}

	/**
	 * Image
	 * @param dcfPage
	 * @param scale スケール（1の時dpi=100に相当する）
	 * @param permeation 透過情報が必要かどうか
	 * @return
	 * @throws Exception
	 */
	protected Image getImage(DcfPage dcfPage, double scale, boolean permeation) throws Exception {
		// A key such as "12345-1.5-true" keeps the same page at another scale, or without
		// permeation, as a separate cache entry.
		String key = crateKey(dcfPage.hashCode(), scale, permeation);

		Image image = imageMap.get(key);
		if (image != null)
			return image;

		// dpiCoefficient is public and static, so changing it affects later renders of every
		// instance. Images already cached are still returned, because the key does not include it.
		int dpi = (int) Math.round(dpiCoefficient * scale);

		BufferedImage bufferedImage = DcfBookUtil.createImage(dcfPage, BufferedImage.TYPE_INT_ARGB, dpi);

		if (permeation) {
			bufferedImage = AwtImageUtil.permeation(bufferedImage, DcfConstants.DEFAULT_PAPER_COLOR, 0);
		}

		// Passing null to SwingFXUtils.toFXImage makes it allocate a new WritableImage.
		image = SwingFXUtils.toFXImage(bufferedImage, null);
		imageMap.put(key, image);

		return image;
	}

	protected String crateKey(int hashCode, double scale, boolean permeation) throws Exception {
		return new StringBuilder().append(hashCode).append("-").append(scale).append("-").append(permeation).toString();
	}
}
