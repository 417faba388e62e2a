/*
 * Edits the words that belong to one profile in a table and lets the user save them, export them
 * to a definition XML file or merge in words from such a file. setProfile, which showAsFrame calls
 * first, loads the profile's words into the table and builds the window title, and every button
 * action depends on it having run. Each action first turns the table rows into a map keyed by code
 * and language through varidate, which shows a warning and stops the action when any row is
 * incomplete or duplicated. The accepted words are then sorted by code and language before being
 * written to XML, stored through the stub, or put back into the table.
 */
package ext.module.xdts.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.base.util.BcSortUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgUtil;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsWordXmlCreator;
import ext.module.xdts.common.XdtsWordXmlParser;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsWordStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * XDTS物理名/論理名画面
 */
public class XdtsLogicalNamePanel extends SwgDecoratePanel {
  //物理名/論理名テーブルパネル
  XdtsLogicalNameTablePanel logicalNameTablePanel = new XdtsLogicalNameTablePanel();
  //プロファイル
  XdtsProfile profile;
  //ウィンドウタイトル
  String title;

  /**
   * コンストラクタ
   */
  public XdtsLogicalNamePanel() throws Exception {
    setBorderSize(32, 48, 0, 0);
    setPreviousButton(XdtsWords.getInstance().exportLogicalNameXml);
    setNextButton(XdtsWords.getInstance().importLogicalNameXml);
    setOkButton(BcWords.getInstance().save);
    setCancelButton(BcWords.getInstance().close);

    BorderLayout borderLayout = new BorderLayout();
    centerPanel.setLayout(borderLayout);
    centerPanel.add(logicalNameTablePanel, BorderLayout.CENTER);
  }

  /**
   * プロファイルを設定する
   * @param profile
   */
  public void setProfile(XdtsProfile profile) throws Exception {
    // title is built here and later read by showAsFrame2, so a profile must be set before the
    // frame is shown.
    this.profile = profile;
    title
    = new StringBuilder(String.valueOf(XdtsWords.getInstance().logicalNameTable)).append(":").append(profile.name).toString();
    List<EtcWord> wordList
    = XdtsWordStub.getInstance().getWordList(profile.getDataId());

    logicalNameTablePanel.setData(wordList);
  }

  /**
   * 語句マップを作成する
   * @param wordMap
   * @return
   * @throws Exception
   */
  protected BcResult toWordMap(Map<String, EtcWord> wordMap) throws Exception {
    BcResult result = new BcResult();

    // Reads the table model rather than the word list, so the result reflects any cell edits;
    // every row is checked and all errors are collected instead of stopping at the first.
    for (int i = 0; i < logicalNameTablePanel.tableModel.getRowCount(); i++) {
      EtcWord word = new EtcWord();
      word.profileId = profile.getDataId();
      word.code = (String)logicalNameTablePanel.tableModel.getValueAt(i, 0);
      word.lang  = (String)logicalNameTablePanel.tableModel.getValueAt(i, 1);
      word.value  = (String)logicalNameTablePanel.tableModel.getValueAt(i, 2);
      word.note  = (String)logicalNameTablePanel.tableModel.getValueAt(i, 3);

      //必須項目チェック
      if (BcStringUtil.isEmpty(word.code) || BcStringUtil.isEmpty(word.lang) || BcStringUtil.isEmpty(word.value)) {
        result.addError(
            new StringBuilder(String.valueOf(BcWords.getInstance().logicalName))
                .append("、言語、語句の何れかが設定されていません。行=")
                .append(i + 1)
                .toString());
        continue;
      }

      //重複チェック: 論理名+言語コードの重複チェックを行う
      String key = new StringBuilder(String.valueOf(word.code)).append("-").append(word.lang).toString();

      if (wordMap.containsKey(key)) {
        result.addError(
            new StringBuilder(String.valueOf(BcWords.getInstance().logicalName))
                .append("、言語が重複してます。行=")
                .append(i + 1).toString());
        continue;
      }

      wordMap.put(key, word);
    }

    return result;
  }

