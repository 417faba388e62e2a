/*
 * Provides the edit window for one custom SQL query, with name, group and note fields at the top
 * and the SQL text in the center. show2 raises a window already open for the same positive id, or
 * builds a new pane and either loads the query through XdtsCustomSqlStub or makes a blank one for
 * the profile; show3 opens a new query pre-filled with SQL. On save the field texts are copied
 * into the query and validated, then stored, and the stored result is broadcast as an event before
 * the window closes. setCustomQuery must run before show or close, because both read customSql.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.event.BcEvent;
import ext.base.event.BcEventManager;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.stub.XdtsCustomSqlStub;
import ext.module.xsys.validation.XwebValidator;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * カスタム問合せペイン
 * 
 */
public class XdtsCustomSqlPane extends FxDecoratePane
{
	/**
	 * Holds the three labelled fields above the SQL area; its height is fixed at 84 in
	 * setComponent.
	 */
	FxFlowPane topPane = new FxFlowPane( FxFlowPane.VERTICAL_TOP );
	FxTextField nameTextField = new FxTextField();
	FxTextField groupTextField = new FxTextField();
	FxTextField noteTextField = new FxTextField();
	FxTextArea sqlTextArea = new FxTextArea();
	
	/** カスタム問合せ */
	XdtsCustomSql customSql;

	/** 保存後のカスタム問合せ */
	public XdtsCustomSql customSql2;
	
	/** 「保存」ボタン */
	Button saveButton;
	
	/** 「キャンセル」ボタン */
	Button cancelButton;
	
	/** ステージ */
	Stage stage;
	
	/**
	 * ＜PRE＞
	 * コンストラクタ
	 * ＜/PRE＞
	 * 
	 * @throws Exception
	 */
	public XdtsCustomSqlPane()
	throws Exception
	{
		// Only builds the controls; nothing is loaded until setCustomQuery is called.
		setComponent();
	}
	
	/**
	 * コンポーネントを構築する。
	 * @throws Exception
	 */
	protected void setComponent()
	throws Exception
	{
		saveButton = FxUtil.createSaveButton( BcWords.getInstance().save, null );
		// Both buttons use the same handler, and actionPerformed tells them apart by comparing the
		// event source with these fields.
		saveButton.setOnAction( actionEventHandler );
		addControlNode( saveButton );
		
		cancelButton = FxUtil.createCancelButton( BcWords.getInstance().cancel, null );
		cancelButton.setOnAction( actionEventHandler );
		addControlNode( cancelButton );
		
		nameTextField.setPrefColumnCount( 160 );
		FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel( XdtsWords.getInstance().sqlName ), nameTextField );
		topPane.addNodeUnit( nodeUnit );
		
		groupTextField.setPrefColumnCount( 160 );
		nodeUnit = new FxNodeUnit( new FxLabel( BcWords.getInstance().group ), groupTextField );
		topPane.addNodeUnit( nodeUnit );
		
		noteTextField.setPrefColumnCount( 160 );
		nodeUnit = new FxNodeUnit( new FxLabel( BcWords.getInstance().note ), noteTextField );
		topPane.addNodeUnit( nodeUnit );
		
		// A fixed 84-pixel height for the three stacked field rows.
		topPane.setPrefHeight( 84.0D );
		setTop( topPane );
		
		setCenter( sqlTextArea );
		
