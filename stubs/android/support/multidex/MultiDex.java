/*
 * Stand-in for android.support.multidex.MultiDex (support library multidex, not served here).
 * The platform (API 21+, and the JVM host) loads every dex itself, so install has nothing to add.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
