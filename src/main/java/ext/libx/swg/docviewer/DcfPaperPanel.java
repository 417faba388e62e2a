/*
 * Draws document pages into an off-screen image as a grid of paper sheets, and tells registered
 * handlers which sheet the mouse pressed. createOffImage works out the column and row counts, from
 * the panel width, the scale and the widest page, or from a fixed column count that can also scale
 * pages to fit the width. It then draws each page's shadow, paper, optional overlay page, content
 * and optional border through a scaling transform. The sheet outlines it records in shapeList,
 * already in pixel coordinates, are what mousePressed tests, so hit-testing always matches the
 * last rebuild. Changing the scale, the reader or the displayed pages clears bufferedImage so the
 * next paint rebuilds it, while a resize rebuilds only when the width changes.
 */
package ext.libx.swg.docviewer;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.swg.SwgPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import nlc.lib.doc.DcfPage;

public class DcfPaperPanel extends SwgPanel implements MouseListener, MouseMotionListener {

	private static final long serialVersionUID = -2731942022282173669L;

	//-----------------------画面表示系Property
	        //実縮尺
	protected double           scale;
	protected double           rShadow           = 4;        //ヨコ
	/**
	 * Offset added to both x and y of the shadow rectangle in drawPaper; at its default of 0 the
	 * paper fill covers the shadow completely.
	 */
	protected double           vShadow;                     //タテ
	protected int              topMargin         = 10;       //上マージン(画面用)
	protected int              bottomMargin      = 10;       //下マージン(画面用)
	protected int              leftMargin        = 10;       //左マージン(画面用)
	protected int              rightMargin       = 10;       //右マージン(画面用)
	protected int              hGap              = 12;       //ヨコ方向の隙間(画面用)
	protected int              vGap              = 12;       //タテ方向の隙間(画面用)
	/**
	 * Recomputed on every createOffImage, either from fixedColumnCount or from the available
	 * width.
	 */
	protected int              columnCount       = 1;        //列数
	/**
	 * Ceiling of page count divided by columnCount, recomputed with it.
	 */
	protected int              rowCount          = 1;        //行数
	/**
	 * Offset of page content from the sheet's top edge, in page units, so it is scaled with
	 * everything else.
	 */
	protected int              paperTopMargin    = 20;       //上マージン(画面用)
	protected int              paperLeftMargin   = 20;       //左マージン(画面用)
	/**
	 * Compared with getWidth() in componentResized to decide whether a rebuild is needed.
	 */
	protected int              offImageWidth;                //イメージの幅(画面用)
	protected int              offImageHeight;               //イメージの高さ(画面用)
	protected BufferedImage    bufferedImage;                 //画面用イメージ
	protected Color            backgroundColor   = Color.gray;
	protected Color            shadowColor       = Color.black;
	protected Color               paperBorderColor  = Color.darkGray;
	protected Color               paperColorDefault = Color.white;

	        //コンテキストメニュー
	protected PopupMenu        popupMenu         = new PopupMenu(BcWords.getInstance().print);
	protected MenuItem         printAllPageMenu     = new MenuItem("全てのページを印刷");
	protected MenuItem         printCurrentPageMenu = new MenuItem("このページを印刷");

	/**
	 * Consulted only when fixedColumnCount is positive; it then replaces scale so the widest page
	 * fills the width.
	 */
	protected boolean          fitToBase;
	/**
	 * Any value of 0 or less lets createOffImage derive the column count from the panel width.
	 */
	protected int              fixedColumnCount  = -1;

	//-----------------------描画対象
	protected DcfShapeRenderer shapeRenderer   = new DcfShapeRenderer();

	protected DcfPageReader   pageReader;               //シェイプデータ
	/**
	 * Null means every page of the reader in order; otherwise each entry is a 0-based page number
	 * placed in layout order.
	 */
	protected int[]            dispPages;               //表示するファイルのページ番号(0開始)

	/**
	 * Applied to the whole Graphics2D, so margins, gaps, sheets and content are all scaled
	 * together; also used to turn sheet rectangles into pixel shapes.
	 */
	protected AffineTransform affineTransform;            //シェイプ座標→画面座標へ変換用（拡大縮小用）

	int resizeEvnetCnt;

	//-----------------------画面要素
	protected List<Shape>     shapeList             = new ArrayList<Shape>();
	protected List<DcfViewerEventHandler> viewerEventHandlerList = new ArrayList<DcfViewerEventHandler>();

	/**
	 * DcfPaperPanelを作成します。
	 */
	public DcfPaperPanel() throws Exception {
		addMouseListener(this);
		addMouseMotionListener(this);

		setScale(1);
	}

