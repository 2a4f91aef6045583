package cr.application;

import app.ixnovio.LauncherUtil;

public class Logger2 {
    public static void log(Object[] args) {
        // The first argument must be a Long; its value is not used.
        ((Long) args[0]).longValue();
        LauncherUtil.print(new Object[]{(String) args[1]});
    }
}