		FxUtil.defaultInitialize( this );
	}
	
	/**
	 * カスタム問合せを設定する。
	 * 
	 * @param customSql カスタム問合せ
	 * @exception Exception 処理例外が発生した
	 */
	public void setCustomQuery( XdtsCustomSql customSql )
	throws Exception
	{
		// Keeps the caller's object itself; saving later writes the edited texts into this same
		// instance.
		this.customSql = customSql;
		
		nameTextField.setText( customSql.name );
		groupTextField.setText( customSql.group );
		noteTextField.setText( customSql.note );
		sqlTextArea.setText( customSql.sql );
	}
	
	/**
	 * ＜PRE＞
	 * ボタン操作を処理する。
	 * ＜/PRE＞
	 * 
	 * @param ev アクションイベント
	 * @exception Exception
	 */
	@Override
	protected void actionPerformed( ActionEvent ev )
	throws Exception
	{
		super.actionPerformed( ev );
		
		if ( ev.getSource() == saveButton )
		{
			// Covers a save when setCustomQuery was never called, so the copy below has a target.
			if ( customSql == null )
			{
				customSql = new XdtsCustomSql();
			}
			
			// Copies all four texts as they stand, so empty fields overwrite earlier values.
			customSql.name = nameTextField.getText();
			customSql.group = groupTextField.getText();
			customSql.note = noteTextField.getText();
			customSql.sql = sqlTextArea.getText();
			
			XwebValidator validator = XwebValidator.getInstance();
			// Validation runs before anything is stored; on error the early return keeps the
			// window open so the user can correct the input.
			BcResult result = validator.validateForGui( customSql );
			if ( result.hasError() )
			{
				String message = BcMessageCreator.getInstance().createMessage( result.getErrorList() ).toString();
				FxOptionPane.showMessageDialog( stage, message, BcWords.getInstance().warning, FxOptionPane.WARNING_MESSAGE );
				return;
			}
			
			// The value returned by the stub is kept in customSql2 for callers and sent with the
			// event, while customSql stays the edited object.
			customSql2 = XdtsCustomSqlStub.getInstance().putCustomSql( customSql );
			
			// イベントを発生させる
			BcEventManager.getInstance().getEventHandlerList( XdtsCustomSql.class ).fireEvent( new BcEvent( customSql2 ) );
			
			// Runs after the event, so listeners see the saved query before the window closes and
			// its registration is removed.
			close();
		}
		else if ( ev.getSource() == cancelButton )
		{
			// Nothing was copied into customSql, so cancelling leaves the query unchanged.
			close();
		}
	}
	
	/**
	 * ＜PRE＞
	 * 閉じる。
	 * ＜/PRE＞
	 * 
	 * @exception Exception
	 */
	public void close()
	throws Exception
	{
		// Needs the stage created by show; calling close before show fails on the null stage.
		stage.close();
		
		// Removes the registration keyed by the query's data id, so a later show2 for that id
		// opens a fresh window.
		BcInstanceManager.getInstance().remove( this.getClass(), customSql.getDataId() );
	}
	
	/**
	 * ＜PRE＞
	 * 指定の親ウィンドウを設定して、表示する。
	 * ＜/PRE＞
	 * 
	 * @param ownerWindow 親ウィンドウ
	 * @exception Exception 処理例外が発生した
	 */
	public void show( Window ownerWindow )
	throws Exception
	{
		// A new stage is made on each show call.
		stage = new FxStage();
		if ( ownerWindow != null )
		{
			// Window-modal only when an owner is given; show2 and show3 pass null, so their
			// windows are independent.
			stage.initModality( Modality.WINDOW_MODAL );
			stage.initOwner( ownerWindow );
		}
		stage.setOnShown( new EventHandler<WindowEvent>()
		{
			@Override
			public void handle( WindowEvent ev )
			{
				try
				{
					nameTextField.requestFocus();
				}
				catch ( Exception ex )
				{
					handleException( ex );
				}
			}
		});
		stage.setOnCloseRequest( new EventHandler<WindowEvent>()
		{
			@Override
			public void handle( WindowEvent ev )
			{
				// Consumes the request so the window does not close by itself, and routes it
				// through close() so the registration is also removed.
				ev.consume();
				
				try
				{
					close();
				}
				catch ( Exception ex )
				{
					handleException( ex );
				}
			}
		});
		FxScene scene = new FxScene( this );
		
		stage.setScene( scene );
		stage.setWidth( 1240.0D );
		stage.setHeight( 800.0D );
		stage.setResizable( true );
		
		String title = SqlWords.getInstance().sql + " : ";
		// A data id of 0 or less marks an unsaved query. For example, show3 or show2 with id 0
		// gives the title "SQL : " plus the word for new; otherwise the name is used, with null
		// turned into text by toNotNull.
		if ( customSql.getDataId() <= 0 )
		{
			title += BcWords.getInstance().new_;
		}
		else
		{
			title += BcStringUtil.toNotNull( customSql.name );
		}
		stage.setTitle( title );
		
		Image image = FxImageHelper.getImage( "sql_48x48.png" );
		stage.getIcons().add( image );
		stage.show();
	}
	
	/**
	 * ＜PRE＞
	 * 指定のカスタム問合せを表示する。既に開いていれば前面に出す。
	 * ＜/PRE＞
	 * 
	 * @param profileId プロファイルID
	 * @param customSqlId カスタム問合せID（0以下は新規）
	 * @exception Exception 処理例外が発生した
	 */
	public static void show2( int profileId, int customSqlId )
	throws Exception
	{
		XdtsCustomSqlPane customSqlPane = null;
		
		// Only positive ids are looked up, so every new query gets its own window.
		if ( customSqlId > 0 )
		{
			customSqlPane = ( XdtsCustomSqlPane )BcInstanceManager.getInstance().get( XdtsCustomSqlPane.class, customSqlId );
		}
		
		if ( customSqlPane != null )
		{
			// The window that is already open is raised and nothing is reloaded.
			customSqlPane.stage.toFront();
			return;
		}
		
		customSqlPane = new XdtsCustomSqlPane();
		
		XdtsCustomSql customSql = null;
		
		if ( customSqlId <= 0 )
		{
			customSql = new XdtsCustomSql();
			customSql.profileId = profileId;
		}
		else
		{
			// A missing query raises BcObjectNotFoundException before any window appears.
			customSql = XdtsCustomSqlStub.getInstance().getCustomSql( customSqlId );
			if ( customSql == null )
			{
				throw new BcObjectNotFoundException();
			}
			
			// Registered under the loaded query's data id, the same key close removes, before the
			// window is shown.
			BcInstanceManager.getInstance().put( customSql.getDataId(), customSqlPane );
		}
		
		customSqlPane.setCustomQuery( customSql );
		customSqlPane.show( null );
	}
	
	/**
	 * ＜PRE＞
	 * 指定のSQLで新規カスタム問合せを表示する。
	 * ＜/PRE＞
	 * 
	 * @param profileId プロファイルID
	 * @param sql SQL
	 * @exception Exception 処理例外が発生した
	 */
	public static void show3( long profileId, String sql )
	throws Exception
	{
		XdtsCustomSqlPane customSqlPane = new XdtsCustomSqlPane();
		
		XdtsCustomSql customSql = new XdtsCustomSql();
		// Narrowed from long to int; a value outside the int range wraps.
		customSql.profileId = ( int )profileId;
		customSql.sql = sql;
		
		customSqlPane.setCustomQuery( customSql );
		customSqlPane.show( null );
	}
}
