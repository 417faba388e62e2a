package ext.module.xdts.fx;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽出条件から作成した画面のコントロールです。
 */
public class XdtsFxCondition {

	/** SELECT文(XdtsSelectContext)のIDをキーにした、コントロールのリスト */
	public Map<Object, List<XdtsControlUnit>> controlUnitMap1 = new LinkedHashMap<Object, List<XdtsControlUnit>>();
}
