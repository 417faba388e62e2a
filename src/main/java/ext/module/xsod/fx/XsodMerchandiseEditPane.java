/*
 * Edits one merchandise record in a JavaFX window. The center column holds one name field per
 * language in XsodConstants.langArray; the right column holds the code, unit amount, image path
 * and an image preview. show loads the record by code and keeps the loaded pack as
 * merchandisePack1. It edits merchandisePack2, a copy with a cloned merchandise and names array,
 * then opens a non-modal stage and returns merchandisePack2 at once. The completion button moves
 * field values into that copy, copies a chosen image into the image directory, enforces the
 * annotated required fields, saves the pack and closes the stage.
 */
package ext.module.xsod.fx;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcISO;
import ext.base.util.BcWarningException;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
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
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.stub.XsodMerchandiseStub;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

/**
 * 商品の編集（XsodCategoryEditPane と同じ構成）
 */
public class XsodMerchandiseEditPane extends FxDecoratePane {
	FxFlowPane flowPane1 = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	FxFlowPane flowPane2 = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	FxTextField codeField = new FxTextField();
	FxNumberField unitAmountField = new FxNumberField();

	/** 言語ごとの商品名（XsodConstants.langArray の順） */
	List<XsodMerchandiseNamePane> namePaneList = new ArrayList<XsodMerchandiseNamePane>();

	FxTextField destFilePathField = new FxTextField();
	FxButton destFileChooseButton = FxUtil.createBrowsButton(null);
	FileChooser fileChooser = new FileChooser();

	FxBorderPane imageBasePane = new FxBorderPane();

	Button completionButton;
	Button closeButton;

	/**
	 * The pack as loaded; setData builds the working copy from it and leaves it unchanged.
	 */
	XsodMerchandisePack merchandisePack1;

	/**
	 * The working copy that storeData fills, that is saved by putMerchandisePack, and that show
	 * returns.
	 */
	XsodMerchandisePack merchandisePack2;

	/**
	 * Created in show. close() and the image file chooser depend on it, so both need show to have
	 * run first.
	 */
	public Stage stage;

	public XsodMerchandiseEditPane() throws Exception {
		setComponent1();
		setComponent2();

		// actionPerformed identifies these buttons by reference, so they must be stored in these
		// fields.
		completionButton = createButton(BcWords.getInstance().completion);
		closeButton = createButton(BcWords.getInstance().close);

		FxUtil.defaultInitialize(this);
	}

