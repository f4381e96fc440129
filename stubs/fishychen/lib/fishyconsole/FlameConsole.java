package fishychen.lib.fishyconsole;

import android.util.Log;

/**
 * Stand-in for the FishyConsole debug console library: the console is not drawn; once opened,
 * printed lines go to the log under the tag "FlameConsole".
 */
public class FlameConsole {

    private static boolean open;

    public static void openConsole() {
        open = true;
    }

    public static void print(String line) {
        if (open) {
            Log.d("FlameConsole", line);
        }
    }
}
