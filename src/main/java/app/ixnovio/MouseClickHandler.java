package app.ixnovio;

import cr.application.ClickHandler;
import cr.application.RiseApplication;

import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

public class MouseClickHandler extends ClickHandler {
    public static int state = 0;
    private static final String targetId = "statusText";
    public MouseClickHandler(RiseApplication ctx) {
        super(ctx);
    }
    @Override
    public void handleMouseEvent(Object[] args) {
        long key = (Long) args[0];
        RiseApplication ctx = (RiseApplication) args[1];
        MouseEvent evt = (MouseEvent) args[2];
        
        int currentState = state;
        
        super.handleMouseEvent(new Object[]{key, ctx, evt});
        
        Node source = (Node) evt.getSource();
        if (source.getId() == null) {
            return;
        }
        if (source.getId().equals(targetId)) {
            ctx.handleTargetClick();
        }

        if (currentState != 0) { RiseApplication.state++; }
    }
}
