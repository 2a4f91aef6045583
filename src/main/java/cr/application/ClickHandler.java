/*
 * Routes a mouse click to whichever screen RiseApplication currently shows, passing the key, the
 * event's source node and the event.
 */
package cr.application;

import javafx.scene.input.MouseEvent;

public class ClickHandler {
    protected final RiseApplication ctx;

    public ClickHandler(RiseApplication ctx) {
        this.ctx = ctx;
    }

    // Hands a click to the screen that the window shows.
    public void handleMouseEvent(Object[] args) {
        // The application comes from args[1], not from ctx; NodeBinder passes ctx in that slot.
        long key = (Long) args[0];
        RiseApplication application = (RiseApplication) args[1];
        MouseEvent event = (MouseEvent) args[2];
        application.getScreen().onMouseClick(new Object[]{key, event.getSource(), event});
    }
}
