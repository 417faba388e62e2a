/*
 * Keeps a working copy of the MDB database that a data source opens, and keeps timestamped backups
 * of it. `preprocessing` reads backup.xml from the data directory, which supplies the backup
 * directory and the known backups. It then renames any working file left from an earlier run to a
 * `.err` file. If `.bak` files exist, it opens a dialog to pick one; otherwise `preprocessing_L2`
 * copies the stored file into place and rewrites the XML. `postProcessing` runs after the
 * connection. If the working file's size or timestamp differs from the stored file, the old stored
 * file becomes a new `.bak` and the working file replaces it; the working file is then deleted.
 * The fields set during preprocessing (`xmlFile`, `mdbFile`, `storageFile`, `backupDir`,
 * `backupList`) are read by every later step, so preprocessing must run first.
 */
package ext.scf.datasource;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamFilter;
import ext.base.io.BcStreamTransmitter;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.thread.BcMonitor;
import ext.base.util.BcSortUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.fx.FxPlatform;
import ext.lib.sql.context.SqlContext_Access;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * バックアップ管理システム
 */
public class Y_BackupManager {

	/**
	 * Set in `preprocessing` and reused by `preprocessing_L2` and `dataSelect`, which receive no
	 * logger of their own.
	 */
	BcLogger logger;
	/**
	 * `monitor1` is locked in `preprocessing` and unlocked only on its early return or at the end
	 * of `preprocessing_L2`; `monitor2` holds the monitor passed to `postProcessing`.
	 */
	BcMonitor monitor1;
	BcMonitor monitor2;

	// DataDirectory
	File dataDir;

	// Backup ファイル
	File xmlFile;

	//　MDBディレクトリ
	File mdbDir;

	// 更新作業用に作られるMDBファイル
	File mdbFile;

	// バックアップを保管するディレクトリ
	File backupDir;

	// データベースファイルと同名の退避ファイル
	File storageFile;

	// バックアップファイルの拡張子
	String backupFileExtention = "bak";

	SecretKey secretKey;

	// バックアップリスト
	List<Y_BackupContext> backupList;

	// バックアップから復旧した場合、退避ファイルからのコピーを行わない
	boolean restored;

	/**
	 * The same tag names are used by both `parseXml` and `createXml`, so a file written by
	 * `createXml` reads back into the same structure.
	 */
	public static final String TAG_backup = "backup";
	public static final String TAG_backupDir = "backupDir";
	public static final String TAG_datasource = "datasource";
	public static final String TAG_path = "path";
	public static final String TAG_length = "length";
	public static final String TAG_lastModified = "lastModified";
	public static final String TAG_backupTime = "backupTime";

