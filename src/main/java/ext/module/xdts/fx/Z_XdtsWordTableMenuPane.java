/*
 * Opens one desktop window per profile that shows a read-only datasource pane, a row of toolbar
 * buttons and a word table. show2 is the entry point. It looks up an existing window under the
 * profile's data id in BcInstanceManager and brings it to the front; otherwise it registers a new
 * instance and calls show. show stores the profile and then runs init, setContents and createStage
 * in that order, so the stage exists before its handlers and title are set. Every button and the
 * close menu item share actionEventHandler, and actionPerformed tells them apart by source
 * identity. Closing the window removes the registry entry, so a later show2 for the same profile
 * builds a fresh window.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableUtil;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class Z_XdtsWordTableMenuPane extends FxxAbstractDesktopPane
{
    FxBorderPane borderPane1 = new FxBorderPane();
    XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane( XdtsDatasourcePane.Mode.display);
    FxFlowPane controlPane = new FxFlowPane( FxFlowPane.HORIZONTAL_LEFT);
    FxButton wordExportButton = new FxButton();
    FxButton wordImportButton = new FxButton();
    FxButton intWordButton = new FxButton();
    FxButton addRowtButton = new FxButton( BcWords.getInstance().addRow);
    /**
     * Kept as a field so actionPerformed can match it by identity.
     */
    MenuItem closeMenuItem = new MenuItem( BcWords.getInstance().close);  
    /**
     * Its swgTableModel is the model the add-row button grows.
     */
    XdtsWordTablePane wordTablePane = new XdtsWordTablePane();
    
    /**
     * Set in show before any other step; close reads its data id, so it must be set before close
     * can run.
     */
    XdtsProfile profile;

    public Z_XdtsWordTableMenuPane() throws Exception 
    {
    }

    protected MenuBar createMenuBar() throws Exception 
    {
        MenuBar menuBar = new MenuBar();
        Menu fileMenu = createFileMenu();
        if( fileMenu != null)
        {
            menuBar.getMenus().add( fileMenu);
        }
        // Extra menus come only from createFileMenu; if a subclass returns null there, the bar
        // stays empty but keeps this minimum width.
        menuBar.setMinWidth( 400);
        return menuBar;
    }


    
    protected Menu createFileMenu() throws Exception
    {
        Menu menu = new Menu( BcWords.getInstance().file);
        menu.getItems().add( closeMenuItem);

        
        // The menu item uses the same handler as the toolbar buttons, so every action goes through
        // actionPerformed.
        closeMenuItem.setOnAction( actionEventHandler);
        
        return menu;
    }
    
    protected void setContents() throws Exception
    {

        // Fixed preferred size, and editing is turned off because the pane only displays the
        // profile's datasource.
        datasourcePane.setPrefSize( 840, 80);
        FxUtil.setEditable( datasourcePane, false);
        
        //Left pane
        borderPane1.setLeft( datasourcePane);
        
        //Top buttons
        wordExportButton.setOnAction( actionEventHandler);
        wordExportButton.setGraphic( FxImageHelper.createImageView_icon( "export_64x64.png"));
        wordExportButton.setTooltip( new Tooltip( XdtsWords.getInstance().TOOL_TIP_exportWordXml));
        FxNodeUnit nodeUnit = new FxNodeUnit( null, wordExportButton);
        controlPane.addNodeUnit( nodeUnit);
        // Each button block sets controlPane as the center again; it is the same node each time,
        // so the repeats leave the layout unchanged.
        borderPane1.setCenter( controlPane);
        
        wordImportButton.setOnAction( actionEventHandler);
        wordImportButton.setGraphic( FxImageHelper.createImageView_icon( "import_64x64.png"));
        wordImportButton.setTooltip( new Tooltip( XdtsWords.getInstance().TOOL_TIP_importWordXml));
        nodeUnit = new FxNodeUnit( null, wordImportButton);
        controlPane.addNodeUnit( nodeUnit);
        borderPane1.setCenter( controlPane);
        
        intWordButton.setOnAction( actionEventHandler);
        intWordButton.setGraphic( FxImageHelper.createImageView_icon( "delete_64x64.png"));
        nodeUnit = new FxNodeUnit( null, intWordButton);
        controlPane.addNodeUnit( nodeUnit);
        borderPane1.setCenter( controlPane);
        
        addRowtButton.setOnAction( actionEventHandler);
        addRowtButton.setGraphic( FxImageHelper.createImageView_icon( "add_64x64.png"));
        nodeUnit = new FxNodeUnit( null, addRowtButton);
        controlPane.addNodeUnit( nodeUnit);
        borderPane1.setCenter( controlPane);
        
        // The top holds datasource on the left and buttons in the center; the word table fills the
        // window's center below.
        setTop( borderPane1);


        
        //Center word table
        setCenter( wordTablePane);



        // Runs after every child has been added.
        FxUtil.defaultInitialize( this);
    }
    

    
    protected void setProfile( XdtsProfile profile) throws Exception
    {
        
        
        this.profile = profile;
    }
    
    

    @Override
    public void actionPerformed( ActionEvent ev) throws Exception 
    {
        // The base class handles the event first, then this class dispatches on the source.
        super.actionPerformed( ev);
        
        if( ev.getSource() == closeMenuItem)
        {
            closeAction( ev);
        }else if( ev.getSource() == wordExportButton)
        {
            // Each click builds a fresh dialog; with a null owner the dialog is not modal, yet its
            // show still blocks in showAndWait until it closes.
            Z_XdtsWordXmlImportPane wordXmlImportPane = new Z_XdtsWordXmlImportPane( Z_XdtsWordXmlImportPane.MODE_export);
            wordXmlImportPane.show( profile, null);
            
            
        }else if( ev.getSource() == wordImportButton)
        {
            Z_XdtsWordXmlImportPane wordXmlImportPane = new Z_XdtsWordXmlImportPane( Z_XdtsWordXmlImportPane.MODE_import);
            wordXmlImportPane.show( profile, null);
            
        }else if( ev.getSource() == intWordButton)
        {
            
        }else if( ev.getSource() == addRowtButton)
        {
            
            // Appends one row to the Swing table model behind the word table.
            BcTableUtil.addRow( wordTablePane.swgTableModel, 1);
        }
        
    }
    
    protected void closeAction( ActionEvent ev) throws Exception
    {
        close();
    }
    
    public void close() throws Exception
    {
        stage.close();
        // Removing the entry lets the next show2 for this data id open a new window instead of
        // trying to reuse a closed one.
        BcInstanceManager.getInstance().remove( this.getClass(), profile.getDataId());
    }

    protected void show( XdtsProfile profile, Window ownerWindow) throws Exception
    {
        setProfile( profile);
        
        init();
        setContents();
        createStage();

        stage.setOnShown( new EventHandler<WindowEvent>() 
        {
            @Override public void handle( WindowEvent ev) 
            {

            }
        });
        
        stage.setOnHidden( new EventHandler<WindowEvent>() 
        {
            @Override public void handle( WindowEvent ev) 
            {
                // Closing from the window frame also runs close, so the registry entry goes away
                // whichever way the window is dismissed.
                ev.consume();
                try
                {
                    close();
                }catch( Exception ex)
                {
                    handleException( ex);
                }
            }
        });

        stage.setResizable( true);
        // The title is the logical-name-table label, a colon, and the profile name.
        stage.setTitle( XdtsWords.getInstance().logicalNameTable + ":" + profile.name);
        Image image = FxImageHelper.getImage( "dictionary_64x64.png");
        stage.getIcons().add( image);
        
        FxUtil.setWindowCascade( stage, ownerWindow, 0.7f);
        
        stage.show();
    }
    
    
    public static void show2( XdtsProfile profile, Window ownerWindow) throws Exception
    {
        // The lookup is keyed by the profile's data id, so each profile has at most one open
        // window through this entry point.
        Z_XdtsWordTableMenuPane wordTableMenuPane = (Z_XdtsWordTableMenuPane)BcInstanceManager.getInstance().get( Z_XdtsWordTableMenuPane.class, profile.getDataId());
        if( wordTableMenuPane != null)
        {
            wordTableMenuPane.stage.toFront();
            return;
        }
        
        wordTableMenuPane = new Z_XdtsWordTableMenuPane();
        // Registered before show runs, so the instance is already in the registry while its stage
        // is being built.
        BcInstanceManager.getInstance().put( profile.getDataId(), wordTableMenuPane);

        wordTableMenuPane.show( profile, ownerWindow);
    }
    
}
