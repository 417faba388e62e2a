/*
 * Holds one printable page: its format and media size, margins, title and output settings, and an
 * ordered list of shape groups with a name lookup beside it. setPaperSize turns a media size in
 * inches into points, builds a DcfPaper whose printable area covers the whole sheet, and writes it
 * and the orientation into the page format. Groups are kept both in a list, which fixes their
 * order and indexes, and in a hashtable keyed by group name, and addGroup keeps the two in step.
 */
package nlc.lib.doc;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCloneUtil;
import ext.lib.doc.util.DcfConstants;

import java.awt.Color;
import java.awt.print.PageFormat;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;

/** 
 * Page class to bind Shape
 */
public class DcfPage implements Cloneable, Serializable {
    private static final long serialVersionUID = -301234474844311695L;

    protected DcfPageFormat pageFormat;  // ページFormat (向きと用紙)
    protected MediaSize mediaSize;       // ページSize
    public double xMargin;               // Margin＿左
    public double yMargin;               // Margin＿上
    public String title;                 // title
    public boolean isBorder;
    protected String overLayName;        // 透かし設定名
    public String printConditionName;    // 出力条件名
    public Color paperColor;             // 紙色
    /**
     * Initialized at declaration so they already exist when the constructor calls clear(), which
     * empties them rather than replacing them.
     */
    protected List<DcfShapeGroup> groupList = new ArrayList<>();
    protected Hashtable<String, DcfShapeGroup> groupHashtable = new Hashtable<>();

    /**
     * The constructor you will use
     */
    public DcfPage() throws Exception {
        clear();
    }

    /**
     * Initialize contents
     */
    public void clear() throws Exception {
        pageFormat = new DcfPageFormat();
        xMargin = 0.0;
        yMargin = 0.0;
        title = null;
        isBorder = false;
        overLayName = null;
        printConditionName = null;
        paperColor = null;
        groupList.clear();
        groupHashtable.clear();
        
    }

    /**
     * Get paper size
     */
    public MediaSize getMediaSize() throws Exception {
        return mediaSize;
    }

    /**
     * Get paper format
     */
    public DcfPageFormat getPageFormat() throws Exception {
        return pageFormat;
    }

    /**
     * Set paper format
     */
    public void setPageFormat(DcfPageFormat pageFormat) throws Exception {
        this.pageFormat = pageFormat;
    }

    /**
     * Add Shape group
     */
    public void addGroup(DcfShapeGroup shapeGroup) throws Exception {
        groupList.add(shapeGroup);
        // Groups with an empty name go only into the list and can be found by index but not by
        // name; a second group with the same name replaces the first in the hashtable while both
        // stay in the list.
        if (!BcStringUtil.isEmpty(shapeGroup.getName())) {
            groupHashtable.put(shapeGroup.getName(), shapeGroup);
        }
    }

    /**
     * Get Shape group
     */
    public DcfShapeGroup getGroup(int index) throws Exception {
        return groupList.get(index);
    }

    /**
     * Get Shape group
     */
    public DcfShapeGroup getGroup(String groupName) throws Exception {
        return groupHashtable.get(groupName);
    }

    /**
     * Get Shape
     */
    public DcfShape getShape(String name) throws Exception {
        // Groups are searched in list order and the first group holding a shape with this name
        // wins; returns null if none does.
        for (int i = 0; i < getGroupCount(); i++) {
            DcfShapeGroup shapeGroup = getGroup(i);
            DcfShape shape = shapeGroup.getShape(name);
            if (shape != null) {
                return shape;
            }
        }
        return null;
    }

    /**
     * Get the number of shape group
     */
    public int getGroupCount() throws Exception {
        return groupList.size();
    }

    /**
     * Get index of Shape group
     */
    public int indexOf(DcfShapeGroup shapeGroup) throws Exception {
        return groupList.indexOf(shapeGroup);
    }

	public void setPaperSize(MediaSize mediaSize, int orientation) throws Exception {

        this.mediaSize = mediaSize;
        
        // インチからポイントに変換 (1インチ = 72pt)
        double width = (double)(mediaSize.getX(MediaSize.INCH) * DcfConstants.POINT_DENOMINATOR);
        // For example, a media 8.5 inches wide gives 612 points across. Width and height are not
        // swapped here; PageFormat applies the orientation when it reports its own dimensions.
        double height = (double)(mediaSize.getY(MediaSize.INCH) * DcfConstants.POINT_DENOMINATOR);
        
        // クラスを生成
    	DcfPaper dcfPaper = new DcfPaper();
    	
    	// The cases only check the orientation; any other value throws after mediaSize has already
    	// been stored but before the page format is touched.
    	switch (orientation) {
  		case PageFormat.PORTRAIT:
	      	break;
  		case PageFormat.LANDSCAPE:
	      	break;
  		case PageFormat.REVERSE_LANDSCAPE:
	      	break;
        default:
        	throw new Exception("not suport orientation=" + orientation);
    	}

    	// 横幅を設定
        dcfPaper.setSize(width, height);
        
        // 印字可能エリアを設定
        dcfPaper.setImageableArea(0, 0, width, height);

    	// 向きを設定
    	getPageFormat().setOrientation(orientation);

    	// 紙サイズを設定
    	getPageFormat().setPaper(dcfPaper);

	}

    /**
     * 透かし取得
     */
    public String getOverLayName() throws Exception {
        return overLayName;
    }

    /**
     * 透かし設定
     */
    public void setOverLayName(String overLayName) throws Exception {
        this.overLayName = overLayName;
    }

    /**
     * cloneの作成
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return BcCloneUtil.createClone(this);
    }
}
