/*
 * Finds people whose simplified name is similar to a query and whose birthday matches exactly.
 * init must run first, because it is the only place simpleNameList is built, keeping each record
 * whose name simplifies to a non-empty string. The single-name doSerch runs compare against every
 * entry, and the multi-name doSerch merges the hits into a map keyed by id. compare stores its
 * score in the shared PersonSimpleName entry, so every call overwrites the previous score.
 */
package ext.libx.person.nameIidentification;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.lucene.search.spell.JaroWinklerDistance;
import org.apache.lucene.search.spell.LevenshteinDistance;

/**
 * 人物名称照合<br>
 * 生年月日からおおまかに絞り込み、人物名称の類似度を算出し決定する
 *
 */
public class PsnNameIdentification {

  protected LevenshteinDistance levenshteinDistance = new LevenshteinDistance();
  protected JaroWinklerDistance jaroWinklerDistance = new JaroWinklerDistance();

  //内部データ
  protected List<PersonSimpleName> simpleNameList;

  /**
   * 人物データインスタンスを登録する．呼び出すたびに登録済みのデータは作り直される．
   *
   * @param nameBirthdayCollection
   * @throws Exception
   */
  public void init(Collection<? extends PsnNameBirthday> nameBirthdayCollection) throws Exception {
    simpleNameList = new ArrayList<PersonSimpleName>();
    BcLogUtil.debug("簡素名マップを作成中...");
    int cnt = 0;
    for (PsnNameBirthday nameBirthday : nameBirthdayCollection) {
      cnt++;
      if (cnt % 1000 == 0) {
        BcLogUtil.debug("cnt=" + cnt);
      }
      if (BcStringUtil.isEmpty(nameBirthday.getName())) {
        continue;
      }

      PersonSimpleName personSimpleName = new PersonSimpleName();
      personSimpleName.simpleName = PsnNameUtil.toSimple(nameBirthday.getName()).toString();
      BcLogUtil.debug(nameBirthday.getName() + " -> " + personSimpleName.simpleName);
      if (BcStringUtil.isEmpty(personSimpleName.simpleName)) {
        // 簡素化されて、空文字となるのは除外する . まあ稀だと思うけど
        BcLogUtil.debug("シンプルNULL=" + nameBirthday.getName());
        continue;
      }
      personSimpleName.nameBirthday = nameBirthday;
      simpleNameList.add(personSimpleName);
    }
  }

  /**
   * Returns an empty list for an empty query. Otherwise it adds every entry that compare accepts,
   * in list order.
   */
  public List<PsnNameBirthday> doSerch(String targetName, int birthday, Object personId, float enableSimilarRate) throws Exception {

    List<PsnNameBirthday> resultList = new ArrayList<PsnNameBirthday>();

    if (BcStringUtil.isEmpty(targetName)) {
      return resultList; // 空打ちは無視
    }

    String targetSimpleName = PsnNameUtil.toSimple(targetName).toString();

    for (int i = 0; i < simpleNameList.size(); i++) {
      PersonSimpleName personSimpleName = simpleNameList.get(i);
      BcResult result = compare(targetSimpleName, birthday, personSimpleName, personId, enableSimilarRate);
      if ((Boolean) result.getUserObject()) {
        resultList.add(personSimpleName.nameBirthday);
      }
    }
    return resultList;
  }

  /**
   * 氏名の類似度を算出する．
   */
  protected BcResult compare(String targetSimpleName, int birthday, PersonSimpleName personSimpleName,  Object personId, float enableSimilarRate) throws Exception {
    BcResult result = new BcResult();
    result.setUserObject(false); //結果True,False をUserObjectに設定

    PsnNameBirthday nameBirthday = personSimpleName.nameBirthday;
    // An entry whose id equals personId is the query person itself and is rejected. A null
    // personId turns this check off.
    if (personId != null && personId.equals(nameBirthday.getId())) {
      // ターゲットと対象が同じ.
      result.addInfo("同一ID:personId=" + personId);
      return result;
    }

    // Lucene's LevenshteinDistance returns a similarity from 0 to 1, not an edit count. For
    // example, ABC against ABD is one edit over length 3, giving about 0.667, so similarRate is
    // about 66.7 and passes a threshold of 60.
    personSimpleName.value = levenshteinDistance.getDistance(targetSimpleName, personSimpleName.simpleName);
    float similarRate = personSimpleName.value * 100;

    // The birthday must match exactly, and the score has already been stored before this check.
    if (birthday != nameBirthday.getBirthday()){
      result.addInfo("生年月日違い");
      return result;
    }

    if (similarRate >= enableSimilarRate) {
      result.setUserObject(true);
    }

    return result;
  }

  public Map<Object, PsnNameBirthday> doSerch(Object personId, int birthday, float enableSimilarRate, String... names) throws Exception {
    List<PsnNameBirthday> nameBirthdayList = new ArrayList<PsnNameBirthday>();
    for (int i = 0; i < names.length; i++) {
      String name = names[i];
      List<PsnNameBirthday> nameBirthdayListTmp = doSerch(name, birthday, personId,  enableSimilarRate);
      nameBirthdayList.addAll(nameBirthdayListTmp);
    }

    // Hits from several names that share an id collapse into one map entry.
    Map<Object, PsnNameBirthday> personIdMap = PsnNameUtil.toIdMap(nameBirthdayList);
    return personIdMap;
  }

}
