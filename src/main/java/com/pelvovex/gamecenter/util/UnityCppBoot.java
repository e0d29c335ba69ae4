/*
 * Manages versioned hot patches for a Unity app and starts the native boot with them. doPatch
 * copies a new patch archive and/or patch directory into the app's internal files directory under
 * version-derived names. It then records the current and previous versions in a five-line info
 * file, and getVersion reports the highest usable version. loadUnityMain runs
 * prepareForUpdateBeforeBoot, which picks recorded patches newer than the installed versionName
 * and deletes superseded or stale ones. It then loads the native libraries and passes the APK/OBB
 * paths, the chosen patch paths and a native-lib cache directory to unityBoot. Versions, chosen
 * paths and directories are cached in static fields shared by all methods.
 */
package com.pelvovex.gamecenter.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class UnityCppBoot {


    private static final String TAG = "UnityCppBoot";

    private static final String MEDIA_MOUNTED = "mounted";

    // 构建时的APP版本
    private static String s_appVersion;
    // 当前补丁版本
    private static String s_patchFileVersion = "";
    /**
     * Version that the last doPatch replaced; its stored copy is deleted on the next boot.
     */
    private static String s_oldPatchFileVersion = "";
    private static String s_patchDirVersion = "";
    private static String s_oldPatchDirVersion = "";
    // 当前可见文件目录的路径
    private static String s_visiableFilesDir;
    // 当前使用的补丁路径
    private static String s_currentPatchFile;
    // 当前使用的补丁目录路径
    private static String s_currentPatchDir;
    // 当前原生库升级临时目录路径
    private static String s_nativeLibsCacheDir;
    // 是否初始化过补丁
    private static boolean s_patchInited = false;

    public static native String getArchAbi();
    /**
     * Called only from loadUnityMain; either patch path may be null when that kind of patch is not
     * usable.
     */
    static final native void unityBoot(String pkgName, String[] apkPaths, String apkPatch, String dataPatch, String libsPatch, boolean enableJit, boolean enableLog);

    /**
     * Starts from the installed versionName and raises it only to a recorded patch version that is
     * strictly newer and whose stored copy exists with the right type. Example: app 1.2, archive
     * 1.3 present, directory 1.4 present gives 1.4. If the directory is also 1.3, the result stays
     * 1.3.
     */
    public static String getVersion() {
        // 当前上下文
        Context context = UnityPlayer.currentActivity.getApplicationContext();

        String appVersion = _GetAppVersion();
        // A missing or unreadable info file means no patch is considered.
        if (!loadPatchInfo(context))
            return appVersion;

        String thisVersion = appVersion;

        // _CompareVersion returns 1 only for strictly greater, and -1 on any parse error, so
        // malformed versions are never chosen.
        if (!TextUtils.isEmpty(s_patchFileVersion) && 1 == _CompareVersion(s_patchFileVersion, thisVersion)) {
            String patchPath = getPatchPath(context, s_patchFileVersion, false);
            File patchFile = new File(patchPath);
            if (patchFile.exists() && patchFile.isFile())
                thisVersion = s_patchFileVersion;
        }

        // Compared against thisVersion, which may already hold the archive version, so the
        // directory wins only when it is newer still.
        if (!TextUtils.isEmpty(s_patchDirVersion) && 1 == _CompareVersion(s_patchDirVersion, thisVersion)) {
            String patchPath = getPatchPath(context, s_patchDirVersion, true);
            File patchFile = new File(patchPath);
            if (patchFile.exists() && patchFile.isDirectory())
                thisVersion = s_patchDirVersion;
        }

        return thisVersion;
    }

    /**
     * Stores a patch for newVersion, which must be strictly newer than the installed version. The
     * archive and the directory are handled independently. Returns true when at least one of them
     * was copied and the info file was rewritten.
     */
    public static boolean doPatch(String newVersion, String newPatchZip, String newPatchDir) {
        if (TextUtils.isEmpty(newVersion)) {
            Log.e(TAG, "version is empty");
            return false;
        }

        // 当前上下文
        Context context = UnityPlayer.currentActivity.getApplicationContext();

        String appVersion = _GetAppVersion();
        Log.d(TAG, "appVersion:" + appVersion);
        if (TextUtils.isEmpty(appVersion)) {
            Log.e(TAG, "appVersion is empty");
            return false;
        }

        // Example: "1.2.1" against "1.2" gives 1 (equal prefix, longer wins), so it is accepted;
        // "1.2" against "1.2" gives 0 and is rejected.
        if (1 != _CompareVersion(newVersion, appVersion)) {
            Log.e(TAG, "version:" + newVersion + " <= appVersion:" + appVersion);
            return false;
        }

        // 是否有新的补丁文件
        boolean hasNewPatchFile = true;
        boolean hasNewPatchDir = true;
        // A part already recorded at exactly newVersion is not copied again.
        if (loadPatchInfo(context)) {
            if (!TextUtils.isEmpty(s_patchFileVersion) && 0 == _CompareVersion(newVersion, s_patchFileVersion))
                hasNewPatchFile = false;
            if (!TextUtils.isEmpty(s_patchDirVersion) && 0 == _CompareVersion(newVersion, s_patchDirVersion))
                hasNewPatchDir = false;
        }

        // An empty or nonexistent archive path drops the archive part instead of failing the whole
        // call.
        if (hasNewPatchFile && !TextUtils.isEmpty(newPatchZip)) {
            File f = new File(newPatchZip);
            if (!f.exists()) {
                Log.e(TAG, "new patch:" + newPatchZip + " not exists");
                hasNewPatchFile = false;
            }
        } else {
            hasNewPatchFile = false;
        }

        if (hasNewPatchDir && !TextUtils.isEmpty(newPatchDir)) {
            File fd = new File(newPatchDir);
            if (!fd.exists()) {
                Log.w(TAG, "new patch dir:" + newPatchDir + " not exists");
                hasNewPatchDir = false;
            } else if (!fd.isDirectory()) {
                Log.w(TAG, "new patch dir:" + newPatchDir + "is not directory");
                hasNewPatchDir = false;
            }
        } else {
            hasNewPatchDir = false;
        }

        if (!hasNewPatchFile && !hasNewPatchDir) {
            Log.e(TAG, "patch zip or dir all not exists");
            return false;
        }

        if (hasNewPatchFile) {
            File newPatchFile = new File(newPatchZip);
            // Saved as files/__patch_<version>.bin; copyfile with cover=true replaces any earlier
            // copy of the same name.
            File newPatchSaveTarget = new File(getPatchPath(context, newVersion, false));
            if (!copyfile(newPatchFile, newPatchSaveTarget, true)) {
                Log.e(TAG, "save patch:" + getPatchPath(context, newVersion, false) + " fail");
                return false;
            }
        }

        if (hasNewPatchDir) {
            File newPatchDirFile = new File(newPatchDir);
            File newPatchSaveDir = new File(getPatchPath(context, newVersion, true));
            // A leftover target directory is emptied and removed first, so files from an earlier
            // copy do not mix with the new ones.
            if (newPatchSaveDir.exists()) {
                cleanDir(newPatchSaveDir.getPath());
                newPatchSaveDir.delete();
            }
            if (!copydir(newPatchDirFile, newPatchSaveDir)) {
                Log.e(TAG, "save patch dir:" + newPatchSaveDir.getPath() + " fail");
                return false;
            }
        }

        // For each patched kind, newVersion becomes current and the previous current becomes old,
        // to be deleted at the next boot. An untouched kind keeps both its values. The
        // setInited=false argument writes "0" as the fifth line, which makes the next boot clear
        // the il2cpp directory.
        if (!savePatchInfo(context,
                hasNewPatchFile ? newVersion : s_patchFileVersion,
                hasNewPatchFile ? s_patchFileVersion : s_oldPatchFileVersion,
                hasNewPatchDir ? newVersion : s_patchDirVersion,
                hasNewPatchDir ? s_patchDirVersion : s_oldPatchDirVersion,
                false)) {
            return false;
        }

        return true;
    }

    /**
     * Patch preparation runs before the libraries load. A library load failure is logged and
     * aborts before the native boot.
     */
    final static void loadUnityMain() {
        // 当前上下文
        Context context = UnityPlayer.currentActivity.getApplicationContext();

        // 启动前加载补丁
        boolean patchEnabled = prepareForUpdateBeforeBoot(context);

        try {
            System.loadLibrary("unity_boot");
            System.loadLibrary("unity");
        } catch (UnsatisfiedLinkError ule) {
            logLoadLibUnityMainError(ule.toString());
            return;
        } catch (SecurityException se) {
            logLoadLibUnityMainError(se.toString());
            return;
        }

        // Without a usable patch, the libraries are loaded but the native unityBoot is not called.
        if (!patchEnabled) return;

        // 应用标志位 0x10000000 是否置位
        boolean extractNativeLibs = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS) == ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS);
        // 是否开启日志输出
        boolean isLogOn = new File(getVisiableFilesDir(context) + File.separator + "log_info_on").exists();

        // The fifth argument is the FLAG_EXTRACT_NATIVE_LIBS bit of the application flags. Logging
        // is on when a file named log_info_on exists in the visible files directory.
        unityBoot(
                context.getPackageName(),
                getNeedPatchZips(context),
                s_currentPatchFile,
                s_currentPatchDir,
                getNativeLibsCacheDir(context),
                extractNativeLibs,
                isLogOn
        );
    }

    /**
     * Used for failures of either loadLibrary call.
     */
    private static void logLoadLibUnityMainError(String message) {
        Log.e(TAG, "Failed to load 'libunity_boot.so'\n\n" + message);
    }

    /**
     * Sets s_currentPatchFile and s_currentPatchDir to usable patch paths, or null. Returns true
     * only when at least one is usable. Along the way it deletes superseded versions and clears
     * the il2cpp directory once per new patch. If nothing is usable, for example after an app
     * upgrade makes the recorded versions no longer newer, it deletes every patch and the info
     * file.
     */
    private static boolean prepareForUpdateBeforeBoot(Context context) {
        // 是否启用了补丁
        if (!loadPatchInfo(context))
            return false;

        String appVersion = _GetAppVersion();
        Log.d(TAG, "appVersion:" + appVersion);
        if (TextUtils.isEmpty(appVersion))
            return false;

        // 当前使用的补丁版本
        String curPatchVersion = null;

        // 寻找可用的补丁
        s_currentPatchFile = null;
        // Example: app 1.2 with archive 1.1 fails this test, leaving s_currentPatchFile null.
        if (!TextUtils.isEmpty(s_patchFileVersion) && 1 == _CompareVersion(s_patchFileVersion, appVersion)) {
            s_currentPatchFile = getPatchPath(context, s_patchFileVersion, false);
            curPatchVersion = s_patchFileVersion;
            File patchFile = new File(s_currentPatchFile);
            // The chained assignment clears both the path and the chosen version when the stored
            // archive is missing or not a regular file.
            if (!patchFile.exists() || !patchFile.isFile())
                curPatchVersion = s_currentPatchFile = null;
        }
        s_currentPatchDir = null;
        if (!TextUtils.isEmpty(s_patchDirVersion) && 1 == _CompareVersion(s_patchDirVersion, appVersion)) {
            s_currentPatchDir = getPatchPath(context, s_patchDirVersion, true);
            File patchFile = new File(s_currentPatchDir);
            if (!patchFile.exists() || !patchFile.isDirectory())
                s_currentPatchDir = null;
            else
                curPatchVersion = s_patchDirVersion;
        }

        // 删除旧的补丁文件
        if (!TextUtils.isEmpty(s_oldPatchFileVersion)) {
            // Old versions come only from doPatch's bookkeeping and are deleted before the native
            // boot reads any patch.
            File oldPatchFile = new File(getPatchPath(context, s_oldPatchFileVersion, false));
            if (oldPatchFile.exists())
                oldPatchFile.delete();
        }
        if (!TextUtils.isEmpty(s_oldPatchDirVersion)) {
            File oldPatchDir = new File(getPatchPath(context, s_oldPatchDirVersion, true));
            if (oldPatchDir.exists())
                cleanDir(oldPatchDir.getPath());
            if (oldPatchDir.exists())
                oldPatchDir.delete();
        }

        // 检查Il2Cpp目录
        if (!s_patchInited) {
            // The il2cpp directory lives under the visible files directory. It is removed only
            // when the info file's fifth line was non-empty, which doPatch arranges by writing
            // "0".
            String il2cppDir = getVisiableFilesDir(context) + File.separator + "il2cpp";
            File il2cppDirFile = new File(il2cppDir);
            if (il2cppDirFile.exists() && il2cppDirFile.isDirectory()) {
                cleanDir(il2cppDir);
                il2cppDirFile.delete();
            }
        }

        // 检查是否有补丁可以使用
        if (null == curPatchVersion) {
            // 清除所有补丁
            if (!TextUtils.isEmpty(s_patchFileVersion)) {
                // Reached when neither recorded patch is newer than the installed version and
                // present on disk.
                File noUsePatchFile = new File(getPatchPath(context, s_patchFileVersion, false));
                if (noUsePatchFile.exists())
                    noUsePatchFile.delete();
            }
            if (!TextUtils.isEmpty(s_patchDirVersion)) {
                File noUsePatchDir = new File(getPatchPath(context, s_patchDirVersion, true));
                if (noUsePatchDir.exists())
                    cleanDir(noUsePatchDir.getPath());
                if (noUsePatchDir.exists())
                    noUsePatchDir.delete();
            }
            File patchInfoFile = new File(getPatchInfoFile(context));
            if (patchInfoFile.exists())
                patchInfoFile.delete();
            return false;
        }

        // Rewrites the info file with empty old versions and an empty fifth line, so later boots
        // skip the deletions and the il2cpp wipe. The return value is ignored.
        savePatchInfo(context, s_patchFileVersion, "", s_patchDirVersion, "", true);

        return true;
    }

    /**
     * Resolved once and cached. It prefers internal files/_libs_patch, then external _libs_patch,
     * then a hard-coded path. Example: package a.b falls back to /data/data/a.b/files/_libs_patch.
     * The result of tryCreateDir is ignored on every branch.
     */
    private static String getNativeLibsCacheDir(Context context) {
        if (null != s_nativeLibsCacheDir)
            return s_nativeLibsCacheDir;

        // The do/while(false) only groups the two attempts; each successful attempt returns
        // directly.
        do {
            // 尝试使用 /data/data
            try {
                File filesDir = context.getFilesDir();
                if (null != filesDir) {
                    s_nativeLibsCacheDir = filesDir.getPath() + File.separator + "_libs_patch";
                    tryCreateDir(s_nativeLibsCacheDir);
                    return s_nativeLibsCacheDir;
                }
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage(), e);
            }

            // 尝试使用 /mnt/sdcard
            try {
                File externalDir = context.getExternalFilesDir("_libs_patch");
                if (null != externalDir) {
                    s_nativeLibsCacheDir = externalDir.getPath();
                    tryCreateDir(s_nativeLibsCacheDir);
                    return s_nativeLibsCacheDir;
                }
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage(), e);
            }
        } while (false);

        // 使用默认的尝试值
        s_nativeLibsCacheDir = MessageFormat.format(
                "{0}data{0}data{0}{1}{0}files{0}{2}",
                File.separator,
                context.getPackageName(),
                "_libs_patch");

        tryCreateDir(s_nativeLibsCacheDir);

        return s_nativeLibsCacheDir;
    }

    /**
     * Resolved once and cached, preferring external app storage over internal files, the reverse
     * of getNativeLibsCacheDir. The directory is created only on the hard-coded fallback.
     */
    private static String getVisiableFilesDir(Context context) {
        if (null != s_visiableFilesDir)
            return s_visiableFilesDir;

        // 尝试使用 /mnt/sdcard
        try {
            File externalDir = context.getExternalFilesDir(null);
            if (null != externalDir) {
                s_visiableFilesDir = externalDir.getPath();
                return s_visiableFilesDir;
            }
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // 尝试使用 /data/data
        try {
            File filesDir = context.getFilesDir();
            if (null != filesDir) {
                s_visiableFilesDir = filesDir.getPath();
                return s_visiableFilesDir;
            }
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // 使用默认的尝试值
        s_visiableFilesDir = MessageFormat.format(
                "{0}data{0}data{0}{1}{0}files",
                File.separator,
                context.getPackageName());

        tryCreateDir(s_visiableFilesDir);

        return s_visiableFilesDir;
    }

    /**
     * Kept in internal storage regardless of which visible files directory is chosen.
     */
    private static String getPatchInfoFile(Context context) {
        return context.getFilesDir().getPath() + File.separator + "_patch_info_.txt";
    }

    /**
     * Example: version 1.3 maps to files/__patch_1.3.bin for an archive and files/__patch_1.3 for
     * a directory.
     */
    private static String getPatchPath(Context context, String version, boolean dir) {
        return context.getFilesDir().getPath() + File.separator + "__patch_" + version + (dir ? "" : ".bin");
    }

    /**
     * Reads five lines: current archive version, old archive version, current directory version,
     * old directory version, and an init marker. Missing lines read as null. An absent fifth line
     * counts as initialized, because isEmpty(null) is true. Returns false when the file is absent
     * or unreadable.
     */
    private static boolean loadPatchInfo(Context context) {
        try {
            String infoFile = getPatchInfoFile(context);

            if (!new File(infoFile).exists())
                return false;

            try (FileReader fileReader = new FileReader(infoFile); BufferedReader bfRead = new BufferedReader(fileReader)) {
                s_patchFileVersion = bfRead.readLine();
                s_oldPatchFileVersion = bfRead.readLine();
                s_patchDirVersion = bfRead.readLine();
                s_oldPatchDirVersion = bfRead.readLine();
                s_patchInited = TextUtils.isEmpty(bfRead.readLine());
            }

            return true;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return false;
    }

    /**
     * Writes the same five-line layout that loadPatchInfo reads; the fifth line is empty when
     * setInited is true and "0" otherwise. An existing file is deleted before writing.
     */
    private static boolean savePatchInfo(Context context, String patchFileVersion, String oldPatchFileVersion, String patchDirVersion, String oldPatchDirVersion, boolean setInited) {
        String text = new StringBuilder(patchFileVersion).append('\n')
                .append(oldPatchFileVersion).append('\n')
                .append(patchDirVersion).append('\n')
                .append(oldPatchDirVersion).append('\n')
                .append(setInited ? "" : "0")
                .toString();

        String infoFile = getPatchInfoFile(context);

        try {
            File f = new File(infoFile);
            if (f.exists()) f.delete();
            try (FileWriter fileWriter = (new FileWriter(getPatchInfoFile(context)))) {
                BufferedWriter bfw = new BufferedWriter(fileWriter);
                fileWriter.write(text);
                fileWriter.flush();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return false;
    }

    // 应用程序版本信息
    private static String _GetAppVersion() {
        // Cached after the first successful lookup; a failed lookup leaves it null, so later calls
        // try again.
        if (null == s_appVersion) {
            try {
                Context context = UnityPlayer.currentActivity.getApplicationContext();
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                s_appVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "get appVersion error:" + e.getMessage(), e);
            }
        }
        return s_appVersion;
    }

    /**
     * Compares dot-separated numeric parts left to right. Example: "1.10" against "1.9" returns 1,
     * because 10 > 9. When all shared parts match, the version with more parts is greater, so
     * "1.2" against "1.2.0" returns -1. Null or non-numeric input returns -1.
     */
    private static int _CompareVersion(String version1, String version2) {
        try {
            int result;

            String[] version2Split = version2.trim().split("\\.");
            String[] version1Split = version1.trim().split("\\.");
            int minLen = version2Split.length < version1Split.length ? version2Split.length : version1Split.length;

            for (int i = 0; i < minLen; i++) {
                if (Long.parseLong(version1Split[i]) != Long.parseLong(version2Split[i])) {
                    result = Long.parseLong(version1Split[i]) > Long.parseLong(version2Split[i]) ? 1 : -1;
                    return result;
                }
            }
            if (version1Split.length == version2Split.length) {
                result = 0;
            } else {
                result = version1Split.length > version2Split.length ? 1 : -1;
            }

            return result;
        } catch (Throwable e) {
            Log.e(TAG, "compare version error:" + e.getMessage(), e);
        }
        return -1;
    }

    /**
     * Returns <external storage>/Android/obb/<package>, or null when external storage is not
     * mounted.
     */
    private static String GetExpansionFilePath(Context context) {
        String packageName = context.getPackageName();

        String curStatus = Environment.getExternalStorageState();
        if (!MEDIA_MOUNTED.equals(curStatus)) {
            return null;
        }

        return MessageFormat.format(
                "{0}/Android/obb/{1}",
                Environment.getExternalStorageDirectory().getPath(),
                packageName);
    }

    /**
     * The first entry is the installed APK path, followed by each regular .obb file in the
     * expansion directory, in listFiles order.
     */
    private static String[] getNeedPatchZips(Context context) {
        List<String> poatchZips = new ArrayList<>();
        Log.d(TAG, context.getApplicationInfo().sourceDir);
        poatchZips.add(context.getApplicationInfo().sourceDir);

        String expansionPath = GetExpansionFilePath(context);
        if (null != expansionPath) {
            File f = new File(expansionPath);
            Log.d(TAG, expansionPath);

            if (f.exists() && f.isDirectory()) {
                Log.d(TAG, expansionPath);

                File[] obbFiles = f.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.isFile() && pathname.getName().endsWith(".obb");
                    }
                });

                for (File obbFile : obbFiles) {
                    poatchZips.add(obbFile.getPath());
                    Log.d(TAG, obbFile.getPath());
                }
            }
        }

        return poatchZips.toArray(new String[poatchZips.size()]);
    }

    /**
     * Returns true only if the path exists as a directory afterwards.
     */
    private static boolean tryCreateDir(String dirPath) {
        File f = new File(dirPath);
        if (!f.exists() && !f.mkdirs()) {
            return false;
        }
        return f.exists() && f.isDirectory();
    }

    /**
     * Deletes everything inside dir recursively but leaves dir itself; callers delete it
     * afterwards.
     */
    private static void cleanDir(String dir) {
        File f = new File(dir);
        if (f.exists() && f.isDirectory()) {
            File[] files = f.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    cleanDir(file.getPath());
                }
                file.delete();
            }
        }
    }

    /**
     * Fails when src is missing, not a regular file or unreadable, and creates the parent of dest
     * as needed. Copies in 1 KB chunks until read signals end of stream. Stream errors are logged
     * and return false.
     */
    private static boolean copyfile(File src, File dest, Boolean cover) {
        if (!src.exists()) {
            return false;
        }
        if (!src.isFile()) {
            return false;
        }
        if (!src.canRead()) {
            return false;
        }
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        if (dest.exists() && cover) {
            dest.delete();
        }
        try (FileInputStream fis = new FileInputStream(src); FileOutputStream fos = new FileOutputStream(dest)) {
            byte[] buffer = new byte[1024];
            int c;
            while ((c = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, c);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Copies recursively and stops at the first failing entry, which can leave a partial copy in
     * dest.
     */
    private static boolean copydir(File src, File dest) {
        if (!src.exists()) {
            return false;
        }
        if (!src.isDirectory()) {
            return false;
        }

        if (!dest.exists()) {
            dest.mkdirs();
        }

        for (File f : src.listFiles()) {
            if (f.isDirectory()) {
                File newDest = new File(dest.getPath() + File.separator + f.getName());
                if (!copydir(f, newDest))
                    return false;
                continue;
            }

            File newDest = new File(dest.getPath() + File.separator + f.getName());
            if (!copyfile(f, newDest, true))
                return false;
        }

        return true;
    }
}