  /**
   * バリデーションする
   * @param wordMap
   * @return
   * @throws Exception
   */
  protected BcResult varidate(Map<String, EtcWord> wordMap) throws Exception {
    // The caller's map is filled even when errors are found, but each caller returns on hasError,
    // so a partly built map is not used.
    BcResult result = toWordMap(wordMap);
    //エラーリストがある場合エラーメッセージを表示する
    if (result.hasError()) {
      Component msgComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
      SwgOptionPane.showMessageDialog(this, msgComponent, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
    }

    return result;
  }

  /**
   * 語句コレクションをリストに変換する
   * @param wordCollection
   * @return
   */
  protected List<EtcWord> wordCollectionToList(Collection<EtcWord> wordCollection) throws Exception {
    //論理名、言語の順に並べ替える
    List<EtcWord> wordList = BcSortUtil.sort(wordCollection, true, "code", "lang");

    return wordList;
  }

  /**
   * XDTS物理名/論理名定義XMLエクスポート
   */
  @Override
  protected void previousButtonAction() throws Exception {
    Map<String, EtcWord> wordMap = new HashMap<String, EtcWord>();
    // Export writes the validated table contents and does not change the table; a cancelled path
    // dialog ends the action with nothing written.
    BcResult result = varidate(wordMap);

    if (result.hasError()) {
      return;
    }

    //List型に変換
    List<EtcWord> wordList = wordCollectionToList(wordMap.values());

    //出力先選択ダイアログ表示
    XdtsLogicalNameExportPanel exportPanel = new XdtsLogicalNameExportPanel(XdtsLogicalNameExportPanel.EXPORT);
    if (!exportPanel.showAsDialog(this)) {
      return;
    }

    File destFile = new File(exportPanel.filePathField.getText());

    XdtsWordXmlCreator wordXmlCreator = new XdtsWordXmlCreator();
    wordXmlCreator.createXml(wordList, destFile);
  }

  /**
   * XDTS物理名/論理名定義XMLインポート
   */
  @Override
  protected void nextButtonAction() throws Exception {
    // 語句マップを作成
    Map<String, EtcWord> wordMap = new HashMap<String, EtcWord>();
    // The current table is validated first because its rows are the base into which the file's
    // words are merged.
    BcResult result = varidate(wordMap);

    if (result.hasError()) {
      return;
    }

    //入力先選択ダイアログ表示
    XdtsLogicalNameExportPanel exportPanel = new XdtsLogicalNameExportPanel(XdtsLogicalNameExportPanel.IMPORT);
    if (!exportPanel.showAsDialog(this)) {
      return;
    }

    File targetFile = new File(exportPanel.filePathField.getText());

    //XDTS物理名/論理名定義XMLを読み込む
    //SAP01 --- SAXで解析する
    SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
    //外部エンティティを読み込まない
    saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    SAXParser saxParser = saxParserFactory.newSAXParser();
    XdtsWordXmlParser wordXmlParser = new XdtsWordXmlParser();
    saxParser.parse(targetFile, wordXmlParser);

    BcLogUtil.debug(new StringBuilder("wordXmlParser.wordList.size()=").append(wordXmlParser.wordList.size()).toString());

    //SAP02 --- Mapに変換する
    for (int i = 0; i < wordXmlParser.wordList.size(); i++) {
      EtcWord word = wordXmlParser.wordList.get(i);
      String key = new StringBuilder(String.valueOf(word.code)).append("-").append(word.lang).toString();
      // Parsed words use the same code-language key as table rows, so a file word replaces a table
      // row with the same pair, other table rows are kept, and file words skip the required-field
      // check that table rows get.
      wordMap.put(key, word);
    }

    //List型に変換
    List<EtcWord> wordList = wordCollectionToList(wordMap.values());

    // Replacing the data rebuilds the table view, so unsaved edits now exist only in the merged
    // list shown.
    logicalNameTablePanel.setData(wordList);
  }

  /**
   * 保存ボタン実装メソッド
   */
  @Override
  protected void okButtonAction() throws Exception {
    // 入力内容をチェックする
    Map<String, EtcWord> wordMap = new HashMap<String, EtcWord>();
    BcResult result = varidate(wordMap);

    if (result.hasError()) {
      return;
    }

    //List型に変換
    List<EtcWord> wordList = wordCollectionToList(wordMap.values());

    // Saving stores the sorted list under the current profile's id and leaves the window open.
    XdtsWordStub.getInstance().putWordCollection(profile.getDataId(), wordList);
  }

  /**
   * 閉じるボタン実装メソッド
   */
  @Override
  public  void cancelButtonAction() throws Exception {
    // ウィンドウを閉じるだけ(保存しない)
    close();
  }

  /**
   * ウィンドウを閉じる
   */
  @Override
  public void close() {
    // window is assigned only in showAsFrame2, so close must not run before the frame is shown.
    window.dispose();
  }

  /**
   * ウィンドウ
   */
  Window window;

  /**
   * コンポーネントを独立したフレームとして表示する
   */
  protected void showAsFrame2() throws Exception {
    SwgFrame frame = new SwgFrame();
    frame.getContentPane().add(this, BorderLayout.CENTER);
    // The close box is routed to close through the listener below, which disposes the frame
    // directly without saving.
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowOpened(WindowEvent ev) {}

      @Override
      public void windowClosing(WindowEvent ev) {
        try {
          XdtsLogicalNamePanel.this.close();
        } catch (Exception ex) {
          // Any failure during closing is passed to the panel's handleException instead of
          // escaping the AWT event handler.
          XdtsLogicalNamePanel.this.handleException(ex);
        }
      }
    });

    frame.setTitle(title);
    frame.setIconImage(AwtImageHelper.getImage("dictionary_64x64.png"));

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    window = frame;
    SwgUtil.setCenter(window, 960.0, 680.0);
    window.setVisible(true);
  }

  /**
   * コンポーネントを独立したフレームとして表示する
   * @param profile --- プロファイル
   */
  public void showAsFrame(XdtsProfile profile) throws Exception {
    // setProfile must come first because it loads the table and builds the title that showAsFrame2
    // puts on the frame.
    setProfile(profile);
    // コンポーネントを独立したフレームとして表示する
    showAsFrame2();
  }
}
