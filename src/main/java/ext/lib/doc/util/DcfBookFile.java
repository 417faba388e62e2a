package ext.lib.doc.util;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcUuidUtil;
import ext.base.xml.BcXmlUtil;
import ext.base.zip.BcZipUtil;
import ext.lib.doc.script.DcfScriptConstants;
import ext.lib.doc.script.DcfScriptGenerator;
import ext.lib.doc.script.DcfScriptParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ブックデータクラス.<br>
 */
public class DcfBookFile implements DcfPageWriter, DcfPageReader, Cloneable {

	//:=============================================================================
	//:
	//: 基本変数
	//:
	//:=============================================================================

	/**
	 * 多重処理を防ぐためのクラス.<br>
	 */
	protected BcMonitor monitor = new BcMonitor();

	//:=============================================================================
	//:
	//: 遂行条件情報管理変数
	//:
	//:=============================================================================

	//--------------------------------------
	//: 動作モード
	//--------------------------------------
	/**
	 * 初期値モード.<br>
	 */
	public static final int MODE_init = -1;

	/**
	 * 書き込みモード.<br>
	 */
	public static final int MODE_write = 1;

	/**
	 * 読み取りモードのモード.<br>
	 */
	public static final int MODE_read = 2;

	/**
	 * 動作モード　モード.<br>
	 *
	 * <pre>
	 * -1 = 初期値モード
	 * 1 = 書き込みモード
	 * 2 = 読み取りモードのモード
	 * </pre>
	 */
	protected int mode;

	//--------------------------------------
	//: 書き込み
	//--------------------------------------
	/**
	 * タイトル　タイトル.<br>
	 */
	protected String title;
	/**
	 * 作者　作者.<br>
	 */
	protected String author;

	//--------------------------------------
	//: キャッシュ
	//--------------------------------------
	/**
	 * ページID　ページID.<br>
	 */
	protected int pageId;

	/**
	 * ページキャッシュ区分　ページキャッシュ区分
	 */
	protected boolean isPageCash;

	/**
	 * ページキャッシュ最大値　ページキャッシュ最大値
	 */
	protected int pageCashMax;

	/**
	 * DcfPageリスト.<br>
	 * isPageCacheがtrueのときに使用する<br>
	 */
	protected List<DcfPage> dcfPageList;

	/**
	 * テンポラリディレクトリ　テンポラリディレクトリ
	 */
	protected File tempDirectory;

	/**
	 * 格納ディレクトリ　格納ディレクトリ
	 */
	protected File destDir;

	//--------------------------------------
	//: 読み込み
	//--------------------------------------
	/**
	 * Zipファイル　Zipファイル
	 */
	protected ZipFile zipFile;

	/**
	 * スクリプトパーサー　スクリプトパーサー
	 */
	protected DcfScriptParser scriptParser = new DcfScriptParser();

	/**
	 * スクリプトジェネレータ　スクリプトジェネレータ
	 */
	protected DcfScriptGenerator scriptGenerator = new DcfScriptGenerator();

	//--------------------------------------
	//: 背景キャッシュ
	//--------------------------------------
	/**
	 * 背景ページキャッシュ区分　背景ページキャッシュ区分
	 */
	protected boolean isBgPageCash;

	/**
	 * 背景ページキャッシュ最大値　背景ページキャッシュ最大値
	 */
	protected int bgPageCashMax;

	/**
	 * 背景ページ使用管理　背景ページ使用管理
	 */
	protected boolean bgPageEnabled;

	/**
	 * ページのファイルパス（読み取り時はZipエントリ名）のリスト
	 */
	protected List<String> pagePathList;

	/**
	 * 背景ページリスト.<br>
	 * isBgPageCacheがtrueのときに使用する<br>
	 */
	protected Map<String, DcfPage> bgPageMap;

	//:=============================================================================
	//:
	//: 定数変数
	//:
	//:=============================================================================

