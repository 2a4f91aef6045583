/*
 * Holds the single LauncherSettings instance and moves it to and from settings.json in the
 * launcher folder, using the shared Gson from ServiceLocator. load must run before getSettings
 * returns anything other than null; ServiceLocator.setApplication calls it.
 */
package app.ixnovio;

import cr.application.settings.LauncherSettings;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

// Keeps the settings as JSON in the launcher's folder.
public class SettingsManager {
    private LauncherSettings settings;

    private static File file() {
        return new File(GameDirectories.baseDirectory, "settings.json");
    }

    public LauncherSettings getSettings() {
        return settings;
    }

    // Reads the settings; on the first start they are made and written.
    public void load(Object[] args) {
        // Reset first, so a failed read falls through to defaults rather than keeping the previous
        // settings.
        settings = null;
        try {
            if (file().exists()) {
                settings = ServiceLocator.getGson(new Object[0])
                        .fromJson(FileUtils.readFileToString(file(), StandardCharsets.UTF_8), LauncherSettings.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the file is missing, cannot be read, is not valid JSON, or parses to null,
        // as Gson gives for empty text or the literal null.
        if (settings == null) {
            settings = new LauncherSettings();
            settings.setLocation(LauncherSettings.DEFAULT_LOCATION);
        }
    }

    public void save(Object[] args) {
        try {
            // writeStringToFile creates missing parent folders; a failed write is only printed,
            // and the caller is not told.
            FileUtils.writeStringToFile(file(), ServiceLocator.getGson(new Object[0]).toJson(settings),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
