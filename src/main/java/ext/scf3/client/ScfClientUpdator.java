/*
 * Checks at startup whether the client module must be replaced and, if so, downloads it.
 * checkAppVersion reads the moduleUpdator name, version and destFile from the boot config, asks
 * ScfClientUpdatorRMO for a status and file list, confirms with the user, then fetches each file
 * through ScfFileDownloader via loadFile. The updator registers itself as the downloader's
 * progress handler, and handle() turns progress into a percent and remaining time from the shared
 * fileLengthSum, loadedSizeSum and loadStartMillis. Refusing, finishing, or any failure the code
 * checks for ends the process with System.exit; messages go to a dialog or the console depending
 * on AwtUtil.isGuiEnabled.
 */
package ext.scf3.client;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.event.BcEventHandler;
import ext.base.event.BcProgressEvent;
import ext.base.log.BcLoggableObject;
import ext.base.thread.BcMonitor;
import ext.base.util.BcConsoleHelper;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.awt.AwtUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.libx.swg.SwgxDesktopBase;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileDownloader;
import ext.scf3.rmo.ScfClientUpdatorRMO;
import ext.scf3.swg.ScfClientUpdateMonitorPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * モジュールの自動更新オブジェクトです。
 */
public class ScfClientUpdator extends BcLoggableObject implements BcEventHandler<BcProgressEvent> {
	/**
	 * ファイルダウンローダです。
	 */
	protected ScfFileDownloader fileDownloader;

	/**
	 * ファイルロード進捗モニタです。
	 */
	protected ScfClientUpdateMonitorPanel loadMonitorPanel;
	
	/**
	 * ファイルロードの合計サイズです。
	 */
	protected long fileLengthSum = 0;
	
	/**
	 * すでにロード済みのサイズです。
	 */
	protected long loadedSizeSum = 0;
	
	/**
	 * ファイルのロードを開始した時刻です。
	 */
	protected long loadStartMillis;
	
	/**
	 * モジュール名です。
	 */
	protected String moduleName;
	
	/**
	 * モジュールのバージョンです。
	 */
	protected String moduleVersion;
	
	/**
	 * ロードしたファイルの保存先です。
	 */
	protected String destFile;
	
	/**
	 * コンソールヘルパーです。
	 */
	protected BcConsoleHelper consoleHelper = new BcConsoleHelper();

	/**
	 * コンストラクタです。
	 */
	public ScfClientUpdator() {
	}

	/**
	 * クライアントのバージョンをチェックします。
	 */
	public void checkAppVersion() throws Exception {
		Document bootConfig = AfbApplication.getInstance().getBootConfig();
		Node node_moduleUpdator = BcXmlUtil.getNode(bootConfig, "moduleUpdator");
		
		moduleName = BcXmlUtil.getTextValue(node_moduleUpdator, "name");
		moduleVersion = BcXmlUtil.getTextValue(node_moduleUpdator, "version");
		destFile = BcXmlUtil.getTextValue(node_moduleUpdator, "destFile");
		
		getLogger().debug("moduleName=" + moduleName + " moduleVersion=" + moduleVersion + " destFile=" + destFile);
		
		getLogger().info("プログラムバージョンを確認中です...");
		final RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfClientUpdatorRMO.class.getName());
		rmiReq.setMethodName("getNewClientJarFilePath");
		rmiReq.addData(moduleName);
		rmiReq.addData(moduleVersion);
		// The reply is read in order: status, file count, then a File and a long length for each
		// file.
		final RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		int updateStatus = rmiRes.getDataAsInteger();
		// 1: 更新なし
		if (updateStatus == 1) {
			return;
		}
		// 9: 互換性が無いか、アップデート不可
		if (updateStatus == 9) {
			final String msg = "このクライアントは互換性が無いか、アップデートが不可能です。";
			if (AwtUtil.isGuiEnabled()) {
				JOptionPane.showMessageDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
			} else {
				consoleHelper.pause(msg);
			}
			System.exit(0);
		}

		int fileCount = rmiRes.getDataAsInteger();
		// With no files to fetch, startup continues as if no update were needed.
		if (fileCount <= 0) {
			return;
		}
		
		boolean doUpdate = updateConfirm();
		if (!doUpdate) {
			System.exit(0);
		}
		
		fileDownloader = new ScfFileDownloader(ScfClientContainer.getInstance().getAgent());
		
		int chunkSize = 1024 * 1024;
		fileDownloader.setChunkSize(chunkSize);

		fileDownloader.addProgressEventHandler(this);

