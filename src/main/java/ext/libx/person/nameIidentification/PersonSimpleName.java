/*
 * Pairs an indexed person record with its simplified name and its latest similarity score; a score
 * of -1 means not yet scored.
 */
package ext.libx.person.nameIidentification;

/**
 * 簡素名称
 *
 */
class PersonSimpleName {
  public PsnNameBirthday nameBirthday;
  public String          simpleName;
  public float           value;         //計算用

  public PersonSimpleName() {
    clear();
  }

  public void clear() {
    nameBirthday = null;
    simpleName = null;
    value = -1;
  }

}
