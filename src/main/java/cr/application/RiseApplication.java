/*
 * JavaFX application class that builds the launcher window. start registers the application with
 * ServiceLocator, which loads the settings, and only then creates the LauncherPage. It then adds
 * the progress view with id progress and shows an undecorated 1000x600 stage bracketed by the
 * decoration hooks. Other classes reach the window through this class: lookup finds nodes by id,
 * getScreen serves click and hover routing, and handleTargetClick guards game starts with the
 * launching flag.
 */
package cr.application;

import app.ixnovio.IconView;
import app.ixnovio.LauncherBootstrap;
import app.ixnovio.LauncherPage;
import app.ixnovio.MouseClickHandler;
import app.ixnovio.ServiceLocator;
import cr.application.customdecoration.CustomDecoration;
import cr.application.customdecoration.CustomDecorationDef;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class RiseApplication extends Application {
    public static int b;
    public static int state;
    public static int checkCounter;
    public static int errorCount;

    private final ScreenRegistry screens = new ScreenRegistry();
    private final ActionSink actionSink = new ActionSink();
    private final ResourceLoader resources = new ResourceLoader();
    private final RisePopup popup = new RisePopup();
    private final ClickHandler scope = new MouseClickHandler(this);
    private final CustomDecoration decoration = new CustomDecorationDef();
    private AbstractScreen screen;
    private Stage stage;

    @Override
    public void start(Stage stage) {
        this.stage = stage;
        // Runs first, so the settings are loaded before LauncherPage is constructed.
        ServiceLocator.setApplication(new Object[]{this});
        actionSink.register("close", stage::close);
        screen = new LauncherPage(this);
        Pane root = screen.getRoot();
        screens.register(screen);
        IconView progress = new IconView();
        // LauncherBootstrap finds the view by this id with lookup("progress"). It is added to the
        // page's root, which becomes the scene root, so the lookup reaches it.
        progress.setId("progress");
        root.getChildren().add(progress);
        screen.onResize(new Object[]{0xafb0L});
        stage.initStyle(StageStyle.UNDECORATED);
        stage.setScene(new Scene(root, 1000, 600));
        // The decoration hooks bracket show: onPreShow runs before the window appears and onShow
        // after it.
        decoration.onPreShow(stage, true);
        stage.show();
        decoration.onShow(stage, true);
    }

    public ScreenRegistry getScreens() {
        return screens;
    }

    public AbstractScreen getScreen() {
        return screen;
    }

    public ClickHandler getScope() {
        return scope;
    }

    public ActionSink getActionSink() {
        return actionSink;
    }

    public RisePopup getPopup() {
        return popup;
    }

    public ResourceLoader getResources() {
        return resources;
    }

    // Finds a node of the window by its id.
    public Object lookup(String label) {
        // Scene.lookup takes a CSS selector, hence the # prefix; it returns null when no node has
        // the id, and callers cast the result.
        return stage.getScene().lookup("#" + label);
    }

    // The window is undecorated: this iconifies it.
    public void reload() {
        stage.setIconified(true);
    }

    // Starts the game unless it is starting.
    public void handleTargetClick() {
        // launch raises the flag first, so a second click during a start does nothing until
        // stopLaunch clears it.
        if (!ServiceLocator.isLaunching(new Object[0])) {
            LauncherBootstrap.launch(new Object[0]);
        }
    }
}
