/*
 * Attaches drag-and-drop handlers to a node. Any drag over the node is accepted as a copy. On
 * drop, the dragboard's files are passed to cathFileList and any dropped string is logged.
 */
package ext.lib.fx.util;

import ext.base.log.BcLogUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

public class FxDragAndDropHelper {

	public void setup(Node node) throws Exception{
		//--------ドラックアンドドロップ処理----------------
		node.setOnDragDetected((event) -> {
		});
		node.setOnDragEntered((event) -> {
			event.consume();
		});
		node.setOnDragExited((event) -> {
			event.consume();
		});
		node.setOnDragOver((event) -> {
			// COPY is accepted for every drag without inspecting what the dragboard carries.
			event.acceptTransferModes(TransferMode.COPY);
			event.consume();
		});
		node.setOnDragDropped((event) -> {
			
			BcLogUtil.debug("setOnDragDropped:ev="+event);
			Dragboard dragboard = event.getDragboard();
			BcLogUtil.debug("setOnDragDropped:dragboard="+dragboard);
					
			//ファイルドロップがされた場合
			List<File> fileList = dragboard.getFiles();
			// The check skips cathFileList when getFiles yields no list.
			if (fileList != null) {
				cathFileList(fileList);
			}
			
			//文字列ドロップがされた場合
			if (dragboard.hasString() == true) {
				BcLogUtil.debug("setOnDragDropped:dragboard.getString()="+dragboard.getString());
			}
			
			Path temp = Paths.get("temp");
			Files.exists(temp, LinkOption.NOFOLLOW_LINKS);
			
			//dragboardの渡し方により、判定方法を変えるとよい
			event.setDropCompleted(dragboard.hasString());
			event.consume();
		});
		//----------end of ドラックアンドドロップ処理------------	
		
	}
	/**
	 * Logs each dropped file path; because it is protected, a subclass can override it to act on
	 * the files.
	 */
	protected void cathFileList(List<File> fileList){
		for(int i=0;i < fileList.size();i=i+1){
			File file = fileList.get(i);
			BcLogUtil.debug("file="+file.getPath());
		}
	}
	
	
}
