/*
 * Serializable holder for the two connection counts sent from the server to the monitor client.
 */
package ext.module.rsmn.model;

import java.io.Serializable;

public class RsmnMonitorResult implements Serializable
{
  private static final long serialVersionUID = -7071307742514543030L;
  public int availableCount;
  public int lendingCount;
}
