/*
 * Turns a table model and its column model into a paged document built from a template page with
 * the named sections rh, ph, pc, pf and rf. Setup first rewrites the template: a text shape
 * holding the header or row placeholder is expanded into one cell per visible column, and each
 * column gets a token, kept in column order in repList. The generator then registers itself as the
 * parser's event handler. parseStarted resets the paging state. Each parsedRow swaps the tokens in
 * a clone of the detail section for that row's values and stacks it on the current page, starting
 * a new page when the rest would not fit. parseFinished closes the last page and applies the
 * replacement properties. setTemplatePage must be called before generating, since the template is
 * read throughout.
 */
package ext.module.dcmn.common;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.util.BcHtmlConverter;
import ext.base.util.BcObjectConvertor;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.doc.util.DcfGenerateEventHandler;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.module.dcmn.model.DcmnDocumentCondition;
import ext.module.impt.common.ImptAbstractParser;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.table.TableModel;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * 
 * <p>
 * このテーブルから決まった形式で表示する機能がある。
 * </p>
 *
 */
public class DcmcSimpleDocumentGenerator implements BcParseEventHandler {

    /** 条件情報 */
    protected DcmnDocumentCondition generateCondition = new DcmnDocumentCondition();

    /** テンプレートPage */
    protected DcfPage templatePage;

    /** Book */
    protected DcfBook  dcfBook;

    /** 現在Page */
    protected DcfPage  currentPage;

    /** 現在Section */
    protected DcfShapeGroup tempateContentGroup;

    /** 現在Section */
    protected DcfShapeGroup  reportHeaderGroup;

    /** 現在Section */
    protected DcfShapeGroup  pageHeaderGroup;

    /** 現在Section */
    protected DcfShapeGroup  contentGroup;

    /** 現在Section */
    protected DcfShapeGroup  pageFooterGroup;
    
    /** 現在Section */
    protected DcfShapeGroup  reportFooterGroup;

    /** 現在Section */
    protected DcfShapeGroup  tmpContentGroup;
    
    /** ページ内行数 */
    int rowCntAtPage;
    
    /** 当前页序号 */
    protected int pageCount = -1;
    
    /** Y位置 */
    protected double curY;
    
    /** 行 */
    protected int rowSeq = -1;
    
    /** 置換プロパティ */
    protected Properties replaceProps;
    
    /** セッション。 */
    protected DtsSession   dtsSession;
    
    /** SQLコンテキスト */
    protected SqlContext   sqlContext;
    
    /** クエリ結果ResultSet。 */
    protected ResultSet    rs;

    /** ResultSetのメタデータ。 */
    protected ResultSetMetaData rsmd;
    
    /** Model */
    protected BcTableColumnModel  tableColumnModel;

    /** コンテキスト */
    protected BcTableContext tableContext;
    
    /** 置換文字列リスト */
	protected ArrayList repList = new ArrayList();

    /** 文書生成イベントハンドラ。 */
    protected DcfGenerateEventHandler generateEventHandler;

    /** HTMLコンバーター。 */
    protected BcHtmlConverter htmlConverter = new BcHtmlConverter();
    
    /** パーサ */
    protected ImptAbstractParser abstractParser;

    /**
     * constructor.
     * @throws Exception 例外
     */
    public DcmcSimpleDocumentGenerator() throws Exception {

    }
    /**
     * 初期化
     * @throws Exception 例外
     */
    public void init()throws Exception {
        // A new book is created on every run, so pages from an earlier generation are not carried
        // over; tableColumnModel, tableContext and templatePage are not reset and keep their
        // earlier values.
        dcfBook = new DcfBook();

        repList.clear();

        dtsSession = null;
        sqlContext = null;
        rs = null;
        rsmd = null;
    }

    /**
     * @param argTemplatePage 設定 templatePage
     */
    public void setTemplatePage(DcfPage argTemplatePage){
        templatePage = argTemplatePage;
    }

    /**
     * 文書生成する。
     * @param argDtsSession セッション
     * @param argRs ResultSet
     * @param argReplaceProps 置換プロパティ
     * @throws Exception 例外
     * @return Book
     */
    public DcfBook generateDoc(
            DtsSession argDtsSession, SqlResultSet argRs, Properties argReplaceProps
    ) throws Exception {

        // This resets the book and the replacement list, then stores the result set and its
        // metadata; generateTable and createReplaceList still read tableColumnModel, tableContext
        // and templatePage as left by earlier calls.
        this.init();

        this.dtsSession = argDtsSession;
        this.sqlContext = argDtsSession.getSqlContext();
        this.rs = argRs;
        this.replaceProps = argReplaceProps;
        this.rsmd = argRs.getMetaData();

        this.generateTable();

        this.createReplaceList();

        // No parse callbacks run in this method, so the book returned is the one init just
        // created, with no pages.
        return dcfBook;
    }


