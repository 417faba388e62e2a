/*
 * Builds the standard label-and-field grid and places components on it. createArrangementHint
 * derives margins, row height and column widths from a font. getArrangementHint caches one hint
 * built from the look-and-feel font. The setLocation overloads put a label in the label column and
 * its field in the field column at row y = ly.value. They only read ly, so callers must advance it
 * between rows.
 */
package ext.scf4.swg;

import ext.base.core.BcInteger;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class HswgComponentFactory {
    /**
     * Shared hint cached by getArrangementHint; stays null until its first call.
     */
    protected static SwgArrangementHint arrangementHint1;
    private HswgComponentFactory() throws Exception {
    }

    /**
     * Sizes come from text-field metrics: labels 14 characters wide, fields 28. fieldX starts the
     * field column after the margin, label and gap. For example, a margin of 4, labelWidth 100 and
     * columnSpace 6 give fieldX = 4 + 100 + 6 = 110.
     */
    public static SwgArrangementHint createArrangementHint(Font baseFont) throws Exception {
        SwgArrangementHint arrangementHint = new SwgArrangementHint();        
        arrangementHint.topMargin = 2;
        arrangementHint.leftMargin = 4;     
        arrangementHint.rowHeight = SwgUtil.getTextFieldSize(baseFont).height;
        arrangementHint.rowSpace = 0;       
        arrangementHint.labelWidth = SwgUtil.getTextFieldSize(baseFont,14).width;
        arrangementHint.columnSpace = SwgUtil.getRowDiff(baseFont);
        
        arrangementHint.fieldX = arrangementHint.leftMargin + arrangementHint.labelWidth + arrangementHint.columnSpace;
        arrangementHint.fieldWidth = SwgUtil.getTextFieldSize(baseFont,28).width;
        return arrangementHint;
    }
    /**
     * Builds a fresh hint each call from the current look-and-feel font, unlike
     * getArrangementHint.
     */
    public static SwgArrangementHint createArrangementHint() throws Exception {
        SwgLafManager lafManager = SwgLafManager.getInstance();
        SwgArrangementHint arrangementHint=createArrangementHint(lafManager.font);
        return arrangementHint;
    }

    /**
     * The first call fixes the hint from the font at that moment. Later font changes are not
     * picked up.
     */
    public static SwgArrangementHint getArrangementHint() throws Exception {
        if(arrangementHint1!=null) {
            return arrangementHint1;
        }
        SwgLafManager lafManager = SwgLafManager.getInstance();
        arrangementHint1=createArrangementHint(lafManager.font);
        return arrangementHint1;
    }

    /**
     * bias shifts both label and field to the right by the same amount. Both get rowHeight as
     * their height. A positive fieldWidth replaces only the field's preferred width and keeps its
     * preferred height. Zero or negative keeps the preferred width.
     */
    public static void setLocation(JComponent container,JComponent label,JComponent field,int fieldWidth, SwgArrangementHint arrangementHint,BcInteger ly,int bias) throws Exception {
        SwgUtil.setLocation(container, label, arrangementHint.leftMargin + bias, ly.value,arrangementHint.labelWidth,  arrangementHint.rowHeight);

        if(fieldWidth>0){
            field.setPreferredSize(new Dimension(fieldWidth, field.getPreferredSize().height));
        }
        SwgUtil.setLocation(container, field, arrangementHint.fieldX + bias, ly.value,  field.getPreferredSize().width,  arrangementHint.rowHeight);
    }

    public static void setLocation(JComponent container,JComponent label,JComponent field, SwgArrangementHint arrangementHint,BcInteger ly,int bias) throws Exception {
        // -1 keeps the field's preferred width.
        setLocation(container, label, field,-1, arrangementHint,ly, bias);
    }

    public static void setLocation(JComponent container,JComponent label,JComponent field, SwgArrangementHint arrangementHint,BcInteger ly) throws Exception {
        setLocation(container, label, field, arrangementHint,ly, 0);
    }

    public static void setLocation(JComponent container,CharSequence labelName, JComponent field,int fieldWidth, SwgArrangementHint arrangementHint,BcInteger ly,int bias) throws Exception {
        // Wraps the name in a right-aligned label so the text sits against the field column.
        SwgLabel label = new SwgLabel(labelName.toString(), SwingConstants.RIGHT);
        setLocation(container, label, field, fieldWidth, arrangementHint, ly, bias);
    }

    public static void setLocation(JComponent container,CharSequence labelName, JComponent field, SwgArrangementHint arrangementHint,BcInteger ly,int bias) throws Exception {
       setLocation(container, labelName, field,-1, arrangementHint,ly, bias);
    }

    public static void setLocation(JComponent container,CharSequence labelName, JComponent field,int fieldWidth, SwgArrangementHint arrangementHint,BcInteger ly) throws Exception {
        setLocation(container, labelName, field, fieldWidth, arrangementHint, ly, 0);
     }

    /**
     * Places one component alone at the left margin, ignoring the label column.
     */
    public static void setLocation(JComponent container,JComponent component, SwgArrangementHint arrangementHint,BcInteger ly) throws Exception {
        SwgUtil.setLocation(container, component, arrangementHint.leftMargin,  ly.value,  component.getPreferredSize().width,  arrangementHint.rowHeight);
    }

    /**
     * The area is charLength characters wide and rowCount text-field rows high. For example, 20
     * and 3 give the width of a 20-character field and three times its height. It starts after the
     * label's actual bounds plus columnSpace, not at fieldX.
     */
    public static SwgTextArea createTextArea(JComponent parent, SwgArrangementHint arrangementHint,BcInteger ly,String name,int charLength,int rowCount) throws Exception {
        SwgLabel label = new SwgLabel(name, SwingConstants.RIGHT);
        SwgUtil.setLocation(parent, label, arrangementHint.leftMargin,  ly.value,  arrangementHint.labelWidth,  arrangementHint.rowHeight);
        int textFieldWidth= SwgUtil.getTextFieldSize(parent.getFont(), charLength).width ;
        int textFieldHeight= SwgUtil.getTextFieldSize(parent.getFont()).height * rowCount;
        
        SwgTextArea textArea = new SwgTextArea();
        SwgUtil.setLocation(parent, textArea, label.getBounds().x+label.getBounds().width+arrangementHint.columnSpace,  ly.value,  textFieldWidth,  textFieldHeight);
        return textArea;
    }
}
