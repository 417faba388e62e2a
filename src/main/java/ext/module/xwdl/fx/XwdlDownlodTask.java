/*
 * Runs as a worker that takes elements from XwdlCondition until getNextDownload returns null,
 * downloading each element's URL. The file is saved under the condition's destination directory,
 * in subfolders that mirror the URL path. Bytes go first to a ".ztmp" file kept on the element,
 * and each attempt appends from that file's current length, so retries resume where the last
 * attempt stopped. When the download is complete the temp file is renamed to the final name and
 * downloadEventHandler.downloaded is called. A transfer failure waits dowlloadWaitMs and requeues
 * the element with addDownload. Any other failure is recorded with addDownloadFix.
 */
package ext.module.xwdl.fx;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.lib.http.client.HtclContentLoader;
import ext.lib.http.client.HtclHttpClientUtil;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilUriEntity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.regex.Pattern;

public class XwdlDownlodTask extends TskAbstractCallable  {

	HtclContentLoader contentLoader = new HtclContentLoader();
	XwdlDownloadEventHandler  downloadEventHandler ;
	XwdlCondition xwdlCondition;
	Pattern  illegalFileNamePattern =Pattern.compile( "[" + "(" + "\\|" + "/|:|\\*|?|\"|<|>|\\\\" + "|" + ")" + "]" );

	
	public XwdlDownlodTask(XwdlDownloadEventHandler  downloadEventHandler,XwdlCondition xwdlCondition  ) throws Exception{
		this.downloadEventHandler = downloadEventHandler; 
		this.xwdlCondition = xwdlCondition;
		// Socket and connection timeouts are both 10*1000 = 10,000 ms, set once on the shared
		// loader before any download.
		contentLoader.getHttpContentLoader().socketTimeout=10*1000 ;
		contentLoader.getHttpContentLoader().connectionTimeout=10*1000 ;

	}
	
	@Override
	protected Object taskProcess()throws Exception{
		// Requeued elements come back through getNextDownload, so the loop ends only when the
		// condition hands out null.
		while( true ){
			XwdlElemnt xwdlElemnt = xwdlCondition.getNextDownload();
			BcLogUtil.debug( "xwdlElemnt="+ xwdlElemnt );

			if( xwdlElemnt == null )break;

			 taskProcess_L2(  xwdlElemnt );
		 }
		
		return null ;
	}
	
	protected void taskProcess_L2(XwdlElemnt xwdlElemnt )throws Exception{
		try{		
			// Counted at the start of every attempt, including attempts that fail or are requeued.
			xwdlElemnt.tryCnt ++;
			
			URL url = new URL( xwdlElemnt.url );
		
			XfilUriEntity uriEntity = XfilUtil.toUriEntity( url.toURI());
			
			 
			
			// パス中の文字列を置換
			String tmpPath = uriEntity.path.replace("...", "-" );
			// Replaces a ":80" port suffix in the path so the folder name carries no colon.
			tmpPath = tmpPath.replace(":80", "_80");
			
			
			File destDir = new File( xwdlCondition.getDestDir() ,  tmpPath);
			
			File destFile = new File( destDir,uriEntity.name );
			
			File baseDir = new File( xwdlCondition.getDestDir() , "" );
			// The resolved file must lie inside the destination directory. Otherwise the
			// IOException goes to the outer catch and the element is closed through
			// addDownloadFix.
			if( !BcFileUtil.isInsideDir( baseDir , destFile ) ){
				throw new IOException( "出力先が保存先フォルダの外です。" + destFile.getPath() );
			}
			
			if( destFile.exists() ){
				// 同じファイル名が存在する場合は上書き
				BcLogUtil.warning( "出力先が既に存在します。" +destFile.getPath() );
				
			}
			

			/**
			 * コンテントの長さを取得
			 */
			if( xwdlElemnt.rLength  < 0 ){
				// Fetched only while rLength is still negative (initially -1), so the length is
				// kept across retries of the same element.
				xwdlElemnt.rLength = HtclHttpClientUtil.getContentLength(url);
				
				if( xwdlElemnt.rLength < 0  ){
					BcLogUtil.debug( "rLength=" + xwdlElemnt.rLength + ":コンテントの長さ不明" );
				}
			}
			
	
			
			if( xwdlElemnt.tempFile == null ){
				// The temp file is stored on the element so a requeued element resumes into the
				// same file.
				xwdlElemnt.tempFile = new File( destDir , destFile.getName() + ".ztmp" );
				BcFileUtil.makeParent(xwdlElemnt.tempFile) ;
			}
			
			// Resume offset. With 4,096 bytes already on disk and rLength 10,000, the request asks
			// for the range 4096 to 10000.
			long rangeStart = xwdlElemnt.tempFile.length() ;
			long rangeEnd = xwdlElemnt.rLength;  

			// Opened in append mode (true) so bytes from earlier attempts are kept.
			try ( FileOutputStream fos = new FileOutputStream(xwdlElemnt.tempFile, true) ;	){
				BufferedOutputStream bos = new BufferedOutputStream( fos );

				contentLoader.getContent( url , bos , rangeStart, rangeEnd );					
			}catch(Exception ex ){
				ex.printStackTrace();
				BcLogUtil.debug( "待機" + xwdlCondition.dowlloadWaitMs + "ミリ秒 例外=" + ex );
				Thread.sleep(xwdlCondition.dowlloadWaitMs);
				xwdlCondition.addDownload( xwdlElemnt );
				return ;
			}
			// リネーム
	
			boolean isCompllete=false ;
			
			// Known length: equal size completes, a smaller file is requeued to resume, and a
			// larger one is logged and left unfinished. A length of zero or unknown counts as
			// complete after one pass.
			if( xwdlElemnt.rLength > 0 ){
				if( xwdlElemnt.tempFile.length() == xwdlElemnt.rLength ){
					isCompllete=true;
				}else if( xwdlElemnt.tempFile.length() > xwdlElemnt.rLength ){
					BcLogUtil.error("サイズ異常:" + xwdlElemnt.tempFile.length() + ">" + xwdlElemnt.rLength );						
				}else{
					xwdlCondition.addDownload( xwdlElemnt );
				}
			}else{
				isCompllete=true ;
			}
			if( isCompllete ){
				BcFileUtil.makeParent( destFile );
				BcFileUtil.rename(  xwdlElemnt.tempFile ,  destFile );
				
				/**
				 * 完了イベント通知
				 */
				downloadEventHandler.downloaded(  destFile ,url );
			}
		}catch(Exception ex ){
			// Path, size or rename errors end this element through addDownloadFix instead of
			// requeueing it.
			BcLogUtil.error( ex );
			xwdlCondition.addDownloadFix( xwdlElemnt , ex );
		}
	}
	
	

}
