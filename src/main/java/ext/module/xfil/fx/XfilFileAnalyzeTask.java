/*
 * Walks the directory tree under the condition's target path and moves unwanted files out to a
 * mirrored location under the condition's delete path rather than deleting them. The anonymous
 * visitor in the fileVisitor field passes each event to this class's protected methods.
 * visitFile_L2 first strips any "?" suffix from a file name, then applies an ordered set of rules:
 * listed extension, host-specific thumbnail, size-based thumbnail, no extension. The first rule
 * that matches sends the file to evacuation. After each directory's contents are processed,
 * postVisitDirectory can move the directory too if it is now empty.
 */
package ext.module.xfil.fx;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class XfilFileAnalyzeTask extends TskAbstractCallable {
	
	/**
	 * Must be set before taskProcess: targerPath is both the walk root and the base for
	 * relativizing evacuated paths, deletePath is the evacuation root, and emptyDirdel enables
	 * moving empty directories.
	 */
	public XfilAnalysisCondition	analysisCondition;
	List<XfilUriEntity> uriEntityList;
	
	public XfilAnalysisResult analysisResult;
	
	List<XfilUriEntity> uriEntityList2 = new ArrayList<XfilUriEntity>();

	//削除対象とする拡張子リスト
	public List<String> 	deleteExtentionLIst = new ArrayList<>();
	
	/**
	 * Base-name endings tried in this order by isThumbnail_v3; the first suffix that matches
	 * decides.
	 */
	String[] suffixs = {"_t","-thumb"};
	
	/**
	 * Counted only for periodic debug logging and never reset, so reusing an instance keeps
	 * counting from the previous walk.
	 */
	int	directoryCnt;
	int fileCnt;
	
	public XfilFileAnalyzeTask() throws Exception {
		
	}

	/**
	 * Runs the whole walk synchronously on the caller's thread and returns null.
	 */
	@Override
	public Object taskProcess() throws Exception {

		//ツリー内の全ファイルリスト
		Files.walkFileTree(analysisCondition.targerPath, fileVisitor);
		
		if (uriEntityList2.size()>0) uriEntityList2.clear();

		return null;
	} 
	
    protected FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes	attrs) {
    	this.directoryCnt++;
    	if (this.directoryCnt%100==0) {
    		BcLogUtil.debug("directoryCnt="+this.directoryCnt);
    	}

    	
    	// getNameCount counts elements of the path as given, not depth below the target, so for an
    	// absolute target this logs directories two levels below the filesystem root (e.g. /a/b).
    	if (dir.getNameCount()==2) {
    		this.getLogger().debug("preVisitDirectory="+dir+" nameCount="+dir.getNameCount());
    	}
    	
    	//「_」で始まるディレクトリは配下を走査しない
    	FileVisitResult r = FileVisitResult.SKIP_SUBTREE;
    	
    	String dname= dir.getFileName().toString();
    	if (dname.startsWith("_")) {
        	r = FileVisitResult.SKIP_SUBTREE;
    	}else {
    		r = FileVisitResult.CONTINUE;
    	}
    	
    	
    	return r;
    }

    /**
     * Runs after all of the directory's entries have been visited, so files moved out during the
     * visit are already gone. Child directories are handled before their parents, which lets a
     * parent holding only emptied subdirectories become empty too.
     */
    protected FileVisitResult postVisitDirectory(Path dir, IOException e) {
        FileVisitResult r = FileVisitResult.CONTINUE;

    	try {

	       	if (analysisCondition.emptyDirdel) {
	        	//空のディレクトのみ実行する
	    		File[] fileAry = dir.toFile().listFiles();
	    		// If listFiles fails and returns null, the resulting exception is caught below and
	    		// logged, and the walk continues.
	    		if (fileAry.length==0) {
	    			this.getLogger().info("ディレクトリ="+dir+" ファイル数="+fileAry.length);
	    			evacuation(dir);
	    		}
	        }
    		
    		r = FileVisitResult.CONTINUE;
    		
    	}
    	catch(Exception ex) {
    		this.getLogger().error(ex);
    	}
    	return r;
    }	
    
	/**
	 * Wraps the rule checks so that one failing file is logged and the walk goes on to the next.
	 */
	protected FileVisitResult visitFile(final Path path, final BasicFileAttributes attrs) {
    	this.fileCnt++;
    	if (this.fileCnt%1000==0) {
    		BcLogUtil.debug("fileCnt="+this.fileCnt);
    	}
		
		
		FileVisitResult r = FileVisitResult.CONTINUE;
		
		try {
			r = visitFile_L2(path,attrs);
		}catch(Exception ex) {
			this.getLogger().error("Error:path="+path);
			this.getLogger().error(ex);
		}

		
		return r;
	}
    
    
	//全てのファイル対象ループ
	protected FileVisitResult visitFile_L2(final Path _path, final BasicFileAttributes attrs) throws Exception {
		
		// Always returns CONTINUE, whether the file was moved or an earlier rule already decided.
		FileVisitResult r = FileVisitResult.CONTINUE;
		
		
		Path path = _path;
		
		String fname = path.getFileName().toString();
		
		//ファイル名に「?」が含まれている場合、それ以降を取り除いたファイル名に変更する（削除しない）
        int idx = fname.indexOf("?");
        // Example: "img.jpg?w=200" becomes "img.jpg" in the same directory. If that name already
        // exists, the move throws, visitFile logs the error, and the rest of the rules are skipped
        // for this file.
        if (idx>=0) {
        	String nfname= fname.substring(0, idx);
        	Path mpath  = Paths.get(path.getParent().toString(), nfname);
    		this.getLogger().info("ファイル名変更:"+mpath.getFileName());
        	Files.move(path, mpath);
        	path = mpath;
        }
        
		boolean doMove = false;
		
		
		//対象拡張子リスト
    	doMove = isDelete(path);
        
    	//指定容量以下
    	if (!doMove) {
    		if (analysisCondition.minLenfth>0) {
        		long fsize = Files.size(path);
        		if (fsize<analysisCondition.minLenfth) {
            	}
    		}
    	}

    	
    	//oldaxサムネイル
    	if (!doMove) {
        	// Matches the host text anywhere in the full path: a "preview…" name, or any file
        	// directly inside a directory named "p".
        	if (path.toString().indexOf("oldax.com")>=0) {
        		if (fname.startsWith("preview")) doMove = true;
        		if (path.getParent().getFileName().toString().equals("p")) doMove = true;
        	}
    	}

    	//metart サムネイル
    	if (!doMove) {
        	if (path.toString().indexOf("metart.qruq.com")>=0) {
        		if (fname.startsWith("t") || fname.startsWith("preview")) doMove = true;
        	}
    	}
    	
    	//サムネイル
    	if (!doMove) {
    		// Stops at the first suffix for which isThumbnail_v3 reports true; otherwise doMove
    		// ends false.
    		for (int i=0; i<suffixs.length; i++) {
        		String suffix = suffixs[i];
        		doMove = isThumbnail_v3(path,suffix);
        		if (doMove) break;
    		}
    	}
    	

    	//拡張子無しファイル
    	if (!doMove) {
    		String baseName = BcFileUtil.getBaseName(fname);
    		// A base name equal to the full name is taken to mean the file has no extension.
    		if (fname.equals(baseName)) {
        		doMove = true;
        		this.getLogger().info("拡張子無し:path="+path);
    		}
    	}
    	
    	
		if (doMove) {
    		evacuation(path);
    	}
		
		
		return r;
	}


	//削除
	public boolean isDelete(Path filePath) throws Exception {
		// Returns false when the list is empty; otherwise it scans until a case-insensitive match.
		boolean r = false;
		
		String extention1 = BcFileUtil.getExtention(filePath.getFileName().toString());
		
		for (int i=0; i<deleteExtentionLIst.size(); i++) {
			String extention2 =deleteExtentionLIst.get(i);
			
			//大文字と小文字の違いを同一とみなす
			if (extention2.equalsIgnoreCase(extention1)) {
				r = true;
				break;
			}
		}
		
		return r;
	}
	
	
	/**
	 * Example: "cat_t.jpg" with suffix "_t" gives prefix "cat". If a sibling starting with "cat"
	 * (such as "cat.jpg" or "category.png") is larger than the candidate, it returns true. Names
	 * without an extension always return false, and the parent is listed once per candidate.
	 */
	public boolean isThumbnail_v3(Path filePath,String suffix) throws Exception {

		boolean r = false;
		String fileName = filePath.getFileName().toString();
		String baseName = BcFileUtil.getBaseName(fileName);
		
		if (fileName.equals(baseName)) return r;
		
		if (baseName.endsWith(suffix)) {
			String prefix = baseName.substring(0,baseName.length()-suffix.length());
			this.getLogger().info("aPath="+filePath+" prefix="+prefix);
			
			Path parentPath = filePath.getParent();
			//*******子階層が多い場合、OutOfMemory に注意が必要
			Path[] paths;
			try (Stream<Path> pathStream = Files.list(parentPath)) {
				paths = pathStream.toArray(size -> new Path[size]);
			}
			for (int i=0; i<paths.length; i++) {
				Path tmpPath = paths[i];
				// Skips the candidate itself so its own size is not compared against itself.
				if (tmpPath.equals(filePath)) continue;
				
				String tmpFileName = tmpPath.getFileName().toString();
				
				if (tmpFileName.startsWith(prefix)) {
					//サムネイルファイルの方が大きい場合、サムネイルではない
		    		long fsize = Files.size(filePath);
		    		long fsize2 = Files.size(tmpPath);
		    		if (fsize < fsize2) {
			    		this.getLogger().info("サムネイル");
			    		
            			r = true;
	                	break;
		    		}
				}
				
			}
					
		}

		return r;
	}
	
	
	/**
	 * Mirrors the path relative to targerPath under deletePath. Example: target /data, file
	 * /data/a/b.jpg goes to deletePath/a/b.jpg, or to b(1).jpg, b(2).jpg… if earlier names are
	 * taken. Directories pass through the same naming.
	 */
	public void evacuation(Path path) throws IOException {
		
		//相対パス取得
		Path relativizePath = analysisCondition.targerPath.relativize(path);
		
		//退避先ディレクトリ（対象直下の場合は退避先の直下）
		Path relativeParent = relativizePath.getParent();
    	// A file directly under the target has no relative parent, so it goes straight into
    	// deletePath.
    	Path evacuationDisPath = relativeParent == null ? Paths.get(analysisCondition.deletePath.toString())
    			: Paths.get(analysisCondition.deletePath.toString(),relativeParent.toString());
		
    	if (!Files.exists(evacuationDisPath, LinkOption.NOFOLLOW_LINKS)) {
    		//ディレクトリが無ければ作成する
    		Files.createDirectories(evacuationDisPath);
    	}

    	//同名のファイルがあったら連番にする
    	for (int i=0; i<Integer.MAX_VALUE; i++) {

    		//退避ファイル名
        	String baseName = BcFileUtil.getBaseName(path.getFileName().toString());
        	// Index 0 keeps the original name; later indexes append "(i)" before the extension.
        	if (i>0) baseName+="("+i+")";
    		
    		String extention = BcFileUtil.getExtention(path.getFileName().toString());
        	String fileName = BcFileUtil.createFileName(baseName, extention);
        	Path evacuationFilePath = Paths.get(evacuationDisPath.toString(), fileName);
        	if (!Files.exists(evacuationFilePath, LinkOption.NOFOLLOW_LINKS)) {
        		//無ければ退避を実施
            	Files.move(path, evacuationFilePath);
            	break;
        	}
    	}
    	
	}
	

	/**
	 * Adapts SimpleFileVisitor to the outer methods. visitFileFailed keeps the default behaviour,
	 * which rethrows, so an unreadable entry ends the walk with an exception out of taskProcess.
	 */
	FileVisitor<Path> fileVisitor = new SimpleFileVisitor<Path>() {
        @Override
        public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
    		return XfilFileAnalyzeTask.this.preVisitDirectory(dir, attrs);
        }

        @Override
        public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException {
    		return XfilFileAnalyzeTask.this.postVisitDirectory(dir, e);
        }
        
        
        @Override
        public FileVisitResult visitFile(final Path path, final BasicFileAttributes attrs) throws IOException {
    		return XfilFileAnalyzeTask.this.visitFile(path, attrs);
        }
        @Override
        public FileVisitResult visitFileFailed(Path path, IOException ex) throws IOException {
            return super.visitFileFailed(path, ex);
        }
        
        
    };
	
}
