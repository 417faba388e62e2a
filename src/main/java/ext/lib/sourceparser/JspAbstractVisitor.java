/*
 * Base AST visitor for source analysis that remembers the compilation unit being visited and the
 * raw source characters, so subclasses can cut out the exact text of any node. The overridden
 * visit methods only delegate to ASTVisitor and serve as override points. setSource must be called
 * before extractSource. The array must hold the same text the AST was parsed from, because node
 * positions index into it.
 */
package ext.lib.sourceparser;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.BlockComment;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Javadoc;
import org.eclipse.jdt.core.dom.LineComment;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * ソース解析用抽象ビジター
 * 
 */
public class JspAbstractVisitor extends ASTVisitor {
  protected CompilationUnit compilationUnit;

  protected char[] source;

  public char[] getSource() {
    return source;
  }

  public void setSource(char[] source) {
    this.source = source;
  }

  /**
   * The start position and length are character offsets into the parsed text. If source is unset
   * or holds different text, this throws or returns the wrong slice.
   */
  public String extractSource(ASTNode astNode) {
    String text = new String(source, astNode.getStartPosition(), astNode.getLength());
    return text;
  }

  @Override
  public boolean visit(CompilationUnit compilationUnit) {
    // Stored before the children are visited, so later visit calls within this unit can reach the
    // whole tree.
    this.compilationUnit = compilationUnit;
    return super.visit(compilationUnit);
  }

  @Override
  public boolean visit(PackageDeclaration packageDeclaration) {
    return super.visit(packageDeclaration);
  }

  @Override
  public boolean visit(TypeDeclaration typeDeclaration) {
    return super.visit(typeDeclaration);
  }

  @Override
  public boolean visit(MethodDeclaration methodDeclaration) {
    return super.visit(methodDeclaration);
  }

  @Override
  public boolean visit(LineComment lineComment) {
    return super.visit(lineComment);
  }

  @Override
  public boolean visit(BlockComment blockComment) {
    return super.visit(blockComment);
  }

  @Override
  public boolean visit(Javadoc javadoc) {
    return super.visit(javadoc);
  }
}
