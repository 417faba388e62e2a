/*
 * Holds the person-related display words as one lazily built singleton. Each field starts with an
 * English default, and setJapanese overwrites it with Japanese text. The constructor calls
 * setDefault from the base class before getInstance hands out the instance. toSexNameByCode turns
 * a sex code from PsnPersonConstants into the matching label.
 */
package ext.libx.person.common;

import ext.base.core.BcStringUtil;
import ext.base.util.BcAbstractWords;
import ext.libx.etc.util.EtcWordPack;

import java.io.Serializable;

/**
 * 人物関係の文字列定数スタブクラス(各国語対応)
 */
public final class PsnPersonWords extends BcAbstractWords implements Serializable {
  private static final long serialVersionUID = 6103426069307341645L;

  private static final class SingletonHolder {
    private static final PsnPersonWords instance = new PsnPersonWords();
  }

  private PsnPersonWords() {
    setDefault();
  }

  public static PsnPersonWords getInstance() {
    return SingletonHolder.instance;
  }

  public EtcWordPack age              = new EtcWordPack("Age");
  public EtcWordPack birthday         = new EtcWordPack("Birthday");
  public String      female           = "Female";
  public EtcWordPack fullName         = new EtcWordPack("Full", "Name");
  public EtcWordPack fullNameKana     = new EtcWordPack("Full Name", "Kana");
  public EtcWordPack fullNameRoman    = new EtcWordPack("Full Name", "Roman");
  public String      maidenName       = "Maiden Name";
  public String      male             = "Male";
  public EtcWordPack sex              = new EtcWordPack("Sex");

  @Override
  public void setJapanese() throws Exception {
    age.setData("年齢");
    birthday.setData("生年月日");
    female = "女";
    fullName.setData("氏名");
    fullNameKana.setData("氏名カナ");
    fullNameRoman.setData("氏名", "ローマ読");
    maidenName = "旧姓";
    male = "男";
    sex.setData("性", "別");
  }

  /**
   * Maps "M" to the male label, "F" to the female label and an empty code to an empty string; any
   * other code, such as "X", gives "?". The male label is read through getInstance, the female
   * label from this object.
   */
  public String toSexNameByCode(String sexCode) {
    if (BcStringUtil.equals(sexCode, PsnPersonConstants.Sex.male.code)) {
      return getInstance().male;
    } else if (BcStringUtil.equals(sexCode, PsnPersonConstants.Sex.female.code)) {
      return female;
    } else if (BcStringUtil.isEmpty(sexCode)) {
      return "";//空
    }
    return "?";
  }
}
