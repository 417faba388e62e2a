/*
 * Carries a list of merchandise packs; nothing here initializes it, so the field stays null until
 * assigned.
 */
package ext.module.xsod.model;

import java.io.Serializable;
import java.util.List;

public class XsodSignageData implements Serializable
{
	private static final long serialVersionUID = 3938513280139487175L;

	public List<XsodMerchandisePack> merchandisePackList;

}
