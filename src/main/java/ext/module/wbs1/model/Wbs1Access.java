/*
 * Holds one logged request, with its date and time as ints, the remote address, port and user, the
 * requested URL, the referer and a note. The ORM takes the primary key from getDataId, which is
 * inherited from OrmDataIdImpl.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class Wbs1Access extends OrmDataIdImpl implements Serializable {
	
	private static final long serialVersionUID = 1214566877310399149L;

    public int accessDate;
    public int accessTime;
	public String remoteAddress;
    public int remotePort;
    public String remoteUser;
    public String requestUrl;
    public String referer;
    public String note;
}
