/*
 * Holds the shared work state for a crawler that has a parse stage for pages and a download stage
 * for files. Each stage keeps a wait queue, a done queue and an error queue, plus URL-keyed maps
 * used to reject duplicates. Workers take items with getNextParceUrl and getNextDownload and
 * report them with addParceFix and addDownloadFix. All of these lock one private object. setup
 * seeds the parse queue from urlList and must run before any worker starts.
 */
package ext.module.xwdl.fx;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class XwdlCondition implements Serializable
{
	private static final long serialVersionUID=1749297203690942339L;
	public int parseTaskMax=1;
	public int loadTaskMax=10;
	public int lebel=0;
	public int pollWaitMs=10000;
	public int dowlloadWaitMs=5000;
	/**
	 * Single monitor guarding every queue and map below, so a queue and its map always change
	 * together.
	 */
	private final Object lock=new Object();
	public List<String> urlList=new ArrayList<>();
	private LinkedList<XwdlElemnt> parseWaitQueue=new LinkedList<>();
	private LinkedList<XwdlElemnt> parseFixQueue=new LinkedList<>();
	private LinkedList<XwdlElemnt> parseErrQueue=new LinkedList<>();
	/**
	 * Holds a URL while its element sits in parseWaitQueue; getNextParceUrl removes it on poll.
	 */
	private Map<String,XwdlElemnt> parseWaitMap=new HashMap<>();
	/**
	 * Holds every URL that has finished parsing, whether it succeeded or failed.
	 */
	private Map<String,XwdlElemnt> parseFixMap=new HashMap<>();
	private LinkedList<XwdlElemnt> dlWaitQueue=new LinkedList<>();
	private LinkedList<XwdlElemnt> dlFixQueue=new LinkedList<>();
	private LinkedList<XwdlElemnt> dlErrQueue=new LinkedList<>();
	private Map<String,XwdlElemnt> dlWaitMap=new HashMap<>();
	private Map<String,XwdlElemnt> dlFixMap=new HashMap<>();
	private File destDir;
	public File getDestDir(){return destDir;}
	public void setDestDir(File destDir){this.destDir=destDir;}
	/**
	 * Runs without the lock, sets no map entry and no addTime, so it must finish before worker
	 * threads begin polling.
	 */
	public void setup()throws Exception
	{
		for(int i=0;i<urlList.size();i++)
		{
			String urlStr=urlList.get(i);
			if(parseWaitQueue.contains(urlStr))continue;
			
			XwdlElemnt xwdlElemnt=new XwdlElemnt();
			xwdlElemnt.url=urlStr;
			xwdlElemnt.lebel=0;
			parseWaitQueue.add(xwdlElemnt);
		}
	}
	/**
	 * Returns null when the URL is already waiting or finished. For example, a second call with a
	 * URL still in parseWaitMap returns null and queues nothing.
	 */
	public XwdlElemnt addParceUrl(String url,int lebel,String indexName)
	{
		XwdlElemnt xwdlElemnt=null;
		synchronized(lock)
		{
			// skip URLs that are already queued or finished
			if(parseWaitMap.containsKey(url))
			{
				return xwdlElemnt;
			}
			if(parseFixMap.containsKey(url))
			{
				return xwdlElemnt;
			}
			xwdlElemnt=new XwdlElemnt();
			xwdlElemnt.addTime=BcTimeUtil.createCalendar();
			xwdlElemnt.url=url;
			xwdlElemnt.lebel=lebel;
			xwdlElemnt.indexName=indexName;
			parseWaitQueue.offer(xwdlElemnt);
			parseWaitMap.put(url,xwdlElemnt);
			BcLogUtil.info("解析URL追加:URL="+url);
		}
		return xwdlElemnt;
	}
	public void addParceFix(XwdlElemnt xwdlElemnt,Object err)
	{
		// fixTime is set outside the lock, so this element must not be shared with another thread
		// at this point.
		xwdlElemnt.fixTime=BcTimeUtil.createCalendar();
		synchronized(lock)
		{
			if(err!=null)
			{
				xwdlElemnt.err=err;
				parseErrQueue.offer(xwdlElemnt);
			}else{
				parseFixQueue.offer(xwdlElemnt);
			}
			// Failed URLs are recorded here too, so addParceUrl will never re-queue them.
			parseFixMap.put(xwdlElemnt.url,xwdlElemnt);
		}
	}
	/**
	 * Does not block; it returns null when nothing is waiting, and callers must poll again.
	 */
	public XwdlElemnt getNextParceUrl()
	{
		XwdlElemnt xwdlElemnt=null;
		synchronized(lock)
		{
			xwdlElemnt=parseWaitQueue.poll();
			if(xwdlElemnt!=null)
			{
				parseWaitMap.remove(xwdlElemnt.url);
			}
		}
		return xwdlElemnt;
	}
	/**
	 * Uses the same duplicate rule as addParceUrl, but leaves lebel and indexName unset.
	 */
	public XwdlElemnt addDownloadUrl(String url)
	{
		XwdlElemnt xwdlElemnt=null;
		synchronized(lock)
		{
			// skip URLs that are already queued or finished
			if(dlWaitMap.containsKey(url))
			{
				return xwdlElemnt;
			}
			if(dlFixMap.containsKey(url))
			{
				return xwdlElemnt;
			}
			xwdlElemnt=new XwdlElemnt();
			xwdlElemnt.addTime=BcTimeUtil.createCalendar();
			xwdlElemnt.url=url;
			addDownload(xwdlElemnt);
		}
		return xwdlElemnt;
	}
	/**
	 * Takes no lock and skips the duplicate checks; addDownloadUrl calls it while holding the
	 * lock.
	 */
	public void addDownload(XwdlElemnt xwdlElemnt)
	{
		BcLogUtil.info("ダウンロード追加:URL="+xwdlElemnt.url);
		dlWaitQueue.offer(xwdlElemnt);
		dlWaitMap.put(xwdlElemnt.url,xwdlElemnt);
	}
	public XwdlElemnt getNextDownload()
	{
		XwdlElemnt xwdlElemnt=null;
		synchronized(lock)
		{
			xwdlElemnt=dlWaitQueue.poll();
			if(xwdlElemnt!=null)
			{
				dlWaitMap.remove(xwdlElemnt.url);
			}
		}
		return xwdlElemnt;
	}
	/**
	 * Errors and successes both go into dlFixMap, so a URL is downloaded at most once through
	 * addDownloadUrl.
	 */
	public void addDownloadFix(XwdlElemnt xwdlElemnt,Object err)
	{
		xwdlElemnt.fixTime=BcTimeUtil.createCalendar();
		synchronized(lock)
		{
			if(err!=null)
			{
				xwdlElemnt.err=err;
				dlErrQueue.offer(xwdlElemnt);
			}else{
				dlFixQueue.offer(xwdlElemnt);
			}
			dlFixMap.put(xwdlElemnt.url,xwdlElemnt);
		}
	}
}
