package ext.lib.doc.renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描画単位.
 *
 */
public class DcfRenderingRow implements Cloneable, Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -2774765811045287566L;
	
	/** 描画テキストのリスト. (ルビを除く) */
	public List<DcfRenderingText> renderingTextList = new ArrayList<DcfRenderingText>();
	
	/** 上部空き容量*/
	double ascent = 0.0;
	
	/** 下部空き容量*/
	double descent = 0.0;
	
	/** 上下部空き容量*/
	double leading = 0.0;
	

}