    /**
     * 文書生成する。
     * @param tableModel tableModel
     * @param tableColumnModel tableColumnModel
     * @param tableContext tableContext
     * @param argReplaceProps 置換プロパティ
     * @throws Exception 例外
     * @return Book
     */
    public DcfBook doGenerate (
          TableModel tableModel
    		, BcTableColumnModel tableColumnModel
            , BcTableContext tableContext
            , Properties argReplaceProps
    ) throws Exception {
        // init
        this.init();


        // model
        this.tableColumnModel = tableColumnModel;
        this.tableContext = tableContext;
        this.replaceProps = argReplaceProps;

        // A missing context is replaced by an empty one, so the title lookups here and in
        // generateTable do not fail on null.
        if (this.tableContext == null) {
            this.tableContext = new BcTableContext();
        }
        // The title is set on the template before any page is cloned from it in the handler
        // methods.
        this.templatePage.title = this.tableContext.title;


        // ヘッダ、明細、フッタ作成
        this.generateTable();

        // 置換文字列リスト作成
        this.createReplaceList();

        // The parser is built only after generateTable and createReplaceList, so the template and
        // repList are ready before doParse can deliver any row to this handler.
        DcmnTableModelParser tableModelParser = new DcmnTableModelParser(tableModel, tableColumnModel, tableContext);
        this.abstractParser = tableModelParser;

        // イベントハンドラー追加
        abstractParser.addEventHandler(this);

        // 解析開始
        tableModelParser.doParse();

        // Pages are added to dcfBook by parsedRow and parseFinished while doParse runs.
        return dcfBook;
    }

    /**
     * ヘッダ、明細、フッタ作成
     * @throws Exception 例外
     */
    protected void generateTable() throws Exception {
        // The report header section gets the standard heading, title and condition list before the
        // placeholders are expanded.
        DcfDocumentUtil.setStandardHeader(templatePage.getGroup("rh"), 0,tableContext.title, null,
        		tableContext.getConditionList());

        // 全てのセクション
        for ( int i=0; i<templatePage.getGroupCount(); i++ ) {
            DcfShapeGroup group = templatePage.getGroup(i);
            // 全ての図形
            for ( int ii=0; ii<group.getShapeCount(); ii++ ) {
                DcfShape  orgDocSh = group.getShape(ii);
                // Only text shapes can hold the header or row placeholder; lines and other shapes
                // are left as they are.
                if (DcfTextShape.class.isAssignableFrom(orgDocSh.getClass()) ) {
                    DcfTextShape   orgDocRect = (DcfTextShape)orgDocSh;

                    // ヘッダ
                    if(BcStringUtil.equals(orgDocRect.value,DcmnConstants.REP_tableHeader)){
                        // The placeholder shape is the model for the position, height, line style
                        // and font of the generated cells, and it is then removed so its own text
                        // does not appear.
                        creatTableHeader(group,orgDocRect);
                        group.removeShape(orgDocRect);
                    }

                    // 明細
                    if(BcStringUtil.equals(orgDocRect.value,DcmnConstants.REP_tableRow)){
                        // The row placeholder expands into token cells. creatTableRow also empties
                        // repList, which is why createReplaceList must run after generateTable.
                        creatTableRow(group,orgDocRect);
                        group.removeShape(orgDocRect);
                    }
                }
            }
        }
    }

