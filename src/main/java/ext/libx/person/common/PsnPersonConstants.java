/*
 * Defines the Sex enum, which pairs each sex's one-letter code, M or F, with its Japanese label;
 * the holder class is never instantiated.
 */
package ext.libx.person.common;

/**
 * プロジェクトの定数保持クラス．外部からの参照ではenumを使うこと．（String定数参照しないこと）
 */
public final class PsnPersonConstants {

  public enum Sex {
    male("M", "男性"),
    female("F", "女性");

    public final String code;
    public final String nameJpn1;

    Sex(String code, String nameJpn1) {
      this.code = code;
      this.nameJpn1 = nameJpn1;
    }
  }

  private PsnPersonConstants() {
    //インスタンス化しない
  }

}
