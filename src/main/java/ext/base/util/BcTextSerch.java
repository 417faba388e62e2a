/*
 * Rewrites the files found under a target using the replacements held in a Properties object.
 * start stores the replacements and walks the tree with the inner circuiter. For each plain file
 * it detects the encoding, reads the text, applies the replacements to the content and optionally
 * to the name, and writes the result to a temporary file. It then deletes the source and renames
 * the temporary file into place. The setters must be called before start, because the inner class
 * reads those fields for each file.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileCircuiter;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLoggableObject;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * 文字列を置換するクラスです。
 * 
 */
public class BcTextSerch extends BcLoggableObject {

	protected boolean eeplaceEnabled;

	protected Charset newCharset;

	protected boolean fileNameChange;

	/**
	 * Null means the output is written beside the source. Otherwise it is either a directory to
	 * write into or the exact output file, as chosen by destFileIsDir.
	 */
	protected File destFile;

	protected boolean destFileIsDir;

	protected Properties replaceProps;

	public void eeplaceEnabled(boolean eeplaceEnabled) {

		this.eeplaceEnabled = eeplaceEnabled;
	}

	public void setNewCharset(Charset newCharset) {

		this.newCharset = newCharset;
	}

	public void setFileNameChange(boolean fileNameChange) {

		this.fileNameChange = fileNameChange;
	}

	public void setDestFile(File destFile, boolean destFileIsDir) {

		this.destFile = destFile;

		this.destFileIsDir = destFileIsDir;
	}

	public void start(File targetFile, FileFilter fileFilter,
			Properties replaceProps)
			throws Exception {

		this.replaceProps = replaceProps;

		destFileIsDir = destFileIsDir;

		destFile = destFile;

		InnerFileCircuiter fileCircuiter = new InnerFileCircuiter();

		fileCircuiter.setFileFilter(fileFilter);

		fileCircuiter.start(targetFile);

	}

	class InnerFileCircuiter extends BcFileCircuiter {

		public InnerFileCircuiter() throws Exception {

			super();
		}

		@Override
		public void fileWasFound(File targetFile, int dirCount, int fileCount)
				throws Exception {

			getLogger().debug(
					"fileWasFound:targetFile.getPath()=" + targetFile.getPath());

			if (targetFile.isDirectory()) {

				return;
			}

			String charsetName = BcEncoder.detectEncoding(targetFile);
			getLogger().debug("charsetName=" + charsetName);

			// When no encoding is detected, the file is read as SJIS, and that charset is also
			// used for writing unless newCharset is set.
			if (charsetName == null) {

				// エンコーディングが判定できない場合はとりあえずsjisとして作業.
				charsetName = "SJIS";
			}

			Charset charset = Charset.forName(charsetName);

			StringBuilder originalText = BcFileUtil.readAsStringBuilder(
					targetFile, charset);

			String replacedText = BcStringUtil.replace(originalText,
					replaceProps);

			boolean isTextUpdate = !originalText.toString().equals(replacedText);

			String newFileName = targetFile.getName();

			if (fileNameChange) {

				newFileName = BcStringUtil.replace(targetFile.getName(),
						replaceProps).toString();
			}

			boolean isFileNameUpdate = !BcStringUtil.equals(
					targetFile.getName(), newFileName);

			if (isFileNameUpdate) {

				getLogger().info(
						"File name chamged. " + targetFile.getName() + " -> "
								+ newFileName);
			}

			// Only logged: the file is still rewritten below.
			if (!isTextUpdate && !isFileNameUpdate) {

				getLogger().debug("変更なし");
			}

			File tmpFile = null;

			// The temporary file is created in the directory of the final file, so the closing
			// rename stays within that directory.
			if (destFile == null) {

				tmpFile = File.createTempFile(newFileName + "~", ".tmp",
						targetFile.getParentFile());

			} else {

				if (destFileIsDir) {

					tmpFile = File.createTempFile(newFileName + "~", ".tmp",
							destFile);

				} else {

					tmpFile = File.createTempFile(newFileName + "~", ".tmp",
							destFile.getParentFile());
				}
			}

			byte[] bytes = null;

			if (newCharset == null) {

				bytes = replacedText.toString().getBytes(charset);

			} else {

				bytes = replacedText.toString().getBytes(newCharset);
			}

			BcFileUtil.save(tmpFile, bytes);

			File newFile = (destFile != null && !destFileIsDir) ? destFile
					: new File(tmpFile.getParentFile(), newFileName);

			// The source is deleted in every case, so when a destination is set the file is moved
			// rather than copied.
			BcFileUtil.deleteFile(targetFile);

			BcFileUtil.rename(tmpFile, newFile);

		}
	}
}
