/*
 * Shows a dialog where the user picks an XML file path and then either writes a profile's word
 * list to that file or sends the file to a remote object for import. The constructor fixes the
 * mode and the window title. show() must run before any button action, because it stores the
 * profile and creates the stage that the export, import and close actions rely on. actionPerformed
 * tells the buttons apart by event source and routes the completion button by mode.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.xdts.common.XdtsWordXmlCreator;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.rmo.XdtsWordRMO;
import ext.module.xdts.stub.XdtsWordStub;
import ext.scf.client.ScfClientContainer;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class Z_XdtsWordXmlImportPane extends FxDecoratePane
{
    FxFlowPane centerPane = new FxFlowPane( FxFlowPane.VERTICAL_TOP);
    FxTextField filePathField = new FxTextField();
    FxButton fileChooseButton = FxUtil.createBrowsButton( null);
    /**
     * One chooser is reused across clicks and seeded from the current text field value each time
     * it opens.
     */
    FileChooser fileChooser = new FileChooser();
    
    Button completionButton;
    Button cancelButton;
    
    XdtsProfile profile;
    
    /**
     * The mode picks both the window title and whether completion exports or imports; any other
     * value leaves the title null and makes completion do nothing.
     */
    static final int MODE_export = 1;
    static final int MODE_import = 2;
    int mode;
    
    String title;
    Stage stage;
    public Z_XdtsWordXmlImportPane( int mode) throws Exception 
    {
        this.mode = mode;
        
        switch( mode)
        {
        case MODE_export:
            title = XdtsWords.getInstance().exportLogicalNameXml;
            break;
        case MODE_import:
            title = XdtsWords.getInstance().importLogicalNameXml;
            break;
        }
        
        setComponent();
    }
    
    protected void setComponent() throws Exception
    {        
    
        completionButton = createButton( BcWords.getInstance().completion);
        cancelButton = createButton( BcWords.getInstance().close);
        
        filePathField.setPrefColumnCount( 80);
        
        fileChooseButton.setOnAction( actionEventHandler);
        
        FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel( "XML"), filePathField, fileChooseButton);    
        centerPane.addNodeUnit( nodeUnit);
        setCenter( centerPane);
        
        FxUtil.defaultInitialize( this);

    }
    
    @Override
    protected void actionPerformed( ActionEvent ev) throws Exception 
    {        
        super.actionPerformed( ev);

        if( ev.getSource() == fileChooseButton)
        {
            // Export uses a save dialog because the target file may not exist yet, while import
            // opens an existing file.
            FxUtil.initFileChooser( fileChooser, filePathField.getText());
            File selectedFile = null;
            if( mode ==  MODE_export)
            {
                selectedFile = fileChooser.showSaveDialog( stage);
            }else
            {
                selectedFile = fileChooser.showOpenDialog( stage);
            }
            // A cancelled dialog returns null, so the typed path is kept unchanged.
            if( selectedFile != null)
            {
                filePathField.setText( selectedFile.getPath());
            }

        }else if( ev.getSource() == completionButton)
        {
            switch( mode)
            {
            case MODE_export:
                exportAction();
                break;
            case MODE_import:
                importAction();
                break;
            }
        }else if( ev.getSource() == cancelButton)
        {
            close();
        }
        
    }
    
    protected void exportAction() throws Exception
    {
        // Reads the word list for the profile's data id from the stub and writes it as XML to
        // whatever path is in the field, without checking it first; the dialog closes only if no
        // exception is thrown.
        new XdtsWordXmlCreator().createXml( XdtsWordStub.getInstance().getWordList( profile.getDataId()), new File( filePathField.getText()));
        close();
    }
    
    protected void importAction() throws Exception
    {
        File targetFile = new File( filePathField.getText());
        // Builds a remote call to XdtsWordRMO's wordXmlImport, adding the profile's data id and
        // then the chosen File as request data.
        RmiRequest rmiReq = new RmiRequest();                       
        rmiReq.setClassName( XdtsWordRMO.class.getName());   
        rmiReq.setMethodName( "wordXmlImport");                
        rmiReq.addData( profile.getDataId());
        rmiReq.addData( targetFile);
        // The dialog closes only after invoke returns without throwing.
        ScfClientContainer.getInstance().getAgent().invoke( rmiReq); 
        close();
    }
    
    public void close() throws Exception
    {
        // stage is null until show() has run.
        stage.close();
    }
    
    /**
     * Each call stores the profile and builds a new stage, so the pane holds the last profile
     * shown.
     */
    public void show( XdtsProfile profile, Window ownerWindow) throws Exception
    {
        this.profile = profile;
        stage = new FxStage();
        // Modality and owner are set only when an owner window is given; otherwise the stage opens
        // with no owner.
        if( ownerWindow != null)
        {
            stage.initModality( Modality.WINDOW_MODAL);
            stage.initOwner( ownerWindow);
        }
        
        stage.setOnShown( new EventHandler<WindowEvent>() 
        {
            @Override public void handle( WindowEvent ev) 
            {

            }
        });
        
        // Hiding the window also runs close(), and any exception from it goes to handleException
        // instead of escaping the event handler.
        stage.setOnHidden( new EventHandler<WindowEvent>() 
        {
            @Override public void handle( WindowEvent ev) 
            {
                try
                {
                    close();
                }catch( Exception ex)
                {
                    handleException( ex);
                }
            }
        });
        
        FxScene scene = new FxScene( this);
        stage.setScene( scene);
        
        stage.setWidth( 800);
        stage.setHeight( 400);
        stage.setResizable( true);
        
        stage.setTitle( title);
        stage.getIcons().add( FxImageHelper.getImage( "import_64x64.png"));
        
        // Blocks the caller until the window is hidden.
        stage.showAndWait();
    }
}
