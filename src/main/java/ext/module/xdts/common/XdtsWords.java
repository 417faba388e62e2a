/*
 * Holds one module's display words as public fields. Most fields start with English text, and
 * setJapanese overwrites many of them with Japanese text. getInstance returns a single eagerly
 * created instance. Its constructor passes the default locale to the inherited localeChanged, and
 * any exception there goes to the shared exception handler instead of stopping class loading.
 * Several words are built from other fields or from the SqlWords, BcWords and ScfSchedulerWords
 * singletons, so those singletons are touched while this class is initialized.
 */
package ext.module.xdts.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;
import ext.base.util.BcWords;
import ext.lib.sql.SqlWords;
import ext.libx.etc.util.EtcWordPack;
import ext.scf.scheduler.ScfSchedulerWords;

import java.io.Serializable;
import java.util.Locale;

/**
 * XDTS専用の語句を定義します。
 * 
 */
public class XdtsWords extends BcAbstractWords implements Serializable {
    private static final long serialVersionUID = 4567758267171010445L;
    /**
     * Created when the class is initialized, so the referenced word singletons are initialized at
     * that moment too; there is no lazy creation or locking.
     */
    private static XdtsWords instance = new XdtsWords();

    private XdtsWords() {
        try {
            // Java runs all field initializers before this constructor body, so the English
            // defaults are already in place when localeChanged runs, and no initializer overwrites
            // the words it replaces.
            localeChanged( Locale.getDefault() );
        }
        catch ( Exception e ) {
            // A failure is only reported; the instance is still built and keeps whatever words
            // were set before the exception.
            BcExceptionUtil.getExceptionHandler().handleException( e, this );
        }
    }

    public static XdtsWords getInstance() {
        return instance;
    }

    public String addProfile = "Add Profile";
    public String addTimer = "Add " + ScfSchedulerWords.getInstance().timer;
    public String changeToSql = "Change To SQL";
    public String createTable = "Create Table";
    public String copyRows = "Copy Rows";
    public String copyToOtherDb = "Copy to other DB";
    public String createCreateTableSql = "Create 'CREATE TABLE' " + SqlWords.getInstance().sql;
    public String createInsertSql = "Create 'INSERT' " + SqlWords.getInstance().sql;
    public String deleteProfile = "Delete Profile";
    public String deleteTimer = "Delete " + ScfSchedulerWords.getInstance().timer;
    public String eachTable = "Each Table";
    public String editProfile = "Edit Profile";
    public String editTimer = "Edit " + ScfSchedulerWords.getInstance().timer;
    public String exportLogicalNameXml = "Export Logical Name XML";
    public String exceptionOutputFile = BcWords.getInstance().exception + " Output File";
    public String extractionConditionEdit = "Extraction Condition Edit";
    public String extractionConditionName = "Extraction Condition Name";
    public String GRANT_REVOKE_etc = "GRANT, REVOKE, etc..";
    public String H2File = "H2 File";
    public String importLogicalNameXml = "Import Logical Name XML";
    public String logicalNameTable = "Logical Name Table";
    public String recreateTable = "Recreate Table";
    public String rowCount = "Row Count";
    public String saveAsNewSql = "Save As New SQL";
    public String saveSql = "Save SQL";
    public String schemaObject = "Schema Object";
    public String sqlName = SqlWords.getInstance().sql + BcWords.getInstance().name;
    public String sqlOutputFile = "SQL Output File";
    public String sqlOutputDir = "SQL Output Dir";
    public String tableCopy = "Table Copy";
    public String tableManipulation = "Table Manipulation";
    public String targetProduct = "Target Product";
    public String targetSchemaObject = "Target Schema Object";
    public String wordCode = "Word Code";

    public String datasource = "Datasource";

    public String name = "Name";
    public String list = "List";
    public String dataView = "Data View";
    /**
     * Initializers run in textual order, so dataView must be declared above this line; the result
     * is "Data View(Simple Search)".
     */
    public String dataView_Condition = dataView + "(Simple Search)";
    public String dataView_Sql = dataView + "(SQL Pain)";
    public String profile = "Profile";
    /**
     * Computed once from profile and name at construction, e.g. "Profile Name". Changing profile
     * later does not update it unless it is reassigned, as setJapanese does.
     */
    public String profileName = profile + " " + name;
    public String profileList = profile + " " + list;
    public String driver = "Driver";
    public String instance_ = "Instance";
    public String product = "Product";
    public String productName = product + " " + name;

    public String condition = "Condition";
    public String destinationDatasource = "Destination " + SqlWords.getInstance().datasource;
    public String destinationTable = "Destination Table";
    public String executeSql = "Execute SQL";
    public String ignoreSqlException = "Ignore SQL Exception";
    public String sqlTemplate = "SQL Template";
    public String mdbFile = "MDB File";
    public String wherePhrase = "'WHERE' phrase";
    public String sort = "Sort";
    public String column = "Column";
    public String sortColumn = sort + " " + column;
    public String rowLimit = "Row Limit";
    public String mode = "Mode";
    public String commitMode = SqlWords.getInstance().commit + " " + mode;
    public String task = "Task";

    public String timer = "Timer";
    /**
     * Uses this class's own timer field, while addTimer, deleteTimer and editTimer take the timer
     * word from ScfSchedulerWords.
     */
    public String timerName = timer + " " + BcWords.getInstance().name;

    public String definition = "Definition";
    public String cretaeDefinition = "Create Definition";

