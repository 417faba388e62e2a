/*
 * Wizard page that edits an existing profile's data-source settings through an edit-mode
 * XdtsDatasourcePane. Next stores the pane's data and finishes the wizard, and cancel asks the
 * wizard to confirm closing.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.model.XdtsProfile;
import ext.scf4.fx.XdtsWizardPane;

class XdtsProfileGeneralEditPane extends XdtsWizardPane {
	XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.edit);
	XdtsProfileWizard wizard;
	public XdtsProfileGeneralEditPane(XdtsProfileWizard wizard) throws Exception {
		this.wizard = wizard;
		initComponent();
	}
	public void initComponent() throws Exception {
		super.initComponent();
		mainDecoratePane.setCenter(datasourcePane);
		nextButton.setVisible(true);
		// With no product choice page in the wizard, this page is the last step, so Next is
		// relabelled as completion.
		if( wizard.productChoicePane == null )
			nextButton.setText(BcWords.getInstance().completion);
		cancelButton.setVisible(true);
		FxUtil.defaultInitialize(this);
	}
	public void setProfile(XdtsProfile profile) throws Exception {
		datasourcePane.setProfile(profile);
	}
	protected void nextButtonAction() throws Exception {
		super.nextButtonAction();
		// Data is stored before step_finish so that the finished profile holds the edited values.
		datasourcePane.storeData();
		wizard.step_finish();
	}
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		wizard.closeConfirm();
	}
}
