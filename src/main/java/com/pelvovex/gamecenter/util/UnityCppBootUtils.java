/*
 * Loads the CppBoot library on class initialization; boot then loads libmain and libunity and
 * passes the data directory and library path to native unityBoot.
 */
package com.pelvovex.gamecenter.util;

public class UnityCppBootUtils {

    static {
        System.loadLibrary("CppBoot");
    }

    private static native int unityBoot(String dataDir, String libPath);

    // 先加载 libmain.so 和 libunity.so，再交给原生层启动
    public static void boot(String dataDir, String libNative) {
        System.loadLibrary("main");
        System.loadLibrary("unity");
        unityBoot(dataDir, libNative);
    }

    public static native String getArchAbi();

}
