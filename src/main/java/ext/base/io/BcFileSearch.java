/*
 * Collects the entries of a tree walk into a list. Every overload ends in the first one, which
 * stores the target list in a field and starts the walk. fileWasFound then appends each visited
 * entry that the filter accepts, or every entry when no filter is set. Overloads that take a list
 * of roots walk each root in turn into the same list, and those without a list argument create and
 * return a new one.
 */
package ext.base.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * ---------------------------------- 
 * ファイル検索
 * ----------------------------------
 */
public class BcFileSearch extends BcFileCircuiter {
	protected List<File> resultFileList;

	public void searchFile(File file, List<File> resultFileList) throws Exception{
		this.resultFileList=resultFileList;
		this.start(file);
	}

	public void searchFile(List<File> fileList, List<File> resultFileList) throws Exception{
		for(int i=0;i< fileList.size();i++){
			File file=fileList.get(i);
			this.searchFile(file,resultFileList);
		}
	}

	/**
	 * The filter set here stays on the instance, so later calls on the same object still use it.
	 */
	public void searchFile(List<File> fileList, String fileName,List<File> resultFileList) throws Exception{
		BcFileFilter fileFilter=new BcFileFilter();
		fileFilter.addAcceptPattern(fileName);
		fileFilter.setDirEnable(false);
		this.setFileFilter(fileFilter);
		this.searchFile(fileList, resultFileList);
	}
	
	
	public List<File> searchFile(File file) throws Exception{
		List<File> resultFileList=new ArrayList<File>();
		this.searchFile(file, resultFileList);
		return resultFileList;
	}
	
	
	
	public List<File> searchFile(List<File> fileList) throws Exception{
		List<File> resultFileList=new ArrayList<File>();
		this.searchFile(fileList, resultFileList);
		return resultFileList;
	}
	
	
	public List<File> searchFile(List<File> fileList,String fileName) throws Exception{
		List<File> resultFileList=new ArrayList<File>();
		this.searchFile(fileList, fileName,resultFileList);
		return resultFileList;
	}
	
	
	
	@Override
	public void fileWasFound(File file, int dirCount, int fileCount)throws Exception {
		super.fileWasFound(file, dirCount, fileCount);
		
		// フイルター未設定の場合は全て結果に追加
		if ( fileFilter == null || fileFilter.accept(file) ){
			this.resultFileList.add(file);
		}
	}
}
