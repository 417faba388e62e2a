/*
 * Task that adds one viewer node per content item to a pane. taskProcess queues one runnable per
 * item through FxPlatform.runLater. Each runnable builds the node at FxxNavigatePane.scale,
 * attaches a click handler and appends the node to tilePane.
 */
package ext.libx.fx.viewer;

import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.task.TskAbstractCallable;

import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.layout.Pane;

/**
 * イメージをロードするタスク
 */
class FxxImageLoadTask extends TskAbstractCallable {
	List<FxxContent> contentList;
	Pane tilePane;
	EventHandler<? super FxxUrlEvent> eventHandler;

	/**
	 * コンストラクタ
	 * @param contentList コンテントリスト
	 * @param tilePane TilePane
	 * @param eventHandler EventHandler
	 * @throws Exception
	 */
	public FxxImageLoadTask(List<FxxContent> contentList, Pane tilePane, EventHandler<? super FxxUrlEvent> eventHandler) throws Exception {
		this.contentList = contentList;
		this.tilePane = tilePane;
		this.eventHandler = eventHandler;
	}

	@Override
	protected Object taskProcess() throws Exception {
		for (int i = 0; i < contentList.size(); i++) {
			FxxContent fxxContent = contentList.get(i);
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					try {
						// FxxNavigatePane.scale is read when the runnable runs, not when it is
						// queued.
						FxxContentNode contentNode = fxxContent.getNode(FxxNavigatePane.scale);
						// A click sends a SELECTED FxxUrlEvent whose value is the content item;
						// with no handler, clicks do nothing.
						contentNode.setOnMouseClicked(ev -> {
							if (eventHandler != null) {
								FxxUrlEvent urlEvent = new FxxUrlEvent(contentNode, null, FxxUrlEvent.SELECTED);
								urlEvent.value = fxxContent;
								eventHandler.handle(urlEvent);
							}
						});
						tilePane.getChildren().add(contentNode);
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			});
		}

		return null;
	}
}
