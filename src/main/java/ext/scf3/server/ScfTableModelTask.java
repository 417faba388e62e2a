/*
 * Query task holding a table model; its taskProcess does no work and returns null.
 */
package ext.scf3.server;

import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;

public class ScfTableModelTask extends ScfAbstractQueryTask  {
	public BcTableModel tableModel ;
	/**
	 * Hides the inherited, pre-created table context; this one starts null.
	 */
	public BcTableContext tableContext ;


	public ScfTableModelTask() throws Exception {
	}


	@Override
	public Object taskProcess() throws Exception {
		return null;
	}


}
