/*
 * Picks a redirect target for an RMI client by reading one ScfRedirect row for the client's host
 * address, with a given address and port excluded. It returns null when no row matches.
 */
package ext.scf4.server;

import ext.base.net.BcAddressPort;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.server.RmiRedirector;
import ext.scf4.dao.ScfRedirectDAO;
import ext.scf4.model.ScfRedirect;

/**
 *  RMI 리다이렉터
 */
public class ScfRmiRedirctor
	implements RmiRedirector
	{
	@Override
	public BcAddressPort getRedirect(String remoteHostAddress, BcAddressPort exclusionAddressPort) throws Exception
		{
		BcAddressPort addressPort = null;
		ScfRedirect rmiRedirect = null;
		
        DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
        // The session is used only for the lookup and is destructed before the result is built,
        // whether or not the query succeeds.
        DtsSession dtsSession = sessionFactory.createSession(this);
		try{
	        rmiRedirect = ScfRedirectDAO.getInstance().getRmiRedirectByRemoteAddress(dtsSession, remoteHostAddress, exclusionAddressPort);
	        }
	    catch(Exception ex)
	        {
	        throw ex;
	        }
	    finally
	        {
            dtsSession.desturuct();
	        }

        if (rmiRedirect != null)
        	{
        	// Only the redirect host address and port are taken from the row; its other fields are
        	// not used.
        	addressPort = new BcAddressPort(rmiRedirect.redirectHostAddress, rmiRedirect.redirectPort);
        	}
        
        return addressPort;
		}
	}
