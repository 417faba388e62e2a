/*
 * Builds a DcfPage from a drawing script by reacting to events that the base parser raises from
 * startParse. Class-level variables set the version, paper size, orientation and border. Each
 * method name selects or creates a named shape group. Each command name records a shape type, and
 * its parameter text is turned into a text, line, ellipse, arc or barcode shape added to the
 * current group. Method-level variables set that group's position and size. All parse state lives
 * in fields that toPage resets before each run, so events must come in order: a name before its
 * value, a method name before its shapes, and "s" before "o".
 */
package ext.lib.doc.script;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.doc.util.DcfDocumentUtil;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfArcShape;
import nlc.lib.doc.shape.DcfEllipseShape;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.lib.doc.shape.barcode.DcfAbstractBarcodeShape;
import nlc.lib.doc.shape.barcode.DcfBarcodeShape;
import nlc.lib.doc.shape.barcode.DcfDataMatrixShape;
import nlc.lib.doc.shape.barcode.DcfItfShape;
import nlc.lib.doc.shape.barcode.DcfNw7Shape;

public class DcfScriptParser extends BcAbstractScriptParser{

	/** CommandParser 初期化モード */
	public static final int MODE_init = 1;

	public static final int MODE_paramName   = 11; //KEY__paramName
	public static final int MODE_operand     = 12; //KEY__operand
	public static final int MODE_paramValue  = 13; //KEY__paramValue
	public static final int INDEX_OFFSET = 3;

	/**
	 * Reused both for text shapes and to read ellipse geometry.
	 */
	protected DcfTextShapeScriptParser textShapeScriptParser = new DcfTextShapeScriptParser();

	/**
	 * Exists only to reach the protected enum value table of MediaSizeName, which getMediaSize
	 * scans.
	 */
	protected TempMediaSizeName tempMediaSizeName = new TempMediaSizeName();

	/**
	 * Page being built; toPage creates it before parsing because the event handlers write into it
	 * directly.
	 */
	protected DcfPage dcfPage;
	protected DcfShapeGroup shapeGroup1; // temp
	protected DcfShapeGroup shapeGroup2; // temp
    protected String version;
    /**
     * Set by the "s" variable and read later when the "o" variable sets the paper size.
     */
    protected MediaSize mediaSize;
    protected String shapeType;
    /**
     * Variable names arrive in separate events before their values; these fields carry the last
     * name until its value event reads it.
     */
    protected String gvValName;
    protected String mtValName;

    /**
     * Clears all per-parse state so a reused parser starts empty; dcfPage stays null until toPage
     * creates a new page.
     */
    protected void initValue(){
		dcfPage = null;
		shapeGroup1  =  null;
		shapeGroup2 = null;
	    version=null;
	    mediaSize = null;
	    shapeType = null;
	    gvValName = null;
	    mtValName = null;
	}

	@Override
	protected void scriptParserEvent(int eventId, StringBuilder sb)
			throws Exception {
		switch(eventId){
		//-----------------------------------
		case EV_CLASS_VARIABLE_NAME: // global value name
			 gvValName =  sb.toString();
			 break;
		case EV_CLASS_VARIABLE_VALUE: // global value
			 // Relies on a preceding EV_CLASS_VARIABLE_NAME event having set gvValName; names
			 // other than v, s, o and b are ignored.
			 if(gvValName.equals("v")){
			     version = sb.toString();
			 }else if(gvValName.equals("s")){
			     // Null when the text matches no known media size name.
			     mediaSize = getMediaSize(sb.toString());
			 }else if(gvValName.equals("o")){
				// 0:landscape 1:portrait 2:reverse landscape
				int orientation = 0;
				// Only "l" and "r" are recognised, so "p", an empty value or any other text gives
				// 1; for example "x" yields portrait.
				if(BcStringUtil.equals(sb.toString(), "l")){
			       	orientation = 0;
			    }else if(BcStringUtil.equals(sb.toString(), "r")){
			    	orientation = 2;
			    }else{
			    	orientation = 1;
			    }
			     // Uses whatever "s" produced earlier; if "s" has not appeared yet, null is passed
			     // as the size.
			     dcfPage.setPaperSize(mediaSize, orientation);
			 }else if(gvValName.equals("b")){
			     // Only the exact text "y" turns the border on; "Y" or "yes" give false.
			     dcfPage.isBorder = sb.toString().equals("y");
			 }
			 break;
		//---------------------------------------------------
		case EV_METHOD_NAME: // method name
			 BcLogUtil.debug("EV_METHOD_NAME:" + "sb=" + sb);
			 // Reuses an existing group with the same name, so shapes from repeated blocks of one
			 // name collect in a single group.
			 shapeGroup2 = dcfPage.getGroup(sb.toString());
			 if(shapeGroup2==null){
				shapeGroup2 = new DcfShapeGroup();
				shapeGroup2.setName(sb.toString());
				dcfPage.addGroup(shapeGroup2);
			 }
			 break;
		//---------------------------------------------------
		case EV_COMMNAD_NAME: // shape type
			 shapeType = sb.toString();
			 break;
		case EV_COMMNAD_PARAMETER: // shape parameters
		     parseShapeParameter(sb);
			 break;
		//---------------------------------------------------
		case EV_METHOD_VARIABLE_NAME: // member name
			 mtValName = sb.toString();
			 break;
		case EV_METHOD_VARIABLE_VALUE: // member value
			 // Member values that come before any method name are ignored, as are names other than
			 // x, y, w and h.
			 if(shapeGroup2!=null){
			     if(mtValName.equals("x")){
				    shapeGroup2.setX(BcNumberUtil.parseDouble(sb.toString()));
			     }else if(mtValName.equals("y")){
			    	shapeGroup2.setY(BcNumberUtil.parseDouble(sb.toString()));
			     }else if(mtValName.equals("w")){
				    shapeGroup2.setWidth(BcNumberUtil.parseDouble(sb.toString()));
			     }else if(mtValName.equals("h")){
			    	shapeGroup2.setHeight(BcNumberUtil.parseDouble(sb.toString()));
			     }
			 }
			 break;
		//---------------------------------------------------
		default:
			 break;
		}
	}

