/*
 * Ant task that renames one path. setFile or setDir (sharing a field, so the last call wins) and
 * setToFile resolve their paths through the application's toReal. execute passes the source and
 * target to BcFileUtil.rename and wraps any failure in a BuildException.
 */
package ext.lib.ant;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcBooleanUtil;
import ext.base.io.BcFileUtil;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AntRenameTask extends Task {
	protected File file;
	protected File toFile;
	boolean verbose;

	// --------------------------------------------------------
	// task
	// --------------------------------------------------------
	public void setFile(String filePath) throws Exception {
		this.file = new File(AfbApplication.getInstance().toReal(filePath));
	}

	public void setDir(String dirPath) throws Exception {
		this.file = new File(AfbApplication.getInstance().toReal(dirPath));
	}

	public void setToFile(String toDirFile) throws Exception {
		this.toFile = new File(AfbApplication.getInstance().toReal(toDirFile));
	}

	public void setVerbose(String verboseStr) throws Exception {
		this.verbose = BcBooleanUtil.parseBoolean(verboseStr);
	}

	// ========================================================
	// execute
	// ========================================================
	@Override
	public void execute() throws BuildException {
		try {
			// No null check is made, so both the source attribute and toFile must be set before
			// execute runs.
			BcFileUtil.rename(this.file, this.toFile);

		} catch (Exception ex) {
			throw new BuildException(ex);
		}
	}
}
