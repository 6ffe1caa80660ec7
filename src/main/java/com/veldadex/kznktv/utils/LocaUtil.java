/*
 * Measures and clears the app's storage: getCacheSize totals the internal files directory, the
 * cache directory and, on API level FROYO or later, the external cache directory, then formats the
 * byte count through formatFileSize. clearAppCache walks the same three directories through
 * clearCacheFolder. Both instance methods use the Context given to the constructor, while
 * getDirSize, formatFileSize and isMethodsCompat are static helpers that can also be called on
 * their own.
 */
package com.veldadex.kznktv.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

//获取缓存大小以及清理缓存的工具类
public class LocaUtil {
    private Context context;

    public LocaUtil(Context context) {
        this.context = context;
    }

    /**
     * 获取App缓存
     *
     * @return String 缓存大小
     */
    public String getCacheSize() {
        long cacheSize = 0;
        // Stays "0KB" when the total is zero or any step throws, since the empty catch below
        // leaves it unchanged.
        String info = "0KB";
        try {
            File filesDirectory = context.getApplicationContext()
                    .getFilesDir();
            File cacheDirectory = context.getCacheDir();

            cacheSize = getDirSize(filesDirectory) + getDirSize(cacheDirectory);

            if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
                cacheSize += getDirSize(getExternalCacheDir(context));
            }
            if (cacheSize > 0) {
                info = formatFileSize(cacheSize);
            }
        } catch (Exception e) {
        }

        return info;
    }

    /**
     * 清理缓存
     *
     */
    public void clearAppCache() {
        // Each directory gets its own current-time cutoff, so only entries modified before that
        // particular call are removed.
        clearCacheFolder(context.getFilesDir(), System.currentTimeMillis());
        clearCacheFolder(context.getCacheDir(), System.currentTimeMillis());
        if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            clearCacheFolder(getExternalCacheDir(context),
                    System.currentTimeMillis());
        }
    }

    /**
     * Recurses depth-first and deletes children whose lastModified is older than curTime. A
     * subdirectory is cleared before its own delete, so that delete can succeed once it is empty.
     * Returns how many deletions succeeded; a listing failure is printed and ends the walk at that
     * level with the count so far.
     */
    private int clearCacheFolder(File dir, long curTime) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, curTime);
                    }
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * 递归获取文件夹大小
     *
     * @param dir 文件夹
     * @return long
     */
    public static long getDirSize(File dir) {
        //先判空
        if (dir == null) {
            return 0;
        }
        //文件包括文件夹则递归调用，如果是文件则用length，并返回大小
        if (!dir.isDirectory()) {
            return 0;
        }
        // A plain file passed in returns 0 above, so only a directory's contents are ever counted.
        long dirSize = 0;
        try {
            // listFiles can return null, for example on an unreadable directory; the loop then
            // throws and the partial sum gathered so far is returned.
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    dirSize += file.length();
                } else if (file.isDirectory()) {
                    // A subdirectory adds its own length() value as well as the recursive total of
                    // its contents.
                    dirSize += file.length();
                    dirSize += getDirSize(file); // 如果遇到目录则通过递归调用继续统计
                }
            }
        } catch (Exception e) {
        }

        return dirSize;
    }

    /**
     * 数值转为文件大小
     *
     * @param fileSize 文件大小
     * @return String 文件转换成大小
     */
    public static String formatFileSize(long fileSize) {
        String formatSize = null;
        // Each branch truncates rather than rounds to two decimals: 1536 bytes gives 1.5f, "1.5"
        // has its dot at index 1, and "1.5000" cut to four characters is "1.50", so the result is
        // "1.50KB".
        if (fileSize >= 1073741824) {
            float double1 = (float) fileSize / 1073741824;
            int double2 = String.valueOf(double1).indexOf(".");
            formatSize = String.valueOf((double1 + "000").substring(0,
                    double2 + 3)) + "GB";
        } else if (fileSize >= 1048576) {
            float double1 = (float) fileSize / 1048576;
            int double2 = String.valueOf(double1).indexOf(".");
            formatSize = String.valueOf((double1 + "000").substring(0,
                    double2 + 3)) + "MB";
        } else if (fileSize >= 1024) {
            float double1 = (float) fileSize / 1024;
            int double2 = String.valueOf(double1).indexOf(".");
            formatSize = String.valueOf((double1 + "000").substring(0,
                    double2 + 3)) + "KB";
        } else if (fileSize < 1024) {
            // Values below 1024, negatives included, are shown as whole bytes, e.g. 512 gives
            // "512B".
            formatSize = Long.toString(fileSize) + "B";
        }

        return formatSize;
    }


    /**
     * 判断版本
     *
     * @param VersionCode code
     * @return boolean 判断版本
     */
    public static boolean isMethodsCompat(int VersionCode) {
        // Compares the running API level with the given one; FROYO is API 8.
        int currentVersion = Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }

    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

}
