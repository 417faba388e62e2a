/*
 * Shows a small modal dialog in which the user picks a file path for either exporting or importing
 * the word definition XML, with the mode fixing the label, the explanation text and the window
 * icon. The caller builds the panel with a mode, calls showAsDialog, which blocks until the window
 * is disposed, and then reads filePathField for the chosen path. The browse button opens a file
 * chooser that starts from any path already typed. showAsDialog returns true only when the OK
 * button closed the dialog, because only okButtonAction sets resValue before disposing.
 */
package ext.module.xdts.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.impt.swg.ImptImportPanelInterfase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;

/**
 * 物理論理名定義XML出力パネル
 */
class XdtsLogicalNameExportPanel extends SwgDecoratePanel {
  //XDTS定義XML出力
  public static final int EXPORT = 1;
  //XDTS定義XML入力
  public static final int IMPORT = 2;
  //出力先ラベル
  SwgLabel filePathLabel = new SwgLabel(BcWords.getInstance().destination);
  //出力先フィールド
  SwgTextField filePathField = new SwgTextField();
  //出力先選択ボタン
  SwgButton fileChooseButton   = new SwgButton(BcWords.getInstance().browse);
  //出力先選択ダイアログ
  SwgFileChooser fileChooser = new SwgFileChooser();
  /**
   * Holds EXPORT or IMPORT; any other value matches neither switch below, so no description, label
   * change or icon is applied.
   */
  int mode;

  /**
   * コンストラクタ
   */
  public XdtsLogicalNameExportPanel(int mode) throws Exception {
    this.mode = mode;

    setBorderSize(10, 40, 8, 8);
    setLine();
    setOkButton(BcWords.getInstance().completion);
    setCancelButton(BcWords.getInstance().cancel);

    SwgFormLayout formLayout = new SwgFormLayout();
    centerPanel.setLayout(formLayout);

    // - - - - - - - - - - - - - - - - - - - - - -
    //出力先
    filePathField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 80));
    SwgComponentUnit componentUnit = new SwgComponentUnit(
        filePathLabel,
        filePathField,
        fileChooseButton);
    formLayout.componentUnitList.add(componentUnit);

    fileChooseButton.addActionListener(actionListener);

    String explanation;

    // - - - - - - - - - - - - - - - - - - - - - -
    switch (mode) {
    //定義XML入力の場合
    case IMPORT:
      // Import mode replaces the label text set by the field initializer, while export mode keeps
      // the destination word and only sets the matching description.
      explanation = "入力先を設定後、「実行」ボタン押下により処理を開始します。";
      setDescription(explanation, -1);
      filePathLabel.setText("入力先");
      break;
    //定義XML出力の場合
    case EXPORT:
      explanation
      = new StringBuilder(String.valueOf(BcWords.getInstance().destination))
              .append("を設定後、「実行」ボタン押下により処理を開始します。")
              .toString();
      setDescription(explanation, -1);
      filePathLabel.setText(BcWords.getInstance().destination);
      break;
    }
  }

  //実行ボタンが押下されたか
  boolean resValue;

  /**
   * 実行ボタン処理
   */
  @Override
  protected void okButtonAction() throws Exception {
    // showAsDialog resumes once the modal window is disposed and returns this flag, so it must be
    // set before close for the caller to see true.
    resValue = true;
    close();
  }

  /**
   * キャンセルボタン処理
   */
  @Override
  public void cancelButtonAction() {
    // Leaves resValue at the false that showAsDialog set, so the caller treats both this button
    // and the title-bar close as a cancel.
    close();
  }

  /**
   * アクション処理実装メソッド
   */
  @Override
  protected void actionPerformed2(ActionEvent ev) throws Exception {
    super.actionPerformed2(ev);

    // (1)出力先選択ボタン
    if (ev.getSource() == fileChooseButton) {
      fileChooser.resetChoosableFileFilters();

      // Preselecting the typed path opens the chooser at the user's last location; an empty field
      // leaves the chooser's own earlier selection in place.
      if (!BcStringUtil.isEmpty(filePathField.getText())) {
        fileChooser.setSelectedFile(new File(filePathField.getText()));
      }

      switch (fileChooser.showDialog(this, BcWords.getInstance().select)) {
      // Only an approved choice copies the path into the field; cancelling the chooser keeps the
      // text already there.
      case SwgFileChooser.APPROVE_OPTION:
        filePathField.setText(fileChooser.getSelectedFile().getPath());
        break;
      }
    }
  }

  /**
   * ウィンドウ
   */
  Window window;

  /**
   * ウィンドウを閉じる
   */
  @Override
  public void close() {
    // window is assigned only in showAsDialog, so close must not run before the dialog has been
    // shown.
    window.dispose();
  }

  /**
   * ウィンドウとして表示する
   * @param ownerCompo
   */
  public boolean showAsDialog(Component ownerCompo) throws Exception {
    // Reset on every call so that a panel shown again reports only the button pressed in this
    // showing.
    resValue = false;

    // - - - - - - - - - - - - - - - - - - - - - -
    JDialog dialog = SwgUtil.createDialog(ownerCompo);
    window = dialog;

    // With the default close disabled, the listener sends the title-bar close through
    // cancelButtonAction, so the window is disposed the same way and the result stays false.
    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    dialog.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent ev) {
        XdtsLogicalNameExportPanel.this.cancelButtonAction();
      }
    });

    // Being modal makes setVisible below block until dispose, which is what lets the method return
    // resValue after the user has decided.
    dialog.setModal(true);
    dialog.setResizable(false);
    dialog.getContentPane().add(this, BorderLayout.CENTER);

    // - - - - - - - - - - - - - -
    //アイコンを設定する
    if (mode == EXPORT) {
      dialog.setIconImage(AwtImageHelper.getImage("export_64x64.png"));
    } else if (mode == IMPORT) {
      dialog.setIconImage(AwtImageHelper.getImage("import_64x64.png"));
    }

    dialog.setTitle(windowTitle);
    SwgUtil.setCenter(window, 840.0, 260.0);
    // Returns only after the dialog is disposed by OK, cancel or the window's close box.
    window.setVisible(true);

    return resValue;
  }

  String windowTitle;
  ImptImportPanelInterfase importPanelInterfase01;
}
