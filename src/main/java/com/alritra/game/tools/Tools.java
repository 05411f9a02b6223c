/*
 * Two helpers. convertString escapes each char at or above 0x7f as a backslash-u sequence of four
 * lowercase hex digits. GetVersion reads the app's versionCode from the package manager and
 * returns -1 when the lookup fails.
 */
package com.alritra.game.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alritra.main.AppContext;

public class Tools {
    public static String convertString(String s) {
        StringBuilder sb = new StringBuilder();
        char c;
        // s must be non-null. The loop works per UTF-16 char, so a character outside the BMP
        // becomes two escapes, one per surrogate.
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            if (c >= 0x7f)// 判断是否为ANSI字符如果不是
            {
                sb.append(String.format("\\u%04x", (int) c));// 将该字符转换为16进制表示
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static int GetVersion() {
        // Stays -1 when getPackageInfo throws NameNotFoundException, because the catch is empty.
        int verCode = -1;
        try {
            PackageManager pm = AppContext.getIns().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(AppContext.getIns().getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            // packageInfo.versionCode 就是代码的版本 在AndroidManifest里定义 例如 1 或者2
            // packageInfo.versionName 就是应用的版本 在AndroidManifest里定义例如1.0
            verCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verCode;
    }
}
