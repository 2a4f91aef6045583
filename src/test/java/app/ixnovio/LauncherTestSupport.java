/*
 * Holds the shared setup for the launcher tests. Each test begins with an empty launcher folder,
 * only the primary game directory and no launch in progress. It ends with any started game process
 * killed and every window hidden. Tests write and read settings.json directly and start the
 * launcher on a fresh stage through startLauncher. Every check that touches JavaFX runs through
 * onFx, which blocks the test thread until the FX thread has run it. waitFor polls conditions that
 * a launch sets asynchronously.
 */
package app.ixnovio;

import cr.application.RiseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import javafx.application.Platform;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;

// Starts the JavaFX toolkit once and the launcher as the program does; the launcher's folder
// is target/test-home/.ixnovio (see the pom).
public abstract class LauncherTestSupport {
    /**
     * Resolved once when the class loads; every helper that reads or writes settings uses this
     * folder.
     */
    protected static final File BASE = new File(GameDirectories.baseDirectory);

    static {
        // Platform.startup throws if the toolkit is already running, so it sits in a static block
        // that runs once rather than in a per-test hook.
        Platform.startup(() -> { });
        // Without this, hiding the last window in closeWindows would shut the FX runtime down, and
        // later tests could no longer show stages.
        Platform.setImplicitExit(false);
    }

    @BeforeEach
    void cleanLauncherFolder() throws Exception {
        FileUtils.deleteDirectory(BASE);
        BASE.mkdirs();
        // Cleared and refilled with only the primary entry, so a test that switched to secondary
        // (as SettingsTest does) does not carry that over.
        GameDirectories.current.clear();
        GameDirectories.current.put("primary", GameDirectories.defaults.get("primary"));
        ServiceLocator.setLaunching(new Object[]{false});
    }

    @AfterEach
    void closeWindows() throws Exception {
        // The game is killed and awaited, so it has ended before the next test deletes the folder;
        // the field is then nulled so later tests see no process.
        if (LauncherBootstrap.process != null) {
            LauncherBootstrap.process.destroyForcibly().waitFor();
            LauncherBootstrap.process = null;
        }
        onFx(() -> {
            // Copied first because hiding a window removes it from Window.getWindows, which would
            // change the list under the loop.
            for (Window window : new ArrayList<>(Window.getWindows())) {
                window.hide();
            }
            return null;
        });
    }

    protected static <T> T onFx(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        Platform.runLater(task);
        // An exception thrown by the callable comes back wrapped in ExecutionException, so
        // assertions inside onFx fail the test; after 20 seconds this throws TimeoutException.
        return task.get(20, TimeUnit.SECONDS);
    }

    protected static void writeSettings(String json) throws Exception {
        Files.writeString(new File(BASE, "settings.json").toPath(), json, StandardCharsets.UTF_8);
    }

    protected static String readSettings() throws Exception {
        return Files.readString(new File(BASE, "settings.json").toPath(), StandardCharsets.UTF_8);
    }

    // Starts the launcher on a new stage, as RiseApplication's start does for the program.
    protected static RiseApplication startLauncher() throws Exception {
        RiseApplication application = new RiseApplication();
        onFx(() -> {
            application.start(new Stage());
            return null;
        });
        return application;
    }

    protected static LauncherPage page(RiseApplication application) {
        // Throws ClassCastException if the application's screen is not a LauncherPage.
        return (LauncherPage) application.getScreen();
    }

    protected static void waitFor(BooleanSupplier condition) throws Exception {
        // The deadline is checked only after a failed poll, so the condition is evaluated at least
        // once, with polls 50 ms apart.
        long end = System.currentTimeMillis() + 20_000;
        while (!onFx(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(50);
        }
    }

    // The texts of the open popups.
    protected static String popups() throws Exception {
        return onFx(() -> {
            StringBuilder texts = new StringBuilder();
            for (Window window : Window.getWindows()) {
                if (window.getScene() != null && window.getScene().getRoot() instanceof DialogPane) {
                    DialogPane pane = (DialogPane) window.getScene().getRoot();
                    // Each dialog adds a header|content line; a dialog without header text appends
                    // the word null in its place.
                    texts.append(pane.getHeaderText()).append('|').append(pane.getContentText()).append('\n');
                }
            }
            return texts.toString();
        });
    }

    // Builds the game's stand-in (stubs/game) into game.jar of the directory.
    protected static void installGame(File directory) throws Exception {
        Path classes = Files.createTempDirectory("game");
        // Null streams make the compiler use System.in, out and err; the source path is relative,
        // so the tests must run from the project root.
        int result = ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", classes.toString(), "stubs/game/Game.java");
        if (result != 0) {
            throw new IllegalStateException("the game stand-in does not compile");
        }
        directory.mkdirs();
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // Main-Class makes the jar runnable with java -jar.
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "Game");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(directory, "game.jar")), manifest)) {
            // Only Game.class is packed, so the source must compile to that single class.
            jar.putNextEntry(new JarEntry("Game.class"));
            jar.write(Files.readAllBytes(classes.resolve("Game.class")));
            jar.closeEntry();
        }
    }
}
