/*
 * Checks whether a script compiles and reports the outcome in a BcResult instead of throwing. The
 * name-based overload looks up an engine through a new ScriptEngineManager and then hands off to
 * the engine-based overload. That overload compiles the script and then also evaluates it.
 */
package ext.lib.script;

import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;

import javax.script.Compilable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * Script Util
 * 
 */
@SuppressWarnings("unused")
public class SrpUtil {

  private SrpUtil() {

  }

  /**
   * コンパイルテスト
   */
  public static BcResult compileTest(ScriptEngine scriptEngine, String script) throws Exception {
    BcResult result = new BcResult();
    if (scriptEngine instanceof Compilable) {
      Compilable compilable = (Compilable) scriptEngine;
      try {
        // After compiling, the script is evaluated as well, so its code actually runs. Any
        // exception from compile or eval is stored in the result as an error, and the returned
        // value is discarded.
        compilable.compile(script);
        BcLogUtil.debug("script compiled.");
        Object value = scriptEngine.eval(script);// 一時利用のためエラーの有無のみチェックする。未使用変数化する。
        result.addInfo("コンパイルは成功しました");
      } catch (Exception ex) {
        result.addError(ex);
      }
    } else {
      // Engines that do not implement Compilable are reported as an error without running the
      // script.
      result.addError("コンパイル不可能なスクリプトエンジンです。" + scriptEngine.toString());
    }
    return result;
  }

  /**
   * コンパイルテスト
   */
  public static BcResult compileTest(String engineName, String script) throws Exception {
    BcResult result = new BcResult();

    ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
    // A null name skips the lookup, and an unknown name makes getEngineByName return null. Both
    // cases end in an error result.
    ScriptEngine scriptEngine = engineName == null ? null : scriptEngineManager.getEngineByName(engineName);
    if (scriptEngine == null) {
      result.addError("スクリプトエンジン見つかりません。engineName='" + engineName + "'");
      return result;
    }

    return compileTest(scriptEngine, script);
  }

}
