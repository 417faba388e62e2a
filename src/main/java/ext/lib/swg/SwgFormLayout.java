/*
 * Lays out the children of a Swing container as a form. When componentUnitList has entries,
 * createUnitContextMap measures each enabled unit (one left component and a row of right
 * components) into a UnitContext. The unit is then placed either in stacked columns (VERTICAL) or
 * in one run (any other type). With no units, the container's own children flow left to right and
 * wrap into rows when the width runs out. The size queries run the same pass with a Dimension to
 * fill, while layoutContainer passes null so components are moved; each entry point first stores
 * the container in the shared parent field.
 */
package ext.lib.swg;

import ext.base.core.BcInteger;
import ext.base.util.BcCollectionUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 <pre>
  フォームレイアウト
 </pre>
*/
public  class SwgFormLayout implements LayoutManager, Serializable, Cloneable
{
	private static final long serialVersionUID = 3881996245448773642L;

	/* 定数 */
	/** 一段 */
	public  static final int VERTICAL = 1;
	/** 自由 */
	public  static final int FLOW = 2;

	/* フィールド */
	public  int topMargin = 2;
	/**
	 * Working copy of topMargin plus the parent's top border inset, recomputed at the start of
	 * every pass; leftMarginWk works the same way for the left side.
	 */
	protected int topMarginWk;
	public  int bottomMargin = 2;
	public  int leftMargin = 2;
	protected int leftMarginWk;
	public  int leftRightSpace = 2;
	public  int rightNodeSpace = 2;
	public  int rowSpace = 2;
	/**
	 * Gap between columns in the vertical layout and between consecutive units in the flow layout.
	 */
	public  int unitSpace = 20;
	/**
	 * Any value other than VERTICAL selects the flow layout.
	 */
	public  int layoutType = VERTICAL;
	/**
	 * Set by each LayoutManager entry point before layoutContainer_L2 runs; all placement helpers
	 * read it.
	 */
	protected Container parent;

	/** コンストラクタ */
	public SwgFormLayout( int argLayoutType ) throws Exception
	{
		layoutType = argLayoutType;
	}

	/** コンストラクタ */
	public SwgFormLayout() throws Exception
	{
	}

	/**
	 * Units to arrange; when empty, the container's own children are laid out in rows instead.
	 */
	public  List<SwgComponentUnit> componentUnitList = new ArrayList<SwgComponentUnit>();

	// {{{LayoutManagerインターフェース
	/**
	 コンポーネント指定による、レイアウトマネージャへのコンポーネント追加。
	 何もしない。

	 @param	name		レイアウトマネージャのName
	 @param	component	追加するコンポーネント
	*/
	public  void addLayoutComponent( String name, Component component )
	{
		return;
	}

	/**
	 コンテナにあるすべてのコンポーネントの推奨コンテナ・サイズを決定

	 @param	parent		レイアウトしたい画面の親
	 */
	public  Dimension preferredLayoutSize( Container parent )
	{
		this.parent = parent;
		Dimension dim = new Dimension( 0, 0 );
		try {
			// Measuring pass: dim grows from 0,0; if an exception is handled, whatever was
			// accumulated so far is returned.
			layoutContainer_L2( dim );
		}
		catch( Exception ex ){
			handleException( ex );
		}
		return dim;
	}

	/**
	 コンテナに必要な最小レイアウト・サイズを決定
	 @param	parent		レイアウトしたい画面の親
	 */
	public  Dimension minimumLayoutSize( Container parent )
	{
		this.parent = parent;
		Dimension dim = new Dimension( 0, 0 );
		try {
			// Same computation as preferredLayoutSize, so minimum and preferred sizes are equal.
			layoutContainer_L2( dim );
		}
		catch( Exception ex ){
			handleException( ex );
		}
		return dim;
	}

	/**
	 実際のコンテナでのレイアウト
	 @param	parent		レイアウトしたい画面の親
	 */
	public  void layoutContainer( Container parent )
	{
		this.parent = parent;
		try {
			// A null dimension tells the pass to move and resize components rather than only
			// measure.
			layoutContainer_L2( null );
		}
		catch( Exception ex ){
			handleException( ex );
		}
	}

	/**
	 レイアウトマネージャからの指定によるコンポーネント削除。
	 何もしない。

	 @param	comp		削除するコンポーネント
	 */
	public  void removeLayoutComponent( Component comp )
	{
		return;
	}