	//--------------------------------------
	//: ID
	//--------------------------------------

	/**
	 * ZIPE用分類コード　文章　"page".<br>
	 */
	public static final String ZEP_page = "page";

	/**
	 * ZIPE用分類コード　背景　"bg_page".<br>
	 */
	public static final String ZEP_bgPage = "bg_page";

	/**
	 * ページのファイル名用　ページ番号　長さ.<br>
	 */
	public static final int PAGE_NO_LENGTH = 8;

	//--------------------------------------
	//: パス　名称
	//--------------------------------------
	/**
	 * ZIPE用エントリ名　メタデータファイル名　"metaData.xml".<br>
	 */
	public static final String ZEN_metaData = "metaData.xml";

	//--------------------------------------
	//: XML　タグ名
	//--------------------------------------
	/**
	 * XML用タグ名　メタデータ　"metaData".<br>
	 */
	public static final String XTAG_metaData = "metaData";

	/**
	 * XML用タグ名　タイトル　"title".<br>
	 */
	public static final String XTAG_title = "title";

	/**
	 * XML用タグ名　作者　"author".<br>
	 */
	public static final String XTAG_author = "author";

	/**
	 * XML用タグ名　ページインデックス　"pageIndex".<br>
	 */
	public static final String XTAG_pageIndex = "pageIndex";

	/**
	 * XML用タグ名　ページ番号　"pageNo".<br>
	 */
	public static final String XTAG_pageNo = "pageNo";

	/**
	 * XML用タグ名　Zipエントリ名　"zipEntry".<br>
	 */
	public static final String XTAG_zipEntry = "zipEntry";

	/**
	 * コンストラクタ.<br>
	 * @exception Exception
	 */
	public DcfBookFile() throws Exception {

		//--------------------------------------
		//: キャッシュ
		//--------------------------------------
		// ページを格納するリスト
		dcfPageList = new ArrayList<DcfPage>();

		// 背景ページを格納するリスト
		bgPageMap = new HashMap<String, DcfPage>();

		// Up to 20 pages stay in memory in write mode. When setPage is called with 20 pages
		// cached, flush writes them as temp files numbered 1 to 20, and the new page becomes file
		// 21. bgPageCashMax is not read by any of the code here.
		pageCashMax = 20;
		bgPageCashMax = 2;

		//--------------------------------------
		//: 遂行条件情報管理変数
		//--------------------------------------
		// 動作モード
		mode = MODE_init;

	}

	//:=============================================================================
	//: 書き込み　取得/設定
	//:=============================================================================

	//:-----------------------------------
	//: タイトル
	//:-----------------------------------

	/**
	 * タイトル　取得.<br>
	 * @return String - タイトル
	 * @exception Exception
	 */
	public String getTitle() throws Exception {
		return title;
	}

	/**
	 * タイトル　設定.<br>
	 * @param title String - タイトル
	 * @exception Exception
	 */
	public void setTitle(final String title) throws Exception {
		this.title = title;
	}

	//:-----------------------------------
	//: 作者
	//:-----------------------------------
	/**
	 * 作者　取得.<br>
	 * @return String - 作者
	 * @exception Exception
	 */
	public String getAuthor() throws Exception {
		return author;
	}

	/**
	 * 作者　設定.<br>
	 * @param author String - 作者
	 * @exception Exception
	 */
	public void setAuthor(final String author) throws Exception {
		this.author = author;
	}

	//:-----------------------------------
	//: The update mode
	//:-----------------------------------
	/**
	 * To the update mode<br>
	 * @param tempDirectory File
	 * @exception Exception
	 */
	public void setWriteMode(final File tempDirectory) throws Exception {

		// A mode can only be entered from MODE_init. Calling it again before close throws. close
		// returns the object to MODE_init, so it can be reused.
		if (mode != MODE_init) {
			throw new Exception("mode is " + mode);
		}
		mode = MODE_write;

		// This is only the parent folder. The UUID subfolder that holds the pages is created
		// later, by flush.
		this.tempDirectory = tempDirectory;

		// isPageCashを真にし、ページ番号を0に設定
		isPageCash = true;
		// pageId counts temp file names. Resetting it to 0 makes the first temp file number 1.
		pageId = 0;


	}

