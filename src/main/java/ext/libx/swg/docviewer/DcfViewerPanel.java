/*
 * Lays out the document viewer: the control panel on top, a status strip below, and a split pane
 * in the centre. The split pane holds a one-column thumbnail strip on the left and the scalable
 * main page view on the right. Page choices from the thumbnails or the control panel arrive at
 * pageSelected, which updates the control panel first and then moves the main view. setPageReader
 * hands one reader to the control panel and both paper panels so all three agree on the pages.
 */
package ext.libx.swg.docviewer;

import ext.base.log.BcLogUtil;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgScrollPane;
import ext.lib.swg.SwgStatusPanel;
import ext.lib.swg.SwgTabbedPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

public class DcfViewerPanel extends SwgPanel implements DcfViewerEventHandler {
	//
	protected JDesktopPane desktopPane;
	protected JSplitPane splitPane;
	protected JPanel southPanel;
	protected SwgTabbedPane westTabbedPane;
	protected DcfViewerControlPanel controlPanel;
	protected SwgStatusPanel statusPanel;
	//
	protected SwgScrollPane scrollPane1;
	protected DcfPaperPanel paperPane1;
	protected SwgScrollPane scrollPane2;
	protected DcfPaperPanel paperPane2;
	//
	protected boolean pageNoComboEventEnabled;
	//
	protected DcfDocumentViewer viewer;
	protected DcfPageReader pageReader;
	//
	public float thumbnailScale = (float) 0.2;
	public float mainScale = (float) 1.0;

	// ----------------------------------------------
	// ●コンストラクター
	// ----------------------------------------------
	/**
	 * コンストラクター
	 * 
	 * @param viewer
	 *            DcfDocumentViewer
	 * @throws Exception
	 *             例外
	 */
	public DcfViewerPanel(DcfDocumentViewer viewer) throws Exception {
		this.viewer = viewer;

		// コンポーネントを作成する
		desktopPane = new JDesktopPane();
		splitPane = new JSplitPane();
		southPanel = new JPanel();
		westTabbedPane = new SwgTabbedPane();
		statusPanel = new SwgStatusPanel();

		// コンポーネントを配置する

		// [desktopPane]
		desktopPane.addComponentListener(new ComponentListener() {
			@Override
			public void componentHidden(ComponentEvent ev) {
			}

			@Override
			public void componentMoved(ComponentEvent ev) {
			}

			@Override
			public void componentResized(ComponentEvent ev) {
				splitPane.setSize(desktopPane.getSize());
				splitPane.validate();
			}

			@Override
			public void componentShown(ComponentEvent ev) {
			}
		});

		// [southPanel]
		southPanel.setLayout(new BorderLayout());

		// BorderLayout uses only the height of a SOUTH component and stretches it to full width,
		// so this yields a strip 20 pixels tall.
		southPanel.setPreferredSize(new Dimension(0, 20));
		southPanel.add(statusPanel, BorderLayout.CENTER);

		// [this]
		setLayout(new BorderLayout());
		// 北側にコントロールパネルを配置する
		controlPanel = new DcfViewerControlPanel(viewer, this);
		add(controlPanel, BorderLayout.NORTH);

		// 南側にステータスパネルを配置する
		add(southPanel, BorderLayout.SOUTH);

		// 中央に左右分割ペインを配置する
		// 　左側に小さなPDF表示パネルを
		// 　右側に大きなPDF表示パネルを配置する
		splitPane.setDividerSize(2);
		// The thumbnail column starts 140 pixels wide, which fits the 0.2 thumbnail scale.
		splitPane.setDividerLocation(140);

		// 左側が小さなPDF表示パネル
		// [scrollPane1]
		scrollPane1 = new SwgScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// [paperPane1]
		paperPane1 = new DcfPaperPanel();
		paperPane1.setFixedColumnCount(1);
		paperPane1.setFitToBase(true);
		paperPane1.setScale(thumbnailScale);
		// Only the thumbnail panel reports page choices back to pageSelected; the main panel
		// registers no handler.
		paperPane1.addViewerEventHandler(this);
		paperPane1.setName("サムネイル");

		// [scrollPane1]
		scrollPane1.getViewport().add(paperPane1);

		// [westTabbedPane]
		westTabbedPane.addTab("ページ", scrollPane1);

		// [splitPane]
		splitPane.add(westTabbedPane, JSplitPane.LEFT);

		// 右側が大きなPDF表示パネル
		// [scrollPane2]
		scrollPane2 = new SwgScrollPane();

		// [paperPane2]
		paperPane2 = new DcfPaperPanel();
		paperPane2.setFixedColumnCount(-1);// 伸縮可能
		paperPane2.setFitToBase(false);
		paperPane2.setScale(mainScale);
		paperPane2.setName("メイン");

		// [scrollPane2]
		scrollPane2.getViewport().add(paperPane2);

		// [splitPane]
		splitPane.add(scrollPane2, JSplitPane.RIGHT);
		desktopPane.add(splitPane, JLayeredPane.PALETTE_LAYER);
		add(desktopPane, BorderLayout.CENTER);

	}

	protected void checkOption() throws Exception {
		controlPanel.checkOption();
	}

	// --------------------------------------------------
	// ●getter/setter
	// --------------------------------------------------
	/**
	 * 表示ページ対応DcfPageReaderを返す
	 */
	public DcfPageReader getPageReader() {
		return pageReader;
	}

	/**
	 * 表示ページ対応DcfPageReaderをセットする
	 */
	public void setPageReader(DcfPageReader pageReader) throws Exception {
		this.pageReader = pageReader;
		controlPanel.setPageReader(pageReader);
		paperPane1.setPageReader(pageReader);
		paperPane2.setPageReader(pageReader);
		// An empty reader leaves the main view with no page set. Otherwise page 0 is shown, which
		// matches the index the control panel has just reset to.
		if (pageReader.getPageCount() > 0) {
			paperPane2.setDispPages(0);
		}
	}

	// --------------------------------------------------
	// ●DcfViewerEventHandler#イベント
	// --------------------------------------------------
	@Override
	public void pageSelected(Object src, int pageIndex) {
		// Calls echoed back from the control panel with the index already current stop here.
		if (pageIndex == controlPanel.getCurrentPageIndex()) {
			return;
		}
		try {
			// Exceptions are logged rather than thrown because the DcfViewerEventHandler signature
			// declares none.
			controlPanel.setCurrentPageIndex(pageIndex);
			paperPane2.setDispPages(pageIndex);
			paperPane2.repaint();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	// --------------------------------------------------
	// ●功能
	// --------------------------------------------------
	protected void setScale(float scale) throws Exception {
		// Only the main view is rescaled; the thumbnails keep thumbnailScale, and mainScale is not
		// updated.
		paperPane2.setScale(scale);
		paperPane2.repaint();
	}

}
