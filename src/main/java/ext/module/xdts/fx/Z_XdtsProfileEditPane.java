/*
 * Provides a single wizard page for editing a database connection profile. It shows the product
 * name, resolved from the profile's product id, read-only, with text fields for name, driver, JDBC
 * URL, user, password, group and note. The constructor takes the wizard's profile1 and builds the
 * layout; initComponent resolves the product before the setup methods because the first of them
 * reads it. Completion requires name, driver and URL, warns in a dialog if any is missing, and
 * otherwise copies every field into the profile and calls step_finish. Cancel defers to the
 * wizard's closeConfirm.
 */
package ext.module.xdts.fx;

import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxPasswordField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlWords;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.scf4.fx.XdtsWizardPane;

import javafx.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * プロフィール編集パネルです。
 */
public class Z_XdtsProfileEditPane extends XdtsWizardPane {

	/**
	 * Label and field units stack vertically in the order the setup methods add them.
	 */
	FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);

	FxTextField productNameTextField = new FxTextField();
	FxTextField profileNameTextField = new FxTextField();
	FxTextField driverTextField = new FxTextField();
	FxTextField jdbcUrlTextField = new FxTextField();
	FxTextField userTextField = new FxTextField();
	FxPasswordField passwordField = new FxPasswordField();
	FxTextField groupTextField = new FxTextField();
	FxTextField noteTextField = new FxTextField();

	XdtsProfile profile;

	XdtsProfileWizard wizard;
	
	SqlConstants.DatabaseProduct databaseProduct;

	SqlContext sqlContext;

    /**
     * パネルの初期化メソッドです。
     *
     * @param wizard 対象となるプロフィールを持つウィザード
     * @throws Exception 例外
     */
	public Z_XdtsProfileEditPane(XdtsProfileWizard wizard) throws Exception {
		this.wizard = wizard;
		// The profile object is shared with the wizard, so dataStore_common writes straight into
		// the wizard's profile1.
		this.profile = wizard.profile1;
		
		initComponent();
	}

	@Override
	public void initComponent() throws Exception {
		super.initComponent();
		
		this.mainDecoratePane.setCenter(centerPane);

		// Must run before setComponant_common1, which reads databaseProduct.productName.
		databaseProduct = SqlConstants.DatabaseProduct.getById(profile.productId);
		sqlContext = SqlContextFactory.getSqlContext(databaseProduct.id);
		
		setComponant_common1();
		setComponant_common2();
		setComponant_common3();
	}

	protected void setComponant_common1() throws Exception {

		previousButton.setVisible(true);
		// The next button is relabelled as completion, so this page ends the wizard.
		nextButton.setText(BcWords.getInstance().completion);
		nextButton.setVisible(true);
		cancelButton.setVisible(true);

		productNameTextField.setPrefColumnCount(60);
		// The product is shown only, not edited here.
		productNameTextField.setEditable(false);
		productNameTextField.setText(databaseProduct.productName);

		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().productName), productNameTextField);
		centerPane.addNodeUnit(nodeUnit);

		profileNameTextField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().profileName), profileNameTextField);
		centerPane.addNodeUnit(nodeUnit);

		driverTextField.setPrefColumnCount(80);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().driver), driverTextField);
		centerPane.addNodeUnit(nodeUnit);
	}
	
	
	protected void setComponant_common2() throws Exception {

		jdbcUrlTextField.setPrefColumnCount(80);

		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().jdbcUrl), jdbcUrlTextField);
		centerPane.addNodeUnit(nodeUnit);
	}
	
	protected void setComponant_common3() throws Exception {

		userTextField.setPrefColumnCount(20);

		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), userTextField);
		centerPane.addNodeUnit(nodeUnit);

		passwordField.setPrefColumnCount(20);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().password), passwordField);
		centerPane.addNodeUnit(nodeUnit);

		groupTextField.setPrefColumnCount(20);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().group), groupTextField);
		centerPane.addNodeUnit(nodeUnit);

		noteTextField.setPrefColumnCount(80);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteTextField);
		centerPane.addNodeUnit(nodeUnit);
		
		// Default initialization runs after every unit is added, and the preferred height is then
		// fixed at 150.
		FxUtil.defaultInitialize(this);

		this.setPrefHeight(150);
	}
	
	/**
	 * Checks profile name, driver and JDBC URL with notNullable, collecting the messages in the
	 * result's error list; user, password, group and note are not checked.
	 */
	protected BcResult validateInputValue() throws Exception {

		BcResult result = new BcResult();

		BcInputValidator inputValidator = BcInputValidator.getInstance();

		inputValidator.notNullable(profileNameTextField.getText(), XdtsWords.getInstance().profileName,
				result.getErrorList());
		inputValidator.notNullable(driverTextField.getText(), XdtsWords.getInstance().driver, result.getErrorList());
		inputValidator.notNullable(jdbcUrlTextField.getText(), SqlWords.getInstance().jdbcUrl, result.getErrorList());

		return result;
	}
	
	/**
	 * Copies every field's text into the profile, overwriting previous values, including those of
	 * empty fields.
	 */
	protected void dataStore_common() throws Exception {
		
		profile.name = profileNameTextField.getText();
		profile.driver = driverTextField.getText();
		profile.url = jdbcUrlTextField.getText();
		profile.user = userTextField.getText();
		profile.password = passwordField.getText();
		profile.group = groupTextField.getText();
		profile.note = noteTextField.getText();
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);		
	}
	
	/**
	 * The previous button has no action on this page.
	 */
	@Override
	protected void previousButtonAction() throws Exception {
		
	}
	
	@Override
	protected void nextButtonAction() throws Exception {

        // 入力値チェックを行う
        BcResult result = validateInputValue();

        // 入力値チェック・エラー・ステータスの場合の処理
        if(result.hasError()) {
            // All errors are merged into one message and shown as a warning over wizard.stage. The
            // return leaves the profile untouched and the wizard open.
            String message = BcMessageCreator.getInstance().createMessage(result.getErrorList()).toString();

            FxOptionPane.showMessageDialog(wizard.stage, message, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
            return;
        }
        // データのバインディングを行う
        dataStore_common();
       
		// Reached only after validation has passed and the profile has been updated.
		wizard.step_finish();
	}	

	@Override
	protected void cancelButtonAction() throws Exception {
		
		wizard.closeConfirm();
	}

}
