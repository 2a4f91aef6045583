/*
 * Exercises the launcher window's controls with synthetic events fired on the FX thread. It also
 * covers helpers that need no window: ProgressTransition's scroll speed-up, ImageRecolor.recolor
 * and two LauncherUtil checks. The icon tests read pixels from the image currently set on each
 * ImageView, so a hover colour must show in that image itself.
 */
package app.ixnovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cr.application.ImageRecolor;
import cr.application.ProgressTransition;

import java.io.File;

import org.junit.jupiter.api.Test;

import javafx.animation.Animation;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

class WindowControlsTest extends LauncherTestSupport {
    private static void mouse(EventType<MouseEvent> type, Node node) throws Exception {
        onFx(() -> {
            // Fired directly at the node, so no picking happens; the position is (5,5) in both
            // local and screen coordinates, with the primary button down and the event marked
            // synthesized.
            Event.fireEvent(node, new MouseEvent(type, 5, 5, 5, 5, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, true, false, false, null));
            return null;
        });
    }

    // The colour of an icon's first opaque pixel.
    private static Color iconColour(ImageView icon) throws Exception {
        return onFx(() -> {
            Image image = icon.getImage();
            // Scans row by row and stops at the first fully opaque pixel, skipping transparent and
            // partly transparent ones; null means no pixel is opaque.
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    if (image.getPixelReader().getColor(x, y).getOpacity() == 1) {
                        return image.getPixelReader().getColor(x, y);
                    }
                }
            }
            return null;
        });
    }

    @Test
    void iconsGreyUnderThePointerAndComeBackWhenItLeaves() throws Exception {
        LauncherPage page = page(startLauncher());
        for (ImageView icon : new ImageView[]{page.closeIcon, page.minimizeIcon, page.optionsIcon, page.newsIcon}) {
            // Exact equality works because pixels come back as 8-bit channels and both constants
            // are whole 8-bit values (GRAY is 128 of 255).
            assertEquals(Color.WHITE, iconColour(icon));
            mouse(MouseEvent.MOUSE_ENTERED, icon);
            assertEquals(Color.GRAY, iconColour(icon));
            mouse(MouseEvent.MOUSE_EXITED, icon);
            assertEquals(Color.WHITE, iconColour(icon));
        }
    }

    @Test
    void eachIconsClickReachesItsResult() throws Exception {
        LauncherPage page = page(startLauncher());
        Stage stage = onFx(() -> (Stage) page.rootPane.getScene().getWindow());
        mouse(MouseEvent.MOUSE_CLICKED, page.minimizeIcon);
        assertTrue(onFx(stage::isIconified));
        File gameDirectory = new File(BASE, "game");
        // cleanLauncherFolder removed this folder, so its existence afterwards comes from the
        // options click.
        assertFalse(gameDirectory.exists());
        mouse(MouseEvent.MOUSE_CLICKED, page.optionsIcon);
        assertTrue(gameDirectory.isDirectory());
        mouse(MouseEvent.MOUSE_CLICKED, page.closeIcon);
        assertFalse(onFx(stage::isShowing));
    }

    private static ProgressTransition scroll(ProgressTransition previous, double delta) {
        // interpolate does nothing, so playing changes no node and only the timing and getProgress
        // matter.
        ProgressTransition transition = new ProgressTransition(previous, delta) {
            @Override
            protected void interpolate(double frac) {
            }
        };
        // Played at once, so a following scroll can find it RUNNING.
        transition.play();
        return transition;
    }

    @Test
    void aScrollThatContinuesARunningOneInTheSameDirectionGoesFaster() throws Exception {
        ProgressTransition first = onFx(() -> scroll(null, 40));
        assertEquals(1, first.getProgress(new Object[0]));
        // Lets the first transition run a little; the check inside onFx below confirms it is still
        // running when the second starts.
        Thread.sleep(60);
        ProgressTransition second = onFx(() -> {
            assertEquals(Animation.Status.RUNNING, first.getStatus());
            return scroll(first, 40);
        });
        // Each scroll in the same direction as a running predecessor adds one: 1, then 2, then 3.
        assertEquals(2, second.getProgress(new Object[0]));
        assertEquals(3, onFx(() -> scroll(second, 40)).getProgress(new Object[0]));
        // The opposite direction does not build on the predecessor and starts again at 1.
        assertEquals(1, onFx(() -> scroll(second, -40)).getProgress(new Object[0]));
    }

    @Test
    void theWheelScrollsTheSettings() throws Exception {
        LauncherPage page = page(startLauncher());
        onFx(() -> {
            // A deltaY of -40 at (500,300) is fired straight at the scroll pane; a negative deltaY
            // scrolls down, so vvalue must grow.
            Event.fireEvent(page.scrollPane, new ScrollEvent(ScrollEvent.SCROLL, 500, 300, 500, 300,
                    false, false, false, false, false, false, 0, -40, 0, -40,
                    ScrollEvent.HorizontalTextScrollUnits.NONE, 0, ScrollEvent.VerticalTextScrollUnits.NONE, 0,
                    0, null));
            return null;
        });
        // Polled, because the new position need not be set yet when the event returns.
        waitFor(() -> page.scrollPane.getVvalue() > 0.2);
    }

    @Test
    void recolouringKeepsOpacityAndLeavesTheSkippedColourUnset() {
        WritableImage source = new WritableImage(2, 1);
        source.getPixelWriter().setColor(0, 0, Color.rgb(10, 20, 30, 0.6));
        source.getPixelWriter().setColor(1, 0, Color.TRANSPARENT);
        Image result = ImageRecolor.recolor(new Object[]{source, Color.RED, 0L});
        Color kept = result.getPixelReader().getColor(0, 0);
        // The 0.01 tolerances allow for the 8-bit storage of the writable image (0.6 opacity is
        // kept as 153 of 255).
        assertEquals(1.0, kept.getRed(), 0.01);
        assertEquals(0.0, kept.getGreen(), 0.01);
        assertEquals(0.6, kept.getOpacity(), 0.01);
        assertEquals(Color.TRANSPARENT, result.getPixelReader().getColor(1, 0));
    }

    @Test
    void nonEmptyJsonAndTheProcessIdOffWindows() {
        assertTrue(LauncherUtil.isNonEmptyJson(new Object[]{"{\"a\": 1}"}));
        assertTrue(LauncherUtil.isNonEmptyJson(new Object[]{"[1]"}));
        // Empty objects and arrays, an empty string, null and non-JSON text all count as not
        // non-empty; the text is passed as the failure message.
        for (String text : new String[]{"{}", "[]", "", null, "not json"}) {
            assertFalse(LauncherUtil.isNonEmptyJson(new Object[]{text}), text);
        }
        // Off Windows the process id is 0, so this line holds only when the tests do not run on
        // Windows.
        assertEquals(0, LauncherUtil.getProcessId(new Object[0]));
    }
}
