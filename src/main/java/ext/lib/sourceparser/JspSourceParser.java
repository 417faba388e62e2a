/*
 * Reads one Java source file, parses it into a JDT compilation unit at the JLS3 language level,
 * and runs the configured visitor over the tree. setVisitor must be called before parse. When the
 * visitor is a JspAbstractVisitor, it also receives the source characters so it can extract node
 * text.
 */
package ext.lib.sourceparser;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcEncoder;

import java.io.File;
import java.nio.charset.Charset;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * Javaソースパーサー
 * 
 */
public class JspSourceParser {
  protected ASTVisitor astVisitor;

  public void parse(File sourceFile) throws Exception {
    BcLogUtil.debug("sourceFile=" + sourceFile.getPath());

    String charsetName = BcEncoder.detectEncoding(sourceFile);
    BcLogUtil.debug("charsetName=" + charsetName);
    // Falls back to UTF-8 when encoding detection returns an empty name.
    if (BcStringUtil.isEmpty(charsetName)) {
      charsetName = "UTF-8";
    }
    Charset charset = Charset.forName(charsetName);

    // ソース
    StringBuilder sb = BcFileUtil.readAsStringBuilder(sourceFile, charset);
    // The parser gets its own array built from the same string, so the offsets it reports match
    // this copy handed to the visitor.
    char[] source = sb.toString().toCharArray();

    ASTParser astParser = ASTParser.newParser(AST.JLS3);
    astParser.setSource(sb.toString().toCharArray());
    CompilationUnit compilationUnit = (CompilationUnit) astParser.createAST(new NullProgressMonitor());
    // The source is set after parsing but before accept, so it is ready when visiting starts.
    // Other ASTVisitor types run without it.
    if (astVisitor instanceof JspAbstractVisitor) {
      JspAbstractVisitor abstractVisitor = (JspAbstractVisitor) astVisitor;
      abstractVisitor.setSource(source);
    }
    compilationUnit.accept(astVisitor);
  }

  public void setVisitor(ASTVisitor astVisitor) {
    this.astVisitor = astVisitor;
  }
}
