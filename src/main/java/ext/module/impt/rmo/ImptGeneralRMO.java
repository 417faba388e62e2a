/*
 * Prepares a working directory for one import run. It saves a new ImptImportContext and creates a
 * directory under ${ROOT}data/import/ named by the context id padded to eight digits. When a
 * definition index id is given, it copies that index's stored file into the directory. The caller
 * receives the context followed by the directory path.
 */
package ext.module.impt.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.impt.dao.ImptDefineIndexDAO;
import ext.module.impt.dao.ImptFileResourceDAO;
import ext.module.impt.dao.ImptImportContextDAO;
import ext.module.impt.model.ImptDefineIndex;
import ext.module.impt.model.ImptImportContext;
import ext.scf5.model.ScfFileResource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * ImptGeneralRMO
 *
 */
public class ImptGeneralRMO extends RmiAbstractRMO {

	// -------------------------------------------------------------------------
	// コマンド（ソース登録用ディレクトリを取得 getSourceRegistDirectry
	// -------------------------------------------------------------------------
	/**
	 * ソース登録用ディレクトリを取得
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getSourceRegistDirectry(RmiRmoArgument rmoArg) throws Exception {
		// 業務定義IDを取得
		int defineIndexId = (int) rmoArg.getRequest().getDataAsInteger();
		// インポートコンテキストを作成
		ImptImportContext importContext = new ImptImportContext();
		// The context is saved before the directory is named, because the name is built from its
		// data id.
		ImptImportContextDAO.getInstance().putImportContext(rmoArg.getDtsSession(this), importContext);
		
		// 保存先のベースディレクトリ（コンテキストIDごとにサブディレクトリを作成）
		File preserveBaseDir = new File(AfbApplication.getInstance().toReal("${ROOT}data/import/"));
		try {
		    if (!preserveBaseDir.exists()) preserveBaseDir.mkdirs();
		    // With fillPrefix(…, 8, '0'), an id of 42 gives the directory 00000042.
		    File df = new File(preserveBaseDir, BcStringUtil.fillPrefix(importContext.getDataId(), 8, '0'));
		    // A directory left from an earlier run with the same id is deleted first, so it holds
		    // only the files copied now.
		    if (df.exists()) BcFileUtil.deleteFile(df);
		    df.mkdirs();
			
			// An id of zero or below skips the copy, and the empty directory is still returned.
			if( defineIndexId > 0) {
				ImptDefineIndex defineIndex = ImptDefineIndexDAO.getInstance().getDefineIndex(rmoArg.getDtsSession(this), defineIndexId);
				ScfFileResource fileResource = ImptFileResourceDAO.getInstance().getFileResource(rmoArg.getDtsSession(this), defineIndex.fileResourceId);
				byte[] barray = ImptFileResourceDAO.getInstance().getAsByteArray(rmoArg.getDtsSession(this), defineIndex.fileResourceId);
				
				ByteArrayInputStream byteArrayInputStream  = new ByteArrayInputStream(barray);
		    	File destFile = new File(df, fileResource.fileName);
		    	FileOutputStream os = new FileOutputStream(destFile.getPath(), false);
		    	
		    	// Copies the bytes in 4096-byte chunks to a file named after the resource's file
		    	// name, overwriting any file of that name.
		    	BcStreamUtil.transmit(byteArrayInputStream, os, 4096);
				byteArrayInputStream.close();
				os.close();
			}
	    	
	    	rmoArg.getRespons().addData(importContext);
		    rmoArg.getRespons().addData(df.getPath());
		}catch (Exception ex) {
			// Any failure is logged, then rethrown as a new Exception whose message appends the
			// original exception's text.
			BcLogUtil.error(ex);
		    throw new Exception("ソースの保存においてエラーが発生ました。\n" + ex);
		}
	}
}