    /**
     * ヘッダ作成
     * @param argSection    argSection
     * @param argDocRect    argDocRect
     * @throws Exception 例外
     */
    protected void creatTableHeader(
            DcfShapeGroup argSection,DcfTextShape argDocRect
    ) throws Exception {
    	// This is the running x offset from the placeholder's left edge; each visible cell starts
    	// where the previous one ended.
    	double wX = 0;
        for ( int i=0; i<tableColumnModel.getColumnCount(); i++ ) {

            BcTableColumn    tableColumn = (BcTableColumn)tableColumnModel.getColumn(i);
            MmdField mmdField =  tableColumn.getMmdField();
            // Columns with zero or negative width are hidden: they get no cell and do not advance
            // wX.
            if(tableColumn.getWidth() <= 0 ){
            	continue;
            }
            DcfTextShape textShape = new DcfTextShape();

            textShape.setName(mmdField.fieldName);
            textShape.getRectangle().x = argDocRect.getRectangle().x + wX;
            textShape.getRectangle().y = argDocRect.getRectangle().y;
            // Cells are 80 percent of the column width; for column widths 100 and 50, the cells
            // are 80 and 40 wide, at offsets 0 and 80.
            textShape.getRectangle().width = tableColumn.getWidth()*0.8;
            textShape.getRectangle().height = argDocRect.getRectangle().height;
            textShape.lineWidth = argDocRect.lineWidth;
            textShape.lineType = argDocRect.lineType;
            textShape.lineColor = argDocRect.lineColor;
            textShape.verticalAlign = 1;
            textShape.horizontalAlign = 0;
            textShape.font = argDocRect.font;

            // The header value is treated as HTML and reduced to plain text; a null header leaves
            // the cell without a value.
            String value = (String)tableColumn.getHeaderValue();
            if (value != null ) {
                textShape.value = htmlConverter.toPlain(value, false).toString();
            }
            argSection.addShape( textShape );

            wX = wX + textShape.getRectangle().width;
        }
    }
    /**
     * 明細作成
     * @param argSection    argSection
     * @param argDocRect    argDocRect
     * @throws Exception 例外
     */
    protected void creatTableRow(
            DcfShapeGroup argSection,DcfTextShape argDocRect
    ) throws Exception {
    	double wX = 0;

    	// Emptying repList here discards any tokens added before generateTable.
    	repList.clear();

        for ( int i=0; i<tableColumnModel.getColumnCount(); i++ ) {
            BcTableColumn    tableColumn = (BcTableColumn)tableColumnModel.getColumn(i);
            MmdField mmdField =  tableColumn.getMmdField();

            if(tableColumn.getWidth() <= 0 ){
            	continue;
            }

            DcfTextShape textShape = new DcfTextShape();

            textShape.getRectangle().x = argDocRect.getRectangle().x + wX;
            textShape.getRectangle().y = argDocRect.getRectangle().y;
            textShape.getRectangle().width = tableColumn.getWidth()*0.8;
            textShape.getRectangle().height = argDocRect.getRectangle().height;
            textShape.lineWidth = argDocRect.lineWidth;
            textShape.lineType = argDocRect.lineType;
            textShape.lineColor = argDocRect.lineColor;
            textShape.verticalAlign = 1;

            // Alignment codes 0 and 4 from the field are kept as they are; every other code
            // becomes 2.
            switch(MmdUtil.getHorizonalAlignment(mmdField)){
	            case 0:
	            	textShape.horizontalAlign = 0;
	            	break;

	            case 4:
	            	textShape.horizontalAlign = 4;
	            	break;
            	default:
            		textShape.horizontalAlign = 2;
	            	break;
	        }

            textShape.font = argDocRect.font;

            // The cell text is the column's token, which setValue later replaces with the row's
            // value.
            textShape.value = getReplaceString(tableColumn);

            argSection.addShape( textShape );
            wX = wX + textShape.getRectangle().width;
        }
    }

    /**
     * 全カラムの置換文字列をリストに追加する
     * @throws Exception 例外
     */
    protected void createReplaceList() throws Exception {

        // Unlike the cell builders, this loop includes zero-width columns, so repList has exactly
        // one entry per column; setValue pairs entry i with value i.
        for ( int i=0; i<tableColumnModel.getColumnCount(); i++ ) {
            BcTableColumn    tableColumn = (BcTableColumn)tableColumnModel.getColumn(i);

            repList.add(getReplaceString(tableColumn));
        }

    }

    /**
     *
     * @param tableColumn   tableColumn
     * @return              String
     * @throws Exception    例外
     */
    protected String getReplaceString (
    		BcTableColumn tableColumn
    ) throws Exception {
    	MmdField mmdField = tableColumn.getMmdField();
    	// A column without a field gets a null token.
    	if(mmdField == null){
            return null;
        }

    	String resStr = null;

    	resStr = MmdUtil.getProvisionalHeaderValue(mmdField);

    	// A non-empty header name is wrapped between sep1 and sep2, which is the marker setValue
    	// looks for; for a name X the token is sep1 + X + sep2. An empty or null result is
    	// returned unwrapped.
    	if (!BcStringUtil.isEmpty(resStr) ) {
    		resStr = new StringBuilder().append(DcmnDocumentUtil.sep1).append(resStr).append(DcmnDocumentUtil.sep2).toString();
    	}

        return resStr;
    }