	/**
	 * To the reading mode of the file<br>
	 * @param zip File
	 * @exception Exception
	 */
	public void setReadMode(final File zip) throws Exception {

		if (mode != MODE_init) {
			throw new Exception("mode is " + mode);
		}
		mode = MODE_read;

		// The zip stays open until close. parseMetaData fills pagePathList with entry names, and
		// getPageCount reads that list because isPageCash is false.
		zipFile = new ZipFile(zip);

		// メモリのページを確保しない
		isPageCash = false;

		// 遂行用情報管理を作成
		pagePathList = new ArrayList<String>();

		// zipからメタデータをxmlをパースし最新に更新
		parseMetaData();
	}

	//:=============================================================================
	//: 書き込み　ページ追加/設定/削除/取得
	//:=============================================================================

	/**
	 * ページ　追加<br>
	 * @param dcfPage DcfPage - DcfPage
	 * @return int - ページ番号は更新後の最終番号を返す
	 * @exception Exception
	 */
	@Override
	public int addPage(final DcfPage dcfPage) throws Exception {

		// The current count is used as the index, so the page is appended at the end.
		int pageIndex = getPageCount();
		setPage(pageIndex, dcfPage);

		return pageIndex;
	}

	/**
	 * ページ　設定.<br>
	 * @param pageIndex int - ページ番号（0始まり)
	 * @param dcfPage DcfPage - DcfPage
	 * @exception Exception
	 */
	@Override
	public void setPage(final int pageIndex, final DcfPage dcfPage) throws Exception {

		// Pages can only be set in write mode. In read mode or MODE_init this throws before
		// anything changes.
		if (mode != MODE_write) {
			throw new Exception("mode is " + mode);
		}

		synchronized (monitor) {

			// While caching, an index equal to the list size appends and a smaller index replaces.
			// A larger index makes ArrayList.set throw.
			if (isPageCash) {

				// ページ配列がキャッシュの上限値以下の場合
				if (dcfPageList.size() < pageCashMax) {

					// ページ番号が配列の末端の場合
					if (pageIndex == dcfPageList.size()) {

						dcfPageList.add(dcfPage);

					}
					else {

						dcfPageList.set(pageIndex, dcfPage);
					}
				}
				else {

					// dcfPageListのページ全てをテンポラリファイルとして保存
					flush();

					// flush has already moved pageId past every cached page, so this file name
					// cannot clash with theirs.
					pageId++;

					// テンポラリファイル
					File destFile = new File(destDir, this.toFileName(pageId));
					BcLogUtil.debug("setPage:destFile=" + destFile.getPath());

					// スクリプト作成
					StringBuilder script = scriptGenerator.toScript(dcfPage);

					// ファイル保存
					byte[] bytes = script.toString().getBytes(DcfScriptConstants.CHAR_SET);
					BcFileUtil.save(destFile, bytes);

					//----------------------------------
					// 遂行用情報設定
					//----------------------------------
					BcCollectionUtil.setElement(pagePathList, pageIndex, destFile.getPath());
				}

			}
			else {

				// Reached only after flush, so destDir and pagePathList exist. Replacing an index
				// writes a file under a new pageId. The earlier file is not deleted here.
				pageId++;

				// テンポラリファイル
				File destFile = new File(destDir, this.toFileName(pageId));
				BcLogUtil.debug("setPage:destFile=" + destFile.getPath());

				// スクリプト作成
				StringBuilder script = scriptGenerator.toScript(dcfPage);

				// ファイル保存
				byte[] bytes = script.toString().getBytes(DcfScriptConstants.CHAR_SET);
				BcFileUtil.save(destFile, bytes);

				//----------------------------------
				// 遂行用情報設定
				//----------------------------------
				BcCollectionUtil.setElement(pagePathList, pageIndex, destFile.getPath());
			}
		}
	}

