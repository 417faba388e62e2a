/*
 * Inspects an import file in two passes, each driven by a record parser that calls back into this
 * object once per row. doParse1 chooses a parser from the file name and builds a preview table.
 * Its first column holds each row's count, and the table gains a String column whenever a row is
 * wider than any row before it. doParse2 reuses importContext.importDefine, whose datasourceType
 * it reads but does not set, and fills importContext.columnaMap with each column's name, maximum
 * text length and numeric statistics. The mode field tells parsedRow which pass is running, so one
 * instance runs one pass at a time.
 */
package ext.module.xdts.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcEncoder;
import ext.base.util.BcParseEventHandler;
import ext.base.util.BcWords;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.model.ImptImportDefine;
import ext.module.xdts.model.XdtsImportColumn;
import ext.module.xdts.model.XdtsImportContext;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XdtsImportAnalysis implements BcParseEventHandler {
	
	BcLogger logger;
	File logFile;
	
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	/**
	 * Set at the start of doParse1 or doParse2 and read by parsedRow to pick the per-row handler.
	 */
	int mode;
	
	ImptImportDefine importDefine;
	/**
	 * Same map object as importContext.columnaMap, keyed by zero-based column index.
	 */
	Map<Integer,XdtsImportColumn> columnaMap;
	
	XdtsImportContext importContext;
	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;
	
	public XdtsImportAnalysis() throws Exception {
		
	}
	public void setup(BcLogger logger) throws Exception {
		this.logger = logger;		
	}
	
	public BcTableModel doParse1(XdtsImportContext importContext) throws Exception {
		this.importContext = importContext;
		mode = MODE_1;		
		importDefine = importContext.importDefine;
		
		// doParse2 relies on this value already being stored in the shared importDefine.
		importDefine.datasourceType = ImptImportUtil.getInstance().toDatasourceTypeByFileName(importContext.file.getName());
		ImptAbstractRecordParser recordParser;
		// 11, 21: text data (CSV/TSV), 31: workbook
		if(importDefine.datasourceType==11 || importDefine.datasourceType==21) {
			// The detected charset is stored on importDefine, which is the object later passed to
			// the parser.
			importDefine.charsetName = BcEncoder.detectEncoding(importContext.file);
			recordParser = ImptImportUtil.getInstance().createDataParser(importContext.file.getName());
			// Registering this object is what routes each parsed row into parsedRow.
			recordParser.addEventHandler(this);
		}
		else if(importDefine.datasourceType==31) {

			recordParser =  new XdtsWorkbookParser(importContext);
			recordParser.addEventHandler(this);
		}
		else {
			// Any other source type stops the pass before a table model exists.
			throw new Exception("importDefine.datasourceType="+importDefine.datasourceType);
		}
		
		tableColumnModel = new BcTableColumnModel();
		
		// The table starts with one non-editable Integer column titled 行 for the row count;
		// parsedRow_mode1 appends String columns after it.
		MmdField mmdField = new MmdField();
		mmdField.displayName = "行";
		mmdField.dataClass = Integer.class;
		mmdField.columnCount = 6;
		BcTableColumn tableColumn = new BcTableColumn();
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);
		tableModel = new BcTableModel(tableColumnModel);
		
		FileInputStream fileInputStream = new FileInputStream(importContext.file);		
		// Rows reach tableModel only through parsedRow callbacks made during this call, and the
		// model is returned once doParse returns.
		recordParser.doParse(importDefine,fileInputStream);
		
		return this.tableModel;
	}
 
	public void doParse2(XdtsImportContext importContext) throws Exception {
		this.importContext = importContext;
		mode = MODE_2;
		importDefine = importContext.importDefine;
		columnaMap = importContext.columnaMap;
		// Clearing first keeps statistics from an earlier file out of this pass.
		columnaMap.clear();

		ImptAbstractRecordParser recordParser;
		if(importDefine.datasourceType==11 || importDefine.datasourceType==21) {
			recordParser = ImptImportUtil.getInstance().createDataParser(importContext.file.getName());
			recordParser.addEventHandler(this);
		}
		else if(importDefine.datasourceType==31) {
			recordParser =  new XdtsWorkbookParser(importContext);
			recordParser.addEventHandler(this);
		}
		else {
			throw new Exception("importDefine.formatType="+importDefine.datasourceType);
		}
		
		FileInputStream fileInputStream = new FileInputStream(importContext.file);		
		recordParser.doParse(importDefine,fileInputStream);
	}
	
	@Override
	public void parseStarted() throws Exception {
	}
	@Override
	public void parseFinished() throws Exception {
	}
	
	/**
	 * An exception from one row is logged and swallowed, so parsing goes on, though that row's
	 * values may be only partly counted.
	 */
	@Override
	public void parsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception {
		try {
			if(this.mode==MODE_1) {
				parsedRow_mode1(page, row, totalCnt, valueList);
			}
			else if(this.mode==MODE_2) {
				parsedRow_mode2(page, row, totalCnt, valueList);
			}
		}
		catch(Exception ex) {
			BcLogUtil.error(ex);
		}
	}
	
	protected void parsedRow_mode1(int page, int rowNo, int totalCnt, List valueList) throws Exception {
		
		List<Object> row = new ArrayList<Object>();
		// totalCnt, not the per-page row number, fills the count column.
		row.add(totalCnt);
		for(int i=0;i<valueList.size();i++) {
			Object value = valueList.get(i);
			row.add(value);
			// Column 0 is the count, so value i goes to column i+1, and a column is added only
			// when that index does not exist yet. Example: with 4 columns, a 4-value row skips
			// i=0..2 and adds one column for i=3.
			if(i<this.tableColumnModel.getColumnCount()-1) {
				// skip
			}
			else {
				MmdField mmdField = new MmdField();
				mmdField.displayName = ""+BcWords.getInstance().column+""+(i+1);
				mmdField.dataClass = String.class;
				mmdField.columnCount = 10;
				BcTableColumn tableColumn = new BcTableColumn();
				tableColumn.setMmdField(mmdField);
				tableColumn.isEditable = false;
				this.tableModel.addColumn(tableColumn);
			}
		}
		
		BcTableUtil.addRow(this.tableModel,row);
	}
	
	protected void parsedRow_mode2(int page, int rowNo, int totalCnt, List valueList) throws Exception {
		// Rows above the header row are ignored; rowNo and headerRow must use the same numbering.
		if(rowNo<importDefine.headerRow) {
			return;
		}

		if(rowNo==importDefine.headerRow) {
						
			// Header values go to importDefine as the index row; an entry already in columnaMap
			// keeps its name.
			importDefine.setIndexRow(valueList);
			
			for(int i=0;i<valueList.size();i++) {
				Object value = valueList.get(i);
				XdtsImportColumn importColumn = columnaMap.get(i);
				if(importColumn==null){
					importColumn= new XdtsImportColumn();
					String strValue = BcStringUtil.toString(value);
					// A blank header cell gets a name generated from its one-based position.
					if(BcStringUtil.isEmpty(strValue)) {
						importColumn.columnName= XdtsUtil.createColumnName(i+1);
					}
					else {
						importColumn.columnName= strValue;
					}
					columnaMap.put(i,importColumn);
				}
			}
		}
		else {
			for(int i=0;i<valueList.size();i++) {
				Object value = valueList.get(i);
				XdtsImportColumn importColumn = columnaMap.get(i);
				// A data row wider than the header creates a column with a generated name.
				if(importColumn==null){
					importColumn = new XdtsImportColumn();
					importColumn.columnName= XdtsUtil.createColumnName(i+1);
					columnaMap.put(i,importColumn);
				}
				// A null value counts as an empty string of length 0.
				String strVal = "";
				if( value!=null) {
					strVal = value.toString();
				}
				importColumn.maxLength = Math.max(importColumn.maxLength, strVal.length());
				// isNumber is only ever switched off here, so one value that fails to parse makes
				// the column non-numeric for the rest of the pass.
				if(importColumn.isNumber) {
					
					try {
						BigDecimal bigDecimal = BcNumberUtil.parseBigDecimal(strVal);
						if(importColumn.maxBigDecimal==null) {
							importColumn.maxBigDecimal = bigDecimal;
						}
						else {
							importColumn.maxBigDecimal = bigDecimal.max(importColumn.maxBigDecimal);
						}
						// Example: values 12.5 then 3 leave maxBigDecimal at 12.5 and maxScale at
						// 1, taken from bigDecimal.scale() of each parsed value.
						importColumn.maxScale = Math.max(importColumn.maxScale, bigDecimal.scale());
					} catch (Exception ex) {
						importColumn.isNumber = false;
					}
				}
			}
		}
		
	}

	@Override
	public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) throws Exception {
		// Decoding failures are only logged; nothing is recorded in the table or the column map.
		BcLogUtil.error(throwable);
	}
}
