package app.ixnovio;

import com.sun.jna.platform.win32.Kernel32;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class LauncherUtil {
    public static void print(Object[] args) {
        String message = (String) args[0];
        System.out.println(message);
    }

    // Returns true when the text is a non-empty JSON object or array
    public static boolean isNonEmptyJson(Object[] args) {
        String json = (String) args[0];
        if (json == null || json.isEmpty()) {
            return false;
        }
        try {
            JSONObject object = (JSONObject) JSONValue.parse(json);
            return object != null && !object.isEmpty();
        } catch (Exception e) {
            // not an object, try it as an array
        }
        try {
            JSONArray array = (JSONArray) JSONValue.parse(json);
            return array != null && !array.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public static int getProcessId(Object[] args) {
        try {
            if (OSDetector.OS.detect(new Object[0]) != OSDetector.OS.WINDOWS) {
                return 0;
            }
            return Kernel32.INSTANCE.GetCurrentProcessId();
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

}
