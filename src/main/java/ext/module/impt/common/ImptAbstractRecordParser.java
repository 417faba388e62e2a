/*
 * Adds row-range filtering to the event broadcast. Subclasses report every physical row through
 * newRow, which counts rows across all pages and forwards only the rows inside the configured
 * range.
 */
package ext.module.impt.common;

import ext.module.impt.model.ImptImportDefine;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public abstract class ImptAbstractRecordParser extends ImptAbstractParser{

	protected int startRow;
	protected int endRow;
	protected int totalRowCnt;
	protected boolean isStop;
	protected int columnCount;

	public ImptAbstractRecordParser(){
		// -1 turns both limits off, because newRow only applies a limit that is greater than zero.
		setStartRow(-1);
		setEndRow(-1);
	}
	
	protected int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}
	

	public abstract void doParse(ImptImportDefine importDefine,InputStream is) throws Exception;

	public abstract void doParse(ImptImportDefine importDefine,File bookFile) throws Exception;

	protected void newRow(int pageNo,int rowNo,List<String> dataList) throws Exception{
		// The count is 1-based and inclusive. With startRow 3 and endRow 5, rows 1 and 2 are
		// skipped, rows 3 to 5 are passed on, and row 6 calls stop and is dropped.
		totalRowCnt++;
		if(startRow > 0 && totalRowCnt < startRow){
			return;
		}
		if(endRow > 0 && totalRowCnt > endRow){
			stop();
			return;
		}
		parsedRow(pageNo,rowNo, totalRowCnt,dataList);
	}
	
	/**
	 * Only sets the flag; nothing in this class reads it.
	 */
	public void stop(){
		isStop = true;
	}
}
