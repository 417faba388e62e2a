package ext.base.zip;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileFilter;
import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamTransmitter;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

// zip 유틸
public final class BcZipUtil {

    // zip 파일 확장자 String
    public static final String EXTENTION_zip     = "zip";

    // zip 파일 확장자 String 에 '.' 이 붙은 .zip 확장자 String
    public static final String EXTENTION_dot_zip = BcStringUtil.DOT_STR + EXTENTION_zip;

    
    /**
     * 객체 생성 방지용 private 생성자
     */
    private BcZipUtil() {
        super();
    }

    /**
     * ZipFile 로부터 모든 ZipEntry 를 추출하여 List<ZipEntry> 를 생성하고 return
     * @param zipFile
     * @return
     * @throws Exception
     */
    public static List<ZipEntry> createEntryList(ZipFile zipFile) throws Exception {
        // Entries are copied in the order getEntries yields them. An archive with no entries gives
        // an empty list.
        List<ZipEntry> zipEntryList = new ArrayList<ZipEntry>();

        // 모든 Entry 를 돌면서 LIST 로 만든다
        Enumeration<ZipEntry> entryEnum = zipFile.getEntries();
        while (entryEnum.hasMoreElements()) {
            ZipEntry zipEntry = entryEnum.nextElement();
            zipEntryList.add(zipEntry);
        }
        return zipEntryList;
    }

    /**
     * zipFile 로부터 entryName 에 해당하는 파일을 byte array 로 추출한다.
     * 
     * <br> !!! 호출 시 주의사항 !!!
     * <br> 추출한 파일을 이 메소드를 통해 byte[] 로 처리 가능한 대상은 메모리 사용이 적은 SMALL SIZE 파일만 가능하다!!!
     * <br> 대상 파일이 LARGE SIZE 인 경우 byte[] 로 한번에 추출하고 읽는 것은 부적절하다.
     * 
     * @param zipFile
     * @param entryName
     * @return
     * @throws Exception
     */
    public static byte[] getAsByteArray(ZipFile zipFile, String entryName) throws Exception {
        ZipEntry zipEntry = zipFile.getEntry(entryName);

        // The whole entry is held in memory, and the cast limits its size to the int range.
        byte[] bytes = new byte[(int) zipEntry.getSize()];

        try (InputStream zipIs = new BufferedInputStream(zipFile.getInputStream(zipEntry))) {
            // bytes buffer 에 모든 데이터를 복사한다
            int len = 0;
            int off = 0;
            // read may return fewer bytes than asked for, so off adds them up until the buffer is
            // full or the stream ends.
            while ((len = zipIs.read(bytes, off, bytes.length - off)) != -1) {
                // Once off reaches the length, read is asked for zero bytes and returns 0 instead
                // of -1, so this break is what ends the loop.
                if (bytes.length <= off) {
                    break;
                }
                off += len;
            }
        } catch (Exception ex) {
            throw ex;
        }

        return bytes;
    }

    /**
     * zipEntry 의 name 에서 경로를 생략한 file name 만 추출한다
     * @param entryName
     * @return
     */
    public static String getFileName(String entryName) {
        // 역순 진행용 position
        int pos = -1;

        // 1글자용 char
        char aChar = 0;

        // The scan runs from the end, so only the last '/' counts. "a/b/c.txt" gives "c.txt",
        // "dir/" gives "", and a name with no '/' is returned whole.
        for (int i = 0; i < entryName.length(); i++) {
            // 역순 position 계산
            pos = entryName.length() - (i + 1);

            // char 추출
            aChar = entryName.charAt(pos);

            // '/' 문자를 만나면 역순으로 처음 문자열을 만난 것이므로 해당 위치로 부터 entryName 완료길이 까지를 return 한다 (+1 은 '/'문자를 제외하기 위함이다)
            if (aChar == '/') {
                return entryName.substring(pos + 1, entryName.length());
            }
        }

        return entryName;
    }

    /**
     * 1파라미터로 주어진 파일의 확장자를 추출해서 zip/jar 파일 여부를 확인하여 boolean 결과 리턴
     * @param fileName
     * @return
     * @throws Exception
     */
    public static boolean isZipFile(String fileName) throws Exception {
        String extention = BcFileUtil.getExtention(fileName);

        // Case is ignored, so "ZIP" and "Jar" also count as zip files.
        if (!BcStringUtil.equalsIgnoreCase(extention, EXTENTION_zip)
                &&  !BcStringUtil.equalsIgnoreCase(extention, "jar")) { // NOSONAR
            return false;
        }
        
        return true;
    }

