/*
 * Contract for a matchable person: a name, an integer birthday and an identifier.
 */
package ext.libx.person.nameIidentification;

/**
 * 人物名称・生年月日インターフェース
 *
 */
public interface PsnNameBirthday {
  public String getName() throws Exception;
  public int    getBirthday() throws Exception;
  public Object getId() throws Exception;
}
