/*
 * A modal dialog panel for editing a host address, a host port and a local port kept in a
 * Properties object. showAsDialog calls init to copy the given values into the three text fields
 * and clear the stored result. It then wraps the panel in a modal dialog and blocks until that
 * dialog is disposed. okButtonAction checks the fields and, only when every check passes, builds a
 * fresh Properties and disposes the dialog, which lets showAsDialog return it.
 */
package ext.scf4.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class HswgNetworkPropertyPanel extends SwgDecoratePanel
{
    private static final long serialVersionUID = 2740601814628674675L;

    /** プロパティのキー */
    public static final String PROP_hostAddress = "hostAddress";
    /**
     * These keys are used both to read the incoming values in init and to write the result in
     * okButtonAction, so they must stay in step.
     */
    public static final String PROP_hostPortNo = "hostPortNo";
    public static final String PROP_localPortNo = "localPortNo";

    //============================================================
    // Attribute
    //============================================================
    protected SwgTextField hostAddressField = new SwgTextField();
    protected SwgTextField hostPortNoField = new SwgTextField();
    protected SwgTextField localPortNoField = new SwgTextField();

    /**
     * The result handed back by showAsDialog; init resets it to null, and okButtonAction is the
     * only method here that gives it a non-null value.
     */
    protected Properties netProps;
    /**
     * Set by showAsDialog and disposed by close, so close needs showAsDialog to have run first or
     * it fails on a null window.
     */
    protected Window window;

    //============================================================
    // Constuctor
    //============================================================
    /**
     * コンストラクタです。
     */
    public HswgNetworkPropertyPanel()
            throws Exception
    {
        this.setBorderSize(16,58,0,0);
        this.setOkButton(BcWords.getInstance().completion);
        this.setCancelButton(BcWords.getInstance().cancel);
        this.setDescription("Server \u306E \u30A2\u30C9\u30EC\u30B9\uFF08IP \u307E\u305F\u306F DNS \u540D\uFF09\u53CA\u3073 \u30DD\u30FC\u30C8\u756A\u53F7\u3092\u8A2D\u5B9A\u3057\u3066\u4E0B\u3055\u3044\u3002",-1);
        setComponent();
    }
    //============================================================
    // Set up
    //============================================================
    /**
     * 初期化
     * @param netProps
     * @throws Exception
     */
    public void init(Properties netProps)
            throws Exception
    {
        // Clearing the field first means a reused panel does not return an earlier result unless
        // OK succeeds again; a null argument leaves the text fields as they were.
        this.netProps = null;
        if(netProps!=null){
            hostAddressField.setText(netProps.getProperty(PROP_hostAddress));
            hostPortNoField.setText(netProps.getProperty(PROP_hostPortNo));
            localPortNoField.setText(netProps.getProperty(PROP_localPortNo));
        }
    }
    /**
     * コンポーネントの設定
     */
    protected void setComponent()
    {
        // Two columns: labels at x 0 with width 120, fields at 120 plus colGap with width 200.
        // Rows start one row height down and step by rowHeight plus rowGap, so with a height of 20
        // and a gap of 4 the rows sit at y 20, 44 and 68.
        int rowHeight = SwgUtil.getTextFieldHeight(getFont(),null);
        int rowGap = SwgUtil.getRowDiff(getFont());
        int colGap = SwgUtil.getColDiff(getFont());

        int c1x = 0;
        int c1w = 120;

        int c2x = c1x+c1w+colGap;
        int c2w = 200;

        int ly = rowHeight;

        SwgUtil.setLocation(centerPanel,new JLabel("host server address",SwingConstants.RIGHT),c1x,ly,c1w,rowHeight);
        SwgUtil.setLocation(centerPanel,hostAddressField,c2x,ly,c2w,rowHeight);

        ly += (rowHeight+rowGap);
        SwgUtil.setLocation(centerPanel,new JLabel("host server port no.",SwingConstants.RIGHT),c1x,ly,c1w,rowHeight);
        SwgUtil.setLocation(centerPanel,hostPortNoField,c2x,ly,c2w,rowHeight);

        ly += (rowHeight+rowGap);
        SwgUtil.setLocation(centerPanel,new JLabel("local server port no.",SwingConstants.RIGHT),c1x,ly,c1w,rowHeight);
        SwgUtil.setLocation(centerPanel,localPortNoField,c2x,ly,c2w,rowHeight);
    }

    //============================================================
    // Events
    //============================================================
    /**
     * OKボタン処理
     * @throws Exception
     */
    @Override
    protected void okButtonAction()
            throws Exception
    {
        // Every problem is collected first so a single warning dialog can show them all together.
        ArrayList msgList = new ArrayList();
        if(hostAddressField.getText().length()<=0){
            msgList.add("address \u3092\u8A2D\u5B9A\u3057\u3066\u4E0B\u3055\u3044\u3002");
        }
        // An empty host port or local port adds one shared message, not one per field.
        if(hostPortNoField.getText().length()<=0||localPortNoField.getText().length()<=0){
            msgList.add("port no. \u3092\u8A2D\u5B9A\u3057\u3066\u4E0B\u3055\u3044\u3002");
        }
        // Starting at -1 makes the range check below fail for any port that is not assigned by the
        // parse.
        int hostPortNo = -1;
        int localPortNo = -1;
        try{
            hostPortNo = BcNumberUtil.parseInteger(hostPortNoField.getText(),-1);
            localPortNo = BcNumberUtil.parseInteger(localPortNoField.getText(),-1);
        }catch(NumberFormatException ex){
            msgList.add("port no. \u306f 1 \uFF5E 65535 \u3067\u306A\u3051\u308C\u3070\u306A\u308A\u307E\u305B\u3093\u3002");
        }
        // Both ports must fall within 1 to 65535 inclusive; for example 0 or 70000 in either field
        // adds the range message.
        if((hostPortNo<1)||(hostPortNo>65535)||(localPortNo<1)||(localPortNo>65535)){
            msgList.add("port no. \u306F 1 \uFF5E 65535 \u3067\u306A\u3051\u308C\u3070\u306A\u308A\u307E\u305B\u3093\u3002");
        }
        if(msgList.size()>0){
            JOptionPane.showMessageDialog(this,
                                          SwgUtil.createMessageComponent(null,msgList),
                                          BcWords.getInstance().warning,
                                          JOptionPane.WARNING_MESSAGE);
            // Returning here keeps the dialog open and leaves netProps as init set it.
            return;
        }

        try{
            // A new Properties is built, so the object passed into showAsDialog is never changed.
            netProps = new Properties();
            netProps.setProperty(PROP_hostAddress,hostAddressField.getText());
            netProps.setProperty(PROP_hostPortNo,String.valueOf(hostPortNo));
            netProps.setProperty(PROP_localPortNo,String.valueOf(localPortNo));
            // Disposing the modal dialog ends the blocking setVisible call in showAsDialog, which
            // then returns netProps.
            close();
        }catch(Exception ex){
            BcLogUtil.debug(ex);
            JOptionPane.showMessageDialog(this,
                                          ex.getMessage(),
                                          BcWords.getInstance().exception,
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * このClassアンインストールする。
     */
    @Override
    public void close()
    {
        window.dispose();
    }
    /**
     * ダイアログ表示
     * @param ownerCompo
     * @throws Exception
     */
    public Properties showAsDialog(Properties netProps,Component ownerCompo)
            throws Exception
    {
        init(netProps);

        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        // The window is stored before it is shown so that close can dispose it from the button
        // handlers.
        window = dialog;
        dialog.getContentPane().add(this,BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setResizable(false);
        // With the default close turned off, the title-bar close goes through windowClosing to
        // cancelButtonAction instead of disposing the dialog directly.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent ev) {
                hostAddressField.requestFocus();
            }
            @Override
            public void windowClosing(WindowEvent ev){
                try{
                    cancelButtonAction();
                }catch(Exception ex){
                    handleException(ex);
                }
            }
         });
        dialog.setTitle("\u30CD\u30C3\u30C8\u30EF\u30FC\u30AF\u306E\u8A2D\u5B9A");
        SwgUtil.setCenter(window,480.0,260.0);
        // Because the dialog is modal, this call blocks until the dialog is disposed.
        window.setVisible(true);

        // The value is whatever was last assigned: null after init unless okButtonAction finished
        // its checks and built new properties.
        return this.netProps;
    }
}
