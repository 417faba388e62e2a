/*
 * Cuts an input file into parts of unitByte bytes each, written to destDir. Each part is named
 * destFileBaseName plus the sequence number, which is passed to fillPrefix with width
 * extentionLength and '0'. destDir must be set and unitByte must be positive, otherwise an
 * exception is thrown before any part is written.
 */
package ext.base.io;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BcFileSplitter{
	public int unitByte;
	public File destDir;
	public String destFileBaseName;
	
	public void doSplit(File inputFile) throws Exception{
		InputStream is=new FileInputStream(inputFile);
		try{
			this.fileSplit_L2(is);
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			is.close();
		}
	}

	int extentionLength=4;
	
	protected void fileSplit_L2(InputStream is) throws Exception{
		if ( this.destDir==null) throw new Exception("destDir=" + this.destDir);
		if ( this.unitByte <=0) throw new Exception("unitByte=" + this.unitByte);
		BcFileUtil.mkdirs(this.destDir);
		BcStreamTransmitter streamTransmitter=new BcStreamTransmitter();
		
		int seq=0;
		while(true){
			seq++;

			String fileName=this.destFileBaseName + BcStringUtil.fillPrefix(Integer.valueOf(seq), this.extentionLength, '0');
			File destFile=new File(this.destDir,fileName);
			BcLogUtil.debug("destFile=" + destFile.getPath());
	
			OutputStream os=new FileOutputStream(destFile);
			try{
				// transmit returns fewer than unitByte bytes only at end of input, so a short part
				// is the last one. Example: 25 bytes with unitByte 10 gives parts of 10, 10 and 5
				// bytes; 20 bytes gives 10, 10 and an empty third part.
				long transmitCount=streamTransmitter.transmit(is,os,this.unitByte);
				BcLogUtil.debug("#transmitCount=" + transmitCount);
				if ( transmitCount < this.unitByte ) break;
			}catch(Exception ex){
				throw ex;
			}
			finally{
				os.close();
			}
		}// end while
	}
	
}
