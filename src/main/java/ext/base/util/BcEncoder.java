/*
 * Converts text to bytes in a configurable charset, with special handling for the Shift_JIS
 * family, and guesses the charset of streams or files with universalchardet. toByteBuffer walks
 * the input one char at a time and applies the first rule that fits: an override from charMap,
 * then raw control and ASCII codes, then single-byte half-width katakana for Shift_JIS-family
 * names, and otherwise the CharsetEncoder. setEncodCharset must run before encoding because it
 * builds the encoder and fills charMap, and the constructor does this through init. The static
 * helpers for character tests, detection and URL coding need no instance.
 */
package ext.base.util;

import ext.base.charset.BcSjisUtil;
import ext.base.charset.BcWindows3JUtil;
import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.HashMap;
import java.util.Map;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * 文字エンコーディング関連
 */
public class BcEncoder {

    /**
     * These names are compared case-insensitively against Charset.name() to choose the special
     * rules in setEncodCharset and toByteBuffer.
     */
    public static final String US_ASCII = "US-ASCII";//128文字

    public static final String UTF8 = "UTF-8";

    public static final String UTF16 = "UTF-16";

    public static final String SJIS = "SJIS";

    public static final String Shift_JIS = "Shift_JIS";//JIS X 0208-1990 のShift_JISエンコード

    public static final String MS932 = "MS932";

    public static final String Windows_31J = "windows-31j";

    public static final String EUC_JP = "EUC-JP";

    public static final String ISO_2022_JP = "ISO-2022-JP";

    public static final String ISO_8859_1 = "ISO-8859-1";

    public static final String base64 = "base64";

    //ファイル読み込みエンコード変換,コントロールコードはコード変換しない
    private Charset encodeCharset;
    /**
     * Built from encodeCharset; a char it cannot map makes encode throw CharacterCodingException,
     * which toByteBuffer turns into an exception or a '?'.
     */
    private CharsetEncoder encoder;
    /**
     * When true, an unencodable char aborts toByteBuffer; when false, it is written as byte 0x3F
     * instead.
     */
    private boolean isThrowException;
    /**
     * Per-char byte overrides that toByteBuffer checks before any other rule, so an entry wins
     * even over plain ASCII.
     */
    public Map<Character, byte[]> charMap;

    public BcEncoder() throws Exception {
        init( );
    }

    public void init() throws Exception {
        // The map has to exist before setEncodCharset runs, because that method fills it for
        // Shift_JIS-family charsets.
        charMap = new HashMap<>();
        setEncodCharset( BcConstants.baseCharset );
        this.isThrowException=true;
    }

    public boolean isThrowException() {
        return isThrowException;
    }

    public void setThrowException(boolean isThrowException) {
        this.isThrowException = isThrowException;
    }

    public Charset getEncodCharset() {
        return encodeCharset;
    }

    public void setEncodCharset(Charset encodeCharset) {
        this.encodeCharset = encodeCharset;
        // The encoder is rebuilt on every charset change, so it always matches encodeCharset.
        this.encoder = encodeCharset.newEncoder();
        BcLogUtil.debug("encodeCharset.name()=" + encodeCharset.name() );
        // Only the Shift_JIS names and windows-31j load overrides; any other charset leaves the
        // map's current entries as they are.
        if (BcStringUtil.equalsIgnoreCase( encodeCharset.name(), BcEncoder.SJIS )
            || BcStringUtil.equalsIgnoreCase( encodeCharset.name(), BcEncoder.Shift_JIS) ) {
            BcSjisUtil.setCharMap(this.charMap);

        } else if( BcStringUtil.equalsIgnoreCase( encodeCharset.name(), Windows_31J )) {
            BcWindows3JUtil.setCharMap(this.charMap);

        }
    }