	protected void layoutContainer_L2( Dimension dim ) throws Exception
	{
		topMarginWk = topMargin;
		leftMarginWk = leftMargin;

		// Holding the AWT tree lock keeps the child list and sizes stable while positions are
		// computed.
		synchronized( parent.getTreeLock() ) {
			createUnitContextMap();
			if( JComponent.class.isAssignableFrom( parent.getClass() ) ){
				JComponent jComponent = (JComponent)parent;
				Border border = jComponent.getBorder();
				if( border != null ){
					topMarginWk += border.getBorderInsets( jComponent ).top;
					leftMarginWk += border.getBorderInsets( jComponent ).left;
				}
			}
			if( componentUnitList.size() > 0 ){
				switch( layoutType ){
				case VERTICAL:
					verticalLayout_L1();
					break;
				default:
					frowlLayout_L1();
					break;
				}
				// In unit mode components are placed even when measuring, and the size is their
				// extent: a child at y=40 with height 20 and bottomMargin 2 gives a height of 62.
				if( dim != null ){
					//配置したコンポーネントの範囲を推奨サイズとする
					for( Component component : parent.getComponents() ){
						dim.width = Math.max( dim.width, component.getX() + component.getWidth() );
						dim.height = Math.max( dim.height, component.getY() + component.getHeight() + bottomMargin );
					}
				}
				return;
			}

			Component components[] = parent.getComponents();

			if( components.length <= 0 ){
				return;
			}
			//親の幅が無い場合は、さらにその親の幅を使う
			int parentWidth = parent.getWidth();
			// An unsized parent borrows its own parent's width so rows have a limit to wrap
			// against.
			if( parentWidth <= 0 && parent.getParent() != null ){
				parentWidth = parent.getParent().getWidth();
			}
			int parentHeight = parent.getHeight();
			if( parentHeight <= 0 ){
				parent.getParent();
			}

			int ly = topMarginWk;
			int lx = leftMarginWk;
			int columnCnt = -1;
			int heightMaxInRow = 0;
			int componentHeight;
			for( int i=0; i<components.length; i++ ){
				Component component = components[i];
				// Disabled children take no space; they are shrunk to zero at the origin only in
				// the placing pass.
				if( !component.isEnabled() ){
					//無効なコンポーネントは大きさ0で原点に置く
					if( dim == null ){
						component.setLocation( 0, 0 );
						component.setSize( 0, 0 );
					}
					continue;
				}
				boolean nextRow = false;
				columnCnt ++ ;
				int componentWidth = component.getPreferredSize().width;
				if( componentWidth <= 0 ){
					//推奨幅が無い場合は親の幅から求める
					componentWidth = parentWidth - component.getX()  - leftMarginWk;
				}
				componentHeight = component.getPreferredSize().height;
				// A nested container using this layout with no preferred height gets that layout's
				// minimum height instead.
				if( componentHeight <= 0 && Container.class.isAssignableFrom( component.getClass() ) ){
					Container container = (Container)component;
					LayoutManager layout = container.getLayout();
					if( layout != null && SwgFormLayout.class.isAssignableFrom( layout.getClass() ) ){
						SwgFormLayout swgFormLayout = (SwgFormLayout)layout;
						componentHeight = swgFormLayout.minimumLayoutSize( container ).height;
					}
				}

				/* 改行の判定 */
				if( SwgControl.class.isAssignableFrom( component.getClass() ) ){
					SwgControl swgControl = (SwgControl)component;
					nextRow = swgControl.getNextRowForce();
				}
				// Example: lx 200, width 90, leftRightSpace 2 and parentWidth 290 give 292 > 290,
				// so the component wraps.
				if( !nextRow && lx + componentWidth + leftRightSpace > parentWidth ){
					//次の行が必要
					nextRow = true;
				}
				if( nextRow ){
					//次の行へ
					lx = leftMarginWk;
					// The next row starts below the tallest component of the current row plus
					// rowSpace.
					ly += heightMaxInRow;
					ly += rowSpace;
					parentHeight += heightMaxInRow; //親のサイズを広げる
					heightMaxInRow = 0;
					columnCnt = 1;
					if( SwgControl.class.isAssignableFrom( component.getClass() ) ){
						SwgControl swgControl = (SwgControl)component;
					}
				}
				if( dim == null ){
					component.setLocation( lx, ly );
					component.setSize( componentWidth, componentHeight );
				}

				lx += componentWidth + leftRightSpace;

				// 列の高さを見る
				if( componentHeight > heightMaxInRow){
					heightMaxInRow = componentHeight;
				}
			}

			// Final height is the last row's top plus its tallest component.
			parentHeight = ly + heightMaxInRow;
			if( dim != null ){
				dim.width += parentWidth;
				dim.height += parentHeight;
			}
			else {
				// The placing pass resizes the parent itself to the computed bounds.
				parent.setSize( new Dimension( parentWidth, parentHeight ) );
			}
		}

	}

