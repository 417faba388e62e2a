/*
 * Offers two mutually exclusive AND/OR radio buttons and exposes the choice as a boolean. Each
 * button carries its meaning as user data, true for AND and false for OR. isAnd therefore reads
 * the selected toggle's data instead of comparing buttons. The pane starts with AND selected.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxRadioButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;

import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;

class XdtsAndOrPane
    extends FxBorderPane
{
  ToggleGroup toggleGroup = new ToggleGroup();
  FxRadioButton radioButton1 = new FxRadioButton( "AND" );
  FxRadioButton radioButton2 = new FxRadioButton( "OR" );

  public XdtsAndOrPane() throws Exception
  {
    super();
    
    FxFlowPane centerPane = new FxFlowPane( FxFlowPane.HORIZONTAL_LEFT );
    
    this.radioButton1.setUserData( true );
    // Both buttons share one toggle group, so selecting one clears the other.
    this.radioButton1.setToggleGroup( this.toggleGroup );
    FxNodeUnit controlUnit = new FxNodeUnit( this.radioButton1 );
    centerPane.addNodeUnit( controlUnit );
    
    
    this.radioButton2.setUserData( false );
    this.radioButton2.setToggleGroup( this.toggleGroup );
    controlUnit = new FxNodeUnit( this.radioButton2 );
    centerPane.addNodeUnit( controlUnit );
    
    // Preselecting AND ensures a toggle is selected from the start, so isAnd has user data to
    // read.
    this.setAnd( true );

    this.setCenter( centerPane );
  }

  public boolean isAnd() throws Exception
  {
    Toggle toggle = this.toggleGroup.getSelectedToggle();
    // The cast depends on both buttons having the Boolean user data set in the constructor.
    return ( Boolean ) toggle.getUserData();
  }

  public void setAnd( boolean isAnd ) throws Exception
  {
    if(isAnd)
    {
      this.toggleGroup.selectToggle( this.radioButton1 );
    }
    else
    {
      this.toggleGroup.selectToggle( this.radioButton2 );
    }
  }

}
