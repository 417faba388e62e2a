/*
 * Sends a request behind a processing dialog and takes the list of server-side files it returns.
 * On a low-priority background thread it then copies each file into the local export directory
 * when running as a client. Finally it opens every file with the desktop's default application.
 * The two file lists are instance fields shared between the request step and the thread.
 */
package ext.module.dcmn.swg;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.thread.BcThread;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgOptionPane;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileDownloader;
import ext.scf4.swg.HswgProcessingPane;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class DcmnDocumentClientHelper {

	List<File> svFileList ;
	List<File> localFileList ;

	public DcmnDocumentClientHelper() throws Exception {
	}

	public void sendRequestAndLunchExcel(
			RmiRequest rmiReq,
			String title,
			Component parentComponent
		) throws Exception {

		HswgProcessingPane processiongPane = new HswgProcessingPane();
		processiongPane.setRequest(rmiReq);
		processiongPane.showAsDiaolg(parentComponent, title );
		RmiRespons rmiRes = processiongPane.getResponse();
		// The response data is cast unchecked to a list of files; an empty list returns here
		// without starting the thread.
		svFileList = (List<File>)rmiRes.getData() ;
		BcLogUtil.debug("svFileList.size()="+svFileList.size()) ;
		if (svFileList.size()==0) {
			return ;
		}
		InnerThread downloadThread = new InnerThread() ;
		downloadThread.startThread();

	}

	/**
	 * stopThread is reached only when fileDownload completes; a failure is logged and its message
	 * shown in an error dialog with no parent component.
	 */
	class InnerThread extends BcThread {

		public InnerThread() {
			setPriority(Thread.MIN_PRIORITY);
		}

		@Override
		protected void run2() throws Exception {
			try {
				fileDownload() ;
				stopThread();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				SwgOptionPane.showMessageDialog(null, ex.getMessage(), BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	protected void fileDownload() throws Exception {

		File localDir = new File(AfbApplication.getInstance().toReal("${ROOT}export/") );
		BcMonitor monitor = new BcMonitor();

		localFileList = new ArrayList<File>() ;
		for (int i=0; i<svFileList.size(); i++) {
			File svFile = svFileList.get(i) ;
			File localFile = null ;
			// In client mode each file is downloaded under its own name into the export directory,
			// and the monitor is synced before the next file. Otherwise the server path itself is
			// used.
			if (ScfClientContainer.getInstance().isClient()) {
				localFile = new File(localDir, svFile.getName() );
				ScfFileDownloader fileDownloader = new ScfFileDownloader(
					ScfClientContainer.getInstance().getAgent()
				) ;
				fileDownloader.download(monitor, svFile, localFile, false);
				monitor.sync();
			} else {
				localFile = svFile ;
			}
			localFileList.add(localFile);
		}
		BcLogUtil.debug("localFileList.size()="+localFileList.size());
		// Every download finishes before any file is opened, so an exception during downloading
		// leaves all files unopened.
		for (int i=0; i<localFileList.size(); i++) {
			File localFile = localFileList.get(i) ;
			excelTrans_L2(localFile) ;
		}


	}

	protected void excelTrans_L2(
			File file
		) throws Exception {

		BcLogUtil.debug("excelTrans_L2:file.getPath()="+file.getPath());
		// Desktop.open uses the platform's registered application. It throws if the desktop API is
		// unsupported, the file is missing, or no application is associated.
		Desktop.getDesktop().open(file);

	}

}
