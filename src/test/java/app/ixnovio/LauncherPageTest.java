/*
 * Checks that a launcher started on a prewritten settings.json shows every saved choice, and shows
 * it in German. The file must be written before startLauncher so the page can pick the values up.
 * All reads of controls go through onFx because JavaFX nodes may only be touched on the FX thread.
 */
package app.ixnovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cr.application.RiseApplication;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class LauncherPageTest extends LauncherTestSupport {
    @Test
    void thePageShowsTheSavedSettingsInTheCurrentLanguage() throws Exception {
        // loc 1 selects the second language, shown as DEUTSCH, and gpuPreferences 2 is shown by
        // name as DEDICATED.
        writeSettings("{\"rememberName\": \"alex\", \"version\": \"TESTING\", \"display\": \"1920x1080\","
                + " \"loc\": 1, \"clientRam\": \"3072 MB\", \"gpuPreferences\": 2}");
        RiseApplication application = startLauncher();
        LauncherPage page = page(application);
        // The callable returns null only because Callable needs a value; a failed assertion inside
        // it still fails the test through onFx.
        onFx(() -> {
            assertEquals("DEUTSCH", page.languageBox.getValue());
            assertEquals("3072 MB", page.memoryBox.getValue());
            assertEquals("1920x1080", page.displayBox.getValue());
            assertEquals("DEDICATED", page.gpuBox.getValue());
            assertEquals("TESTING", page.profileBox.getValue());
            assertEquals("alex", page.statusText.getText());
            assertEquals("Willkommen zurück!", page.welcomeText.getText());
            assertEquals("Sprache", page.languageLabel.getText());
            assertEquals("Arbeitsspeicher", page.memoryLabel.getText());
            // The language box offers exactly two entries, so loc 0 and 1 are the only valid
            // indexes.
            assertEquals(2, page.languageBox.getItems().size());
            assertTrue(page.copyrightText.getText().startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
            assertTrue(page.rootPane.getScene().getWindow().isShowing());
            return null;
        });
    }
}
