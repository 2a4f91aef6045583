package app.ixnovio;

import cr.application.ClickHandler;
import cr.application.RiseApplication;

import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

public class MouseClickHandler extends ClickHandler {
    public static int state = 0;
    private static final String targetId = "statusText".intern();
    public MouseClickHandler(RiseApplication ctx) {
        super(ctx);
    }
    @Override
    public void handleMouseEvent(Object[] args) {
        long hash = (Long) args[0];
        RiseApplication ctx = (RiseApplication) args[1];
        MouseEvent evt = (MouseEvent) args[2];
        
        long key = hash ^ 0x0L;
        int currentState = state;
        
        super.handleMouseEvent(new Object[]{key, ctx, evt});
        
        Node s = (Node) evt.getSource();
        if (s.getId() == null) {
            return;
        }
        if (s.getId().equals(targetId)) {
            ctx.handleTargetClick();
        }

        if (currentState != 0) { RiseApplication.state++; }
    }
}
