/*
 * Orders tree entries by first reducing each one to a comparable value, so that string values sort
 * ahead of non-string values. Within the same kind, the general comparator decides the order. For
 * example, a tree item wrapping a folder named "a" reduces to the string "a" and sorts before a
 * leaf whose value is not a string.
 */
package ext.module.xdts.fx;

import ext.base.util.BcCompareUtil;
import ext.base.util.BcGeneralComparator;
import ext.lib.fx.tree.FxTreeFolder;

import javafx.scene.control.TreeItem;

class InnerComparator1
    extends BcGeneralComparator
{
  
  @Override
  public int compare(Object obj1, Object obj2) {
    Object obj1wk = conv(obj1);
    Object obj2wk = conv(obj2);
    // Both arguments are reduced before comparing, so tree items and plain values can be mixed in
    // one sort.
    int result = this.compare2(obj1wk, obj2wk);
    return result;
  }
  
  // Strings sort before any other values
  public int compare2(Object obj1, Object obj2) {
    if(obj1 instanceof String) {
      if(!(obj2 instanceof String)) {
        return BcCompareUtil.Comparison.small.value;
      }
    }
    else if(obj2 instanceof String) {
      return BcCompareUtil.Comparison.big.value;
    }
    
    // When both or neither argument is a string, the general comparator decides, so two folder
    // names compare as plain strings.
    return super.compare(obj1, obj2);
  }
  
  // Unwraps tree items and folders into the value to compare
  public static Object conv(Object obj) {
    Object objWk = obj;
    if(obj instanceof TreeItem) {
      TreeItem treeItem = ( TreeItem ) objWk;
      objWk = treeItem.getValue();
    }
    
    // Checked after the TreeItem unwrap, so a tree item holding a folder reduces to the folder's
    // name in one call.
    if(objWk instanceof FxTreeFolder) {
      FxTreeFolder treeFolder = ( FxTreeFolder ) objWk;
      objWk = treeFolder.name;
    }
    return objWk;
  }
}
