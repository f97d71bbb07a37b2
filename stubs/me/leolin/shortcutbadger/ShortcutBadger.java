// Stand-in for ShortcutBadger: there is no launcher here, so a(context, count) only records the count.
package me.leolin.shortcutbadger;

import android.content.Context;

public class ShortcutBadger {
    public static int count;

    public static void a(Context context, int count) {
        ShortcutBadger.count = count;
    }
}
