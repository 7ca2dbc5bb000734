// Stand-in for the Aliyun player's log switch (com.alivc.player.VcPlayerLog): the player stand-in logs what it
// is told to play until disableLog() is called.
package com.alivc.player;

import android.util.Log;

public class VcPlayerLog {

    private static boolean sEnabled = true;

    public static void disableLog() {
        sEnabled = false;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, msg);
        }
    }
}
