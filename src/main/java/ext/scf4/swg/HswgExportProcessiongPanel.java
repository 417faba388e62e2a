/*
 * Shows a progress frame while the wizard writes its table, and runs the export once the frame
 * becomes visible. The constructor registers the panel as an export event handler on the wizard's
 * writer, so rowExported can move the progress bar. showAsFrame starts doExport2 on a new thread
 * when the frame is shown. It then posts a completion or error message and the closing of the
 * frame back to the Swing event thread.
 */
package ext.scf4.swg;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.poi.PoiExportEventHandler;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgProgressBar;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class HswgExportProcessiongPanel extends SwgDecoratePanel implements PoiExportEventHandler {

	//------------------------------member
	private static final long serialVersionUID = 6912339374123465999L;

	protected HswgExportWizerd exportWizerd;
	protected SwgProgressBar progressBar = new SwgProgressBar();

	/**
	 * -1 marks that no row has been reported yet; the first rowExported call records the start
	 * time.
	 */
	long startMillis = -1;

	protected Window window;

	//-----------------------------construct
	public HswgExportProcessiongPanel(HswgExportWizerd exportWizerd)  throws Exception {
		this.exportWizerd = exportWizerd;
		// The handler is registered on whichever writer the wizard holds at this point, so a
		// writer swapped in by setCsvWriter must be set before doExport1.
		exportWizerd.csvWriter.addExportEventHandler(this);

		setBorderSize(80, 40, 10, 10);
		String msg = BcMessageCreator.getInstance().bindMessage("出力中です．．．\n 出力先={0}", exportWizerd.destFilePath);
		setDescription(msg, 80);
		setComponent();
	}

	//-----------------------method
	protected void setComponent() {

		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowDiff(getFont());
		int colGap = SwgUtil.getColDiff(getFont());

		int c1x = 0;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;

		int ly = rowHeight;
		// The bar is placed 40 pixels in from the left at y = rowHeight, 430 wide and one text row
		// high.
		SwgUtil.setLocation(centerPanel, progressBar, c1x+40, ly, (double)430, rowHeight);
		ly += rowHeight + rowGap;
		ly += rowHeight + rowGap;
	}


	//---------------------------event handler
	@Override
	public void rowExported(TableModel tableModel, int rowId) throws Exception {
		if( startMillis < 0 ) {
			startMillis = System.currentTimeMillis();
		}
		// refresh the progress only every 10 rows
		if( (rowId%10) != 0 ) return;
		// The maximum is taken from the table's current row count on each update; rowId is
		// zero-based, so rowId 20 of 200 rows sets the bar to 21 of 200.
		progressBar.setMaximum(tableModel.getRowCount());

		int rowCount = rowId+1;
		progressBar.setValue(rowCount);

		double progressPer = ((double)rowCount / tableModel.getRowCount() * 100d);
		long period = System.currentTimeMillis() - startMillis;
		double restTime = (period / progressPer) * (100 - progressPer);
		String termStr = BcTimeUtil.getTermString((long)restTime);
	}

	//--------------------------other method
	@Override
	public void close() {
		window.dispose();
	}

	// as Frame
	public void showAsFrame() throws Exception {
		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addComponentListener(
			new ComponentAdapter() {
				public void componentShown(ComponentEvent ev) {
					// The export runs off the Swing event thread, so the frame can paint while the
					// file is written.
					new Thread(() -> {
						try {
							exportWizerd.doExport2();
							String msg = BcMessageCreator.getInstance().bindMessage("出力を完了しました。\n 出力先={0}", exportWizerd.destFilePath);
							// The message box and close are posted with invokeLater so that Swing
							// components are touched only on the event thread.
							SwingUtilities.invokeLater(() -> {
								SwgOptionPane.showMessageDialog(frame, msg, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
								close();
							});
						} catch(Exception ex) {
							// On failure the exception is logged, shown in an error box and the
							// frame is closed, so no progress window is left open.
							BcLogUtil.error(ex);
							SwingUtilities.invokeLater(() -> {
								SwgOptionPane.showMessageDialog(frame, ex, BcWords.getInstance().error,  JOptionPane.ERROR_MESSAGE);
								close();
							});
						}
					}).start();
				}
			}
		);
		frame.setTitle(BcWords.getInstance().export);
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
		window = frame;

		SwgUtil.setCenter(window, 580d, 320d);
		window.setVisible(true);
	}

} // end//////////////////////////////////////////////////////////////////////////
