/*
 * Ant task that fetches a list of URLs into one directory. Ant calls setDir and setBaseUrl for the
 * attributes and createUrl for each nested url element. execute then walks those elements in order
 * and hands each body text to download. download resolves the text against the base, streams it
 * into a temp file and swaps that file into place under the URL's last path name. The first
 * failure stops the loop as a BuildException.
 */
package ext.lib.ant;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamTransmitter;
import ext.lib.http.client.HtclContentLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AntDownloadTask extends Task {
	protected File destDir;
	protected URL baseUrl;
	protected List<Task> taskList = new ArrayList<Task>();

	@Override
	public void execute() throws BuildException {
		for (int i = 0; i < taskList.size(); i++) {
			Task task = taskList.get(i);
			if (task instanceof AntUrlTask) {
				AntUrlTask urlTask = (AntUrlTask) task;
				try {
					this.download(urlTask.text);

				} catch (Exception ex) {
					throw new BuildException(ex);
				}
			}
		}
	}

	public void setDir(String dirPath) throws Exception {
		this.destDir = new File(AfbApplication.getInstance().toReal(dirPath));
		BcFileUtil.mkdirs(this.destDir);
	}

	public void setBaseUrl(String url) throws Exception {
		this.baseUrl = new URL(url);
	}

	public Object createUrl() throws Exception {
		AntUrlTask urlTask = new AntUrlTask();
		this.taskList.add(urlTask);
		return urlTask;
	}

	// --------------------------------------------------------
	// download into a temp file, then rename it into place
	// --------------------------------------------------------
	public void download(String relativUrl) throws Exception {
		URL absoluteUrl = new URL(baseUrl, relativUrl);
		this.log(absoluteUrl.toString());

		File tmpFile1 = new File(absoluteUrl.getFile());
		// The temp file is created inside destDir so the final rename stays in one directory;
		// createTempFile rejects a prefix under three characters, so a name like a.z fails here.
		File tmpFile2 = File.createTempFile(tmpFile1.getName(), ".tmp", this.destDir);
		OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile2));
		try {
			InnerStreamTransmitter streamTransmitter = new InnerStreamTransmitter();
			HtclContentLoader contentLoader = new HtclContentLoader();
			contentLoader.setStreamTransmitter(streamTransmitter);
			contentLoader.getContent(absoluteUrl, os, -1L, -1L);

		} catch (Exception ex) {
			throw ex;

		} finally {
			os.close();
		}
		
		File destFile = new File(this.destDir, tmpFile1.getName());
		// The old file is removed only after the download has completed, so a failed transfer
		// leaves any earlier copy in place.
		BcFileUtil.deleteIfExists(destFile);
		BcFileUtil.rename(tmpFile2, destFile);
	}

	// ========================================================
	// InnerStreamTransmitter
	// ========================================================
	class InnerStreamTransmitter extends BcStreamTransmitter {
		public InnerStreamTransmitter() {
		}

		@Override
		protected void fireTransferd(long value) throws Exception {
			// Parsed as (value % 1000) * 10 == 0, so progress is logged whenever the byte count is
			// a multiple of 1000: 2000 logs and 2500 does not.
			if (value % 1000 * 10 == 0) {
				String msg = AntDownloadTask.calculateProperFileSize(value);
				AntDownloadTask.this.log(msg);
			}
		}
	}

	// ========================================================
	// file size
	// ========================================================
	static String sizeUnits[] = { "bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB" };

	/**
	 * Divides by 1024 until the value drops below 1024, counting the steps into sizeUnits: 1536
	 * gives 1.5 in KB and 5242880 gives 5 in MB.
	 */
	public static String calculateProperFileSize(double zise) throws Exception {
		String str = "";
		int index = 0;

		index = 0;
		for (; index < sizeUnits.length; index++) {
			if (zise < 1024)
				break;
			zise /= 1024;
		}

		str = BcNumberUtil.toString(zise, 2) + " " + sizeUnits[index];
		return str;
	}
}
