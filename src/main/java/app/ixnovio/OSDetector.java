/*
 * Maps the lowercased os.name property to an OS family. Any name containing win is WINDOWS, else
 * one containing mac is MAC, and everything else is LINUX.
 */
package app.ixnovio;

public class OSDetector {
    public enum OS {
        WINDOWS, MAC, LINUX;

        public static OS detect(Object[] args) {
            String name = System.getProperty("os.name").toLowerCase();
            if (name.contains("win")) {
                return WINDOWS;
            }
            return name.contains("mac") ? MAC : LINUX;
        }
    }
}
