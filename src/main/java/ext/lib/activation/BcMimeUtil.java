package ext.lib.activation;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

// Mime Type 유틸
public final class BcMimeUtil {

    // 웹 개발에서 주로 쓰는 MimeType 목록 enum
    public enum MimeType {
        // javascript 의 content type
        application_javascript("text/javascript"),

        // json 의 content-type
        application_json("application/json"),

        // binary data content type
        application_octet_stream("application/octet-stream"),

        // xml content type
        application_xml("application/xml; charset=utf-8");

        // MimeType 의 실제 String Type
        public final String type;

        MimeType(String type) {
            this.type = type;
        }
    }

    /**
     * 객체 생성 방지용 private 생성자
     */
    private BcMimeUtil() {
        super();
    }

    /**
     * 확장자를 조사해서 mime type 을 return
     * @param fileName
     * @return
     * @throws Exception
     */
    public static String getMimeType(String fileName) throws Exception {
        // 파일의 확장자를 조사한다.
        String extention = BcFileUtil.getExtention(fileName);

        String mimeType = null;
        // xml is answered from the enum before any probing, which gives the type with charset
        // utf-8.
        if ("xml".equalsIgnoreCase(extention)) {
            mimeType = MimeType.application_xml.type;
        } else {
            // 파일+확장자 로 mime 조사
            Path path = Paths.get(fileName);
            // probeContentType depends on the detectors installed on the platform and may return
            // null.
            mimeType = Files.probeContentType(path);
        }

        // This fallback means an unknown extension gets application/octet-stream.
        if (BcStringUtil.isEmpty(mimeType)) {
            // MimeType 을 추출할 수 없을 경우 application/octet-stream 으로 처리한다.
            mimeType = MimeType.application_octet_stream.type;
        }

        return mimeType;
    }

    /**
     * File 객체의 fileName 을 조사해서 mime type 을 return
     * @param file
     * @return
     * @throws Exception
     */
    public static String getMimeType(File file) throws Exception {
        // Only the file name is used, and the file's content is never read.
        return getMimeType(file.getName());
    }

    /**
     * Mime Type String 이 image mime type 인지 확인한다.
     * @param mimeType
     * @return
     * @throws Exception
     */
    public static boolean isImageMime(String mimeType) throws Exception {
        // This is a prefix match after lowercasing, so "image/png" and "IMAGE/JPEG" both count.
        return mimeType.toLowerCase().startsWith("image");
    }

    /**
     * 파일이 이미지 파일인지 여부를 return
     * @param fileName
     * @return
     * @throws Exception
     */
    public static boolean isImageFile(String fileName) throws Exception {
        String mimeType = getMimeType(fileName);
        if (mimeType == null) {
            return false;
        }
        // application_octet 는 image mime 이 아니다
        return isImageMime(mimeType);
    }
}