    /**
     *
     * @param str str
     * @return String str
     * @throws Exception 例外
     */
    protected String getReplaceString(String str) throws Exception {
        // Without replacement properties the key is returned unchanged; a key missing from the
        // properties also falls back to the key itself.
        if (this.replaceProps == null ) return str;

        String retStr = this.replaceProps.getProperty(str);
        if (retStr != null ) return retStr;
        return str;
    }

    /**
     * 値設定する
     * @param argGroup  argGroup
     * @param repList   repList
     * @param valueList valueList
     * @throws Exception 例外
     */
    protected void setValue(
            DcfShapeGroup argGroup,List repList,List valueList
    ) throws Exception {

        // 全ての矩形
        for ( int ii=0; ii<argGroup.getShapeCount(); ii++ ) {
            DcfShape  orgDocSh = argGroup.getShape(ii);
            if (DcfTextShape.class.isAssignableFrom(orgDocSh.getClass()) ) {
                DcfTextShape textShape = (DcfTextShape)orgDocSh;

                if(BcStringUtil.isEmpty(textShape.value) == false){
                    // Shapes whose text does not contain sep1 hold no tokens and are skipped.
                    if(textShape.value.indexOf(DcmnDocumentUtil.sep1) >= 0){
                        // Every token is tried against the shape text in column order. valueList
                        // must have at least as many entries as repList, or get throws
                        // IndexOutOfBoundsException.
                        for (int i = 0; i < repList.size(); i++ ) {
                            // 文書前もってセット
                            Object valueObj = valueList.get(i);

                            String strValue = (String)BcObjectConvertor.objectConvert(
                                    valueObj,String.class,null,null
                            );

                            // A null converted value becomes an empty string, so the token is
                            // removed rather than left in the text.
                            if(strValue == null){
                            	strValue = "";
                            }

                            String repStr = (String)repList.get(i);

                            textShape.value =BcStringUtil.replace(
                                    textShape.value, repStr,strValue
                            ).toString();
                        }

                    }
                }
            }
        }
    }

    /**
     * 文書生成イベント追加
     * @param argHandler argHandler
     */
    public void addDocumentGenerateEventHandler(DcfGenerateEventHandler argHandler) {
        // Only one handler is kept; a later call replaces the earlier one.
        this.generateEventHandler = argHandler;
    }

    /**
     * 一行データ解析完了イベント
     * @param argCurSection argCurSection
     */
    protected void aRowDataParsed(DcfShapeGroup   argCurSection ) {
        // Row notifications go out only when a handler has been set.
        if (generateEventHandler != null ) {
            generateEventHandler.aRowDataParsed(argCurSection);
        }
    }

    /**
     * 解析開始する
     * @throws Exception 例外
     * @see ext.base.util.BcParseEventHandler#parseStarted()
     */
    @Override
    public void parseStarted() throws Exception {
        // The working page and its sections come from a clone, so the template stays unchanged.
        // The detail section is read from the template itself, because it is the prototype cloned
        // for every row.
        currentPage = (DcfPage)templatePage.clone();

        // セクション
        tempateContentGroup = templatePage.getGroup("pc");
        reportHeaderGroup = currentPage.getGroup("rh");
        pageHeaderGroup   = currentPage.getGroup("ph");
        contentGroup   = null;
        pageFooterGroup = currentPage.getGroup("pf");
        reportFooterGroup = currentPage.getGroup("rf");
        tmpContentGroup = null;

        rowSeq = -1;
        // pageCount 0 tells parsedRow that no page is open yet to be closed.
        pageCount = 0;
        // 最初の行で改ページさせる
        curY = templatePage.getPageFormat().getImageableHeight() + 1;
        rowCntAtPage = 0;
    }

