/*
 * Lays out buttons such as check boxes in a flow with zero top margin, left margin and left-right
 * spacing. It keeps a running total of their preferred widths plus one unit space each in width.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;

import javafx.scene.control.ButtonBase;

public class XdtsCheckBoxPane
    extends FxFlowPane
{
  public double width = 0;

  public XdtsCheckBoxPane( int arrangement ) throws Exception
  {
    super( arrangement );
    topMargin = 0;
    leftMargin = 0;
    leftRightSpace = 0;

  }

  public void addCheckBox( ButtonBase buttonBase ) throws Exception
  {
    // A null label makes the unit hold only the button.
    FxNodeUnit nodeUnit = new FxNodeUnit( null, buttonBase );
    this.addNodeUnit( nodeUnit );

    FxUtil.setPrefSize( buttonBase );
    // Each added button grows width by its preferred width plus one unitSpace; for example, two
    // buttons 50 wide with unitSpace 5 give 110.
    this.width += buttonBase.getPrefWidth();
    this.width += super.unitSpace;

  }

}
