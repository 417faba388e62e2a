/*
 * Builds a JavaFX search screen that opens each search result as a tab showing an embedded Swing
 * loadable table. doSerch builds the subclass's request, then adds a SwingNode tab right away
 * while the table panel is created, attached and loaded on the Swing event thread. Each tab's
 * condition node is stored by the content node's hashCode on addTad and handed back to the
 * subclass's createConditionNode when that tab is selected.
 */
package ext.scf6.fx;

import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.scf4.fx.HfxAbstractSearchPane;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.util.HashMap;
import java.util.Map;

import javafx.embed.swing.SwingNode;
import javafx.scene.Node;

import javax.swing.SwingUtilities;

/**
 * Fxベースのデータビュー画面
 */
public abstract class JfxAabstractDataViewPane_SwingTable_SwgControl extends HfxAbstractSearchPane{


	public JfxAabstractDataViewPane_SwingTable_SwgControl() throws Exception{

	}

	protected Map<Integer, Node> contentMap = new HashMap<>();
	protected abstract Node createConditionNode(Node lastConditionNode) throws Exception;

	@Override
	protected void addTad(Node contentNode) throws Exception{

		Node conditionNode = getConditionNode();
		contentMap.put(contentNode.hashCode(), conditionNode);

		super.addTad(contentNode);
	}

	@Override
	protected void tabSelected(Node contentNode) throws Exception{
		super.tabSelected(contentNode);

		Node conditionNode = contentMap.get(contentNode.hashCode());
		Node newConditionNode = createConditionNode(conditionNode);
		setConditionNode(newConditionNode);
	}

	@Override
	public void doSerch() throws Exception{
		// The request is built on the calling thread before any Swing work is queued, so the Swing
		// task only reads it.
		final RmiRequest rmiReq = createRequest();

		{
			SwingNode swingNode = new SwingNode();

			// The panel is created and loaded later on the Swing event thread, while the empty
			// SwingNode tab is added at once. Failures there are only logged, which leaves the tab
			// blank.
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run(){
					try{

						IswgLoadableTablePanel tablePanel = createTablePanel();
						swingNode.setContent(tablePanel);
						tablePanel.doLoad(rmiReq);
					}catch (Exception ex){
						BcLogUtil.error(ex);
					}
				}
			});

			addTad(swingNode);
		}
	}


	protected IswgLoadableTablePanel createTablePanel() throws Exception{

		return new InnerTablePanel();
	}

	protected abstract RmiRequest createRequest() throws Exception;


	class InnerTablePanel extends IswgLoadableTablePanel{

		public InnerTablePanel() throws Exception{}

	}
}
