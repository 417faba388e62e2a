/*
 * Plain holder implementing PsnNameBirthday with public fields. getId returns userObject, and note
 * is carried alongside but is not exposed through the interface.
 */
package ext.libx.person.nameIidentification;

/**
 * 人物名称・生年月日の実装クラス
 *
 */
public class PsnNameBirthdayImpl implements PsnNameBirthday{
  public String name;
  public int birthday;
  public Object userObject;
  public String note;

  @Override
  public String getName() throws Exception {
    return name;
  }

  @Override
  public int getBirthday() throws Exception {
    return birthday;
  }

  @Override
  public Object getId() throws Exception {
    return userObject;
  }
}
