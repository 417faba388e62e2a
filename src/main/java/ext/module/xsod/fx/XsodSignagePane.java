/*
 * Hosts a rotating series of signage screens. The constructor reads the class names listed under
 * the signage element of the controller's XML, then starts a background task that loops through
 * them without end. Each pass refreshes data and images through setup(), instantiates the next
 * class by reflection and shows its node in the center stack on the FX thread. A BcMonitor paces
 * the loop: it is locked before a screen is shown and unlocked by finished() or by a failure while
 * building the node, and each pass begins with sync().
 */
package ext.module.xsod.fx;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.xml.BcXmlUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.http.client.HtclContentLoader;
import ext.lib.task.TskAbstractCallable;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.scene.layout.StackPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XsodSignagePane extends FxBorderPane {

    StackPane stackPane = new StackPane();
    /**
     * Filled completely in the constructor before the task starts, and only read afterwards.
     */
    List<String> classNameList = new ArrayList<>();

    public XsodSignagePane() throws Exception {

        setCenter(stackPane);

        Document dom = XsodController.getInstance().dom;
        Node node_signage = BcXmlUtil.getNode(dom, "signage");
        if (node_signage == null) {
            String msg = "XMLに signage が存在しません。";
            throw new Exception(msg);
        }

        // Only element children named class are counted; their XML order is the display order, and
        // a repeated name shows that screen again.
        List domNodeList1 = BcXmlUtil.getNodeList(node_signage, Node.ELEMENT_NODE);
        BcLogUtil.debug("domNodeList1.size()=" + domNodeList1.size());
        for (int i = 0; i < domNodeList1.size(); i++) {
            Node domNode1 = (Node) domNodeList1.get(i);
            BcLogUtil.debug("domNode1.getNodeName()=" + domNode1.getNodeName());
            if (domNode1.getNodeName().equals("class")) {
                BcLogUtil.debug("domNode1.getNodeValue()=" + BcXmlUtil.getTextValue(domNode1));
                classNameList.add(BcXmlUtil.getTextValue(domNode1));
            }
        }


        // Started last, so classNameList is complete before the task reads it. No reference to the
        // executor is kept.
        InnerTask innerTask = new InnerTask();
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.submit(innerTask);
    }

    BcMonitor monitor = new BcMonitor();
    /**
     * Index of the screen last started. It starts at -1 so the first pass shows entry 0, and it
     * wraps back to 0 after the last entry.
     */
    int classIndex = -1;

    /**
     * Releases the monitor that has been held since the current screen was shown, which lets the
     * loop move on to the next class.
     */
    public void finished() throws Exception {
        monitor.unLock();
    }

    /*
    ** サイネージデータと商品画像を取得して保存する (取得できない場合はローカルの JSON を使用)
     */
    public void setup() throws Exception {

        // Runs on every pass of the loop, so data and images are fetched again before each screen.
        File dataDir = new File(AfbApplication.getInstance().toReal("${ROOT}data/"));
        File jsonFile = new File(dataDir, "signage.json");

        URL getUrl = new URL(XsodSignageController.getInstance().baseUrl + "getSignageData");
        BcLogUtil.info("サイネージデータを取得中... URL=" + getUrl);

        HtclContentLoader contentLoader = new HtclContentLoader();
        try {
            ByteArrayOutputStream baos = contentLoader.getContent(getUrl);
            byte[] bytes = baos.toByteArray();
            BcLogUtil.info("JSONを解析中... サイズ=" + bytes.length);
            // Stored only if parsing succeeds. The file is saved afterwards, so a failed save
            // keeps the fresh data but leaves the old file.
            XsodSignageController.getInstance().signageData = XsodUtil.toSignageData(bytes);

            BcLogUtil.info("サイネージデータを保存中...");
            BcFileUtil.save(jsonFile, bytes);
        } catch (Exception ex) {
            BcLogUtil.error(ex);
        }

        // The local file is read only when no data is held. Once a fetch has succeeded, a later
        // failed fetch keeps the previous data. If the local file also fails, the exception leaves
        // setup and the pass is retried.
        if (XsodSignageController.getInstance().signageData == null) {
            BcLogUtil.info("ローカルJSONを解析中... " + jsonFile.getPath());
            XsodSignageController.getInstance().signageData = XsodUtil.getSignageData(jsonFile);
            BcLogUtil.info("商品数=" + XsodSignageController.getInstance().signageData.merchandisePackList.size());
        }

        BcLogUtil.info("リソースをダウンロード中...");

        File imageDir = new File(dataDir, "images");
        BcFileUtil.mkdirs(imageDir);

        for (int i = 0; i < XsodSignageController.getInstance().signageData.merchandisePackList.size(); i++) {
            XsodMerchandisePack merchandisePack = XsodSignageController.getInstance().signageData.merchandisePackList.get(i);
            XsodMerchandise merchandise = merchandisePack.merchandise;
            BcLogUtil.info("画像URL=" + merchandisePack.imageUrl);
            try {
                URL imageUrl = new URL(XsodSignageController.getInstance().baseUrl + merchandisePack.imageUrl);
                ByteArrayOutputStream baos =
                        contentLoader.getContent(imageUrl);
                File imageFile = new File(imageDir, merchandise.imageFileName);
                // Rejects a file name that resolves outside the images folder, such as one with
                // parent-directory parts, before anything is written.
                if (!BcFileUtil.isInsideDir(imageDir, imageFile)) {
                    throw new Exception("画像ファイル名が不正です。 " + merchandise.imageFileName);
                }
                BcFileUtil.save(imageFile, baos.toByteArray());
            } catch (Exception ex) {
                // Each image fails on its own; the remaining images are still downloaded.
                BcLogUtil.error(ex);
            }
        }
    }

    /*
    ** XML に指定されたサイネージクラスを順番に表示する
     */
    class InnerTask extends TskAbstractCallable {
        @Override
        public Object taskProcess() throws Exception {

            while (true) {
                monitor.sync();

                classIndex++;
                // With an empty list, index 0 still fails in get below, so the task logs the error
                // and retries every second.
                if (classIndex >= classNameList.size()) {
                    classIndex = 0;
                }

                final XsodAbstractSignage signage;
                try {
                    setup();

                    String className = classNameList.get(classIndex);
                    Class clazz = Class.forName(className);
                    Object oblect = clazz.newInstance();

                    signage = (XsodAbstractSignage) oblect;
                    signage.setSignagePane(XsodSignagePane.this);
                    signage.init();
                } catch (Exception | LinkageError ex) {
                    BcLogUtil.error(ex);
                    Thread.sleep(1000);
                    continue;
                }

                // Held from here until finished() or the failure path below releases it.
                monitor.lock();

                FxPlatform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            javafx.scene.Node node = signage.getNode();

                            // The previous screen is cleared only after the new node is built, so
                            // a failing getNode leaves the old screen showing.
                            stackPane.getChildren().clear();
                            stackPane.getChildren().add(node);
                        } catch (Exception ex) {
                            BcLogUtil.error(ex);
                            // Unlocked only on failure, so the loop moves on; on success the
                            // monitor stays locked until finished() is called.
                            monitor.unLock();
                        }
                    }
                });
            }
        }
    }
}