	/**
	 * Splits the text into positional values and named options, then builds a shape from the last
	 * command name: r text, l line, e ellipse, a arc, b barcode. Other types add nothing. The
	 * shape is added to shapeGroup2, so a method name must have come first.
	 */
	protected void parseShapeParameter(CharSequence parameter) throws Exception{
		List<String> paramList = new ArrayList<String>();
		Map<String,String> paramMap = new HashMap<String,String>();
		DcfScriptUtil.parseParameter(parameter, paramList, paramMap);
		if(BcStringUtil.equals(shapeType, "r")){
			DcfTextShape textShape = parseTextShape(paramList,paramMap);
			shapeGroup2.addShape(textShape);
		}else if(
			BcStringUtil.equals(shapeType, "l")
		){
			DcfLineShape lineShape = parseLineShape(paramList,paramMap);
			shapeGroup2.addShape(lineShape);
		}else if(
			BcStringUtil.equals(shapeType, "e")
		){
			DcfEllipseShape ellipseShape = parseEllipseShape(paramList,paramMap);
			shapeGroup2.addShape(ellipseShape);
		}else if(
			BcStringUtil.equals(shapeType, "a")
		){
			DcfArcShape arcShape = parseArcParameter(paramList,paramMap);
			shapeGroup2.addShape(arcShape);
		}else if(
			BcStringUtil.equals(shapeType, "b")
		){
			DcfAbstractBarcodeShape barcodeShape = parseBarcodeShape(paramList,paramMap);
			shapeGroup2.addShape(barcodeShape);
		}
	}

	/**
	 * Positions 0 to 2 are name, x and y, with 0 as the fallback for x and y. The list needs at
	 * least three entries or get throws IndexOutOfBoundsException.
	 */
	protected static void parseShapeParameterCommon(DcfShape shape,List<String> paramList)
					throws Exception{

			    shape.setName(paramList.get(0));
			shape.setX(BcNumberUtil.parseDouble(paramList.get(1), 0D));
		    shape.setY(BcNumberUtil.parseDouble(paramList.get(2),0D));
	}

	protected DcfTextShape parseTextShape(List<String> paramList,Map<String,String> paramMap) throws Exception{
		DcfTextShape textShape = new DcfTextShape();

		parseShapeParameterCommon(textShape,paramList);

		// The text parser reads the remaining positional values and options after the common ones.
		textShapeScriptParser.parse(textShape, paramList,paramMap);
		return textShape;
	}

	protected DcfLineShape parseLineShape(List<String> paramList,Map<String,String> paramMap)
					throws Exception{
		DcfLineShape lineShape = new DcfLineShape();
		parseShapeParameterCommon(lineShape,paramList);
		// Positions 3 and 4 become the line's x2 and y2, each falling back to 0.
		lineShape.getLine().x2 = BcNumberUtil.parseDouble(
					paramList.get(3),0D
				);
		lineShape.getLine().y2 = BcNumberUtil.parseDouble(
					paramList.get(4),0D
				);
		return lineShape;
	}

	protected DcfEllipseShape parseEllipseShape(List<String> paramList,Map<String,String> paramMap)
					throws Exception{
		DcfEllipseShape ellipseShape = new DcfEllipseShape();
		parseShapeParameterCommon(ellipseShape,paramList);
		// The text parser runs on a throwaway text shape only to read geometry. Its x and y
		// overwrite the values just set, and its rectangle width becomes the radius.
		DcfTextShape textShapeTmp = new DcfTextShape();
		textShapeScriptParser.parse(textShapeTmp, paramList,paramMap);
		ellipseShape.setX(textShapeTmp.getX());
		ellipseShape.setY(textShapeTmp.getY());
		ellipseShape.setRadius(textShapeTmp.getRectangle().width);
		return ellipseShape;
	}

