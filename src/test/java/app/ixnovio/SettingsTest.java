/*
 * Checks how LauncherSettings keeps each launcher choice. The combo-box tests set a value on the
 * FX thread, restart the launcher, and check both the restored box and the key written to
 * settings.json. The other tests call LauncherSettings directly after loadSettings has reread the
 * file through the settings manager. The mappings proven here are: loc 1 is DEUTSCH;
 * gpuPreferences 0, 1 and 2 are SYSTEM, INTEGRATED and DEDICATED; the TESTING profile uses
 * BASE/game-testing.
 */
package app.ixnovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cr.application.settings.LauncherSettings;

import java.io.File;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import javafx.scene.control.ComboBox;

class SettingsTest extends LauncherTestSupport {
    // Chooses the entry in the box of a started launcher, then starts it again and returns
    // what that box shows.
    private String chooseAndRestart(Function<LauncherPage, ComboBox<String>> box, String entry) throws Exception {
        LauncherPage page = page(startLauncher());
        onFx(() -> {
            box.apply(page).setValue(entry);
            return null;
        });
        // Hides the first launcher, so only the restarted one is open when its box is read.
        closeWindows();
        LauncherPage restarted = page(startLauncher());
        return onFx(() -> box.apply(restarted).getValue());
    }

    private static LauncherSettings loadSettings() {
        // getSettings afterwards returns what this load read, so the tests see what was actually
        // stored.
        ServiceLocator.getSettingsManager(new Object[0]).load(new Object[0]);
        return ServiceLocator.getSettings(new Object[0]);
    }

    @Test
    void theLanguageBoxSwitchesTheLanguageAndLasts() throws Exception {
        LauncherPage page = page(startLauncher());
        onFx(() -> {
            // The page is relabelled at once, without a restart, and loc is written to the file
            // straight away.
            page.languageBox.setValue("DEUTSCH");
            assertEquals("Arbeitsspeicher", page.memoryLabel.getText());
            assertEquals("Willkommen zurück!", page.welcomeText.getText());
            return null;
        });
        // These contains checks depend on the file's exact formatting: a colon followed by one
        // space.
        assertTrue(readSettings().contains("\"loc\": 1"));
        closeWindows();
        LauncherPage restarted = page(startLauncher());
        assertEquals("DEUTSCH", onFx(() -> restarted.languageBox.getValue()));
    }

    @Test
    void theMemoryBoxLasts() throws Exception {
        assertEquals("2048 MB", chooseAndRestart(page -> page.memoryBox, "2048 MB"));
        assertTrue(readSettings().contains("\"clientRam\": \"2048 MB\""));
    }

    @Test
    void theDisplayBoxLasts() throws Exception {
        assertEquals("1600x900", chooseAndRestart(page -> page.displayBox, "1600x900"));
        assertTrue(readSettings().contains("\"display\": \"1600x900\""));
    }

    @Test
    void theGpuBoxLastsByName() throws Exception {
        assertEquals("INTEGRATED", chooseAndRestart(page -> page.gpuBox, "INTEGRATED"));
        assertTrue(readSettings().contains("\"gpuPreferences\": 1"));
    }

    @Test
    void theProfileBoxSwitchesTheGameDirectoryAndLasts() throws Exception {
        assertEquals("TESTING", chooseAndRestart(page -> page.profileBox, "TESTING"));
        assertTrue(readSettings().contains("\"version\": \"TESTING\""));
        // The game directory follows the chosen profile immediately, with no restart needed.
        assertEquals(new File(BASE, "game-testing"), GameDirectories.getGameDirectory(new Object[0]));
        // ServiceLocator.getApplication returns the restarted launcher, whose page is switched
        // back to STABLE here.
        LauncherPage page = page(ServiceLocator.getApplication(new Object[0]));
        onFx(() -> {
            page.profileBox.setValue("STABLE");
            return null;
        });
        assertEquals(new File(BASE, "game"), GameDirectories.getGameDirectory(new Object[0]));
    }

