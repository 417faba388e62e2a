/*
 * Tree cell whose label comes from the tree item's value: the name field for an XfilUriEntity, and
 * null for any other value.
 */
package ext.module.xfil.fx;

import ext.lib.fx.tree.FxTreeCell;
import ext.module.xfil.model.XfilUriEntity;

class InnerTreeCell extends FxTreeCell<Object>{
    
    /**
     * コンストラクタ
     */
    public InnerTreeCell(){
    }

    @Override
    public String getItemText(){
        Object obj = getTreeItem().getValue();
        String text = getItemText(obj);
        return text;
    }
    
    public String getItemText(Object obj){
        String text = null;
        // isInstance is false for null, so a null value also yields null text.
        if ( XfilUriEntity.class.isInstance(obj) ){
            XfilUriEntity uriEntity = (XfilUriEntity)obj;
            text = uriEntity.name;
        } 
        return text;
    }
}