	//=========================================================================
	/**
	 * 処理の前処理を行う。
	 */
	public void preprocessing(BcLogger logger, BcMonitor monitor) throws Exception {
		logger.info("データソース接続の前処理を開始しました...");
		this.logger = logger;
		this.monitor1 = monitor;

		// The lock is taken before any file work, so a waiting party resumes only after the
		// working file is in place.
		monitor.lock();

		// データディレクトリを取得
		dataDir = new File(AfbApplication.getInstance().toReal("${DATA_DIR}"));

		// バックアップ情報のXMLファイルを取得
		String fileName = Y_BackupManager.TAG_backup + BcXmlUtil.EXTENTION_dot_xml;
		xmlFile = new File(dataDir, fileName);
		// Without backup.xml no backup handling happens; `postProcessing` makes the same check and
		// also returns at once.
		if(! xmlFile.exists() ) {
			monitor.unLock();
			return;
		}
		// Besides building the list, `parseXml` assigns the `backupDir` field, which the lines
		// below need to build `storageFile`.
		backupList = parseXml(xmlFile);

		// データソースからMDBファイルを取得
		DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
		String dtsUrl = dtsSessionFactory.getConnectionManager().getDtsUrl();
		// The MDB path is taken from the DBQ part of the "main" data source URL, so the working
		// copy is exactly the file the connection will open.
		String mdbPath = SqlContext_Access.extractDBQ(dtsUrl);
		logger.info("MDBファイルパス=" + mdbPath);

		// 更新作業用のファイルパス
		mdbFile = new File(mdbPath);
		mdbDir = mdbFile.getParentFile();

		// 退避ファイルのパス
		storageFile = new File(backupDir, mdbFile.getName());
		logger.info("退避ファイル=" + storageFile.getPath());
		// The stored file is the source of each new working copy; without it there is nothing to
		// restore from.
		if( ! storageFile.exists() ) {
			throw new Exception("退避ファイルが存在しません。 " + storageFile.getPath());
		}

		// 起動時にファイルが残っていた場合、それはエラー終了した退避ファイルと考える。
		if(mdbFile.exists()) {
			String baseName = BcFileUtil.getBaseName(mdbFile);
			String errFileName = BcFileUtil.createFileName(
				baseName + "_" + BcFileUtil.createYyyyMMddHHmmssSSS()
				, "err");
			File errFile = new File(mdbDir, errFileName);
			BcFileUtil.rename(mdbFile, errFile);
		}

		// Merges the XML entries with the `.bak` files actually present, dropping entries whose
		// file is gone.
		backupList = checkFileExists(backupList);
		// On the dialog path this method returns with `monitor1` still locked; `preprocessing_L2`
		// is the step that releases it.
		if( backupList.size() > 0 ) {
			// ダイアログで復旧するファイルを選択させる。
			openDialog(backupList, this);

		} else {
			preprocessing_L2();
		}
	}


	/**
	 * 処理の前処理を行う。 (Level2)
	 */
	protected void preprocessing_L2() throws Exception {

		// `dataSelect` sets `restored` after copying a backup over the working file, and copying
		// the stored file now would undo that choice.
		if( restored == false ) {
			// 復旧ファイルを退避ファイルから作成。
			copyFile(logger, storageFile, mdbFile);
		}

		// 更新後の状態をXMLファイルに保存
		Document xmlDoc = createXml(backupList);
		// The old XML is removed before writing, so the rewritten file reflects only the current
		// `backupList`, including `.bak` files that had no entry before.
		BcFileUtil.deleteFile(xmlFile);
		BcXmlUtil.output(xmlDoc, xmlFile, true);

		monitor1.unLock();
	}


	/**
	 * 処理の後処理を行う。
	 */
	public void postProcessing(BcLogger logger, BcMonitor monitor) throws Exception {
		// Mirrors the early return in `preprocessing`: with no backup.xml there is no working copy
		// to compare or delete.
		if(! xmlFile.exists() ) {
			monitor.unLock();
			return;
		}
		logger.info("データソース接続の後処理を開始しました...");
		this.monitor2 = monitor;
		monitor.lock();

		// A change is detected only by differing size or last-modified time between the working
		// file and the stored file.
		if(isFileUpdated(mdbFile, storageFile)) {
			logger.info("MDBファイルが変更がされました。バックアップを作成します。");

			// 更新された場合、古いファイルをバックアップディレクトリに退避します。
			String baseName = BcFileUtil.getBaseName(storageFile);
			String backupFileName = BcFileUtil.createFileName(
				baseName + "_" + BcFileUtil.createYyyyMMddHHmmssSSS()
				, backupFileExtention);
			File backupFile = new File(backupDir, backupFileName);
			logger.info("バックアップファイル=" + backupFile.getPath());

			// The old stored file is renamed first, which frees its name for the copy below and
			// keeps the earlier state as a `.bak` that `checkFileExists` will list next time.
			BcFileUtil.rename(storageFile, backupFile);

			logger.info("MDBファイルを退避中...");
			copyFile(logger, mdbFile, storageFile);
			logger.info("MDBファイルの退避を完了");
		}

		// 更新作業用のMDBファイルを削除。
		logger.info("MDBファイルを削除中...");
		// The working file is deleted whether or not it changed; the next `preprocessing` builds a
		// fresh one from the stored file.
		boolean b = BcFileUtil.deleteFile(mdbFile);
		logger.info("MDBファイル削除結果=" + b);

		monitor.unLock();
	}


