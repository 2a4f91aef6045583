/*
 * Callback contract for a launcher screen, covering layout, visibility, size, root panes, timed
 * ticks, key presses, node lifecycle, and hover, focus and click events. NodeBinder passes hover
 * and focus a long key and the node, in opposite orders.
 */
package cr.application;

import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;

public interface ScreenListener {
    void layoutChildren(Object[] args);

    void onDelay(Object[] args);

    void applyVisibility(boolean visible);

    double getPrefWidth();

    double getPrefHeight();

    Pane getRoot();

    void onResize(Object[] args);

    void onLayout(long delta);

    void onRefresh(long delta);

    Pane getRootView();

    String getLabel(Object[] args);

    void onKeyPressed(long elapsed, KeyCode code);

    void onNodeAdded(Node node);

    void onNodeRemoved(Node node);

    void onNodeFocus(Object[] args);

    void onNodeHover(Object[] args);

    void onMouseClick(Object[] args);

    void onNodeShown(Node node);

    void onNodeHidden(Node node);
}
