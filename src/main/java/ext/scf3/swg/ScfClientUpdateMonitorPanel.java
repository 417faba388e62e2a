/*
 * Swing panel that reports an update download. It shows a status line, file name, size and
 * remaining-time labels, and a progress bar. All of these are placed at absolute positions in a
 * titled inner panel surrounded by 8-pixel margin panels. The labels and bar are public fields;
 * after setComponent writes the initial status text, the panel itself never changes them.
 * showAsFrame puts the panel in a fixed-size frame whose close button does nothing, and close
 * disposes that frame.
 */
package ext.scf3.swg;

import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgProgressBar;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * クライアントの更新状況表示パネルです。
 *
 */
public class ScfClientUpdateMonitorPanel extends SwgPanel {

	private static final long serialVersionUID = 6327237703440849533L;

	SwgPanel northPanel = new SwgPanel();

	SwgPanel southPanel = new SwgPanel();

	SwgPanel westPanel = new SwgPanel();

	SwgPanel eastPanel = new SwgPanel();

	SwgPanel centerPanel = new SwgPanel();

	SwgPanel downloadPanel;

	public SwgLabel statusLabel = new SwgLabel("", SwingConstants.CENTER);

	public SwgLabel fileNameLabel = new SwgLabel();

	public SwgLabel fileSizeLabel = new SwgLabel();

	public SwgLabel restTimeLabel = new SwgLabel();

	public SwgProgressBar progressBar = new SwgProgressBar();

	Window window;

	public ScfClientUpdateMonitorPanel() throws Exception {
		downloadPanel = new SwgPanel();
		downloadPanel.setBorderTitle("");

		this.setLayout(new BorderLayout());

		// The four border panels reserve 8 pixels on each side, giving the content a uniform
		// margin.
		northPanel.setPreferredSize(new Dimension(0, 8));
		this.add(northPanel, BorderLayout.NORTH);

		southPanel.setPreferredSize(new Dimension(0, 8));
		this.add(southPanel, BorderLayout.SOUTH);

		westPanel.setPreferredSize(new Dimension(8, 0));
		this.add(westPanel, BorderLayout.WEST);

		eastPanel.setPreferredSize(new Dimension(8, 0));
		this.add(eastPanel, BorderLayout.EAST);

		this.add(centerPanel, BorderLayout.CENTER);
		// A one-cell grid makes downloadPanel fill the whole center area.
		centerPanel.setLayout(new GridLayout(1, 1, 16, 16));
		centerPanel.add(downloadPanel);

		setComponent();
	}

	public void setComponent() {
		// Row height and gaps come from the panel font, so the layout grows with the font. The
		// value column starts at c2x = 0 + 120 + colGap, just past the 120-pixel caption column.
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowDiff(this.getFont());
		int colGap = SwgUtil.getColDiff(this.getFont());

		int c1x = 0;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;

		int ly = rowHeight;

		SwgUtil.setLocation(downloadPanel, statusLabel, c1x, ly, 380, rowHeight);
		statusLabel.setText("アップデータをダウンロード中です。");
		ly += rowHeight + rowGap;

		// The second advance leaves one blank row between the status line and the file row.
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(downloadPanel, new JLabel("ファイル ： ", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(downloadPanel, fileNameLabel, c2x, ly, 300, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(downloadPanel, new JLabel("サイズ： ", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(downloadPanel, fileSizeLabel, c2x, ly, 300, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(downloadPanel, new JLabel("残り時間： ", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(downloadPanel, restTimeLabel, c2x, ly, 300, rowHeight);
		ly += rowHeight + rowGap;

		// The extra advance leaves a blank row above the progress bar, which is inset 40 pixels
		// from the caption column.
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(downloadPanel, progressBar, c1x + 40, ly, 330, rowHeight);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) {
	}

	@Override
	public void close() throws Exception {
		// window is assigned only in showAsFrame, so close must follow showAsFrame.
		window.dispose();
	}

	public void showAsFrame() throws Exception {
		SwgFrame frame = new SwgFrame();

		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.setResizable(false);
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		String title = "download";
		frame.setTitle(title);
		frame.setIconImage(AwtImageHelper.getWindowIconImage());

		window = frame;

		SwgUtil.setCenter(window, 460, 260);
		window.setVisible(true);
	}
}
