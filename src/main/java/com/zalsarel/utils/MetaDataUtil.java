/*
 * Reads one application-level meta-data value from the manifest and returns null when the package
 * lookup fails or no meta-data exists.
 */
package com.zalsarel.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtil {
    /**
     * 读取 AndroidManifest.xml 中 application 节点下的 meta-data 值
     *
     * @return 该 key 的值，没有时为 null
     */
    public static Object getMetaDataValue(Context context, String key) {
        try {
            // GET_META_DATA is required; without it metaData is not filled in.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData == null ? null : appInfo.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