	/**
	 * 指定したファイルのコピーを作る。
	 */
	public void copyFile(BcLogger logger, File fromFile, File toFile) throws Exception {
		// The third argument is 400 * 1024 = 409600, passed to `BcFileUtil.copyFile` with the two
		// files.
		BcFileUtil.copyFile(fromFile, toFile, 400 * 1024);
		logger.debug("copy file finiised.");
	}

	//=========================================================================
	/**
	 * Fileオブジェクトをバックアップコンテキストオブジェクトに変換する。
	 */
	protected Y_BackupContext toBackupContext(File file) throws Exception {
		// ファイル情報をコンテキストにセット
		Y_BackupContext backupContext = new Y_BackupContext();
		// Used for `.bak` files with no XML entry; `backupTime` is set to the current time because
		// the real backup time is not recorded anywhere.
		backupContext.fileName = file.getName();
		backupContext.length = file.length();
		backupContext.lastModified = file.lastModified();
		backupContext.backupTime = System.currentTimeMillis();
		return backupContext;
	}

	//=========================================================================
	/**
	 * ファイルのサイズと最終更新日時を比較する
	 */
	protected boolean isFileUpdated(File file1, File file2) throws Exception {
		// Returns true when either size or last-modified time differs, as judged by `BcFileUtil`.
		boolean isUpdated = BcFileUtil.isDifferentSizeOrLastModified(file1,file2);
		return isUpdated;
	}

	//=========================================================================
	/**
	 * XMLファイルから情報を取得する。
	 */
	protected List<Y_BackupContext> parseXml(File xmlFile) throws Exception {
		// Fills a fresh list so that entries from different files never mix; `backupDir` is set as
		// a side effect.
		List<Y_BackupContext> backupList = new ArrayList<Y_BackupContext>();
		Document lafXml = BcXmlUtil.createDocument(xmlFile);
		parseXml(lafXml, backupList);
		BcLogUtil.debug("backupList.size()=" + backupList.size());
		return backupList;
	}

	/**
	 * XMLファイルから情報を取得する。
	 */
	public void parseXml(Document xmlDoc, List<Y_BackupContext> backupList) throws Exception {
		List<Node> domNodeList1;
		Node domNode1;
		String tmpStr;

		// ルート要素のノードリストを取得
		domNodeList1 = BcXmlUtil.getNodeList(xmlDoc, Node.ELEMENT_NODE);

		// Element nodes named `backupDir` set the field (if it repeats, the last one wins), nodes
		// named `datasource` become contexts, and all others are ignored.
		for(int i=0;i<domNodeList1.size();i++){
			domNode1 = domNodeList1.get(i);

			if(domNode1.getNodeName().equals(TAG_backupDir)){
				backupDir = new File(BcXmlUtil.getTextValue(domNode1));
				logger.debug("バックアップディレクトリ=" + backupDir.getPath());

			} else if(domNode1.getNodeName().equals(TAG_datasource)){
				Y_BackupContext backupContext = new Y_BackupContext();
				backupContext.fileName = BcXmlUtil.getTextValue(domNode1, TAG_path);
				// A missing or non-numeric length becomes -1 instead of failing the parse.
				backupContext.length = BcNumberUtil.parseLong(BcXmlUtil.getTextValue(domNode1, TAG_length), -1L);
				tmpStr = BcXmlUtil.getTextValue(domNode1, TAG_lastModified);
				backupContext.lastModified = parseDateTime(tmpStr);
				tmpStr = BcXmlUtil.getTextValue(domNode1, TAG_backupTime);
				backupContext.backupTime = parseDateTime(tmpStr);

				backupList.add(backupContext);
			}
		}
	}


	/**
	 * Converts the stored text to epoch milliseconds via `BcTimeUtil.toCalendar`.
	 */
	protected long parseDateTime( String tmpStr ) throws Exception {
		Calendar calendar = BcTimeUtil.toCalendar(tmpStr);
		return calendar.getTimeInMillis();
	}

