/*
 * Lists directory entries and reads whole text files, turning read failures into empty results
 * rather than exceptions. listFiles builds File objects for the names a directory returns under a
 * filter. readText pulls a file through a FileReader in 128-char chunks and trims the text.
 * ProcUtils builds all its values from readText, so its empty-string fallback is what those
 * parsers see on a missing or unreadable file.
 */
package com.alterel.activitymanagerhelper.proc;

import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件操作相关的封装/工具方法
 *
 */
public final class FileUtils {

    /**
     * 列出所给路径下所有文件
     * 
     * @param path 待列出文件的路径
     * @param filter 文件过滤
     * @return 文件列表
     * @throws IOException path不是路径的时候抛出该异常
     */
    public static List<File> listFiles(final String path, final FilenameFilter filter) throws IOException {
        File dir = new File(path);
        // A missing path and a plain file both fail here, so callers can tell a bad path apart
        // from an empty directory.
        if (!dir.isDirectory()) {
            throw new IOException(path + " is not directory");
        }

        String[] fNames = dir.list(filter);
        // File.list returns null when the directory cannot be read, and that becomes an empty list
        // instead.
        if (fNames == null) {
            return new ArrayList<File>(0);
        }
        List<File> fList = new ArrayList<File>(fNames.length);
        for (String fName : fNames){
            // Each File is placed under path, so it names the listed file.
            final File file = new File(dir, fName);
            fList.add(file);
        }
        return fList;
    }

    /**
     * 读取字符文件
     * 
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String readText(String fileName) throws IOException {
        return readText(new File(fileName));
    }

    /**
     * 读取字符文件
     * 
     * @param file 文件
     * @return 文件内容，读取出错时返回空字符串
     */
    public static String readText(File file) throws IOException {
        FileReader fReader = null;
        String strContent = "";
        try {
            fReader = new FileReader(file);
            char[] buf = new char[128];
            Arrays.fill(buf, ' ');
            int length;
            StringBuilder stringBuilder = new StringBuilder();
            // read returns -1 at end of file, which ends the loop; each pass appends only the
            // first length chars of buf.
            while ((length = fReader.read(buf, 0, buf.length)) > 0) {
                stringBuilder.append(buf, 0, length);
            }
            // trim drops leading and trailing whitespace and control chars, including a final
            // newline and trailing NUL separators.
            strContent = stringBuilder.toString().trim();
        } catch (IOException e) {
            return "";
        } catch (IllegalArgumentException e) {
            return "";
        } finally {
            if (fReader != null) {
                fReader.close();
            }
        }
        return strContent;
    }

}