    public ByteBuffer toByteBuffer(CharSequence charSeq) throws Exception {
        CharBuffer charBuffer = CharBuffer.wrap(charSeq);
        ByteBuffer byteBuf = null;
        ByteArrayOutputStream byteOut = null;

        //半角カナ(U+FF61-U+FF9F)を1バイトコード(0xA1-0xDF)にするためのオフセット
        int offset= 65472 - 256;

        try {
            byteOut = new ByteArrayOutputStream();
            for (int i = 0; i < charBuffer.length(); i++) {

                char c = charBuffer.charAt(i);
                byte []bytes = charMap.get(c);
                if( bytes != null ) {
                    BcLogUtil.debug("char1=" + c );
                    BcLogUtil.debug("bytes=" + bytes );
                    byteOut.write( bytes );

                } else if (isControl(c) || isAscii(c)) {
                    //制御文字とASCIIコード文字を変換しない
                    byteOut.write(c);

                } else if (isHankana(c)
                        && (BcStringUtil.equalsIgnoreCase( encodeCharset.name(), SJIS )
                            || BcStringUtil.equalsIgnoreCase( encodeCharset.name(), Shift_JIS )
                            || BcStringUtil.equalsIgnoreCase( encodeCharset.name(), Windows_31J ))){// JIS X 0208-1990 のShift_JISエンコード
                    //半角カナの変換
                    byteOut.write( c - offset );

                } else {
                    try {
                        // A valid surrogate pair is encoded as one code point, and ++i skips the
                        // low half. A lone surrogate is encoded by itself.
                        char char1[] = (Character.isHighSurrogate(c) && i + 1 < charBuffer.length()
                                && Character.isLowSurrogate(charBuffer.charAt(i + 1)))
                                ? new char[] { c, charBuffer.charAt(++i) } : new char[] { c };
                        ByteBuffer encoded = encoder.encode(CharBuffer.wrap(char1));
                        bytes = new byte[encoded.remaining()];
                        encoded.get(bytes);
                        byteOut.write( bytes );

                    } catch (CharacterCodingException e) {
                        if ( this.isThrowException) {
                            BcCharacterCodingException e1 = new BcCharacterCodingException();
                            // errorText holds only the first char, which is the high surrogate
                            // when a pair failed.
                            e1.errorText=c;
                            throw e1;
                        }
                        byteOut.write( new byte[] {(byte)0x3F} );//代替文字 '?'
                    }
                }


            }

        } finally {
            if( byteOut != null ) {
                byteOut.close();
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns everything
        // written.
        byteBuf = ByteBuffer.wrap( byteOut.toByteArray() );
        return byteBuf;
    }

    /**
     * Covers the C0 range 0x00-0x1F plus DEL 0x7F; together with isAscii this spans all of
     * 0x00-0x7F.
     */
    public static final boolean isControl( char c ) {
        if( (c >= 0x00 && c <= 0x1f) ||  // control chacters
            c == 0x7f ) {                // Del
            return true;
        }
        return false;
    }

    public static final boolean isAscii( char c ) {
        if( (c >= 0x20 && c <= 0x7e) ) { // printable ascii chacters
            return true;
        }
        return false;
    }

    /**
     * Half-width katakana block U+FF61-U+FF9F, the range the offset in toByteBuffer maps to
     * 0xA1-0xDF.
     */
    public static final boolean isHankana( char c ) {
        if( c >= 0xff61 && c <= 0xff9f ) {
            return true;
        }
        return false;
    }


    /**
     * ストリームの文字エンコーディングをuniversalchardetで推定する
     */
    public static String detectEncoding(InputStream is) throws IOException {
        String charset  = null;
        byte[] buf      = new byte[4096];

        UniversalDetector universalDetector = new UniversalDetector(null);

        int nread;
        // Reads 4096-byte chunks until end of stream or until the detector reports it is done. The
        // stream is left open for the caller.
        while ((nread = is.read(buf)) > 0 && !universalDetector.isDone()) {
            universalDetector.handleData(buf, 0, nread);
        }
        universalDetector.dataEnd();
        // This is null when the detector reached no guess.
        charset = universalDetector.getDetectedCharset();
        universalDetector.reset();

        return charset;
    }

    /**
     * ファイルの文字エンコーディングをuniversalchardetで推定する
     *
     * @param file The file to inspect.
     * @return The detected charset name, or null if it could not be detected.
     * @throws Exception If the file could not be opened or read.
     */
    public static String detectEncoding(File file) throws Exception {
        // Opens the file, delegates to the stream overload and closes the stream in finally, even
        // when detection throws.
        FileInputStream fis = new FileInputStream(file);
        try {
            return detectEncoding(fis);

        } finally {
            if( fis != null ) { try { fis.close(); } catch (Exception ex ) { throw ex; } }

        }
    }

    public static String urlEncode( String src, String enc ) throws Exception {
        // When BcStringUtil.isEmpty accepts src, it comes back unchanged. An unsupported enc name
        // makes URLEncoder throw.
        if( BcStringUtil.isEmpty( src ) ) { return src; }
        return URLEncoder.encode( src, enc );
    }

    public static String urlDecode( String src, String enc ) throws Exception {
        if( BcStringUtil.isEmpty( src ) ) { return src; }
        return URLDecoder.decode( src, enc );
    }

}
