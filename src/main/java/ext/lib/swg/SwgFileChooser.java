/*
 * Subclasses JFileChooser and passes each constructor's arguments through unchanged.
 */
package ext.lib.swg;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

/**
 * There are no overrides, so behaviour is JFileChooser's.
 */
public class SwgFileChooser extends JFileChooser {

	private static final long serialVersionUID = 5142256549379175970L;

	public SwgFileChooser() {
		super();
	}

	public SwgFileChooser(String currentDirectoryPath) {
		super(currentDirectoryPath);
	}

	public SwgFileChooser(File currentDirectory) {
		super(currentDirectory);
	}

	public SwgFileChooser(FileSystemView fsv) {
		super(fsv);
	}

	public SwgFileChooser(File currentDirectory, FileSystemView fsv) {
		super(currentDirectory, fsv);
	}

	public SwgFileChooser(String currentDirectoryPath, FileSystemView fsv) {
		super(currentDirectoryPath, fsv);
	}
}
