/*
 * Singleton word list for the script screens, with English defaults. At construction it applies
 * the JVM default locale through the base class's localeChanged. setJapanese replaces every word
 * with its Japanese text.
 */
package ext.lib.script;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 単語リスト
 * 
 */
public class SrpWords extends BcAbstractWords implements Serializable {
  private static final long serialVersionUID = -5096682619275156156L;
  private static SrpWords instance = new SrpWords();

  private SrpWords() {
    try {
      // Field initializers run before this body even though they are declared below it, so the
      // English defaults exist before the locale step may overwrite them. A failure goes to the
      // exception handler rather than stopping class loading.
      localeChanged(Locale.getDefault());
    } catch (Exception ex) {
      BcExceptionUtil.getExceptionHandler().handleException(ex, this);
    }
  }

  public static SrpWords getInstance() {
    return instance;
  }

  public String compile = "Compile";
  public String engine = "Engine";
  public String script = "Script";
  public String scriptName = "Script Name";
  public String testCompile = "Test Compile";

  /**
   * 日本語設定
   */
  @Override
  public void setJapanese() throws Exception {
    compile = "コンパイル";
    engine = "エンジン";
    script = "スクリプト";
    scriptName = "スクリプト名";
    testCompile = "テストコンパイル";
  }

}
