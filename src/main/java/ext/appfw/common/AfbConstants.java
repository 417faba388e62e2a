/*
 * Holds shared constants: the name and version shown in the startup banner, and path templates
 * built from ${ROOT}, ${COMMON} and ${PARENT_DIR} placeholders. It also holds alias placeholders,
 * command-line option names, run mode ids and exit codes. Path constants are plain concatenations;
 * for example, DIR_common_config is "${COMMON}config/" and FP_generalConfig is
 * "${ROOT}config/general.xml", which the application resolves through toReal. EXIT_instanceExsits
 * and EXIT_doUpdate hold 11 and 21, the same numbers the setup proxy passes as event ids.
 */
package ext.appfw.common;

/**
 * フレームワーク定数
 */
public final class AfbConstants
{
  //--------------------------
  //フレームワーク関連
  //--------------------------
  /**
   * フレームワーク名
   */
  public static final String FRAMEWORK_NAME = "Talisker";

  /**
   * フレームワーク・バージョン
   * 書式：[主バージョン].[副バージョン][バグ修正.リリース番号]
   */
  public static final String FRAMEWORK_VERSION = "1.01";

  //--------------------------
  //終了コード
  //--------------------------
  /**
   * インスタンスが存在した場合の終了コード
   */
  public static final int EXIT_instanceExsits = 11;

  /**
   * アップデートが存在した場合の終了コード
   */
  public static final int EXIT_doUpdate = 21;

  //--------------------------
  //ディレクトリ
  //--------------------------

  /**
   * ROOTディレクトリ
   */
  public static final String DIR_root = "${ROOT}";

  /**
   * COMMONディレクトリ
   */
  public static final String DIR_common = "${COMMON}";

  /**
   * 親ディレクトリ
   */
  public static final String DIR_parent = "${PARENT_DIR}";

  /**
   * バイナリ・ディレクトリ
   */
  public static final String DIR_binary = "${ROOT}" + "bin/";

  /**
   * バイナリのclasspathディレクトリ
   */
  public static final String DIR_bin_lib = "${ROOT}" + "bin/" + "lib/";

  /**
   * 共通ライブラリ・ディレクトリ
   */
  public static final String DIR_common_lib = "${COMMON}" + "lib/";

  /**
   * ライブラリ・ディレクトリ
   */
  public static final String DIR_lib = "${ROOT}" + "lib/";

  /**
   * 共通設定ディレクトリ
   */
  public static final String DIR_common_config = "${COMMON}" + "config/";

  /**
   * 設定ディレクトリ
   */
  public static final String DIR_config = "${ROOT}" + "config/";

  /**
   * データ・ディレクトリ
   */
  public static final String DIR_data = "${ROOT}" + "data/";

  /**
   * ログ・ディレクトリ
   */
  public static final String DIR_log = "${ROOT}" + "log/";

  /**
   * テンポラリ・ディレクトリ
   */
  public static final String DIR_temp = "${ROOT}" + "temp/";


  /**
   * ブートコンフィグ・ディレクトリ
   */
  public static final String DIR_bootConfig = "BOOT-CONFIG/";

  /**
   * コンフィグファイル・ネーム
   */
  public static final String FN_bootConfig = "config.xml";

  /**
   * 暗号化コンフィグファイル・ネーム
   */
  public static final String FN_bootConfiEncrypt = "config.dat";

  /**
   * 暗号化キー
   */
  public static final String ENCRYPT_KEY = "changeme";



  //--------------------------
  //ディレクトリ・エイリアス
  //--------------------------
  /**
   * コンフィグ・ディレクトリ
   */
  public static final String ALIAS_DIR_config = "${CONFIG_DIR}";

  /**
   * データ・ディレクトリ
   */
  public static final String ALIAS_DIR_data = "${DATA_DIR}";

  /**
   * テンポラリ・ディレクトリ
   */
  public static final String ALIAS_DIR_temp = "${TEMP_DIR}";


  //--------------------------
  //プロパーティ・ファイル
  //--------------------------
  /**
   * 一般設定ファイル(general.xml)
   */
  public static final String FP_generalConfig = "${ROOT}" + "config/" +  "general.xml";

  //--------------------------
  //起動オプション
  //--------------------------
  /**
   * オプション引数プリフィクス
   */
  public static final String ARG_prefix = "-";

  /**
   * アプリケーション・ルート・ディレクトリ・アルギュメント
   */
  public static final String ARG_appRootDir = "-appRootDir";
  /**
   * ブート・コンフィグ・アルギュメント
   */
  public static final String ARG_bootConfig = "-bootConfig";

  /**
   * コンフィグ・ディレクトリ・アルギュメント
   */
  public static final String ARG_configDir = "-configDir";

  /**
   * 実行モード・アルギュメント
   */
  public static final String ARG_runMode = "-runMode";

  /**
   * 終了コード
   */
  public static enum ExitCode {
    /**
     * Each exit code carries its number in code: OK is 0 and NG is 1, following the common process
     * convention of zero for success.
     */
    OK(0),
    NG(1);

    /**
     * Public and final, so the number is read directly and cannot change once the constant is
     * built.
     */
    public final int code;

    ExitCode(int code){
      this.code = code;
    }
  }


  //--------------------------
  //定数
  //--------------------------
  /**
   * 実行モードID－未定義
   */
  public static final int RMID_unknown  = -1;

  /**
   * 実行モードID－メンテナンス
   */
  public static final int RMID_maintenance  = 1;

  /**
   * 実行モードID－テスト
   */
  public static final int RMID_test  = 2;

  //--------------------------
  //XMLタグ
  //--------------------------
  /**
   * フォーマット(属性)
   */
  public static final String TAG_format = "format";

  //***********************************
  //コンストラクタ
  //***********************************
  private AfbConstants()
  {
    // Private, so the class serves only as a holder of static constants and cannot be instantiated
    // from outside.
    super();
  }
}
