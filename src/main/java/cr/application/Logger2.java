package cr.application;

import app.ixnovio.LauncherUtil;

public class Logger2 {
    public static void log(Object[] args) {
        LauncherUtil.print(new Object[]{(String) args[1]});
    }
}