	/**
	 * Builds a root `backup` element holding one `backupDir` element and one `datasource` element
	 * per context, each with `path`, `length`, `lastModified` and `backupTime`.
	 */
	protected Document createXml(List<Y_BackupContext> backupList ) throws Exception{

		DocumentBuilderFactory domfactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dombuilder = domfactory.newDocumentBuilder();
		Document xmlDoc = dombuilder.newDocument();

		Element rootElem = xmlDoc.createElement(TAG_backup);
		xmlDoc.appendChild(rootElem);

		Element backupDirElem = xmlDoc.createElement(TAG_backupDir);
		BcXmlUtil.setTextValue(backupDirElem, backupDir.getPath());
		rootElem.appendChild(backupDirElem);

		for(int i=0;i<backupList.size();i++){
			Y_BackupContext backup = backupList.get(i);
			Element datasourceElem = xmlDoc.createElement(TAG_datasource);
			BcXmlUtil.setTextValue(datasourceElem, TAG_path, backup.fileName );
			BcXmlUtil.setTextValue(datasourceElem, TAG_length, backup.length);
			// Times are written only to the second, so for example 12:00:00.750 reads back through
			// `parseDateTime` as 12:00:00.000.
			BcXmlUtil.setTextValue(datasourceElem, TAG_lastModified, BcTimeUtil.toString(backup.lastModified, "yyyy/MM/dd HH:mm:ss"));
			BcXmlUtil.setTextValue(datasourceElem, TAG_backupTime, BcTimeUtil.toString(backup.backupTime, "yyyy/MM/dd HH:mm:ss"));
			rootElem.appendChild(datasourceElem);
		}
		return xmlDoc;
	}


	/**
	 * バックアップファイルの整合性をチェックし、実在するファイルのリストを返す。
	 */
	protected List<Y_BackupContext> checkFileExists(List<Y_BackupContext> backupList) throws Exception {

		// バックアップリストをマップに入れ替え
		Map<String,Y_BackupContext> ctxMap = new HashMap<>();
		// The map is keyed by file name, so if two entries share a name, the later one replaces
		// the earlier.
		for(int i=0;i<backupList.size();i++) {
			Y_BackupContext backup = backupList.get(i);
			ctxMap.put(backup.fileName, backup);
		}

		// バックアップディレクトリにあるファイルリストも入れ替え
		Map<String,File> fileNameMap = new HashMap<>();
		File[] files = backupDir.listFiles();
		for(int i=0;i<files.length;i++) {
			File file = files[i];
			// Only files whose extension equals `backupFileExtention` ("bak") count as backups;
			// `.err` files and the stored file are skipped.
			if( ! backupFileExtention.equals(BcFileUtil.getExtention(file)) ) {
				continue;
			}
			fileNameMap.put(file.getName(), file);

			// ファイルに対してバックアップコンテキストが存在しない場合
			Y_BackupContext backupContext = ctxMap.get(file.getName());
			// A `.bak` file with no XML entry gets a context built from its own size and
			// timestamps.
			if(backupContext==null) {
				backupContext = toBackupContext(file);
				ctxMap.put(file.getName(), backupContext);
			}
		}

		// バックアップコンテキストに対してファイル存在チェック
		List<Y_BackupContext> backupList2 = new ArrayList<>();
		Iterator<Map.Entry<String, Y_BackupContext>> iterator = ctxMap.entrySet().iterator();
		for(;iterator.hasNext();) {
			Map.Entry<String, Y_BackupContext> mapEntry = iterator.next();
			Y_BackupContext backup = mapEntry.getValue();
			// Each entry is checked against the directory, so an entry whose file was deleted is
			// dropped and disappears from the XML at the next write.
			File file = new File(backupDir, backup.fileName);
			if(!file.exists()) continue;

			backupList2.add(backup);
		}

		// ソートする
		BcSortUtil.sort(backupList2, false, new Object[] {"lastModified", "fileName"});

		return backupList2;
	}