	/**
	 * 表示の拡大率を設定します。
	 * @param value
	 */
	protected void setScale(double value) throws Exception {
		scale = value;

		// Replaces the transform with a pure scale, discarding any scale set earlier by
		// fit-to-base layout.
		affineTransform = new AffineTransform();
		affineTransform.scale(scale, scale);

		//イメージバッファをリセットします。
		bufferedImage = null;
	}

	/**
	 * @return fitToBaseを取得します。
	 */
	public boolean isFitToBase() {
		return fitToBase;
	}
	/**
	 * @param fitToBase を設定します。
	 */
	public void setFitToBase(boolean fitToBase) {
		this.fitToBase = fitToBase;
	}

	/**
	 * @return fixedColumnCountを取得します。
	 */
	public int getFixedColumnCount() {
		return fixedColumnCount;
	}
	/**
	 * @param fixedColumnCount を設定します。
	 */
	public void setFixedColumnCount(int fixedColumnCount) {
		this.fixedColumnCount = fixedColumnCount;
	}

	/**
	 * ページ画像ファイラを取得します。
	 * @return ページ画像ファイラ
	 */
	public DcfPageReader getPageReader() {
		return pageReader;
	}
	/**
	 * ページ画像ファイラを設定します。
	 * @param value
	 */
	public void setPageReader(DcfPageReader value) throws Exception {
		this.pageReader = value;

		//イメージバッファをリセットします。
		bufferedImage = null;
	}

	/**
	 * 表示対象ページ配列を取得します。
	 * @return
	 */
	public int[] getDispPages() {
		return dispPages;
	}

	/**
	 * 表示対象ページ配列を設定します。
	 * @param pages
	 * @throws Exception
	 */
	public void setDispPages(int... pages) throws Exception {
		dispPages = pages;

		//イメージバッファをリセットします。
		bufferedImage = null;
	}

	/**
	 * ビューアーのイベントハンドラを追加します。
	 * @param h
	 */
	public void addViewerEventHandler(DcfViewerEventHandler h) {
		viewerEventHandlerList.add(h);
	}

	/**
	 * ビューアーのイベントハンドラを削除します。
	 * @param h
	 * @return
	 */
	public boolean removeaViewerEventHandler(DcfViewerEventHandler h) {
		// Returns false when the handler was not registered.
		return viewerEventHandlerList.remove(h);
	}

