package ext.module.impt.common;

import ext.base.charset.BcUtf8Util;
import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.util.BcCharacterCodingException;
import ext.base.util.BcEncoder;
import ext.module.impt.model.ImptImportDefine;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ImptImportDataParser extends ImptAbstractRecordParser{
	protected ImptImportDefine importDefine;
	protected Charset charset;
	protected BcEncoder encoder ;
	protected InputStream is;
	protected byte[] bufBytes;
	protected BcInteger offSet = new BcInteger();
	protected Reader reader;
	protected int rowCount;
	protected int page = 1;
	
	protected String delimiters[] = {BcStringUtil.COMMA_STR};
	protected final String quotation = BcStringUtil.DOUBLE_QUOTATION_STR;

	/* CSV */
	protected final int VALUE = 11;
	protected final int STRING = 21;
	protected int mode;

	@Override
	public void doParse(ImptImportDefine importDefine,InputStream is) throws Exception {
		try{
			this.doParse_L2(importDefine, is);
		}catch(Exception ex){
			throw ex;
		}finally{
			is.close();
		}
	}

	protected void doParse_L2(ImptImportDefine importDefine,InputStream is) throws Exception {
		this.importDefine = importDefine;
		if(BufferedInputStream.class.isAssignableFrom(is.getClass())){
			this.is = is;
		}else{
			this.is = new BufferedInputStream(is);
		}
		String charsetName = importDefine.charsetName;
		if(BcStringUtil.isEmpty(charsetName)){
			this.is.mark(0xFFFF);
			charsetName = BcEncoder.detectEncoding(this.is);
			if(BcStringUtil.isEmpty(charsetName)){
				String fileEncodingDefault = System.getProperties().getProperty("file.encoding");
				String msg = "文字コードを判別できないため、システムのデフォルト "+fileEncodingDefault+" を採用します。";
				getLogger().warning(msg);
				charsetName = fileEncodingDefault;
			}
			this.is.reset();
		}
		this.charset = Charset.forName(charsetName);
		getLogger().info("charset="+charset);
		if("UTF-8".equalsIgnoreCase(this.charset.name())){
			this.getLogger().warning("skip BOM");
			BcUtf8Util.skipBOM(this.is);
		}
		this.encoder = new BcEncoder();
		this.encoder.setEncodCharset(this.charset);
		switch(importDefine.datasourceType){
			case ImptConstants.DATASOURCE_TYPE_csv:{
				InputStreamReader sReader = null;
				if(BcStringUtil.isEmpty(importDefine.charsetName)){
					sReader = new InputStreamReader(this.is);
				}else{
					sReader = new InputStreamReader(this.is,importDefine.charsetName);
				}
				this.reader = new BufferedReader(sReader);
				csvLevel1();
			}break;
			case ImptConstants.DATASOURCE_TYPE_fixedLength:
				this.bufBytes = new byte[importDefine.fixedLength];
				loopLevel1();
				break;
			case ImptConstants.DATASOURCE_TYPE_noFixedText:{
				InputStreamReader sReader = null;
				if(BcStringUtil.isEmpty(importDefine.charsetName)){
					sReader = new InputStreamReader(this.is);
				}else{
					sReader = new InputStreamReader(this.is,importDefine.charsetName);
				}
				this.reader = new BufferedReader(sReader);
				noFixedTextLevel1();
			}break;
			default:
				throw new Exception("Not supported datasourceType="+importDefine.datasourceType);
		}
	}

	@Override
	public void doParse(ImptImportDefine importDefine,File file) throws Exception{
		FileInputStream fis = new FileInputStream(file);
		doParse(importDefine,fis);
	}

	protected void loopLevel1() throws Exception {
		int tmpCnt = -1;
		int storedCnt = -1;
		int recCnt = 0;
		while(isStop == false){
			tmpCnt = 0;
			storedCnt = 0;
			do{
				tmpCnt = this.is.read(this.bufBytes, storedCnt, this.importDefine.fixedLength - storedCnt);
				if(tmpCnt >= 0){
					storedCnt = storedCnt + tmpCnt;
					if(storedCnt == this.importDefine.fixedLength){
						recCnt++;
						parseOneRow(recCnt, this.bufBytes);
					}
				}else{
					break;
				}
			}while(storedCnt < this.importDefine.fixedLength);
			if(tmpCnt < 0){
				break;
			}
		}
	}

	protected void parseOneRow(int recCnt, byte[] bytes) throws Exception {
		try{
			List<String> dataList = ImptImportUtil.getInstance().parseFixdText(this.importDefine, this.encoder, bytes);
			newRow(page,recCnt, dataList);

		}catch(UnsupportedEncodingException ex){
			throw ex;
		}catch(CharacterCodingException ex){
			throw ex;
		}catch(Exception ex){
			throw ex;
		}
	}

	protected void csvLevel1() throws Exception {
		this.rowCount = 0;
		List<String> dataList = new ArrayList<String>();
		this.mode = VALUE;
		char[] chars = new char[1];
		StringBuilder sb = new StringBuilder();
		boolean isPreSep = true;
		int pos = 0;
		while(true){
			if (this.isStop == true){
				break;
			}
			int readRes = this.reader.read(chars, 0,1);
			if (readRes < 0){
				if (this.mode == VALUE) {
					if(sb.length() > 0 ){
						dataList.add(BcStringUtil.toNull(sb.toString()));
						this.rowCount++;
						newRow(page,this.rowCount, dataList);
					}
				}
				else if (mode == STRING) {
					throw new Exception("Quotation is invalid.");
				}
				break;
			}
			pos++;
			String word = new String(chars);
			
			switch(this.mode){
				case VALUE:{
					if(isLineSeparator(word)){
						if(isPreSep == true){
							continue;
						}
						isPreSep = true;
						dataList.add(BcStringUtil.toNull(sb.toString()));
						BcStringUtil.clear(sb);
						if(this.rowCount == 0){
							this.columnCount = dataList.size();
						}else{
							int elementGap = this.columnCount - dataList.size();
							if(elementGap > 0){
								for(int i=0;i<elementGap;i++){
									dataList.add(null);
								}
							}
						}
						this.rowCount++;
						newRow(page,this.rowCount, dataList);
						dataList = new ArrayList<String>();
					}else{
						isPreSep = false;
						if(isQuotation(word)){
							StringBuilder tmpBuf = BcStringUtil.replace(sb, BcStringUtil.SPACE_STR,"");
							if(tmpBuf.length() > 0){
								BcCharacterCodingException ex = new BcCharacterCodingException();
								ex.errorText = "pos="+pos+" '"+tmpBuf+"'";
								throw ex;
							}
							BcStringUtil.clear(sb);
							this.mode = STRING;
						}else if(isDelimiter(word)){
							dataList.add(BcStringUtil.toNull(sb.toString()));
							BcStringUtil.clear(sb);
						}else{
							sb.append(word);
						}
					}
				}break;
				case STRING:{
					if(isQuotation(word)){
						this.mode = VALUE;
					}else{
						sb.append(word);
					}
				}break;
			}
		}
	}
	protected void noFixedTextLevel1() throws Exception {
		this.rowCount = 0;
		List<String> dataList = new ArrayList<String>();
		char[] charBuf = new char[1];
		StringBuilder sb = new StringBuilder();
		boolean isPreSep = true;
		while(true){
			if (this.isStop == true){
				break;
			}
			int readRes = this.reader.read(charBuf, 0,1);
			if (readRes < 0){
				break;
			}
			String word = new String(charBuf);
			if(isLineSeparator(word)){
				if(isPreSep == true){
					continue;
				}else{
					isPreSep = true;
					this.rowCount++;
					dataList.add(BcStringUtil.toNull(sb.toString()));
					newRow(page,this.rowCount, dataList);
					BcStringUtil.clear(sb);
					dataList = new ArrayList<String>();
				}
			}else{
				isPreSep = false;
				sb.append(word);
			}
		}
	}
	protected boolean isLineSeparator(String word) {
		if(word.equals(BcStringUtil.CARRIAGE_RETURN_STR) || word.equals(BcStringUtil.LINE_FEED_STR)) return true;
		return false;
	}
	protected boolean isDelimiter(String word) {
		for(int i=0;i<delimiters.length;i++){
			if(word.equals(delimiters[i])) return true;
		}
		return false;
	}
	protected boolean isQuotation(String word) {
		if(word.equals(this.quotation)) return true;
		return false;
	}
	public void setDelimiters(String delimiters[]) {
		this.delimiters = delimiters;
	}

	public void setDelimiter(String delimiter) {
		this.delimiters = new String[1];
		this.delimiters[0] = delimiter;
	}
}
