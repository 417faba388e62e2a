/*
 * Holds menu content in memory: merchandise packs and categories in maps keyed by string, plus two
 * category lists. clear, also run by the constructor, replaces all four collections with new empty
 * ones. Maps or lists fetched before a clear therefore keep their old contents.
 */
package ext.module.xsod.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XsodMenuData implements Serializable
{
	private static final long serialVersionUID = -4156036581162861059L;

	public Map<String, XsodMerchandisePack> merchandiseMap;

	public Map<String, XsodCategory> categoryMap;

	public List<XsodCategory> category1List;

	public List<XsodCategory> category2List;

	public XsodMenuData()
	{
		clear();
	}

	public void clear()
	{
		merchandiseMap = new HashMap<String, XsodMerchandisePack>();
		categoryMap = new HashMap<String, XsodCategory>();
		category1List = new ArrayList<XsodCategory>();
		category2List = new ArrayList<XsodCategory>();
	}

}
