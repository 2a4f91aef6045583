/*
 * Fixes where the launcher keeps its files: a folder under the user's home, game directories keyed
 * by profile, and the avatar endpoint. All of these sit in public static fields that other classes
 * and tests read and replace. getGameDirectory picks the active directory from current, and
 * resolveFile builds paths inside the launcher folder. imagesEqual compares two AWT images pixel
 * by pixel.
 */
package app.ixnovio;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GameDirectories {
    // The launcher's folder under the user's home.
    public static final String baseDirectory = new File(System.getProperty("user.home"), ".ixnovio").getPath();
    // The game directories by profile: the stable one and the other one.
    public static final Map<String, File> defaults = new HashMap<>(Map.of(
            "primary", new File(baseDirectory, "game"),
            "secondary", new File(baseDirectory, "game-testing")));
    /**
     * getGameDirectory returns whichever value the iterator yields first, which is the primary
     * directory while it is the only entry. The HashMap wrapper makes this map changeable, unlike
     * the Map.of it copies.
     */
    public static final Map<String, File> current = new HashMap<>(Map.of("primary", defaults.get("primary")));
    // The avatar server; the avatar.endpoint system property points it elsewhere.
    public static String imageEndpoint = System.getProperty("avatar.endpoint", "http://localhost:8765/avatar");
    // Per version, the handshake token that the game build accepts.
    public static final Map<String, String> expectedTokens = new HashMap<>(Map.of(
            "STABLE", Crypto.KEY_NAME,
            "TESTING", Crypto.KEY_NAME,
            "DEV", Crypto.KEY_NAME));

    public static File getGameDirectory(Object[] args) {
        // If current has been emptied, next() throws NoSuchElementException.
        return current.values().iterator().next();
    }

    // A file in a folder of the launcher's; the folder is made when missing.
    public static File resolveFile(Object[] args) {
        // args[0] names the subfolder and args[2] the file; args[1] is not read. mkdirs returns
        // false both when the folder exists and when it cannot be made, and the result is not
        // checked.
        File folder = new File(baseDirectory, (String) args[0]);
        folder.mkdirs();
        return new File(folder, (String) args[2]);
    }

    // True when both images have the same size and pixels.
    public static boolean imagesEqual(Object[] args) {
        BufferedImage first = (BufferedImage) args[0];
        BufferedImage second = (BufferedImage) args[1];
        // Checking sizes first keeps the getRGB calls below inside the second image's bounds.
        if (first.getWidth() != second.getWidth() || first.getHeight() != second.getHeight()) {
            return false;
        }
        for (int y = 0; y < first.getHeight(); y++) {
            for (int x = 0; x < first.getWidth(); x++) {
                // getRGB converts to default ARGB, so images of different types holding the same
                // colours still compare equal.
                if (first.getRGB(x, y) != second.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }
}
