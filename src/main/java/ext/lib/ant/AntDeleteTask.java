/*
 * Ant task that deletes a single file or directory. setFile and setDir both resolve the path
 * through the application's toReal and store it in one field, so the setter Ant calls last wins.
 * execute deletes that path if it is present.
 */
package ext.lib.ant;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcBooleanUtil;
import ext.base.io.BcFileUtil;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AntDeleteTask extends Task {
	protected File file;
	boolean verbose;

	// --------------------------------------------------------
	// task
	// --------------------------------------------------------
	public void setFile(String filePath) throws Exception {
		file = new File(AfbApplication.getInstance().toReal(filePath));
	}

	public void setDir(String dirPath) throws Exception {
		file = new File(AfbApplication.getInstance().toReal(dirPath));
	}

	public void setVerbose(String verboseStr) throws Exception {
		verbose = BcBooleanUtil.parseBoolean(verboseStr);
	}

	// ========================================================
	// execute
	// ========================================================
	@Override
	public void execute() throws BuildException {
		try {
			BcFileUtil.deleteIfExists(this.file);

		} catch (Exception ex) {
			// Task.execute may throw only BuildException, so any deletion failure is wrapped.
			throw new BuildException(ex);
		}
	}
}
