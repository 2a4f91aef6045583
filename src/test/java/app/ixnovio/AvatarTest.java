/*
 * Tests the avatar fetch and the profile list against a stub avatar server that each test runs as
 * a separate Java process. Each test writes settings, makes skins in a temporary folder handed to
 * the server, and starts the launcher. It then waits for the pool work before reading results on
 * the FX thread. The first test covers download, caching and refresh after a skin change, the
 * second an unknown name, and the third which player states add the DEV profile.
 */
package app.ixnovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

class AvatarTest extends LauncherTestSupport {
    /**
     * Opaque ARGB red and green, compared directly with BufferedImage.getRGB results.
     */
    private static final int RED = 0xffff0000;
    private static final int GREEN = 0xff00ff00;
    private Process server;
    private Path skins;

    // Starts the avatar server's stand-in on a free port of this machine.
    @BeforeEach
    void startAvatarServer() throws Exception {
        // A fresh folder per test, passed to the server as its second argument.
        skins = Files.createTempDirectory("skins");
        // The java launcher runs a .java source file directly, so the stub needs no build step.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/avatar/AvatarServer.java", "0", skins.toString()).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        GameDirectories.imageEndpoint = "http://localhost:" + line.substring("listening on ".length()) + "/avatar";
    }

    @AfterEach
    void stopAvatarServer() {
        server.destroy();
    }

    // A 64x64 skin whose face (8..15, 8..15) has the colour and whose rest is blue.
    private void makeSkin(String player, int face) throws Exception {
        BufferedImage skin = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // The rest of the skin is blue, so the red checks at 0,0 and 127,127 of the
                // 128-pixel avatar pass only if the 8x8 face alone was cut out and scaled
                // sixteenfold.
                skin.setRGB(x, y, x >= 8 && x < 16 && y >= 8 && y < 16 ? face : 0xff0000ff);
            }
        }
        ImageIO.write(skin, "png", skins.resolve(player + ".png").toFile());
    }

    // Starts the launcher and waits until its avatar fetch has run.
    private LauncherPage startAndFetch() throws Exception {
        // The cast holds because Executors.newCachedThreadPool returns a ThreadPoolExecutor.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) ServiceLocator.getExecutor(new Object[0]);
        // The pool is static and shared across tests, so the count is taken as a baseline and the
        // wait is for two more completed tasks.
        long done = executor.getCompletedTaskCount();
        LauncherPage page = page(startLauncher());
        waitFor(() -> executor.getCompletedTaskCount() >= done + 2);
        onFx(() -> null);
        return page;
    }

    private static Color avatarColour(LauncherPage page) throws Exception {
        return onFx(() -> {
            Image image = page.avatarView.getImage();
            // A width of 128 means the 8-pixel face was scaled 16 times; pixel 64,64 lies well
            // inside it.
            assertEquals(128, image.getWidth());
            return image.getPixelReader().getColor(64, 64);
        });
    }

    @Test
    void thePlayersFaceComesFromTheServerAndIsCached() throws Exception {
        writeSettings("{\"rememberName\": \"alex\", \"loc\": 0}");
        makeSkin("alex", RED);
        assertEquals(Color.RED, avatarColour(startAndFetch()));
        File cache = new File(BASE, "avatars/alex_face.png");
        BufferedImage cached = ImageIO.read(cache);
        assertEquals(128, cached.getWidth());
        assertEquals(RED, cached.getRGB(0, 0));
        assertEquals(RED, cached.getRGB(127, 127));

        // Setting the cache file's time to 1000 ms lets the next assertion show whether the second
        // start rewrote it; with the skin unchanged it must not.
        cache.setLastModified(1000);
        closeWindows();
        startAndFetch();
        assertEquals(1000, cache.lastModified());

        // A changed skin must replace the cached face. JavaFX names pure 0xff00ff00 LIME; its
        // GREEN is darker.
        makeSkin("alex", GREEN);
        closeWindows();
        assertEquals(Color.LIME, avatarColour(startAndFetch()));
        assertEquals(GREEN, ImageIO.read(cache).getRGB(64, 64));
    }

    @Test
    void anUnknownPlayerGetsNoAvatar() throws Exception {
        writeSettings("{\"rememberName\": \"nobody\", \"loc\": 0}");
        LauncherPage page = startAndFetch();
        // No skin exists for this name, so neither an image nor a cache file may appear.
        assertNull(onFx(() -> page.avatarView.getImage()));
        assertFalse(new File(BASE, "avatars/nobody_face.png").exists());
    }

    @Test
    void onlyEntitledStatesOfferTheExtraProfile() throws Exception {
        // DEV is stored without entitlement; the test expects the version to fall back to STABLE
        // and the list to offer only TESTING and STABLE, in that order.
        writeSettings("{\"version\": \"DEV\", \"loc\": 0}");
        LauncherPage page = startAndFetch();
        assertEquals("STABLE", ServiceLocator.getSettings(new Object[0]).getVersion());
        assertEquals(List.of("TESTING", "STABLE"), onFx(() -> List.copyOf(page.profileBox.getItems())));

        IconLoader player = ServiceLocator.getIconLoader(new Object[0]);
        // Each of states 5, 9, 21 and 22 must add DEV, and state 4 must remove it again; the
        // second argument matches what Tasks passes.
        for (int state : new int[]{5, 9, 21, 22}) {
            player.updateState(new Object[]{state, 0x06c5L});
            waitFor(() -> page.profileBox.getItems().contains("DEV"));
            player.updateState(new Object[]{4, 0x06c5L});
            waitFor(() -> !page.profileBox.getItems().contains("DEV"));
        }
        // STABLE must stay offered through every state change.
        assertTrue(page.profileBox.getItems().contains("STABLE"));
    }
}