	/**
	 * この部品のアクション処理を行います。
	 */
	public void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		Object obj = ev.getSource();
		if (obj == printAllPageMenu) {

		}
		else if (obj == printAllPageMenu) {

		}
	}

	public void mouseClicked(MouseEvent ev) {
	}

	/**
	 * マウスを押した位置にあるページを、イベントハンドラに通知します。
	 */
	public void mousePressed(MouseEvent ev) {
		// Only the first sheet containing the point is reported, and mouse coordinates can be
		// compared directly because the shapes are already in pixels.
		for (int pageIdx = 0; pageIdx < shapeList.size(); pageIdx++) {
			Shape shape = shapeList.get(pageIdx);
			if (shape.contains(ev.getX(), ev.getY()) ) {

				//マウスが押された時に発生するイベントリスナーを呼び出します。
				DcfViewerEventHandler[] viewerEventHandler = viewerEventHandlerList.toArray(new DcfViewerEventHandler[0]);
				for (int ii = 0; ii < viewerEventHandler.length; ii++) {
					viewerEventHandler[ii].pageSelected(this, pageIdx);
				}
				break;
			}
		}
	}

	public void mouseReleased(MouseEvent ev) {
	}

	public void mouseEntered(MouseEvent ev) {
	}

	public void mouseExited(MouseEvent ev) {
	}

	public void mouseDragged(MouseEvent ev) {
	}

	public void mouseMoved(MouseEvent ev) {
	}

	/**
	 * 画面の拡大が行われたときに、表示領域(画面用イメージの幅、高さ)を設定
	 * します。
	 */
	public void componentResized(ComponentEvent ev) {
		resizeEvnetCnt ++;

		// 以前のイメージと描画領域の幅が異なれば、オフスクリーンイメージを再度作成します。
		if (offImageWidth != getWidth() ) {
			try {
				createOffImage();
			}
			catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}

		//パネルを再描画します。
		repaint();
	}

	/**
	 * パネルを再描画します。
	 */
	public void paint(Graphics g) {
		//　オフスクリーンイメージを必要に応じて作成します。
		if (bufferedImage == null) {
			try {
				createOffImage();
			}
			catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}

		g.drawImage(bufferedImage, 0, 0, null);
	}

	/**
	 * 画面用イメージを作成します。
	 * マージン計算などを行います。
	 */
	protected void createOffImage() throws Exception {
		// Cleared first so outlines from the previous layout cannot be hit after a rebuild or an
		// early return.
		shapeList.clear();

		//画面サイズからイメージ用サイズにコピーします。
		offImageWidth  = getWidth();
		offImageHeight = getHeight();


		// Without a reader, only the background is filled and no sheets are registered. Before
		// layout getWidth() can be 0, and BufferedImage rejects a zero size with an exception,
		// which the callers log.
		if (pageReader == null) {
			bufferedImage = new BufferedImage(offImageWidth, offImageHeight,
					BufferedImage.TYPE_4BYTE_ABGR);
			Graphics2D g2d = bufferedImage.createGraphics();
			g2d.setClip(0, 0, offImageWidth, offImageHeight);
			g2d.setColor(backgroundColor);
			g2d.fillRect(0, 0, offImageWidth, offImageHeight);
			return;
		}

		//段組みの段数、ページ単位の幅、高さを計算します。
		double pageMaxWidth = DcfDocumentUtil.getMaxWidth(pageReader);

		int pageCount = -1;
		// With dispPages set, only the listed pages count toward rows.
		if (dispPages == null) pageCount = pageReader.getPageCount();
		else pageCount = dispPages.length;

		if (fixedColumnCount > 0) {
			columnCount = fixedColumnCount;

			if (fitToBase) {
				double paperWidth = offImageWidth - leftMargin - rightMargin;
				//実縮尺
				scale = paperWidth / pageMaxWidth;

				//シェイプ座標→画面座標へ変換用（拡大縮小用）
				affineTransform = new AffineTransform();
				affineTransform.scale(scale, scale);

				//実縮尺を元に改めて行数を計算します。
				BigDecimal bd = new BigDecimal(pageCount / (double)columnCount);
				// Rounds up so a partial last row still gets a row: 7 pages in 2 columns is 3.5,
				// which becomes 4 rows.
				bd = bd.setScale(0, BigDecimal.ROUND_UP);
				rowCount = bd.intValue();

				//全ページの高さ
				double pageHeightSum = DcfDocumentUtil.getHeightSum(pageReader);
				// Height in page units: page heights plus top and bottom margins plus one vGap
				// between each pair of pages, converted to pixels just below.
				double ttHeight = pageHeightSum + topMargin + bottomMargin + vGap * (pageCount -1);

				//実縮尺で計算します。
				ttHeight *= scale;
				offImageHeight = (int)Math.max(getHeight(), ttHeight);
			}

			//オフスクリーンイメージサイズを再設定します。
			setPreferredSize(new Dimension(offImageWidth, offImageHeight));
			// setSize may fire componentResized, but the width equals offImageWidth, so that event
			// only repaints.
			setSize(getPreferredSize());

		}
		else {
			offImageWidth  = getWidth();
			offImageHeight = getHeight();

			//実縮尺で計算します。
			double pageWidth = pageMaxWidth * scale;
			// Example: width 1300, margins 20, page width 600 at scale 1 and hGap 12 gives 1280 /
			// 612, truncated to 2 columns.
			columnCount = (int)((getWidth() - leftMargin - rightMargin) / (pageWidth + hGap));
			// A panel narrower than one page still lays out one column.
			if (columnCount <= 0) columnCount = 1;

			BigDecimal bd = new BigDecimal(pageCount / (double)columnCount);
			bd = bd.setScale(0, BigDecimal.ROUND_UP);
			rowCount = bd.intValue();
		}

		//イメージを作成します。
		bufferedImage = new BufferedImage(offImageWidth, offImageHeight,
				BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g2d = bufferedImage.createGraphics();

		g2d.setClip(0, 0, offImageWidth, offImageHeight);
		g2d.setColor(backgroundColor);
		g2d.fillRect(0, 0, offImageWidth, offImageHeight);
		//ベースとなるページ用の変換行列を設定します。
		g2d.setTransform(affineTransform);

		int basePageIndex = 0;

		//ページ毎に描画します。
		for(int i = 0; i < rowCount; i++){

			for(int j = 0; j < columnCount; j++){
				int pageIndex = -1;
				if (dispPages == null) {
					//実際のii番目ページの位置を計算します。
					pageIndex = basePageIndex + (i * columnCount + j);
				}
				else {
					int arrayIndex = i * columnCount + j;
					if (arrayIndex < dispPages.length) {
						//実際のii番目ページの位置を計算します。
						pageIndex = basePageIndex + dispPages[arrayIndex];
					}
				}
				// break ends only the current row; later rows are still tried, and a skipped slot
				// adds no entry to shapeList.
				if (pageIndex < 0 || pageIndex >= pageReader.getPageCount()) {
					break; //ページ終わりの場合は、この行の残りの段のペイントを終わります。(スキップします)
				}

				DcfPage dcfPage = pageReader.getPage(pageIndex);
				PageFormat pageFormat = dcfPage.getPageFormat();

				//1.用紙の矩形領域を計算
				Color paperColor = paperColorDefault;
				if (dcfPage.paperColor != null) {
					paperColor = dcfPage.paperColor;
				}

				// Uses this page's own size, not the widest page: width 595, hGap 12 and margin 10
				// put column 1 at x = 10 + 607 = 617.
				double px = leftMargin + j * (pageFormat.getWidth() + hGap);
				double py = topMargin  + i * (pageFormat.getHeight() + vGap);

				//用紙の矩形領域を登録します。
				Rectangle2D.Double rectangle = new Rectangle2D.Double(px, py,
						pageFormat.getWidth(), (int)pageFormat.getHeight());
				// Stored in pixel space so mousePressed can compare raw mouse coordinates.
				Shape shape = affineTransform.createTransformedShape(rectangle);
				shapeList.add(shape);

				//用紙を描画
				drawPaper(g2d, px, py, pageFormat.getWidth(), pageFormat.getHeight(), paperColor);

				//背景項目描画
				if (pageReader.isBgPageEnabled() && !BcStringUtil.isEmpty(dcfPage.getOverLayName())) {
					DcfPage overLayPage = pageReader.getBgPage(dcfPage.getOverLayName());
					if (overLayPage != null) {
						// The overlay is placed at the imageable origin and drawn before the page,
						// so page content appears on top of it.
						shapeRenderer.drawPage(g2d, px + pageFormat.getImageableX(), py + pageFormat.getImageableY(), overLayPage);
					}
					else {
						// A missing overlay is only logged; the page itself is still drawn.
						BcLogUtil.warning(new StringBuilder("overLayName '").append(dcfPage.getOverLayName()).append(" is not found.").toString());
					}
				}

				//ページ描画
				shapeRenderer.drawPage(g2d, px + paperLeftMargin, py + paperTopMargin, dcfPage);

				//印字可能領域境界線指定時は境界を描画
				if (dcfPage.isBorder) {
					// The clip stays in effect until drawPaper for the next sheet resets it.
					g2d.setClip((int)(px + pageFormat.getImageableX()), (int)(py + pageFormat.getImageableY()),
							(int)dcfPage.getPageFormat().getImageableWidth(), (int)dcfPage.getPageFormat().getImageableHeight());
					g2d.setColor(Color.black);
					g2d.drawRect((int)(px + pageFormat.getImageableX()), (int)(py + pageFormat.getImageableY()),
							(int)dcfPage.getPageFormat().getImageableWidth(), (int)dcfPage.getPageFormat().getImageableHeight());
				}

			}
		}

	}

	/**
	 * 画面上の位置を元に、描画位置に変換します。
	 * @param p 画面上の場所（マウスイベントのgetPoint2Dから取得するなど）
	 * @return 描画用の場所
	 */
	protected Point2D.Double getLogicalPositionFromScreenPosition(Point2D.Double p) throws NoninvertibleTransformException {

		// Undoes the scale: at scale 0.5, screen point (100, 40) becomes (200, 80). Throws when
		// scale is 0.
		return (Point2D.Double)affineTransform.inverseTransform(p, null);
	}

	/**
	 * 画面上の位置を元に、描画位置に変換します。
	 * @param x,y 画面上の場所（マウスイベントのgetPoint2Dから取得するなど）
	 * @return 描画用の場所
	 */
	protected Point2D.Double getLogicalPositionFromScreenPosition(double x, double y)
	throws NoninvertibleTransformException {

		Point2D.Double p = new Point2D.Double(x, y);
		return getLogicalPositionFromScreenPosition(p);
	}

	/**
	 * 用紙を描画します。
	 * @param g2d Graphics2D
	 * @param x 画面上のｘ位置
	 * @param y 画面上のｙ位置
	 * @param paperWidth 用紙幅
	 * @param paperHeight 用紙高さ
	 * @param paperColor ペーパーカラー
	 */
	protected void drawPaper(Graphics2D g2d, double x, double y,
			double paperWidth, double paperHeight, Color paperColor) throws Exception {

		//影を落とします。(タテ横とも)
		g2d.setClip((int)(x + vShadow),
				(int)(y + vShadow), (int)paperWidth, (int)paperHeight);
		// The clip is reset before each fill so a clip left by the previous sheet's border cannot
		// cut the shadow or paper; casts truncate toward zero.
		g2d.setColor(shadowColor);
		g2d.fillRect((int)(x + vShadow),
				(int)(y + vShadow), (int)paperWidth, (int)paperHeight);

		//用紙を描画します。
		g2d.setClip((int)x, (int)y, (int)paperWidth, (int)paperHeight);
		g2d.setColor(paperColor);
		g2d.fillRect((int)x, (int)y, (int)paperWidth, (int)paperHeight);

		//用紙のフレームを描画します。
		g2d.setColor(paperBorderColor);
		// Drawn after the fill so the frame sits on top of the paper colour.
		g2d.drawRect((int)x, (int)y, (int)paperWidth, (int)paperHeight);
	}


}
