/*
 * Converts between URIs, File objects and XfilUriEntity records, builds content keys for duplicate
 * detection, lists directory children as wrapper records, and defines table column layouts.
 * toUriEntity fills scheme, path, name, type, size and timestamps. The compare and search classes
 * rebuild the File from path and name through toFile.
 */
package ext.module.xfil.common;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilUriEntityWrap;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Stream;

/**
 * XFIL（ファイルユーティリティ）の共通処理。
 */
public final class XfilUtil {

	private XfilUtil() {
	}

	/**
	 * ファイル完全パスからファイルを生成します（path_ + name_）。
	 */
	public static File toFile(XfilUriEntity uriEntity) throws Exception {
		// path holds the parent directory and name the last element, so a root entity with an
		// empty name maps back to the root itself.
		return new File(uriEntity.path, uriEntity.name);
	}

	/**
	 * URIからファイル完全パスを生成します。
	 * <p>
	 * file スキーマの場合、path は親ディレクトリ、name はファイル名（ルートの場合は path がルート、name は空）。
	 * 存在するファイルは種別・サイズ・作成/更新日時も設定します。<br/>
	 * それ以外のスキーマの場合、path は「ホスト[:ポート]/ディレクトリ」、name は最後の要素です。
	 * </p>
	 */
	public static XfilUriEntity toUriEntity(URI uri) throws Exception {
		XfilUriEntity uriEntity = new XfilUriEntity();

		for (XfilConstants.Scheme scheme : XfilConstants.Scheme.values()) {
			// A null or unknown scheme matches no constant, leaving schemeId at whatever value the
			// new entity starts with.
			if (scheme.name().equalsIgnoreCase(uri.getScheme())) {
				uriEntity.schemeId = scheme.id;
			}
		}

		if (uriEntity.schemeId == XfilConstants.Scheme.file.id) {
			File file = new File(uri);
			String parent = file.getParent();
			// A root such as / has no parent, so the root itself becomes path and name is empty.
			uriEntity.path = parent != null ? parent : file.getPath();
			uriEntity.name = file.getName();

			Path filePath = file.toPath();
			// NOFOLLOW_LINKS makes a symbolic link be classified and timed as the link itself
			// rather than its target; size is set only for regular files, and nonexistent files
			// keep only path and name.
			if (Files.exists(filePath, LinkOption.NOFOLLOW_LINKS)) {
				BasicFileAttributes attrs = Files.readAttributes(filePath, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
				if (attrs.isSymbolicLink()) {
					uriEntity.entityType = XfilConstants.FileType.link.id;
				} else if (attrs.isDirectory()) {
					uriEntity.entityType = XfilConstants.FileType.path.id;
				} else {
					uriEntity.entityType = XfilConstants.FileType.file.id;
					uriEntity.size = attrs.size();
				}
				Calendar calendar = toCalendar(attrs.creationTime());
				uriEntity.createDate = BcTimeUtil.toYyyyMMdd(calendar);
				uriEntity.createTime = toHHmmss(calendar);
				calendar = toCalendar(attrs.lastModifiedTime());
				uriEntity.updateDate = BcTimeUtil.toYyyyMMdd(calendar);
				uriEntity.updateTime = toHHmmss(calendar);
			}
		} else {
			String uriPath = BcStringUtil.toStringNotNull(uri.getPath());
			int pos = uriPath.lastIndexOf('/');
			String authority = uri.getAuthority();
			uriEntity.path = (authority != null ? authority : "") + uriPath.substring(0, pos + 1);
			uriEntity.name = uriPath.substring(pos + 1);
		}

		// 拡張子（ディレクトリには付けない）
		if (!BcStringUtil.isEmpty(uriEntity.name) && uriEntity.entityType != XfilConstants.FileType.path.id) {
			uriEntity.extention = BcFileUtil.getExtention(uriEntity.name);
		}

		return uriEntity;
	}

	/**
	 * 同じ内容のファイルを束ねるキー（サイズ＋内容のSHA-256）を生成します。
	 */
	public static String createKey(XfilUriEntity uriEntity) throws Exception {
		File file = toFile(uriEntity);
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
		try (InputStream is = Files.newInputStream(file.toPath())) {
			byte[] buf = new byte[65536];
			int len;
			// read returns -1 at end of stream, which ends the loop; each chunk of up to 64 KiB is
			// fed to the digest.
			while ((len = is.read(buf)) > 0) {
				messageDigest.update(buf, 0, len);
			}
		}
		StringBuilder sb = new StringBuilder();
		// The key is the length, an underscore and 64 lowercase hex digits, so files of different
		// lengths never share a key.
		sb.append(file.length()).append('_');
		for (byte b : messageDigest.digest()) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/**
	 * ディレクトリ直下の要素（名前順）をラッピングクラスのリストにします。ディレクトリでなければ空のリスト。
	 */
	public static List<XfilUriEntityWrap> createUriEntityWrapList(URI uri) throws Exception {
		List<XfilUriEntityWrap> uriEntityWrapList = new ArrayList<>();
		Path dir = new File(uri).toPath();
		// Non-directories, including missing paths, yield an empty list instead of an exception
		// from Files.list.
		if (!Files.isDirectory(dir)) {
			return uriEntityWrapList;
		}
		List<Path> pathList;
		try (Stream<Path> pathStream = Files.list(dir)) {
			// Files.list returns only direct children; sorting uses Path's natural order.
			pathList = pathStream.sorted().toList();
		}
		for (Path path : pathList) {
			XfilUriEntityWrap uriEntityWrap = new XfilUriEntityWrap();
			uriEntityWrap.uri = path.toUri();
			uriEntityWrap.uriStr = uriEntityWrap.uri.toString();
			uriEntityWrap.uriEntity = toUriEntity(uriEntityWrap.uri);
			uriEntityWrapList.add(uriEntityWrap);
		}
		return uriEntityWrapList;
	}

	/**
	 * ファイル一覧の列（XfilFileCellValueFactory モード1）：パス，ファイル名，サイズ，拡張子，フラグ
	 */
	public static BcTableColumnModel createTableColumnModel_1() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		addColumn(tableColumnModel, BcWords.getInstance().directory, String.class, 60);
		addColumn(tableColumnModel, BcWords.getInstance().fileName, String.class, 32);
		addColumn(tableColumnModel, BcWords.getInstance().size, String.class, 12);
		addColumn(tableColumnModel, BcWords.getInstance().fileExtention, String.class, 6);
		addColumn(tableColumnModel, "flag", Short.class, 4);
		return tableColumnModel;
	}

	/**
	 * 同じファイルのグループ一覧の列（XfilFileCellValueFactory モード2）：ファイル名，サイズ，件数
	 */
	public static BcTableColumnModel createTableColumnModel_2() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		addColumn(tableColumnModel, BcWords.getInstance().fileName, String.class, 32);
		addColumn(tableColumnModel, BcWords.getInstance().size, String.class, 12);
		addColumn(tableColumnModel, "件数", Integer.class, 6);
		return tableColumnModel;
	}

	/**
	 * Each column carries its metadata in a new MmdField; columnCount is passed through unchanged.
	 */
	private static void addColumn(BcTableColumnModel tableColumnModel, String displayName, Class dataClass, int columnCount) {
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.displayName = displayName;
		mmdField.dataClass = dataClass;
		mmdField.columnCount = columnCount;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
	}

	private static Calendar toCalendar(FileTime fileTime) {
		Calendar calendar = BcTimeUtil.createCalendar();
		// Date and time fields read from this calendar later reflect the time zone it was created
		// with.
		calendar.setTimeInMillis(fileTime.toMillis());
		return calendar;
	}

	private static int toHHmmss(Calendar calendar) {
		// Packs the time of day as a decimal HHmmss number, e.g. 13:05:09 becomes 130509.
		return calendar.get(Calendar.HOUR_OF_DAY) * 10000 + calendar.get(Calendar.MINUTE) * 100 + calendar.get(Calendar.SECOND);
	}
}
