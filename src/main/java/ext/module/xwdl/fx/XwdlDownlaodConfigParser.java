/*
 * A SAX handler that collects the text of each element whose name ends in "url" into urlList. The
 * list is recreated at every startDocument, so each parse gives a fresh list.
 */
package ext.module.xwdl.fx;

import ext.base.log.BcLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class XwdlDownlaodConfigParser  extends DefaultHandler
{
	public static final String TAG_url="url";
	StringBuilder sb=new StringBuilder();
	public List<String> urlList;
	@Override
	public void startDocument()
	{
		urlList=new ArrayList<>();
	}
	@Override
	public void startElement(String uri
			,String localName
			,String qName
			,Attributes attributes)
	{
		// Clearing at every start tag means only the text after the last opening tag is kept; for
		// a leaf url element, that is its whole content.
		sb.delete(0, sb.length());
		if(qName.equals(TAG_url))
		{
		}
	}
	@Override
	public void characters(char[] ch,int start,int length)
	{
		String str=new String(ch,start,length);
		sb.append(str);
	}
	@Override
	public void endElement(String uri,String localName, String qName)
	{
		// endsWith also matches names such as "baseurl", not only "url".
		if(qName.endsWith(TAG_url))
		{
			BcLogUtil.debug("value="+sb);
			urlList.add(sb.toString());
		}
	}
	@Override
	public void endDocument()
	{
	}
}
