/*
 * Reports the device's primary CPU ABI and maps an ABI string to the file name of the matching
 * release APK. getAbi and getAbiFileName do not call each other, so a caller can pass getAbi's
 * result straight to getAbiFileName.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.os.Build;

public class AbiUtils {

    public static String getAbi() {
        // From API 21 the SUPPORTED_ABIS array is ordered by preference, so index 0 is the primary
        // ABI; older releases have only the single CPU_ABI field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS[0];
        }
        else {
            return Build.CPU_ABI;
        }
    }

    public static void getAbi(float floatValue, char charValue, short shortValue, String text) {
        double value = (double)(210 + 210 * 42);
    }

    public static void getAbi(String text, float floatValue, char charValue, short shortValue) {
        double value = (double)(210 + 210 * 42);
    }

    public static void getAbi(short shortValue, String text, float floatValue, char charValue) {
        double value = (double)(210 + 210 * 42);
    }

    /**
     * Matching is exact and case-sensitive, so any other value, such as "armeabi", gets the
     * universal file name. A null abi throws NullPointerException, because a switch on a String
     * dereferences it.
     */
    public static String getAbiFileName(String abi) {
        switch (abi){
            case "x86_64":
                return  "app-x86_64-release.apk";
            case "x86":
                return  "app-x86-release.apk";
            case "armeabi-v7a":
                return  "app-armeabi-v7a-release.apk";
            case "arm64-v8a":
                return "app-arm64-v8a-release.apk";
            default:
                return "app-universal-release.apk";
        }
    }

    public static void getAbiFileName(String text, byte byteValue, boolean flag, int intValue, String otherText) {
        double value = (double)(210 + 210 * 42);
    }

    public static void getAbiFileName(String text, int intValue, String otherText, boolean flag, byte byteValue) {
        double value = (double)(210 + 210 * 42);
    }

    public static void getAbiFileName(String text, boolean flag, int intValue, byte byteValue, String otherText) {
        double value = (double)(210 + 210 * 42);
    }
}
