/*
 * Runs the update Ant script stored at XupdUtil.getAntFile2() while showing a JavaFX progress
 * pane. doUpdate_L2 rewrites the script from its processed DOM, then opens InnerMonitorPane. The
 * pane's windowOpend starts InnerUpdateTask on TskTaskManager, and that task runs the Ant default
 * target on a worker thread. Ant output goes through InnerOutputStream into the pane's label. When
 * the target ends, startAntTask unlocks the shared monitor that doUpdate_L2 is waiting on; a GUI
 * completion dialog may follow. If the task fails, an error dialog is shown and the process exits
 * with the NG code.
 */
package ext.module.xupd.client;

import ext.appfw.common.AfbConstants;
import ext.base.core.BcConstants;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.ant.AntUtil;
import ext.lib.awt.AwtUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.swg.SwgUtil;
import ext.lib.task.TskAbstractCallable;
import ext.lib.task.TskTaskManager;
import ext.module.xupd.common.XupdUtil;
import ext.module.xupd.fx.XupdMonitorPane;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

import org.apache.tools.ant.BuildLogger;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.w3c.dom.Document;

public class XupdUpdater {

	/**
	 * Locked by the thread in doUpdate_L2 and unlocked by the worker in startAntTask, or by the
	 * completion dialog's Runnable.
	 */
	BcMonitor monitor = new BcMonitor();
	File antFile;
	Document antDom;
	/**
	 * Read by the completion dialog to choose between the warning message built from its error
	 * list and the information message.
	 */
	public BcResult result = new BcResult();
	/**
	 * Assigned on the FX thread; the output and error Runnables dereference it, so they rely on
	 * the pane having been created first.
	 */
	InnerMonitorPane monitorPane;

	public XupdUpdater() throws Exception {

	}

	/**
	 * synchronized so that concurrent calls on one updater cannot interleave over the shared
	 * antFile, antDom and monitor fields.
	 */
	public synchronized void doUpdate(BcMonitor parentMonitor) throws Exception {
		if (parentMonitor != null)
			parentMonitor.lock();
		doUpdate_L2();
		if (parentMonitor != null)
			parentMonitor.unLock();
	}

	protected void doUpdate_L2() throws Exception {
		antFile = XupdUtil.getAntFile2();
		byte[] bytes = BcFileUtil.read(antFile);
		antDom = XupdUtil.createAntDom(bytes, true);
		File destFile = XupdUtil.getAntFile2();
		BcFileUtil.deleteIfExists(destFile);
		// The processed DOM is written back to the same path, and startAntTask later parses
		// antFile from disk, so Ant runs this rewritten version.
		BcXmlUtil.output(antDom, destFile, true);
		final String progressMessage = AntUtil.getPropertyValue(antDom, "progressMessage");
		final String progressTitle = AntUtil.getPropertyValue(antDom, "progressTitle");
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					monitorPane = new InnerMonitorPane();
					monitorPane.infoLabeld.setText(progressMessage);
					monitorPane.show(progressTitle, null);
				} catch (Exception e) {
					handleException(e);
				}
			}
		});
		// Locked before waiting; the unlock comes from startAntTask, which runs only after the
		// pane scheduled above has opened.
		monitor.lock();
		monitor.sync();
		// Without a GUI no dialog is shown, the monitor is not relocked, and the sync below
		// returns at once.
		if (AwtUtil.isGuiEnabled()) {
			monitor.lock();
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					monitorPane.close();
					if (result.hasError()) {
						String msg = BcMessageCreator.getInstance().createMessage(result.getErrorList()).toString();
						FxOptionPane.showMessageDialog(msg, BcWords.getInstance().warning, 2);
					} else {
						String msg = "アップデートを完了しました。";
						FxOptionPane.showMessageDialog(msg, BcWords.getInstance().information, 1);
					}
					monitor.unLock();
				}
			});
		}
		monitor.sync();
	}

	class InnerUpdateTask extends TskAbstractCallable {

		@Override
		public Object taskProcess() throws Exception {
			XupdUpdater.this.startAntTask();
			return null;
		}

		@Override
		protected void taskError(final Throwable throwable) {
			super.taskError(throwable);
			BcLogUtil.error(throwable);
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					try {
						String msg = throwable.getMessage();
						FxOptionPane.showMessageDialog(monitorPane.stage, msg, BcWords.getInstance().error, 0);
						System.exit(AfbConstants.ExitCode.NG.code);
					} catch (Exception e) {
						XupdUpdater.this.handleException(e);
					}
				}
			});
		}

	}

	protected void startAntTask() throws Exception {
		BcLogUtil.debug("startAntTask:antFile=" + antFile.getPath());
		Project project = new Project();
		project.init();
		// The project's default target is resolved from the parsed file, so the script written by
		// doUpdate_L2 controls what runs.
		ProjectHelper.getProjectHelper().parse(project, antFile);
		BuildLogger buildLogger = getBuildLogger();
		project.addBuildListener(buildLogger);
		project.executeTarget(project.getDefaultTarget());
		BcLogUtil.debug("Ant task completed.");
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					monitorPane.close();
				} catch (Exception e) {
					handleException(e);
				}
			}
		});
		// The unlock is not ordered after the close scheduled above, so doUpdate_L2 may resume
		// before the pane has closed.
		monitor.unLock();
	}

	protected BuildLogger getBuildLogger() {
		BuildLogger buildLogger = new DefaultLogger();
		// At MSG_INFO, Ant's info, warning and error messages reach the stream, while verbose and
		// debug messages are dropped.
		buildLogger.setMessageOutputLevel(Project.MSG_INFO);
		InnerOutputStream os = new InnerOutputStream();
		PrintStream printStream = new PrintStream(os);
		buildLogger.setOutputPrintStream(printStream);
		// The same PrintStream serves both output and errors, so every Ant message ends up in the
		// progress label.
		buildLogger.setErrorPrintStream(printStream);
		buildLogger.setEmacsMode(false);
		return buildLogger;
	}

	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}

	class InnerMonitorPane extends XupdMonitorPane {

		public InnerMonitorPane() throws Exception {

		}

		@Override
		protected void windowOpend() {
			super.windowOpend();
			try {
				// Starting the task from the open event ensures monitorPane is already set before
				// any Ant output tries to update its label.
				InnerUpdateTask updateTask = new InnerUpdateTask();
				TskTaskManager.getInstance().startTask(updateTask);
			} catch (Exception e) {
				XupdUpdater.this.handleException(e);
			}
		}

	}

	class InnerOutputStream extends OutputStream {

		public InnerOutputStream() {

		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			final Charset charset = BcConstants.baseCharset;
			final String text = new String(b, off, len, charset);
			BcLogUtil.debug("text=" + text);
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					try {
						monitorPane.infoLabeld.setText(text);
					} catch (Exception e) {
						BcLogUtil.error(e);
					}
				}
			});
		}

		@Override
		public void write(byte[] b) throws IOException {
			write(b, 0, b.length);
		}

		@Override
		public void write(int b) throws IOException {
			final byte[] bytes = new byte[1];
			bytes[0] = (byte) b;
			write(bytes);
		}

	}

}
