/*
 * Coordinates a table export: it holds the table data, column model, export condition, destination
 * path and CSV writer. start opens HswgExportDialog, whose OK action stores the edited condition
 * and path here and calls doExport1. doExport1 opens HswgExportProcessiongPanel, which calls
 * doExport2 on a worker thread to write the table to the destination file. setData must be called
 * before export, and destFilePath must be set by setDestFile or the dialog.
 */
package ext.scf4.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.poi.PoiCsvWriter4Table;
import ext.lib.poi.PoiExportCondition;
import ext.lib.poi.PoiUtil;

import java.awt.Component;
import java.io.File;

import javax.swing.table.TableModel;

public class HswgExportWizerd {

	//---------------------------member
	private static final long serialVersionUID = -6399275635254121159L;

	protected TableModel tableModel;
	protected BcTableColumnModel tableColumnModel;
	protected PoiExportCondition exportCondition;
	public String destFilePath;
	/**
	 * A default writer is created here; setCsvWriter may replace it, but only before doExport1,
	 * where the progress panel registers on it.
	 */
	protected PoiCsvWriter4Table csvWriter = new PoiCsvWriter4Table();

	protected HswgExportDialog exportDialog;

	protected HswgExportProcessiongPanel exportProcessiongPanel;

	protected String title;

	protected Component ownerCompo;

	//--------------------------------constructor
	public HswgExportWizerd() throws Exception {
		// Starts from the defaults made by PoiUtil.createExportCondition, which the dialog then
		// shows and edits in place.
		setExportCondition(PoiUtil.createExportCondition());
		setTitle(BcWords.getInstance().dataExport);
	}

	//--------------------------------get-set
	public void setData(TableModel tableModel, BcTableColumnModel tableColumnModel) {
		this.tableModel = tableModel;
		this.tableColumnModel = tableColumnModel;
	}

	public void setDestFile(File destFile) {
		destFilePath = destFile.getPath();
	}

	public void setCsvWriter(PoiCsvWriter4Table csvWriter) throws Exception {
		this.csvWriter = csvWriter;
	}
	public PoiCsvWriter4Table getCsvWriter() throws Exception {
		return csvWriter;
	}

	public PoiExportCondition getExportCondition() throws Exception {
		return exportCondition;
	}
	public void setExportCondition(PoiExportCondition exportCondition) throws Exception {
		this.exportCondition = exportCondition;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	//----------------------------------------method

	public void doExport1() throws Exception{
		// A new progress panel is created for each export; it calls doExport2 itself once its
		// frame is shown.
		exportProcessiongPanel = new HswgExportProcessiongPanel(this);
		exportProcessiongPanel.showAsFrame();
	}
	protected void doExport2() throws Exception{
		// Writes with the fields as they are at this moment, so the condition and path set by the
		// dialog's OK action are the ones used.
		File destFile = new File(destFilePath);
		csvWriter.outputTable(exportCondition, tableColumnModel, tableModel, destFile);
	}

	/**
	 * Opens the export dialog; shown as a frame when no owner is given.
	 */
	public void start(Component ownerCompo) throws Exception {

		exportDialog = new HswgExportDialog(this);
		exportDialog.setTitle(getTitle());
		// With a null owner there is nothing to make the dialog modal to, so a standalone frame is
		// used instead.
		if( ownerCompo == null ) {
			exportDialog.showAsFrame();
		} else {
			exportDialog.showAsDialog(ownerCompo);
		}

	}

	//------------------------------------end--------------------------------------------------------
} ////////////////////////////////////////////////////////////////////////////////////////////////////////
