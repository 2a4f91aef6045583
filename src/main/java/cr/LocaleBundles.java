/*
 * Holds the UI languages and the localizer in use. The nested Platform enum gives each language an
 * id, a display name and a code. It can be looked up by id, by upper-cased name or by display name
 * in any case, and each lookup returns null when nothing matches. load reads
 * /lang/<code>.properties from the classpath as UTF-8 into a Localizer. setLocale swaps the static
 * localizer by id, and English is loaded at class initialisation.
 */
package cr;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class LocaleBundles {
    public enum Platform {
        ENGLISH(0, "English", "en"),
        GERMAN(1, "Deutsch", "de");

        private final int id;
        private final String displayName;
        private final String code;

        Platform(int id, String displayName, String code) {
            this.id = id;
            this.displayName = displayName;
            this.code = code;
        }

        public int getId(Object[] args) {
            return id;
        }

        public String getName(Object[] args) {
            // getName upper-cases the display name, so "Deutsch" gives "DEUTSCH"; fromName
            // compares against this form.
            return displayName.toUpperCase();
        }

        public String getDisplayName(Object[] args) {
            return displayName;
        }

        public String getIconPath(Object[] args) {
            // The language code plus .png, for example de.png for GERMAN.
            return code + ".png";
        }

        public static Platform fromId(Object[] args) {
            for (Platform platform : values()) {
                // args[0] is cast to Integer, so a Long such as 1L throws ClassCastException
                // instead of matching.
                if (platform.id == (Integer) args[0]) {
                    return platform;
                }
            }
            // An id with no language, such as 2, gives null.
            return null;
        }

        public static Platform fromName(Object[] args) {
            for (Platform platform : values()) {
                // Exact, case-sensitive match on the upper-cased form: "DEUTSCH" matches,
                // "Deutsch" does not.
                if (platform.getName(new Object[0]).equals(args[0])) {
                    return platform;
                }
            }
            return null;
        }

        public static Platform fromKey(Object[] args) {
            for (Platform platform : values()) {
                // Any case of the display name matches, so "deutsch" and "DEUTSCH" both give
                // GERMAN.
                if (platform.displayName.equalsIgnoreCase((String) args[0])) {
                    return platform;
                }
            }
            return null;
        }
    }

    /**
     * Runs during class initialisation, so a failure to read the English bundle surfaces as an
     * error on first use of LocaleBundles.
     */
    private static Localizer localizer = load(Platform.ENGLISH);

    // The localizer of the current language.
    public static Localizer getLocalizer(Object[] args) {
        return localizer;
    }

    public static void setLocale(Object[] args) {
        // An unknown id makes fromId return null and load dereference it, throwing
        // NullPointerException; the assignment never happens, so the current localizer stays.
        localizer = load(Platform.fromId(new Object[]{args[0]}));
    }

    private static Localizer load(Platform platform) {
        Properties texts = new Properties();
        try (Reader reader = new InputStreamReader(
                LocaleBundles.class.getResourceAsStream("/lang/" + platform.code + ".properties"),
                StandardCharsets.UTF_8)) {
            // Reading through a UTF-8 Reader lets the bundles hold non-ASCII text such as umlauts
            // without escapes.
            texts.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Localizer(texts);
    }
}
