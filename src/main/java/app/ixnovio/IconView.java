/*
 * Shows a white status text above a 240-pixel progress bar at a fixed spot of the launcher window.
 * RiseApplication gives it the id progress, and LauncherBootstrap finds it by that id to reset,
 * show and hide it. setProgress may be called from any thread.
 */
package app.ixnovio;

import javafx.application.Platform;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

// The progress bar and text shown while the game starts.
public class IconView extends VBox {
    private final Text text = new Text();
    private final ProgressBar bar = new ProgressBar(0);

    public IconView() {
        super(4);
        text.setFill(Color.WHITE);
        bar.setPrefWidth(240);
        getChildren().addAll(text, bar);
        setLayoutX(130);
        setLayoutY(548);
        // Starts hidden until LauncherBootstrap.launch makes it visible.
        setVisible(false);
    }

    public void setProgress(Object[] args) {
        String message = (String) args[0];
        // args[1] must be a boxed Double: an Integer such as 1 throws ClassCastException.
        double value = (Double) args[1];
        Runnable update = () -> {
            text.setText(message);
            bar.setProgress(value);
        };
        // JavaFX nodes may only change on the FX thread, so a call made there applies at once and
        // a call from any other thread queues the update.
        if (Platform.isFxApplicationThread()) {
            update.run();
        } else {
            Platform.runLater(update);
        }
    }
}
