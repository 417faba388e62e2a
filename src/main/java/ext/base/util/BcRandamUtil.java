/*
 * Builds random codes of a given length from a character set chosen by a mode constant, drawing
 * from either a shared Random or a shared SecureRandom. createCode draws one index per character
 * with nextInt(max) and maps it onto contiguous ASCII ranges of digits, upper-case letters and
 * lower-case letters. The mode values run from 1 to 7, each one more than the previous. NUM and
 * any unknown mode fall to the digits-only default.
 */
package ext.base.util;

import java.security.SecureRandom;
import java.util.Random;

public final class BcRandamUtil {
    /**
     * 数値モードです。
     */
    public static final int NUM = 1;
    /**
     * アルファベットモードです。
     */
    public static final int ALPHABET = NUM + 1;
    /**
     * アルファベット（大文字）モードです。
     */
    public static final int ALPHABET_U = ALPHABET + 1;
    /**
     * アルファベット（小文字）モードです。
     */
    public static final int ALPHABET_L = ALPHABET_U + 1;
    /**
     * 数値とアルファベットのモードです。
     */
    public static final int NUM_AND_ALPHABET = ALPHABET_L + 1;
    /**
     * 数値とアルファベット（大文字）のモードです。
     */
    public static final int NUM_AND_ALPHABET_U = NUM_AND_ALPHABET + 1;
    /**
     * 数値とアルファベット（小文字）のモードです。
     */
    public static final int NUM_AND_ALPHABET_L = NUM_AND_ALPHABET_U + 1;
    /**
     * Shared by every caller of the two-argument createCode, and reassignable because the field is
     * public and not final.
     */
    public static Random random = new Random();
    public static SecureRandom secureRandom = new SecureRandom();
    /**
     * コンストラクタを呼び出し不可とします。
     */
    private BcRandamUtil() {
    }
    /**
     * 乱数のコードを取得します。
     * @param random
     * @param mode
     * @param length
     * @return
     */
    public static String createCode(Random random, int mode, int length) {
        // A length of 0 gives an empty string; a negative length makes this StringBuilder
        // constructor throw.
        StringBuilder sb = new StringBuilder(length);
        int max = 0;
        int tmpNum = -1;
        switch (mode) {
            case ALPHABET:
                // Indexes 0 to 25 map to 'A' to 'Z' and 26 to 51 to 'a' to 'z'; for example, 30
                // gives 'a' + 4 = 'e'.
                max = 52;
                for (int i = 0; i < length; i++) {
                    tmpNum = random.nextInt(max);
                    if (tmpNum >= 0 && tmpNum <= 25) {
                        sb.append((char)('A' + tmpNum));
                    } else {
                        sb.append((char)('a' + tmpNum - 26));
                    }
                }
                break;
            case ALPHABET_U:
                // 'Z' - 'A' + 1 is 26 letters.
                max = 'Z' - 'A' + 1;
                for (int i = 0; i < length; i++) {
                    tmpNum = random.nextInt(max);
                    sb.append((char)('A' + tmpNum));
                }
                break;
            case ALPHABET_L:
                max = 'z' - 'a' + 1;
                for (int i = 0; i < length; i++) {
                    tmpNum = random.nextInt(max);
                    sb.append((char)('a' + tmpNum));
                }
                break;
            case NUM_AND_ALPHABET:
                // Indexes 0 to 9 are digits, 10 to 35 upper-case and 36 to 61 lower-case; for
                // example, 12 gives 'C' and 40 gives 'e'.
                max = 62;
                for (int i = 0; i < length; i++) {
                    tmpNum = random.nextInt(max);
                    if (tmpNum >= 0 && tmpNum <= 9) {
                        sb.append((char)('0' + tmpNum));
                    } else if (tmpNum >= 10 && tmpNum <= 35) {
                        sb.append((char)('A' + tmpNum - 10));
                    } else {
                        sb.append((char)('a' + tmpNum - 36));
                    }
                }
                break;
            case NUM_AND_ALPHABET_U:
                // Ten digits followed by 26 letters; for example, 15 gives 'A' + 5 = 'F'.
                max = 36;
                for (int i = 0; i < length; i++) {
                    tmpNum = random.nextInt(max);
                    if (tmpNum >= 0 && tmpNum <= 9) {
                        sb.append((char)('0' + tmpNum));
                    } else {
                        sb.append((char)('A' + tmpNum - 10));
                    }
                }
                break;
            case NUM_AND_ALPHABET_L:
                max = 36;
                for (int i = 0; i < length; i++) {
                    tmpNum = random.nextInt(max);
                    if (tmpNum >= 0 && tmpNum <= 9) {
                        sb.append((char)('0' + tmpNum));
                    } else {
                        sb.append((char)('a' + tmpNum - 10));
                    }
                }
                break;
            default:
                // Ten digits, so each index maps straight to '0' through '9'.
                max = 0xa;
                for (int i = 0; i < length; i++) {
                    tmpNum = random.nextInt(max);
                    sb.append((char)('0' + tmpNum));
                }
                break;
        }
        return sb.toString();
    }
    /**
     * 乱数のコードを取得します。
     * @param mode
     * @param length
     * @return
     */
    public static String createCode(int mode, int length) {
        return createCode(random, mode, length);
    }
    /**
     * 乱数のコードを取得します。（SecureRandom）
     * @param mode
     * @param length
     * @return
     */
    public static String createCodeSecure(int mode, int length) {
        // Same mapping, but drawn from the shared SecureRandom instead of Random.
        return createCode(secureRandom, mode, length);
    }
}
