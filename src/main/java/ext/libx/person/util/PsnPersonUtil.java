package ext.libx.person.util;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.libx.person.common.PsnPersonConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 人物関連のUtil
 *
 */
public class PsnPersonUtil {

  private PsnPersonUtil() throws Exception {
    //インスタンス化しない
  }

  /**
   * 年齢を算出する．
   * @param birthbay 生年月日 yyyyMMdd YYYY年 MM月 DD日
   * @param targetDate 基準日 yyyyMMdd YYYY年 MM月 DD日
   * @return 基準日時点の年齢
   */
  public static int calcAge(int birthbay, int targetDate) throws Exception {
    // Gives whole years from the yyyyMMdd difference. 20240614 - 19900615 = 339999 gives 33; one
    // day later, 340000 gives 34.
    int age = (targetDate - birthbay) / 10000;
    return age;
  }

  /**
   * 人物氏名をスペース区切りで要素に分割する．要素数が3未満の場合は空文字で補う
   * @param srcValue 山田 太郎
   * @return 0:山田　1:太郎
   */
  public static List<String> divideName(String srcValue) {
    if (srcValue == null) {
      srcValue = "";
    }

    // Full-width spaces count as separators too.
    String replaced = BcStringUtil.replace(srcValue, BcUnicode.FULLWIDTH_SPACE_STR, BcStringUtil.SPACE_STR).toString();
    List<String> elemList = new ArrayList<String>();
    BcStringUtil.stringTokenize(replaced, " ", false, true, elemList);
    // Pads to at least three elements, so the last, first and middle name getters return "" for a
    // missing part. More than three elements are kept as they are.
    int gap = 3 - elemList.size();
    if (gap > 0) {
      for (int i = 0; i < gap; i++) {
        elemList.add("");
      }
      return elemList;
    } else {
      return elemList;
    }
  }

  /**
   * 人物氏名から氏を取得する．
   * @param srcValue 山田 太郎
   * @return 山田
   */
  public static String getLastName(String srcValue) {
    List<String> elemList = divideName(srcValue);
    if (elemList.size() > 0) {
      return elemList.get(0);
    } else {
      return null;
    }
  }

  /**
   * 人物氏名から名を取得する．
   * @param srcValue 山田 太郎
   * @return 太郎
   */
  public static String getFrstName(String srcValue) {
    List<String> elemList = divideName(srcValue);
    if (elemList.size() > 1) {
      return elemList.get(1);
    } else {
      return null;
    }
  }

  /**
   * 人物氏名からミドルネームを取得する．
   * @param srcValue 山田 太郎 次
   * @return 次
   */
  public static String getMiddleName(String srcValue) {
    List<String> elemList = divideName(srcValue);
    if (elemList.size() > 2) {
      return elemList.get(2);
    } else {
      return null;
    }
  }

  /**
   * 複数の人物氏名要素をまとめる．
   *
   * @param elemList 人物氏名要素
   * @return 結合後の人物氏名．氏名要素の有無は，スペースで留意されている．
   */
  public static String margeName(List<? extends String> elemList) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < elemList.size(); i++) {
      CharSequence elem1 = elemList.get(i);
      // Elements empty after trimming are skipped, but a space still goes before every later
      // element. ("", "太郎", null) gives " 太郎" and ("山田", "", "次") gives "山田 次".
      String elem2 = BcStringUtil.trim(BcStringUtil.toStringNotNull(elem1));
      if (BcStringUtil.isEmpty(elem2)) {
        continue;
      }
      if (i > 0) {
        sb.append(' ');
      }

      sb.append(elem2);
    }
    return sb.toString();
  }

  /**
   * 人物氏名の各要素をまとめる．
   *
   * @param last 氏
   * @param first 名
   * @param middle ミドルネーム
   * @return 結合後の人物氏名．氏名要素の有無は，スペースで留意されている．
   */
  public static String margeName(String last, String first, String middle) {
    List<String> arrayList = new ArrayList<String>();
    arrayList.add(last);
    arrayList.add(first);
    arrayList.add(middle);
    return margeName(arrayList);
  }

  /**
   * 人物氏名の各要素をまとめる
   * 使用例：{@link PsnPersonUtil#margeName(String, String, String)}でPsnPerson#getPersonName()へ指定するなど．
   *
   * @param last 氏
   * @param first 名
   * @return 結合後の人物氏名．氏名要素の有無は，スペースで留意されている．
   */
  public static String margeName(String last, String first) {
    return margeName(last, first, null);
  }

  /**
   * 人物氏名を作成する<BR>
   * 全角スペースを半角に置換　＋　各要素の前後のブランクをトリムして返す
   * @param srcValue 山田　太郎２世
   * @return
   */
  public static String reformName(String srcValue) {
    List<String> list = PsnPersonUtil.divideName(srcValue);
    return margeName(list);
  }

  /**
   * 年齢から年代を算出する
   * @param age 年齢
   * @return 年代 例 24歳→20代前半 / 49歳→40代後半
   * @throws Exception
   */
  public static String toAgeBase(int age) throws Exception {
    // A zero or negative age, including the -1 from an unset birthday, yields null.
    if (age <= 0) {
      return null;
    }

    // 20代、30代、40代
    int base = age / 10;
    // 24 gives 20代前半 and 49 gives 40代後半; a ones digit of 5 or more is the later half. Age 7 gives
    // 0代後半.
    int remainder = age % 10;
    String baseStr = (base * 10) + "代";
    String half = "前半";
    if (remainder >= 5) {
      half = "後半";
    }
    return baseStr + half;
  }

  /**
   * 生年月日から年代を作出する
   * @param birthday yyyyMMdd
   * @param targetDate yyyyMMdd
   * @return 年代
   * @throws Exception
   */
  public static String toAgeBase(int birthday, int targetDate) throws Exception {
    int age = -1;
    if (birthday > 0) {
      age = calcAge(birthday, targetDate);
    }
    return toAgeBase(age);
  }

  public static PsnPersonConstants.Sex toSexByCode(String sexCode) {
    for (PsnPersonConstants.Sex sex : PsnPersonConstants.Sex.values()) {
      // Case-insensitive, so "m" gives male. Null or unknown codes give null.
      if (sex.code.equalsIgnoreCase(sexCode)) {
        return sex;
      }
    }
    return null;
  }

  public static boolean sexEquals(PsnPersonConstants.Sex sex, String sexCode) {
    return sex.code.equalsIgnoreCase(sexCode);
  }

  /**
   * Anything other than male or female, including null, maps to null.
   */
  public static PsnPersonConstants.Sex toAntonymSex(PsnPersonConstants.Sex sex) {
    if (sex == PsnPersonConstants.Sex.male) {
      return PsnPersonConstants.Sex.female;
    } else if (sex == PsnPersonConstants.Sex.female) {
      return PsnPersonConstants.Sex.male;
    }
    return null; // NULLでいい．エラーとしたくないため
  }

  public static PsnPersonConstants.Sex toAntonymSex(String sexCode) {
    PsnPersonConstants.Sex sex = PsnPersonUtil.toSexByCode(sexCode);
    return PsnPersonUtil.toAntonymSex(sex);
  }
}
