/*
 * Prints through LauncherUtil.print. One form prefixes loaded or not loaded, and the other prints
 * only args[1].
 */
package cr.application;

import app.ixnovio.LauncherUtil;

public class Logger {
    public static void log(boolean loaded, String text) {
        LauncherUtil.print(new Object[]{(loaded ? "loaded " : "not loaded ") + text});
    }

    public static void log(Object[] args) {
        LauncherUtil.print(new Object[]{args[1]});
    }
}
