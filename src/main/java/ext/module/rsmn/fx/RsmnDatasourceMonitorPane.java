/*
 * Shows two read-only counters for the main datasource, the number of available connections and
 * the number lent out, and keeps them current from a background thread. The constructor lays out
 * the fields and then starts a low-priority InnerThread. Each run2 pass calls getData, which asks
 * the server to run RsmnMonitorRMO's getDatasourceInfo and copies the two counts from the returned
 * RsmnMonitorResult into the fields, then sleeps one second.
 */
package ext.module.rsmn.fx;

import ext.base.log.BcLogUtil;
import ext.base.thread.BcThread;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rsmn.model.RsmnMonitorResult;
import ext.module.rsmn.rmo.RsmnMonitorRMO;
import ext.scf.client.ScfClientContainer;

class RsmnDatasourceMonitorPane extends FxDecoratePane
{
  //--------------------------------------------------------------------
  // 変数
  //--------------------------------------------------------------------
  protected FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
  protected FxNumberField availableCountField = new FxNumberField();
  protected FxNumberField lendingCountField = new FxNumberField();

  //--------------------------------------------------------------------
  // コンストラクタ
  //--------------------------------------------------------------------
  public RsmnDatasourceMonitorPane() throws Exception
  {
    //初期化する。
    setComponent();
  }

  //--------------------------------------------------------------------
  // setComponent
  //--------------------------------------------------------------------
  BcThread thread;

  /**
   * The fields must be in the layout before the thread starts, because getData writes into them as
   * soon as the first pass runs.
   */
  protected void setComponent() throws Exception
  {
    {
      availableCountField.setEditable(false);
      availableCountField.setPrefColumnCount(10);
      FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("利用可能"), availableCountField);
      centerPane.addNodeUnit(nodeUnit);
    }
    {
      lendingCountField.setEditable(false);
      lendingCountField.setPrefColumnCount(10);
      FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("貸出中"), lendingCountField);
      centerPane.addNodeUnit(nodeUnit);
    }
    setCenter(centerPane);

    FxUtil.defaultInitialize(this);

    {
      thread = new InnerThread();
      thread.startThread();
    }
  }

  protected void getData() throws Exception
  {
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(RsmnMonitorRMO.class.getName());
    rmiReq.setMethodName("getDatasourceInfo");
    // The class and method are named as strings, so renaming getDatasourceInfo on the RMO breaks
    // this call only at run time.
    RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
    // The cast relies on the RMO having added a RsmnMonitorResult as the response data.
    RsmnMonitorResult monitorResult = (RsmnMonitorResult) rmiRes.getData();
    availableCountField.setValue(monitorResult.availableCount);
    lendingCountField.setValue(monitorResult.lendingCount);
  }

  //****************************************************************
  //* インナスレッド
  //****************************************************************
  class InnerThread extends BcThread
  {
    /**
     * Minimum priority keeps the polling from competing with the user interface for CPU time.
     */
    public InnerThread()
    {
      //優先度を設定する。
      this.setPriority(Thread.MIN_PRIORITY);
    }

    protected void run2() throws Exception
    {
      // データ取得
      try
      {
        // A failed fetch is logged and the old values stay in the fields; the pause below still
        // runs.
        getData();
      }
      catch (Exception ex)
      {
        BcLogUtil.error(ex);
      }

      // 1秒スリープ
      try
      {
        // Pausing 1000 ms after each fetch sets the polling rate at about once a second.
        Thread.sleep(1000);
      }
      catch (Exception ex)
      {
        BcLogUtil.error(ex);
      }
    }
  }
}
