/*
 * Filesystem helpers that work on File and Path objects and path strings. They create directories,
 * move, rename and delete files, take apart and rebuild file names and trailing slashes, read and
 * save whole files, and open or close groups of streams. copyFile(from, to) passes through its
 * overloads: a BcStreamTransmitter writes into a temp file in the target's directory, the source's
 * modification time is copied onto it, and it is then moved over the target. copyDifferedFile
 * calls collation, which walks the first tree and compares each file byte by byte with
 * fileCompare, then copies the differing files with BcFileCopier. The class is static-only; the
 * only shared state is the public static fields set when the class loads.
 */
package ext.base.io;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.CopyOption;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileAttribute;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class BcFileUtil
{

	/**
	 * Platform file separator, read from the file.separator system property in the static block
	 * below; public and non-final, so callers can reassign it.
	 */
	public static String fileSep;

	/**
	 * Two-character CR LF sequence, fixed whatever the platform's own line separator is.
	 */
	public static char[] lineSepWin;

	static {
		// A failure while reading the property is logged instead of breaking class initialisation,
		// and the fields then keep their default null.
		try {
			fileSep = System.getProperty("file.separator");
			lineSepWin = new char[] {
					'\r', '\n'
			};
		}
		catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	/**
	 * Single shared BcFileSearch instance, created when the class loads.
	 */
	public final static BcFileSearch fileSerch = new BcFileSearch();

	private BcFileUtil()
	{

	}

	/**
	 * Files.createDirectories accepts a directory that already exists, but throws
	 * FileAlreadyExistsException when the path exists as a non-directory; that case is rethrown as
	 * an IOException whose message holds the resolved real path.
	 */
	public static void createDirectories(Path dirPath, FileAttribute<?>... attrs) throws Exception
	{
		try {
			Files.createDirectories(dirPath, attrs);
		}
		catch (FileAlreadyExistsException ex) {
			throw new IOException("ディレクトリ、またはファイル " + dirPath.toRealPath() + " は既に存在しています。");
		}
	}

	/**
	 * Existence is checked first so that an existing directory returns quietly, while an existing
	 * regular file fails here with a clear message; a missing path is created together with any
	 * missing ancestors.
	 */
	public static void createDirectoriesIfNotExists(Path dirPath, FileAttribute<?>... attrs) throws Exception
	{
		if (Files.exists(dirPath)) {
			if (!Files.isDirectory(dirPath))
				throw new IOException(dirPath.toRealPath() + " は存在しますが、ディレクトリではありません。");
			else
				return;
		}
		createDirectories(dirPath, attrs);
	}

	public static void mkdirs(File dir, FileAttribute<?>... attrs) throws Exception
	{
		// The File is converted through its path string, so relative paths stay relative to the
		// working directory.
		final Path dirPath = Paths.get(dir.getPath());

		createDirectoriesIfNotExists(dirPath, attrs);
	}

	/**
	 * Returns the parent path, creating it first if missing; returns null and creates nothing when
	 * there is no parent, e.g. for "a.txt" or a root.
	 */
	public static Path createParentIfNotExists(Path path) throws Exception
	{
		final Path parentPath = path.getParent();

		// Called without attributes, so the parent gets default permissions.
		if (parentPath != null)
			createDirectoriesIfNotExists(parentPath);

		return parentPath;
	}

	public static File makeParent(File file) throws Exception
	{
		final Path path = Paths.get(file.getPath());

		final Path parentPath = createParentIfNotExists(path);

		// Converts back to File; null when the target has no parent.
		return parentPath == null ? null : parentPath.toFile();
	}

	public static void move(Path sourcePath, Path targetPath, boolean createParent, CopyOption... copyOptions)
			throws Exception
	{
		// Creating the parent first lets a move into a directory tree that does not exist yet
		// succeed instead of throwing.
		if (createParent)
			createParentIfNotExists(targetPath);

		Files.move(sourcePath, targetPath, copyOptions);
	}

	public static void move(Path sourcePath, Path targetPath, CopyOption... copyOptions) throws Exception
	{
		// Overload that always creates the target's parent.
		move(sourcePath, targetPath, true, copyOptions);
	}

	public static void rename(File fromFile, File toFile) throws Exception
	{
		// The parent is created before the checks, so it may remain even when the rename then
		// fails.
		makeParent(toFile);

		// An existing target is refused up front rather than left to renameTo, whose behaviour on
		// existing targets depends on the platform.
		if (toFile.exists()) {
			final Locale locale = null;
			final String msg = String.format(locale, "リネーム先のファイルが既に存在します。リネーム元=%s リネーム先=%s",
					fromFile.getPath(),
					toFile.getPath());
			throw new IOException(msg);
		}

		// File.renameTo reports failure only through its boolean result, so false is turned into
		// an IOException here.
		if (!fromFile.renameTo(toFile)) {
			final Locale locale = null;
			final String msg = String.format(locale,
					"%s を %s にリネーム出来ません。",
					fromFile.getPath(),
					toFile.getPath());
			throw new IOException(msg);
		}
	}

	/**
	 * Deletes depth-first: children are visited before the directory itself, because a non-empty
	 * directory cannot be deleted. Only the result for the given file is returned; results for
	 * children are not checked. A missing file returns false without logging.
	 */
	public static boolean deleteFile(File file, FileFilter fileFilter) throws Exception
	{
		boolean resValue = false;

		// ファイルが存在しない場合
		if (!file.exists()) {
			return resValue;
		}

		try {
			// 指定されたファイルがディレクトリの場合
			if (file.isDirectory()) {
				// 指定されたファイル以下のファイルを再帰的に呼び出す
				File[] files = file.listFiles();
				// Recursion passes the same filter down, so it is tested on every entry at every
				// level.
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i], fileFilter);
				}
			}

			// The filter is tested after the recursion, so a rejected directory is kept while its
			// accepted contents are still removed; a rejected child keeps its parent non-empty,
			// and the parent's delete then returns false.
			if (fileFilter != null) {
				if (fileFilter.accept(file)) {
					resValue = file.delete();
				}
			}
			else {
				resValue = file.delete();
			}
		}
		catch (Exception ex) {
			throw ex;
		}

		BcLogUtil.debug("deleteFile:file=" + file.getPath() + " resValue=" + resValue);
		return resValue;
	}

	/**
	 * Without a filter the whole tree under the file is removed.
	 */
	public static boolean deleteFile(File file) throws Exception
	{
		return deleteFile(file, null);
	}

	/**
	 * A missing file is not an error; an existing file or tree that cannot be fully deleted is.
	 * For example, a directory with one undeletable entry makes deleteFile return false and this
	 * throws.
	 */
	public static void deleteIfExists(File file) throws Exception
	{
		if (!file.exists()) {
			return;
		}

		if (!deleteFile(file)) {
			final String msg = "ファイルの削除に失敗しました。" + file.getPath();
			throw new IOException(msg);
		}
	}

	/**
	 * True only when the name is empty and either the path holds a colon or equals "/". new
	 * File("/") gives name "" and path "/" and so true; new File("/tmp") has name "tmp" and is
	 * false. The do-while(false) serves as a block that break can leave.
	 */
	public static boolean isRoot(File file)
	{
		boolean result = false;

		do {
			if (!BcStringUtil.isEmpty(file.getName()))
				break;

			int pos = file.getPath().indexOf(':');
			if (pos >= 0) {
				result = true;
				break;
			}

			if (BcStringUtil.equals(file.getPath(), BcStringUtil.SLASH_STR))
				result = true;

		}
		while (false);

		return result;
	}

	/**
	 * Returns everything up to and including the first colon: "C:\\work" gives "C:". With no
	 * colon, indexOf returns -1, so substring(0, 0) yields an empty string.
	 */
	public static String getRootName(Path path)
	{
		int pos = path.toString().indexOf(':');

		return path.toString().substring(0, pos + 1);
	}

	/**
	 * ファイル名から拡張子を取得する。 nullの場合、拡張子はない。
	 *
	 * @param fileName
	 * @return
	 */
	public static String getExtention(String fileName)
	{
		// Splits at the last dot: "a.tar.gz" gives "gz", "name." gives an empty string, ".bashrc"
		// gives "bashrc". The whole string is searched, so a dot in a directory part of a path
		// string also counts.
		int pos = fileName.lastIndexOf('.');
		if (pos >= 0)
			return fileName.substring(pos + 1);
		return null;
	}

	public static String getExtention(File file)
	{
		// getName drops the directory part, so dots in parent directory names are ignored.
		return getExtention(file.getName());
	}

	/**
	 * ファイル名から拡張子を削除した基本のファイル名を取得する。
	 *
	 * @param fileName
	 * @return
	 */
	public static String getBaseName(String fileName)
	{
		// Mirrors getExtention at the same last dot: "a.tar.gz" gives "a.tar", ".bashrc" gives an
		// empty string, and a name without a dot is returned unchanged.
		int pos = fileName.lastIndexOf('.');
		if (pos >= 0)
			return fileName.substring(0, pos);
		return fileName;
	}

	public static String getBaseName(File file)
	{
		return getBaseName(file.getName());
	}

	public static String toCommonPath(String path)
	{
		// Replaces every backslash with a forward slash, e.g. "a\\b\\c" becomes "a/b/c".
		final String commonPath = BcStringUtil.replace(
				path,
				BcStringUtil.BACKSLASH_STR,
				BcStringUtil.SLASH_STR).toString();

		return commonPath;
	}

	/**
	 * ディレクトリから見たファイルの相対パスを取得する。
	 *
	 * @param dir
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static File relativize(File dir, File file) throws Exception
	{
		// URI.relativize strips the directory URI as a prefix. File.toURI ends an existing
		// directory's URI with a slash, so dir /a/b and file /a/b/c/d.txt give "c/d.txt". A file
		// outside the directory gets its URI back unchanged, so the result is its absolute path.
		// getPath decodes percent escapes.
		final URI fru = dir.toURI().relativize(file.toURI());

		File relativFile = new File(fru.getPath());

		return relativFile;
	}

	/**
	 * ファイルがディレクトリの中(ディレクトリ自身は含まない)にあるかを判定する。
	 *
	 * @param dir
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static boolean isInsideDir(File dir, File file) throws IOException
	{
		// Canonical paths resolve "..", "." and symbolic links before the comparison.
		String dirPath = dir.getCanonicalPath();
		// The trailing separator stops /a/bc from matching directory /a/b, and makes the directory
		// itself give false because its own path lacks that separator.
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;

		return file.getCanonicalPath().startsWith(prefix);
	}

	public static String createFileName(String baseName, String extention)
	{
		StringBuilder sb = new StringBuilder();

		sb.append(baseName);

		// A null or empty extension adds no dot: ("report", "csv") gives "report.csv", ("report",
		// "") gives "report".
		if (!BcStringUtil.isEmpty(extention)) {
			sb.append(BcStringUtil.DOT_STR)
					.append(extention);
		}

		return sb.toString();
	}

	public static String replaceExtention(String fileName, String newExtention)
	{
		final String extention = getExtention(fileName);

		// Only an existing non-empty extension is swapped: ("a.txt", "csv") gives "a.csv", while
		// "a" and "a." are returned unchanged and gain no extension.
		if (BcStringUtil.isEmpty(extention)) {
			return fileName;
		}

		final String baseName = getBaseName(fileName);

		return baseName + BcStringUtil.DOT_STR + newExtention;
	}

	public static File replaceExtention(File file, String newExtention)
	{
		final String newFileName = replaceExtention(file.getName(), newExtention);
		// The new file stays in the same parent directory; a null parent gives a bare relative
		// name.
		final File newFile = new File(file.getParentFile(), newFileName);
		return newFile;
	}

	public static List<URL> toUrlList(Collection<? extends File> fileCollection) throws MalformedURLException
	{
		final List<URL> urlList = new ArrayList<>();

		for (File file : fileCollection) {
			// Going through toURI escapes special characters and marks existing directories with a
			// trailing slash; the list follows the collection's iteration order.
			urlList.add(file.toURI().toURL());
		}

		return urlList;
	}

	public static URL[] toUrls(File[] files) throws MalformedURLException
	{
		final List<File> fileList = Arrays.asList(files);
		final List<URL> urlList = toUrlList(fileList);

		// Array form of toUrlList, keeping the order of the input array.
		final URL[] urls = urlList.toArray(new URL[urlList.size()]);

		return urls;
	}

	/**
	 * 指定されたファイルからルートディレクトリまで存在するか調査する。 最初にヒットしたファイルオブジェクトを返す。
	 *
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static File findFile(File file) throws Exception
	{
		// Walks up from the file through its ancestors and returns the nearest one that exists,
		// possibly the file itself. It returns null when none exists, e.g. relative "x/y" where
		// neither "x/y" nor "x" exists, since "x" has no parent.
		File fileWk = file;

		do {
			// 存在する場合、本ファイルオブジェクトを返す。
			if (fileWk.exists()) {
				return fileWk;
			}

			fileWk = fileWk.getParentFile();
		}
		while (fileWk != null);

		return null;
	}

	public static String toDirectoryPath(File dir)
	{
		StringBuilder pathBuilder = new StringBuilder();

		pathBuilder.append(dir.getPath());

		// The slash is appended only for an existing directory, and it is always a forward slash
		// even where the platform separator differs.
		if (dir.isDirectory()) {
			if (!pathBuilder.toString()
					.endsWith(BcStringUtil.SLASH_STR)) {
				pathBuilder.append(BcStringUtil.SLASH_STR);
			}
		}

		return pathBuilder.toString();
	}

	public static List<File> getDirectoryList(File dir)
	{
		// ファイルリスト
		final List<File> dirList = new ArrayList<>();

		// listFiles returns null for a non-directory or an unreadable directory; in that case the
		// empty list is returned. Only immediate subdirectories are collected, without recursion.
		File[] files = dir.listFiles();

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// ファイルを取得
				final File file = files[i];

				// ディレクトリ
				if (file.isDirectory()) {
					// ディレクトリリストに追加する。

					dirList.add(file);
				}
			}
			return dirList;
		}
		return dirList;
	}

	/**
	 * Lists the path and all its ancestors from the top down: "/a/b" gives ["/", "/a", "/a/b"],
	 * and relative "a/b" gives ["a", "a/b"].
	 */
	public static List<Path> toPathList(Path path) throws Exception
	{
		List<Path> pathList = new ArrayList<>();
		Path current = path;

		do {
			pathList.add(current);

			if (current.getParent() == null) {
				break;
			}
			else {
				current = current.getParent();
			}
		}
		while (true);

		Collections.reverse(pathList);

		return pathList;
	}

	/**
	 * Removes at most one leading slash: "//x" becomes "/x". Null and empty input are returned as
	 * they are.
	 */
	public static String deleteTopSlash(String src)
	{
		if (BcStringUtil.isEmpty(src)) {
			return src;
		}

		if (src.startsWith(BcStringUtil.SLASH_STR)) {
			return src.substring(1);
		}

		return src;
	}

	public static boolean isEndSlash(CharSequence src)
	{
		if (BcStringUtil.isEmpty(src)) {
			return false;
		}

		// Only a forward slash counts; a trailing backslash gives false.
		char aChar = src.charAt(src.length() - 1);

		if (aChar == '/') {
			return true;
		}

		return false;
	}

	/**
	 * "ab" becomes "ab/", and "ab/" is returned as it is.
	 */
	public static String appendEndSlash(CharSequence src)
	{
		String res = null;

		if (isEndSlash(src)) {
			res = src.toString();
		}
		else {
			res = BcStringUtil.toStringNotNull(src) + BcStringUtil.SLASH_STR;
		}

		return res;
	}

	/**
	 * Edits the builder in place and removes only one trailing slash.
	 */
	public static void deleteEndSlash(StringBuilder src)
	{
		if (isEndSlash(src)) {
			src.deleteCharAt(src.length() - 1);
		}
	}

	/**
	 * "a//" becomes "a/"; null and empty input are returned unchanged.
	 */
	public static String deleteEndSlash(String src)
	{
		if (BcStringUtil.isEmpty(src)) {
			return src;
		}

		StringBuilder sb = new StringBuilder(src);

		deleteEndSlash(sb);

		return sb.toString();
	}

	/**
	 * Unlike the File overload, this never checks the filesystem and always ensures a trailing
	 * slash.
	 */
	public static String toDirectoryPath(CharSequence src)
	{
		if (src.toString()
				.endsWith(BcStringUtil.SLASH_STR)) {
			return src.toString();
		}

		return src + BcStringUtil.SLASH_STR;
	}

	public static void sortByName(File[] files) throws Exception
	{
		BcFileNameComparator fileComparator = new BcFileNameComparator();
		// Sorts the caller's array in place, in the order defined by BcFileNameComparator.
		Arrays.sort(files, fileComparator);
	}

	/**
	 * Sorts a copied array, so the collection itself is not reordered; Arrays.asList returns a
	 * fixed-size list backed by that array.
	 */
	public static List sortByName(Collection<File> filesCollection) throws Exception
	{
		final File[] files = filesCollection.toArray(new File[0]);

		sortByName(files);

		return Arrays.asList(files);
	}

	public static byte[] read(File file, int bufSize) throws Exception
	{
		byte[] bytes = null;

		InputStream is = new BufferedInputStream(new FileInputStream(file));

		try {
			// A buffer size of zero or less uses BcStreamUtil's default read.
			if (bufSize > 0) {
				bytes = BcStreamUtil.read(is, bufSize);
			}
			else {
				bytes = BcStreamUtil.read(is);
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			// The stream is closed in finally, whether the read succeeded or failed.
			is.close();
		}

		return bytes;
	}

	public static byte[] read(File file) throws Exception
	{
		return read(file, -1);
	}

	public static byte[] read(String filePath, int bufSize) throws Exception
	{
		return read(new File(filePath), bufSize);
	}

	/**
	 * 指定されたファイルから文字列を読み出す。
	 *
	 * @param file
	 * @param charset
	 * @throws Exception
	 */
	public static StringBuilder readAsStringBuilder(File file, Charset charset) throws Exception
	{
		final StringBuilder sb = new StringBuilder();

		// The whole file is decoded with the given charset into one StringBuilder; the stream is
		// closed even on failure.
		InputStream is = new BufferedInputStream(new FileInputStream(file));

		try {
			sb.append(BcStreamUtil.readAsString(is, charset));
		}
		finally {
			is.close();
		}

		return sb;
	}

	/**
	 * ファイルから文字列を読み出す。
	 *
	 * @param file
	 * @throws Exception
	 */
	public static StringBuilder readAsStringBuilder(File file) throws Exception
	{
		// Decodes with the project-wide BcConstants.baseCharset.
		return readAsStringBuilder(file, BcConstants.baseCharset);
	}

	public static void save(File file, byte[] bytes, boolean isAppend) throws Exception
	{
		// With isAppend false an existing file is truncated; with true the bytes are appended to
		// its end.
		OutputStream os = new BufferedOutputStream(new FileOutputStream(file, isAppend));

		try {
			os.write(bytes);
			os.flush();
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			os.close();
		}
	}

	public static void save(File file, byte[] bytes) throws Exception
	{
		save(file, bytes, false);
	}

	public static void save(File file, String str, Charset charset) throws Exception
	{
		// Encodes with the given charset, then overwrites the file.
		final byte[] bytes = str.getBytes(charset);
		save(file, bytes);
	}

	public static void save(File file, String str) throws Exception
	{
		save(file, str, BcConstants.baseCharset);
	}

	public static void copyFile(File fromFile, File toFile, BcStreamTransmitter streamTransmitter, File tmpFile) throws Exception
	{
		// 一時ファイルの指定がある場合、一時ファイルが転送先になる。
		File tmpFile2 = toFile;

		if (tmpFile != null) {
			tmpFile2 = tmpFile;
		}

		try {
			try (
					BufferedInputStream io = new BufferedInputStream(new FileInputStream(fromFile));
					FileOutputStream os = new FileOutputStream(tmpFile2);) {
				streamTransmitter.transmit(io, os);
			}
		}
		catch (Exception ex) {
			throw ex;
		}

		// 最終更新日時の調整をする。
		tmpFile2.setLastModified(fromFile.lastModified());

		if (tmpFile != null) {
			// 一時ファイルから転送先ファイルへリネームする（転送先が既にあれば置き換える）。
			move(tmpFile2.toPath(), toFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static void copyFile(File fromFile, File toFile, BcStreamTransmitter streamTransmitter) throws Exception
	{
		// The temp file is created next to the target so that the final move is a rename on the
		// same filesystem; a target without a parent makes File.createTempFile use the default
		// temp directory.
		final File tmpFile = createTempFile(toFile.getName(), null, toFile.getParentFile());

		copyFile(fromFile, toFile, streamTransmitter, tmpFile);
	}

	public static void copyFile(File fromFile, File toFile, int bufferSize) throws Exception
	{
		final BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();

		// A size of zero or less keeps the transmitter's default buffer size.
		if (bufferSize > 0) {
			streamTransmitter.setBufferSize(bufferSize);
		}

		copyFile(fromFile, toFile, streamTransmitter);
	}

	public static void copyFile(File fromFile, File toFile) throws Exception
	{
		// Default buffer size; writes through a temp file.
		copyFile(fromFile, toFile, -1);
	}

	public static File createTempFile(String prefix, String suffix, File directory) throws Exception
	{
		// File.createTempFile rejects prefixes shorter than three characters, so short ones are
		// padded with '~': "ab" becomes "ab~". A null suffix makes the JDK use ".tmp".
		String prefix2 = BcStringUtil.toNotNull(prefix);

		// File.createTempFile は3文字以上のプレフィックスを要求する
		final int gap = 3 - prefix2.length();

		if (gap > 0) {
			prefix2 = prefix2 + BcStringUtil.fill('~', gap);
		}

		final File tmpFile = File.createTempFile(prefix2, suffix, directory);
		return tmpFile;
	}

	public static File createTempFile(File directory) throws Exception
	{
		// Uses the fixed prefix "java" with the default suffix.
		return createTempFile("java", null, directory);
	}

	public static boolean hasBom(File file) throws Exception
	{
		try (
				FileInputStream is = new FileInputStream(file);) {
			// Whether a BOM is present is decided by BcStreamUtil.hasBom; the stream is closed by
			// try-with-resources.
			return BcStreamUtil.hasBom(is);
		}
	}

	/**
	 * 指定されたファイルの内容を比較する。
	 *
	 * @param file1
	 * @param file2
	 * @return 　-1:同内容。 0以上：内容が異なる場合、異なったデータの位置。
	 * @throws Exception
	 */
	public static long fileCompare(File file1, File file2) throws Exception
	{

		// Streams start as null so that finally can tell which ones were opened; if opening file2
		// fails, is1 is still closed.
		BufferedInputStream is1 = null;
		BufferedInputStream is2 = null;

		long pos = -1;

		try {
			is1 = new BufferedInputStream(new FileInputStream(file1));
			is2 = new BufferedInputStream(new FileInputStream(file2));

			pos = BcStreamUtil.compare(is1, is2);
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			if (is1 != null) {
				// Close failures are logged rather than thrown, so the second stream is still
				// closed and the comparison result is kept.
				try {
					is1.close();
				}
				catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}

			if (is2 != null) {
				try {
					is2.close();
				}
				catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		}

		return pos;
	}

	/**
	 * ディレクトリを比較し、同内容ファイルと異なるファイルのリストを生成する。
	 *
	 * @param file1
	 * @param file2
	 * @param fileFilter
	 * @param sameFileCollection
	 * @param differentFileCollection
	 * @throws Exception
	 */
	public static void collation(File file1, File file2, FileFilter fileFilter, Collection<File> sameFileCollection, Collection<File> differentFileCollection) throws Exception
	{
		// ディレクトリの場合
		if (file1.isDirectory()) {
			// Recurses over file1's tree and pairs each entry with the same name under file2.
			// Entries that exist only under file2 are never visited, and directories are never
			// added to either collection.
			File[] files = null;

			// Filtering the listing also keeps rejected directories from being descended into.
			if (fileFilter != null) {
				files = file1.listFiles(fileFilter);
			}
			else {
				files = file1.listFiles();
			}

			for (int i = 0; i < files.length; i++) {
				final File file2x = new File(file2, files[i].getName());

				collation(files[i], file2x, fileFilter, sameFileCollection, differentFileCollection);
			}

			return;
		}

		// Checked again here so that the filter also applies when file1 itself is a plain file.
		if (fileFilter != null) {
			// FileFilter利用時。
			if (!fileFilter.accept(file1)) {
				return;
			}
		}

		// A missing counterpart counts as different, without any comparison.
		if (!file2.exists()) {
			BcLogUtil.info("ファイル " + file2.getPath() + " が見つかりません。");
			differentFileCollection.add(file1);
			return;
		}

		final long mark = fileCompare(file1, file2);

		// Negative means identical; otherwise mark is the position of the first difference.
		if (mark < 0) {
			sameFileCollection.add(file1);
		}
		else {
			BcLogUtil.info("ファイル " + file1.getPath() + " の " + mark + "バイト目が異なります。");
			differentFileCollection.add(file1);
		}
	}

	/**
	 * ディレクトリを比較し、file1の内容からfile2と内容が異なるデータをfile2へコピーする。
	 *
	 * @param file1
	 * @param file2
	 * @param fileFilter
	 * @throws Exception
	 */
	public static void copyDifferedFile(File file1, File file2, FileFilter fileFilter) throws Exception
	{
		BcLogUtil.info("file1.getPath()=" + file1.getPath());
		BcLogUtil.info("file2.getPath()=" + file2.getPath());

		final List<File> sameFileList = new ArrayList<>();
		final List<File> differentFileList = new ArrayList<>();

		collation(file1, file2, fileFilter, sameFileList, differentFileList);

		final BcFileCopier fileCopier = new BcFileCopier();
		// Overwrite is enabled because differing files usually already exist under file2.
		fileCopier.doOverwrite = true;

		for (int i = 0; i < differentFileList.size(); i++) {
			final File tmpFile1 = differentFileList.get(i);

			// The target is built by swapping file1's path prefix for file2's: with file1 "/src",
			// file2 "/dst" and a different file "/src/a/b.txt", the target is "/dst/a/b.txt".
			final StringBuilder tmpStr = new StringBuilder(file2.getPath())
					.append(tmpFile1.getPath().substring(file1.getPath().length()));

			BcLogUtil.info("tmpStr=" + tmpStr);

			fileCopier.doCopy(tmpFile1, new File(tmpStr.toString()));
		}
	}

	/**
	 * ディレクトリ内のファイルを取得する。
	 *
	 * @param dir
	 * @return
	 * @throws Exception
	 */
	public static List<File> getFileList(File dir) throws Exception
	{
		// ファイルリスト
		final List<File> fileList = new ArrayList<>();

		// A missing directory gives an empty list, while an existing non-directory throws. Files
		// and subdirectories are both listed, without recursion.
		if (dir.exists()) {
			if (dir.isDirectory()) {
				// ファイルを取得してリストに登録
				File[] files = dir.listFiles();
				for (int i = 0; i < files.length; i++) {
					// ファイルを取得
					final File file = files[i];

					fileList.add(file);
				}
			}
			else {
				throw new Exception(dir.getPath() + " is not directory.");
			}
		}

		return fileList;
	}

	/**
	 * OutputStreamを閉じる。
	 *
	 * @param foses ファイル出力ストリーム
	 * @return close時に発生した例外の配列。例外が発生しなかった要素はnull。
	 */
	public static Exception[] close(FileOutputStream... foses)
	{
		// Every stream is tried even if an earlier one fails; null entries are skipped with a
		// warning and leave their slot null.
		final Exception[] exceptions = new Exception[foses.length];

		for (int i = 0; i < foses.length; i++) {
			final FileOutputStream fos = foses[i];

			if (fos == null) {
				BcLogUtil.warning("fises[" + i + "]=" + fos);
				continue;
			}
			try {
				fos.close();
			}
			catch (Exception ex) {
				BcLogUtil.error(ex);
				exceptions[i] = ex;
			}
		}

		return exceptions;
	}

	/**
	 * InputStreamを閉じる。
	 *
	 * @param fises ファイル入力ストリーム
	 * @return close時に発生した例外の配列。例外が発生しなかった要素はnull。
	 */
	public static Exception[] close(FileInputStream... fises)
	{
		// Same rules as the output-stream overload: every stream is tried and failures are
		// recorded by index.
		final Exception[] exceptions = new Exception[fises.length];

		for (int i = 0; i < fises.length; i++) {
			final FileInputStream fis = fises[i];

			if (fis == null) {
				BcLogUtil.warning("fises[" + i + "]=" + fis);
				continue;
			}
			try {
				fis.close();
			}
			catch (Exception ex) {
				BcLogUtil.error(ex);
				exceptions[i] = ex;
			}
		}

		return exceptions;
	}

	/**
	 * FileOutputStreamを生成する。
	 *
	 * @param files
	 * @return
	 * @throws Exception
	 */
	public static FileOutputStream[] createFileOutputStream(File... files) throws Exception
	{
		// Opens every file in append mode and collects failures instead of stopping at the first
		// one, so the caller gets either all streams or an exception.
		final FileOutputStream[] foses = new FileOutputStream[files.length];

		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < files.length; i++) {
			final File file = files[i];

			try {
				FileOutputStream fos = new FileOutputStream(file, true);
				foses[i] = fos;
			}
			catch (Exception ex) {
				BcStringUtil.appendExceptEmpty(sb,
						'\n',
						ex.getMessage());
			}
		}

		// On any failure the streams already opened are closed, with null slots skipped by close,
		// and the messages are thrown joined by newlines.
		if (!BcStringUtil.isEmpty(sb)) {
			// メッセージが存在する場合
			// 既に生成されたFileOutputStreamをクローズする。

			close(foses);

			throw new IOException(sb.toString());
		}

		return foses;
	}

	public static void notEexistsException(File file) throws Exception
	{
		// Throws when the file does not exist; otherwise does nothing.
		if (!file.exists()) {
			final String msg = file.getPath() + "は存在しません。";
			throw new IOException(msg);
		}
	}

	public static String createFileLockFailureMessage(File file)
	{
		final String msg = "ファイルロックが取得出来ません。" + file.getPath();

		return msg;
	}

	public static IOException createFileLockFailureException(File file)
	{
		// Returns the exception without throwing it, so the caller decides where to throw.
		final String msg = createFileLockFailureMessage(file);

		return new IOException(msg);
	}

	public static List<File> toList(File[] files, List<File> fileList) throws Exception
	{
		// Appends to the caller's list and returns that same list.
		for (int i = 0; i < files.length; i++) {
			final File file = files[i];

			fileList.add(file);
		}

		return fileList;
	}

	public static ArrayList<File> toArrayList(File[] files) throws Exception
	{
		final ArrayList<File> fileList = new ArrayList<>();

		toList(files, fileList);

		return fileList;
	}

	protected static void tempDelete(File file, String[] targrtFileNameList) throws Exception
	{
		// Recurses through directories and deletes only plain files whose name exactly equals an
		// entry in the list; directories themselves are never deleted. Progress is printed to
		// standard output.
		if (file.isDirectory()) {
			System.out.println(file.getPath() + "/" + file.getName());
			String[] fileNameList = file.list();

			for (int i = 0; i < fileNameList.length; i++) {
				tempDelete(new File(file.getPath() + "/" + fileNameList[i]), targrtFileNameList);
			}
		}
		else {
			for (int i = 0; i < targrtFileNameList.length; i++) {
				if (targrtFileNameList[i].equals(file.getName())) {
					file.delete();
					System.out.println(file.getPath() + "/" + file.getName());
				}
			}
		}
	}

	public static String createYyyyMMddHHmmssSSS()
	{

		// One Calendar instance is used for both parts, so date and time come from the same
		// moment; the result follows the pattern yyyyMMdd_HHmmss.SSS.
		final Calendar calendar = BcTimeUtil.createCalendar();

		final String suffix = BcTimeUtil.toString(calendar, "yyyyMMdd") + "_" +
				BcTimeUtil.toString(calendar, "HHmmss.SSS");

		return suffix;
	}

	/**
	 * ファイル全体の比較を高速なファイル情報の比較するメソッド。 ファイルのサイズと最終更新日が同じ場合、同内容と判断する。
	 *
	 * @param file1
	 * @param file2
	 * @return file1とfile2が同内容と判断された場合はfalse。異なると判断された場合はtrue。
	 * @throws Exception
	 */
	public static boolean isDifferentSizeOrLastModified(File file1, File file2) throws Exception
	{
		boolean isDifferent = false;

		// No content is read, so same size and same modification time count as equal. A missing
		// file reports length 0 and time 0, so two missing files count as equal.
		if (file1.length() != file2.length()
				|| file1.lastModified() != file2.lastModified()) {
			isDifferent = true;
		}

		return isDifferent;
	}

	/**
	 * ファイルの情報を文字列化する。
	 * 
	 * @param file
	 * @return
	 */
	public static String createInfo(File file)
	{
		final StringBuilder sb = new StringBuilder();

		if (file == null) {
			sb.append("File is null.");
			return sb.toString();
		}

		// A directory shows its path, modification time and number of entries; a file shows its
		// parent, name, modification time and size, one line each.
		if (file.isDirectory()) {
			sb.append("パス=" + file.getPath());
			sb.append(BcStringUtil.lineSeparator);

			sb.append("更新日時=" + BcTimeUtil.toString(file.lastModified(), "yyyy/MM/dd HH:mm:ss.SSS"));
			sb.append(BcStringUtil.lineSeparator);

			sb.append("ファイル数=" + file.listFiles().length);

			return sb.toString();
		}

		sb.append("ディレクトリ=" + file.getParent());
		sb.append(BcStringUtil.lineSeparator);

		sb.append("名前=" + file.getName());
		sb.append(BcStringUtil.lineSeparator);

		sb.append("更新日時=" + BcTimeUtil.toString(file.lastModified(), "yyyy/MM/dd HH:mm:ss.SSS"));
		sb.append(BcStringUtil.lineSeparator);

		sb.append("サイズ=" + file.length());

		return sb.toString();
	}

	/**
	 * ファイルが存在する場合、ファイルにバイトデータを書き込み可能かチェックする。
	 * 
	 * @param file
	 * @throws Exception
	 */
	public static void writeableCheck(File file) throws Exception
	{
		// A missing file passes, since it may still be created; only an existing file that cannot
		// be written throws.
		if (file.exists()) {
			if (!file.canWrite()) {
				throw new IOException("ファイルに書き込みできません。ファイル=" + file.getPath());
			}
		}
	}

}
