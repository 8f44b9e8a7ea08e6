/*
 * Copies and moves files or directory trees with plain 1 KB byte streams. copyDir walks a tree
 * recursively, using copyFile for files inside a directory and copyFileToDir when the source is a
 * single file. moveFile copies first and then deletes the source with deleteFile. Every copy stops
 * with false at the first failure and leaves whatever was already copied in place.
 */
package com.zy.glb.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *    function: 操作文件目录
 */
public class FileOperator {

    /**
     * 拷贝一个目录或者文件到指定路径下，可实现对目录或文件的重命名
     *
     * @param sourcePath   源文件
     * @param targetPath 目标目录
     */
    public static boolean copyDir(String sourcePath, String targetPath) {
        //要复制的文件目录
        File[] currentFiles;
        File root = new File(sourcePath);
        //如同判断SD卡是否存在或者文件是否存在
        //如果不存在则 return出去
        if (!root.exists()) {
            // A missing source returns false before anything is created at the target.
            return false;
        }
        //判断是文件还是目录
        if (root.isDirectory()) {
            //若targetPath目录不存在，则创建
            File targetDir = new File(targetPath);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            currentFiles = root.listFiles();
            for (int i = 0; i < currentFiles.length; i++) {
                if (currentFiles[i].isDirectory()) {
                    // Paths are joined by plain concatenation, so targetPath must end with a
                    // separator; subfolder targets are passed down with a trailing "/" to keep
                    // this true. For example, copyDir("a/", "b/") copies a/x/y.txt to b/x/y.txt.
                    if (!copyDir(currentFiles[i].getPath() + "/", targetPath + currentFiles[i].getName() + "/")) {
                        return false;
                    }
                } else if (!copyFile(currentFiles[i].getPath(), targetPath + currentFiles[i].getName())) {
                    return false;
                }
            }
        } else {//不是目录时
            // A single-file source treats targetPath as a directory; for example, copyDir("a.txt",
            // "b") creates b/a.txt.
            return copyFileToDir(sourcePath, targetPath);
        }
        return true;
    }

    /**
     * 复制文件
     */
    private static boolean copyFile(String oldPath, String newPath) {
        //读取的位数
        int len;
        //创建输入流和输出流对象，用完自动关闭
        try (InputStream inputStream = new FileInputStream(oldPath);
             OutputStream outputStream = new FileOutputStream(newPath)) {
            //创建搬运工具
            byte datas[] = new byte[1024];
            // read returns -1 at the end of the stream, and only len bytes are written each pass,
            // so the last partial buffer is not padded.
            while ((len = inputStream.read(datas)) > 0) {
                //循环搬运
                outputStream.write(datas, 0, len);
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable source or an unwritable target, gives false; a
            // partly written target file stays on disk.
            return false;
        }
        return true;
    }

    /**
     * 复制文件到指定目录下，目录不存在时先创建
     *
     * @param sourcePath  要复制的文件
     * @param targetPath 目标目录
     */
    public static boolean copyFileToDir(String sourcePath, String targetPath) {
        //在目标路径创建目录
        File targetDirFile = new File(targetPath);
        if (!targetDirFile.exists()) {
            targetDirFile.mkdirs();
        }
        //将要复制的文件放在已存在的目录中
        String newPath = targetPath + "/" + new File(sourcePath).getName();
        //读取的位数
        int len;
        //创建输入流和输出流对象，用完自动关闭
        try (InputStream inputStream = new FileInputStream(sourcePath);
             OutputStream outputStream = new FileOutputStream(newPath)) {
            //创建搬运工具
            byte datas[] = new byte[1024];
            while ((len = inputStream.read(datas)) > 0) {
                //循环搬运
                outputStream.write(datas, 0, len);
            }
        }  catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 移动目录
     * @param sourceDir 源目录
     * @param targetDir 移动到的目录
     */
    public static boolean moveFile(String sourceDir, String targetDir){
        // The source is deleted only after copyDir returns true, i.e. when all of it was copied.
        if(copyDir(sourceDir, targetDir)) {
            deleteFile(new File(sourceDir));
            return true;
        }
        return false;
    }

    /**
     * 递归删除文件夹
     */
    public static void deleteFile(File file){
        // Children are deleted first because File.delete cannot remove a non-empty directory.
        if(file.isDirectory()){
            File[] list = file.listFiles();
            for(File f : list){
                deleteFile(f);
            }
        }else {
            file.delete();
        }
        file.delete();
    }

}
