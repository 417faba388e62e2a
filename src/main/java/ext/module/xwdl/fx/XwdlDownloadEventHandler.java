/*
 * A callback base class whose methods do nothing; subclasses override only the parse, target or
 * download events they need.
 */
package ext.module.xwdl.fx;

import java.io.File;
import java.net.URL;

public class XwdlDownloadEventHandler
{
	public void parceUrlAdded(XwdlElemnt xwdlElemnt)throws Exception
	{
	}
	public void targetUrlAdded(XwdlElemnt xwdlElemnt)throws Exception
	{
	}
	public void downloaded(File file,URL url)throws Exception
	{
	}
}
