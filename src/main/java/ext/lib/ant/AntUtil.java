/*
 * Helpers for reading property elements out of a parsed Ant build file and for ${name}
 * substitution through commons-lang StrSubstitutor.
 */
package ext.lib.ant;

import ext.base.core.BcStringUtil;
import ext.base.xml.BcXmlUtil;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.text.StrSubstitutor;
import org.apache.tools.ant.Task;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class AntUtil extends Task {
	public static final String TAG_property = "property";
	public static final String ATTRIB_name = "name";
	public static final String ATTRIB_value = "value";

	private AntUtil() {
	}

	// ========================================================
	// variable
	// ========================================================
	public static String toVariable(CharSequence variableName) throws Exception {
		// Wraps the name in StrSubstitutor's default delimiters, so dir becomes ${dir}.
		return new StringBuilder().append(StrSubstitutor.DEFAULT_PREFIX).append(variableName).append(StrSubstitutor.DEFAULT_SUFFIX).toString();
	}

	// ========================================================
	// property
	// ========================================================
	public static String getPropertyValue(Document antDom, String name) throws Exception {
		// Every property element is scanned and a later match overwrites an earlier one, so the
		// last definition of a name wins; the result is null when none matches.
		List<Node> nodeList = BcXmlUtil.getNodeList(antDom, TAG_property);

		String value = null;
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = nodeList.get(i);
			String name2 = BcXmlUtil.getAttribute(node, ATTRIB_name);
			if (BcStringUtil.equals(name, name2)) {
				value = BcXmlUtil.getAttribute(node, ATTRIB_value);
			}
		}

		return value;
	}

	public static Properties getProperties(Document antDom) throws Exception {
		List<Node> nodeList = BcXmlUtil.getNodeList(antDom, TAG_property);
		Properties properties = new Properties();
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = nodeList.get(i);
			String name = BcXmlUtil.getAttribute(node, ATTRIB_name);
			String value = BcXmlUtil.getAttribute(node, ATTRIB_value);
			// Duplicate names also resolve to the last element; Properties, as a Hashtable, throws
			// on a null key or value.
			properties.put(name, value);
		}

		return properties;
	}

	public static String setProperties(Map map, CharSequence charSequence) throws Exception {
		// Replaces each ${key} found in the map and leaves unknown keys as written: with dir=out,
		// ${dir}/${x} becomes out/${x}.
		StrSubstitutor strSub = new StrSubstitutor(map);
		return strSub.replace(charSequence);
	}
}