	/**
	 * parse arc paramter.
	 * 
	 * @param paramList script paramter.
	 * @param paramMap option parameter.
	 * @return parsed arc shape.
	 */
	public DcfArcShape parseArcParameter(List<String> paramList,Map<String,String> paramMap)
					throws Exception{
		// Needs ten positional values. After name, x and y come width, height, start, extent, an
		// integer arc type, line width and line type. No fallback values are given here, unlike
		// line and barcode.
		DcfArcShape arcShape = new DcfArcShape();
		parseShapeParameterCommon(arcShape,paramList);
		arcShape.getArc().width = BcNumberUtil.parseDouble(
					paramList.get(3)
				);
		arcShape.getArc().height = BcNumberUtil.parseDouble(
					paramList.get(4)
				);
		arcShape.getArc().start = BcNumberUtil.parseDouble(
					paramList.get(5)
				);
		arcShape.getArc().extent = BcNumberUtil.parseDouble(
					paramList.get(6)
				);
		arcShape.getArc().setArcType(BcNumberUtil.parseInteger(paramList.get(7)));
		arcShape.lineWidth = BcNumberUtil.parseDouble(
					paramList.get(8)
				);
         //lineType
		arcShape.lineType = paramList.get(9);
		return arcShape;
	}

	protected DcfAbstractBarcodeShape parseBarcodeShape(List<String> paramList,Map<String,String> paramMap)
	                throws Exception{

		// The type comes from the named option "bt", not from a position. code128 and code39 both
		// create a DcfBarcodeShape, and the type text is not passed on here. A missing or unlisted
		// type throws with the value in the message.
		String barcodeType = paramMap.get("bt");
		DcfAbstractBarcodeShape barcodeShape = null;
		if(
			BcStringUtil.equals(barcodeType, "code128")
		){
			barcodeShape = new DcfBarcodeShape();
		}else if(
			BcStringUtil.equals(barcodeType, "code39")
		){
			barcodeShape = new DcfBarcodeShape();
		}else if(
			BcStringUtil.equals(barcodeType, "ITF")
		){
			barcodeShape = new DcfItfShape();
		}else if(
			BcStringUtil.equals(barcodeType, "NW-7")
		){
			barcodeShape = new DcfNw7Shape();
		}else if(
			BcStringUtil.equals(barcodeType, "DataMatrix")
		){
			barcodeShape = new DcfDataMatrixShape();
		}else{
			throw new Exception("not supported barcode type. '" + barcodeType + "'");
		}

		parseShapeParameterCommon(barcodeShape,paramList);
		// Positions 3 and 4 give width and height, each falling back to 0.
		barcodeShape.setWidth(BcNumberUtil.parseDouble(
					paramList.get(3),0D
				));
		barcodeShape.setHeight(BcNumberUtil.parseDouble(
					paramList.get(4),0D
				));

		return barcodeShape;
	}

	public DcfPage toPage(InputStream is) 	throws Exception {

		initValue();
		// Bytes are decoded with the script charset before the character reader sees them.
		Charset charset=Charset.forName(DcfScriptConstants.CHAR_SET);
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(is,charset)
				);
		dcfPage = DcfDocumentUtil.createReportPage();
		startParse(reader);
		return dcfPage;
	}

	/**
	 * Reads the script's characters directly, so no byte decoding takes place.
	 */
	public DcfPage toPage(String script)
    throws Exception {

        initValue();
        Charset charset=Charset.forName(DcfScriptConstants.CHAR_SET);
        BufferedReader reader = new BufferedReader(
                new CharArrayReader(script.toCharArray())
                );
        dcfPage = DcfDocumentUtil.createReportPage();
        startParse(reader);
        return dcfPage;
    }

	/**
	 * Scans every MediaSizeName constant and compares its text form case-insensitively, so
	 * "ISO-A4" matches the constant printed as "iso-a4". Returns the first match's MediaSize, or
	 * null if none matches. A null argument throws at equalsIgnoreCase.
	 */
	public MediaSize getMediaSize(String mediaSizeNameStr)
	                throws Exception{
		MediaSizeName[] mediaSizeNames
		        = tempMediaSizeName.getEnumValueTable2();
		for(int i=0;i<mediaSizeNames.length;i++){
		    MediaSizeName mediaSizeName = mediaSizeNames[i];
		    if(mediaSizeNameStr.equalsIgnoreCase(mediaSizeName.toString())){
		        return MediaSize.getMediaSizeForName(mediaSizeName);
		    }
		}
		return null;

	}

	/**
	 * Subclass whose only purpose is to call the protected getEnumValueTable; the instance itself
	 * is never used as a media size.
	 */
	class TempMediaSizeName extends MediaSizeName{
	    public TempMediaSizeName(){
			super(-1);
		}
		public MediaSizeName[] getEnumValueTable2(){
			return (MediaSizeName[])getEnumValueTable();
		}
	}


}
