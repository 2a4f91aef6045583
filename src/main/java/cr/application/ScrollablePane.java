/*
 * A ScrollPane whose wheel events are caught by an event filter and turned into an animated
 * ProgressTransition that moves the vertical value. Each new transition is built with the previous
 * one.
 */
package cr.application;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.ScrollEvent;

public class ScrollablePane extends ScrollPane {
    private ProgressTransition transition;

    // The mouse wheel scrolls the content smoothly; a scroll that continues a running one
    // in the same direction goes further.
    public ScrollablePane(Node content) {
        super(content);
        addEventFilter(ScrollEvent.SCROLL, event -> {
            double delta = event.getDeltaY();
            double start = getVvalue();
            // range is the content height that cannot be shown at once: 1500 of content in a 500
            // viewport gives 1000. When range is 0 or less the content fits, and interpolate
            // leaves the value alone.
            double range = getContent().getBoundsInLocal().getHeight() - getViewportBounds().getHeight();
            transition = new ProgressTransition(transition, delta) {
                @Override
                protected void interpolate(double frac) {
                    if (range > 0) {
                        // Dividing by range turns pixels into the scroll value. From vvalue 0.5,
                        // with range 1000 and delta times progress equal to 100, the target is
                        // 0.4. Each frame moves frac of the way there and is clamped to
                        // vmin..vmax.
                        double target = start - delta * getProgress(new Object[0]) / range;
                        double value = start + (target - start) * frac;
                        setVvalue(Math.max(getVmin(), Math.min(getVmax(), value)));
                    }
                }
            };
            transition.play();
            // Consumed so ScrollPane's own scroll handling does not also move the content.
            event.consume();
        });
    }
}
