/*
 * Builds the viewer's toolbar: a page-number combo with previous and next arrows, a zoom combo, an
 * optional print button, a PDF export button and a close button. Page and zoom choices go to
 * DcfViewerPanel, which calls back into setCurrentPageIndex so the combo and arrows follow the
 * page on display. The other buttons call DcfDocumentViewer directly. currentPageIndex is the
 * shared state that lets an echoed combo selection be ignored instead of starting another page
 * change. setPageReader must run before setCurrentPageIndex, which reads the reader's page count.
 */
package ext.libx.swg.docviewer;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class DcfViewerControlPanel extends SwgControlPanel implements ItemListener {
	// パネル共通
	protected SwgButton createPdfButton;

	protected SwgButton closeButton;

	protected SwgButton previousButton;

	protected SwgButton nextButton;

	protected SwgComboBox pageNoCombo;

	protected SwgComboBox scaleComboBox;

	protected SwgLabel statusLabel;

	// 自パネル
	protected SwgButton printButton;

	// 内部変数
	protected int currentPageIndex;

	protected DcfDocumentViewer viewer;

	protected DcfViewerPanel viewerPanel;

	protected DcfPageReader pageReader;

	// ----------------------------------------------
	// ●コンストラクター(定型)
	// ----------------------------------------------
	/**
	 * コンストラクター
	 * 
	 * @param viewer
	 *            DcfDocumentViewer
	 * @param viewerPanel
	 *            DcfViewerPanel
	 * @throws Exception
	 *             例外
	 */
	public DcfViewerControlPanel(DcfDocumentViewer viewer,
			DcfViewerPanel viewerPanel) throws Exception {
		this.viewer = viewer;
		this.viewerPanel = viewerPanel;

		// コンポーネントを作成する
		createPdfButton = new SwgButton("PDF 出力",
				new ImageIcon(AwtImageHelper.getImage_icon("export_64x64.png")));
		closeButton = new SwgButton(BcWords.getInstance().close);
		previousButton = new SwgButton(new ImageIcon(AwtImageHelper
				.getImage_icon("navigate_left_64x64.png")));
		nextButton = new SwgButton(new ImageIcon(AwtImageHelper
				.getImage_icon("navigate_right_64x64.png")));
		pageNoCombo = new SwgComboBox();
		scaleComboBox = new SwgComboBox();
		statusLabel = new SwgLabel();
		printButton = new SwgButton(BcWords.getInstance().print);

		// コンポーネントを配置する

		// [page]
		add(new JLabel(BcWords.getInstance().page));
		pageNoCombo.setMaximumRowCount(32);
		// Being editable, a typed number arrives in itemStateChanged as the selected item and goes
		// through the same parse; text that fails to parse is only logged there.
		pageNoCombo.setEditable(true);
		add(pageNoCombo);
		pageNoCombo.addItemListener(this);
		// The buttons share the inherited actionListener, and actionPerformed2 tells them apart by
		// event source.
		previousButton.addActionListener(actionListener);
		add(previousButton);
		nextButton.addActionListener(actionListener);
		add(nextButton);

		// [scaleComboBox]
		scaleComboBox.addItem("400 %");
		scaleComboBox.addItem("250 %");
		scaleComboBox.addItem("200 %");
		scaleComboBox.addItem("150 %");
		scaleComboBox.addItem("125 %");
		scaleComboBox.addItem("100 %");
		scaleComboBox.addItem(" 75 %");
		scaleComboBox.addItem(" 50 %");
		scaleComboBox.addItem(" 25 %");
		// Index 5 is "100 %", which matches DcfViewerPanel's starting mainScale of 1.0. Selecting
		// it before the listener is attached keeps this first choice from reaching
		// viewerPanel.setScale, because DcfViewerPanel builds this panel before paperPane2 exists.
		scaleComboBox.setSelectedIndex(5);
		scaleComboBox.addItemListener(this);
		add(scaleComboBox);

		// printButton is created either way, and checkOption still toggles it when it is not
		// added.
		if (viewer.printButtonEnabled) {
			// [printButton]
			printButton.addActionListener(actionListener);
			add(printButton);
		}

		// [createPdfButton]
		createPdfButton.addActionListener(actionListener);
		add(createPdfButton);

		// [closeButton]
		closeButton.addActionListener(actionListener);
		add(closeButton);

	}

	protected void checkOption() throws Exception {
		// Enables the page combo and print button when the viewer's reader has at least one page;
		// this asks viewer for its reader rather than using the pageReader field.
		if (viewer.getPageReader().getPageCount() > 0) {
			pageNoCombo.setEnabled(true);
			printButton.setEnabled(true);
		} else {
			pageNoCombo.setEnabled(false);
			printButton.setEnabled(false);
		}
	}

	// ----------------------------------------------
	// ●getter/setter
	// ----------------------------------------------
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
		// Resetting to 0 before refilling means the selection of "1" that filling the combo may
		// raise equals currentPageIndex and is not forwarded as a page change.
		currentPageIndex = 0;
		if (pageNoCombo.getItemCount() > 0) {
			pageNoCombo.removeAllItems();
		}
		for (int i = 0; i < pageReader.getPageCount(); i++) {
			pageNoCombo.addItem(Integer.toString(i + 1));
		}
		previousButton.setEnabled(false);
		// For example, 3 pages gives items "1", "2", "3" with next enabled, while a single page
		// leaves both the combo and next disabled. previous always starts disabled because index 0
		// is the first page.
		if (pageReader.getPageCount() > 1) {
			pageNoCombo.setEnabled(true);
			nextButton.setEnabled(true);
		} else {
			pageNoCombo.setEnabled(false);
			nextButton.setEnabled(false);
		}
	}

	// ----------------------------------------------
	// ●SwgControlPanel#イベント
	// ----------------------------------------------
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if (ev.getSource() == closeButton) {
			viewer.closeTransaction();
		} else if (ev.getSource() == previousButton) {
			// Steps from the first page that paperPane2 reports as displayed; pageSelected drops
			// the result if it equals the current index.
			int pageIndex = viewerPanel.paperPane2.getDispPages()[0] - 1;
			viewerPanel.pageSelected(this, pageIndex);
		} else if (ev.getSource() == nextButton) {
			int pageIndex = viewerPanel.paperPane2.getDispPages()[0] + 1;
			viewerPanel.pageSelected(this, pageIndex);
		} else if (ev.getSource() == createPdfButton) {
			viewer.createPdf();
		} else if (ev.getSource() == printButton) {
			// Passes -1 to printOut unchanged.
			viewer.printOut(-1);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent ev) {
		// A change of selection raises DESELECTED for the old item as well as SELECTED for the new
		// one, so keeping only SELECTED makes each change act once.
		if (ev.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		if (ev.getSource() == pageNoCombo) {
			if (ev.getStateChange() == ItemEvent.SELECTED) {
				try {
					String str = (String) pageNoCombo.getSelectedItem();
					// "3" gives index 2.
					int pageIndex = BcNumberUtil.parseInteger(str) - 1;
					// This check breaks the loop with setCurrentPageIndex. That method stores the
					// new index before selecting its item, so the item event it raises finds the
					// two equal.
					if (pageIndex != currentPageIndex) {
						viewerPanel.pageSelected(this, pageIndex);
					}
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		} else if (ev.getSource() == scaleComboBox) {
			try {
				String str = (String) scaleComboBox.getSelectedItem();
				// Each entry keeps its number in the first three characters, with a leading space
				// on the two-digit ones. For example "150 %" gives "150", then 150f, then a scale
				// of 1.5, and " 50 %" gives " 50".
				String str2 = str.substring(0, 3);
				float percent = BcNumberUtil.parseFloat(str2);
				viewerPanel.setScale(percent / 100f);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}

	// ----------------------------------------------
	// ●功能
	// ----------------------------------------------
	/**
	 * 選択ページインデックスを返す
	 */
	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	/**
	 * 選択ページインデックスをセットする
	 */
	public void setCurrentPageIndex(int pageIndex) throws Exception {
		// Returning early keeps a repeated call from reselecting the combo item.
		if (pageIndex == currentPageIndex) {
			return;
		}
		currentPageIndex = pageIndex;
		pageNoCombo.setSelectedItem(Integer.toString(pageIndex + 1));

		if (pageIndex > 0) {
			previousButton.setEnabled(true);
		} else {
			previousButton.setEnabled(false);
		}
		// With 5 pages, index 4 enables previous and disables next, because 4 < 4 is false.
		// pageReader must already be set by setPageReader.
		if (pageIndex < pageReader.getPageCount() - 1) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

}
