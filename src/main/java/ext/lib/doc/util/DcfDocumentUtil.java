/*
 * Static helpers for the document shape model. They cover unit conversion, text measurement, text
 * flow across groups, page templates, header and overlay shapes, text replacement, script loading
 * and book serialization. Text flow runs addShape → calcLineCount → calcRowCount → calcFontHeight,
 * with decode and line splitting applied first. Measurement builds a default FontRenderContext
 * (identity transform, no antialiasing, no fractional metrics) whenever none is given. Shared
 * static state is limited to the two lazily created rendering-hint maps and one script parser that
 * every loadPage call uses.
 */
package ext.lib.doc.util;

import ext.base.core.BcDouble;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.util.BcConditionElement;
import ext.lib.doc.script.DcfScriptParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfRectangleShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * ドキュメントユーティリティ。
 */
public final class DcfDocumentUtil {
	/**
	 * 72inchでのpixel Retio<br>
	 */
	public static final double
		inch72Retio = 1.0266948;
	/**
	 * 標準マージン
	 */
	public static final double
		MARGIN = 20;

	/**
	 *
	 */
	private DcfDocumentUtil() {
		super();
	}

	
	/**
	 * 比率変換を行います。
	 */
	public static double transformRatio(double value ,double ratio) throws Exception {
		// Dividing by (100 / ratio) equals value * ratio / 100, so ratio acts as a percentage:
		// value 200 with ratio 50 gives 200 / 2 = 100. A ratio of 0 makes the divisor infinite, so
		// a finite value yields 0 instead of an exception.
		double
			res = value / (100 / ratio);
		return res;
	}


	/**
	 * mmからInchに変換します。
	 * 
	 * @param mm
	 * @return inch
	 */
	public static double mmToInch(double mm) {
		// DcfConstants.INCH_MILLIS is the divisor, so the result is in inches.
		return mm / DcfConstants.INCH_MILLIS;
	}
	/**
	 * mmからPixcelに変換します。
	 * 
	 * @param mm
	 * @return pixcel
	 */
	public static double mmToPixel(double mm) {
		double
			inch = mmToInch(mm);
		// The result is inches times DcfConstants.POINT_DENOMINATOR, so any change to either
		// constant shifts every mm-based layout, such as the gauge in DcfGaugeUtil.
		return inch * DcfConstants.POINT_DENOMINATOR;
	}
	/**
	 * mmからPixcelに変換します。
	 * 
	 * @param mm
	 * @return pixcel
	 */
	public static double mmToPixel_deprecated1(double mm) {
		// Uses a fixed factor of 2.65 per millimetre and does not read DcfConstants.
		return 2.65 * mm;
	}
	/**
	 * mmからPixcelに変換します。
	 * 
	 * @param mm
	 * @return pixcel
	 */
	public static double mmToPixel_deprecated2(double mm) {
		return mm * 2.849d;
	}
	/**
	 * Inchの72ppiでのpixelからPixcelに変換します。
	 * 
	 * @param inch72
	 * @return pixcel
	 */
	public static double inch72ToPixel(double inch72) {
		// This is the exact inverse of pixelToInch72: 1.0266948 becomes 1.0 here, and 1.0 becomes
		// 1.0266948 there.
		return inch72 / inch72Retio;
	}

	/**
	 * PixcelからInchの72ppiでのpixelに変換します。
	 * 
	 * @param pixcel
	 * @return inch72
	 */
	public static double pixelToInch72(double pixcel) {
		return inch72Retio * pixcel;
	}

