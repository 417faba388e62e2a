/*
 * Server-side remote method that reports how many connections of the datasource named main are
 * idle and how many are lent out. It takes the sizes of the connection manager's available and
 * lending queues and adds them to the response as an RsmnMonitorResult.
 */
package ext.module.rsmn.rmo;

import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.rsmn.model.RsmnMonitorResult;

public class RsmnMonitorRMO extends RmiAbstractRMO
{
  public void getDatasourceInfo(RmiRmoArgument rmixArg) throws Exception
  {
    DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
    // The cast assumes the main factory uses DtsConnectionManagerImpl; any other manager type
    // throws ClassCastException.
    DtsConnectionManagerImpl connectionManager = (DtsConnectionManagerImpl) dtsSessionFactory.getConnectionManager();

    RsmnMonitorResult monitorResult = new RsmnMonitorResult();
    monitorResult.availableCount = connectionManager.getAvailableQueue().size();
    monitorResult.lendingCount = connectionManager.getLendingQueue().size();
    rmixArg.getRespons().addData(monitorResult);
  }

}
