/*
 * Three GPU choices, each with a display label; fromIndex picks one by ordinal and fromName by
 * exact constant name.
 */
package cr.application;

public enum GpuPreference {
    SYSTEM("System"),
    INTEGRATED("Integrated"),
    DEDICATED("Dedicated");

    private final String displayName;

    GpuPreference(String displayName) {
        this.displayName = displayName;
    }

    public String getName(Object[] args) {
        return name();
    }

    public String getDisplayName(Object[] args) {
        return displayName;
    }

    public static GpuPreference fromIndex(Object[] args) {
        // The index is the ordinal: 1 gives INTEGRATED, while 3 or -1 throws
        // ArrayIndexOutOfBoundsException.
        return values()[(Integer) args[0]];
    }

    public static GpuPreference fromName(Object[] args) {
        for (GpuPreference preference : values()) {
            // Matches the constant name, not the label: "DEDICATED" works, and "Dedicated" returns
            // null.
            if (preference.name().equals(args[0])) {
                return preference;
            }
        }
        return null;
    }
}