    /**
     * 解析終了する
     * @throws Exception  例外
     * @see ext.base.util.BcParseEventHandler#parseFinished()
     */
    @Override
    public void parseFinished() throws Exception {
        // フッタ配置
		if ( rowCntAtPage > 0 ) {
	        // If the open page has rows, it is closed as in parsedRow: the page footer sits above
	        // the report footer and 40 units higher, and the report footer sits at the bottom. For
	        // height 500, pf 28 and rf 20, pf lands at 412 and rf at 480.
	        pageFooterGroup.setY(
	                templatePage.getPageFormat().getImageableHeight() -
	                (pageFooterGroup.getHeight() + reportFooterGroup.getHeight())
	        );
			pageFooterGroup.setY(pageFooterGroup.getY() - 40);
	    	curY = curY + pageFooterGroup.getHeight();

	        reportFooterGroup.setY(
	                templatePage.getPageFormat().getImageableHeight() -
            reportFooterGroup.getHeight() );
	        curY = curY + reportFooterGroup.getHeight();

			dcfBook.addPage( currentPage );
		}

		// The replacement properties are applied across the book once all pages exist, even when
		// no rows were parsed and the book is empty.
		DcmnDocumentUtil.replace(dcfBook, replaceProps);
	}

	/**
	 * DB行
	 * @param argPage argPage
	 * @param argRow argRow
	 * @param argTotalCnt argTotalCnt
	 * @param argValueList argValueList
	 * @throws Exception 例外
	 * @see ext.base.util.BcParseEventHandler#parsedRow(int, int, int, java.util.List)
	 */
	@Override
	public void parsedRow( int argPage, int argRow, int argTotalCnt, List<String> argValueList) throws Exception {

			// 所要高さチェック
    	double iw = curY;

        // This is the space needed if the row goes on the current page: current position plus one
        // detail row, both footers and a 40 unit margin. With printable height 500, curY 450, row
        // 14 and footers 28 and 0, the total is 532, so a new page starts.
        iw += tempateContentGroup.getHeight();
        iw += pageFooterGroup.getHeight();
        iw += reportFooterGroup.getHeight();
        iw += 40;

        if ( iw > templatePage.getPageFormat().getImageableHeight() ) {

        	// On the first row pageCount is 0 and no page is open, so only the new-page setup
        	// runs; the page cloned in parseStarted is replaced without being used.
        	if ( pageCount > 0 ) {
        		// フッタを設定する
        		setValue(pageFooterGroup,repList,argValueList);
                // The footers of the closing page are filled with the values of the row that
                // triggered the break.
                setValue(reportFooterGroup,repList,argValueList);

                pageFooterGroup.setY(
                        templatePage.getPageFormat().getImageableHeight() -
                        (pageFooterGroup.getHeight() + reportFooterGroup.getHeight())
                );
            	pageFooterGroup.setY(pageFooterGroup.getY() - 40);
                curY = curY + pageFooterGroup.getHeight();

                reportFooterGroup.setY(
                		templatePage.getPageFormat().getImageableHeight() -
                        reportFooterGroup.getHeight() );
                curY = curY + reportFooterGroup.getHeight();

                // rowCntAtPage is reset so that row offsets on the next page start again from
                // zero.
                rowCntAtPage = 0;

                dcfBook.addPage( currentPage );
            }
            pageCount = pageCount + 1;
            // The sections of the new page are stacked from the top: report header, then page
            // header, then the detail area at the running curY.
            curY = 0;

            // 新しいページ
            currentPage = (DcfPage)templatePage.clone();

            reportHeaderGroup = currentPage.getGroup("rh");
            reportHeaderGroup.setY(curY);
            curY = curY + reportHeaderGroup.getHeight();

            pageHeaderGroup = currentPage.getGroup("ph");
            pageHeaderGroup.setY(curY);
            curY = curY + pageHeaderGroup.getHeight();


            // The detail area's template shapes are removed, because rows are added to it as
            // copies of the prototype section.
            contentGroup = currentPage.getGroup("pc");
            contentGroup.setY(curY);
            // 清空主体
            contentGroup.removeShapeAll();

            pageFooterGroup = currentPage.getGroup("pf");
            reportFooterGroup = currentPage.getGroup("rf");

            // The page footer elements come from the shared utility before the section is raised
            // by 40 units.
            DcmnDocumentUtil.createPageFooterElement(currentPage, pageFooterGroup);

        	pageFooterGroup.setY(pageFooterGroup.getY() - 40);

        	// The headers of the new page take their values from this row, which is the first row
        	// on that page.
        	setValue(reportHeaderGroup,repList,argValueList);
            setValue(pageHeaderGroup,repList,argValueList);
        }

        // The count is increased before the row is built, so the first row on a page gets an
        // offset of zero.
        rowCntAtPage = rowCntAtPage + 1;
        // 明細行作成
        tmpContentGroup =(DcfShapeGroup)tempateContentGroup.clone();
        setValue(tmpContentGroup,repList,argValueList);

        for ( int ii=0; ii<tmpContentGroup.getShapeCount(); ii++ ) {
            DcfShape  orgSh = tmpContentGroup.getShape(ii);
            if (DcfTextShape.class.isAssignableFrom(orgSh.getClass()) ) {
                DcfTextShape orgRect = (DcfTextShape)orgSh;

                orgRect = (DcfTextShape)orgRect.clone();

                // Each shape moves down one row height for every earlier row on this page; with a
                // row height of 14, the third row shifts by 28.
                orgRect.setY( orgRect.getRectangle().y + (tmpContentGroup.getHeight() * (rowCntAtPage -1)));
                contentGroup.addShape( orgRect );
            }
            else if (DcfLineShape.class.isAssignableFrom(orgSh.getClass()) ) {
                DcfLineShape orgLineShape = (DcfLineShape)orgSh;
                orgLineShape = (DcfLineShape)orgLineShape.clone();

                // Both ends of a line move by the same offset; shapes that are neither text nor
                // lines are not copied into the row.
                orgLineShape.getLine().y1 = orgLineShape.getLine().y1 +
                        (tmpContentGroup.getHeight() * (rowCntAtPage -1));

                orgLineShape.getLine().y2 = orgLineShape.getLine().y2 +
                        (tmpContentGroup.getHeight() * (rowCntAtPage -1));

                contentGroup.addShape( orgLineShape );
            }
        }

        // The detail area grows by one row, and curY advances by the template row height, the same
        // amount.
        contentGroup.setHeight(contentGroup.getHeight() + tmpContentGroup.getHeight());
        curY = curY + tempateContentGroup.getHeight();
	}



