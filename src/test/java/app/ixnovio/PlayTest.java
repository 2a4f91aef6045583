/*
 * Drives real launches of the jar built by installGame. Each test writes script.txt into the game
 * directory; the game prints its lines, and a HANDSHAKE line runs the challenge exchange. The test
 * then clicks the player's name to start the launch, waits until ServiceLocator reports no launch
 * running and reads the open popups. ProcessMonitor.launched and GameDirectories.expectedTokens
 * are static state that outlives a test. Setup therefore clears the first, and teardown puts back
 * hs1, the token the game accepts, for STABLE.
 */
package app.ixnovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javafx.event.Event;
import javafx.scene.control.ProgressBar;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

class PlayTest extends LauncherTestSupport {
    /**
     * The game directory of the default profile, which is where the launcher runs game.jar.
     */
    private static final File GAME = new File(BASE, "game");
    private LauncherPage page;

    @BeforeEach
    void startWithTheGame() throws Exception {
        installGame(GAME);
        // No version is written, so the launcher uses its default profile, whose directory is
        // GAME.
        writeSettings("{\"rememberName\": \"alex\", \"loc\": 0}");
        // Static, so it would otherwise keep a true value from an earlier test.
        ProcessMonitor.launched = false;
        page = page(startLauncher());
    }

    @AfterEach
    void restoreTokens() {
        // aMissingOrWrongTokenGivesTheErrorPopup changes and removes this entry; restoring it
        // after every test keeps the next handshake passing.
        GameDirectories.expectedTokens.put("STABLE", "hs1");
    }

    private void clickPlayerName() throws Exception {
        onFx(() -> {
            // A synthetic primary single click at (5,5) is fired straight at the name text, which
            // starts the launch from its click handler.
            Event.fireEvent(page.statusText, new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5,
                    MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null));
            return null;
        });
    }

    // Runs the game with the script's lines and returns the popups that the launch ends with.
    private String play(String... script) throws Exception {
        // Written before the click, because the game reads the script once at startup from its
        // working directory.
        Files.write(new File(GAME, "script.txt").toPath(), List.of(script));
        clickPlayerName();
        // The popups are read only once the launch has ended, so every error dialog is already
        // open.
        waitFor(() -> !ServiceLocator.isLaunching(new Object[0]));
        return popups();
    }

    @Test
    void aClickOnThePlayersNameStartsTheGameThroughTheHandshake() throws Exception {
        // The bar is the second child of the node looked up as progress.
        ProgressBar bar = onFx(() -> (ProgressBar) ((IconView) ServiceLocator.getApplication(new Object[0])
                .lookup("progress")).getChildren().get(1));
        List<Double> progress = new CopyOnWriteArrayList<>();
        // CopyOnWriteArrayList because the listener adds on the FX thread while the test thread
        // reads.
        bar.progressProperty().addListener((observable, old, value) -> progress.add(value.doubleValue()));
        // No script.txt exists in this test, so the game runs its default: the handshake, then the
        // [STARTED] line.
        clickPlayerName();
        // Read as soon as onFx returns, so the click handler must already have stored the process.
        Process game = LauncherBootstrap.process;
        clickPlayerName();
        // A second click during a running launch must not start a new process.
        assertSame(game, LauncherBootstrap.process);
        waitFor(() -> ProcessMonitor.launched && !ServiceLocator.isLaunching(new Object[0]));
        // The bar must pass exactly 0.7, 0.8, 0.9 and 1.0 in order, so no step may be skipped,
        // repeated or added.
        assertEquals(List.of(0.7, 0.8, 0.9, 1.0), progress);
        assertEquals("", popups());
        assertEquals(0, game.waitFor());
    }

    @Test
    void aMissingOrWrongTokenGivesTheErrorPopup() throws Exception {
        GameDirectories.expectedTokens.put("STABLE", "hs2");
        assertTrue(play("HANDSHAKE", "[STARTED]").contains("The game refused the launcher (handshake): Rejected token"));
        // Called by hand to kill the game and hide the launcher before a fresh launcher starts
        // within the same test.
        closeWindows();
        // With no STABLE entry at all, the launcher reports an unknown version instead of a
        // rejected token.
        GameDirectories.expectedTokens.remove("STABLE");
        page = page(startLauncher());
        assertTrue(play("HANDSHAKE", "[STARTED]").contains("(handshake): Unknown game version"));
        // Neither failed handshake may mark the game as launched.
        assertFalse(ProcessMonitor.launched);
    }

    @Test
    void eachKindOfLineGivesItsPopupAndStopsTheLaunch() throws Exception {
        assertTrue(play("loading", "Error: no world").contains("Launcher|The game reported an error: Error: no world"));
        assertFalse(LauncherBootstrap.process.isAlive());

        closeWindows();
        page = page(startLauncher());
        // Only the header is checked; the text after the separator may be anything.
        assertTrue(play("# A fatal error has been detected").contains("The game crashed|"));

        // each GPU line steps the preference on: 0 -> 1 -> 2 -> 0
        for (int next : new int[] {1, 2, 0}) {
            closeWindows();
            page = page(startLauncher());
            assertTrue(play("Pixel format not accelerated").contains("Please start the game again."));
            // The stepped preference is saved and read again by each new launcher, which is why
            // the values chain 1, 2, 0 across restarts.
            assertEquals(next, ServiceLocator.getSettings(new Object[0]).getGpuPreference());
        }

        closeWindows();
        page = page(startLauncher());
        File data = new File(GAME, "data.bin");
        // Filled with junk so that the deletion after an Invalid data file line is visible.
        Files.writeString(data.toPath(), "broken");
        assertTrue(play("Invalid data file").contains("Please start the game again."));
        assertFalse(data.exists());
        assertFalse(ProcessMonitor.launched);

        closeWindows();
        page = page(startLauncher());
        onFx(() -> {
            // TESTING moves the game directory to game-testing, where no game.jar is installed, so
            // java itself fails with Unable to access jarfile.
            page.profileBox.setValue("TESTING");
            return null;
        });
        clickPlayerName();
        waitFor(() -> !ServiceLocator.isLaunching(new Object[0]));
        assertTrue(popups().contains("Launcher|The game reported an error: Error: Unable to access jarfile game.jar"));
        // The profile's directory is created even though the launch fails.
        assertTrue(new File(BASE, "game-testing").isDirectory());
    }

    @Test
    void stopLaunchEndsTheGame() throws Exception {
        Files.write(new File(GAME, "script.txt").toPath(), List.of("HANDSHAKE"));
        clickPlayerName();
        Process game = LauncherBootstrap.process;
        onFx(() -> {
            // The game is blocked waiting for the handshake answer on its input, so only
            // stopLaunch can end it; waitFor would otherwise hang.
            LauncherBootstrap.stopLaunch(new Object[]{0L});
            return null;
        });
        game.waitFor();
        assertFalse(ServiceLocator.isLaunching(new Object[0]));
    }
}
