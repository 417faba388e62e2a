/*
 * Serves remote calls on domain-scoped properties through the ZScfDomainPropertyDAO singleton,
 * plus two calls that clear a cache on a class named in the request. Each property handler reads a
 * domain id first, then any further data, and passes the argument's session to the DAO. The cache
 * handlers load the named class and call its no-argument getInstance through reflection. They then
 * call clearCash on the returned object, and a method that cannot be found stops the call with an
 * Exception naming the class and the method.
 */
package ext.scf5.rmo;

import ext.base.reflect.BcReflectUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf5.dao.ZScfDomainPropertyDAO;
import ext.scf5.model.ZScfIntProperties;

import java.lang.reflect.Method;
import java.util.List;

/**
 *
 * ZScfDomainPropertyRMO
 *
 */

@SuppressWarnings("serial")
public class ZScfDomainPropertyRMO extends RmiAbstractRMO {

	/** putProperties		*/
	public static final String METHOD_putProperties			= "putProperties";

	/** getProperties		*/
	public static final String METHOD_getProperties			= "getProperties";

	/** getPropertiesAll	*/
	public static final String METHOD_getPropertiesAll		= "getPropertiesAll";


	public ZScfDomainPropertyRMO() {
		this.objectPoolEnabled = true;
	}

	public void putProperties(RmiRmoArgument rmoArg) throws Exception{

		int					domainId	= rmoArg.getRequest().getDataAsInteger().intValue();
		ZScfIntProperties	intProps	= (ZScfIntProperties) rmoArg.getRequest().getData();

		ZScfDomainPropertyDAO.getInstance().putProperties(rmoArg.getDtsSession(this), domainId, intProps);
	}


	@SuppressWarnings("unchecked")
	public void getProperties(RmiRmoArgument rmoArg) throws Exception{

		int					domainId	= rmoArg.getRequest().getDataAsInteger().intValue();
		// The cast is unchecked, so list elements are not checked here. A non-Integer element only
		// fails later, where it is used as an Integer.
		List<Integer> keyList = (List<Integer>) rmoArg.getRequest().getData();

		ZScfIntProperties intProps = ZScfDomainPropertyDAO.getInstance().getProperties(rmoArg.getDtsSession(this), domainId, keyList);

		rmoArg.getRespons().addData(intProps);
	}


	public void getPropertiesAll(RmiRmoArgument rmoArg) throws Exception{

		int					domainId	= rmoArg.getRequest().getDataAsInteger().intValue();

		// This fresh, empty instance is handed to the DAO and then sent back. Whatever the DAO
		// adds to it reaches the caller, and nothing else fills it.
		ZScfIntProperties	intProps    = new ZScfIntProperties();

		ZScfDomainPropertyDAO.getInstance().getProperties(rmoArg.getDtsSession(this), domainId, intProps);

		rmoArg.getRespons().addData(intProps);
	}



	// Resolves the singleton of the named class via getInstance() and calls its clearCash().
	// The two integer arguments are read but not used.
    @SuppressWarnings("unchecked")
	public void removePropertyCash(RmiRmoArgument rmoArg) throws Exception {

        String ownerClassConn   = rmoArg.getRequest().getDataAsString();
        rmoArg.getRequest().getDataAsInteger().intValue();
        rmoArg.getRequest().getDataAsInteger().intValue();

        // Class.forName throws ClassNotFoundException for an unknown name, before any method
        // lookup.
        Class clazz = Class.forName(ownerClassConn);

        String methodName   = "getInstance";
        Class[] paramTypeArray = new Class[0];

        Method method = BcReflectUtil.getMethod(clazz, methodName, paramTypeArray);

        if(method == null) {
            String msg = "not foud :" + ownerClassConn + "." + methodName;
            throw new Exception(msg);
        }

        Object[]    paramArray = new Object[0];
        // A null target works only when getInstance is static. An exception thrown inside it
        // arrives wrapped in InvocationTargetException.
        Object      targetObj = method.invoke(null, paramArray);

        methodName      = "clearCash";
        paramTypeArray  = new Class[0];

        // clearCash is looked up on the named class and invoked on the instance that getInstance
        // returned.
        method = BcReflectUtil.getMethod(clazz, methodName, paramTypeArray);

        if(method == null) {
            String msg = "not foud :" + ownerClassConn + "." + methodName;
            throw new Exception(msg);
        }

        paramArray = new Object[0];

        method.invoke(targetObj, paramArray);
    }

    // Resolves the singleton of the named class via getInstance() and calls its clearCash().
    public void clearPropertyCash(RmiRmoArgument rmoArg) throws Exception {

        String ownerClassConn = rmoArg.getRequest().getDataAsString();

        // This follows the same lookup and call sequence as removePropertyCash, but reads only the
        // class name from the request.
        Class clazz = Class.forName(ownerClassConn);

        String methodName   = "getInstance";
        Class[] paramTypeArray = new Class[0];

        Method method = BcReflectUtil.getMethod(clazz, methodName, paramTypeArray);

        if(method == null) {
            String msg = "not foud :" + ownerClassConn + "." + methodName;
            throw new Exception(msg);
        }

        Object[]    paramArray = new Object[0];
        Object      targetObj = method.invoke(null, paramArray);

        methodName      = "clearCash";
        paramTypeArray  = new Class[0];

        method = BcReflectUtil.getMethod(clazz, methodName, paramTypeArray);

        if(method == null) {
            String msg = "not foud :" + ownerClassConn + "." + methodName;
            throw new Exception(msg);
        }

        paramArray = new Object[0];

        method.invoke(targetObj, paramArray);
    }
}
