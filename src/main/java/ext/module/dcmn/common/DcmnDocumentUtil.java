/*
 * Fills placeholder tokens in the text shapes of a document and builds the standard header and
 * footer shapes. The footer writes tokens for date, time, page number and signature names. A later
 * replace call swaps them for values: replace on a book goes page by page, and replace on a page
 * passes each text shape to replaceL3. Tokens are wrapped in sep1 and sep2, which default to the
 * StrSubstitutor prefix "${" and suffix "}". Both the footer builder and the replacement read
 * these mutable fields, so they must hold the same values when each runs.
 */
package ext.module.dcmn.common;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcConditionElement;
import ext.lib.doc.util.DcfConstants;

import java.awt.Font;
import java.util.List;
import java.util.Properties;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

import org.apache.commons.lang3.text.StrSubstitutor;

/**
 * utility for DcfDocument
 */
public final class DcmnDocumentUtil
{
    ////////////////////////////////////////////////////////////////////////////////
    // [static members]
    
    /**
     * 置換パターン1
     */
    public static String sep1 = StrSubstitutor.DEFAULT_PREFIX.toString();
    
    /**
     * 置換パターン2
     */
    public static String sep2 = StrSubstitutor.DEFAULT_SUFFIX.toString();
    
    /**
     * default header height
     */
    public final static double DEFAULT_HEADER_HEIGHT =  84.000;
    
    /**
     * default footer height
     */
    public final static double DEFAULT_FOOTER_HEIGHT =  28.000;
        
    ////////////////////////////////////////////////////////////////////////////////
    // [static methods]
    
    private DcmnDocumentUtil()
    {
        // Do NOT create the instance.
    }
    
    public static void replace(DcfBook ksclBook, Properties replaceProps) throws Exception
    {
        // Page numbers passed on are 1-based while the loop index is 0-based, and the total is the
        // book's page count.
        for(int i=0;i<ksclBook.getPageCount();i++)
        {
            DcfPage page = ksclBook.getPage(i);
            // For a three-page book the calls receive (1,3), (2,3) and (3,3), so page tokens read
            // "1", "2", "3" against a total of 3.
            replace(page, replaceProps, i+1, ksclBook.getPageCount());
        }
    }
    
    /**
     * Visits every shape of every group on the page but changes only text shapes; line shapes and
     * any other shape types are left untouched.
     */
    public static void replace(DcfPage page, Properties replaceProps, int pageNo, int pageCount) throws Exception
    {
        DcfShapeGroup shapeGroup = null;
        DcfShape shape = null;
        for(int i=0;i<page.getGroupCount();i++)
        {
            shapeGroup = page.getGroup(i);
            for(int j=0;j<shapeGroup.getShapeCount();j++)
            {
                shape = shapeGroup.getShape(j);
                // The check on the runtime class also accepts subclasses of DcfTextShape, as
                // instanceof would.
                if(DcfTextShape.class.isAssignableFrom(shape.getClass()))
                {
                    DcmnDocumentUtil.replaceL3((DcfTextShape)shape, replaceProps, pageNo, pageCount);
                }
            }
        }
    }
    