	/**
	 * キャッシュのページ部分をtmpフォルダにファイルとして保存し、dcfPageListをクリア<br>
	 * @exception Exception
	 */
	protected void flush() throws Exception {

		// This runs while caching is on, and it turns caching off. So, through setPage and
		// toZipFile, it runs at most once per write mode and starts with pageId at 0.
		synchronized (monitor) {

			//--------------------------------------
			// 格納フォルダの作成
			//--------------------------------------
			// UUIDを作成
			UUID uuid = BcUuidUtil.createUUID();

			// 格納フォルダ
			destDir = new File(tempDirectory, uuid.toString());

			// A fresh UUID folder keeps this book's temp files apart from everything else under
			// tempDirectory. An existing folder is refused, not shared.
			if (destDir.exists()) {
				throw new Exception("directory is already exists:" + destDir.getPath());
			}

			// mkdirs returns false if the folder cannot be created. Continuing would fail on the
			// first save.
			boolean isSuccess = destDir.mkdirs();
			if (!isSuccess) {
				throw new Exception("can not create:" + destDir.getPath());
			}

			//----------------------------------
			// pagePathListの作成
			//----------------------------------
			// ページID用配列
			pagePathList = new ArrayList<String>();

			// ページ数繰り返し
			for (int i = 0; i < dcfPageList.size(); i++) {

				// pageId starts at 0 here, so pageId - 1 equals i and each path is appended in
				// page order.
				pageId++;

				DcfPage dcfPage = dcfPageList.get(i);

				// テンポラリファイル
				File destFile = new File(destDir, this.toFileName(pageId));
				BcLogUtil.debug("flush:destFile=" + destFile.getPath());

				// スクリプト作成
				StringBuilder script = scriptGenerator.toScript(dcfPage);

				// ファイル保存
				byte[] bytes = script.toString().getBytes(DcfScriptConstants.CHAR_SET);
				BcFileUtil.save(destFile, bytes);

				//--------------------------------------
				// 遂行用情報設定
				//--------------------------------------
				pagePathList.add(pageId - 1, destFile.getPath());
			}

			//----------------------------------
			// キャッシュを解除に設定
			//----------------------------------
			isPageCash = false;

			// キャッシュの配列をクリア
			dcfPageList.clear();
		}
	}

	/**
	 * ページ　削除<br>
	 * @param pageIndex int - ページ番号(0始まり)
	 * @exception Exception
	 */
	@Override
	public void removePage(final int pageIndex) throws Exception {

		// There is no mode check here. The list that gets shortened depends only on isPageCash.
		// Pages after pageIndex move down by one index.
		synchronized (monitor) {

			if (isPageCash) {
				dcfPageList.remove(pageIndex);
			}
			else {

				// 配列からファイルパス情報取得し、配列から削除
				String filePath = pagePathList.remove(pageIndex);

				// ファイル削除
				File file = new File(filePath);
				// If the delete fails, the path has already been removed from pagePathList, so the
				// page count has dropped even though this throws.
				boolean isSuccess = file.delete();
				if (!isSuccess) {
					throw new Exception("dekete fhjhjj. " + file.getPath());
				}
			}
		}
	}

