/*
 * Shows appended text as a scrolling console painted from an offscreen image. addData keeps a
 * bounded copy of each entry. It wraps the text to the panel width, draws it into a temporary
 * image and copies that into offImage1 at y = gy. Older content scrolls up when the new block does
 * not fit. paint only copies offImage1 to the screen. createOffImage rebuilds offImage1 at the
 * current size when it is missing or the panel is resized.
 */
package ext.scf4.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HswgConsolePanel extends SwgPanel implements MouseListener, MouseMotionListener {

    private static final long serialVersionUID = 1814206287650917011L;

    /**
     * Size of offImage1, refreshed by createOffImage.
     */
    double offImageWidth;
    double offImageHeight;

    Image offImage1;

    public Font font = new Font("Serif", Font.PLAIN, 10);
    double rowGap = 2.0f;

    /**
     * setRatio stores ratio and sets ratioCoef = 100 / ratio, so 100 gives 1.0.
     */
    float ratio;
    float ratioCoef;

    FontRenderContext fontRenderContext;
    TextLayout textLayoutSample;

    /**
     * History of added entries, capped at queueMax by dropping the oldest.
     */
    ConcurrentLinkedQueue<StringBuilder> strQueue = new ConcurrentLinkedQueue<>();
    int queueMax = 100;

    double leftMargin = 2;
    double rightMargin = 2;
    /**
     * Width available for wrapping: panel width minus both margins.
     */
    double validWidth;

    /**
     * Y where the next block of text is drawn in offImage1; grows by each block's height.
     */
    double gy = 0;

    public HswgConsolePanel() throws Exception {
        super();
        addMouseListener(this);
        addMouseMotionListener(this);

        setRatio(100);
        fontRenderContext = new FontRenderContext(new AffineTransform(), true, true);
        textLayoutSample = DcfDocumentUtil.createDefaultTextLayout(font, fontRenderContext);

    }

    protected void setRatio(float ratio) throws Exception {
        this.ratio = ratio;
        ratioCoef = 100.0f / ratio;
        // Clearing the image makes the next paint rebuild it.
        offImage1 = null;
    }

    @Override
    public void componentResized(ComponentEvent ev) {
        try {
            createOffImage();
        } catch (Exception ex) {
            BcLogUtil.error(ex);
        }
        // Repaints synchronously so the rebuilt image shows at once.
        paintImmediately(getVisibleRect());
    }

    @Override
    public void paint(Graphics g) {

        // First paint, or after setRatio cleared the image, builds it before drawing.
        if (offImage1 == null) {
            try {
                createOffImage();
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            }
        }

        g.drawImage(offImage1, 0, 0, null);
    }

    protected void createOffImage() throws Exception {
        offImageWidth = getWidth();
        offImageHeight = getHeight();
        validWidth = offImageWidth - leftMargin - rightMargin;

        Image preOffImage = null;
        if (offImage1 != null) {
            preOffImage = offImage1;
        }
        offImage1 = createImage((int) offImageWidth, (int) offImageHeight);

        Graphics2D graphics2D = (Graphics2D) offImage1.getGraphics();
        graphics2D.setColor(SwgLafManager.getInstance().consoleBgColor); 
        graphics2D.fillRect(0, 0, (int) offImageWidth, (int) offImageHeight);

        // Old content is copied at the top-left without rewrapping. A narrower panel clips it, and
        // a wider one leaves background to the right.
        if (preOffImage != null) {
            graphics2D.drawImage(preOffImage, 0, 0, null);
        }
    }

    public void addData(CharSequence data) throws Exception {
        // Empty input is only logged; nothing is queued or drawn.
        if(BcStringUtil.isEmpty(data)){
            BcLogUtil.debug("addCharSequence:charSequence="+data);
            return;
        }
        StringBuilder sb=new StringBuilder(data);
        // Once 100 entries are held, the oldest is removed before adding.
        if(strQueue.size()>=queueMax){
            strQueue.poll();
        }
        strQueue.offer(sb);

        addCharSequence_L2(sb.toString());

    }

    protected void addCharSequence_L2(String srcStr) throws Exception {

        AttributedString attributedString = new AttributedString(srcStr);
        attributedString.addAttribute(TextAttribute.FONT, font, 0, srcStr.length());

        LineBreakMeasurer lineBreakMeasurer = new LineBreakMeasurer(attributedString.getIterator(), fontRenderContext);

        List<TextLayout> textLayoutList = new ArrayList<>();
        List<CharSequence> textList = new ArrayList<>();

        float rowHeight = 0;

        int startPos = 0;

        // Each pass takes the next line that fits validWidth and records its text span from
        // startPos. The row height comes from the first line's ascent plus descent.
        while (lineBreakMeasurer.getPosition() < srcStr.length()) {

            TextLayout textLayout = lineBreakMeasurer.nextLayout((float) validWidth);
            if (rowHeight <= 0) {
                rowHeight = textLayout.getAscent() + textLayout.getDescent();
            }
           
            textLayoutList.add(textLayout);
            textList.add(srcStr.subSequence(startPos, lineBreakMeasurer.getPosition()));
            startPos = lineBreakMeasurer.getPosition();
        }

        // Block height is lines × (rowHeight + rowGap); for example, 3 lines with rowHeight 12 and
        // gap 2 give 42.
        double tmpHeight = textLayoutList.size() * (rowHeight + rowGap);
        Image tmpOffImage = createImage((int) offImageWidth, (int) tmpHeight);
        // Component.createImage returns null while the panel is not displayable; the text then
        // stays queued but is not drawn.
        if (tmpOffImage == null) {
            return;
        }

        Graphics2D tmpGraphics = (Graphics2D) tmpOffImage.getGraphics();

        tmpGraphics.setColor(SwgLafManager.getInstance().consoleBgColor);
        tmpGraphics.fillRect(0, 0, (int) (offImageWidth), (int) (tmpHeight));

        tmpGraphics.setFont(font);
        tmpGraphics.setColor(SwgLafManager.getInstance().consoleFgColor);

        for (int i = 0; i < textLayoutList.size(); i++) {
            TextLayout textLayout = textLayoutList.get(i);
            // Baseline of row i is (i + 1) × rowHeight, so rows 0 and 1 sit at 12 and 24 when
            // rowHeight is 12.
            double y =  i * rowHeight+rowHeight;
            tmpGraphics.drawString(textList.get(i).toString(), (int) leftMargin,(int) y);

            
        }

        Graphics2D graphics = (Graphics2D) offImage1.getGraphics();

        // scroll the existing content up when the new rows do not fit below it
        if (gy + tmpHeight > offImageHeight) {
            // Copies the band from tmpHeight to the bottom up to y = 0, then sets gy so the block
            // ends at the bottom edge. For example, height 300, gy 280 and block 42 give gy = 258,
            // then 300 after drawing.
            graphics.drawImage(offImage1, 0, 0, (int) offImageWidth, (int) (offImageHeight - tmpHeight), 0, (int) tmpHeight, (int) offImageWidth, (int) offImageHeight, null);
            gy = offImageHeight - tmpHeight;
        }

        graphics.drawImage(tmpOffImage, 0, (int) gy, (int) offImageWidth, (int) tmpHeight, null);

        gy += tmpHeight;
        // Synchronous repaint so each addition appears at once.
        paintImmediately(getVisibleRect());

    }

    @Override
    public void mouseClicked(MouseEvent ev) {

    }

    @Override
    public void mousePressed(MouseEvent ev) {

    }

    @Override
    public void mouseReleased(MouseEvent ev) {

    }

    @Override
    public void mouseEntered(MouseEvent ev) {

    }

    @Override
    public void mouseExited(MouseEvent ev) {

    }

    @Override
    public void mouseDragged(MouseEvent ev) {

    }

    @Override
    public void mouseMoved(MouseEvent ev) {

    }
}
