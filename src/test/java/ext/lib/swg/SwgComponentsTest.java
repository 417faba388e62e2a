/*
 * Exercises the library's Swing components, mostly on the event dispatch thread through
 * invokeAndWait, painting into off-screen images. The main test builds a frame holding a
 * SwgTableView over three rows and sorts them by header clicks. It then switches every Metal and
 * NimROD theme through SwgLafManager, repainting after each. The frame and tableView fields carry
 * state between buildFrame, column0, clickHeader and paint, so buildFrame must run first. Other
 * tests cover SwgComboBox, the focus policy, SwgFormLayout, closing a tab of SwgTabbedPaneNew,
 * SwgNumberField and reading a wav file through SwgJarDataSource.
 */
package ext.lib.swg;

import static org.junit.jupiter.api.Assertions.*;

import com.nilo.plaf.nimrod.NimRODLookAndFeel;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.swg.lookAndFeel.SwgLafConstants;
import ext.lib.swg.lookAndFeel.SwgLafManager;
import ext.lib.swg.lookAndFeel.SwgLafNimrodUtil;
import ext.lib.swg.lookAndFeel.general.theme.SwgRubyTheme;
import ext.lib.swg.sounds.SwgJarDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SwgTableView の表示と見出しクリックでの並べ替え、SwgComboBox の選択の読み出し、
 * メニューと同じ経路（SwgLafManager）での Metal テーマ・NimROD 代替への切り替えと描画、jar 内サウンドの読み出し。
 */
class SwgComponentsTest {

	private JFrame frame;
	private SwgTableView tableView;

	/**
	 * Columns are made non-editable, which the isCellEditable assertion relies on.
	 */
	private static BcTableColumn column(String header, Class<?> dataClass) {
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.dataClass = dataClass;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(header);
		tableColumn.isEditable = false;
		return tableColumn;
	}

	private void buildFrame() throws Exception {
		BcTableColumnModel columnModel = new BcTableColumnModel();
		columnModel.addColumn(column("名前", String.class));
		columnModel.addColumn(column("数量", Integer.class));
		BcTableModel tableModel = new BcTableModel(columnModel);
		// Rows go in as b, c, a, so any sort visibly changes the order.
		tableModel.addRow(Arrays.asList("b", 2));
		tableModel.addRow(Arrays.asList("c", 3));
		tableModel.addRow(Arrays.asList("a", 1));
		tableView = new SwgTableView(tableModel, columnModel);
		frame = new JFrame();
		frame.getContentPane().add(new JScrollPane(tableView));
		frame.pack();
		// pack lays the frame out, then the fixed 400 by 300 size matches the image that paint
		// draws into.
		frame.setSize(400, 300);
		frame.validate();
	}

	private List<Object> column0() {
		// Reads the first column through the view, so the result reflects the current sort order.
		return Arrays.asList(tableView.getValueAt(0, 0), tableView.getValueAt(1, 0), tableView.getValueAt(2, 0));
	}