	/**
	 * ページ　取得<br>
	 * @param pageIndex int - ページ番号（0始まり)
	 * @return DcfPage - DcfPage
	 * @exception Exception
	 */
	@Override
	public DcfPage getPage(final int pageIndex) throws Exception {

		synchronized (monitor) {

			// A non-null zipFile means read mode. Pages are parsed on first request and kept in
			// dcfPageList by index until close.
			if (zipFile != null) {

				// ページ配列に読み込み済みの場合
				if (pageIndex < dcfPageList.size() && dcfPageList.get(pageIndex) != null) {
					return dcfPageList.get(pageIndex);
				}

				//----------------------------------
				// 情報
				//----------------------------------

				// 配列からZipEntry名を取得
				String entryName = pagePathList.get(pageIndex);

				// バイトデータを取得
				byte[] bytes = BcZipUtil.getAsByteArray(zipFile, entryName);

				// スクリプト文字列に変換
				String script = new String(bytes, DcfScriptConstants.CHAR_SET);

				// DcfPageを作成し、返す
				DcfPage dcfPage = scriptParser.toPage(script);

				// 取得したページをdcfPageListの該当位置に格納（不足分はnullで埋める）
				int gap = pageIndex - dcfPageList.size() + 1;// 0始まり対応
				// Pads the list with nulls so set() can reach pageIndex. Example: size 2 and
				// pageIndex 5 give gap 4, so the size becomes 6 and index 5 is set. If the page is
				// already in range, gap is 0 or less and nothing is added.
				for (int i = 0; i < gap; i++) {
					dcfPageList.add(null);
				}
				dcfPageList.set(pageIndex, dcfPage);

				return dcfPage;
			}
			else {

				// While caching, the stored instance itself is returned. After a flush, each call
				// parses the temp file again and returns a new object, so edits to it are not kept
				// unless passed to setPage.
				if (isPageCash) {
					return dcfPageList.get(pageIndex);
				}
				else {

					// 配列からファイルパス情報取得
					String filePath = pagePathList.get(pageIndex);

					//..........................................
					// ファイル読込
					//..........................................
					File file = new File(filePath);
					byte[] bytes = BcFileUtil.read(file);

					// スクリプトからページを作成
					DcfPage dcfPage = scriptParser.toPage(new String(bytes, DcfScriptConstants.CHAR_SET));

					return dcfPage;
				}
			}
		}
	}

	/**
	 * ページ数　取得<br>
	 * @return int - ページ数
	 */
	@Override
	public int getPageCount() {

		// キャッシュ使用中の場合
		if (isPageCash) {
			// This needs a mode set first. In MODE_init isPageCash is false and pagePathList has
			// not been created. The method is not synchronized.
			return dcfPageList.size();
		}
		else {
			return pagePathList.size();
		}
	}

	/**
	 * ファイルの close<br>
	 * @exception Exception
	 */
	@Override
	public void close() throws Exception {

		synchronized (monitor) {

			// In write mode all temp pages live under destDir. destDir stays null if nothing was
			// ever flushed.
			if (mode == MODE_write) {

				// tempファイルの削除
				if (destDir != null) {
					BcFileUtil.deleteFile(destDir);
				}

				mode = MODE_init;
			}
			else if (mode == MODE_read) {

				// Pages read from the zip are dropped along with it, so a later read mode starts
				// with an empty page list.
				zipFile.close();
				zipFile = null;
				dcfPageList.clear();

				mode = MODE_init;
			}
			else {
				// Calling close a second time finds MODE_init and throws.
				throw new Exception("mode is " + mode);
			}
		}
	}

	/**
	 * ページ　取得<br>
	 * @param entryName String - パックしてある要素名
	 * @return DcfPage - DcfPage
	 * @exception Exception
	 */
	protected DcfPage getPage(final String entryName) throws Exception {

		// Reads the named entry directly. Unlike getPage(int), the result is not kept in
		// dcfPageList.
		synchronized (monitor) {

			// バイトデータを取得
			byte[] bytes = BcZipUtil.getAsByteArray(zipFile, entryName);

			// スクリプトからページを作成
			DcfPage dcfPage = scriptParser.toPage(new String(bytes, DcfScriptConstants.CHAR_SET));

			return dcfPage;
		}
	}

