/*
 * Builds a vertical form of process options. A subclass chooses which rows appear by calling the
 * set methods, and each call appends a labelled row to the center pane in call order. Path fields
 * are prefilled from stored properties under the xdts_property table and fall back to locations in
 * the user's home directory. Browse buttons open file or directory choosers owned by the pane's
 * stage. storeCondition copies the controls' state into an XdtsProcessCondition and writes the
 * three paths back to the property store, so the next pane opens with the last-used paths. The
 * three browse buttons and the execute-query check box route their clicks to actionPerformed.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

class XdtsAbstractConditionPane
    extends FxBorderPane
{
  /**
   * Rows are stacked top-down in the order the set methods are called.
   */
  FxFlowPane centerPane = new FxFlowPane( FxFlowPane.VERTICAL_TOP ); 
  FxTextField destFilePathField = new FxTextField();
  FxButton destFileChooseButton = FxUtil.createBrowsButton( null );
  
  FxTextField destDirPathField = new FxTextField();
  FxButton destDirChooseButton = FxUtil.createBrowsButton( null );
  
  FxTextField errorFilePathField = new FxTextField();
  FxButton errorFileChooseButton = FxUtil.createBrowsButton( null );
  
  /**
   * A single file chooser is shared by the output-file and error-file buttons and is
   * re-initialized from the relevant field before each use.
   */
  FileChooser fileChooser = new FileChooser();
  DirectoryChooser directoryChooser = new DirectoryChooser();
  
  FxCheckBox executeQueryCheckBox = new FxCheckBox();
  XdtsCommitModeComboBox commitModeComboBox = new XdtsCommitModeComboBox();

  FxCheckBox ignoreExceptionCheckBox = new FxCheckBox();
  
  FxCheckBox recreateTableCheckBox = new FxCheckBox();
  FxCheckBox truncateCheckBox = new FxCheckBox();
  FxCheckBox copyRowsCheckBox = new FxCheckBox();
  
  FxTextArea conditionTextArea = new FxTextArea();
  XdtsProductComboBox productComboBox = new XdtsProductComboBox();
  /**
   * The initial new-table-name text is the literal placeholder "${tableName}", which
   * storeCondition passes on unchanged unless the text is edited.
   */
  FxTextField newTableNameField = new FxTextField("${tableName}");
  /**
   * Owner window for the file and directory dialogs opened from actionPerformed.
   */
  Stage stage;
  
  public XdtsAbstractConditionPane(Stage stage) throws Exception
  {
    super();
    
    this.stage = stage;
    setCenter( this.centerPane );
    
    // The check box feeds actionPerformed, which toggles the commit mode box; it starts selected,
    // so commit mode starts enabled.
    this.executeQueryCheckBox.setOnAction( this.actionEventHandler );
    this.executeQueryCheckBox.setSelected( true );
  }
  
  protected void setDestFile() throws Exception
  {
    this.destFilePathField.setPrefColumnCount( 100 );
    this.destFileChooseButton.setOnAction( this.actionEventHandler );
    FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel( XdtsWords.getInstance().sqlOutputFile ), this.destFilePathField, this.destFileChooseButton );
    
    this.centerPane.addNodeUnit( nodeUnit );
    
    
    // A stored path under the destFile key wins; a null or empty value falls back to a default
    // file name in the user's home directory.
    String propVal = ScfPropertyStub.getInstance().getProperty( XdtsConstants.TableName.xdts_property.name(), XdtsConstants.PROPITID_destFile );
    File destFile = null;
    if(BcStringUtil.isEmpty( propVal ))
    {
      destFile = new File( System.getProperty("user.home"), "rydeen_sql.txt" );
    }
    else
    {
      destFile = new File( propVal );
    }
    
    this.destFilePathField.setText( destFile.getPath() );
    
  }

  protected void setDestDir() throws Exception
  {
    this.destDirPathField.setPrefColumnCount( 100 );
    this.destDirChooseButton.setOnAction( this.actionEventHandler );
    FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel( XdtsWords.getInstance().sqlOutputDir ), this.destDirPathField, this.destDirChooseButton );
    
    this.centerPane.addNodeUnit( nodeUnit );
    
    
    String propVal = ScfPropertyStub.getInstance().getProperty( XdtsConstants.TableName.xdts_property.name(), XdtsConstants.PROPITID_destDir );
    File destFile = null;
    if(BcStringUtil.isEmpty( propVal ))
    {
      // The directory default is the home directory itself, with no file name appended.
      destFile = new File( System.getProperty("user.home") );
    }
    else
    {
      destFile = new File( propVal );
    }
    
    this.destDirPathField.setText( destFile.getPath() );
    
  }

  protected void setErrorFile() throws Exception
  {
    this.errorFilePathField.setPrefColumnCount( 100 );
    this.errorFileChooseButton.setOnAction( this.actionEventHandler );
    FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel( XdtsWords.getInstance().exceptionOutputFile), this.errorFilePathField, this.errorFileChooseButton );
    
    this.centerPane.addNodeUnit( nodeUnit );
    
    // Same lookup as the output file, but under the errorFile key and with its own default file
    // name in the home directory.
    String propVal = ScfPropertyStub.getInstance().getProperty( XdtsConstants.TableName.xdts_property.name(), XdtsConstants.PROPITID_errorFile );
    File destFile = null;
    if(BcStringUtil.isEmpty( propVal ))
    {
      destFile = new File( System.getProperty("user.home"), "rydeen_error.txt" );
    }
    else
    {
      destFile = new File( propVal );
    }
    
    this.errorFilePathField.setText( destFile.getPath() );
  }

  protected void setExecuteSql() throws Exception
  {
    FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel( XdtsWords.getInstance().executeSql ), this.executeQueryCheckBox );
    this.centerPane.addNodeUnit( nodeUnit );
  }

  protected void setCommitMode() throws Exception
  {
    // Selects the first entry so getCommitMode has a value before the user picks one.
    this.commitModeComboBox.getSelectionModel().select( 0 );
    FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel( XdtsWords.getInstance().commitMode), this.commitModeComboBox );
    this.centerPane.addNodeUnit( nodeUnit );

    nodeUnit = new FxNodeUnit( new FxLabel( XdtsWords.getInstance().ignoreSqlException), this.ignoreExceptionCheckBox );
    this.centerPane.addNodeUnit( nodeUnit );
  }

  protected void setRowCopyOption() throws Exception
  {
    FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel( XdtsWords.getInstance().recreateTable), this.recreateTableCheckBox );
    this.centerPane.addNodeUnit( nodeUnit );

    // The truncate option is labelled with the shared SQL TRUNCATE word rather than a
    // module-specific word.
    nodeUnit = new FxNodeUnit( new FxLabel( SqlWords.getInstance().sql_TRUNCATE), this.truncateCheckBox );
    this.centerPane.addNodeUnit( nodeUnit );
    
    nodeUnit = new FxNodeUnit( new FxLabel(XdtsWords.getInstance().copyRows), this.copyRowsCheckBox );
    this.centerPane.addNodeUnit( nodeUnit );
  }

  protected void setTargetProdct() throws Exception
  {
    // Selects the first product so getDatabaseProduct has a value before the user picks one.
    this.productComboBox.getSelectionModel().select( 0 );
    FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel( XdtsWords.getInstance().targetProduct), this.productComboBox );
    this.centerPane.addNodeUnit( nodeUnit );
  }

  /**
   * Every field is copied even if its row was never added to the form, so the condition carries
   * defaults such as the preselected execute-query box and the placeholder table name.
   */
  protected void storeCondition(XdtsProcessCondition processCondition) throws Exception
  {
    processCondition.destFilePath = this.destFilePathField.getText();
    processCondition.destDirPath = this.destDirPathField.getText();
    processCondition.errorFilePath = this.errorFilePathField.getText();
    processCondition.executeQuery = this.executeQueryCheckBox.isSelected();
    processCondition.commitMode = this.commitModeComboBox.getCommitMode();
    processCondition.recreateTable = this.recreateTableCheckBox.isSelected();
    processCondition.truncateTable = this.truncateCheckBox.isSelected();
    processCondition.copyRows = this.copyRowsCheckBox.isSelected();
    processCondition.iqnoreException = this.ignoreExceptionCheckBox.isSelected();
    processCondition.sql = this.conditionTextArea.getText();
    processCondition.databaseProduct = this.productComboBox.getDatabaseProduct();
    processCondition.newTableName = this.newTableNameField.getText();

    // Only the three path fields are persisted; check boxes, combo boxes and the SQL text are not
    // saved for the next session.
    ZScfIntProperties intProps = new ZScfIntProperties();

    intProps.put( XdtsConstants.PROPITID_destFile, this.destFilePathField.getText() );
    intProps.put( XdtsConstants.PROPITID_destDir, this.destDirPathField.getText() );
    intProps.put( XdtsConstants.PROPITID_errorFile, this.errorFilePathField.getText() );
    
    
    ScfPropertyStub.getInstance().putProperties( XdtsConstants.TableName.xdts_property.name(), intProps );
    
  }
  @Override
  public void actionPerformed( ActionEvent ev ) throws Exception
  {
    // Base handling runs first; the event source is then matched by hash code against each control
    // in turn, and only the first match acts.
    super.actionPerformed( ev );
    if(ev.getSource().hashCode() == this.destFileChooseButton.hashCode())
    {
      // The chooser starts from the current field text; a cancelled dialog returns null and leaves
      // the field unchanged.
      FxUtil.initFileChooser( this.fileChooser, this.destFilePathField.getText() );
      
      File file = this.fileChooser.showSaveDialog( this.stage );
      if(file != null)
      {
        this.destFilePathField.setText( file.getPath() );
      }
    }
    else if(ev.getSource().hashCode() == this.destDirChooseButton.hashCode())
    {
      // Same pattern for the directory field, using the directory chooser's open dialog instead of
      // a save dialog.
      FxUtil.initDirectoryChooser( this.directoryChooser, this.destDirPathField.getText() );
      
      File file = this.directoryChooser.showDialog( this.stage );
      if(file != null)
      {
        this.destDirPathField.setText( file.getPath() );
      }
    }
    else if(ev.getSource().hashCode() == this.errorFileChooseButton.hashCode())
    {
      FxUtil.initFileChooser( this.fileChooser, this.errorFilePathField.getText() );
      
      File file = this.fileChooser.showSaveDialog( this.stage );
      if(file != null)
      {
        this.errorFilePathField.setText( file.getPath() );
      }
    }
    else if(ev.getSource().hashCode() == this.executeQueryCheckBox.hashCode())
    {
      // The commit mode box is disabled while execute-query is cleared and re-enabled when it is
      // selected again.
      this.commitModeComboBox.setDisable(!this.executeQueryCheckBox.isSelected());
    }
    
  }

}
