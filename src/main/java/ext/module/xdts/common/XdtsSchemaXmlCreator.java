/*
 * Writes a fixed sample schema as UTF-8 XML to a fixed temp file, with one table element per
 * MmdModel and one column element per MmdField inside it. createXml opens the DataWriter, writes
 * the schema root and calls createXml_L2 for each model, which calls createXml_L3 for each field.
 * Both helpers write through the shared dataWriter field, so they work only while createXml has
 * the document open. main runs this once and then exits the JVM.
 */
package ext.module.xdts.common;

import com.megginson.sax.DataWriter;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.helpers.AttributesImpl;

public class XdtsSchemaXmlCreator {

	protected DataWriter dataWriter;
	
	protected int indentStep = XdtsXmlUtil.indentStep;

	public XdtsSchemaXmlCreator() throws Exception {
		
	}
	
	protected void createXml() throws Exception {

		File tempDir = new File("C://temp");
		String fileName = "test01.xml";
		File tmpFile = new File(tempDir,fileName);
		
		BcLogUtil.debug("tmpFile="+tmpFile.getPath());
		// The parent directory must exist before the FileOutputStream can open the file.
		BcFileUtil.makeParent(tmpFile);
		
		List<MmdModel> mmdList = new ArrayList<>();
		
		MmdModel mmdModel = new MmdModel();
		MmdField mmdField = new MmdField();
		mmdModel.addField(mmdField);
		mmdList.add(mmdModel);
		
		// 出力ストリームを生成する
		OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile));
		boolean isSuccess = false;
		dataWriter = new DataWriter(new OutputStreamWriter(os, "UTF-8"));
		
		try {		
		
			dataWriter.startDocument();
			dataWriter.setIndentStep(indentStep);
			
			dataWriter.startElement("schema");
			
			for(int i=0;i<mmdList.size();i++){
				int cnt = i+1;
				// Progress is logged every 100 models; with the single sample model nothing is
				// logged.
				if(cnt%100==0) {
					BcLogUtil.info("cnt="+cnt);
				}
				MmdModel mmd = mmdList.get(i);
				
				createXml_L2(mmd);
			}
			
			dataWriter.endElement("schema");			

			dataWriter.endDocument();
			
			// 出力ストリームをDFLUSHする
			dataWriter.flush();
			
			isSuccess = true;
		}
		catch(Exception ex) {
			throw ex;
		}
		finally {
			// Closing in finally releases the file on failure too; on success the writer has
			// already been flushed.
			os.close();
		}
	}
	
	protected void createXml_L2(MmdModel mmd)throws Exception {
		
		mmd.tableName = "hoge";
		BcLogUtil.debug("mmd.tableName="+mmd.tableName);
		
		AttributesImpl tableAttributes = new AttributesImpl();
		tableAttributes.addAttribute("", "name", "name", "CDATA", mmd.tableName);
		dataWriter.startElement("", "table", "table", tableAttributes);
		BcLogUtil.debug("mmd.getFieldCount()="+mmd.getFieldCount());
		for(int i =0;i<mmd.getFieldCount();i++) {
			MmdField mmdField=mmd.getField(i);
			mmdField.columnName = "col"+(i+1);
			createXml_L3(mmdField);
		}
		dataWriter.endElement("table");
	}
	
	protected void createXml_L3(MmdField mmdField)throws Exception {		
		
		AttributesImpl columnAttributes = new AttributesImpl();
		columnAttributes.addAttribute("", "name", "name", "CDATA", mmdField.columnName);
		dataWriter.startElement("", "column", "column", columnAttributes);
		dataWriter.endElement("column");
	}

	
	public static void main(String args[]) throws Exception {
		try {
			XdtsSchemaXmlCreator schemaXml = new XdtsSchemaXmlCreator();
			schemaXml.createXml();
		}
		catch(Exception ex) {
			throw ex;
		}
		System.exit(0);
	}

}
