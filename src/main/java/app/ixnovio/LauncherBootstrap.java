/*
 * Starts and stops the game. main hands control to JavaFX with RiseApplication. launch raises
 * ServiceLocator's launching flag, resets and shows the progress view, starts a Java process on
 * game.jar in the current game directory and hands its monitoring to the shared executor.
 * stopLaunch undoes this: it ends the process if alive, hides the progress view and clears the
 * flag. The static process field is the state both share.
 */
package app.ixnovio;

import java.io.File;
import java.io.IOException;

import cr.application.RiseApplication;

import javafx.application.Application;

public class LauncherBootstrap {
    // The running game.
    public static Process process;

    public static void main(String[] args) {
        Application.launch(RiseApplication.class, args);
    }

    // Starts the game of the current game directory with the memory from the settings,
    // shows its progress and follows its output.
    public static void launch(Object[] args) {
        // The flag goes up first, so RiseApplication.handleTargetClick ignores further clicks
        // while this start runs.
        ServiceLocator.setLaunching(new Object[]{true});
        IconView progress = (IconView) ServiceLocator.getApplication(new Object[0]).lookup("progress");
        progress.setProgress(new Object[]{"", 0.0});
        progress.setVisible(true);
        // Only the text before the first space is used, with an M suffix added: a value starting
        // "2048 " gives -Xmx2048M.
        String memory = ServiceLocator.getSettings(new Object[0]).getClientRamGb().split(" ")[0];
        File directory = GameDirectories.getGameDirectory(new Object[0]);
        directory.mkdirs();
        // The game runs on the same Java runtime as the launcher.
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        try {
            // game.jar is a relative path, so it is found in the game directory set as working
            // directory; stderr is merged into stdout so one stream carries all output.
            process = new ProcessBuilder(java, "-Xmx" + memory + "M", "-jar", "game.jar")
                    .directory(directory)
                    .redirectErrorStream(true)
                    .start();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed start goes through stopLaunch so the progress view is hidden and the flag
            // cleared again.
            stopLaunch(new Object[]{0L});
            return;
        }
        // ProcessMonitor.monitorProcess runs on a pool thread, not on the caller's.
        ServiceLocator.getExecutor(new Object[0]).execute(() -> ProcessMonitor.monitorProcess(new Object[]{0x616fL}));
    }

    // Ends the game, hides the progress and clears the launching flag.
    public static void stopLaunch(Object[] args) {
        // process is null before any start and may already have ended; only a live one is
        // destroyed.
        if (process != null && process.isAlive()) {
            process.destroy();
        }
        ((IconView) ServiceLocator.getApplication(new Object[0]).lookup("progress")).setVisible(false);
        ServiceLocator.setLaunching(new Object[]{false});
    }
}