	//=========================================================================
	/**
	 * ファイルを暗号化する。
	 */
	protected void encryptFile(File file1, File file2) throws Exception {

		// Runs the work on the FX thread and blocks the caller in `monitor.sync()` until the
		// runnable unlocks. The lock is taken before queuing so the wait cannot miss the unlock.
		Y_ProgressPane progressPane = new Y_ProgressPane();

		BcMonitor monitor = new BcMonitor();
		monitor.lock();

		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					progressPane.setDescription("aaaaaa");
					progressPane.show(null);

					// The temporary file is created in the target's directory, so the move
					// replaces `file2` without leaving a half-written file under its name.
					File tmpFile = File.createTempFile(file2.getName(), null, file2.getParentFile());
					oneTimePadCipher(file1, tmpFile);
					Files.move(tmpFile.toPath(), file2.toPath(), StandardCopyOption.REPLACE_EXISTING);

					progressPane.close();

					// The monitor is unlocked on both success and failure so the caller never
					// stays blocked; failures are only printed and do not reach the caller.
					monitor.unLock();
				} catch(Exception ex) {
					ex.printStackTrace();
					monitor.unLock();
				}
			}
		});
		monitor.sync();
	}

	// 暗号化ファイルを読み込み、出力先と同じディレクトリの一時ファイルに復号してから置き換える。
	protected void decryptFile(File file1, File file2) throws Exception {

		File tmpFile = File.createTempFile(file2.getName(), null, file2.getParentFile());

		oneTimePadCipher(file1, tmpFile);

		Files.move(tmpFile.toPath(), file2.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Each byte is XORed with the next byte of a fresh `BcStreamFilter` sequence, so running it
	 * again on its own output restores the input. That is why `encryptFile` and `decryptFile`
	 * share it.
	 */
	protected void oneTimePadCipher(File plainFile, File cipherfile) throws Exception {
		try (FileInputStream fileInputStream = new FileInputStream(plainFile)) {
			try (FileOutputStream fileOutputStream = new FileOutputStream(cipherfile)) {

				InneerStreamTransmitter streamTransmitter = new InneerStreamTransmitter();
				// The transmitter is given a buffer size of 200 * 1024 = 204800.
				streamTransmitter.setBufferSize(200 * 1024);
				streamTransmitter.transmit(fileInputStream, fileOutputStream);
			}
		} catch(Exception ex) {
			throw ex;
		}
	}

	/**
	 * Each instance creates its own filter, so its byte sequence starts from the beginning for
	 * every call of `oneTimePadCipher`.
	 */
	class InneerStreamTransmitter extends BcStreamTransmitter {

		BcStreamFilter streamFilter = new BcStreamFilter("EASY");

		@Override
		protected byte[] dataConvert(byte[] bytes) {
			// The filter advances across calls, so each byte is XORed with the next value in
			// sequence whatever the chunk sizes are.
			byte[] bytes2 = new byte[bytes.length];
			for(int i=0;i<bytes.length;i++){
				bytes2[i] = (byte)(bytes[i] ^ streamFilter.getNextByte());
			}
			return bytes2;
		}

		@Override
		protected void fireTransferd(long value) throws Exception {
		}

	}

	//==========================================================================*
	public void dataSelect(Y_BackupContext backup) throws Exception {

		// 選択したバックアップファイルでMDBファイルを上書きする。
		File backupFile = new File(backupDir, backup.fileName);
		// `mdbFile` is overwritten directly, and the flag below keeps `preprocessing_L2` from
		// replacing it with the stored file.
		copyFile(logger, backupFile, mdbFile);
		restored = true;
	}

	public void deleteData(Y_BackupContext backup) throws Exception {
		File backupFile = new File(backupDir, backup.fileName);
		BcFileUtil.deleteFile(backupFile);
		// Rescans the directory so the field no longer lists the deleted file.
		backupList = checkFileExists(backupList);
	}

	/**
	 * Queues the dialog on the FX thread and returns immediately; the pane receives this manager
	 * and the list, and errors while building it are only printed.
	 */
	protected void openDialog(List<Y_BackupContext> backupList, Y_BackupManager Y_BackupSystem) throws Exception {
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					RpcsMeasurementModificationPane pane = new RpcsMeasurementModificationPane(Y_BackupSystem);
					pane.setData(backupList);
					pane.show(null);
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}
