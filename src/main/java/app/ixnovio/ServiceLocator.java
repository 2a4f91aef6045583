/*
 * Static registry through which the launcher's classes reach shared services: one SettingsManager,
 * a Gson, the two crypto helpers, a cached daemon thread pool, the running RiseApplication and a
 * lazily built IconLoader. setApplication must run first: it stores the application, drops any
 * IconLoader and loads the settings. getViewRegistry, refresh and openOptions then dereference the
 * stored application. The launching flag is volatile because the FX thread and pool threads both
 * read and write it.
 */
package app.ixnovio;

import cr.application.AbstractScreen;
import cr.application.RiseApplication;
import cr.application.ScreenRegistry;
import cr.application.settings.LauncherSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javafx.scene.paint.Color;

public class ServiceLocator {
    // The colour of the page's icons.
    public static Color accentColor = Color.WHITE;

    private static final SettingsManager settingsManager = new SettingsManager();
    /**
     * Pretty printing makes the settings.json written by SettingsManager.save indented.
     */
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private static final CryptoService cryptoService = new CryptoService();
    private static final Crypto crypto = new Crypto();
    /**
     * Daemon threads do not keep the JVM alive after the window closes; the cached pool makes
     * threads on demand and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });
    private static RiseApplication application;
    private static IconLoader iconLoader;
    private static volatile boolean launching;

    // Called at start: loads the settings for the application.
    public static void setApplication(Object[] args) {
        application = (RiseApplication) args[0];
        // Cleared before the settings load, so the next getIconLoader builds from the freshly
        // loaded remembered name.
        iconLoader = null;
        settingsManager.load(new Object[0]);
    }

    public static RiseApplication getApplication(Object[] args) {
        return application;
    }

    public static LauncherSettings getSettings(Object[] args) {
        return settingsManager.getSettings();
    }

    public static SettingsManager getSettingsManager(Object[] args) {
        return settingsManager;
    }

    public static Gson getGson(Object[] args) {
        return gson;
    }

    public static ScreenRegistry getViewRegistry(Object[] args) {
        return application.getScreens();
    }

    public static ExecutorService getExecutor(Object[] args) {
        return executor;
    }

    // The player: the name remembered in the settings.
    public static IconLoader getIconLoader(Object[] args) {
        // Built on first use from the settings as they stand then; a later name change takes
        // effect only after setApplication clears it.
        if (iconLoader == null) {
            iconLoader = new IconLoader(getSettings(new Object[0]).getRememberName(), 0x30b3L);
        }
        return iconLoader;
    }

    public static Client getClient(Object[] args) {
        // Each call makes a new Client whose identifier is the IconLoader's getName result.
        return new Client(getIconLoader(new Object[0]).getName(new Object[0]));
    }

    public static CryptoService getCryptoService(Object[] args) {
        return cryptoService;
    }

    public static Crypto getCrypto(Object[] args) {
        return crypto;
    }

    // Has the views translate their texts again after a language change.
    public static void refresh(Object[] args) {
        // Screens are visited in registration order, as ScreenRegistry keeps them in a
        // LinkedHashMap.
        for (AbstractScreen view : application.getScreens().getViews()) {
            view.onDelay(new Object[]{0xcb21L});
        }
    }

    // Opens the game directory in the desktop's file browser.
    public static void openOptions(Object[] args) {
        java.io.File directory = GameDirectories.getGameDirectory(new Object[0]);
        // The folder is made first so the file browser is handed a directory that exists.
        directory.mkdirs();
        // HostServices opens the file: URI with the desktop's default handler.
        application.getHostServices().showDocument(directory.toURI().toString());
    }

    public static boolean isLaunching(Object[] args) {
        return launching;
    }

    public static void setLaunching(Object[] args) {
        launching = (Boolean) args[0];
    }
}
