/*
 * Copies file metadata into binary index entries.
 */
package ext.module.arcv.common;

import ext.base.io.BcFileUtil;
import ext.module.arcv.model.ArcvBinaryIndex;

import java.io.File;

public final class ArcvUtil {
	
	private ArcvUtil() {}
	
	/**
	 * Sets only the type, name and extension; the length is left unchanged and the file is not
	 * read.
	 */
	public static void setFileInfo(ArcvBinaryIndex binaryIndex, File file) throws Exception {
		binaryIndex.binaryType = ArcvConstants.BINARY_TYPE_file;
		binaryIndex.binaryName = file.getName();
		binaryIndex.fileExtention = BcFileUtil.getExtention(file.getName());
	}
	public static ArcvBinaryIndex toBinaryIndex(File file) throws Exception {
		ArcvBinaryIndex binaryContext = new ArcvBinaryIndex();
		setFileInfo(binaryContext, file);
		return binaryContext;
	}
	
}
