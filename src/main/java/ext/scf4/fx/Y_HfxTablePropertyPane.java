/*
 * Shows column settings in a tab pane with its tabs along the top. setData() keeps the given list,
 * builds a column list pane from it and adds that pane as a fixed, selected tab. getData() returns
 * that same list.
 */
package ext.scf4.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.scf4.table.ScfColumnContext;

import java.util.List;

import javafx.geometry.Side;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

/**
 * テーブルのカラムを表示します。<p>
 */
public class Y_HfxTablePropertyPane extends FxBorderPane {
  protected TabPane tabPane1 = new TabPane();

  protected HfxColumnListPane columnListPane;
  
  protected List<ScfColumnContext> columnContextList;
  
  // ############################################################################################################
  /*! コンストラクタです。 */
  // ############################################################################################################
  
  public Y_HfxTablePropertyPane() throws Exception {
    tabPane1.setSide(Side.TOP);
    setCenter(tabPane1);
  }
  
  // ############################################################################################################
  /*! データを反映します。 */
  // ############################################################################################################
  
  public void setData(List<ScfColumnContext> columnContextList) throws Exception {
    this.columnContextList = columnContextList;
    
    // A new pane and tab are created on every call, so repeated calls add further tabs while
    // columnListPane points only at the newest one.
    columnListPane = new HfxColumnListPane();
    columnListPane.setData(columnContextList);
    
    Tab tab1 = new Tab();
    tab1.setText("カラム");
    tab1.setContent(columnListPane);
    // The user cannot close this tab.
    tab1.closableProperty().setValue(false);
    
    tabPane1.getTabs().addAll(tab1);
    tabPane1.getSelectionModel().select(tab1);
  }
  
  // ############################################################################################################
  /*! データを取得します。 */
  // ############################################################################################################
  
  
  public List<ScfColumnContext> getData() throws Exception {
    // null until setData() has been called.
    return columnContextList;
  }
}
