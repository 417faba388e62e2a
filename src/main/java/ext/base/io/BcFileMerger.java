/*
 * Concatenates the files in inputFileList, in list order, into one destination. doMerge creates
 * the destination and closes it afterwards. doMerge_L2 writes every input into a stream the caller
 * owns and leaves it open. doMerge_L3 copies one stream to its end through a fresh transmitter.
 */
package ext.base.io;

import ext.base.log.BcLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BcFileMerger{
	public List<File> inputFileList=new ArrayList<File>();
	
	
	public void doMerge(File destFile) throws Exception{
		// dest exists ?
		boolean isSuccess=destFile.createNewFile(); 
		if ( !isSuccess ) throw new Exception(destFile.getPath() + " is allready exists." );
		
		OutputStream os=new FileOutputStream(destFile);
		try{
			this.doMerge_L2(os);
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			os.close();
		}
	}

	
	public void doMerge_L2(OutputStream os) throws Exception{
		for(int i=0;i< this.inputFileList.size();i++){
			File inputFile=this.inputFileList.get(i);
			BcLogUtil.debug((new StringBuilder()).append("inputFile(").append(i+1).append("/").append(this.inputFileList.size()).append(")=").append(inputFile.getPath()).toString());
			
			// Each input is closed in finally before the next one opens, so a failure stops the
			// merge with the earlier inputs already written.
			InputStream is=new FileInputStream(inputFile);
			try{
				this.doMerge_L3(is, os);
			}
			catch(Exception ex){
				throw ex;
			}
			finally{
				is.close();
			}
			
		}// end for
	}
	

	protected void doMerge_L3(InputStream is, OutputStream os) throws Exception{
		BcStreamTransmitter streamTransmitter=new BcStreamTransmitter();
		long transmitCount=streamTransmitter.transmit(is, os);
		BcLogUtil.debug((new StringBuilder()).append("transmitCount=").append(transmitCount).toString());		
	}
}
