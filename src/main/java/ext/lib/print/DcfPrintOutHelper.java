/*
 * Singleton helper that submits a Doc to a print service and, if asked, blocks until the job
 * listener reports that the job has ended. The name-based overload looks up the service, builds
 * the job name and a one-copy attribute, and wraps a Pageable before calling the general overload.
 * Both job and attribute listeners log to the given logger.
 */
package ext.lib.print;

import ext.base.log.BcLogger;
import ext.base.thread.BcMonitor;

import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.util.Locale;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;

/**
 * 印刷出力ヘルパー
 */
public class DcfPrintOutHelper {
	//------------------------------------------------------------------------
	private static final class SingletonHolder {
		/**
		 * Created on the first getInstance call, through initialization of the holder class.
		 */
		private static final DcfPrintOutHelper instance = new DcfPrintOutHelper();
	}
	//------------------------------------------------------------------------
	private DcfPrintOutHelper() {
	}
	public static DcfPrintOutHelper getInstance() {
		return SingletonHolder.instance;
	}
	//------------------------------------------------------------------------
	
	/**
	 * 印刷出力
	 */
	public int printOut(
			PrintService printService
			,PrintRequestAttributeSet printRequestAttributeSet
			,Doc doc
			,BcLogger logger
			,boolean doWait
			)
		throws Exception
	{
		DocPrintJob docPrintJob = printService.createPrintJob();

		// The monitor is locked before the listener is registered and before print is called.
		// allDone releases it, and sync waits for that release.
		InnerPrintJobLitener printJobLitener = new InnerPrintJobLitener(logger);
		printJobLitener.monitor = new BcMonitor();
		printJobLitener.monitor.lock(); //ロックで同期切り替え

		docPrintJob.addPrintJobListener(printJobLitener);

		DcfPrintJobAttributeListener printJobAttributeListener = new DcfPrintJobAttributeListener(logger);
		docPrintJob.addPrintJobAttributeListener(printJobAttributeListener, null);

		// Stays -1 when doWait is false. Otherwise it becomes the type of the last recorded event,
		// for example PrintJobEvent.JOB_CANCELED after a cancellation.
		int printEventType = -1;

		docPrintJob.print(doc, printRequestAttributeSet);

		if(doWait) {
			printJobLitener.monitor.sync(); //イベント処理で解除
			printEventType = printJobLitener.latestEvent.getPrintEventType();
		}

		return printEventType;
	}

	public int printOut(
			String printServiceName
			,String jobName
			,Pageable pageable
			,BcLogger logger
			,boolean doWait
			)
		throws Exception
	{

        PrintService printService = DcfPrintUtil.lookupPrintService(printServiceName);
        // An unknown service name fails with a PrinterException whose message contains that name.
        if(printService == null) {
        	String msg = 
            		new StringBuilder("\u30d7\u30ea\u30f3\u30c8\u30b5\u30fc\u30d3\u30b9 '")
            		.append(printServiceName)
            		.append("' \u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002")
            		.toString()
            		;
            throw new PrinterException(msg);
        }

        PrintRequestAttributeSet printRequestAttributeSet= new HashPrintRequestAttributeSet();
        printRequestAttributeSet.add(new JobName(jobName, Locale.getDefault()));
        printRequestAttributeSet.add(new Copies(1)); // 부수

        // SERVICE_FORMATTED.PAGEABLE lets the service render the pages through the Pageable
        // itself, and no document attributes are passed.
        Doc doc = new SimpleDoc(pageable, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);
    	
		return printOut(printService, printRequestAttributeSet, doc, logger, doWait);
	}

	/**
	 * 内部リスナー(プリントモニターコントロール用)
	 */
	class InnerPrintJobLitener extends DcfPrintJobLitener {
		public InnerPrintJobLitener(BcLogger logger) {
			super(logger);
		}
		/**
		 * printOut assigns this right after construction and before the listener is added to the
		 * job, because allDone uses it.
		 */
		BcMonitor monitor;
		@Override
		protected void allDone() {
			monitor.unLock();
		}
	}
}
