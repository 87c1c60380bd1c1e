package com.calneza.littlefluffylocationlibrary;

import android.os.Build;

/**
 * The flags are set once, when the class loads, because the running API level never changes.
 */
public class f {
    // API level 8 or higher
    protected static boolean a = Build.VERSION.SDK_INT >= 8;
    // API level 9 or higher
    protected static boolean b = Build.VERSION.SDK_INT >= 9;
    protected static boolean c = Build.VERSION.SDK_INT >= 17; // Build.VERSION_CODES.JELLY_BEAN_MR1
}
