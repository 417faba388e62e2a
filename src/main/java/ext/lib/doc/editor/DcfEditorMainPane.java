/*
 * Shows a page's shape groups as a vertical stack of sections, each under a grey label band, on a
 * gray panel with margins. calcSectionLocation turns the control panel's page into section
 * rectangles and a preferred size. drawAllElement paints labels, white backgrounds and groups into
 * an off-screen image, and paintComponent shows that image, building it first when it is absent.
 * Setting bufferedImage to null, as initValue and calcSectionLocation do, is what makes the next
 * paint redraw.
 */
package ext.lib.doc.editor;

import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.swg.SwgPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShapeGroup;

/**   ドキュメントエディタの主ペイン。<br>
 *    ページのセクション(図形グループ)を、ラベル帯を挟んで上から順に並べて描画する。<br>
**/
public class DcfEditorMainPane extends SwgPanel {
    private static final long serialVersionUID = -4385160723118520467L;

    /** 余白 */
    protected static final int MARGIN = 10;

    /** セクションのラベル帯の高さ */
    protected static final int LABEL_HEIGHT = 16;

    /** セクションの最小の高さ */
    protected static final int SECTION_HEIGHT_MIN = 20;

    /** 制御パネル */
    protected DcfEditorControlPanel controlPanel;

    /** 図形描画 */
    protected DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();

    /** セクションの表示領域 (ページのグループ順) */
    protected List<Rectangle2D.Double> sectionList = new ArrayList<Rectangle2D.Double>();

    /** 描画済みイメージ */
    protected BufferedImage bufferedImage;

    /** コンストラクタ
     **/
    public DcfEditorMainPane (DcfEditorControlPanel controlPanel) throws Exception {
        this.controlPanel= controlPanel;
        this.setBackground(Color.gray);
        initValue();
    }

    /** 表示状態を初期化する。
    **/
    public void initValue () throws Exception {
        this.sectionList.clear();
        this.bufferedImage= null;
        // With nothing to show, the preferred size is just the margin on each side, 20 by 20.
        this.setPreferredSize(new Dimension(MARGIN * 2, MARGIN * 2));
    }

    /** 各セクションの表示位置を計算する。
    **/
    public void calcSectionLocation () throws Exception {
        this.sectionList.clear();
        this.bufferedImage= null;
        DcfPage dcfPage= this.controlPanel.getPage();
        if (dcfPage == null) {
            return;
        }
        double width= dcfPage.getPageFormat().getWidth();
        double y= MARGIN;
        for (int i = 0; i < dcfPage.getGroupCount(); i++) {
            DcfShapeGroup shapeGroup= dcfPage.getGroup(i);
            // Short groups still get SECTION_HEIGHT_MIN. Two groups 50 and 10 high give sections
            // at y 26 (height 50) and y 92 (height 20), leaving y at 112.
            double height= Math.max(shapeGroup.getHeight(), SECTION_HEIGHT_MIN);
            // Each rectangle starts below its label band, which takes the LABEL_HEIGHT pixels just
            // above it.
            this.sectionList.add(new Rectangle2D.Double(MARGIN, y + LABEL_HEIGHT, width, height));
            y += LABEL_HEIGHT + height;
        }
        // In that example the preferred height is 112 + 10, and the width is the page width plus
        // both margins.
        this.setPreferredSize(new Dimension((int)width + MARGIN * 2, (int)y + MARGIN));
        this.revalidate();
    }

    /** 全ての要素をイメージに描画する。
    **/
    public void drawAllElement () throws Exception {
        DcfPage dcfPage= this.controlPanel.getPage();
        // Layout is recomputed when the group count no longer matches; calcSectionLocation also
        // clears bufferedImage, which is replaced at the end anyway.
        if (dcfPage != null && this.sectionList.size() != dcfPage.getGroupCount()) {
            calcSectionLocation();
        }
        Dimension size= this.getPreferredSize();
        // BufferedImage rejects a zero width or height, hence the minimum of 1.
        BufferedImage image= new BufferedImage(Math.max(size.width, 1), Math.max(size.height, 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d= image.createGraphics();
        try {
            g2d.setColor(this.getBackground());
            g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
            if (dcfPage != null) {
                shapeRenderer.setRenderingHint(g2d);
                for (int i = 0; i < this.sectionList.size(); i++) {
                    DcfShapeGroup shapeGroup= dcfPage.getGroup(i);
                    Rectangle2D.Double section= this.sectionList.get(i);
                    // ラベル帯
                    g2d.setClip(null);
                    g2d.setColor(Color.lightGray);
                    g2d.fillRect((int)section.x, (int)section.y - LABEL_HEIGHT, (int)section.width, LABEL_HEIGHT);
                    g2d.setColor(Color.black);
                    // The label text is the group's label, or its name when the label is null,
                    // with its baseline 4 pixels above the section.
                    g2d.drawString(shapeGroup.getLabel() != null ? shapeGroup.getLabel() : shapeGroup.getName(), (int)section.x + 4, (int)section.y - 4);
                    // セクション
                    g2d.setColor(Color.white);
                    g2d.fill(section);
                    // Offsetting by the group's own position maps the group's top-left corner onto
                    // the section's top-left corner.
                    shapeRenderer.drawGroup(g2d, section.x - shapeGroup.getX(), section.y - shapeGroup.getY(), shapeGroup);
                }
            }
        } finally {
            g2d.dispose();
        }
        this.bufferedImage= image;
    }

    /** 描画済みイメージを表示する。
    **/
    @Override
    protected void paintComponent (Graphics g) {
        super.paintComponent(g);
        try {
            if (this.bufferedImage == null) {
                drawAllElement();
            }
            g.drawImage(this.bufferedImage, 0, 0, this);
        } catch (Exception ex) {
            // Failures while drawing go to handleException instead of propagating out of
            // paintComponent.
            handleException(ex);
        }
    }
}
