/*
 * Allows one running copy per lock file. tryLock opens the file for writing and asks its channel
 * for an exclusive lock without waiting. If the lock is held elsewhere, it logs a warning, shows a
 * dialog when a GUI is available or pauses on the console otherwise, and returns null for the
 * caller to act on. On success it registers a shutdown hook that releases the lock, closes the
 * channel and stream and deletes the file, then returns the held lock.
 */
package ext.appfw.common;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcConsoleHelper;
import ext.base.util.BcWords;
import ext.lib.awt.AwtUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import javax.swing.JOptionPane;

/**
 * アプリケーション・シングル・インスタンス・ヘルパー。
 */
public class AfbSingleInstanceHelper {

  /**
   * シングルトン保持静的内部クラス
   */
  private static final class SingletonHolder {
    private static final AfbSingleInstanceHelper instance = new AfbSingleInstanceHelper();
  }

  public static AfbSingleInstanceHelper getInstance() {
        return SingletonHolder.instance;
  }

  //***********************************************
  //コンストラクタ
  //***********************************************
  private AfbSingleInstanceHelper(){
    //do nothing
  }


  //***********************************************
  //定数
  //***********************************************
  public static String msg = "このアプリケーションは既に起動しています。";

  //***********************************************
  //データ・メンバ
  //***********************************************
  static BcConsoleHelper consoleHelper = new BcConsoleHelper();

  //***********************************************
  //メソッド
  //***********************************************
  public synchronized FileLock tryLock(final File file) throws Exception {

    //main()呼び出しが重複してあるかをチェック。
    //重複していれば終了。

    final FileOutputStream fos = new FileOutputStream(file);
    final FileChannel fileChannel = fos.getChannel();
    // FileChannel.tryLock returns null when another program holds an overlapping lock, and throws
    // OverlappingFileLockException if this JVM already holds one on the file.
    final FileLock fileLock = fileChannel.tryLock();

    if (fileLock == null) {
            //ファイルがロックできるかで確定。

            BcLogUtil.warning(msg);

            // Without a GUI the message goes to the console helper's pause instead.
            if (AwtUtil.isGuiEnabled()) {
                    //ダイアログ表示
                    JOptionPane.showMessageDialog(
                                    null,
                                    msg,
                                    BcWords.getInstance().information,
                                    JOptionPane.INFORMATION_MESSAGE);
            }
            else {
                    consoleHelper.pause(msg);
            }

            // fileLock is null at this point.
            return fileLock;
    }

    //アプリケーションの終了時にロックのリソースを解放するフック。
    Runtime.getRuntime().addShutdownHook(
            new Thread() {
                    @Override
                    public void run() {
                            try {
                                    // The lock is released before the channel and stream are
                                    // closed, and the file is deleted last. Errors are only
                                    // logged, since this runs during JVM shutdown.
                                    if (fileLock != null && fileLock.isValid()) {
                                            fileLock.release();
                                    }
                                    fileChannel.close();
                                    fos.close();

                                    BcFileUtil.deleteFile(file);
                            }
                            catch (Exception ex) {
                                    BcLogUtil.error(ex);
                            }
                    }
            }
    );

    // The lock stays held for the life of the JVM unless the caller releases it earlier; in that
    // case the hook's isValid check skips the release.
    return fileLock;
  }
}
