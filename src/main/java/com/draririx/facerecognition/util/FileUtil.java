/*
 * Gives the constant app-private path for the ID-card photo, creates the register directory on
 * external storage, and removes a directory tree depth-first.
 */
package com.draririx.facerecognition.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片保存目录
 */
public class FileUtil {

    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
    public static final String SAVE_IMG_DIR = "register";

    /**
     * 身份证相机拍摄的图片
     */
    public static File getSaveFile(Context context) {
        // The same name is used on every call, so each new photo overwrites the previous one; the
        // file itself is not created here.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * 创建并返回图片保存目录 ROOT_PATH/SAVE_IMG_DIR
     */
    public static String setSaveFile() {
        // 每次调用时取外部存储目录（ROOT_PATH 是类加载时的值，目录变了不会跟着变）
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + SAVE_IMG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 删除目录及其中的文件
     */
    public static boolean deleteDirectory(String dirPath, Context context) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file.getAbsolutePath(), context);
                } else {
                    file.delete();
                }
            }
        }
        // Children are deleted first because File.delete only removes empty directories; if any
        // child fails to delete, this final call returns false.
        return dir.delete();
    }
}
