/*
 * Saves Java-serialized objects as files in the application's temp directory and reads them back,
 * and builds the names those files use. Objects are serialized into a byte array first and then
 * written with BcFileUtil; reading loads the file's bytes and deserializes a single object. Names
 * follow profileId_CATEGORY_[objectName]_FILETYPE.jso, and getFileList finds the files whose names
 * begin with profileId_.
 */
package ext.module.xdts.fx;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.module.xdts.common.XdtsConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XdtsPersistence {
	
	// 一時ファイル保管
	
	public static File getFile(String tableColumnName) throws Exception {
		File tmpDir = AfbApplication.getInstance().getTempDir();

		File file = new File(tmpDir, tableColumnName);

		BcLogUtil.debug("getFile:file=" + file.getPath());

		return file;
	}
	
	public static void saveObject(String name, Serializable object)  throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream objos = new ObjectOutputStream(baos);
        objos.writeObject(object);
       
        // Closed before toByteArray so that data buffered by the object stream is flushed into
        // baos.
        objos.close();

		File file = getFile(name);
		
		BcLogUtil.debug("saveObject:file=" + file.getPath());
       
		BcFileUtil.makeParent(file);
        BcFileUtil.save(file, baos.toByteArray());
	}
	
	public static Object readObject(String name)  throws Exception {

		File file = getFile(name);
		// A missing file yields null rather than an error, so callers treat null as nothing saved.
		if(!file.exists()) {
			return null;
		}
		
		return readObject(file);
	}	
	
	public static Object readObject(File file)  throws Exception {

        byte[] bytes = BcFileUtil.read(file);
        
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        
        ObjectInputStream objis = new ObjectInputStream(bais);
        
        Object object = objis.readObject();
		
		return object;
	}
	
	public static List<File> getFileList(int profileId)  throws Exception {
		
		File tmpDir = AfbApplication.getInstance().getTempDir();
		
		BcLogUtil.debug("tmpDir=" + tmpDir.getPath());
		File[] listedFiles = tmpDir.listFiles();

		List<File> fileList = new ArrayList();
		
		for(File file : listedFiles) {
			BcLogUtil.debug("file=" + file.getPath());
			
			// Prefix match on the id plus "_": id 1 matches names starting 1_ but not 12_, because
			// the underscore must follow the id directly.
			if(file.getName().startsWith(profileId + "_")) {
				fileList.add(file);
			}
		}
		
		BcLogUtil.debug("fileList.size()=" + fileList.size());
		
		return fileList;
	}
	
	public static StringBuilder createPrefix(long profileId, XdtsConstants.Category category) throws Exception {
		StringBuilder sb = new StringBuilder();
		
		sb.append(profileId);
		sb.append("_");
		sb.append(category.name());
		
		return sb;
	}
	
	/**
	 * For example, profileId 3 and objectName ORDERS give 3_CATEGORY_[ORDERS]_FILETYPE.jso, with
	 * the category and file-type enum names in place.
	 */
	public static String createFileName(long profileId, XdtsConstants.Category category, String objectName, XdtsConstants.FileType fileType) throws Exception {
		StringBuilder sb = createPrefix(profileId, category);
		
		sb.append("_");
		sb.append("[");
		sb.append(objectName);
		sb.append("]");
		sb.append("_");
		sb.append(fileType.name());
		sb.append(".jso");
		
		return sb.toString();
	}
}
