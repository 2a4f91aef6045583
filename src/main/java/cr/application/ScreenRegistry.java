/*
 * Keeps screens in a LinkedHashMap keyed by each screen's getLabel result, so getViews iterates in
 * registration order. A second screen with the same label replaces the first in place.
 */
package cr.application;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;

// The screens of the application by label.
public class ScreenRegistry {
    private final Map<String, AbstractScreen> views = new LinkedHashMap<>();

    public void register(AbstractScreen view) {
        views.put(view.getLabel(new Object[]{0x849aL}), view);
    }

    public AbstractScreen getView(String label) {
        return views.get(label);
    }

    public Collection<AbstractScreen> getViews() {
        return views.values();
    }

    // A new root pane for the screen with that label.
    public Pane getScreen(String label) {
        // getScreen does not consult the map; each call makes a fresh AnchorPane whose id is the
        // label.
        Pane pane = new AnchorPane();
        pane.setId(label);
        return pane;
    }
}