    @Test
    void theMemoryEntryIsParsedAndClamped() throws Exception {
        LauncherPage page = page(startLauncher());
        // Values above the range clamp to 16384 MB and values below it to 512 MB; text that is not
        // a number falls back to 1024 MB. clientRam holds the normalised text.
        String[][] cases = {{"20000 MB", "16384 MB"}, {"100 MB", "512 MB"}, {"lots", "1024 MB"}};
        for (String[] entry : cases) {
            onFx(() -> {
                page.memoryBox.setValue(entry[0]);
                return null;
            });
            assertEquals(entry[1], ServiceLocator.getSettings(new Object[0]).clientRam);
        }
    }

    @Test
    void theMemoryDefaultFollowsTheInstalledMemory() {
        long memory = SystemMemory.getTotalMemoryGb(new Object[0]);
        // The expected default in GB: for example 16 GB installed is at least 14 but under 19, so
        // 6 GB, written as 6144 MB.
        long gb = memory >= 31 ? 10 : memory >= 19 ? 8 : memory >= 14 ? 6 : memory >= 11 ? 4 : memory >= 7 ? 3
                : memory >= 4 ? 2 : 1;
        LauncherSettings settings = loadSettings();
        assertEquals(gb * 1024 + " MB", settings.getClientRamGb());
        // A value in GB is not accepted, so the getter still returns the default.
        settings.clientRam = "64 GB";
        assertEquals(gb * 1024 + " MB", settings.getClientRamGb());
        settings.setClientRam("1024 MB");
        assertEquals("1024 MB", settings.getClientRamGb());
    }

    @Test
    void anUnknownDisplayShowsTheDefaultEntry() throws Exception {
        writeSettings("{\"display\": \"800x600\", \"loc\": 0}");
        LauncherPage page = page(startLauncher());
        assertEquals("1280x720", onFx(() -> page.displayBox.getValue()));
    }

    @Test
    void aGpuPreferenceOutOfRangeResetsToTheFirst() throws Exception {
        // 7 lies outside 0 to 2; loading replaces it with 0 and writes that back to the file.
        writeSettings("{\"gpuPreferences\": 7, \"loc\": 0}");
        LauncherSettings settings = loadSettings();
        assertEquals("SYSTEM", settings.getGpuPreferenceName());
        assertTrue(readSettings().contains("\"gpuPreferences\": 0"));
        settings.setGpuPreferenceByName("DEDICATED");
        assertEquals(2, settings.getGpuPreference());
    }

    @Test
    void theVersionLabelNamesTheProfile() {
        LauncherSettings settings = loadSettings();
        // Lower-case versions are upper-cased for the label; TESTING is already upper case.
        String[][] cases = {{"stable", "STABLE"}, {"dev", "DEV"}, {"TESTING", "TESTING"}};
        for (String[] version : cases) {
            settings.setVersion(version[0]);
            assertEquals(version[1], settings.getVersionLabel());
        }
    }

    @Test
    void thePasswordAndSessionKeysBelongToTheirGameDirectory() {
        LauncherSettings settings = loadSettings();
        settings.saveCredentials("alex", "secret");
        settings.putSessionKey("Realm", "key-1");
        // Only checks that something non-empty is stored for rememberPass, not its form.
        assertTrue(settings.toJson().get("rememberPass").toString().length() > 0);
        assertEquals("secret", loadSettings().getRememberPass());
        // Session key names match ignoring case: stored as Realm, found as REALM.
        assertEquals("key-1", ServiceLocator.getSettings(new Object[0]).getSessionKey("REALM"));

        // With only the secondary directory current, the password and session key saved under
        // primary are not seen.
        GameDirectories.current.clear();
        GameDirectories.current.put("secondary", GameDirectories.defaults.get("secondary"));
        settings = loadSettings();
        assertEquals("", settings.getRememberPass());
        assertNull(settings.getSessionKey("Realm"));

        // The cleared name also survives a reload.
        settings.clearCredentials();
        assertEquals("", loadSettings().getRememberName());
    }
}
