package ext.lib.sql;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;

import java.io.Reader;

/**
 * SQL文ビジター.
 */
public class SqlStatementVisitor extends BcLoggableObject {

  /** 制御(初期) */
  static final int CTL_init = -1;
  /** 制御(文) */
  static final int CTL_statement = 1;
  /** 制御(コメント) */
  static final int CTL_comment1 = 2;
  /** 制御(コメント) */
  static final int CTL_comment2 = 3;

  /** 文の区切り文字 */
  private final char sentenceSeparator = ';';

  public SqlStatementVisitor() {
  }

  /**
   * 入力ストリームを解析します.
   * @param reader 入力ストリーム
   * @throws Exception
   */
  public void parse(Reader reader) throws Exception {
    int row = 1;
    int control = CTL_init;
    char preChar = 0x00;
    StringBuilder statementBuf = new StringBuilder();
    StringBuilder commentBuf = new StringBuilder();

    int readInt;
    char aChar;
    for(;;){
      readInt = reader.read();
      if(readInt < 0){
        break;
      }
      aChar = (char)readInt;

      boolean isLineSP = false;
      switch(aChar){
      case 0x0A:
        isLineSP = true;
        break;
      case 0x0D:
        isLineSP = true;
        break;
      }
      if(isLineSP){
        row++;
      }

      switch(control){
      case CTL_init:
        switch(aChar){
        // A lone '/' or '-' before a statement is not stored; the character after it decides, so
        // '--' enters the line-comment state.
        case '*':
          // 注釈の一部の可能性
          if(preChar == '/'){
            control = CTL_comment2;
          }
          break;
        case '/':
          // 注釈の開始の可能性
          break;
        case '-':
          if(preChar == '-'){
            control = CTL_comment1;
          }
          break;
        default:
          // Leading spaces, tabs and line breaks are skipped, so statement text starts at its
          // first other character.
          if(isLineSP || aChar == ' ' || aChar == '\t'){
            // ignore
            break;
          }
          // 文として解析
          statementBuf.append(aChar);
          control = CTL_statement;
          break;
        }
        break;
      case CTL_statement:
        switch(aChar){
        case sentenceSeparator:
          // The ';' itself is not included in the text passed on.
          visitStatement(statementBuf.toString());
          BcStringUtil.clear(statementBuf);
          control = CTL_init;
          break;
        default:
          statementBuf.append(aChar);
        }
        break;
      case CTL_comment1:
        // A line comment ends at the first CR or LF, and its text excludes both the '--' and the
        // break.
        if(isLineSP){
          visitComment(commentBuf.toString());
          BcStringUtil.clear(commentBuf);
          control = CTL_init;
          break;
        }
        commentBuf.append(aChar);
        break;
      case CTL_comment2:
        switch(aChar){
        case '/':
          if(preChar == '*'){
            commentBuf.delete(commentBuf.length()-1, commentBuf.length());
            visitComment(commentBuf.toString());
            BcStringUtil.clear(commentBuf);
            control = CTL_init;
            break;
          }
          commentBuf.append(aChar);
          break;
        default:
          commentBuf.append(aChar);
        }
        break;
      }
      preChar = aChar;
    }
    // SQL文が存在
    String statement = statementBuf.toString();
    // A last statement with no ';' is still visited, and after it any comment left open at the end
    // of input.
    if (!BcStringUtil.isEmpty(statement)) {
      visitStatement(statement);
    }
    // 注釈が存在
    String comment = commentBuf.toString();
    if (!BcStringUtil.isEmpty(comment)) {
      visitComment(comment);
    }
  }

  /**
   * SQL文を訪問.
   * @param statement SQL文
   * @throws Exception
   */
  protected void visitStatement(String statement) throws Exception {
    getLogger().info("statement=" + statement);
  }

  /**
   * 注釈を訪問.
   * @param comment 注釈
   * @throws Exception
   */
  protected void visitComment(String comment) throws Exception {
    getLogger().info("comment=" + comment);
  }
}