	/** SWG :unitContext Map */
	protected Map<Integer,UnitContext> unitContextMap;

	/**
	 * For each enabled unit, height is the tallest preferred height among its left and right
	 * components. rightWidth sums the right widths with rightNodeSpace added at every list
	 * position after the first; for example, widths 50 and 30 with spacing 2 give 82.
	 */
	protected void createUnitContextMap() throws Exception
	{
		unitContextMap = new HashMap<Integer,UnitContext>();
		for( int i=0; i<componentUnitList.size(); i++ ){
			SwgComponentUnit componentUnit = componentUnitList.get( i );
			if( !componentUnit.isEnabled() ){
				continue;
			}
			UnitContext unitContext = new UnitContext();
			unitContextMap.put( componentUnit.hashCode(), unitContext );

			Component component = componentUnit.getLeftComponent();
			if( component != null ){
				//左寄せコンポーネント
				unitContext.height = component.getPreferredSize().height;
			}

			List rightComponentList = componentUnit.rightComponentList;
			if( rightComponentList != null ){
				for( int j=0; j<rightComponentList.size(); j++ ){
					component = (Component)rightComponentList.get( j );
					if( component != null ){
						unitContext.height = Math.max( unitContext.height, component.getPreferredSize().height );
						if( j > 0 ){
							unitContext.rightWidth += rightNodeSpace;
						}
						unitContext.rightWidth += component.getPreferredSize().width;
					}
				}
			}
		}
	}
	/**
	 * Per-unit geometry: x and y are the unit's top-left, leftWidth is its column's widest left
	 * component, and rightWidth and height come from createUnitContextMap.
	 */
	class UnitContext implements Serializable,Cloneable {
		private static final long serialVersionUID = -6909607199755031376L;

		public  int x, y, leftWidth, rightWidth, height;

		/** コンストラクタ */
		public UnitContext() throws Exception{
		}

		public Object clone() throws CloneNotSupportedException
		{
			return super.clone();
		}
	}

	/**
	 * The first loop assigns positions column by column and starts a new column when a unit would
	 * pass the parent's height. The second loop places components only after every column's
	 * leftWidth is known.
	 */
	protected void verticalLayout_L1() throws Exception
	{
		int ay = topMarginWk;
		int ax = leftMarginWk;
		int leftMax = 0;
		int rightMax = 0;
		List<UnitContext> unitContextList = new ArrayList<UnitContext>();

		for( int i=0; i<componentUnitList.size(); i++ ){
			SwgComponentUnit componentUnit = componentUnitList.get( i );
			if( !componentUnit.isEnabled() ){
				continue;
			}
			//サイズ情報を取得
			UnitContext unitContext = unitContextMap.get( componentUnit.hashCode() );
			//位置情報を取得
			if( i > 0 ){
				// Spacing is keyed on the list index, so the first enabled unit still gets
				// rowSpace if an earlier unit is disabled.
				ay += rowSpace;
			}
			//高さオーバー判定
			if( ay+rowSpace+unitContext.height+bottomMargin > parent.getHeight() ){
				for( int j=0; j<unitContextList.size(); j++ ){
					UnitContext unitContextWk = unitContextList.get( j );
					unitContextWk.leftWidth = leftMax;
				}
				unitContextList.clear();
				ay = topMarginWk;
				// The new column starts after the finished column's widest left part, the label
				// gap, its widest right part and unitSpace.
				ax += leftMax + leftRightSpace + rightMax + unitSpace;
				leftMax = 0;
				rightMax = 0;
			}
			unitContextList.add( unitContext );
			unitContext.x = ax;
			unitContext.y = ay;
			Component component = componentUnit.getLeftComponent();
			if( component != null ){
				leftMax = Math.max( leftMax, component.getPreferredSize().width );
			}
			rightMax = Math.max( rightMax, unitContext.rightWidth );
			ay += unitContext.height;
		}
		// Gives the last column, which never triggered an overflow, its common left width.
		for( int j=0; j<unitContextList.size(); j++ ){
			UnitContext unitContextWk = unitContextList.get( j );
			unitContextWk.leftWidth = leftMax;
		}

		for( int i=0; i<componentUnitList.size(); i++ ){
			SwgComponentUnit componentUnit = componentUnitList.get( i );
			if( !componentUnit.isEnabled() ){
				continue;
			}
			UnitContext unitContext = unitContextMap.get( componentUnit.hashCode() );
			verticalLayout_L2( componentUnit, unitContext );
		}
	}

