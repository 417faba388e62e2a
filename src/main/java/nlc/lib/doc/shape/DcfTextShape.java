package nlc.lib.doc.shape;

import ext.base.util.BcCloneUtil;
import ext.lib.doc.util.DcfConstants;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.List;

import nlc.lib.doc.DcfParagraph;

/**
 * テキスト情報を持つ矩形の図形です。
 */
public class DcfTextShape
extends DcfRectangleShape
implements Cloneable, Serializable {
	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = -6447530170180022200L;
	
	/**
	 * 値
	 */
	public String value;
	
	/**
	 * パディング
	 */
	public double padding;
	
	/**
	 * 行間隔
	 */
	public double rowGap;
	
	/**
	 * フォント
	 */
	public Font font;
	
	/**
	 * 縦の位置揃え
	 */
	public int verticalAlign;
	
	/**
	 * 横の位置揃え
	 */
	public int horizontalAlign;
	
	/**
	 * テキストの方向
	 */
	public int textOrientation;
	
	/**
	 * テキスト色
	 */
	public Color textColor;
	
	
	/**
	 * Excelのセルの表示形式
	 */
	public String format;
	
	/**
	 * 下線の有無
	 */
	public boolean hasUnderLine;
	
	/**
	 * ルビの有無
	 */
	public boolean rubyEnabled;
	
	/**
	 * ルビ間隔
	 */
	public double rubyGap;
	
	/**
	 * ルビフォント
	 */
	public Font rubyFont;
	
	/**
	 * ルビ色
	 */
	public Color rubyColor;
	
	/** 均等割付可・不可 */
	public boolean equalDistance;
	
	/**
	 * 折り返し有無
	 */
	public boolean wrapText;
	
	/**
	 * クリッピングするかどうか
	 */
	public boolean doClip;
	
	/**
	 * 文字列の回転角度
	 */
	public double textDegrees;
	
	/**
	 * 縮小して全体を表示
	 */
	public boolean shrinkToFit;
	
	/**
	 * パラグラフのリスト
	 */
	public List<DcfParagraph> paragraphList;
	
	
	/**
	 * コンストラクタ
	 * @throws Exception 例外
	 */
	public DcfTextShape()
	throws Exception {
		// The DcfRectangleShape constructor already calls clear(), and that call dispatches to
		// this override. Fields in this class must therefore have no initializers, since an
		// initializer would overwrite the values set during that first call.
		clear();
	}
	
	
	public void clear()
	throws Exception {
		// The superclass reset runs first, so the text defaults below are applied on top of a
		// reset rectangle and line.
		super.clear();
		//値
		this.value = null;
		//パディング
		this.padding = 2.0;
		//行間隔
		this.rowGap = 2.0;
		//フォント
		this.font = null;
		//縦の位置揃え
		this.verticalAlign = DcfConstants.DEFAULT_verticalAlign;
		//横の位置揃え
		this.horizontalAlign = DcfConstants.DEFAULT_horizontalAlign;
		//テキストの方向
		this.textOrientation = DcfConstants.DEFAULT_textOrientation;
		//テキスト色
		this.textColor = null;
		//表示形式
		this.format = null;
		//下線の有無
		this.hasUnderLine = false;
		//ルビの有無
		this.rubyEnabled = false;
		//ルビ間隔
		this.rubyGap = -2.0;
		//ルビフォント
		this.rubyFont = null;
		//ルビ色
		this.rubyColor = null;
		//均等割付可・不可
		this.equalDistance = false;
		//折り返し有無
		this.wrapText = false;
		//クリッピングするかどうか
		this.doClip = false;
		//文字列の回転角度
		this.textDegrees = 0D;
		//縮小して全体を表示
		this.shrinkToFit = false;
		//パラグラフのリスト
		this.paragraphList = null;
	}
	
	/**
	 * このインスタンスの複製を作成して返します。
	 * @see java.lang.Object#clone()
	 * @return 複製のインスタンス
	 * @throws CloneNotSupportedException Clone例外が発生した場合
	 */
	public Object clone()
	throws CloneNotSupportedException {
		return BcCloneUtil.createClone( this );
	}
	
}
