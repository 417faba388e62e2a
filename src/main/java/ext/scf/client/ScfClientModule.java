/*
 * Marker type for modules run on the client side.
 */
package ext.scf.client;

import ext.scf.common.ScfModule;

public interface ScfClientModule extends ScfModule {


}
