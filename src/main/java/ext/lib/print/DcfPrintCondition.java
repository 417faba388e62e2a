/*
 * Serializable holder for print settings: a list of print service names, the selected service
 * name, and a list of per-element settings.
 */
package ext.lib.print;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 印刷設定値
 */
public class DcfPrintCondition implements Serializable, Cloneable {
	//------------------------------------------------------------------------
	private static final long serialVersionUID = 4399921414121274126L;
	//------------------------------------------------------------------------
	public List<String> printServiceNameList = new ArrayList<String>();
	public String printServiceName;
	public List<DcfPrintConditionElement> conditionElemetList = new ArrayList<DcfPrintConditionElement>();
}