	private void clickHeader(int columnId) {
		JTableHeader header = tableView.getTableHeader();
		Rectangle rect = header.getHeaderRect(columnId);
		// A single button-1 click at the header cell's centre, dispatched directly to the header
		// so no visible window is needed.
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				rect.x + rect.width / 2, rect.y + rect.height / 2, 1, false, MouseEvent.BUTTON1));
	}

	private void paint() {
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		// Painting the content pane into an image runs every renderer under the current look and
		// feel without showing the frame.
		frame.getContentPane().paint(g);
		g.dispose();
	}

	@Test
	void tableViewShowsAndSortsRowsAndLookAndFeelSwitches() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				buildFrame();
				assertEquals(3, tableView.getRowCount());
				assertFalse(tableView.isCellEditable(0, 0));
				paint();

				// 見出しクリックで昇順、もう一度で降順
				clickHeader(0);
				assertEquals(Arrays.asList("a", "b", "c"), column0());
				clickHeader(0);
				assertEquals(Arrays.asList("c", "b", "a"), column0());
				// Sorting by quantity orders rows 1, 2, 3, which are also a, b, c.
				clickHeader(1);
				assertEquals(Arrays.asList("a", "b", "c"), column0());

				SwgLafManager lafManager = SwgLafManager.getInstance();
				// After setTheme, both the look and feel and the current Metal theme must have
				// switched.
				lafManager.setTheme(frame, SwgLafConstants.THEME_Metal_Ruby);
				assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
				assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof SwgRubyTheme);
				// updateComponentTreeUI gives existing components the new UI delegates before they
				// are painted.
				SwingUtilities.updateComponentTreeUI(frame);
				paint();

				// 全ての Metal テーマと NimROD テーマ（theme/*.theme の読み込み）で描画できる
				for (String themeName : SwgLafConstants.metalThemeNames) {
					lafManager.setTheme(frame, themeName);
					paint();
				}
				lafManager.setTheme(frame, SwgLafConstants.THEME_Metal_BigContrast);
				lafManager.setTheme(frame, SwgLafConstants.THEME_Metal_Font18);
				for (SwgLafNimrodUtil.ThemeNames themeName : SwgLafNimrodUtil.ThemeNames.values()) {
					lafManager.setTheme(frame, themeName.name());
					paint();
				}

				// NimROD テーマの背景色がパネルの背景になる
				lafManager.setTheme(frame, SwgLafNimrodUtil.ThemeNames.Night.name());
				assertTrue(UIManager.getLookAndFeel() instanceof NimRODLookAndFeel);
				assertEquals(Color.decode("#2A2D33"), UIManager.getColor("Panel.background"));
				SwingUtilities.updateComponentTreeUI(frame);
				paint();
				// The rows survive all the look-and-feel switches.
				assertEquals(3, tableView.getRowCount());
			} catch (Exception ex) {
				// invokeAndWait takes a Runnable, so checked exceptions are wrapped; assertion
				// errors pass through unchanged.
				throw new RuntimeException(ex);
			} finally {
				// frame stays null if buildFrame failed before creating it, hence the check.
				if (frame != null) frame.dispose();
			}
		});
	}

	@Test
	void comboBoxSelectionReadsBackAsString() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			SwgComboBox comboBox = new SwgComboBox();
			// With nothing selected, the string form is null rather than an empty string.
			assertNull(comboBox.getSelectedItemAsString());
			comboBox.addItem("一週間");
			comboBox.addItem(Integer.valueOf(30));
			comboBox.setSelectedIndex(1);
			// A non-string item is read back through its string form.
			assertEquals("30", comboBox.getSelectedItemAsString());
		});
	}

	@Test
	void focusPolicyReturnsWhenNoFieldIsEditable() throws Exception {
		JFrame policyFrame = new JFrame();
		try {
			SwgTextField field1 = new SwgTextField();
			SwgTextField field2 = new SwgTextField();
			field1.setEditable(false);
			field2.setEditable(false);
			policyFrame.getContentPane().add(field1, BorderLayout.NORTH);
			policyFrame.getContentPane().add(field2, BorderLayout.SOUTH);
			policyFrame.pack();
			policyFrame.setVisible(true);
			SwgFocusTraversalPolicy policy = new SwgFocusTraversalPolicy();
			// The preemptive timeout ends the run if getComponentAfter keeps looking for an
			// editable field; with none available it must return null.
			assertNull(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> policy.getComponentAfter(policyFrame, field1)));
		} finally {
			policyFrame.dispose();
		}
	}

	@Test
	void formLayoutOfComponentUnitsReportsTheirSize() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				JPanel panel = new JPanel();
				SwgFormLayout formLayout = new SwgFormLayout();
				panel.setLayout(formLayout);
				SwgTextField field = new SwgTextField();
				field.setPreferredSize(new Dimension(200, 24));
				// The unit goes into the layout's list, not into the panel, so the panel's
				// preferred size can only come from the layout's handling of componentUnitList.
				formLayout.componentUnitList.add(new SwgComponentUnit(new JLabel("name"), field));
				Dimension size = panel.getPreferredSize();
				assertTrue(size.width >= 200 && size.height >= 24, size.toString());
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
	}

	@Test
	void closeButtonOfTheNotYetShownFirstTabRemovesIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			SwgTabbedPaneNew tabbedPane = new SwgTabbedPaneNew();
			// A blank 16 × 16 icon is enough for the close button to be built.
			tabbedPane.closeIcon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
			// With delayed evaluation on, the first tab has not been shown when its close button
			// is clicked.
			tabbedPane.setDelayedEvaluationEnabled(true);
			tabbedPane.addTab("a", new JLabel("a"));
			tabbedPane.addTab("b", new JLabel("b"));
			// The tab component is a panel with the close button in its EAST slot; clicking it
			// must remove tab a and leave b as the only tab.
			JPanel tabComponent = (JPanel) tabbedPane.getTabComponentAt(0);
			((JButton) ((BorderLayout) tabComponent.getLayout()).getLayoutComponent(BorderLayout.EAST)).doClick();
			assertEquals(1, tabbedPane.getTabCount());
			assertEquals("b", ((JLabel) tabbedPane.getComponentAt(0)).getText());
		});
	}

	@Test
	void numberFieldKeepsMinusSignWithIntegerDigitLimit() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				// The limit of 3 integer digits must still accept the leading minus sign of -123.
				SwgNumberField numberField = new SwgNumberField(3, 0, false, "-123");
				assertEquals(new BigDecimal("-123"), numberField.getBigDecimal());
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
	}

	@Test
	void jarDataSourceReadsSoundInsideJar(@TempDir Path dir) throws Exception {
		// Reads a wav from the test resources as a plain file, then packs it into a temporary jar
		// so the data source must read it through a jar URL.
		byte[] wav = Files.readAllBytes(Path.of(getClass().getResource("/ext/lib/swg/sounds/notify.wav").toURI()));
		File jar = dir.resolve("sound.jar").toFile();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new ZipEntry("ext/lib/swg/sounds/notify.wav"));
			out.write(wav);
		}
		// A jar URL is the jar file's URI, then !/ and the entry path.
		URL url = new URL("jar:" + jar.toURI() + "!/ext/lib/swg/sounds/notify.wav");
		SwgJarDataSource dataSource = new SwgJarDataSource(url);
		dataSource.connect();
		assertEquals("audio.x_wav", dataSource.getContentType());
		// The buffer is 10 bytes larger than the file, so a stream yielding extra bytes would show
		// in total.
		byte[] buffer = new byte[wav.length + 10];
		int total = 0;
		int size;
		// read is looped because one call may return fewer bytes than asked; 0 or -1 ends the
		// loop.
		while ((size = dataSource.getStreams()[0].read(buffer, total, buffer.length - total)) > 0) {
			total += size;
		}
		assertEquals(wav.length, total);
		dataSource.disconnect();
	}
}
