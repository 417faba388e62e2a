/*
 * Maps a database product constant to a bundled icon image read through ImageIO from a resources
 * folder beside this class, returning null for any product the switch does not list.
 */
package ext.module.xdts.swg;

import ext.base.core.BcStringUtil;
import ext.lib.sql.SqlConstants;

import java.awt.Image;

import javax.imageio.ImageIO;

public class XdtsImageUtil {
  /**
   * コンストラクタ
   */
  private XdtsImageUtil() throws Exception {
    
  }

  /**
   * データベースアイコンイメージを取得する
   * @param databaseProduct
   * @return
   */
  public static Image getProductImage(SqlConstants.DatabaseProduct databaseProduct) throws Exception {
    String fileName = null;

    // A product without a case leaves fileName null, so the isEmpty check below skips the read and
    // null is returned; a null argument makes the enum switch throw NullPointerException.
    switch (databaseProduct) {
    case H2:
      fileName = "h2_32x32.png";
      break;
    case HSQLDB:
      fileName = "hsqldb_128x49.png";
      break;
    case Derby:
      fileName = "derby_50x50.png";
      break;
    case PostgreSQL:
      fileName = "postgre_sql_102x102.png";
      break;
    case MySQL:
      fileName = "my_sql_64x64.png";
      break;
    case Oracle:
      fileName = "oracle_102x102.png";
      break;
    case SQLServer:
      fileName = "sql_server_102x102.png";
      break;
    case ACCESS:
      fileName = "access_256x256.png";
      break;
    case DB2:
      fileName = "db2_48x48.png";
      break;
    }

    Image image = null;

    if (!BcStringUtil.isEmpty(fileName)) {
      // getResourceAsStream resolves the relative path against this class's package, so the PNG
      // must sit in a resources folder next to the class on the classpath.
      image = ImageIO.read(XdtsImageUtil.class.getResourceAsStream("resources/" + fileName));
    }

    return image;
  }
}