    /**
     * Rewrites the shape's value in place: the six built-in tokens first, then any remaining
     * ${key} tokens looked up in replaceProps.
     */
    protected static void replaceL3(DcfTextShape textShape, Properties replaceProps, int pageNo, int pageCount) throws Exception
    {
        // Empty text is left as is, so none of the replacements below run on it.
        if(BcStringUtil.isEmpty(textShape.value))
            return;

        // The date and time each come from their own new calendar and use the patterns
        // "yyyy/MM/dd" and "HH:mm:ss".
        textShape.value = BcStringUtil.replace(
                textShape.value, 
                sep1 + DcfConstants.DEGN_createDate + sep2, 
                BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd")).toString();
        textShape.value = BcStringUtil.replace(
                textShape.value, 
                sep1 + DcfConstants.DEGN_createTime + sep2, 
                BcTimeUtil.toString(BcTimeUtil.createCalendar(), "HH:mm:ss")).toString();
        textShape.value = BcStringUtil.replace(
                textShape.value, 
                sep1 + DcfConstants.DEGN_pageNo + sep2, 
                Integer.toString(pageNo)).toString();
        textShape.value = BcStringUtil.replace(
                textShape.value, 
                sep1 + DcfConstants.DEGN_pageCount + sep2, 
                Integer.toString(pageCount)).toString();
        // Signature names are looked up in replaceProps under the same key that forms the token
        // name.
        textShape.value = BcStringUtil.replace(
                textShape.value, 
                sep1 + DcfConstants.DEGN_signatureSectionName + sep2, 
                replaceProps == null ? null : replaceProps.getProperty(DcfConstants.DEGN_signatureSectionName)).toString();
        textShape.value = BcStringUtil.replace(
                textShape.value, 
                sep1 + DcfConstants.DEGN_signaturePersonName + sep2, 
                replaceProps == null ? null : replaceProps.getProperty(DcfConstants.DEGN_signaturePersonName)).toString();
        
        // With no prefix left, no generic tokens remain to resolve.
        if(textShape.value.indexOf(sep1) < 0)
            return;
        
        // Without properties the built-in tokens are still filled, but other tokens are left as
        // written.
        if(replaceProps == null)
            return;
        
        String token = null;
        int startIndex = 0;
        while(true)
        {
            // Each token found is used as a property key; the search starts at startIndex.
            token = BcStringUtil.extract(textShape.value, sep1, startIndex);
            if(token == null)
                break;

            String tokenValue = replaceProps.getProperty(token);
            // Tokens with no matching property stay in the text unchanged.
            if(tokenValue != null)
            {
                // Replaces every occurrence of the full wrapped token, not just the first one.
                textShape.value = BcStringUtil.replace(textShape.value, sep1 + token + sep2, tokenValue).toString();
            }
            // The search point moves forward by the token's length, whether or not the token was
            // replaced.
            startIndex = startIndex + token.length();
        }
    }
    
    /**
     * ヘッダーパーツの作成
     * <pre>
     * </pre>
     * @param shapeGroup
     * @param yOffset y座標のオフセット
     * @param conditionList 選択条件
     * @throws Exception
     */
    public static void setStandardHeader(
            DcfShapeGroup shapeGroup, double yOffset, String title, String subTitle, List<BcConditionElement> conditionList)  throws Exception
    {
        // Puts the title at (0, yOffset+30) in a 230x24 box in 14-point bold italic. An optional
        // subtitle goes below it at yOffset+54. The conditions then follow in columns of name,
        // colon and value cells, at most four rows per column.
        DcfTextShape textShape = null;
        int fontSize = 8;
        boolean isBorder = false;
        
        textShape = new DcfTextShape();
        textShape.getRectangle().setRect(0,             yOffset + 30,           230,    24);
        textShape.setLine(isBorder);
        textShape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC | Font.BOLD, 14);
        textShape.value = title;
        shapeGroup.addShape(textShape);
        
        
        // A null subtitle adds no shape, and the condition rows keep their own position.
        if(subTitle != null)
        {
        textShape = new DcfTextShape();
        textShape.getRectangle().setRect(4,             yOffset + 54,           230,    20);
        textShape.setLine(isBorder);
        textShape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC | Font.BOLD, 12);
        textShape.value = subTitle;
        shapeGroup.addShape(textShape);
        }
       
        // Without conditions only the title and subtitle are added.
        if(conditionList == null)
            return;
        
        int rowMax = 4;
        int rowCount = 0;

        // The first condition column puts the name at x 240 (width 64), the colon at 304 (width 8)
        // and the value at 312 (width 120).
        double nX = 240;
        double nW = 64;
        
        double sX = nX + nW;
        double sW = 8;
        
        double vX = nX + nW + sW;
        double vW = 120;
        
        // Rows start level with the title and step down by h + vGap = 12, giving y offsets of 30,
        // 42, 54 and 66.
        double y = yOffset + 30;
        double h = 12;
        double vGap = 0;        // 縦間隔
        double hGap = 4;    // 横間隔
        
        if(conditionList == null)
            return;

        BcConditionElement condition = null;
        for(int i=0;i<conditionList.size();i++)
        {
            // After four rows the next condition returns to the top row, and every x moves right
            // by nW + vW + sW + hGap = 196. The fifth condition therefore has its name at 436, its
            // colon at 500 and its value at 508.
            if(rowCount >= rowMax)
            {
                y = yOffset + 30;
                nX = nX + nW + vW + sW + hGap;
                sX = sX + nW + vW + sW + hGap;
                vX = vX + nW + vW + sW + hGap;
                rowCount = 0;
            }
            rowCount++;
            
            condition = conditionList.get(i);

            textShape = new DcfTextShape();
            textShape.getRectangle().setRect(nX, y, nW, h);
            textShape.setLine(isBorder);
            textShape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize);
            textShape.horizontalAlign = 4;
            // The name cell is in italics and the colon and value cells are plain.
            textShape.value = condition.name;
            shapeGroup.addShape(textShape);