    /**
     * The tooltip texts are Japanese even in the default set. setJapanese replaces the query and
     * logical-name tooltips but leaves TOOL_TIP_dataImport untouched.
     */
    public String TOOL_TIP_queryButton = "クエリを実行";
    public String TOOL_TIP_logicalNameTable = "論理名テーブルを表示";
    public String TOOL_TIP_dataImport = "CSV、EXCEL等のファイルを取り込みます。";
    public String TOOL_TIP_exportWordXml = "語句情報XMLを出力します。";
    public String TOOL_TIP_importWordXml = "語句情報XMLを取り込みます。";

    /**
     * Fields named in Japanese are never assigned in setJapanese, so they keep the text given
     * here.
     */
    public String 出現頻度 = "出現頻度";

    public String 出現頻度上位 = "出現頻度上位";

    public String 出現頻度下位 = "出現頻度下位";

    public String 行数 = "行数";

    public String ヘッダ行 = "ヘッダ行";

    public String 行番号付加 = "行番号付加";

    public String 行数_サイズ = "行数・サイズ";

    /**
     * The {0} marks where a value is inserted into the message.
     */
    public String プロファイル名_0_は登録済です = "プロファイル名 '{0}' は登録済です。";

    public String 対象のスキーマオブジェクトが選択されていません = "対象のスキーマオブジェクトが選択されていません。";

    public String ステートメントが検出でません = "ステートメントが検出でません。";

    public String ステートメントが複数です = "ステートメントが複数です。";

    public String 解析 = "解析";

    public String ドライバファイル = "ドライバファイル";

    public String スキーマ比較 = "スキーマ比較";

    public String スキーマ比較結果 = "スキーマ比較結果";

    public String プロファイル名 = "プロファイル名";

    public EtcWordPack 出荷関連 = new EtcWordPack( "出荷", "関連" );

    /*
     * 日本語の語句をセットします。
     */
    @Override
    public void setJapanese() throws Exception {
        // Fields not assigned here keep their initial text. These include GRANT_REVOKE_etc,
        // H2File, sqlName, timer and the Japanese-named words.
        addProfile = "プロファイル追加";
        addTimer = ScfSchedulerWords.getInstance().timer + "追加";
        changeToSql = "SQLに変換";
        createTable = "テーブル作成";
        copyRows = "行コピー";
        copyToOtherDb = "他のDBにコピー";
        deleteProfile = "プロファイル削除";
        deleteTimer = ScfSchedulerWords.getInstance().timer + "削除";
        editProfile = "プロファイル編集";
        editTimer = ScfSchedulerWords.getInstance().timer + "編集";
        exportLogicalNameXml = "論理名XML出力";
        exceptionOutputFile = "例外出力ファイル";
        extractionConditionName = "抽出条件名";
        extractionConditionEdit = "抽出条件編集";
        importLogicalNameXml = "論理名XML入力";
        logicalNameTable = "論理名テーブル";

        saveAsNewSql = "新規SQL保存";
        saveSql = "SQL保存";
        schemaObject = "スキーマオブジェクト";
        sqlOutputFile = "SQL出力ファイル";
        sqlOutputDir = "SQL出力ディレクトリ";
        tableCopy = "テーブルコピー";
        tableManipulation = "テーブル操作";
        targetSchemaObject = "対象スキーマオブジェクト";
        recreateTable = "テーブル再作成";
        rowCount = "行数";
        wordCode = "語句コード";

        // The base words name, list, profile and dataView are set before the fields derived from
        // them. The Japanese forms join without a space, e.g. profile + name gives "プロファイル名".
        name = "名";
        list = "リスト";
        dataView = "データビュー";
        // Recomputed from the Japanese dataView just assigned; without this line it would keep the
        // English "Data View(SQL Pain)".
        dataView_Sql = dataView + "（SQL）";
        dataView_Condition = dataView + "（抽出条件）";
        datasource = "データソース";
        profile = "プロファイル";
        profileName = profile + name;
        profileList = profile + list;
        driver = "ドライバ";
        instance_ = "インスタンス";
        product = "製品";
        productName = product + name;
        createInsertSql = "'INSERT' SQL作成";
        createCreateTableSql = "'CREATE TABLE' SQL作成";

        condition = "処理条件";
        destinationDatasource = "宛先データソース";
        executeSql = "SQL実行";
        ignoreSqlException = "SQL例外無視";
        sqlTemplate = "SQLテンプレート";
        mdbFile = "MDBファイル";
        wherePhrase = "WHERE句";
        sort = "ソート";
        column = "列";
        sortColumn = sort + column;
        rowLimit = "行数上限";
        destinationTable = "コピー先テーブル名";
        mode = "モード";
        // Built from the commit word of SqlWords and the Japanese mode set on the line above.
        commitMode = SqlWords.getInstance().commit + mode;
        eachTable = "テーブル毎";
        targetProduct = "対象DB製品";

        task = "タスク";

        definition = "スキーマ定義書";
        // Depends on definition being set first, which gives "スキーマ定義書作成".
        cretaeDefinition = definition + "作成";

        // In this set the timer word comes from ScfSchedulerWords, not from this class's timer
        // field, which stays "Timer".
        timerName = ScfSchedulerWords.getInstance().timer + BcWords.getInstance().name;

        TOOL_TIP_queryButton = "任意のクエリを実行";
        TOOL_TIP_logicalNameTable = "語句テーブルを表示";
        TOOL_TIP_exportWordXml = "語句情報XMLを出力します。";
        TOOL_TIP_importWordXml = "語句情報XMLを取り込みます。";

    }
}
