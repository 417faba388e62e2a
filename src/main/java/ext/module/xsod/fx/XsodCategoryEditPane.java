/*
 * Shows a JavaFX window for editing one merchandise category. The left side has one name editor
 * per language in XsodConstants.langArray, and the right side has code fields and an image picker.
 * show loads a category by code, or makes a new one when the code is empty, clones it into a
 * working copy and fills the fields from that copy. The completion button writes the fields back
 * into the copy, copies a newly chosen image into the image directory, saves the copy through the
 * stub and closes the stage. The close button closes without saving.
 */
package ext.module.xsod.fx;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcISO;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxMouseEventUtil;
import ext.libx.fx.international.FxxFlagImageHelper;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodCategory;
import ext.module.xsod.stub.XsodMerchandiseStub;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * 商品カテゴリの編集
 */
public class XsodCategoryEditPane extends FxDecoratePane {
	FxFlowPane flowPane1 = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	FxFlowPane flowPane2 = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	FxTextField codeField = new FxTextField();
	FxTextField merchandiseCodesField = new FxTextField();
	
	
	/**
	 * Holds one pane per language, in langArray order; setData and storeData match each pane to
	 * the category through its langCode.
	 */
	List<XsodMerchandiseNamePane> namePaneList = new ArrayList<XsodMerchandiseNamePane>();
	
	FxTextField destFilePathField = new FxTextField();
	FxButton destFileChooseButton = FxUtil.createBrowsButton(null);
	FileChooser fileChooser = new FileChooser();
	
	FxBorderPane imageBasePane = new FxBorderPane();
	ScfFileUploader fileUploader;
	
	Button completionButton;
	Button closeButton;

	
	/**
	 * Keeps the category as it was loaded; edits never touch it.
	 */
	XsodCategory merchandiseCategory1;
	
	/**
	 * Clone of merchandiseCategory1 that the fields are read from and written back into, and that
	 * is saved.
	 */
	XsodCategory merchandiseCategory2;
	
	/**
	 * Created in show; until then it is null, so close would throw a NullPointerException.
	 */
	public Stage stage;
	public XsodCategoryEditPane() throws Exception {
		setComponent1();
		setComponent2();
		
		completionButton = createButton(BcWords.getInstance().completion);
		closeButton = createButton(BcWords.getInstance().close);
		
		fileUploader = new ScfFileUploader(ScfClientContainer.getInstance().getAgent());
		
		FxUtil.defaultInitialize(this);
	}
	