		if (AwtUtil.isGuiEnabled()) {
			loadMonitorPanel = new ScfClientUpdateMonitorPanel();
			loadMonitorPanel.showAsFrame();
		} else {
			BoundedRangeModel boundedRangeModel = new DefaultBoundedRangeModel();
			boundedRangeModel.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent ev) {
					getLogger().info(boundedRangeModel.getValue() + " %");
				}
			});
		}

		List<File> fileList = new ArrayList<>();
		List<Long> fileLengthList = new ArrayList<>();
		
		// Lengths are summed first so progress is measured against the whole batch, e.g. files of
		// 3 MiB and 1 MiB give fileLengthSum 4,194,304.
		for (int i = 0; i < fileCount; ++i) {
			File file = (File)rmiRes.getData();
			fileList.add(file);

			long fileLength = rmiRes.getDataAsLong();
			fileLengthList.add(fileLength);
			
			fileLengthSum += fileLength;
		}
		
		// Set once before the first file, so the remaining-time estimate covers all files, not
		// just the current one.
		loadStartMillis = System.currentTimeMillis();
		for (int i = 0; i < fileList.size(); ++i) {
			File svFile = fileList.get(i);
			long fileLength = fileLengthList.get(i);
			
			if (AwtUtil.isGuiEnabled()) {
				loadMonitorPanel.fileNameLabel.setText(svFile.getName() + " (" + (i + 1) + "/" + fileList.size() + ")");
				
				// Integer division truncates, so 1,536 bytes shows as 1KB.
				long sizeKB = fileLength / 1024;
				loadMonitorPanel.fileSizeLabel.setText(BcNumberUtil.toString(sizeKB) + "KB");
			}
			
			loadFile(svFile);
			
			// Added only after the file completes, so handle() can add the current file's progress
			// on top.
			loadedSizeSum += fileLength;
		}
		
		// The handler is detached and the downloader dropped once every file is done.
		fileDownloader.removeProgressEventHandler(this);
		fileDownloader = null;
		
		if (AwtUtil.isGuiEnabled()) {
			loadMonitorPanel.close();
			final String msg = "ダウンロードを完了しました。";
			JOptionPane.showMessageDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
		} else {
			final String msg = "ダウンロードを完了しました。いずれかのキーを押してください。";
			consoleHelper.pause(msg);
		}
		
		System.exit(0);
	}

	/**
	 * Only an explicit Yes in the dialog, or Y at the console, returns true; closing the dialog
	 * counts as No.
	 */
	protected boolean updateConfirm() throws Exception {
		boolean res = false;
		
		final String msg = "本クライアントの更新が必要です。ダウンロードを実行しますか？";
		if (AwtUtil.isGuiEnabled()) {
			if (JOptionPane.showConfirmDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				res = true;
			}
		} else {
			res = consoleHelper.ask_yn(msg + " (Y/N)");
		}
		
		return res;
	}

	protected void loadFile(File svFile) throws Exception {
		File toFile = new File(AfbApplication.getInstance().toReal(destFile));
		// The old destination is deleted first because File.renameTo may fail when the target
		// exists; failing to delete it ends the process.
		if (toFile.exists()) {
			if (!toFile.delete()) {
				final String msg = "アップデートファイルの削除に失敗しました。";
				if (AwtUtil.isGuiEnabled()) {
					JOptionPane.showMessageDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords.getInstance().warning, JOptionPane.INFORMATION_MESSAGE);
				} else {
					consoleHelper.pause(msg);
				}
				System.exit(0);
			}
		}
		
		// Every file is downloaded to the same temp file under the resolved bin directory, which
		// is cleared first.
		File tmpFile = new File(AfbApplication.getInstance().toReal("${ROOT}bin/") + "temp");
		if (tmpFile.exists()) {
			if (!tmpFile.delete()) {
				final String msg = "テンポラリファイルの作成に失敗しました。";
				if (AwtUtil.isGuiEnabled()) {
					JOptionPane.showMessageDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords.getInstance().warning, JOptionPane.INFORMATION_MESSAGE);
				} else {
					consoleHelper.pause(msg);
				}
				System.exit(0);
			}
		}
		
		BcMonitor monitor = new BcMonitor();
		// Completion is checked only after monitor.sync() returns.
		fileDownloader.download(monitor, svFile, tmpFile, false);
		monitor.sync();
		
		if (!fileDownloader.isComplete()) {
			final String msg = "ダウンロードに失敗しました。";
			if (AwtUtil.isGuiEnabled()) {
				JOptionPane.showMessageDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords.getInstance().warning, JOptionPane.INFORMATION_MESSAGE);
			} else {
				consoleHelper.pause(msg);
			}
			tmpFile.delete();
			System.exit(0);
		}
		
		// Renaming only after a complete download keeps partial data from appearing under
		// destFile's name.
		if (!tmpFile.renameTo(toFile)) {
			final String msg = "テンポラリファイルのリネームに失敗しました。";
			if (AwtUtil.isGuiEnabled()) {
				JOptionPane.showMessageDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords.getInstance().warning, JOptionPane.INFORMATION_MESSAGE);
			} else {
				consoleHelper.pause(msg);
			}
			System.exit(0);
		}
		
	}

	@Override
	public void handle(BcProgressEvent ev) throws Exception {
		// ev.value is added to the bytes of finished files, so it counts progress within the
		// current file; e.g. loadedSizeSum 3,145,728, ev.value 524,288 and fileLengthSum 4,194,304
		// give per 87.5.
		double per = ((loadedSizeSum + ev.value) / (double)fileLengthSum) * 100d;
		long period = System.currentTimeMillis() - loadStartMillis;
		// Remaining time scales elapsed time by the unfinished share: 7,000 ms at 87.5% gives 7000
		// / 87.5 × 12.5 = 1,000 ms.
		double restTime = (period / per) * (100d - per);
		String restTimeStr = BcTimeUtil.getTermString((long)restTime);
		if (AwtUtil.isGuiEnabled()) {
			// The bar takes the percent truncated to an int.
			loadMonitorPanel.progressBar.setValue((int)per);
			loadMonitorPanel.restTimeLabel.setText(restTimeStr);
		} else {
			// The console line shows the overall percent but the current file's raw value and max.
			final String msg = " ダウンロード中... " + (int)per + "%  " + ev.value + "/" + ev.max;
			getLogger().info(msg);
		}
	}
}