	/**
	 * 文字列をデコードします。
	 * 
	 * @param src
	 * @return 変換された文字列
	 */
	public static String decode(String src) {
		// Each horizontal tab becomes DcfConstants.tabLength spaces. This runs before line
		// splitting and wrapping, so a tab's width is measured as that many spaces.
		StringBuilder
			sb = BcStringUtil.replace(
				src, 
				BcStringUtil.HORIZONTAL_TAB_STR, 
				BcStringUtil.fill(' ', DcfConstants.tabLength));
		return sb.toString();
	}
	/**
	 * Lineセパレータ文字かを判定します。
	 * 
	 * @param ch
	 * @return true Lineセパレータ文字
	 */
	public static boolean isLineSeparator(char ch) {
		// Only CR and LF count as separators.
		if ((ch == '\r') || (ch == '\n')) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * 長方形の比率変換を行います。
	 * @param rectangleShape1
	 * @param ratio
	 * @param rectangleShape2
	 * @throws Exception
	 */
	public static void changeRectangleRatio(
		DcfRectangleShape rectangleShape1, 
		double ratio, 
		DcfRectangleShape rectangleShape2) throws Exception {
		
		// Reads ratio-scaled geometry from the first shape and writes it into the second. Width
		// and height go straight into the rectangle fields, while x and y use the setters.
		rectangleShape2.setX(transformRatio(rectangleShape1.getX(), ratio));
		rectangleShape2.setY(transformRatio(rectangleShape1.getY(), ratio));
		rectangleShape2.getRectangle().width = transformRatio(rectangleShape1.getRectangle().width, ratio);
		rectangleShape2.getRectangle().height = transformRatio(rectangleShape1.getRectangle().height, ratio);
	}


	/**
	 * Imageレンダリング用ヒントマップ。
	 */
	protected static HashMap
		renderingHintMap4Image;
	/**
	 * 印刷用レンダリング用ヒントマップ。
	 */
	protected static HashMap
		renderingHintMap4Print;

	/**
	 * Imageレンダリング用ヒントマップを取得します。
	 * 
	 * @return ヒントマップ
	 */
	public static HashMap getRenderingHintMap4Image() throws Exception {
		if (renderingHintMap4Image == null) {
			renderingHintMap4Image = new HashMap();
		}
		return renderingHintMap4Image;
	}
	/**
	 * 印刷用レンダリング用ヒントマップを取得します。
	 * 
	 * @return ヒントマップ
	 */
	public static HashMap getRenderingHintMap4Print() throws Exception {
		// The text-antialias hint is put back on every call, so it is present even if a caller
		// removed it from the shared map.
		if (renderingHintMap4Print == null) {
			renderingHintMap4Print = new HashMap();
		}
		// 印刷の場合は文字のアンチエイリアスをONにする
		renderingHintMap4Print.put(
			RenderingHints.KEY_TEXT_ANTIALIASING, 
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return renderingHintMap4Print;
	}
	
	
	/**
	 * 長方形シェイプを生成します。
	 * @param daiShapeGroup 追加先のグループ
	 */
	public static void createRectangleShape(
		DcfShapeGroup daiShapeGroup, 
		double x1, 
		double y1, 
		double x2, 
		double y2, 
		double lineWidth) throws Exception {
		
		DcfLineShape
			lineShape;
		
		////////////// ボーダー /////////////////
		//上
		lineShape = new DcfLineShape("",x1,y1,x2,y1);
		lineShape.lineWidth = lineWidth;
		daiShapeGroup.addShape(lineShape);
		//左
		lineShape = new DcfLineShape("",x1,y1,x1,y2);
		lineShape.lineWidth = lineWidth;
		daiShapeGroup.addShape(lineShape);
		//右
		lineShape = new DcfLineShape("",x2,y1,x2,y2);
		lineShape.lineWidth = lineWidth;
		daiShapeGroup.addShape(lineShape);
		//下
		lineShape = new DcfLineShape("",x1,y2,x2,y2);
		lineShape.lineWidth = lineWidth;
		daiShapeGroup.addShape(lineShape);	
	
	}
	
	/**
	 * 行数を計算します。
	 * 
	 * @param font
	 * @param fontRenderContext
	 * @param eWidth テキストエリアの幅
	 * @param eHeight テキストエリアの高さ
	 * @param strList オリジナルの行リスト
	 * @param strListOffset オリジナル文字列リストのオフセット
	 * @param rectHeight 図形の高さ（出力）
	 * @return 行数
	 */
	public static int calcRowCount(
		Font font, 
		FontRenderContext fontRenderContext, 
		double eWidth, 
		double eHeight, 
		List<String> strList, 
		int strListOffset, 
		BcDouble rectHeight) {
		
		String
			str;
		int
			len;
		
		// １行の高さを計算する
		double
			fontHeight = calcFontHeight(font, fontRenderContext);

		// When rectHeight is null, a local holder is used and the total height is thrown away. A
		// holder passed in by the caller is reset to 0 before counting.
		if (rectHeight == null) {
			rectHeight = new BcDouble();
		}
		// 与えられた場合でも、与えた値はクリアされる
		rectHeight.value = 0;
		
		AttributedString
			attStr;
		AttributedCharacterIterator
			iter;
		LineBreakMeasurer
			lbreak;
		TextLayout
			layout = null;
		
	
		// 文字列リストにつき、文字列のループを行う
		int
			rowCount = 0;
		// Only strings from strListOffset to the end are visited. For example, a list of 5 with
		// offset 2 measures indices 2, 3 and 4.
		for (int i=0; i<strList.size() - strListOffset; i++) {
		
			str = strList.get(strListOffset + i);
			len = str.length();
			
			if (len > 0) {

				attStr = new AttributedString(str);
				attStr.addAttribute(TextAttribute.FONT, font, 0, len);
				iter = attStr.getIterator();
			
				lbreak = new LineBreakMeasurer(iter, fontRenderContext);
				lbreak.setPosition(0);
				
				while (lbreak.getPosition() < len) {
					// The wrap width is cast to int, so 99.9 wraps at 99. Each nextLayout call
					// yields one visual row.
					layout = lbreak.nextLayout((int) eWidth);
					// A negative eHeight means no height limit. With a limit, a row is counted
					// while the height before it is still under eHeight, so the last row may
					// overflow. With fontHeight 10 and eHeight 25, three rows are counted and
					// rectHeight ends at 30.
					if (eHeight >= 0) {
						// 高さ制限の場合、高さを超えたら終了する
						if ((rectHeight.value) >= eHeight) {
							// ここまでの行数を求める
							break;
						}
					}
					rowCount++;

					rectHeight.value += fontHeight;
				}
			}
			else {
				//len = 0;=>空白行
				rectHeight.value += fontHeight;
				
				if (eHeight >= 0) {
					// 高さ制限の場合、高さを超えたら終了する
					if ((rectHeight.value) >= eHeight) {
						// ここまでの行数を求める
						break;
					}
				}
				
				rowCount++;
			}
		}

		return rowCount;
	}


	/**
	 * 行数を計算します。
	 * 
	 * @param font
	 * @param fontRenderContext
	 * @param eWidth テキストエリアの幅
	 * @param sourceStr オリジナルの文字列
	 * @return 行数
	 */
	public static int calcRowCount(Font font, FontRenderContext fontRenderContext, double eWidth, String sourceStr) throws Exception {

		/////////////////////////////////////
		// タブを変換する
		String
			str = decode(sourceStr).toString();
		

		// １行単位に分解する
		int
			strListOffset = 0;
		// 文字列リストにつき、文字列のループを行う
		List<String>
			strList = new ArrayList<String>();
		BcStringUtil.lineSeparetor(new StringBuilder(str), strList);
		
		// Passing -1 as eHeight removes the height limit, and passing a null rectHeight discards
		// the measured height.
		return calcRowCount(font, fontRenderContext, eWidth, -1, strList, strListOffset, null);
	}

	/**
	 * 高さを計算します。
	 * 
	 * @param font
	 * @param fontRenderContext
	 * @param eWidth テキストエリアの幅
	 * @param sourceStr オリジナルの文字列
	 * @return 高さ
	 */
	public static double calcHeight(Font font, FontRenderContext fontRenderContext, double eWidth, String sourceStr) throws Exception {
		fontRenderContext = createDefaultFontRenderContext(fontRenderContext);
		double
			height = (calcFontHeight(font, fontRenderContext) * calcRowCount(font, fontRenderContext, eWidth, sourceStr));
		return height;
	}
	
	/**
	 * フォントの高さを計算します。
	 * 
	 * @param font
	 * @param fontRenderContext
	 * @return フォントの高さ
	 */
	public static double calcFontHeight(Font font, FontRenderContext fontRenderContext) {
		//////////// フォントの高さをテキスト図形から取得する
		fontRenderContext = createDefaultFontRenderContext(fontRenderContext);
		TextLayout
			textLayout;
		// Null is passed here, so the layout always uses a fresh default context and the context
		// argument has no effect on the result.
		textLayout = createDefaultTextLayout(font, null);

		double
			fontHeight;
		// 基準線より上と下の高さ
		fontHeight = textLayout.getAscent() + textLayout.getDescent();

		return fontHeight;
	}
	
	/**
	 * 既定のテキストレイアウトを生成します。
	 * 
	 * @param font フォント
	 * @param fontRenderContext フォントレンダリングコンテキスト
	 * @return テキストレイアウト
	 */
	public static TextLayout createDefaultTextLayout(Font font, FontRenderContext fontRenderContext) {
		fontRenderContext = createDefaultFontRenderContext(fontRenderContext);
		
		TextLayout
			textLayout = new TextLayout("A漢", font, fontRenderContext);
		
		return textLayout;
	}
	
	
	/**
	 * 既定のフォントレンダリングコンテキストを生成します。
	 * 
	 * @param fontRenderContext フォントレンダリングコンテキスト
	 * @return フォントレンダリングコンテキスト
	 */
	public static FontRenderContext createDefaultFontRenderContext(FontRenderContext fontRenderContext) {
		if (fontRenderContext == null) {
			fontRenderContext = new FontRenderContext(new AffineTransform(), false, false);
		}
		return fontRenderContext;
	}

	/**
	 * 既定のフォントレンダリングコンテキストを生成します。
	 * 
	 * @return フォントレンダリングコンテキスト
	 */
	public static FontRenderContext createDefaultFontRenderContext() {
		return createDefaultFontRenderContext(null);
	}
	

	/**
	 * 複数ページにシェイプを追加します。
	 * 
	 * @param docEventListener 次のシェイプグループを取得するリスナ
	 * @param shapeGroup シェイプグループ
	 * @param yOffset　開始Y位置（入出力）
	 * @param doseAddYOffset yOffsetを更新するか
	 * @param baseTextShape テキスト図形
	 * @throws Exception
	 */
	public static void addShape(
		DcfDocumentEventListener docEventListener, 
		DcfShapeGroup shapeGroup, 
		BcDouble yOffset, 
		boolean doseAddYOffset, 
		DcfTextShape baseTextShape) throws Exception {
		
		// Empty text adds nothing and leaves yOffset unchanged.
		if (BcStringUtil.isEmpty(baseTextShape.value)) {
			return;
		}
		
		// The caller's baseTextShape.value is overwritten with its tab-expanded form.
		baseTextShape.value = decode(baseTextShape.value).toString();
		
		////////////////////////////////
		// テキストをロード（文字列リスト）
		List<String>
			strList = new ArrayList<String>();
		BcStringUtil.lineSeparetor(new StringBuilder(baseTextShape.value), strList);
		
		if (strList.size() == 0) {
			return;
		}
		

		FontRenderContext
			fontRenderContext = new FontRenderContext(new AffineTransform(), false, false);

		int
			tmpStrCount,
			strListOffset;

		BcDouble
			rectHeight = new BcDouble();
		
		StringBuilder
			sb = new StringBuilder(1024);
		BcDouble
			tmpYOffset = new BcDouble(yOffset.value);
		
		DcfTextShape
			rectangleShape;

		// グループ＋改頁ループ
		strListOffset = 0;
		while (strListOffset < strList.size()) {
		
			// The space left is the group height minus the current offset. calcLineCount counts
			// original lines, not wrapped rows, and always fits at least one line while any space
			// remains, so a zero count means the remaining height is zero or less.
			tmpStrCount = calcLineCount(baseTextShape.font,fontRenderContext, baseTextShape.getRectangle().width, (shapeGroup.getRectangle().height - tmpYOffset.value), strList, strListOffset, rectHeight);
			// 一行も入らない場合、次のページを取得して追加する
			if (tmpStrCount <= 0) {
				// 一度次ページ取得を行う
				shapeGroup = docEventListener.getNewShapeGroup(shapeGroup, tmpYOffset);
			}
			else {
				// Each chunk is a clone of the base shape, so it keeps the font, x and width. Its
				// y is the base shape's y shifted by the running offset, and its height is the
				// measured chunk height.
				rectangleShape = (DcfTextShape) baseTextShape.clone();
				rectangleShape.setY(tmpYOffset.value + rectangleShape.getY());

				rectangleShape.getRectangle().height = rectHeight.value;

				sb.delete(0, sb.length());
				// Every line in the chunk, including the last, is followed by "\n".
				for (int i=0; (i<tmpStrCount) && (strListOffset + i < strList.size()); i++) {
					sb.append(strList.get(strListOffset + i));
					sb.append("\n");
				}
				
				rectangleShape.value = sb.toString();
		
				// テキストを追加
				shapeGroup.addShape(rectangleShape);

				strListOffset += tmpStrCount;
				// The next chunk starts directly below this one, for example at 40 after a chunk
				// of height 40 placed at offset 0.
				tmpYOffset.value += rectangleShape.getRectangle().height;
			}
		}
		
		if (doseAddYOffset) {
			yOffset.value = tmpYOffset.value;
		}
		
		
	}



	/**
	 * 高さに収まるオリジナルの行数を計算します。
	 */
	private static int calcLineCount(Font font, FontRenderContext fontRenderContext, double eWidth, double eHeight, List<String> strList, int strListOffset, BcDouble rectHeight) {
		// For each line, the limit is checked before the line is added, and the line's full
		// wrapped height is measured with no limit, so the last line taken may overflow. With
		// eHeight 25 and line heights 10, 20 and 10, it returns 2 lines and sets rectHeight to 30,
		// which addShape uses as the chunk height.
		BcDouble
			lineHeight = new BcDouble();
		int
			lineCount = 0;
		rectHeight.value = 0;
		for (int i=strListOffset; i<strList.size(); i++) {
			if (rectHeight.value >= eHeight) {
				break;
			}
			calcRowCount(font, fontRenderContext, eWidth, -1, strList.subList(i, i + 1), 0, lineHeight);
			rectHeight.value += lineHeight.value;
			lineCount++;
		}
		return lineCount;
	}

	/**
	 * ページリーダの最大幅を取得します。
	 * @throws Exception
	 */
	public static double getMaxWidth(DcfPageReader pageReader) throws Exception {
		double
			maxWidth = 0;
		DcfPage
			dcfPage;
		PageFormat
			pageFormat;
		
		// The widest page format is returned, and an empty reader gives 0.
		for (int i=0; i<pageReader.getPageCount(); i++) {
			dcfPage = pageReader.getPage(i);
			pageFormat = dcfPage.getPageFormat();
			maxWidth = Math.max(maxWidth, pageFormat.getWidth());
		}
		
		return maxWidth;
	}

	/**
	 * ページリーダの高さの合計を取得します。
	 * @throws Exception
	 */
	public static double getHeightSum(DcfPageReader pageReader) throws Exception {
		double
			height = 0;
		DcfPage
			dcfPage;
		PageFormat
			pageFormat;
		
		for (int i=0; i<pageReader.getPageCount(); i++) {
			dcfPage = pageReader.getPage(i);
			pageFormat = dcfPage.getPageFormat();
			// Page heights are summed as if the pages were stacked vertically, and an empty reader
			// gives 0.
			height += pageFormat.getHeight();
		}
		
		return height;
	}


	/**
	 * 標準のページを生成します。
	 * 
	 * @return ページ
	 */
	public static DcfPage createStandardPage() throws Exception {
		
		DcfPage
			dcfPage = new DcfPage();
		DcfShapeGroup
			shapeGroup;
		
		shapeGroup = new DcfShapeGroup();
		// The single group is named "ph" and cannot be moved; createTestOverlayPage looks this
		// group up by that name.
		shapeGroup.setName("ph");
		shapeGroup.setLabel("Page Header");
		shapeGroup.setMovable(false);
		dcfPage.addGroup(shapeGroup);

		return dcfPage;
	}

	/**
	 * 帳票のページを生成します。
	 * 
	 * @return ページ
	 */
	public static DcfPage createReportPage() throws Exception {
		
		DcfPage
			dcfPage = new DcfPage();
		DcfShapeGroup
			shapeGroup;

		// The page is A4 portrait with six groups added in this order. Only the first one is
		// marked not movable.
		dcfPage.setPaperSize(MediaSize.ISO.A4, PageFormat.PORTRAIT);

		//////////////////////////////////////////// レポートヘッダ
		shapeGroup = new DcfShapeGroup();
		shapeGroup.setName("rh");
		shapeGroup.setLabel("レポートヘッダ");
		shapeGroup.setMovable(false);
		dcfPage.addGroup(shapeGroup);

		//////////////////////////////////////////// ページヘッダ
		shapeGroup = new DcfShapeGroup();
		shapeGroup.setName("ph");
		shapeGroup.setLabel("ページヘッダ");
		dcfPage.addGroup(shapeGroup);

		//////////////////////////////////////////// 詳細
		shapeGroup = new DcfShapeGroup();
		shapeGroup.setName("pc");
		shapeGroup.setLabel("詳細");
		dcfPage.addGroup(shapeGroup);

		//////////////////////////////////////////// ページフッタ
		shapeGroup = new DcfShapeGroup();
		shapeGroup.setName("pf");
		shapeGroup.setLabel("ページフッタ");
		dcfPage.addGroup(shapeGroup);

		//////////////////////////////////////////// レポートフッタ
		shapeGroup = new DcfShapeGroup();
		shapeGroup.setName("rf");
		shapeGroup.setLabel("レポートフッタ");
		dcfPage.addGroup(shapeGroup);

		//////////////////////////////////////////// レポートフッタ　跨り
		shapeGroup = new DcfShapeGroup();
		shapeGroup.setName("rfd");
		shapeGroup.setLabel("");
		dcfPage.addGroup(shapeGroup);

		return dcfPage;
	}

	/**
	 * One parser instance is shared by every loadPage call.
	 */
	static DcfScriptParser
		docScriptParser = new DcfScriptParser();
	
	/**
	 * リソースロードしページを生成します。
	 * 
	 * @param clazz クラス
	 * @param path スクリプトのパス
	 * @return ページ
	 * @throws Exception
	 */
	public static DcfPage loadPage(Class clazz, String path) throws Exception {
		InputStream
			is = clazz.getResourceAsStream(path);
		DcfPage
			dcfPage;
		try {
			dcfPage = docScriptParser.toPage(is);
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			is.close();
		}
		
		return dcfPage;
	}

	/**
	 * リソースロードしページを生成します。
	 * 
	 * @param obj オブジェクト
	 * @param path スクリプトのパス
	 * @return ページ
	 * @throws Exception
	 */
	public static DcfPage loadPage(Object obj, String path) throws Exception {
		// The runtime class of obj is used, so a subclass instance resolves a relative path
		// against the subclass's package.
		return loadPage(obj.getClass(), path);
	}

	/**
	 * 標準のヘッダを設定します。
	 * @param shapeGroup 表示先のグループ
	 * @param yOffset ヘッダのY位置のオフセット
	 * @param title タイトル
	 * @param subTitle サブタイトル
	 * @param conditionList 条件リスト
	 * @throws Exception
	 */
	public static void setStandardHeader(
		DcfShapeGroup shapeGroup, 
		double yOffset, 
		String title, 
		String subTitle, 
		List<BcConditionElement> conditionList) throws Exception {
		
		//////////////////////////////
		// 図形生成
		DcfTextShape
			textShape = null;
			
		int
			fontSize = 8;
			
		boolean
			isBorder = false;
		///////////// タイトル /////////////////
		textShape = new DcfTextShape();
		// The title sits 30 units below yOffset at 230 by 24, and the subtitle goes directly
		// beneath it at +54.
		textShape.getRectangle().setRect(0, yOffset + 30, 230, 24);
		textShape.setLine(isBorder);
		textShape.font = new Font("ＭＳ Ｐ明朝", Font.BOLD | Font.ITALIC, 14);
		textShape.value = title;
		shapeGroup.addShape(textShape);
	
		///////////// サブタイトル /////////////////
		if(subTitle != null){
			textShape = new DcfTextShape();
			textShape.getRectangle().setRect(4, yOffset+ 54, 230, 20);
			textShape.setLine(isBorder);
			textShape.font = new Font("ＭＳ Ｐ明朝", Font.BOLD | Font.ITALIC, 12);
			textShape.value = subTitle;
			shapeGroup.addShape(textShape);
		}


		////////////// 条件 /////////////////
		
		if (conditionList == null) {
			return;
		}

		//１列あたり項目数
		int
			rowMax = 4;
		int
			rowCount = 0;
		//名称位置	
		double
			nX = 240;
		//名称幅
		double
			nW = 64;
		//区切り位置
		double
			sX = nX + nW;
		//区切り幅	
		double
			sW = 8;
		//値位置	
		double
			vX = nX + nW + sW;
		//値幅	
		double
			vW = 120;
		//Y位置
		double
			y = yOffset + 30;
		//高さ	
		double
			h = 12;
		//縦間隔
		double
			vGap = 0;
		//横間隔
		double
			hGap = 4;
		if (conditionList == null) {
			return;
		}
		BcConditionElement
			condition = null;
		
		
		// Conditions fill columns of four rows, each 12 high, starting at x 240. Each column moves
		// right by nW + vW + sW + hGap = 196, so the fifth condition lands at x 436, back at y
		// yOffset + 30. Each condition adds three shapes: name, ":" and value.
		for (int i=0; i<conditionList.size(); i++) {
			
			//行数が上限にいったとき
			if (rowCount >= rowMax) {
				y = yOffset + 30;
				nX += nW + vW + sW + hGap;
				sX += nW + vW + sW + hGap;
				vX += nW + vW + sW + hGap;
				rowCount = 0;
			}
			rowCount++;

			condition = conditionList.get(i);
			
			/////////////
			textShape = new DcfTextShape();
			textShape.getRectangle().setRect(nX, y, nW, h);
			textShape.setLine(isBorder);
			textShape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, fontSize);
			textShape.horizontalAlign = 4;
			textShape.value = condition.name;
			shapeGroup.addShape(textShape);

			/////////////
			textShape = new DcfTextShape();
			textShape.getRectangle().setRect(sX, y, sW, h);
			textShape.setLine(isBorder);
			textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize);
			textShape.value = ":";
			shapeGroup.addShape(textShape);

			/////////////
			textShape = new DcfTextShape();
			textShape.getRectangle().setRect(vX, y, vW, h);
			textShape.setLine(isBorder);
			textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, fontSize);
			textShape.value = condition.value;
			shapeGroup.addShape(textShape);

			y += h + vGap;
		}			
	}

	/**
	 * グループ全体を評価版文字列で埋めます。
	 * @param shapeGroup 表示先のグループ
	 * @throws Exception
	 */
	public static void setTrialElement(DcfShapeGroup shapeGroup) throws Exception {

		DcfTextShape
			textShape = new DcfTextShape();
		textShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, 100);
		textShape.setX(0);
		textShape.setY(0);
		// The text spans the group's full width and height in light grey at 100 points, so it lies
		// over everything else in the group.
		textShape.getRectangle().width = shapeGroup.getWidth();
		textShape.getRectangle().height = shapeGroup.getHeight();
		textShape.setLine(false);
		textShape.horizontalAlign = 0;
		textShape.horizontalAlign = 0;
		textShape.textColor = new Color(230, 230, 230);
		textShape.value = "評価版";
		shapeGroup.addShape(textShape);

	}
	
	
	/**
	 * テキストリプレースを行います。
	 * <br>
	 * @param dcfPage
	 * @throws Exception
	 */
	public static void textReplace(
		DcfPage dcfPage, 
		CharSequence target, 
		CharSequence replacement) throws Exception {
		DcfShapeGroup
			shapeGroup;
		DcfShape
			rectangleShape;
		DcfTextShape
			textShape;

		for (int i=0; i<dcfPage.getGroupCount(); i++) {
			shapeGroup = dcfPage.getGroup(i);
			
			for (int j=0; j<shapeGroup.getShapeCount(); j++) {
				rectangleShape = shapeGroup.getShape(j);
				// isAssignableFrom also matches subclasses of DcfTextShape. Every occurrence of
				// target is replaced in the shapes that sit directly in each group of the page.
				if (DcfTextShape.class.isAssignableFrom(rectangleShape.getClass())) {
					textShape = (DcfTextShape) rectangleShape;
					textShape.value = BcStringUtil.replace(textShape.value, target, replacement).toString();
				}
			}
		}	
	
	}
	

	/**
	 * テストオーバレイページを生成します。
	 * @param printText 印刷するテキスト
	 * @return ページ
	 * @throws Exception
	 */
	public static DcfPage createTestOverlayPage(String printText)  throws Exception {
		
		//座標
		float
			x, y;
		// Text that BcStringUtil.isEmpty reports as empty is replaced with "TEST".
		if (BcStringUtil.isEmpty(printText)) {
			printText = "TEST";
		}
		
		//ページのコンテナを作成する
		DcfPage
			dcfPage = createStandardPage();
		DcfShapeGroup
			shapeGroup = dcfPage.getGroup("ph");
		
		//余白
		float
			topMargin = 50;
		float
			leftMargin = 50;
		//ラベル大きさ
		float
			width = 80;
		float
			height = 30;

		// 列ごとにループ
		for (int i=0; i<20; i++) {
			
			// 行ごとにループ
			for (int j=0; j<2; j++) {
				// This makes 20 columns by 2 rows, 40 labels in all, each 80 by 30. They start at
				// (50, 50), so the last column begins at x 50 + 19 * 80 = 1570.
				x = leftMargin + i * width;
				y = topMargin  + j * height;
				DcfTextShape
					textShape = new DcfTextShape();
				textShape.value = printText;
				textShape.font = new Font("SansSerif", Font.ITALIC, 5);
				textShape.horizontalAlign = 2;
				textShape.lineColor = new Color(230, 230, 230);
				textShape.setRect(x, y, width, height);
				
				shapeGroup.addShape(textShape);			
			}
		}

		return dcfPage;
	}
	


	/**
	 * ブックを保存します。
	 * @param dcfBook ブック
	 * @param destFile 保存先ファイル
	 * @throws Exception
	 */
	public static void storeBook(DcfBook dcfBook, File destFile) throws Exception {
		
		// 必要なら親フォルダを生成する
		BcFileUtil.makeParent(destFile);
		
		// The book is written with Java serialization, so everything reachable from it must be
		// Serializable. The stream is closed in finally even when writing fails.
		ObjectOutputStream
			objectOutputStream = new ObjectOutputStream(new FileOutputStream(destFile));
		try {
			objectOutputStream.writeObject(dcfBook);
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			objectOutputStream.close();
		}
		
	}

}