    /**
     * zipFile 의 zipEntry 에 해당하는 파일을 os 에 직접 write 한다.
     * @param zipFile
     * @param zipEntry
     * @param os
     * @throws Exception
     */
    public static void extract(ZipFile zipFile, ZipEntry zipEntry, OutputStream os) throws Exception {
        // try-with-resources closes the input stream. os belongs to the caller, but it is closed
        // here once transmission completes.
        try (InputStream is = new BufferedInputStream(zipFile.getInputStream(zipEntry))) {
            BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();
            streamTransmitter.transmit(is, os);
            // 전송이 끝나면 os 를 닫는다
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    // A close failure is only logged, so the extraction still returns normally.
                    BcLogUtil.error(ex);
                }
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * zipFile 의 zipEntry 에 해당하는 파일을 destFile 에 write 한다.
     * @param zipFile
     * @param zipEntry
     * @param destFile
     * @throws Exception
     */
    public static void extract(ZipFile zipFile, ZipEntry zipEntry, File destFile, BcStreamTransmitter streamTransmitter) throws Exception {
        // destFile 의 parent 가 없으면 만들어 준다.
        BcFileUtil.makeParent(destFile);

        // destFile 로 write 할 output stream
        InputStream is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
        // Both streams are closed in finally. Close errors are logged rather than thrown, so a
        // transmit error is the one that reaches the caller.
        OutputStream os = new BufferedOutputStream(new FileOutputStream(destFile));

        try {
            streamTransmitter.transmit(is, os);
        } catch (Exception ex) {
            throw ex;
        } finally {
            // finally 블럭에서 streams 를 반드시 close 해 주어야 한다.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        }
    }

    /**
     * src 로 지정된 디렉터리의 모든 파일을 filter 로 추출하여 zipFile 로 압축한다.
     * @param srcFile
     * @param fileFilter
     * @param destFile
     * @throws Exception
     */
    public static void compression(File srcFile, BcFileFilter fileFilter, File destFile) throws Exception {

        ZipOutputStream zipOs = new ZipOutputStream(new FileOutputStream(destFile));

        try {
            // An empty parent path makes srcFile's own name the first path segment, for example
            // "data/" and "data/a.txt".
            compression("", srcFile, fileFilter, zipOs);
        } catch (Exception ex) {
            throw ex;
        } finally {
            // zipOs 를 닫아주자
            zipOs.close();
        }
    }

    /**
     * srcFile 을 ZipOutputStream 에 zip 압축한다(dir 인 경우는 내부 file 을 재귀 진행)
     * ZipEntry name 에 relative path 적용하여 처리한다.
     * @param parentPath
     * @param srcFile
     * @param fileFilter
     * @param zipOs
     * @throws Exception
     */
    public static void compression(String parentPath, File srcFile, BcFileFilter fileFilter, ZipOutputStream zipOs) throws Exception {
        BcLogUtil.info("toZip:srcFile=" + srcFile.getPath());

        boolean isAccept = true;
        
        if (fileFilter != null) {
            // The filter is also checked for directories, and rejecting a directory skips its
            // whole subtree.
            isAccept = fileFilter.accept(srcFile);
        }
        
        if (!isAccept) {
            return;
        }
        ZipEntry zipEntry = null;

        // 디렉터리면 디렉터리 entry 만 추가하고 압축은 포함된 파일들에 대해 진행한다. 자식 파일들의 ZipEntry name 에 parent dir 들 정보를 채워준다.
        if (srcFile.isDirectory()) {
            // The trailing '/' marks this as a directory entry, which carries no data.
            zipEntry = new ZipEntry(parentPath + srcFile.getName() + "/");
            zipOs.putNextEntry(zipEntry);

            // srcFile 의 자식 파일(또는 디렉터리) 을 찾는다.
            String[] fileNameList = srcFile.list();
            File file = null;
            for (int i = 0; i < fileNameList.length; i++) {
                // Child entry names always use '/', the separator zip entry names use.
                file = new File(srcFile.getPath() + "/" + fileNameList[i]);
                compression(parentPath + srcFile.getName() + "/", file, fileFilter, zipOs);
            }

            // 디렉터리 처리에서 압축은 안하므로 return 처리
            return;
        }

        zipEntry = new ZipEntry(parentPath + srcFile.getName());
        // putNextEntry closes the previous entry, so the file data written next belongs to this
        // one.
        zipOs.putNextEntry(zipEntry);

        InputStream is = new BufferedInputStream(new FileInputStream(srcFile));

        try {
            BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();
            // Only the file stream is closed here. zipOs stays open for later entries and is
            // closed by the caller.
            streamTransmitter.transmit(is, zipOs);
        } catch (Exception ex) {
            throw ex;
        } finally {
            // is 를 닫아주고 종료한다.
            is.close();
        }
    }

    /**
     * zipFile 의 모든 ZipEntry 정보를 로그로 출력한다
     * @param zipFile
     * @param logger
     * @throws Exception
     */
    public static void zipEntryLog(ZipFile zipFile, BcLogger logger) throws Exception {
        List<ZipEntry> zipEntryList = BcZipUtil.createEntryList(zipFile);
        ZipEntry zipEntry = null;
        for (int i = 0; i < zipEntryList.size(); i++) {
            zipEntry = zipEntryList.get(i);
            logger.info("zipEntry.getName()=" + zipEntry.getName());
            // getSize is -1 when the size is not known.
            logger.info("zipEntry.getSize()=" + zipEntry.getSize());
        }
    }

}
