/*
 * Scans Java source files and builds a table with one row per method or constructor, holding
 * package, class and signature details, the line number and file attributes. parse(File) takes
 * either a single file or a directory. A directory is walked by InnerFileCircuiter, which collects
 * names ending in ".java", and the collected files then go through parse(Collection). For each
 * file, currentFile is set before the source parser runs InnerVisitor, which reads it to fill the
 * file columns of every row it adds to tableModel. The column order built by
 * createTableColumnModel must match the order in which the visitor adds row values.
 */
package ext.module.xjps.fx;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileCircuiter;
import ext.base.io.BcFileFilter;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.sourceparser.JspAbstractVisitor;
import ext.lib.sourceparser.JspParseUtil;
import ext.lib.sourceparser.JspSourceParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingConstants;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class XjpsJavaParser {
	/**
	 * One parser and one visitor are reused for every file, and the visitor is installed again
	 * before each parse.
	 */
	JspSourceParser sourceParser = new JspSourceParser();
	JspAbstractVisitor astVisitor = new InnerVisitor();
	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;

	public XjpsJavaParser() throws Exception {
		init();
	}

	/**
	 * Replaces both models, so calling it again drops all rows gathered so far.
	 */
	public void init() throws Exception {
		tableColumnModel = createTableColumnModel();
		tableModel = new BcTableModel();
	}

	/**
	 * The file being parsed right now. InnerVisitor reads it while building rows, so it must be
	 * set before sourceParser.parse.
	 */
	File currentFile;

	public void parse(File file) throws Exception {
		long startTime = System.currentTimeMillis();
		
		// A regular file is parsed only if its name ends in ".java"; other files are ignored
		// without a status update. Anything that is not a regular file, such as a directory, takes
		// the walking branch.
		if (file.isFile()) {
			if (isJavaFile(file.getName())) {
				currentFile = file;
				sourceParser.setVisitor(astVisitor);
				sourceParser.parse(file);
			}
		} else {
			BcFileFilter fileFilter = new BcFileFilter();
			// Hidden entries are excluded, and the ".java" test is applied afterwards in
			// InnerFileCircuiter.
			fileFilter.setHiddenEnable(false);
			fileFilter.addAcceptPattern(".*");
		
			List<File> fileList = new ArrayList<>();
			InnerFileCircuiter fileCircuit = new InnerFileCircuiter(fileList);
			fileCircuit.setFileFilter(fileFilter);
			setStatus("処理対象ファイルを検索中...");
			// The whole tree is walked and collected first, so the total count is known before
			// parsing begins.
			fileCircuit.start(file);
			parse(fileList);
			
			// Elapsed time is measured from the start of this call and reported only from this
			// branch, so a single-file call reports none.
			long elapsedTime=System.currentTimeMillis()-startTime;
			String elapsedTimeStr=BcTimeUtil.getTermString(elapsedTime);
			setStatus("解析終了（経過時間"+elapsedTimeStr+")");
		}
		
	}

	/**
	 * Status shows a 1-based position over the total, for example (3/10) on the third of ten
	 * files, followed by the path and name on separate lines.
	 */
	public void parse(Collection<? extends File> fileCollection) throws Exception {
		int cnt = 0;
		for (File file : fileCollection) {
			cnt++;
			setStatus("解析中.." + "(" + cnt + "/" + fileCollection.size() + ")" + "\n" + file.getPath() + "\n" + file.getName());
			parse(file);
		}
	}

	/**
	 * Case-sensitive suffix test: "Foo.java" matches, while "Foo.JAVA" and "Foo.java.bak" do not.
	 */
	public boolean isJavaFile(String fileNmae) throws Exception {
		return fileNmae.endsWith(".java");
	}

	/**
	 * Status hook with an empty body, so the messages passed in are dropped unless a subclass
	 * overrides it.
	 */
	public void setStatus(String status) throws Exception {

	}

	/**
	 * Builds 14 columns. Each column takes as its model index the column count before it is added,
	 * so indices run from 0 to 13 in creation order; for example, "Line Number" is added tenth and
	 * gets index 9. Only "Is Constructor" sets centered alignment.
	 */
	protected BcTableColumnModel createTableColumnModel() {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		MmdField mmdField = null;
		BcTableColumn tableColumn = null;

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "Package";
		mmdField.columnCount = 18;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "Class Modifiers";
		mmdField.columnCount = 14;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "Class Name";
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "Is Constructor";
		mmdField.columnCount = 10;
		mmdField.horizonalAlignment = SwingConstants.CENTER;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "Method Modifiers";
		mmdField.columnCount = 14;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "Method Name";
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = Integer.class;
		mmdField.displayName = "Parameters Size";
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "Parameters";
		mmdField.columnCount = 60;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "Return Value";
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = Integer.class;
		mmdField.displayName = "Line Number";
		mmdField.columnCount = 8;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "File Directory";
		mmdField.columnCount = 24;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "File Name";
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "File Last Modified";
		mmdField.columnCount = 12;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = Long.class;
		mmdField.displayName = "File Size(Byte)";
		mmdField.columnCount = 8;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		return tableColumnModel;
	}

	/**
	 * The last package declaration seen is kept in a field and used for every method row that
	 * follows.
	 */
	class InnerVisitor extends JspAbstractVisitor {
		PackageDeclaration packageDeclaration;
		TypeDeclaration typeDeclaration;

		public InnerVisitor() {

		}

		@Override
		public boolean visit(PackageDeclaration packageDeclaration) {
			this.packageDeclaration = packageDeclaration;
			return super.visit(packageDeclaration);
		}

		@Override
		public boolean visit(TypeDeclaration typeDeclaration) {
			this.typeDeclaration = typeDeclaration;
			return super.visit(typeDeclaration);
		}

		@Override
		public boolean visit(MethodDeclaration methodDeclaration) {
			// Climbs parents until it reaches a type, enum or annotation declaration. A method in
			// an anonymous class passes its AnonymousClassDeclaration and reports the enclosing
			// named type.
			ASTNode parent = methodDeclaration.getParent();
			while (!(parent instanceof AbstractTypeDeclaration)) {
				parent = parent.getParent();
			}
			AbstractTypeDeclaration typeDeclaration = (AbstractTypeDeclaration) parent;
			List<Object> row = new ArrayList<>();
			// An empty string is used when no package declaration has been recorded.
			row.add(packageDeclaration == null ? "" : packageDeclaration.getName().getFullyQualifiedName());
			row.add(JspParseUtil.toModifiersText(typeDeclaration.modifiers()));
			row.add(typeDeclaration.getName().getIdentifier());
			// Constructors are flagged through BcBooleanUtil.toYN.
			row.add(BcBooleanUtil.toYN(methodDeclaration.isConstructor()));
			row.add(JspParseUtil.toModifiersText(methodDeclaration.modifiers()));
			row.add(methodDeclaration.getName().getFullyQualifiedName());
			row.add(methodDeclaration.parameters().size());
			row.add(JspParseUtil.toParametersText(methodDeclaration.parameters()));
			// Stores the JDT Type node itself; getReturnType2 gives null for constructors.
			row.add(methodDeclaration.getReturnType2());
			// The line comes from the start position, which for a JDT method includes any leading
			// Javadoc, so it can point at the comment rather than the signature.
			row.add(compilationUnit.getLineNumber(methodDeclaration.getStartPosition()));
			row.add(currentFile.getParentFile().getPath());
			row.add(currentFile.getName());
			// Last-modified time is formatted as yyyy/MM/dd HH:mm:ss, and the size that follows is
			// the length in bytes.
			row.add(BcTimeUtil.toString(BcTimeUtil.toCalendar(currentFile.lastModified()), "yyyy/MM/dd HH:mm:ss"));
			row.add(currentFile.length());

			tableModel.addRow(row);
			// The base visitor's return value decides whether JDT walks the method's child nodes.
			return super.visit(methodDeclaration);
		}

	}

	/**
	 * Collects the files reported by the walk into the list handed in by parse(File).
	 */
	class InnerFileCircuiter extends BcFileCircuiter {
		List<File> fileList;

		public InnerFileCircuiter(List<File> fileList) {
			this.fileList = fileList;
		}

		@Override
		public void fileWasFound(File file, int dirCount, int fileCount) throws Exception {
			if (isJavaFile(file.getName())) {
				// The count shown is taken before the add, so the first match shows (0).
				setStatus("処理対象ファイルを検索中... (" + fileList.size() + ")" + "\n" + file.getParentFile().getPath() + "\n" + file.getName());
				fileList.add(file);
			}
		}

	}

	/**
	 * Parses a fixed source directory and prints a line when done; any exception is logged.
	 */
	public static void main(String[] args) {
		try {
			File file = new File("Y:/temp/java_source");
			XjpsJavaParser jpsParser = new XjpsJavaParser();
			jpsParser.parse(file);
			System.out.println("Done !");
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			System.out.println("File " + args[0] + " not found.");
		}
	}
}
