/*
 * Reports whether one fixed package is installed by asking the package manager for its info;
 * NameNotFoundException means it is absent.
 */
package com.ralritec.libFunction;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemPackage {
    public static boolean isWeixinInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
