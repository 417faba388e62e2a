/*
 * Holds analysis output as a map from string keys to lists of URI entities. clear leaves the map
 * null, so readers must check before use.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 解析の結果
 * 
 */
public class XfilAnalysisResult extends OrmDataIdImpl implements Serializable {
	private static final long serialVersionUID = -4110049711476106323L;

	public Map<String, List<XfilUriEntity>> uriEntityMap;

	public XfilAnalysisResult() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		uriEntityMap = null;
	}
}
