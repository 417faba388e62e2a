/*
 * Turns person names into a simplified form for similarity matching, and indexes records by id.
 * toSimple chains its normalizing steps on one StringBuilder, each step taking the previous
 * result, and ends by filtering against CHAR_RANGES.
 */
package ext.libx.person.nameIidentification;

import ext.base.core.BcStringUtil;
import ext.base.util.BcKanaUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 人物名称関連のUtil
 */
public final class PsnNameUtil {

  private PsnNameUtil() {
    //インスタンス化しない
  }

  /**
   * Inclusive from-to pairs: digits, Latin letters, katakana from ァ through ヴ, and ideographs from
   * 一 up to U+9FFF.
   */
  public static char[][] CHAR_RANGES = {{'0', '9'}, {'A', 'Z'}, {'a', 'z'}, {'ァ', 'ヴ'}, {'一', '\u9fff'}};

  /**
   * 引数の文字列からシンプル名を作成する
   *
   * @param name
   * @return
   * @throws Exception
   */
  public static StringBuilder toSimple(String name) throws Exception {
    StringBuilder simpleName = BcStringUtil.toLatinBasic(name, 2); //特殊記号 全角→半角
    simpleName = new StringBuilder(simpleName.toString().toUpperCase());
    simpleName = BcKanaUtil.hanKanaToZenKana(simpleName, 2);//半角カナ→全角カナ
    simpleName = BcKanaUtil.zenKanaToSimple(simpleName, 2); //「ャュョ」→「ヤユヨ」
    simpleName = BcStringUtil.choiceChrars(simpleName, CHAR_RANGES);//不要な文字を削除
    return simpleName;
  }

  /**
   * Map<Object, PsnNameBirthday> を作成する．
   * @param nameBirthdayCollection
   * @return
   * @throws Exception
   */
  public static Map<Object, PsnNameBirthday> toIdMap(Collection<PsnNameBirthday> nameBirthdayCollection) throws Exception {
    // A later record with the same id replaces an earlier one, so the map can hold fewer entries
    // than the input.
    Map<Object, PsnNameBirthday> dataIdMap = new HashMap<Object, PsnNameBirthday>();
    for (PsnNameBirthday nameBirthday : nameBirthdayCollection) {
      dataIdMap.put(nameBirthday.getId(), nameBirthday);
    }
    return dataIdMap;
  }

}
