/*
 * Empty base class joining the shared module base with the client module type.
 */
package ext.scf.client;

import ext.scf.common.ScfAbstractModule;

public class ScfAbstractClientModule extends ScfAbstractModule implements ScfClientModule {

}
