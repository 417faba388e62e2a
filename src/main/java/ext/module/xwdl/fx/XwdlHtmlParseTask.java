/*
 * Runs an endless worker that polls XwdlCondition for pages, reads each page through Swing's
 * ParserDelegator and reports the outcome with addParceFix. The inner callback reads the page
 * being parsed from xwdlElemnt1, so taskProcess must set that field before calling parse. Link
 * callbacks queue sub-pages one level deeper, through addParceUrl. Image callbacks queue files
 * named m<number>.jpg for download, through addDownloadUrl. baseStr1 and baseStr2 must be set
 * before the task runs, because handleLink matches every link against them.
 */
package ext.module.xwdl.fx;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcNetUtil;
import ext.lib.task.TskAbstractCallable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;

import javax.swing.text.html.parser.ParserDelegator;

public class XwdlHtmlParseTask extends TskAbstractCallable {

	ParserDelegator  parserDelegator = new ParserDelegator();
	XwdlHtmlParserCallback htmlParserCallback = new InnerHtmlParserCallback() ;
	
	XwdlDownloadEventHandler  downloadEventHandler ;
	XwdlCondition xwdlCondition;
	XwdlElemnt xwdlElemnt1;
	private String baseStr1;
	private String baseStr2;
	
	public XwdlHtmlParseTask(XwdlDownloadEventHandler  downloadEventHandler,XwdlCondition xwdlCondition  ) throws Exception{
		this.downloadEventHandler = downloadEventHandler; 
		this.xwdlCondition = xwdlCondition;
		
	}

	public String getBaseStr1() {
		return baseStr1;
	}
	public void setBaseStr1(String baseStr1) {
		this.baseStr1 = baseStr1;
	}
	public String getBaseStr2() {
		return baseStr2;
	}
	public void setBaseStr2(String baseStr2) {
		this.baseStr2 = baseStr2;
	}


	@Override
	protected Object taskProcess()throws Exception{
		// Never exits on its own. When nothing is queued it sleeps pollWaitMs and polls again.
		while( true ){
			xwdlElemnt1 = xwdlCondition.getNextParceUrl();
			
			if( xwdlElemnt1 == null ){
				Thread.sleep(xwdlCondition.pollWaitMs);
				continue ;
			}	
			
			try{
				URL url = new URL( xwdlElemnt1.url );
				InputStream is = url.openStream();
				try{
		
					BufferedReader br =  new BufferedReader( new InputStreamReader( is ) );
				
					// The third argument, true, tells the parser to ignore charset declarations.
					// The reader uses the platform default encoding.
					parserDelegator.parse( br, htmlParserCallback, true) ;
				}finally{
					is.close();
				}
				// A null exception marks the page as parsed successfully.
				xwdlCondition.addParceFix( xwdlElemnt1, null );

			}catch(Exception ex ){
				BcLogUtil.error( ex );
				xwdlCondition.addParceFix( xwdlElemnt1, ex );
			}

		 }
	}

	
	class InnerHtmlParserCallback extends XwdlHtmlParserCallback{

		public InnerHtmlParserCallback() throws Exception{
			super();
		}
		@Override
		protected void handleLink( String url){
			try{
				// The do/while(true) serves as a block to break out of. Every path breaks or
				// returns on the first pass.
				do{
					
					// Depth limit. If the condition's lebel is 2, links on a level-2 page are
					// ignored, and pages at level 1 queue children at level 2.
					if( xwdlElemnt1.lebel >= xwdlCondition.lebel ){
						// 解析続行しない
						return ;
					}
					
					String urlStr = null ;
					// A root-relative link is joined to the host URL of the page being parsed,
					// after its leading slash is removed. Other links are used as given.
					if( url.startsWith("/")){
						URL parentUrl = new URL( xwdlElemnt1.url );

						urlStr =  BcNetUtil.getHostUrl(parentUrl) + BcFileUtil.deleteTopSlash( url );
					}else{
						urlStr =url;
					}
					
					boolean modeSub = false ;
					String indexName = null;
					// Links under baseStr2 qualify, except baseStr2 itself, and their indexName is
					// the URL with baseStr1 removed. Other links qualify only if they contain
					// "/galleries/", and then indexName stays null.
					if( urlStr.startsWith( baseStr2 ) ){
						if( baseStr2.equals( urlStr )  ){
							break ;
						}else{
		
							
							modeSub = true ;
							indexName = BcStringUtil.replace(urlStr, baseStr1, "").toString();
						}
					}else{
						if( urlStr.indexOf("/galleries/") >= 0 ){
							modeSub=true ;
						}
					}
					if( !modeSub ){
						break ;
					}
					
					// Only a non-null result is reported to the handler as a newly added page.
					XwdlElemnt parsedElemnt = xwdlCondition.addParceUrl( urlStr,xwdlElemnt1.lebel+1 , indexName);
					if( parsedElemnt != null ){
						downloadEventHandler.parceUrlAdded( parsedElemnt );
					}
					break ;
				}while( true );
			}catch( Exception ex ){
				BcLogUtil.error( ex );
			}
		}
		@Override
		protected void handleImage( String url ){
			try{
				do{
					
					String urlStr = null ;
					if( url.startsWith("/")){
						URL parentUrl = new URL( xwdlElemnt1.url );

						urlStr =  BcNetUtil.getHostUrl(parentUrl) + BcFileUtil.deleteTopSlash( url );
					}else{
						urlStr =url;
					}
					// Example: "m12.jpg" gives numStr "12", so 12 is queued. "m0.jpg" and "mx.jpg"
					// are skipped: the second fails to parse and falls back to -1, and neither
					// value is above 0.
					String fileName = BcNetUtil.getFileName( new URI( urlStr ));
					
					String jpg = ".jpg";
					if( ! fileName.endsWith( jpg )  ){
						break ;
					}
					if( ! fileName.startsWith( "m" )  ){
						break ;
					}
					
					String numStr = fileName.substring(1 ,fileName.length()- jpg.length() );
					int num = BcNumberUtil.parseInt(numStr, -1) ;
					if( num > 0 ){
						XwdlElemnt targetElemnt = xwdlCondition.addDownloadUrl( urlStr );
						if( targetElemnt != null ){
							downloadEventHandler.targetUrlAdded( targetElemnt );
						}
					}
					
					break ;
				}while( true );
			}catch( Exception ex ){
				BcLogUtil.error( ex );
			}
		}

	}

}
