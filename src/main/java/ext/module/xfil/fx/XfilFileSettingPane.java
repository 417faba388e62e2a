/*
 * Modal dialog that collects a folder path and runs the file analysis on it. The browse button
 * fills the text field from a directory chooser, button1 runs doAnalyze on the field's path, and
 * button2 just closes. show builds the stage and blocks until the dialog closes, then returns
 * whatever doAnalyze stored, or null if the dialog was closed without running it.
 */
package ext.module.xfil.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxUtil;
import ext.lib.html.common.HtmlBuilder;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Executors;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.DirectoryChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XfilFileSettingPane extends FxDecoratePane {

	FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	
	protected FxTextField filePathField = new FxTextField();
	protected FxButton fileChooseButton = new FxButton(BcWords.getInstance().browse);

	protected DirectoryChooser directoryChooser = new DirectoryChooser();
	
	
	/**
	 * Both buttons are dispatched through actionPerformed by comparing the event source with these
	 * fields.
	 */
	protected Button button1 = createButton(BcWords.getInstance().connection);
	protected Button button2 = createButton(BcWords.getInstance().cancel);

	File targetDir;
	List<XfilUriEntity> uriEntityList;
	
	XfilAnalysisResult analysisResult;
	
	/**
	 * Created in show, so close and the directory chooser need show to have been called first.
	 */
	Stage stage;
	
	public XfilFileSettingPane() throws Exception {
		setComponent();
	}
	
	protected void setComponent() throws Exception {
    	//説明文
    	HtmlBuilder htmlBuilder = new HtmlBuilder();
    	String explanation = htmlBuilder.html_start(true).toString();
    	explanation+= htmlBuilder.font_start(2);
    	explanation+= "条件を設定して下さい。「実行」ボタン押下により取り込みを開始します。";
    	explanation+= htmlBuilder.html_end();
    	this.setDescription(explanation);
    	
    	this.setCenter(centerPane);
    	
    	filePathField.setPrefColumnCount(80);
    	
    	// Routes the browse click to actionPerformed through the inherited handler.
    	fileChooseButton.setOnAction(this.actionEventHandler);

    	FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().folder),filePathField,fileChooseButton);
    	centerPane.addNodeUnit(controlUnit);
    	
    	
    	
		FxUtil.defaultInitialize(this);
	}

	
	public void setDatasourceProfile(XdtsProfile datasourceProfile) throws Exception {

	}
	
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if(ev.getSource()==this.button1){
			//接続
			Path path = Paths.get(this.filePathField.getText());
			doAnalyze(path);
		}
		else if(ev.getSource()==this.fileChooseButton){
			//フォルダ
			FxUtil.initDirectoryChooser(directoryChooser,this.filePathField.getText());
			File dir = directoryChooser.showDialog(stage);
			// showDialog returns null on cancel, which leaves the current text unchanged.
			if (dir!=null) this.filePathField.setText(dir.getPath());
		}
		else if(ev.getSource()==this.button2){
			//キャンセル
			close();
		}
	}

	
	
	public void close() {
		this.stage.close();
	}
	
	
	public XfilAnalysisResult show(Window ownerWindow) throws Exception  {

		// Reset so that a dialog closed without analysis returns null instead of a previous
		// result.
		analysisResult = null;
    	
        stage = new FxStage();
        if (ownerWindow != null) {
            stage.initModality(Modality.WINDOW_MODAL);
            stage.initOwner(ownerWindow);
        }
    	
        stage.setOnShown(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent ev) {
        	
            }
        });

        FxScene scene = new FxScene(this);
        stage.setScene(scene);
		stage.setWidth(920);
		stage.setHeight(340);
		stage.setResizable(false);
		// Blocks until close() is called from either button or the window is closed.
		stage.showAndWait();
		
		return analysisResult;
	}
	
	
	/**
	 * Runs with fixed conditions: empty directories are moved, the size threshold is 20480 bytes,
	 * and no extensions are added to the task's list, so the extension rule matches nothing.
	 */
	public void doAnalyze(Path path) throws Exception {
		
		XfilAnalysisCondition analysisCondition = new XfilAnalysisCondition();

		analysisCondition.targerPath = path;
		analysisCondition.emptyDirdel = true;
		analysisCondition.minLenfth= 20480;
		
		XfilFileAnalyzeTask fileAnalyzeTask = new XfilFileAnalyzeTask();
		fileAnalyzeTask.analysisCondition = analysisCondition;
		Executors.newCachedThreadPool();
		// taskProcess runs on the current thread, so the dialog stays unresponsive until the whole
		// tree has been walked.
		fileAnalyzeTask.taskProcess();
		
		
		this.analysisResult = fileAnalyzeTask.analysisResult;

		// Closing ends showAndWait in show, which then returns the stored result.
		close();
	}
	
	
	
	
	
}
