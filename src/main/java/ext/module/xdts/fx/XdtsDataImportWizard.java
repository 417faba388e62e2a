/*
 * Runs a three-step data import wizard in one stage by swapping the center of a border pane
 * between step panels. Each panel is created once, given this wizard, and re-initialised each time
 * its step is entered. show2 keeps at most one wizard per profile id through BcInstanceManager;
 * show builds the stage, enters step 1 once the window appears, and blocks until the stage closes.
 * It returns true only when step_finish was reached. The profile, import context and table model
 * live on this instance, which every panel receives.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableModel;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.model.XdtsImportContext;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * データ インポート ウィザード
 * 
 */
public class XdtsDataImportWizard
{
	/**
	 * Root of the scene; its center holds the current step's panel.
	 */
	FxBorderPane borderPane = new FxBorderPane();
	
	/** データ インポート パネル１ */
	XdtsImportPanel1 importPanel1;
	
	/** データ インポート パネル２ */
	XdtsImportPanel2 importPanel2;
	
	/** データ インポート パネル３ */
	XdtsImportPanel3 importPanel3;
	
	/** プロファイル */
	XdtsProfile profile;
	
	/** データ インポート コンテキスト */
	XdtsImportContext importContext = new XdtsImportContext();
	
	/** テーブルモデル */
	BcTableModel tableModel;
	
	/** 実行 */
	boolean isExec;
	
	/** ステージ */
	Stage stage;
	
	/* (非 Javadoc)
	 * コンストラクタ
	 * 
	 * @throws Exception
	 */
	public XdtsDataImportWizard()
	throws Exception
	{
	}
	
	/**
	 * プロファイルを設定する。
	 * 
	 * @param profile プロファイル
	 * @exception Exception 処理例外が発生した
	 */
	protected void setProfile( XdtsProfile profile )
	throws Exception
	{
		// Stored before the stage is built so close can unregister by the profile's data id.
		this.profile = profile;
	}
	
	/**
	 * ステップ-1
	 * 
	 * @exception Exception 処理例外が発生した
	 */
	protected void step1()
	throws Exception
	{
		// A panel is kept for reuse when a step is entered again, but initComponent re-runs on
		// every entry.
		if ( importPanel1 == null )
		{
			importPanel1 = new XdtsImportPanel1( this );
		}
		importPanel1.initComponent();
		
		borderPane.setCenter( importPanel1 );
		// Uses the stage, so the steps can only run after show has created it.
		stage.setTitle( BcWords.getInstance().dataImport + " Step-1" );
	}
	
	/**
	 * ステップ-2
	 * 
	 * @exception Exception 処理例外が発生した
	 */
	protected void step2()
	throws Exception
	{
		if ( importPanel2 == null )
		{
			importPanel2 = new XdtsImportPanel2( this );
		}
		importPanel2.initComponent();
		
		borderPane.setCenter( importPanel2 );
		// Same pattern as step1: lazy creation, fresh initComponent, then the panel swap and
		// title.
		stage.setTitle( BcWords.getInstance().dataImport + " Step-2" );
	}
	
	/**
	 * ステップ-3
	 * 
	 * @exception Exception 処理例外が発生した
	 */
	protected void step3()
	throws Exception
	{
		if ( importPanel3 == null )
		{
			importPanel3 = new XdtsImportPanel3( this );
		}
		importPanel3.initComponent();
		
		borderPane.setCenter( importPanel3 );
		stage.setTitle( BcWords.getInstance().dataImport + " Step-3" );
	}
	
	/**
	 * ステップ： 終了
	 * 
	 * @exception Exception 処理例外が発生した
	 */
	protected void step_finish()
	throws Exception
	{
		// Set before close so the blocking show returns true.
		isExec = true;

		close();
	}

	/**
	 * 閉じる UI確認
	 */
	protected void closeConfirm()
	{
        // Closes directly, through the same path as every other close.
        close();
	}

	/**
	 * 閉じる
	 */
	protected void close()
	{
		// Closing the stage ends showAndWait in show.
		stage.close();
		
		// 同じプロファイルで再び開けるよう登録を解除する
		if ( profile != null )
		{
			BcInstanceManager.getInstance().remove( this.getClass(), profile.getDataId() );
		}
	}
	
	/**
	 * 指定の親ウィンドウを設定して、表示する。
	 * 
	 * @param profile プロファイル
	 * @param ownerWindow 親ウィンドウ
	 * @exception Exception 処理例外が発生した
	 */
	public boolean show( XdtsProfile profile, Window ownerWindow )
	throws Exception
	{
		// Reset on each show so an earlier finished run does not count.
		isExec = false;
		
		setProfile( profile );
		
		stage = new FxStage();
		if ( ownerWindow != null )
		{
			// Application-modal when an owner is given, blocking input to the application's other
			// windows until the wizard closes.
			stage.initModality( Modality.APPLICATION_MODAL );
			stage.initOwner( ownerWindow );
		}
		stage.setOnShown( new EventHandler<WindowEvent>()
		{
			@Override
			public void handle( WindowEvent ev )
			{
				ev.consume();
				
				try
				{
					// Step 1 is placed only once the window is shown, so the title is set at that
					// point.
					step1();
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
				// through close() so the profile registration is also removed.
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
		FxScene scene = new FxScene( borderPane );
		
		stage.setScene( scene );
		stage.setWidth( 980.0D );
		stage.setHeight( 780.0D );
		stage.setResizable( true );
		
		Image image = FxImageHelper.getImage( "import_64x64.png" );
		stage.getIcons().add( image );
		// Blocks until close() runs, from finishing, closeConfirm or the window's close button.
		stage.showAndWait();
		
		return isExec;
	}
	
	/**
	 * データ インポート ウィザード表示
	 * 
	 * @param profile プロファイル
	 * @param ownerWindow 親ウィンドウ
	 * @exception Exception 処理例外が発生した
	 */
	public static boolean show2( XdtsProfile profile, Window ownerWindow )
	throws Exception
	{
		// A wizard already open for this profile's data id is raised, and false is returned
		// without running another import.
		XdtsDataImportWizard profileWizard = ( XdtsDataImportWizard )BcInstanceManager.getInstance().get( XdtsDataImportWizard.class, profile.getDataId() );
		if ( profileWizard != null )
		{
			profileWizard.stage.toFront();
			return false;
		}
		
		profileWizard = new XdtsDataImportWizard();
		// Registered before showing, so a second call made while this wizard is open finds it;
		// profile must be non-null because getDataId is read here.
		BcInstanceManager.getInstance().put( profile.getDataId(), profileWizard );
		
		return profileWizard.show( profile, ownerWindow );
	}
	
	/**
	 * 例外処理
	 * 
	 * @param throwable スロー可能
	 */
	protected void handleException( Throwable throwable )
	{
		// Passes the error and this wizard to the shared exception handler from SwgUtil, so the
		// window handlers above need not rethrow.
		SwgUtil.getExceptionHandler().handleException( throwable, this );
	}
}
