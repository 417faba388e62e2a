/*
 * Serves three remote calls on an integer-keyed property table chosen by name: storing a
 * ZScfIntProperties, reading all properties, or reading one item. Each handler reads the table
 * name from the request first and resolves the DAO for it through ZScfPropertyDAOManager. It then
 * runs the DAO on the session taken from the argument and adds any result to the response.
 */
package ext.scf5.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf5.dao.ScfAbstractIntPropertyDAO;
import ext.scf5.dao.ZScfPropertyDAOManager;
import ext.scf5.model.ZScfIntProperties;

/**
 *
 * ScfPropertyRMO
 *
 */

@SuppressWarnings("serial")
public class ScfPropertyRMO extends RmiAbstractRMO {

	/** putProperties		*/
	public static final String METHOD_putProperties		= "putProperties";

	/** getProperties		*/
	public static final String METHOD_getProperties		= "getProperties";

	/** getProperty			*/
	public static final String METHOD_getProperty		= "getProperty";


	public void putProperties(RmiRmoArgument rmoArg) throws Exception{

		String				tableName	= rmoArg.getRequest().getDataAsString();
		// The cast throws ClassCastException unless this request item is a ZScfIntProperties.
		ZScfIntProperties	intProps	= (ZScfIntProperties) rmoArg.getRequest().getData();
		DtsSession			dtsSession	= rmoArg.getDtsSession(this);

		ScfAbstractIntPropertyDAO	propertyDAO = ZScfPropertyDAOManager.getInstance().getDao(tableName);

		propertyDAO.putPropertyElement(dtsSession, intProps);
	}


	public void getProperties(RmiRmoArgument rmoArg) throws Exception{

		String						tableName 	= rmoArg.getRequest().getDataAsString();
		DtsSession					dtsSession	= rmoArg.getDtsSession(this);

		ScfAbstractIntPropertyDAO	propertyDAO	= ZScfPropertyDAOManager.getInstance().getDao(tableName);

		ZScfIntProperties intProbs = propertyDAO.getPropertyAsIntProps(dtsSession);

		// The whole ZScfIntProperties goes back as a single response item.
		rmoArg.getRespons().addData(intProbs);
	}


	public void getProperty(RmiRmoArgument rmoArg) throws Exception{

		String						tableName 	= rmoArg.getRequest().getDataAsString();
		// The item id is read after the table name, so the request must carry the two values in
		// that order.
		int							itemId		= rmoArg.getRequest().getDataAsInteger();
		DtsSession					dtsSession	= rmoArg.getDtsSession(this);

		ScfAbstractIntPropertyDAO	propertyDAO	= ZScfPropertyDAOManager.getInstance().getDao(tableName);

		String value = propertyDAO.getValue(dtsSession, itemId);

		rmoArg.getRespons().addData(value);
	}
}
