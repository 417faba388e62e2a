/*
 * Writes the attributes carried by each job attribute update to the logger as a single message.
 * The latestEvent field is not assigned anywhere in this class.
 */
package ext.lib.print;

import ext.base.log.BcLogger;

import javax.print.attribute.Attribute;
import javax.print.attribute.PrintJobAttribute;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.event.PrintJobAttributeEvent;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobEvent;

/**
 * 印刷ジョブ属性リスナーの既定実装
 */
public class DcfPrintJobAttributeListener implements PrintJobAttributeListener {

	//------------------------------------------------------------------------
	protected BcLogger logger;
	protected PrintJobEvent latestEvent;
	//------------------------------------------------------------------------

	/**
	 * コンストラクター
	 * @param logger ロガー
	 */
	public DcfPrintJobAttributeListener(BcLogger logger) {
		this.logger = logger;
	}

	/**
	 * ジョブ属性更新時イベント処理
	 * @param ev イベント
	 */
	@Override
	public void attributeUpdate(PrintJobAttributeEvent ev) {
		PrintJobAttributeSet jobAttributeSet = ev.getAttributes();
		StringBuilder sb = new StringBuilder();
		sb.append("PrintJobAttributeEvent\n");
		for(Attribute attribute : jobAttributeSet.toArray()) {
	        // The cast relies on a PrintJobAttributeSet holding only PrintJobAttribute values.
	        PrintJobAttribute printJobAttribute = (PrintJobAttribute)attribute;
	        // Each attribute becomes one line in the form category/name=value.
	        sb.append(
	        		new StringBuilder(String.valueOf(printJobAttribute.getCategory().getName()))
	        		.append("/")
	        		.append(printJobAttribute.getName())
	        		.append("=")
	        		.append(printJobAttribute.toString())
	        		.append("\n")
	        		.toString()
	        		);
		}
		logger.info(sb.toString());
	}
}
