/*
 * Builds an Ant XML DOM from raw bytes in two passes and locates the update task file under the
 * application root. The first parse is used only to read the Ant properties. Those properties are
 * substituted into the text, aliases are optionally mapped through AfbApplication, and the final
 * text is parsed again.
 */
package ext.module.xupd.common;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcConstants;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.ant.AntUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Properties;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public final class XupdUtil
{
	static String TASK_FILE_NAME="update_task.xml";
	private XupdUtil()throws Exception
	{
	}
	public static Document createAntDom(byte[] bytes,boolean fileAlias)throws Exception
	{
		// The bytes are decoded with baseCharset here and re-encoded with it below, so the input
		// must already be in that charset for the two parses to agree.
		String xmlTmp1=new String(bytes,BcConstants.baseCharset);
		ByteArrayInputStream bais=new ByteArrayInputStream(bytes);
		InputSource inputSource=new InputSource(bais);inputSource.setEncoding(BcConstants.baseCharset.name());
		Document antDom1=BcXmlUtil.createDocument(inputSource);
		Properties properties=AntUtil.getProperties(antDom1);
		// Substitution works on the raw text, not on the DOM, so the expanded values take part in
		// the second parse.
		xmlTmp1=AntUtil.setProperties(properties,xmlTmp1);
		String xmlTmp2=xmlTmp1;
		if(fileAlias)
		{
			// Alias mapping runs after property substitution, so aliases produced by property
			// values are mapped too.
			xmlTmp2=AfbApplication.getInstance().toReal(xmlTmp2);
		}
		bais=new ByteArrayInputStream(xmlTmp2.getBytes(BcConstants.baseCharset));
		inputSource=new InputSource(bais);inputSource.setEncoding(BcConstants.baseCharset.name());
		Document antDom2 =BcXmlUtil.createDocument(inputSource);
		return antDom2;
	}
	/**
	 * Returns root/updater/update_task.xml, while getAntFile2 returns root/update_task.xml;
	 * neither checks or creates the file.
	 */
	public static File getAntFile1()throws Exception
	{
		File destDir=new File(
				AfbApplication.getInstance().getRootDirectry()
				,"updater"
				);
		File destFile=new File(destDir,TASK_FILE_NAME);
		BcLogUtil.debug("destFile="+destFile);
		return destFile;
	}
	public static File getAntFile2()throws Exception
	{
		File destDir=AfbApplication.getInstance().getRootDirectry();
		File destFile=new File(destDir,TASK_FILE_NAME);
		BcLogUtil.debug("destFile="+destFile);
		return destFile;
	}
}
