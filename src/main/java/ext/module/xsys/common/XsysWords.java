/*
 * Provides the UI text for the xsys screens as public string fields, and each field name matches
 * its Japanese text. Callers use the shared instance, which is created when the class loads, and
 * read the fields directly. The constructor sets up locale data for the default locale.
 * setJapanese is empty, so every field keeps the Japanese value it starts with.
 */
package ext.module.xsys.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

public class XsysWords extends BcAbstractWords implements Serializable {

    /**
     * A fixed ID keeps serialized instances readable after the class is recompiled.
     */
    private static final long serialVersionUID = -1074385283892321422L;

    /**
     * Created eagerly when the class loads. The constructor is public, so other instances can
     * still be made apart from this one.
     */
    private static XsysWords instance = new XsysWords();

    public static XsysWords getInstance() {
        return instance;
    }

    public XsysWords() {
        try {
            // Field initializers run before this body, so any assignment made during localeChanged
            // replaces the Japanese defaults. Failures go to the exception handler instead of
            // being thrown, so construction still succeeds.
            localeChanged(Locale.getDefault());
        } catch (Exception ex) {
            BcExceptionUtil.getExceptionHandler().handleException(ex, this);
        }
    }

    //==========================================================================
    // 個々のロケールにより変更されたデータ
    //==========================================================================


    @Override
    public void setJapanese() throws Exception {
    }

    /**
     * Each field name is the text itself, so a caller that knows the word knows the field to read.
     */
    public String パスワード = "パスワード";

    public String パスワード再設定 = "パスワード再設定";

    public String パスワード変更 = "パスワード変更";

    public String パスワード確認が異なります = "パスワード（確認）が異なります。";

    public String パスワードの変更が完了しました = "パスワードの変更が完了しました。";

    public String 認証キー = "認証キー";

    public String 認証キーを送信 = "認証キーを送信";

    public String メールアドレス = "メールアドレス";

    public String メールアドレス変更 = "メールアドレス変更";

    public String 現在のメールアドレス = "現在のメールアドレス";

    public String 新しいメールアドレス = "新しいメールアドレス";

    public String 新しいメールアドレスに認証番号を送信します = "新しいメールアドレスに認証番号を送信します。";

    public String 新しいメールアドレスに送信された認証番号を入力してください = "新しいメールアドレスに送信された認証番号を入力してください。";

    public String メールアドレスの変更が完了しました = "メールアドレスの変更が完了しました。";

    public String メールアドレスが正しくない様です = "メールアドレスが正しくない様です。";

    public String ご登録されているメールアドレスに認証キーを送信します = "ご登録されているメールアドレスに認証キーを送信します。";

    public String ご登録の無いメールアドレスです = "ご登録の無いメールアドレスです。";

    public String 現在と同じメールアドレスです = "現在と同じメールアドレスです。";

    public String 認証キーが正しくありません = "認証キーが正しくありません。";

    public String メールアドレスをお忘れの場合はお手数ですがヘルプデスクにお問い合わせください = "メールアドレスをお忘れの場合はお手数ですがヘルプデスクにお問い合わせください。";

    public String ログイン画面に戻る = "ログイン画面に戻る";

    /**
     * This is the only entry whose value is English.
     */
    public String Home = "Home";

    public String マイページ = "マイページ";

    public String アカウント = "アカウント";

    public String アカウント管理 = "アカウント管理";

    public String マイページに戻る = "マイページに戻る";

    public String 必須項目です = "必須項目です。";

    /**
     * The {0} placeholder must be filled with the item name before display. The field name stands
     * for the braces, which an identifier cannot contain.
     */
    public String _0_を削除してよろしいですか = "{0}を削除してよろしいですか？";

    public String 無料会員登録 = "無料会員登録";

    public String 会員仮登録 = "会員（仮）登録";

    public String 会員仮登録のご確認 = "会員（仮）登録のご確認";

    public String 仮登録実行 = "仮登録実行";

    public String 会員登録 = "会員登録";

    public String 個人基本情報 = "個人基本情報";

    public String 運営組織 = "運営組織";

    public String 利用規約 = "利用規約";

    public String プライバシーポリシー = "プライバシーポリシー";

    public String 住所 = "住所";

    public String シフト登録 = "シフト登録";

    public String 未定 = "未定";

    public String プロフィール = "プロフィール";

    public String ニックネーム = "ニックネーム";

    public String ファイルをアップロード = "ファイルをアップロード";

    public String 管理者ページ = "管理者ページ";

    public String 勤怠管理 = "勤怠管理";

    public String 勤務先 = "勤務先";

    public String スタッフ名 = "スタッフ名";

    public String クーポン = "クーポン";

    public String メール配信 = "メール配信";

    public String 顧客リスト = "顧客リスト";

    public String 顧客メールアドレス登録 = "顧客メールアドレス登録";

    public String 求人情報 = "求人情報";

    public String 求人に応募 = "求人に応募";

    public String 本人確認 = "本人確認";

    public String 本人確認書類 = "本人確認書類";
}
