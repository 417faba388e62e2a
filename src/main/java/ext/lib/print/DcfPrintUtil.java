/*
 * Static helpers around the Java Print Service API and the DcfPrintCondition XML format. The
 * printer lookups list service names, find a service by exact name or return the default, and give
 * null rather than throwing when nothing matches. createXml and parseXml turn a condition's list
 * of named margin points into a printCondition document and back, one job element per entry, so
 * names, coordinates and order survive the round trip.
 */
package ext.lib.print;

import ext.base.core.BcConstants;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;

import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class DcfPrintUtil{

	
	//XML定义::TAG_config::BEGIN
	public final static String TAG_printCondition="printCondition";
	/**
	 * createXml and parseXml share these tag and attribute names, so renaming one stops parseXml
	 * from reading documents written before the change.
	 */
	public final static String TAG_job="job";
	public final static String ATRR_name="name";
	public final static String ATRR_x="x";
	public final static String ATRR_y="y";
	//XML定义::TAG_config::END

	public static List<String> getPrintServiceNameList()throws Exception{
		// Collects the names of the services PrinterJob reports, in lookup order; the list is
		// empty, not null, when no printer is installed.
		List<String> printServiceNameList=new ArrayList<>();
		PrintService[] printServices=PrinterJob.lookupPrintServices();
		for(int i=0;i<printServices.length;i++){
			printServiceNameList.add(printServices[i].getName());
		}
		return printServiceNameList;
	}

	/**
	 * 
	 * 指定プリンタ名に合うPrintServiceを取得する。
	 * @param printServiceName
	 * @return
	 * @throws Exception
	 */
	public static PrintService lookupPrintService(String printServiceName)throws Exception{
		// Only services that accept Printable data and whose PrinterName equals the argument are
		// returned; the default locale just tags the name text. The first match wins, and null
		// means none matched.
		DocFlavor flavor=DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		PrintServiceAttributeSet printAttrSet = new HashPrintServiceAttributeSet();
		printAttrSet.add(new PrinterName(printServiceName,Locale.getDefault()));
		PrintService[] printServices=PrintServiceLookup.lookupPrintServices(flavor,printAttrSet);
		if(printServices.length>0){
			return printServices[0];
		}else{
			return null;
		}
	}

	public static PrintService lookupPrintService_bak(String printServiceName)throws Exception{
		// Scans every service PrinterJob reports and returns the first whose name
		// BcStringUtil.equals matches, or null.
		PrintService[] printServices=PrinterJob.lookupPrintServices();
		for(int i=0;i<printServices.length;i++){
			if(BcStringUtil.equals(printServiceName,printServices[i].getName())){
				return printServices[i];
			}
		}
		return null;
	}

	/**
	 * 
	 * デフォルトプリンタを取得する。
	 * @return
	 * @throws Exception
	 */
	public static PrintService getDefaultPrintService()throws Exception{
		// A new PrinterJob starts on the default service, so its getPrintService yields the
		// default printer, or null when there is none.
		PrinterJob printerJob=PrinterJob.getPrinterJob();
		if(printerJob!=null){
			return printerJob.getPrintService();
		}
		return null;
	}

	/**
	 * 
	 * デフォルトプリンタ名前を取得する。
	 * @return
	 * @throws Exception
	 */
	public static String getDefaultPrintServiceName()throws Exception{
		PrintService printService=getDefaultPrintService();
		if(printService!=null){
			return printService.getName();
		}
		return null;
	}
	/**
	 * 印刷イベント種別に対応するメッセージを返す。
	 * @param printEventType
	 * @return
	 */
	public static String toPrintEventMessage(int printEventType){
		// Stays null for any code other than the six listed events, so callers must handle a null
		// message.
		String msg=null;
		switch(printEventType){
		case PrintJobEvent.JOB_CANCELED:
			msg="ジョブは PrintService によって取り消されました。";
			break;
		case PrintJobEvent.JOB_COMPLETE:
			msg="ドキュメントは完全に印刷されました。";
			break;
		case PrintJobEvent.JOB_FAILED:
			msg="印刷サービスがジョブを完了できないことを報告します。アプリケーションはジョブを再送信する必要があります。";
			break;
		case PrintJobEvent.REQUIRES_ATTENTION:
			msg="印刷サービスが、印刷サービスを続ける前に外部からの操作が必要な、おそらく一時的な問題が発生したことを示します。このメッセージを生成できるイベントの 1 つの例に、プリンタの用紙切れがあります。";
			break;
		case PrintJobEvent.NO_MORE_EVENTS:
			msg="すべての印刷サービス、たとえばジョブの完了を通知するような重要なイベントでさえ、送信できるわけではありません。このメッセージは、印刷ジョブがこれ以上の情報をもっていないこと、または印刷サービスとこれ以上通信しないことを示します。このメッセージは端末イベント (完了/失敗/取り消し) が送信されない場合には常に送信されなければなりません。たとえば、このメッセージを受け取る前に、JOB_COMPLETE などのメッセージが受け取られなかった場合、推測されることは印刷サービスがこのようなイベントの送信をサポートしていないことだけです。";
			break;
		case PrintJobEvent.DATA_TRANSFER_COMPLETE:
			msg="ジョブが必ずしもまだ印刷されていなくても、データはクライアントから印刷サービスに正常に転送されています。クライアントはデータリソースを解放できます。";
			break;
		}
		return msg;
	}

	/**
	 * printRequestAttributeSetのログを出力する（デバッグ用）
	 * @param printRequestAttributeSet
	 * @throws Exception
	 */
	public static void printRequestAttributeSetLog(PrintRequestAttributeSet printRequestAttributeSet)throws Exception{
		// Logs the count first, then each attribute's toString on its own line.
		Attribute[] attributes=printRequestAttributeSet.toArray();
		BcLogUtil.debug("attributes.length="+attributes.length);
		for(int i=0;i<attributes.length;i++){
			Attribute attribute=attributes[i];
			BcLogUtil.debug("attribute="+attribute);
		}
	}
	
	/**
	 * XML作成
	 * @param printCondition
	 * @return
	 * @throws Exception
	 */
	public static Document createXml(DcfPrintCondition printCondition)throws Exception{
		// Each list entry becomes one job child of the printCondition root, in list order; x and y
		// go through StringBuilder.append, so a margin of 10 is written as "10.0", which parseXml
		// reads back unchanged.
		Document dom=BcXmlUtil.createDocument(TAG_printCondition,true);
		Element rootElem = dom.getDocumentElement();
		BcLogUtil.debug("createXml:marginMap.size()="+printCondition.conditionElemetList.size());
		for(int i=0;i<printCondition.conditionElemetList.size();i++){
			DcfPrintConditionElement printConditionElement=printCondition.conditionElemetList.get(i);
			Element elemen=BcXmlUtil.createElement(rootElem,TAG_job);
			elemen.setAttribute(ATRR_name, printConditionElement.name);
			elemen.setAttribute(ATRR_x, new StringBuilder().append(printConditionElement.marginPoint2D.x).toString());
			elemen.setAttribute(ATRR_y, new StringBuilder().append(printConditionElement.marginPoint2D.y).toString());
		}
		return dom;
	}
	/**
	 * XML解析
	 * @param dom
	 * @throws Exception
	 */
	public static void parseXml(Document dom,DcfPrintCondition printCondition)throws Exception{
		BcLogUtil.debug(BcXmlUtil.toString(dom,BcConstants.baseCharset.name(),true));
		// Clearing first makes the document replace, not extend, the condition's current entries.
		printCondition.conditionElemetList.clear();
		List<Node> domNodeList=BcXmlUtil.getNodeList(dom,Node.ELEMENT_NODE);
		for(int i=0;i<domNodeList.size();i++){
			Node node=domNodeList.get(i);
			// Only job elements are read; the root and any other tags are skipped.
			if(node.getNodeName().equals(TAG_job)){
				String jobName=BcXmlUtil.getAttribute(node,ATRR_name);
				BcLogUtil.debug("jobName="+jobName);
				// The new element must already hold a marginPoint2D object, since x and y are
				// assigned on it directly.
				DcfPrintConditionElement printConditionElement=new DcfPrintConditionElement();
				printConditionElement.name=jobName;
				printConditionElement.marginPoint2D.x=BcNumberUtil.parseDouble(BcXmlUtil.getAttribute(node,ATRR_x));
				printConditionElement.marginPoint2D.y=BcNumberUtil.parseDouble(BcXmlUtil.getAttribute(node,ATRR_y));
				printCondition.conditionElemetList.add(printConditionElement);
			}
			
		}
	}
	
}
