/*
 * Declares an empty BorderPane subclass that adds no content or behavior.
 */
package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;

public class Z_XsodJapanFlagPane2 extends FxBorderPane
{
}
