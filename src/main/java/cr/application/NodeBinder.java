/*
 * Installs click, enter and exit mouse handlers that forward to ClickHandler and to the current
 * screen. bindNode walks a subtree depth-first, while bindRoot binds only the given node.
 */
package cr.application;

import javafx.scene.Node;
import javafx.scene.Parent;

public class NodeBinder {
    private static final long CLICK_KEY = 0x7cfaL;
    private static final long POINTER_KEY = 0L;

    public static void bindRoot(Node root, ClickHandler scope) {
        bind(root, scope);
    }

    // Binds the node and every node below it.
    public static void bindNode(Node node, ClickHandler scope) {
        bind(node, scope);
        if (node instanceof Parent) {
            for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
                bindNode(child, scope);
            }
        }
    }

    private static void bind(Node node, ClickHandler scope) {
        // Each set call replaces any handler already there, so binding a node twice still leaves
        // one handler of each kind.
        node.setOnMouseClicked(event -> scope.handleMouseEvent(new Object[]{CLICK_KEY, scope.ctx, event}));
        // The screen is read when the event fires, not at binding time, so handlers follow a
        // change of screen.
        node.setOnMouseEntered(event -> scope.ctx.getScreen().onNodeHover(new Object[]{POINTER_KEY, node}));
        node.setOnMouseExited(event -> scope.ctx.getScreen().onNodeFocus(new Object[]{node, POINTER_KEY}));
    }
}