	/**
	 * 本　取得<br>
	 * @exception Exception
	 */
	public DcfBook toBook() throws Exception {

		DcfBook dcfBook = new DcfBook();

		// The count is read on every pass, and each page goes through getPage. In read mode this
		// also fills dcfPageList.
		for (int i = 0; i < this.getPageCount(); i++) {

			dcfBook.addPage(this.getPage(i));
		}

		return dcfBook;
	}

	/**
	 * zipファイルに書き出し<br>
	 * @param zipFile File - zipファイル
	 * @exception
	 */
	public void toZipFile(final File zipFile) throws Exception {

		// The metadata document is started first but written last, because an index element is
		// added for each page as it is written.
		synchronized (monitor) {

			// ZIP出力ストリーム
			ZipOutputStream zipOs = new ZipOutputStream(new FileOutputStream(zipFile));
			try {

				//:-----------------------------------
				//: メタデータ書き出し
				//:-----------------------------------

				// 戻り値用XML
				Document xmlDoc = BcXmlUtil.createDocument(XTAG_metaData, true);

				// 第1階層のノード取得
				Node rootNode = xmlDoc.getDocumentElement();

				BcXmlUtil.addTextValue(rootNode, XTAG_title, title);
				BcXmlUtil.addTextValue(rootNode, XTAG_author, author);

				// ページ番号を取得する配列を追加
				Element xmlElemL1 = xmlDoc.createElement(XTAG_pageIndex);
				rootNode.appendChild(xmlElemL1);

				//:-----------------------------------
				//: キャッシュ、
				//:-----------------------------------
				if (isPageCash) {
					// After this, in write mode, every page is a temp file listed in pagePathList,
					// so the loop below only reads files.
					flush();
				}

				//:-----------------------------------
				//: ページ
				//:-----------------------------------
				// ページ数繰り返し
				for (int i = 0; i < pagePathList.size(); i++) {

					// ファイル
					String filePath = pagePathList.get(i);

					// ページ番号
					int pageNo = i + 1;

					// ファイル読込
					File file = new File(filePath);
					byte[] bytes = BcFileUtil.read(file);

					// ZIPエントリ書き出し
					ZipEntry zipEntry = new ZipEntry(this.toZipEntryName(pageNo));
					zipOs.putNextEntry(zipEntry);
					zipOs.write(bytes);

					// ページ番号を取得できる配列追加
					Element xmlElemL2 = xmlDoc.createElement("index");
					xmlElemL1.appendChild(xmlElemL2);
					// parseMetaData uses these two attributes to rebuild pagePathList.
					xmlElemL2.setAttribute(XTAG_pageNo, Integer.toString(pageNo));
					xmlElemL2.setAttribute(XTAG_zipEntry, zipEntry.getName());
				}

				// メタデータのZIPエントリ書き出し
				ZipEntry zipEntry = new ZipEntry(ZEN_metaData);
				zipOs.putNextEntry(zipEntry);
				// Written after all page entries, so it can list every index element.
				BcXmlUtil.output(xmlDoc, zipOs, false);

			}
			catch (Exception ex) {
				throw ex;
			}
			finally {

				// The stream is closed even when writing fails. In that case the zip file already
				// exists, with partial content.
				zipOs.close();
			}
		}
	}