            textShape = new DcfTextShape();
            textShape.getRectangle().setRect(sX, y, sW, h);
            textShape.setLine(isBorder);
            textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize);
            textShape.value = ":";
            shapeGroup.addShape(textShape);
            
            textShape = new DcfTextShape();
            textShape.getRectangle().setRect(vX, y, vW, h);
            textShape.setLine(isBorder);
            textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize);
            textShape.value = condition.value;
            shapeGroup.addShape(textShape);
            
            y = y + h + vGap;
        }
    }
    
     /**
     * DcfPageのフッター部のシェイプ要素を追加
     * <pre>
     * </pre>
     * @param dcfPage
     * @param shapeGroup
     * @throws Exception
     */
    public static void createPageFooterElement(DcfPage dcfPage, DcfShapeGroup shapeGroup) throws Exception
    {
        // Sizes the group to the page's imageable width and to DEFAULT_FOOTER_HEIGHT (28). It
        // draws a 770-wide rule along the top, then two 12-high rows at y 4 and 16. On the left
        // are label, colon and token cells for the creation date and time and for the page number;
        // on the right are the signature section and person tokens.
        shapeGroup.setX(0);
        // The width must be set here because the right-hand cells further down take their x
        // position from it.
        shapeGroup.setWidth(dcfPage.getPageFormat().getImageableWidth());
        shapeGroup.setHeight(DcmnDocumentUtil.DEFAULT_FOOTER_HEIGHT);
        
        DcfLineShape lineShape;
        lineShape = new DcfLineShape("", 0, 0, 770, 0);
        lineShape.lineWidth = 1;
        shapeGroup.addShape(lineShape);
        
        DcfTextShape textShape = null;
        boolean isBorder = false;
        int fontSize = 8;

        textShape = new DcfTextShape();
        textShape.getRectangle().setRect(0,             4,           40,    12);
        textShape.setLine(isBorder);
        textShape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize);
        textShape.horizontalAlign = 4;
        textShape.value = "作成日時";
        shapeGroup.addShape(textShape);
        
        textShape = new DcfTextShape();
        textShape.getRectangle().setRect(40,            4,           8,    12);
        textShape.setLine(isBorder);
        textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize);
        textShape.value = ":";
        shapeGroup.addShape(textShape);
        
        textShape = new DcfTextShape();
        textShape.getRectangle().setRect(48,            4,          100,    12);
        textShape.setLine(isBorder);
        textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize);
        // The date and time tokens share one cell, separated by a space; replaceL3 fills both.
        textShape.value = sep1 + DcfConstants.DEGN_createDate + sep2 + " " + sep1 + DcfConstants.DEGN_createTime + sep2;
        shapeGroup.addShape(textShape);

        
        
        textShape = new DcfTextShape();
        textShape.getRectangle().setRect(0,             16,           40,    12);
        textShape.setLine(isBorder);
        textShape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize);
        textShape.horizontalAlign = 4;
        textShape.value = "ページ";
        shapeGroup.addShape(textShape);
        
        textShape = new DcfTextShape();
        textShape.getRectangle().setRect(40,            16,           8,    12);
        textShape.setLine(isBorder);
        textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize);
        textShape.value = ":";
        shapeGroup.addShape(textShape);
        
        textShape = new DcfTextShape();
        // This page number cell is the only footer shape that is given a name.
        textShape.setName("pageNo");
        textShape.getRectangle().setRect(48,            16,           20,    12);
        textShape.setLine(isBorder);
        textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize);
        textShape.horizontalAlign = 4;
        // The footer prints only the page number; no page count token is placed.
        textShape.value = sep1 + DcfConstants.DEGN_pageNo + sep2;
        shapeGroup.addShape(textShape);
        
        
        textShape = new DcfTextShape();
        // The x position is counted back from the group's right edge: with a width of 770 the cell
        // starts at 370 and ends at 690.
        textShape.getRectangle().setRect(shapeGroup.getWidth() - 400,   4,           320,    12);
        textShape.setLine(isBorder);
        textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize);
        textShape.horizontalAlign = 4;
        textShape.value = sep1 + DcfConstants.DEGN_signatureSectionName + sep2;
        shapeGroup.addShape(textShape);

        textShape = new DcfTextShape();
        textShape.getRectangle().setRect(shapeGroup.getWidth() - 400,   16,           320,    12);
        textShape.setLine(isBorder);
        textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize);
        textShape.horizontalAlign = 4;
        textShape.value = sep1 + DcfConstants.DEGN_signaturePersonName + sep2;
        shapeGroup.addShape(textShape);
    }

    
}
