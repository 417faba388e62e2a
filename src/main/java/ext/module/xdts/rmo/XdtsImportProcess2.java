/*
 * Imports the rows of a file into a database table with one INSERT per row. doParse picks a record
 * parser from the define's datasource type, prepares an insert statement from the model and runs
 * the parser on the file. The parser calls back parsedRow for each row, and parsedRow2 binds that
 * row's values to the shared statement and executes it. setup must run before doParse, because
 * doParse uses the logger, session and SQL context stored there.
 */
package ext.module.xdts.rmo;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcObjectConvertor;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.context.SqlContext;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.model.ImptImportDefine;
import ext.module.xdts.common.XdtsWorkbookParser;
import ext.module.xdts.model.XdtsImportContext;

import java.io.FileInputStream;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

class XdtsImportProcess2 implements BcParseEventHandler{
	BcLogger logger;
	MmdModel mmdModel;
	ImptImportDefine importDefine;
	XdtsImportContext importContext;
	
	DtsSession dtsSession;
	SqlContext sqlContext;
	
	/**
	 * Shared by doParse and parsedRow2: it is prepared before parsing starts and closed once
	 * parsing ends, so it is only usable inside the row callbacks.
	 */
	PreparedStatement ppst;

	public XdtsImportProcess2() throws Exception{
	}
	
	//---------------------------------------------------------------------------------
	public void setup(BcLogger logger,DtsSession dtsSession) throws Exception{
		this.logger=logger;
		this.dtsSession = dtsSession;
		this.sqlContext = dtsSession.getSqlContext();
	}
	
	//---------------------------------------------------------------------------------
	public void doParse(XdtsImportContext importContext) throws Exception{
		this.importContext = importContext;
		this.mmdModel = importContext.mmdModel;
		this.importDefine = importContext.importDefine;
		
		ImptAbstractRecordParser recordParser;
		// Types 11 and 21 get a parser chosen from the file name, type 31 gets the workbook
		// parser, and any other value stops the import before a statement is prepared.
		if(importDefine.datasourceType==11
			||
			importDefine.datasourceType==21
		){
			recordParser = ImptImportUtil.getInstance().createDataParser(importContext.file.getName());
			recordParser.addEventHandler(this);
		}
		else if(importDefine.datasourceType==31){
			recordParser = new XdtsWorkbookParser(importContext);
			recordParser.addEventHandler(this);
		}
		else{
			throw new Exception("importDefine.formatType=" + importDefine.datasourceType);
		}
		
		String insertQuery;
		// The insert's parameters follow the model's field order, which parsedRow2 relies on when
		// it binds values by position.
		insertQuery = this.sqlContext.createInsertSqlForPrepareStatement(importContext.mmdModel);
		this.logger.info("insertQuery=" + insertQuery);
		this.ppst = dtsSession.getConnection().prepareStatement(insertQuery);
		
		try{
			FileInputStream fileInputStream = new FileInputStream(importContext.file);
			recordParser.doParse(importDefine,fileInputStream);
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			// The statement is closed in finally, so it is released whether the parse finishes or
			// a row throws.
			this.ppst.close();
		}
	}//()

	//---------------------------------------------------------------------------------
	@Override
	public void parseStarted() throws Exception {
	}

	/**
	 * Nothing happens at parse start or end, because doParse prepares and closes the statement
	 * itself.
	 */
	@Override
	public void parseFinished() throws Exception {
	}
	
	//---------------------------------------------------------------------------------
	@Override
	public void parsedRow(int page, int rowNo, int totalCnt, List<String> valueList)throws Exception{
		// Logs the failing row's values and rethrows, so the first bad row stops the whole parse.
		try{
			this.parsedRow2(page, rowNo, totalCnt, valueList);
		}
		catch(Exception ex){
			BcLogUtil.error(ex);
			BcLogUtil.debug("valueList="+valueList);
			throw ex;
		}
	}
	//---------------------------------------------------------------------------------
	protected void parsedRow2(int page, int rowNo,int totalCnt, List valueList)throws Exception{
		// Rows whose number is at most headerRow are skipped; with headerRow 2, rows 1 and 2 are
		// never inserted.
		if(rowNo <= importDefine.headerRow){
			//コメントもヘッダもスキップ
			return;
		}
		
		// Index into the model's fields; starting at -1 makes the first increment land on field 0.
		int mmdModelIndex = -1;
		
		//--- 行番号列があれば追加 -----------------------
		if(importDefine.rowNumberEnabled){
			mmdModelIndex++;
			
			int colmunIndex = (mmdModelIndex + 1);//PreaparedStatementはインデクスが1始まりの為
			// The stored row number counts data rows only: totalCnt 5 with headerRow 2 stores 3,
			// while a headerRow of zero or less leaves totalCnt as it is.
			int newRowNbr = totalCnt;
			if(importDefine.headerRow>0){
				newRowNbr -= importDefine.headerRow;
			}
			
			ppst.setObject(colmunIndex , newRowNbr);
		}
		//--------------------------------------------
		
		BcCollectionUtil.fill(valueList,mmdModel.getFieldCount() - (mmdModelIndex + 1));		//--- リストの後ろ側が足りない場合にnullを詰める（行番号列の分は除く）
		
		for(int i=0;i<valueList.size();i++){
			mmdModelIndex++;
			int colmunIndex = (mmdModelIndex + 1);//PreaparedStatementはインデクスが1始まりの為
			
			Object value = valueList.get(i);
			MmdField mmdField = mmdModel.getField(mmdModelIndex);
			// A null value becomes an empty string here, so a LONGVARCHAR column gets "" rather
			// than SQL NULL.
			String strVal = "";
			if(value!=null){
				strVal = value.toString();
			}
			
			//---------------------------------------------------------------------
			switch(mmdField.sqlTypeId){
			case Types.LONGVARCHAR:
				sqlContext.set_LONGVARCHAR(ppst,colmunIndex , strVal);
				break;
			case Types.LONGVARBINARY:
			case Types.BLOB:
				//バイナリ型は値を設定しない
				break;
			default:
				// Other types bind SQL NULL with the field's own type, or the value converted to
				// the Java class mapped from that SQL type.
				if(value==null){
					ppst.setNull(colmunIndex , mmdField.sqlTypeId);
				}
				else{
					Class javaClassType = MmdUtil.toJavaType(mmdField.sqlTypeId);
					Object convertedValue = BcObjectConvertor.objectConvert(value, javaClassType);
					ppst.setObject(colmunIndex, convertedValue);
				}
				break;
			}//switch
		}
		
		//---------------------------------------------------------------------
		this.ppst.executeUpdate();
	}//()
	
	//---------------------------------------------------------------------------------
	@Override
	public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes,Throwable throwable) throws Exception {
		// Decoding errors are only logged and not rethrown, so the row callbacks keep coming.
		BcLogUtil.error(throwable);
	}

}