	/**
	 * メタデータをパース<br>
	 * @exception Exception
	 */
	protected void parseMetaData() throws Exception {

		//:-----------------------------------
		//: XMLをパース
		//:-----------------------------------
		// Zipからエントリを取得
		ZipEntry zipEntry = zipFile.getEntry(ZEN_metaData);

		// 戻り値用XML
		Document xmlDoc = BcXmlUtil.createDocument(zipFile.getInputStream(zipEntry));

		// 第1階層のノード取得
		Node rootNode = xmlDoc.getDocumentElement();
		// Title and author are overwritten from the zip, replacing any values set before read
		// mode.
		title = BcXmlUtil.getTextValue(rootNode, XTAG_title);
		author = BcXmlUtil.getTextValue(rootNode, XTAG_author);

		// ページインデックス
		Node xmlElemL1 = BcXmlUtil.getFirstNode(rootNode, XTAG_pageIndex);

		NodeList nodeList = xmlElemL1.getChildNodes();

		// pageNo - 1 is used as the list position, so index elements must be in ascending order
		// from 1. Pages 1, 2, 3 append at 0, 1, 2. A 2 before a 1 would add at index 1 of an empty
		// list, and ArrayList throws.
		for (int i = 0; i < nodeList.getLength(); i++) {

			Node node = nodeList.item(i);

			// ページ番号
			String pageNo = BcXmlUtil.getAttribute(node, XTAG_pageNo);

			// ZipEntry名
			String zipEntryName = BcXmlUtil.getAttribute(node, XTAG_zipEntry);

			// ページIDに紐づくEntry名を保存
			pagePathList.add(BcNumberUtil.parseInteger(pageNo) - 1, zipEntryName);
		}
	}

	/**
	 * ページ番号から、Entry名を作成<br>
	 * @param pageNox int - ページ番号
	 * @return String - Entry名
	 * @exception
	 */
	protected String toZipEntryName(final int pageNox) throws Exception {
		// Example: page 1 becomes "page" + padded number + ".dfs". The prefix is ZEP_page, so
		// these names cannot match the "tmp_" temp names.
		return ZEP_page + BcStringUtil.fillPrefix(pageNox, PAGE_NO_LENGTH, '0') + "." + "dfs";

	}

	/**
	 * ページ番号から、Entry名を作成<br>
	 * @param pageIndex int - ページ番号
	 * @return String - Entry名
	 * @exception
	 */
	protected String toZipEntryName_BG(final int pageIndex) throws Exception {
		return ZEP_bgPage + BcStringUtil.fillPrefix(pageIndex, PAGE_NO_LENGTH, '0') + "." + "dfs";

	}

	/**
	 * ページ番号からファイル名を作成<br>
	 * @param pageId int - ページID
	 * @return String - ファイル名
	 * @exception Exception
	 */
	protected String toFileName(final int pageId) throws Exception {
		// Numbered by the running pageId, so after a flush, a replaced page or a removal, temp
		// file numbers no longer match page positions.
		return "tmp_" + BcStringUtil.fillPrefix(pageId, PAGE_NO_LENGTH, '0') + "." + "dfs";
	}

	/**
	 * コンポーネントアクティブ　取得<br>
	 * @return boolean - 使用を真、不使用を偽で返す
	 */
	public boolean isBgPageEnabled() {
		return bgPageEnabled;
	}

	/**
	 * コンポーネントアクティブ　設定<br>
	 * @param bgPageEnabled boolean - 使用を真、不使用を偽で設定する
	 */
	public void setBgPageEnabled(final boolean bgPageEnabled) throws Exception {
		this.bgPageEnabled = bgPageEnabled;
	}

	/**
	 * 背景ページ　追加<br>
	 * @param pageName String - 背景ページ名
	 * @param dcfPage DcfPage - DcfPage
	 * @return int - ページ番号は更新後の最終番号を返す
	 * @exception Exception
	 */
	@Override
	public int addBgPage(final String pageName, final DcfPage dcfPage) throws Exception {

		synchronized (monitor) {

			return -1;
		}
	}

	/**
	 * 背景ページ　取得<br>
	 * @param pageName String - 背景ページ名
	 * @return DcfPage - DcfPage
	 * @exception Exception
	 */
	@Override
	public DcfPage getBgPage(final String pageName) throws Exception {
		return null;
	}

	/**
	 * クローン.<br>
	 * @return Object クローン
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		// クローン生成
		Object obj = super.clone();

		return obj;
	}

}