    /**
     * @param page page
     * @param row row
     * @param totalCnt totalCnt
     * @param columnIndex columnIndex
     * @param bytes bytes
     * @param throwable throwable
     * @throws Exception 例外
     * @see ext.base.util.BcParseEventHandler#characterDecodingException(int, int, int, int, byte[], java.lang.Throwable)
     */
    @Override
    public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable)
    		throws Exception { // 処理なし。
    }

    /**
     * デフォルトのページ定義を作成する
     * @return ページ定義
     * @throws Exception 例外
     */
    public DcfPage createDefaultDefPage() throws Exception {
        // データ準備
        DcfPage defPage2 = DcfDocumentUtil.createReportPage();

        DcfShapeGroup   group = null;
        DcfTextShape    docRect = null;
        DcfLineShape    docLine = null;

        // ReportHeader
        group = defPage2.getGroup("rh");
        // This relies on createReportPage providing sections named rh, ph, pc and pf; rf is not
        // touched here.
        group.setHeight(84);

        // PageHeader
        group = defPage2.getGroup("ph");
        group.setHeight(22.0);

        // The page header gets a rule at the top, the header placeholder, and a rule at y 20 under
        // it, each 770 wide.
        docLine = new DcfLineShape();
        docLine.getLine().setLine(2, 0, 770, 0);
        group.addShape(docLine);

        docRect = new DcfTextShape();
        docRect.getRectangle().setRect(4, 4, 770, 20);
        docRect.setLine(false);
        docRect.font = generateCondition.font;
        docRect.value = DcmnConstants.REP_tableHeader;
        group.addShape(docRect);

        docLine = new DcfLineShape();
        docLine.getLine().setLine(2, 20, 770, 20);
        group.addShape(docLine);

        // ContentDetail。
        group = defPage2.getGroup("pc");
        // The detail section is 14 high while its row placeholder is 12, so stacked rows leave a 2
        // unit gap.
        group.setHeight(14);

        docRect = new DcfTextShape();
        docRect.getRectangle().setRect(4, 0, 770, 12);
        docRect.setLine(false);
        docRect.font = generateCondition.font;
        docRect.value = DcmnConstants.REP_tableRow;
        group.addShape(docRect);

        // フッタ
        group = defPage2.getGroup("pf");
        group.setHeight(28.0);

        // The page is returned without being stored; pass it to setTemplatePage to use it.
        return defPage2;
    }
}
