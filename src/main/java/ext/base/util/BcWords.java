/*
 * Holds each UI word as a public String field on one shared instance. The declarations give
 * English text, and setJapanese overwrites each field with Japanese text. The instance is built
 * during class initialisation, and its constructor passes the default locale to the inherited
 * localeChanged, so that locale handling has already run when getInstance first returns. Callers
 * read the fields directly, so a later change is seen by every holder of the instance.
 */
package ext.base.util;

import java.io.Serializable;
import java.util.Locale;

/**
 * 共通の単語リスト
 */
public class BcWords extends BcAbstractWords implements Serializable {
	/**
	 * A fixed serialization id, so serialized forms match as long as this value stays the same.
	 */
	private static final long serialVersionUID = 3960182357196418071L;
	/**
	 * Created eagerly during class initialisation; the field is not final, but nothing in this
	 * class reassigns it.
	 */
	private static BcWords instance = new BcWords();

	/**
	 * Private, so getInstance is the only way to reach the object. Field initialisers run before
	 * this body, so the English values below are already set when localeChanged runs, and it can
	 * overwrite them.
	 */
	private BcWords() {
		try {
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			// A failure while applying the locale goes to the handler from BcExceptionUtil instead
			// of escaping, so class initialisation still completes and the fields keep whatever
			// values they had reached.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	/** インスタンスを取得する。 */
	public static BcWords getInstance() {
		// Returns the same object on every call; it is set once when the class is initialised, so
		// no locking is needed here.
		return instance;
	}

	/**
	 * English defaults: the field name is the key that code reads, and the string is what is
	 * shown, so the two need not match, as with completion giving Done or situation giving Status.
	 */
	public String aboutThisSoftware = "About This Software";
	public String account = "Account";
	public String add = "Add";
	public String addRow = "Add Row";
	public String agreement = "Agree";
	public String bom = "BOM";
	public String browse = "Browse...";
	public String cancel = "Cancel";
	public String canceling = "Canceling...";
	public String clearSelection = "Clear Selection";
	public String close = "Close";
	public String column = "Column";
	public String columnName = "Column Name";
	public String comma = "Comma";
	public String completion = "Done";
	public String configuration = "Configuration";
	public String confirm = "Confirm";
	public String connection = "Connect";
	public String copy = "Copy";
	public String CSV = "CSV";
	public String cut = "Cut";
	public String dataExport = "Data Export";
	public String dataImport = "Data Import";
	public String dateTime = "Date Time";
	public String decimalPosition = "Decimal Places";
	public String define = "Definition";
	public String delete = "Delete";
	public String deleteRow = "Delete Row";
	public String destination = "Destination";
	public String directory = "Directory";
	public String display = "Show";
	public String edit = "Edit";
	public String elapsedTime = "Elapsed Time";
	public String encoding = "Encoding";
	public String end = "End";
	public String error = "Error";
	public String exception = "Exception";
	public String execute = "Execute";
	public String exit = "Exit";
	public String export = "Export";
	public String extractionCondition = "Extraction Condition";
	public String fieldSeparator = "Field Separator";
	public String file = "File";
	public String fileExtention = "File Extension";
	public String fileName = "File Name";
	public String folder = "Folder";
	public String format = "Format";
	public String group = "Group";
	public String help = "Help";
	public String horizonalAlignment = "Horizontal Alignment";
	public String information = "Information";
	public String initialize = "Reset";
	public String inProgress = "In Progress";
	public String javaRuntimeEnvironment = "Java Runtime Environment";
	public String language = "Language";
	public String licenseAgreement = "License Agreement";
	public String lineSeparator = "Line Separator";
	public String logicalName = "Logical Name";
	public String login = "Login";
	public String name = "Name";
	public String new_ = "New";
	public String next_arrow = "Next >";
	public String no = "No";
	public String note = "Note";
	public String notHasAuthority = "You do not have permission.";
	public String notSpecified = "Not Specified";
	public String nullable = "Nullable";
	public String ok = "OK";
	public String open = "Open";
	public String ordinalPosition = "Ordinal Position";
	public String others = "Others";
	public String page = "Page";
	public String password = "Password";
	public String passwordExpirationDate = "Password Expiration Date";
	public String past = "Paste";
	public String permission = "Permission";
	public String physicalName = "Physical Name";
	public String preview = "Preview";
	public String previous_arrow = "< Previous";
	public String print = "Print";
	public String printService = "Printer";
	public String printSetting = "Print Settings";
	public String printStartPosition = "Print Start Position";
	public String quantity = "Quantity";
	public String quotationMark = "Quotation Mark";
	public String refresh = "Refresh";
	public String refusal = "Decline";
	public String releaseAll = "Release All";
	public String restoration = "Restore";
	public String result = "Result";
	public String roundingMode = "Rounding Mode";
	public String save = "Save";
	public String searching = "Searching...";
	public String select = "Select";
	public String selectAll = "Select All";
	public String situation = "Status";
	public String size = "Size";
	public String start = "Start";
	public String stop = "Stop";
	public String tab = "Tab";
	public String tableName = "Table Name";
	public String template = "Template";
	public String underAnalysis = "Analyzing";
	public String url = "URL";
	public String user = "User";
	public String userName = "User Name";
	public String value = "Value";
	public String virticalAlignment = "Vertical Alignment";
	public String warning = "Warning";
	public String yes = "Yes";
	/**
	 * Java identifiers may be non-ASCII; this field's name is itself Japanese, while its default
	 * text is English.
	 */
	public String 作成されたページはありません = "No pages were created.";

	/**
	 * 日本語設定
	 */
	@Override
	public void setJapanese() throws Exception {
		// Assigns each field declared above in the same order, including those whose text is the
		// same in both languages, such as BOM, CSV, OK and URL. It only assigns, so nothing here
		// brings the English defaults back.
		aboutThisSoftware = "このソフトウェアについて";
		account = "アカウント";
		add = "追加";
		addRow = "行追加";
		agreement = "同意する";
		bom = "BOM";
		browse = "参照...";
		cancel = "キャンセル";
		canceling = "キャンセル中...";
		clearSelection = "選択解除";
		close = "閉じる";
		column = "カラム";
		columnName = "カラム名";
		comma = "カンマ";
		completion = "完了";
		configuration = "設定";
		confirm = "確認";
		connection = "接続";
		copy = "コピー";
		CSV = "CSV";
		cut = "切り取り";
		dataExport = "データエクスポート";
		dataImport = "データインポート";
		dateTime = "日時";
		decimalPosition = "小数桁数";
		define = "定義";
		delete = "削除";
		deleteRow = "行削除";
		destination = "出力先";
		directory = "ディレクトリ";
		display = "表示";
		edit = "編集";
		elapsedTime = "経過時間";
		encoding = "文字コード";
		end = "終了";
		error = "エラー";
		exception = "例外";
		execute = "実行";
		exit = "終了";
		export = "エクスポート";
		extractionCondition = "抽出条件";
		fieldSeparator = "区切り文字";
		file = "ファイル";
		fileExtention = "拡張子";
		fileName = "ファイル名";
		folder = "フォルダ";
		format = "形式";
		group = "グループ";
		help = "ヘルプ";
		horizonalAlignment = "水平位置";
		information = "情報";
		initialize = "初期化";
		inProgress = "処理中";
		javaRuntimeEnvironment = "Java実行環境";
		language = "言語";
		licenseAgreement = "使用許諾契約";
		lineSeparator = "改行コード";
		logicalName = "論理名";
		login = "ログイン";
		name = "名称";
		new_ = "新規";
		next_arrow = "次へ >";
		no = "いいえ";
		note = "備考";
		notHasAuthority = "権限がありません。";
		notSpecified = "指定なし";
		nullable = "NULL許容";
		ok = "OK";
		open = "開く";
		ordinalPosition = "順序";
		others = "その他";
		page = "ページ";
		password = "パスワード";
		passwordExpirationDate = "パスワード有効期限";
		past = "貼り付け";
		permission = "権限";
		physicalName = "物理名";
		preview = "プレビュー";
		previous_arrow = "< 戻る";
		print = "印刷";
		printService = "プリンタ";
		printSetting = "印刷設定";
		printStartPosition = "印刷開始位置";
		quantity = "数量";
		quotationMark = "囲み文字";
		refresh = "更新";
		refusal = "同意しない";
		releaseAll = "全て解除";
		restoration = "復元";
		result = "結果";
		roundingMode = "丸めモード";
		save = "保存";
		searching = "検索中...";
		select = "選択";
		selectAll = "全て選択";
		situation = "状況";
		size = "サイズ";
		start = "開始";
		stop = "停止";
		tab = "タブ";
		tableName = "テーブル名";
		template = "テンプレート";
		underAnalysis = "解析中";
		url = "URL";
		user = "ユーザー";
		userName = "ユーザー名";
		value = "値";
		virticalAlignment = "垂直位置";
		warning = "警告";
		yes = "はい";
		// This is the last field in the list; a field added to the declarations also needs a line
		// here, or it keeps its English text after this method runs.
		作成されたページはありません = "作成されたページはありません。";
	}

}