	/**
	 * Adds one name pane per language, in langArray order, each with a flag image scaled to 32
	 * wide at its original ratio. storeData relies on namePaneList keeping this order, because it
	 * writes pane i into namses[i].
	 */
	protected void setComponent1() throws Exception {
		setCenter(flowPane1);

		for (int i = 0; i < XsodConstants.langArray.length; i++) {
			BcISO.ISO_639_1 iso639_1 = XsodConstants.langArray[i];

			XsodMerchandiseNamePane namePane = new XsodMerchandiseNamePane(iso639_1.code);
			namePaneList.add(namePane);
			namePane.setPrefSize(600, 60);

			Image image = FxxFlagImageHelper.getImageByLangCode(iso639_1.code);
			ImageView imageView = new ImageView(image);
			imageView.setFitWidth(32.0);
			imageView.setPreserveRatio(true);
			imageView.setSmooth(true);
			imageView.setCache(true);
			FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(iso639_1.nameJp, imageView), namePane);
			flowPane1.addNodeUnit(nodeUnit);
		}
	}

	protected void setComponent2() throws Exception {
		flowPane2.setPrefWidth(600.0);
		setRight(flowPane2);

		FxNodeUnit nodeUnit;

		codeField.setPrefColumnCount(16);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().商品コード.toString()), codeField);
		flowPane2.addNodeUnit(nodeUnit);

		unitAmountField.setPrefColumnCount(10);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().単価.toString()), unitAmountField);
		flowPane2.addNodeUnit(nodeUnit);

		destFilePathField.setPrefColumnCount(60);
		destFileChooseButton.setOnAction(actionEventHandler);
		nodeUnit = new FxNodeUnit(new FxLabel("画像選択"), destFilePathField, destFileChooseButton);
		flowPane2.addNodeUnit(nodeUnit);

		imageBasePane.setPrefSize(400, 200);
		nodeUnit = new FxNodeUnit(new FxLabel("画像"), imageBasePane);
		flowPane2.addNodeUnit(nodeUnit);

		//画像ファイルの拡張子で絞り込む
		List<String> extentionList = new ArrayList<String>();
		// Turns each extension into a glob; an extension "png" becomes "*.png". All of them go
		// into a single "画像ファイル" filter.
		for (int i = 0; i < FxxMouseEventUtil.imageExtentions.length; i++) {
			extentionList.add("*." + FxxMouseEventUtil.imageExtentions[i]);
		}
		FileChooser.ExtensionFilter extensionFilter = new FileChooser.ExtensionFilter("画像ファイル", extentionList);
		fileChooser.getExtensionFilters().add(extensionFilter);
	}

	/**
	 * An empty code, or a code the stub does not find, falls back to a new pack holding a new
	 * merchandise.
	 */
	protected void setDataId(String merchandiseCode) throws Exception {
		XsodMerchandisePack merchandisePack = null;
		if (!BcStringUtil.isEmpty(merchandiseCode)) {
			merchandisePack = XsodMerchandiseStub.getInstance().getMerchandisePack(merchandiseCode);
		}
		if (merchandisePack == null) {
			merchandisePack = new XsodMerchandisePack();
			merchandisePack.merchandise = new XsodMerchandise();
		}
		setData(merchandisePack);
	}

	protected void setData(XsodMerchandisePack merchandisePack) throws Exception {
		merchandisePack1 = merchandisePack;

		// imageUrl is shared as a reference, while the merchandise is cloned and its namses array
		// cloned separately. Writing names into the copy's array therefore does not touch
		// merchandisePack1's array.
		merchandisePack2 = new XsodMerchandisePack();
		merchandisePack2.imageUrl = merchandisePack1.imageUrl;
		merchandisePack2.merchandise = BcCloneUtil.createClone(merchandisePack1.merchandise);
		merchandisePack2.merchandise.namses = merchandisePack1.merchandise.namses.clone();
		XsodMerchandise merchandise = merchandisePack2.merchandise;

		codeField.setText(merchandise.code);
		unitAmountField.setValue(merchandise.unitAmount);

		for (int i = 0; i < namePaneList.size(); i++) {
			XsodMerchandiseNamePane namePane = namePaneList.get(i);
			// Each pane is cleared before it is filled, so values from an earlier record do not
			// remain.
			namePane.clearField();
			namePane.merchandiseNameField.setText(XsodUtil.getName(merchandise, namePane.langCode, false));
		}
		// Only the stored file name is shown. Saving a bare name has no parent directory, so
		// storeData keeps it without copying anything.
		destFilePathField.setText(merchandise.imageFileName);
	}

	/**
	 * Copies the form into merchandisePack2 and throws BcWarningException if a required field is
	 * empty. Because the check runs last, the copy is already modified and any image already
	 * copied when the check fails.
	 */
	protected void storeData() throws Exception {
		XsodMerchandise merchandise = merchandisePack2.merchandise;
		merchandise.code = codeField.getText();
		merchandise.unitAmount = unitAmountField.getBigDecimal();

		// 名称の並びは言語リストと同じ
		for (int i = 0; i < namePaneList.size(); i++) {
			String name = namePaneList.get(i).merchandiseNameField.getText();
			// Empty names are stored as null. The array must have at least as many slots as there
			// are language panes.
			merchandise.namses[i] = BcStringUtil.isEmpty(name) ? null : name;
		}

		if (BcStringUtil.isEmpty(destFilePathField.getText())) {
			merchandise.imageFileName = null;
		} else {
			// 画像は画像ディレクトリ（XsodUtil.getImageDir）のファイル名で持つ。選んだファイルはそこへ複写する
			File imageFile = new File(destFilePathField.getText());
			merchandise.imageFileName = imageFile.getName();
			// A full path such as "C:\img\a.png" copies the file to the image directory as "a.png"
			// and stores "a.png". A bare "a.png" has a null parent, so only the name is kept.
			if (imageFile.getParentFile() != null) {
				BcFileUtil.copyFile(imageFile, new File(XsodUtil.getImageDir(), imageFile.getName()));
			}
		}

		checkRequired(merchandise);
	}

	/**
	 * 必須項目（@ApcmFieldInput(required="true")）の入力を確認する。
	 * 名称の配列はデフォルト言語の名称を確認する。
	 */
	protected static void checkRequired(XsodMerchandise merchandise) throws Exception {
		// Checks only public fields annotated ApcmFieldInput with required "true". String arrays
		// are judged by the name in XsodConstants.defaultLang1. Null or empty strings fail, while
		// other non-null values such as numbers pass. The first failure throws, using the
		// annotation's name or else the field name. Class.getFields returns fields in no fixed
		// order, so which missing field is reported first is not fixed.
		for (Field field : XsodMerchandise.class.getFields()) {
			ApcmFieldInput fieldInput = field.getAnnotation(ApcmFieldInput.class);
			if (fieldInput == null || !"true".equals(fieldInput.required())) {
				continue;
			}
			Object value = field.get(merchandise);
			if (value instanceof String[]) {
				value = XsodUtil.getName(merchandise, XsodConstants.defaultLang1, false);
			}
			if (value == null || (value instanceof String && BcStringUtil.isEmpty((String) value))) {
				ApcmFieldAnnotation fieldAnnotation = field.getAnnotation(ApcmFieldAnnotation.class);
				String itemName = fieldAnnotation != null ? fieldAnnotation.name() : field.getName();
				throw new BcWarningException(itemName + "を入力してください。");
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == destFileChooseButton) {
			// The chooser opens at the path currently in the field. Choosing a file sets the path
			// and shows a preview loaded from the file's URI.
			FxUtil.initFileChooser(fileChooser, destFilePathField.getText());
			File chosenFile = fileChooser.showOpenDialog(stage);
			if (chosenFile != null) {
				destFilePathField.setText(chosenFile.getPath());

				Image image = new Image(chosenFile.toURI().toString());
				imageBasePane.setCenter(new ImageView(image));
			}
		} else if (ev.getSource() == completionButton) {
			// If storeData throws, nothing is saved and the stage stays open.
			storeData();
			XsodMerchandiseStub.getInstance().putMerchandisePack(merchandisePack2);
			close();
		} else if (ev.getSource() == closeButton) {
			close();
		}
	}

	public void close() {
		stage.close();
	}

	/**
	 * stage.show does not wait for the user, so the returned pack holds the loaded values until
	 * the completion button stores the edits into it.
	 */
	public XsodMerchandisePack show(String merchandiseCode) throws Exception {
		setDataId(merchandiseCode);
		stage = new Stage();

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setWidth(1200);
		stage.setHeight(600);
		stage.setResizable(true);
		stage.setTitle(XsodWords.getInstance().商品編集.toString());

		FxImageHelper.setStageIcon(stage);
		stage.show();
		return merchandisePack2;
	}
}
