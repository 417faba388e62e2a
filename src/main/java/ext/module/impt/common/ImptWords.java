/*
 * Holds the import module's display words as public String fields on one shared instance and
 * builds two messages from them: a labelled update-mode name and a notice that a file with the
 * same modification time was already imported. The fields are not final, so a change made by any
 * caller is seen by every user of the instance.
 */
package ext.module.impt.common;

import ext.module.impt.model.ImptImportContext;

import java.io.File;

/**
 * インポートモジュールの単語クラス
 */
public final class ImptWords {

    /**
     * Lazy holder: the JVM creates the instance once, on the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final ImptWords instance = new ImptWords();
    }

    /**
     * コンストラクタ
     */
    private ImptWords() {
    }

    /**
     * @return this オブジェクト
     */
    public static ImptWords getInstance() {
        return SingletonHolder.instance;
    }

    // 単語
    public String データ取込 = "データ取込";
    public String データ取込定義 = "データ取込定義";
    public String データ取込定義リスト = "データ取込定義リスト";
    public String データ取込履歴 = "データ取込履歴";
    public String データ取込指示 = "データ取込指示";
    public String 取込開始データNo = "取込開始データNo．";
    public String 取込終了データNo = "取込終了データNo．";
    public String データソース列情報 = "データソース列情報";
    public String マッピング情報 = "マッピング情報";
    public String 列名 = "列名";
    public String マッピング名 = "マッピング名";
    public String デフォルト値 = "デフォルト値";
    public String スクリプトエンジン = "スクリプトエンジン";
    public String スクリプト = "スクリプト";

    /**
     * 上書きモード名を取得する。
     * @param updateMode ID
     * @return 上書きモード名
     */
    public String toUpdateModeName(int updateMode) {
        // Each known DUM_ constant gets a fixed Japanese label; any other value falls through to
        // "unknown".
        String name = null;
        switch (updateMode) {
        case ImptConstants.DUM_init: name = "未設定"; break;
        case ImptConstants.DUM_non: name = "何もしない"; break;
        case ImptConstants.DUM_warningLogWhenDifferent: name = "既存値と異なる場合はログに警告"; break;
        case ImptConstants.DUM_updateWhenOldValuIsNull: name = "既存値が null の場合は更新"; break;
        case ImptConstants.DUM_updateWhenNewValuIsNotNull: name = "読込値が null で無い場合は更新"; break;
        case ImptConstants.DUM_updateWhenDifferent: name = "既存値と異なる場合は更新"; break;
        case ImptConstants.DUM_updateWhenNameChanged: name = "改姓とみなされた場合は更新"; break;
        default: name = "unknown"; break;
        }
        // The id is always prefixed, so an unrecognized mode 99 yields "99:unknown".
        return Integer.toString(updateMode) + ":" + name;
    }

    /**
     * 同一ファイル重複取込のメッセージを生成する。
     */
    public String craeteDuplicateImportMessage(ImptImportContext importContext, File file) {
        // The message uses the file path exactly as the File holds it, plus the data id of the
        // import context.
        String msg = file.getPath() + " と同じ更新日時のファイルを取込歴（ID:" + importContext.getDataId() + "）が存在します。";
        return msg;
    }
}
