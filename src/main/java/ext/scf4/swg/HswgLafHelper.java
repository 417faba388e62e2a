/*
 * Applies a saved look-and-feel theme and font size once at startup, and writes them back whenever
 * the look-and-feel changes. setup reads laf.xml from the application's config folder when the
 * file exists. Otherwise it builds an empty document with a laf root element. A missing theme
 * falls back to the default theme, and a size of zero or less falls back to 12. setup then
 * registers this singleton as a change handler, so lafChanged writes through rootElem and lafXml,
 * which only setup creates.
 */
package ext.scf4.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.lookAndFeel.SwgLafEventHandler;
import ext.lib.swg.lookAndFeel.SwgLafManager;
import ext.lib.swg.lookAndFeel.SwgLafUtil;

import java.awt.Component;
import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HswgLafHelper implements SwgLafEventHandler
{
    //============================================================
    // Attribute
    //============================================================
    /** ファイルオブジェクト */
    private File lafFile;
    /** XML Document オブジェクト */
    private Document lafXml;
    /** ルートエレメント */
    private Element rootElem;

    //============================================================
    // Constuctor
    //============================================================
    /**
     * Holder
     */
    private static final class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, giving lazy, thread-safe creation
         * of the single instance.
         */
        private static final HswgLafHelper instance = new HswgLafHelper();
    }
    private HswgLafHelper(){
    }
    public static HswgLafHelper getInstance() {
        return SingletonHolder.instance;
    }

    //============================================================
    // Static Property
    //============================================================
    /** セットアップ回数 */
    private int setupCnt = 0;

    /** 設定ファイル名 */
    public static final String laf_file = "laf.xml";

    /** タグ＆属性名 */
    public static final String TAG_laf = "laf";
    public static final String TAG_font_size = "font/size";
    public static final String TAG_theme = "theme";
    public static final String TAG_background_image = "background/image";
    public static final String ATTRIB_url = "url";
    public static final String ATTRIB_opacity = "opacity";

    //============================================================
    // 設定処理
    //============================================================
    /**
     * セットアップ
     * @throws Exception
     */
    public void setup(Component component)
        throws Exception
    {
        // Later calls only log a warning, so the handler is never registered twice.
        if(setupCnt>0){
            BcLogUtil.warning("L&F\u30d8\u30eb\u30d1\u306f\u65e2\u306b\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u307e\u3059\u3002");
            return;
        }
        // The counter is raised before any work, so a setup that throws partway through is not
        // retried.
        setupCnt++;

        //File
        String lafFilePath = AfbApplication.getInstance().toReal("${ROOT}config/"+laf_file);
        // Kept in a field because lafChanged rewrites this same file inside its parent folder.
        lafFile = new File(lafFilePath);

        // -1 and null mean nothing has been read, so both fallbacks below apply when the file is
        // missing.
        int fontSize = -1;
        String themeName = null;

        if(lafFile.exists()){
            // Parse
            lafXml = BcXmlUtil.createDocument(lafFile);
            rootElem = lafXml.getDocumentElement();

            // Theme
            themeName = BcXmlUtil.getTextValue(rootElem,TAG_theme);
            // Font Size
            fontSize = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(rootElem,TAG_font_size),-1);
        }else{
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder=documentBuilderFactory.newDocumentBuilder();
                lafXml = documentBuilder.newDocument();
            // A new document with only a root element gives lafChanged something to write into
            // even when no file existed.
            rootElem = lafXml.createElement(TAG_laf);
            lafXml.appendChild(rootElem);
        }

        // ThemeName
        if(BcStringUtil.isEmpty(themeName)){
            themeName = SwgLafUtil.getDefaultThemeName();
        }

        // Font Size
        if(fontSize<=0){
            // Any size of zero or less, including the starting -1, is replaced by 12 after a
            // warning.
            BcLogUtil.warning("\u30D5\u30A9\u30F3\u30C8\u306E\u30B5\u30A4\u30BA\u6307\u5B9A\u304C\u59A5\u5F53\u3067\u306F\u3042\u308A\u307E\u305B\u3093\u3002fontSize="+fontSize);
            fontSize = 12;
        }

        // L&Fの変更処理
        SwgLafManager.getInstance().setFontSize(fontSize);
        // The size is passed to SwgLafManager before the theme is applied to component.
        SwgLafManager.getInstance().setTheme(component,themeName);

        // L&F変更時のイベントハンドラ設定
        SwgLafManager.getInstance().addLafEventHandler(this);
    }
    /**
     * 設定済みXml Documentオブジェクトを取得する。
     * @return
     */
    public Document getLafXml(){
        return lafXml;
    }
    /**
     * セットアップ
     * @throws Exception
     */
    public void setupNotException(Component component)
    {
        try{
            // On failure only the default theme is applied. setupCnt was already raised, so a
            // setup that failed before registration leaves no change handler.
            setup(component);
        }catch(Exception ex){
            BcLogUtil.error(ex);
            try{
                String themeName = SwgLafUtil.getDefaultThemeName(); // デフォールト値
                int fontSize = 12; // 初期サイズ
                SwgLafManager.getInstance().setTheme(component,themeName);
            }catch(Exception ex2){
                BcLogUtil.error(ex2);
            }
        }
    }

    //============================================================
    // L&F EventHandler
    //============================================================
    @Override
    public void lafChanged(int fontSize,String lafMode)
        throws Exception
    {
        // The document from setup is updated in place, so other elements read from the file are
        // written back as they were.
        BcXmlUtil.setTextValue(rootElem,TAG_font_size,Integer.valueOf(fontSize));
        BcXmlUtil.setTextValue(rootElem,TAG_theme,lafMode);

        // The temp file is created in the same folder as laf.xml. The old file is deleted first to
        // free its name for the rename.
        File tmpFile = File.createTempFile(BcFileUtil.getBaseName(lafFile),".tmp",lafFile.getParentFile());
        BcXmlUtil.output(lafXml,tmpFile,true);

        BcFileUtil.deleteIfExists(lafFile);
        BcFileUtil.rename(tmpFile,lafFile);
    }
}
