/*
 * Console I/O helper bound to System.out and System.in. disp writes text; input shows an optional
 * message and the prompt, then reads one line byte by byte; pause waits for a line end; ask_yn
 * turns the first character of a line into yes or no. screenClear clears the terminal through cmd
 * on Windows and with ANSI escapes elsewhere.
 */
package ext.base.util;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.runtime.BcRuntimeUtil;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 画面入出力関係
 */
public final class BcConsoleHelper {
    private PrintStream os = System.out;

    private InputStream is = System.in;

    public String prompt = ">";
    public String lineSeparator = BcStringUtil.LINE_FEED_STR;

    /**
     * 画面クリア用特殊文字。
     */
    public final String ESC_SCREEN_CLEAR = "\u001B[2J";
    public final String windows_cmd = "cmd";

    /**
     * 画面出力。<br>
     *
     * @param msg メッセージを出力する
     * @throws Exception
     */
    public void disp(CharSequence msg) throws Exception {
        os.print(msg);
    }

    /**
     * 画面入力。<br>
     *
     * @param msg メッセージを出力する
     * @return
     * @throws Exception
     */
    public String input(CharSequence msg) throws Exception {
        if (!BcStringUtil.isEmpty(msg)) {
            disp(msg);
            disp(lineSeparator);
        }
        disp(prompt);
        // Bytes are collected raw and decoded once at the end with BcConstants.baseCharset, so
        // multi-byte characters are not split. CR is dropped and LF ends the line, so CRLF and LF
        // input give the same string. End of stream returns what was read so far, which may be
        // empty.
        List<Byte> byteList = new ArrayList<>();
        while (true) {
            int intValue = is.read();
            char aChar = (char) intValue;
            if (intValue == -1) {
                break;
            }
            if (aChar == '\r') {
                continue;
            } else if (aChar == '\n') {
                break;
            }
            byteList.add((byte) intValue);
        }
        Byte[] byteObjects = byteList.toArray(new Byte[byteList.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(byteObjects);
        String str = new String(bytes, BcConstants.baseCharset);
        return str;
    }

    /**
     * 画面クリア
     *
     * @throws Exception
     */
    public void screenClear() throws Exception {
        // 31 = Windows
        if (BcRuntimeUtil.getOsType() == BcRuntimeUtil.OS_TYPE_windows) {
            ProcessBuilder processBuilder = new ProcessBuilder(windows_cmd, "/c", "cls");
            // inheritIO lets cls act on this console, and waitFor blocks until it finishes.
            processBuilder.inheritIO().start().waitFor();
        } else {
            os.println(ESC_SCREEN_CLEAR);
            // Moves the cursor to row 1, column 1 after the clear.
            os.println("\u001B[1;1H");
        }
    }

    /**
     * 一時停止
     *
     * @param msg
     * @throws Exception
     */
    public void pause(CharSequence msg) throws Exception {
        disp(msg);
        int intValue;
        do {
            intValue = is.read();
        } while (intValue != -1 && intValue != '\n');
    }

    /**
     * yesnoで答える
     *
     * @param msg
     * @throws Exception
     */
    public boolean ask_yn(CharSequence msg) throws Exception {
        String input = input(msg);
        // Only a leading y or Y counts as yes; empty input or end of stream gives false.
        char aChar = 0;
        if (input.length() > 0) {
            aChar = input.charAt(0);
        }
        boolean bool = false;
        if (aChar == 'y' || aChar == 'Y') {
            bool = true;
        }
        return bool;
    }
}
