/*
 * Two-step export wizard for a Swing table model. setCondition must be called first to store the
 * condition, columns, rows and target file. show then builds the step-1 condition pane and opens
 * the stage. step2 needs both of those and runs doExport2 on a background task; back on the FX
 * thread it closes the stage and shows a result or error dialog. doExport2 picks Excel for
 * xls/xlsx extensions (case-insensitive) and CSV otherwise.
 */
package ext.scf4.fx;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.poi.PoiConstants;
import ext.lib.poi.PoiCsvWriter4Table;
import ext.lib.poi.PoiExportCondition;
import ext.lib.poi.PoiUtil;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.task.TskTaskManager;
import ext.libx.fx.FxxProgressIndicationPane;

import java.io.File;
import java.util.concurrent.Callable;

import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * テーブルのエクスポートウィザードです。(HswgExportWizerd のFX版)<br>
 * 手順1で出力条件を設定し(HfxExportConditionPane)、手順2で出力します。<br>
 * 出力先の拡張子が xls / xlsx の場合はExcel形式、それ以外はCSV形式で出力します。
 */
public class HfxExportWizard {

	protected PoiExportCondition		exportCondition;
	protected BcTableColumnModel		tableColumnModel;
	protected TableModel				tableModel;
	/**
	 * Used for CSV output, and for Excel it decides which columns are included.
	 */
	protected PoiCsvWriter4Table		csvWriter=new PoiCsvWriter4Table();

	/** 出力先ファイル */
	public File							destFile;

	protected FxBorderPane				borderPane=new FxBorderPane();
	protected HfxExportConditionPane	exportConditionPane;
	protected Stage						stage;

	public HfxExportWizard() throws Exception {
	}

	/**
	 * 出力条件と出力するテーブルを設定します。
	 * @param exportCondition 出力条件
	 * @param tableColumnModel テーブルカラムモデル
	 * @param tableModel テーブルモデル
	 * @param destFile 出力先ファイル(初期値)
	 */
	public void setCondition(PoiExportCondition exportCondition, BcTableColumnModel tableColumnModel, TableModel tableModel, File destFile) throws Exception {
		this.exportCondition=exportCondition;
		this.tableColumnModel=tableColumnModel;
		this.tableModel=tableModel;
		this.destFile=destFile;
	}

	/**
	 * 手順1：出力条件の設定。<br>
	 */
	protected void step1() throws Exception {
		exportConditionPane=new HfxExportConditionPane(this);
		exportConditionPane.setDataModel(exportCondition);
		borderPane.setCenter(exportConditionPane);
	}

	/**
	 * 手順2：出力。<br>
	 * 別スレッドで出力し、終わったら結果を表示して閉じます。
	 */
	public void step2() throws Exception {
		FxxProgressIndicationPane progressIndicationPane=exportConditionPane.crateProgressIndicationPane();
		progressIndicationPane.msgLabel.setText(BcMessageCreator.getInstance().bindMessage(PoiUtil.MSG_出力中です_出力先_0, destFile.getPath()));

		TskTaskManager.getInstance().startTask(new Callable<Object>() {
			@Override
			public Object call() {
				// Declared as Object so that on failure the exception itself, not text, reaches
				// the dialog.
				Object message;
				String title;
				int messageType;
				try {
					doExport2();
					message=BcMessageCreator.getInstance().bindMessage(PoiUtil.MSG_出力を完了しました_出力先_0, destFile.getPath());
					title=BcWords.getInstance().information;
					messageType=FxOptionPane.INFORMATION_MESSAGE;
				} catch(Exception ex) {
					BcLogUtil.error(ex);
					message=ex;
					title=BcWords.getInstance().error;
					messageType=FxOptionPane.ERROR_MESSAGE;
				}
				// Final copies are needed because the Runnable below cannot capture variables
				// assigned in both try and catch.
				final Object message2=message;
				final String title2=title;
				final int messageType2=messageType;
				FxPlatform.runLater(new Runnable() {
					@Override
					public void run() {
						// The owner is read before close so the dialog can still be parented to
						// it.
						Window ownerWindow=stage.getOwner();
						close();
						FxOptionPane.showMessageDialog(ownerWindow, message2, title2, messageType2);
					}
				});
				return null;
			}
		});
	}