	/**
	 * Left components are right-aligned within the column's left width and vertically centred. For
	 * example, x 2, leftWidth 80 and width 50 give x 32; a unit height of 24 with a component
	 * height of 20 adds 2 to y. Right components follow after leftRightSpace, top-aligned.
	 */
	protected void verticalLayout_L2( SwgComponentUnit componentUnit, UnitContext unitContext ) throws Exception
	{
		Component component = componentUnit.getLeftComponent();
		if( component != null ){
			int x = unitContext.x + unitContext.leftWidth - component.getPreferredSize().width;
			int y = unitContext.y + (unitContext.height - component.getPreferredSize().height )/2 ;
			SwgUtil.setLocation( parent, component, x, y );
		}

		int x = unitContext.x + unitContext.leftWidth + leftRightSpace;
		List rightComponentList = componentUnit.rightComponentList;
		if( rightComponentList == null ){
			return;
		}
		for( int i=0; i<rightComponentList.size(); i++ ){
			component = (Component)rightComponentList.get( i );
			if( component != null ){
				if( i > 0 ){
					x += rightNodeSpace;
				}
				SwgUtil.setLocation( parent, component, x, unitContext.y );
				x += component.getPreferredSize().width;
			}
		}
	}

	/**
	 * Places all units on one line at the top margin; x is shared through BcInteger so
	 * frowlLayout_L2 advances it, and unitSpace is added after each unit. No wrapping is done.
	 */
	protected void frowlLayout_L1() throws Exception
	{
		BcInteger x = new BcInteger();
		x.value += leftMarginWk;
		BcInteger y = new BcInteger();
		y.value += topMarginWk;
		for( int i=0; i<componentUnitList.size(); i++ ){
			SwgComponentUnit componentUnit = componentUnitList.get( i );
			if( !componentUnit.isEnabled() ){
				continue;
			}
			frowlLayout_L2( componentUnit, x, y );
			x.value += unitSpace;
		}
	}

	/**
	 * Every placed component, left or right, is followed by leftRightSpace; rightNodeSpace is not
	 * used here.
	 */
	protected void frowlLayout_L2( SwgComponentUnit componentUnit, BcInteger x, BcInteger y ) throws Exception
	{
		Component component = componentUnit.getLeftComponent();
		if( component != null ){
			SwgUtil.setLocation( parent, component, x.value, y.value );
			x.value += component.getPreferredSize().width;
			x.value += leftRightSpace;
		}
		List rightComponentList = componentUnit.rightComponentList;
		if( rightComponentList == null ){
			return;
		}
		for( int i=0; i<rightComponentList.size(); i++ ){
			component = (Component)rightComponentList.get( i );
			if( component == null ){
				continue;
			}
			SwgUtil.setLocation( parent, component, x.value, y.value );
			x.value += component.getPreferredSize().width;
			x.value += leftRightSpace;
		}
	}

	/**
	 クローン
	*/
	public  Object clone() throws CloneNotSupportedException
	{
		// super.clone copies fields shallowly, so the clone keeps the same parent; the list and
		// map are given new containers filled by BcCollectionUtil.copy.
		try {
			SwgFormLayout obj = (SwgFormLayout)super.clone();

			obj.componentUnitList = new ArrayList<SwgComponentUnit>();
			BcCollectionUtil.copy( this.componentUnitList, obj.componentUnitList, true );

			obj.unitContextMap = new HashMap<Integer,UnitContext>();
			BcCollectionUtil.copy( this.unitContextMap, obj.unitContextMap, true );

			return obj;
		}
		catch( Exception ex ){
			// Exceptions from copying are rethrown unchecked, so callers only see
			// CloneNotSupportedException from the signature.
			throw new RuntimeException( ex );
		}
	}

	public  String toString()
	{
		return getClass().getName() + "[leftMarginWk=" + leftMarginWk + "topMarginWk=" + topMarginWk + "labelSpace=" + leftRightSpace + "," + "rowSpace=" + rowSpace + "]";
	}

	protected void handleException( Throwable throwable )
	{
		// Errors raised during layout are passed with this layout to the handler from SwgUtil
		// instead of propagating to Swing.
		SwgUtil.getExceptionHandler().handleException( throwable, this );
	}
}
