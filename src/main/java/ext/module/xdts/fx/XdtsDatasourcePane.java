/*
 * Builds a form for a database connection profile (name, JDBC driver and URL, user, password,
 * driver file, group, note) whose rows and size depend on the Mode given to the constructor. The
 * constructor runs one of three layout builders, each adding labelled rows to a vertical flow
 * pane, and then the shared default initialization. setProfile copies an XdtsProfile into the
 * controls and remembers it, and storeData copies the controls back into a profile.
 * actionPerformed serves the two browse buttons: one fills the driver file path from a file
 * dialog, the other, shown only in destination mode, refills the whole form with a profile picked
 * in a selection dialog.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxPasswordField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.stage.FileChooser;

public class XdtsDatasourcePane extends FxBorderPane {

	/**
	 * edit and destination both use the editable builder, while display and displaySimple show
	 * fewer rows of plain text fields; the id values are not read anywhere in this class.
	 */
	public enum Mode {
		edit(1), destination(2), display(21), displaySimple(22);
		final public int id;

		Mode(int id) {
			this.id = id;
		}
	}

	/**
	 * Assigned in the constructor before the switch, because setComponant_edit branches on it for
	 * the browse button, the extra rows and the preferred size.
	 */
	protected Mode mode;

	FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	FxTextField nameTextField = new FxTextField();
	FxTextField driverTextField = new FxTextField();
	/**
	 * Editable combo that the edit layouts show in place of driverTextField; storeData reads the
	 * driver only from this combo.
	 */
	FxComboBox<String> driverComboBox = new FxComboBox<>();

	FxTextField urlTextField = new FxTextField();
	/**
	 * Shown by the edit and destination layouts, while the display layouts show urlTextField
	 * instead; setProfile fills both, and storeData reads only this combo.
	 */
	FxComboBox<String> urlComboBox = new FxComboBox<>();

	FxTextField userTextField = new FxTextField();
	FxPasswordField passwordField = new FxPasswordField();

	FxTextField groupTextField = new FxTextField();
	FxTextField noteTextField = new FxTextField();

	FxTextField driverFilePathField = new FxTextField();
	FxButton fileBrowsButton = new FxButton("", FxImageHelper.createImageView_icon("find_64x64.png"));
	/**
	 * One chooser reused across clicks and re-initialised from the current path text each time it
	 * is opened.
	 */
	FileChooser fileChooser = new FileChooser();

	FxButton profileBrowsButton = new FxButton("", FxImageHelper.createImageView_icon("find_64x64.png"));

	/**
	 * Profile last passed to setProfile, either by a caller or through the profile browse button;
	 * the no-argument storeData writes into this same object.
	 */
	XdtsProfile profile;

	public XdtsDatasourcePane(Mode mode) throws Exception {
		this.mode = mode;
		setCenter(centerPane);

		switch (mode) {
		case edit:
			setComponant_edit();
			break;
		// destination reuses the edit builder, which for this mode adds the profile browse button,
		// makes the name read-only and leaves out the group and note rows.
		case destination:
			setComponant_edit();
			break;
		case display:
			setComponant_display();
			break;
		case displaySimple:
			setComponant_display_simple();
			break;
		default:
			break;
		}

		FxUtil.defaultInitialize(this);
	}

	/**
	 * Adds the name, driver, JDBC URL, user, password and driver file rows, plus group and note
	 * only in edit mode. In destination mode the name cannot be typed and changes only when a
	 * profile is picked through the browse button, whose clicks reach actionPerformed through
	 * actionEventHandler.
	 */
	protected void setComponant_edit() throws Exception {

		// ------------------------------ 1行目 -------------------------------------------------//
		nameTextField.setPrefColumnCount(80);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().profileName), nameTextField);
		if (mode == Mode.destination) {
			profileBrowsButton.setOnAction(actionEventHandler);
			nodeUnit.addRightNodes(profileBrowsButton);
			nameTextField.setEditable(false);
		}
		centerPane.addNodeUnit(nodeUnit);

		// ------------------------------ 2行目 -------------------------------------------------//
		driverComboBox.columnCount.set(100);
		// Editable, so a driver class missing from the list can be typed; the items are only
		// suggestions, and setProfile may set any value.
		driverComboBox.setEditable(true);

		driverComboBox.getItems().add("org.h2.Driver");
		driverComboBox.getItems().add("org.postgresql.Driver");
		driverComboBox.getItems().add("com.mysql.jdbc.Driver");
		driverComboBox.getItems().add("com.microsoft.sqlserver.jdbc.SQLServerDriver");
		driverComboBox.getItems().add("oracle.jdbc.driver.OracleDriver");
		driverComboBox.getItems().add("sun.jdbc.odbc.JdbcOdbcDriver");

		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().driver), driverComboBox);
		centerPane.addNodeUnit(nodeUnit);

		// ------------------------------ 3行目 -------------------------------------------------//
		urlComboBox.columnCount.set(100);
		urlComboBox.setEditable(true);

		// Suggested URL forms that the user edits into a real target in the editable combo.
		urlComboBox.getItems().add("jdbc:h2:file:C:\\hoge");
		urlComboBox.getItems().add("jdbc:postgresql://localhost/hoge");
		urlComboBox.getItems().add("jdbc:mysql://localhost:3306/hoge");
		urlComboBox.getItems().add("jdbc:sqlserver://localhost;databaseName=hoge");
		urlComboBox.getItems().add("jdbc:oracle:thin:@");
		urlComboBox.getItems().add("jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=");

		nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().jdbcUrl), urlComboBox);
		centerPane.addNodeUnit(nodeUnit);

		// ------------------------------ 4行目 ---------------------------------------------------//
		userTextField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), userTextField);
		centerPane.addNodeUnit(nodeUnit);

		passwordField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().password), passwordField);
		nodeUnit.arrangement = 1;
		centerPane.addNodeUnit(nodeUnit);

		// ------------------------------- 5行目 ------------------------------------------------//
		driverFilePathField.setPrefColumnCount(100);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().ドライバファイル), driverFilePathField);
		// Wired in both edit and destination mode; the click opens the file chooser in
		// actionPerformed.
		fileBrowsButton.setOnAction(actionEventHandler);
		nodeUnit.addRightNodes(fileBrowsButton);
		centerPane.addNodeUnit(nodeUnit);

		if (mode == Mode.edit) {
			// ------------------------------- 6行目 ------------------------------------------------//
			groupTextField.setPrefColumnCount(40);
			nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().group), groupTextField);
			centerPane.addNodeUnit(nodeUnit);

			// ------------------------------- 7行目 ------------------------------------------------//
			noteTextField.setPrefColumnCount(100);
			nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteTextField);
			centerPane.addNodeUnit(nodeUnit);
		}

		// edit is given more height for its group and note rows, destination more width for the
		// extra browse button on the name row.
		if (mode == Mode.edit) {
			setPrefSize(620, 160);
		}
		if (mode == Mode.destination) {
			setPrefSize(860, 140);
		}
	}

	/**
	 * Name, URL as a text field, user and group sharing one row, and note; there are no driver,
	 * password or driver file rows.
	 */
	protected void setComponant_display() throws Exception {

		// ------------------------------ 1行目 -------------------------------------------------//
		nameTextField.setPrefColumnCount(40);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().profileName), nameTextField);
		centerPane.addNodeUnit(nodeUnit);

		// ------------------------------ 2行目 -------------------------------------------------//
		urlTextField.setPrefColumnCount(80);
		nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().jdbcUrl), urlTextField);
		centerPane.addNodeUnit(nodeUnit);

		// ------------------------------ 3行目 -------------------------------------------------//
		userTextField.setPrefColumnCount(20);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), userTextField);

		groupTextField.setPrefColumnCount(20);
		// addRightNodes puts group on the same row as user instead of adding a new row.
		nodeUnit.addRightNodes(new FxLabel(BcWords.getInstance().group), groupTextField);

		centerPane.addNodeUnit(nodeUnit);

		// ------------------------------- 4行目 ------------------------------------------------//
		noteTextField.setPrefColumnCount(80);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteTextField);
		centerPane.addNodeUnit(nodeUnit);

		setPrefSize(680, 110);
	}

	/**
	 * Smallest layout: name, URL and user only.
	 */
	protected void setComponant_display_simple() throws Exception {

		// ------------------------------ 1行目 -------------------------------------------------//
		nameTextField.setPrefColumnCount(40);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().profileName), nameTextField);
		centerPane.addNodeUnit(nodeUnit);

		// ------------------------------ 2行目 -------------------------------------------------//
		urlTextField.setPrefColumnCount(60);
		nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().jdbcUrl), urlTextField);
		centerPane.addNodeUnit(nodeUnit);

		// ------------------------------ 3行目 -------------------------------------------------//
		userTextField.setPrefColumnCount(20);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), userTextField);
		centerPane.addNodeUnit(nodeUnit);

		setPrefSize(560, 80);
	}

	/**
	 * Returns the remembered object, not the current field values; call storeData first to push
	 * any edits into it.
	 */
	public XdtsProfile getProfile() throws Exception {
		return profile;
	}

	/**
	 * A null profile clears every control, including ones the current layout does not show, so a
	 * reused pane keeps nothing from an earlier profile. Otherwise driver and URL go to both the
	 * text field and the combo, so whichever control the mode shows has the value.
	 */
	public void setProfile(XdtsProfile profile) throws Exception {
		this.profile = profile;

		if (profile == null) {
			nameTextField.setText(null);
			driverTextField.setText(null);
			driverComboBox.setValue(null);
			urlTextField.setText(null);
			urlComboBox.setValue(null);
			userTextField.setText(null);
			passwordField.setText(null);
			groupTextField.setText(null);
			noteTextField.setText(null);
			driverFilePathField.setText(null);
		} else {
			nameTextField.setText(profile.name);
			driverTextField.setText(profile.driver);
			driverComboBox.setValue(profile.driver);
			urlTextField.setText(profile.url);
			urlComboBox.setValue(profile.url);
			userTextField.setText(profile.user);
			passwordField.setText(profile.password);
			groupTextField.setText(profile.group);
			noteTextField.setText(profile.note);
			driverFilePathField.setText(profile.driverFilePath);
		}
	}

	/**
	 * Driver and URL are read from the combos, so in the display modes, where the combos are not
	 * shown, they carry back the values setProfile last put in them.
	 */
	public void storeData(XdtsProfile profile) throws Exception {
		profile.name = nameTextField.getText();
		profile.driver = driverComboBox.getValue();
		profile.url = urlComboBox.getValue();
		profile.user = userTextField.getText();
		profile.password = passwordField.getText();
		profile.group = groupTextField.getText();
		profile.note = noteTextField.getText();
		profile.driverFilePath = driverFilePathField.getText();
	}

	/**
	 * Needs setProfile to have been called with a non-null profile first; that object is changed
	 * in place.
	 */
	public void storeData() throws Exception {
		storeData(profile);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// super runs first; the event source then decides which browse button fired. The chooser
		// starts from the current path text, and a cancelled dialog (null file) leaves the field
		// as it was.
		if (ev.getSource() == fileBrowsButton) {
			FxUtil.initFileChooser(fileChooser, driverFilePathField.getText());
			File file = fileChooser.showOpenDialog(getScene().getWindow());
			if (file != null) {
				driverFilePathField.setText(file.getPath());
			}
		} else if (ev.getSource() == profileBrowsButton) {
			// A picked profile replaces the form contents through setProfile and becomes the
			// remembered profile; a null result changes nothing.
			XdtsProfileSelectPane profileSelectPane = new XdtsProfileSelectPane();
			XdtsProfile selectedProfile = profileSelectPane.show(getScene().getWindow());
			if (selectedProfile != null) {
				setProfile(selectedProfile);
			}
		}

	}
}