	protected void setComponent1() throws Exception {
		setCenter(flowPane1);
		
		for(int i = 0; i < XsodConstants.langArray.length; i++) {
			BcISO.ISO_639_1 iso639_1 = XsodConstants.langArray[i];
			
			// Tags the pane with the language code that later selects which name it reads and
			// writes.
			XsodMerchandiseNamePane iemTextPane = new XsodMerchandiseNamePane(iso639_1.code);
			namePaneList.add(iemTextPane);
			iemTextPane.setPrefSize(600, 160);
			
			Image image = FxxFlagImageHelper.getImageByLangCode(iso639_1.code);
			ImageView imageView = new ImageView(image);
			imageView.setImage(image);
			// Scales the flag to 32 pixels wide, with the height following the image's own
			// proportions.
			imageView.setFitWidth(32.0);     
		    imageView.setPreserveRatio(true); 
		    imageView.setSmooth(true);         
		    imageView.setCache(true);
			FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(iso639_1.nameJp,imageView), iemTextPane);
			flowPane1.addNodeUnit(nodeUnit);
		}
	}
	
	protected void setComponent2() throws Exception {
		flowPane2.setPrefWidth(600.0);
		setRight(flowPane2);
		
		FxNodeUnit nodeUnit;
		
		codeField.setPrefColumnCount(16);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().商品コード.toString()),codeField);
		flowPane2.addNodeUnit(nodeUnit);
		
		merchandiseCodesField.setPrefColumnCount(24);
		nodeUnit = new FxNodeUnit(new FxLabel("商品コード（カンマ区切り）"),merchandiseCodesField);
		flowPane2.addNodeUnit(nodeUnit);
		
		
		destFilePathField.setPrefColumnCount(60);
		destFileChooseButton.setOnAction(actionEventHandler);
		nodeUnit = new FxNodeUnit(new FxLabel("画像選択"), destFilePathField, destFileChooseButton);
		flowPane2.addNodeUnit(nodeUnit);
		
		imageBasePane.setPrefSize(400, 200);
		nodeUnit = new FxNodeUnit(new FxLabel("画像"),imageBasePane);
		flowPane2.addNodeUnit(nodeUnit);
		
		
		//画像ファイルの拡張子で絞り込む
		List<String> extentionList = new ArrayList<String>();
		// Turns each extension into a glob pattern; for example "png" becomes "*.png".
		for(int i = 0; i < FxxMouseEventUtil.imageExtentions.length; i++) {
			extentionList.add("*." + FxxMouseEventUtil.imageExtentions[i]);
		}
		FileChooser.ExtensionFilter extensionFilter2 = new FileChooser.ExtensionFilter("画像ファイル", extentionList);
		fileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter[]{extensionFilter2});
	}
	
	protected void setDataId(String merchandiseCategoryCode) throws Exception {
		XsodCategory merchandiseCategory;
		// A null or empty code starts a blank category instead of asking the stub.
		if(BcStringUtil.isEmpty(merchandiseCategoryCode) == true) {
			merchandiseCategory = new XsodCategory();
		}else {
			merchandiseCategory = XsodMerchandiseStub.getInstance().getMerchandiseCategory(merchandiseCategoryCode);
		}
		setData(merchandiseCategory);
	}
	
	
	protected void setData(XsodCategory merchandiseCategory) throws Exception {
		merchandiseCategory1 = merchandiseCategory;
		
		merchandiseCategory2 = BcCloneUtil.createClone(merchandiseCategory1);
		
		codeField.setText(merchandiseCategory2.code);
		merchandiseCodesField.setText(merchandiseCategory2.merchandiseCodes);
		
		for(int i = 0; i < namePaneList.size(); i++) {
			XsodMerchandiseNamePane namePane = namePaneList.get(i);
			
			// Clears the pane first so nothing from a previously shown category stays in it.
			namePane.clearField();
			
			String name;
			
			name = XsodUtil.getName(merchandiseCategory2, namePane.langCode, false);
			namePane.merchandiseNameField.setText(name);
		}
		// Shows only the stored file name, not a full path, until the user picks a file.
		destFilePathField.setText(merchandiseCategory2.imageFileName);
	}
	
	protected void storeData() throws Exception {
		merchandiseCategory2.code = codeField.getText();
		merchandiseCategory2.merchandiseCodes = merchandiseCodesField.getText();
		
		for(int i = 0; i < namePaneList.size(); i++) {
			XsodMerchandiseNamePane namePane = namePaneList.get(i);
			
			XsodUtil.setName(merchandiseCategory2, namePane.langCode, namePane.merchandiseNameField.getText());
		}
		
		// An empty path removes the image from the category.
		if(BcStringUtil.isEmpty(destFilePathField.getText())) {
			merchandiseCategory2.imageFileName = null;
		}else {
			File imageFile = new File(destFilePathField.getText());
			// Stores only the name; for example "/home/u/pics/a.png" is stored as "a.png" and
			// copied to the image directory as "a.png".
			merchandiseCategory2.imageFileName = imageFile.getName();
			// 選んだ画像は画像ディレクトリ（XsodUtil.getImageDir）へ複写する
			if (imageFile.getParentFile() != null) {
				BcFileUtil.copyFile(imageFile, new File(XsodUtil.getImageDir(), imageFile.getName()));
			}
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// Matches the browse button by hash code, while the other two buttons are matched by
		// identity.
		if (ev.getSource().hashCode() == destFileChooseButton.hashCode()) {
			FxUtil.initFileChooser(fileChooser,destFilePathField.getText());
			// Returns null when the dialog is cancelled, which leaves the path and preview as they
			// were.
			File chosenFile = fileChooser.showOpenDialog(stage);
			if(chosenFile != null) {
				destFilePathField.setText(chosenFile.getPath());
				
				// Builds a file URL string that Image loads from; the new preview replaces any
				// earlier one.
				URL url = chosenFile.toURL();
				Image image = new Image(url.toString());
				ImageView imageView = new ImageView(image);
				imageBasePane.setCenter(imageView);
			}
		} else if (ev.getSource() == completionButton) {
			// Moves the field values into the copy before saving; if this throws, for example
			// because the image copy fails, nothing is saved and the window stays open.
			storeData();
			XsodMerchandiseStub.getInstance().putMerchandiseCategory(merchandiseCategory2);
			close();
		} else if (ev.getSource() == closeButton) {
			close();
		}
	}
	
	public void close() {
		stage.close();
	}
	
	public XsodCategory show(String merchandiseCategoryCode) throws Exception {
		// Fills the fields before the window appears.
		setDataId(merchandiseCategoryCode);
		stage = new Stage();

		stage.setOnShown(
				// ウィンドウが開いた後の処理
				new EventHandler<WindowEvent>() {
					@Override
					public void handle(WindowEvent ev) {
					}
				});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setWidth(1200);
		stage.setHeight(780);
		stage.setResizable(true);
		stage.setTitle(XsodWords.getInstance().商品編集.toString());
		
		FxImageHelper.setStageIcon(stage);
		stage.show();
		// stage.show returns without waiting, so the caller gets the working copy as it was when
		// the window opened; a later completion click changes this same object.
		return merchandiseCategory2;
	}
}
