package ext.libx.person.model;

/**
 * 人物データインターフェース<br>
 * 外部のオブジェクトと連携
 *
 */
public interface PsnPerson {

  /**
   * 氏名を取得する．スペース区切り<br>
   * 例：山田 太郎
   * @return 山田太郎
   * @throws Exception
   */
  public String getPersonName() throws Exception;

  /**
   * 生年月日を取得する．YYYYMMDDの形で．
   * @return yyyymmdd
   * @throws Exception
   */
  public int getBirthday() throws Exception;

  /**
   * 性別コードを取得する．<br>
   * @return コード M:男性, F:女性
   * @throws Exception
   */
  public String getSex() throws Exception;
}
