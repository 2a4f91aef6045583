/*
 * Provides the base for screens whose root Pane is fetched lazily from the application's screen
 * registry, under the label each subclass supplies through getLabel. The first getRoot call
 * creates and logs the root. initialize then runs once, guarded by the ready flag: it shows the
 * root, calls onReady, injects looked-up nodes into null fields by name, and finishes with
 * onUpdate and layoutChildren, which bind the root and its direct children to the application
 * scope. onRefresh forwards its delta to onUpdate, and many other callbacks are empty hooks for
 * subclasses.
 */
package cr.application;

import java.util.Map;

import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;

public abstract class AbstractScreen implements ScreenListener {
    /**
     * Built once at class load by decode and prepended to the label in getRoot's log message.
     */
    private static final String prefix = decode("");

    public RiseApplication application;
    public Pane root;

    public AbstractScreen(RiseApplication application) {
        this.application = application;
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is picked by the character's position and cycles with a period of seven; XOR
            // with the same key sequence undoes itself, so one routine serves both directions.
            switch (i % 7) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 69;
                    break;
                case 4:
                    key = 61;
                    break;
                case 5:
                    key = 82;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled canonical instance, so equal results share one String
        // object.
        return new String(chars).intern();
    }

    @Override
    public void layoutChildren(Object[] args) {

        // Binds the root first, then each direct child only; deeper descendants are not visited by
        // this method.
        NodeBinder.bindRoot(root, getApplication().getScope());
        for (Node node : root.getChildrenUnmodifiable()) {
            NodeBinder.bindNode(node, getApplication().getScope());
        }

    }

    @Override
    public void onDelay(Object[] args) {

    }

    @Override
    public void applyVisibility(boolean visible) {
        root.setVisible(visible);
    }

    public RiseApplication getApplication() {
        return application;
    }

    @Override
    public double getPrefWidth() {
        return root.getPrefWidth();
    }

    @Override
    public double getPrefHeight() {
        return root.getPrefHeight();
    }

    public Pane createRoot(Object[] args) {
        // Stores the fetched pane in root as well as returning it, so getRoot's null check finds
        // it on later calls.
        return this.root = getApplication().getScreens().getScreen(getLabel(new Object[]{0x849aL}));
    }

    @Override
    public Pane getRoot() {
        // Only the first call fetches and logs the root; later calls go straight to initialize.
        if (this.root == null) {
            this.root = createRoot(new Object[]{0xf091L});
            // The log call receives whether the loaded root carries an id, together with the
            // message.
            boolean rootLoaded = this.root.getId() != null;
            Logger.log(rootLoaded, prefix + getLabel(new Object[]{0x849aL}));
        }
        if (this.root != null) {
            // Runs on every getRoot call, but initialize returns at once after its first run
            // because of the ready flag.
            initialize(new Object[]{0x4bffL});
        }
        return root;
    }

    public boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void initialize(Object[] args) {
        if (isReady())
            return;
        // Set before any other step, so a nested getRoot from onReady, onUpdate or layoutChildren
        // returns without repeating initialization.
        setReady(true);
        root.getStylesheets().clear();

        root.setVisible(true);
        this.onReady();
        for (Map.Entry<String, Object> entry : ReflectionHelper.toFieldMap(new Object[]{this}).entrySet()) {
            try {
                String fieldName = entry.getKey();
                Object value = entry.getValue();
                // Fields that already hold a value are left alone; only null fields are filled.
                if (value != null) {
                    continue;
                }
                // find id object
                Node foundId = root.lookup(fieldName);
                if (foundId == null)
                    continue;
                // The caller's args[0] is passed through as the first argument to findField.
                ReflectionHelper.findField(new Object[]{args[0], this.getClass(), fieldName}).set(this, foundId);
            } catch (Exception ex) {
                // A failure on one field is printed and skipped, so the remaining fields are still
                // processed.
                ex.printStackTrace();
            }
        }
        // These run after injection, so overrides of onUpdate and layoutChildren see the filled
        // fields.
        this.onUpdate(new Object[]{0L});
        this.layoutChildren(new Object[]{0L});
    }

    public void onReady() {
    }

    @Override
    public void onResize(Object[] args) {
    }

    @Override
    public void onLayout(long delta) {

    }

    @Override
    public void onRefresh(long delta) {
        // Wraps the delta in an array so subclasses handle per-frame work in onUpdate.
        this.onUpdate(new Object[]{delta});
    }


    public void onUpdate(Object[] args) {
    }

    @Override
    public Pane getRootView() {
        return getRoot();
    }

    /**
     * Subclasses return the registry key used both to fetch the root and in the load log.
     */
    @Override
    public abstract String getLabel(Object[] args);

    @Override
    public void onKeyPressed(long elapsed, KeyCode code) {
    }

    @Override
    public void onNodeAdded(Node node) {

    }

    @Override
    public void onNodeRemoved(Node node) {

    }

    @Override
    public void onNodeFocus(Object[] args) {
    }

    @Override
    public void onNodeHover(Object[] args) {
    }

    @Override
    public void onMouseClick(Object[] args) {
    }

    @Override
    public void onNodeShown(Node node) {
    }

    @Override
    public void onNodeHidden(Node node) {
    }
}