	/**
	 * 出力先ファイルにテーブルを出力します。
	 */
	protected void doExport2() throws Exception {
		// Lowercasing makes "DATA.XLSX" count as xlsx.
		String extention=BcStringUtil.toLowerCase(BcFileUtil.getExtention(destFile));
		boolean isXlsx=PoiConstants.Extention.xlsx.name().equals(extention);
		if(!isXlsx && !PoiConstants.Extention.xls.name().equals(extention)) {
			csvWriter.outputTable(exportCondition, tableColumnModel, tableModel, destFile);
			return;
		}

		// Excel形式：CSVと同じ列(不可視列の扱い)と見出しで、１シートに出力する
		csvWriter.setCondition(exportCondition);
		// true creates an xlsx workbook and false an xls one. try-with-resources closes the
		// workbook even when writing fails.
		try(Workbook workbook=WorkbookFactory.create(isXlsx)) {
			Sheet sheet=workbook.createSheet();
			int rowNo=0;
			if(exportCondition.headerEnabled) {
				// rowNo moves past the header row, so data starts at row 1 with a header and at
				// row 0 without one.
				Row row=sheet.createRow(rowNo++);
				int cellNo=0;
				// Columns are walked in view order, and cellNo counts only included columns, so
				// skipped columns leave no gaps.
				for(int i=0; i < tableColumnModel.getColumnCount(); i++) {
					TableColumn tableColumn=tableColumnModel.getColumn(i);
					if(csvWriter.isColumnEnabled(tableColumn)) {
						row.createCell(cellNo++).setCellValue(BcStringUtil.toStringNotNull(tableColumn.getHeaderValue()));
					}
				}
			}
			for(int rowId=0; rowId < tableModel.getRowCount(); rowId++) {
				Row row=sheet.createRow(rowNo++);
				int cellNo=0;
				for(int i=0; i < tableColumnModel.getColumnCount(); i++) {
					TableColumn tableColumn=tableColumnModel.getColumn(i);
					if(!csvWriter.isColumnEnabled(tableColumn)) {
						continue;
					}
					// getModelIndex maps the view column to the model column, so reordered columns
					// still read the right data.
					Object value=tableModel.getValueAt(rowId, tableColumn.getModelIndex());
					Cell cell=row.createCell(cellNo++);
					if(value instanceof Number) {
						// Every number becomes a double cell, so a Long 12 is written as 12.0. A
						// null value leaves the cell empty.
						cell.setCellValue(((Number)value).doubleValue());
					} else if(value instanceof Boolean) {
						cell.setCellValue((Boolean)value);
					} else if(value != null) {
						cell.setCellValue(value.toString());
					}
				}
			}
			// Creates the parent directory before writing.
			BcFileUtil.makeParent(destFile);
			PoiWorkbookUtil.writeWorkbook(workbook, destFile);
		}
	}

	/**
	 * ウィザードを表示します。
	 * @param ownerWindow 親ウィンドウ(null可)
	 */
	public void show(Window ownerWindow) throws Exception {
		step1();

		stage=new FxStage();
		if(ownerWindow != null) {
			// Modal only when an owner is given. A null owner gives a plain independent window.
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setScene(new FxScene(borderPane));
		stage.setWidth(900);
		stage.setHeight(460);
		stage.setResizable(false);
		stage.setTitle(BcWords.getInstance().dataExport);
		stage.getIcons().add(FxImageHelper.getImage("export_64x64.png"));
		stage.show();
	}

	/**
	 * ウィザードを閉じます。
	 */
	public void close() {
		stage.close();
	}
}
