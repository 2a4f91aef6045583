/*
 * Builds and runs a JavaFX launcher screen: a 1000 by 600 root with a left sidebar, a content
 * area, and a scrolling column of language, memory, display, GPU and profile combo boxes.
 * createRoot creates every node into the public fields, initialize fills the combo items,
 * layoutChildren attaches listeners that write each choice into ServiceLocator's settings, and
 * onResize copies stored settings back. Most callbacks take a long key and derive per-call keys
 * from it by XOR; its low 32 bits reach decodeString, which unmasks and caches table entries used
 * as ids, styles, colours, paths and texts. Click, hover and focus callbacks recolor the window
 * icons and act on clicks.
 */
package app.ixnovio;

import cr.LocaleBundles;
import cr.Localizer;
import cr.application.AbstractScreen;
import cr.application.GpuPreference;
import cr.application.ImageRecolor;
import cr.application.RiseApplication;
import cr.application.ScrollablePane;
import cr.application.Tasks;

import java.util.Arrays;
import java.util.Calendar;

import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.StrokeType;
import javafx.scene.text.Text;
import javafx.util.Callback;

/**
 * Every node field below stays null until createRoot assigns it, and the other callbacks
 * dereference these fields without checks (profileBox in onResize is the one exception), so the
 * base screen has to run createRoot before any of them.
 */
public class LauncherPage extends AbstractScreen implements ProgressView {
    /**
     * The root. This pane is the top parent of the whole scene.
     */
    public AnchorPane rootPane;
    /**
     * Left column of the window, 400 wide and 600 high, placed at the root's origin; it holds the
     * logo, title, welcome and status texts, the avatar group and the news and options icons.
     */
    public AnchorPane sidebar;
    public ImageView logoView;
    public Rectangle accentBar;
    /**
     * The avatar image and the two circles drawn over it share the centre (70, 534): the 60 by 60
     * view starts at (40, 504), so its middle lands exactly where both circles are laid out.
     */
    public ImageView avatarView;
    public Circle avatarBorder;
    public Circle avatarGlow;
    public Rectangle divider;
    public Text titleText;
    public Text welcomeText;
    public Text statusText;
    public ImageView newsIcon;
    public ImageView optionsIcon;
    public AnchorPane contentPane;
    public Text languageLabel;
    public Text memoryLabel;
    public Text copyrightText;
    public ImageView minimizeIcon;
    public ImageView closeIcon;
    public Text subtitleText;
    public Text gpuLabel;
    public Text profileLabel;
    public Text displayLabel;
    /**
     * Wraps settingsPane so the five setting rows, which need 650 pixels, can scroll inside a
     * viewport of 555 pixels.
     */
    public ScrollablePane scrollPane;
    public AnchorPane settingsPane;
    /**
     * The five combo boxes hold plain strings; their listeners in layoutChildren hand the selected
     * string straight to the settings object, so whatever text is put into the items is the text
     * the settings receive.
     */
    public ComboBox<String> languageBox;
    public ComboBox<String> memoryBox;
    public ComboBox<String> profileBox;
    public ComboBox<String> displayBox;
    public ComboBox<String> gpuBox;

    /**
     * Only passes the application to AbstractScreen; no node is created here, and the application
     * referenced later in onMouseClick is the one stored by the superclass.
     */
    public LauncherPage(RiseApplication application) {
        super(application);
    }

    @Override
    public void onDelay(Object[] args) {
        
        // args[0] must be a boxed Long: any other type throws ClassCastException and a null entry
        // throws NullPointerException when unboxed.
        long key = (Long) args[0];
        // The localizer is requested with a key derived from the caller's key by XOR rather than
        // with the raw key, the same pattern every callback here follows for the calls it makes.
        Localizer localizer = LocaleBundles.getLocalizer(
                new Object[]{key ^0x2D8EDA9801FDL});
        // Re-translates the texts first set in createRoot using the localizer fetched on this
        // call, reusing the existing Text nodes rather than building new ones; welcomeText and the
        // five setting labels are updated, the combo prompt texts are not.
        welcomeText.setText(localizer.translate(new Object[]{decodeString(-356248260 - 571, 356248260 - 805, (int) key)}));
        languageLabel.setText(localizer.translate(new Object[]{decodeString(-356248260 - 474, 356248260 - 22237, (int) key)}));
        memoryLabel.setText(localizer.translate(new Object[]{decodeString(-356248260 - 551, -356248260 - -22831, (int) key)}));
        displayLabel.setText(localizer.translate(new Object[]{decodeString(-356248260 - 566, -356248260 - 416, (int) key)}));
        profileLabel.setText(localizer.translate(new Object[]{decodeString(-356248260 - 480, -356248260 - -13872, (int) key)}));
        gpuLabel.setText(localizer.translate(new Object[]{decodeString(-356248260 - 519, -356248260 - -26475, (int) key)}));
        // Calendar.YEAR is an int, so the + turns the current year into text followed by the
        // decoded suffix; the year is read on each call, not cached from createRoot.
        copyrightText.setText(Calendar.getInstance().get(Calendar.YEAR) + decodeString(-356248260 - 482,  356248260 + 3431, (int)key));
    }

    @Override
    public void onUpdate(Object[] args) {
        
        long key = (Long) args[0];
        
        // One derived key serves all four recolor calls below.
        var recolorKey = key ^ 0x5C6AD98CB4BEL;
        
        // The superclass runs first with the raw key, and the four window icons are then recolored
        // to the shared accent colour.
        super.onUpdate(new Object[]{key});
        // Recoloring works on the image currently shown, so this replaces whatever white or gray
        // tint a focus or hover callback left on the icon.
        newsIcon.setImage(ImageRecolor.recolor(new Object[]{newsIcon.getImage(), ServiceLocator.accentColor, recolorKey}));
        optionsIcon.setImage(ImageRecolor.recolor(new Object[]{optionsIcon.getImage(), ServiceLocator.accentColor, recolorKey}));
        closeIcon.setImage(ImageRecolor.recolor(new Object[]{closeIcon.getImage(), ServiceLocator.accentColor, recolorKey}));
        minimizeIcon.setImage(ImageRecolor.recolor(new Object[]{minimizeIcon.getImage(), ServiceLocator.accentColor, recolorKey}));
    }

    @Override
    public Pane createRoot(Object[] args) {
        
        // Same Long requirement on args[0] as in onDelay; the full long is used for derived keys,
        // while decodeString only receives its low 32 bits through the int cast.
        long key = (Long) args[0];
        // Derived once here and used for every translated text in this method, via the single
        // localizer created before welcomeText.
        var localizerKey = key ^ 0x3E4373B53A4DL;
        // The root is sized 1000 by 600, the sum of the 400-wide sidebar and the 600-wide content
        // area laid side by side.
        rootPane = new AnchorPane();
        rootPane.setPrefHeight(600.0);
        rootPane.setPrefWidth(1000.0);
        rootPane.setId(decodeString(1139391510 - (char) -27784, 1139391510 - 23964, (int) key));
        rootPane.getStylesheets().add(decodeString(1139391510 - (char) -27777, 1139391510 - 28015, (int) key));
        rootPane.setStyle(decodeString(1139391510 - (char) -27766, -1139391510 - -16549, (int) key));
        // Min and max both follow the computed size, so the root's bounds are driven by its
        // preferred 1000 by 600 rather than by fixed limits.
        rootPane.setMaxHeight(Region.USE_COMPUTED_SIZE);
        rootPane.setMaxWidth(Region.USE_COMPUTED_SIZE);
        rootPane.setMinHeight(Region.USE_COMPUTED_SIZE);
        rootPane.setMinWidth(Region.USE_COMPUTED_SIZE);
        sidebar = new AnchorPane();
        sidebar.setPrefHeight(600.0);
        sidebar.setPrefWidth(400.0);
        sidebar.setStyle(decodeString(1139391510 - (char) -27781, -1139391510 - -(char) -30227, (int) key));
        rootPane.getChildren().add(sidebar);
        
        // Only the width is fixed at 75; with preserveRatio on, the height follows the image's own
        // aspect ratio.
        logoView = new ImageView();
        logoView.setFitWidth(75.0);
        logoView.setLayoutX(40.0);
        logoView.setLayoutY(55.0);
        logoView.setImage(new Image(decodeString(1139391510 - (char) -27841, -1139391510 - -24573, (int) key)));
        logoView.setPickOnBounds(true);
        logoView.setPreserveRatio(true);
        logoView.setCursor(Cursor.cursor(decodeString(1139391510 - (char) -27802, -1139391510 - -17370, (int) key)));
        logoView.setId(decodeString(1139391510 - (char) -27782, -1139391510 - -24259, (int) key));
        sidebar.getChildren().add(logoView);
        // The bar spans y = 496 to 571, a 75-pixel band that contains the avatar's centre at y =
        // 534; with zero stroke width only the fill shows.
        accentBar = new Rectangle();
        accentBar.setHeight(75.0);
        accentBar.setLayoutY(496.0);
        accentBar.setStroke(Paint.valueOf(decodeString(1139391510 - (char) -27810,  1139391510 - (char) -28192, (int)key)));
        accentBar.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27778, 1139391510 - 17085, (int) key)));
        accentBar.setWidth(6.0);
        accentBar.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27761, -1139391510 - -(char) -31030, (int) key)));
        accentBar.setStrokeWidth(0.0);
        sidebar.getChildren().add(accentBar);
        // Created before the two circles, so the circles added afterwards to the same sidebar are
        // painted on top of the image.
        avatarView = new ImageView();
        avatarView.setFitHeight(60.0);
        avatarView.setFitWidth(60.0);
        avatarView.setLayoutX(40.0);
        avatarView.setLayoutY(504.0);
        avatarView.setPickOnBounds(true);
        avatarView.setPreserveRatio(true);
        avatarView.setId(decodeString(1139391510 - (char) -27805, 1139391510 - (char) -19271, (int) key));
        sidebar.getChildren().add(avatarView);
        // Radius 30 equals half the avatar's 60-pixel size, so this ring outlines the image's
        // square bounds; its stroke is 8 wide.
        avatarBorder = new Circle();
        avatarBorder.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27864, -1139391510 - -24267, (int) key)));
        avatarBorder.setLayoutX(70.0);
        avatarBorder.setLayoutY(534.0);
        avatarBorder.setRadius(30.0);
        avatarBorder.setStroke(Paint.valueOf(decodeString(1139391510 - (char) -27775, -1139391510 - -(char) -25324, (int) key)));
        avatarBorder.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27813, 1139391510 - (char) -18052, (int) key)));
        avatarBorder.setStrokeWidth(8.0);
        sidebar.getChildren().add(avatarBorder);
        // A wider ring, radius 36 with a 20-wide stroke, around the same centre as avatarBorder
        // and drawn after it.
        avatarGlow = new Circle();
        avatarGlow.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27762, 1139391510 - 26714, (int) key)));
        avatarGlow.setLayoutX(70.0);
        avatarGlow.setLayoutY(534.0);
        avatarGlow.setRadius(36.0);
        avatarGlow.setStroke(Paint.valueOf(decodeString(1139391510 - (char) -27780, 1139391510 - (char) -29220, (int) key)));
        avatarGlow.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27771, 1139391510 - 15593, (int) key)));
        avatarGlow.setStrokeWidth(20.0);
        sidebar.getChildren().add(avatarGlow);
        // Sits at y = 594 with height 6, so its bottom edge meets the sidebar's bottom at 600; it
        // spans x = 32 to 372.
        divider = new Rectangle();
        divider.setHeight(6.0);
        divider.setLayoutX(32.0);
        divider.setLayoutY(594.0);
        divider.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27775, -1139391510 - -(char) -25324, (int) key)));
        divider.setStroke(Paint.valueOf(decodeString(1139391510 - (char) -27867, 1139391510 - (char) -31796, (int) key)));
        divider.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27768, 1139391510 - 16037, (int) key)));
        divider.setStrokeWidth(0.0);
        divider.setWidth(340.0);
        sidebar.getChildren().add(divider);
        // titleText and subtitleText both sit at (140, 85); because the sidebar lies at the root's
        // origin, their coordinates coincide even though subtitleText is added to rootPane.
        titleText = new Text();
        titleText.setLayoutX(140.0);
        titleText.setLayoutY(85.0);
        titleText.setStyle(decodeString(1139391510 - (char) -27835, -1139391510 - -25700, (int) key));
        titleText.setText(decodeString(1139391510 - (char) -27789, -1139391510 - -(char) -23392, (int) key));
        titleText.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27792, 1139391510 - 21306, (int) key)));
        titleText.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27771, 1139391510 - 15593, (int) key)));
        titleText.setStrokeWidth(0.0);
        titleText.getStyleClass().add(decodeString(1139391510 - (char) -27758, 1139391510 - 18824, (int) key));
        sidebar.getChildren().add(titleText);
        welcomeText = new Text();
        welcomeText.setLayoutX(140.0);
        welcomeText.setLayoutY(125.0);
        welcomeText.setStyle(decodeString(1139391510 - (char) -27876, -1139391510 - -29441, (int) key));
        // This localizer supplies every translated text built below, including the prompts and
        // labels of the settings rows.
        Localizer localizer = LocaleBundles.getLocalizer(new Object[]{localizerKey});
        welcomeText.setText(localizer.translate(new Object[]{decodeString(1139391510 - (char) -27850, 1139391510 - (char) -28157, (int) key)}));
        welcomeText.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27815, 1139391510 - 21138, (int) key)));
        welcomeText.setStroke(Paint.valueOf(decodeString(1139391510 - (char) -27815, 1139391510 - 21138, (int) key)));
        welcomeText.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27768, 1139391510 - 16037, (int) key)));
        welcomeText.getStyleClass().add(decodeString(1139391510 - (char) -27800, -1139391510 - -30355, (int) key));
        sidebar.getChildren().add(welcomeText);
        // Created with empty text; onResize later fills it with the name supplied by the
        // IconLoader.
        statusText = new Text();
        statusText.setCursor(Cursor.cursor(decodeString(1139391510 - (char) -27796, -1139391510 - -32213, (int) key)));
        statusText.setLayoutX(130.0);
        statusText.setLayoutY(539.0);
        statusText.setStyle(decodeString(1139391510 - (char) -27797, -1139391510 - -28544, (int) key));
        statusText.setText("");
        statusText.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27815, 1139391510 - 21138, (int) key)));
        statusText.setId(decodeString(1139391510 - (char) -27786, -1139391510 - -26796, (int) key));
        statusText.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27771, 1139391510 - 15593, (int) key)));
        statusText.setStrokeWidth(0.0);
        statusText.getStyleClass().add(decodeString(1139391510 - (char) -27776, 1139391510 - 15641, (int) key));
        sidebar.getChildren().add(statusText);
        // newsIcon and optionsIcon use the same cursor and are placed side by side at x = 290 and
        // 325; their ids are what onMouseClick and the hover and focus callbacks compare against.
        newsIcon = new ImageView();
        newsIcon.setCursor(Cursor.cursor(decodeString(1139391510 - (char) -27796, -1139391510 - -32213, (int) key)));
        newsIcon.setLayoutX(290.0);
        newsIcon.setLayoutY(520.0);
        newsIcon.setImage(new Image(decodeString(1139391510 - (char) -27856, 1139391510 - 20620, (int) key)));
        newsIcon.setPickOnBounds(true);
        newsIcon.setPreserveRatio(true);
        newsIcon.setId(decodeString(1139391510 - (char) -27871, -1139391510 - -(char) -19844, (int) key));
        sidebar.getChildren().add(newsIcon);
        optionsIcon = new ImageView();
        optionsIcon.setCursor(Cursor.cursor(decodeString(1139391510 - (char) -27796, -1139391510 - -32213, (int) key)));
        optionsIcon.setLayoutX(325.0);
        optionsIcon.setLayoutY(523.0);
        optionsIcon.setImage(new Image(decodeString(1139391510 - (char) -27855, -1139391510 - -23113, (int) key)));
        optionsIcon.setPickOnBounds(true);
        optionsIcon.setPreserveRatio(true);
        optionsIcon.setId(decodeString(1139391510 - (char) -27872, -1139391510 - -(char) -23913, (int) key));
        sidebar.getChildren().add(optionsIcon);
        // minHeight and minWidth of zero let the pane shrink below its content if its parent lays
        // it out smaller.
        contentPane = new AnchorPane();
        contentPane.setLayoutX(400.0);
        contentPane.setMinHeight(0.0);
        contentPane.setMinWidth(0.0);
        contentPane.setPrefHeight(600.0);
        contentPane.setPrefWidth(600.0);
        contentPane.setStyle(decodeString(1139391510 - (char) -27763, -1139391510 - -(char) -27848, (int) key));
        rootPane.getChildren().add(contentPane);
        // Preferred height 650 is taller than the scroll viewport, which is what makes the scroll
        // pane scroll; the last row ends at 530 + 50 = 580.
        settingsPane = new AnchorPane();
        settingsPane.setLayoutY(45.0);
        settingsPane.setMinHeight(0.0);
        settingsPane.setMinWidth(0.0);
        settingsPane.setPrefHeight(650.0);
        settingsPane.setPrefWidth(600.0);
        settingsPane.setStyle(decodeString(1139391510 - (char) -27763, -1139391510 - -(char) -27848, (int) key));
        // The settings pane becomes the scroll pane's content; it is not added to rootPane
        // directly.
        scrollPane = new ScrollablePane(settingsPane);
        // 600 minus the 45-pixel top band, so the scroll area ends at the bottom of the 600-high
        // root.
        scrollPane.setPrefHeight(600.0 - 45.0);
        scrollPane.setFitToWidth(true);
        scrollPane.setLayoutX(400.0);
        scrollPane.setLayoutY(45.0);
        scrollPane.setMinHeight(0.0);
        scrollPane.setMinWidth(0.0);
        scrollPane.setPrefWidth(600.0);
        scrollPane.setStyle(decodeString(1139391510 - (char) -27763, -1139391510 - -(char) -27848, (int) key));
        Tasks.run(new Object[0]);
        rootPane.getChildren().add(scrollPane);

        // Each settings row repeats one pattern: a 300 by 50 box at x = 70 and a label 20 pixels
        // above it at x = 80; rows are 120 apart, at y = 50, 170, 290, 410 and 530.
        languageBox = new ComboBox<>();
        languageBox.setId(decodeString(1139391510 - (char) -27795, -1139391510 - -(char) -20808, (int) key));
        languageBox.setLayoutX(70.0);
        languageBox.setLayoutY(50.0);
        languageBox.setPrefHeight(50.0);
        languageBox.setPrefWidth(300.0);
        // The language and memory prompts are translated through the localizer, while the GPU and
        // profile prompts further down are set from decoded text directly; displayBox gets no
        // prompt.
        languageBox.setPromptText(localizer.translate(new Object[]{decodeString(1139391510 - (char) -27817, -1139391510 - -(char) -25837, (int) key)}));
        languageBox.setStyle(decodeString(1139391510 - (char) -27840, 1139391510 - (char) -23168, (int) key));
        languageBox.getStyleClass().add(decodeString(1139391510 - (char) -27874, 1139391510 - 21721, (int) key));
        languageBox.getStyleClass().add(decodeString(1139391510 - (char) -27812, 1139391510 - (char) -23701, (int) key));
        settingsPane.getChildren().add(languageBox);

        languageLabel = new Text();
        languageLabel.setLayoutX(80.0);
        // Written as the box's y minus 20 so the label keeps its distance if the row's y is
        // changed; the other rows use the same form.
        languageLabel.setLayoutY(50.0 - 20.0);

        languageLabel.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27771, 1139391510 - 15593, (int) key)));
        languageLabel.setStrokeWidth(0.0);

        languageLabel.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27866, -1139391510 - -30216, (int) key)));
        languageLabel.setText(localizer.translate(new Object[]{decodeString(1139391510 - (char) -27785, -1139391510 - -27683, (int) key)}));
        languageLabel.getStyleClass().add(decodeString(1139391510 - (char) -27837, 1139391510 - 23335, (int) key));
        languageLabel.getStyleClass().add(decodeString(1139391510 - (char) -27877, -1139391510 - -(char) -19349, (int) key));
        settingsPane.getChildren().add(languageLabel);
        // memoryBox
        memoryBox = new ComboBox<>();
        memoryBox.setId(decodeString(1139391510 - (char) -27788, -1139391510 - -20659, (int) key));
        memoryBox.setLayoutX(70.0);
        // Second row: 50 + 120 = 170.
        memoryBox.setLayoutY(170.0);
        memoryBox.setPrefHeight(50.0);
        memoryBox.setPrefWidth(300.0);
        memoryBox.setPromptText(localizer.translate(new Object[]{decodeString(1139391510 - (char) -27790, 1139391510 - 26873, (int) key)}));
        memoryBox.setStyle(decodeString(1139391510 - (char) -27852, 1139391510 - (char) -26747, (int) key));
        memoryBox.getStyleClass().add(decodeString(1139391510 - (char) -27874, 1139391510 - 21721, (int) key));
        settingsPane.getChildren().add(memoryBox);
        memoryLabel = new Text();
        memoryLabel.setLayoutX(80.0);
        memoryLabel.setLayoutY(170.0 - 20.0);

        memoryLabel.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27811, -1139391510 - -26925, (int) key)));

        memoryLabel.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27771, 1139391510 - 15593, (int) key)));
        memoryLabel.setStrokeWidth(0.0);

        memoryLabel.setText(localizer.translate(new Object[]{decodeString(1139391510 - (char) -27878, 1139391510 - 15385, (int) key)}));
        memoryLabel.getStyleClass().add(decodeString(1139391510 - (char) -27875, -1139391510 - -27511, (int) key));
        memoryLabel.getStyleClass().add(decodeString(1139391510 - (char) -27783, 1139391510 - 22249, (int) key));
        settingsPane.getChildren().add(memoryLabel);
        // displayBox
        displayBox = new ComboBox<>();
        // Third row at y = 290; its items are filled in initialize and its selected value is set
        // in onResize.
        displayBox.setId(decodeString(1139391510 - (char) -27834, -1139391510 - -31454, (int) key));
        displayBox.setLayoutX(70.0);
        displayBox.setLayoutY(290.0);
        displayBox.setPrefHeight(50.0);
        displayBox.setPrefWidth(300.0);
        displayBox.setStyle(decodeString(1139391510 - (char) -27852, 1139391510 - (char) -26747, (int) key));
        displayBox.getStyleClass().add(decodeString(1139391510 - (char) -27874, 1139391510 - 21721, (int) key));
        settingsPane.getChildren().add(displayBox);
        displayLabel = new Text();
        displayLabel.setLayoutX(80.0);
        displayLabel.setLayoutY(290.0 - 20.0);
        displayLabel.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27771, 1139391510 - 15593, (int) key)));
        displayLabel.setStrokeWidth(0.0);
        displayLabel.setText(localizer.translate(new Object[]{decodeString(1139391510 - (char) -27859, -1139391510 - -28205, (int) key)}));
        displayLabel.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27811, -1139391510 - -26925, (int) key)));
        displayLabel.getStyleClass().add(decodeString(1139391510 - (char) -27875, -1139391510 - -27511, (int) key));
        displayLabel.getStyleClass().add(decodeString(1139391510 - (char) -27783, 1139391510 - 22249, (int) key));
        settingsPane.getChildren().add(displayLabel);
        // gpuBox
        gpuBox = new ComboBox<>();
        // Fourth row at y = 410; initialize fills this box with upper-cased display names of every
        // GpuPreference.
        gpuBox.setId(decodeString(1139391510 - (char) -27794, 1139391510 - (char) -24407, (int) key));
        gpuBox.setLayoutX(70.0);
        gpuBox.setLayoutY(410.0);
        gpuBox.setPrefHeight(50.0);
        gpuBox.setPrefWidth(300.0);
        gpuBox.setPromptText(decodeString(1139391510 - (char) -27873, 1139391510 - (char) -22697, (int) key));
        gpuBox.setStyle(decodeString(1139391510 - (char) -27852, 1139391510 - (char) -26747, (int) key));
        gpuBox.getStyleClass().add(decodeString(1139391510 - (char) -27874, 1139391510 - 21721, (int) key));
        settingsPane.getChildren().add(gpuBox);
        gpuLabel = new Text();
        gpuLabel.setLayoutX(80.0);
        gpuLabel.setLayoutY(410.0 - 20.0);
        gpuLabel.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27771, 1139391510 - 15593, (int) key)));
        gpuLabel.setStrokeWidth(0.0);
        gpuLabel.setText(localizer.translate(new Object[]{decodeString(1139391510 - (char) -27880, -1139391510 - -27555, (int) key)}));
        gpuLabel.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27811, -1139391510 - -26925, (int) key)));
        gpuLabel.getStyleClass().add(decodeString(1139391510 - (char) -27875, -1139391510 - -27511, (int) key));
        gpuLabel.getStyleClass().add(decodeString(1139391510 - (char) -27783, 1139391510 - 22249, (int) key));
        settingsPane.getChildren().add(gpuLabel);
        // profile
        profileBox = new ComboBox<>();
        // Fifth and last row at y = 530; fillProfiles sets its items and refills them each time it
        // is called.
        profileBox.setId(decodeString(1139391510 - (char) -27865, 1139391510 - (char) -30753, (int) key));
        profileBox.setLayoutX(70.0);
        profileBox.setLayoutY(530.0);
        profileBox.setPrefHeight(50.0);
        profileBox.setPrefWidth(300.0);
        profileBox.setPromptText(decodeString(1139391510 - (char) -27756, 1139391510 - 21876, (int) key));
        profileBox.setStyle(decodeString(1139391510 - (char) -27852, 1139391510 - (char) -26747, (int) key));
        profileBox.getStyleClass().add(decodeString(1139391510 - (char) -27874, 1139391510 - 21721, (int) key));
        settingsPane.getChildren().add(profileBox);
        profileLabel = new Text();
        profileLabel.setLayoutX(80.0);
        profileLabel.setLayoutY(530.0 - 20.0);
        profileLabel.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27771, 1139391510 - 15593, (int) key)));
        profileLabel.setStrokeWidth(0.0);
        profileLabel.setText(localizer.translate(new Object[]{decodeString(1139391510 - (char) -27870, 1139391510 - (char) -31215, (int) key)}));
        profileLabel.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27811, -1139391510 - -26925, (int) key)));
        profileLabel.getStyleClass().add(decodeString(1139391510 - (char) -27875, -1139391510 - -27511, (int) key));
        profileLabel.getStyleClass().add(decodeString(1139391510 - (char) -27783, 1139391510 - 22249, (int) key));
        settingsPane.getChildren().add(profileLabel);
        // Placed in contentPane, so its (300, 548) is relative to the content area, which starts
        // at x = 400 in the root.
        copyrightText = new Text();
        copyrightText.setLayoutX(300.0);
        copyrightText.setLayoutY(548.0);
        copyrightText.setStyle(decodeString(1139391510 - (char) -27787, 1139391510 - (char) -31431, (int) key));
        copyrightText.setText(Calendar.getInstance().get(Calendar.YEAR) + decodeString(1139391510 - (char) -27804, -1139391510 - -29754, (int) key));
        copyrightText.setCursor(Cursor.cursor(decodeString(1139391510 - (char) -27796, -1139391510 - -32213, (int) key)));
        copyrightText.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27861, 1139391510 - 21018, (int) key)));
        copyrightText.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27771, 1139391510 - 15593, (int) key)));
        copyrightText.setStrokeWidth(0.0);
        copyrightText.getStyleClass().add(decodeString(1139391510 - (char) -27875, -1139391510 - -27511, (int) key));
        contentPane.getChildren().add(copyrightText);
        // minimizeIcon
        minimizeIcon = new ImageView();
        minimizeIcon.setCursor(Cursor.cursor(decodeString(1139391510 - (char) -27796, -1139391510 - -32213, (int) key)));
        minimizeIcon.setFitHeight(15.0);
        minimizeIcon.setFitWidth(15.0);
        // The 15 by 15 icons sit at y = 15 on the root: minimize near the right edge at x = 970,
        // close at x = 415 just inside the content area.
        minimizeIcon.setLayoutX(970.0);
        minimizeIcon.setLayoutY(15.0);
        minimizeIcon.setImage(new Image(decodeString(1139391510 - (char) -27755, 1139391510 - (char) -23880, (int) key)));
        minimizeIcon.setPickOnBounds(true);
        minimizeIcon.setPreserveRatio(true);
        minimizeIcon.setId(decodeString(1139391510 - (char) -27869, -1139391510 - -(char) -30254, (int) key));
        rootPane.getChildren().add(minimizeIcon);
        // closeIcon
        closeIcon = new ImageView();
        closeIcon.setCursor(Cursor.cursor(decodeString(1139391510 - (char) -27796, -1139391510 - -32213, (int) key)));
        closeIcon.setFitHeight(15.0);
        closeIcon.setFitWidth(15.0);
        closeIcon.setLayoutX(415.0);
        closeIcon.setLayoutY(15.0);
        closeIcon.setImage(new Image(decodeString(1139391510 - (char) -27801, -1139391510 - -(char) -29366, (int) key)));
        closeIcon.setPickOnBounds(true);
        closeIcon.setPreserveRatio(true);
        closeIcon.setId(decodeString(1139391510 - (char) -27854, -1139391510 - -(char) -18670, (int) key));
        rootPane.getChildren().add(closeIcon);
        subtitleText = new Text();
        subtitleText.setLayoutX(140.0);
        subtitleText.setLayoutY(85.0);
        subtitleText.setStyle(decodeString(1139391510 - (char) -27876, -1139391510 - -29441, (int) key));
        subtitleText.setText(decodeString(1139391510 - (char) -27881, -1139391510 - -(char) -21413, (int) key));
        subtitleText.setFill(Paint.valueOf(decodeString(1139391510 - (char) -27815, 1139391510 - 21138, (int) key)));
        subtitleText.setStrokeType(StrokeType.valueOf(decodeString(1139391510 - (char) -27771, 1139391510 - 15593, (int) key)));
        subtitleText.setStrokeWidth(0.0);
        subtitleText.getStyleClass().add(decodeString(1139391510 - (char) -27760, 1139391510 - 32665, (int) key));
        rootPane.getChildren().add(subtitleText);
        // The method returns the same pane it stored in rootPane, so callers and this class share
        // one node tree.
        return rootPane;
    }

    
    
    @Override
    public void layoutChildren(Object[] args) {
        // The superclass lays out first; the listeners are then attached to boxes created by
        // createRoot, so calling this twice registers every listener twice.
        super.layoutChildren(new Object[0]);
        // Each profile change stores the box value as the version and then reshapes
        // GameDirectories.current according to whether the settings now report a stable version.
        profileBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            
            // This listener, like the language and memory ones, uses a fixed key instead of one
            // passed in, because a selection listener receives no key.
            long key = 109794734187749L;
            ServiceLocator.getSettings(new Object[0]).setVersion(profileBox.getValue());
            // The two branches exchange entries in the current directory map; the key removed in
            // the else branch is decoded from the same arguments as the key the stable branch
            // looks up in defaults, so both name the same entry.
            if(ServiceLocator.getSettings(new Object[0]).isStableVersion()) {
                GameDirectories.current.remove(decodeString(1809814560 - (char) -26729, 1809814560 - (char) -3230, (int) key));
                GameDirectories.current.put(decodeString(1809814560 - (char) -26836, 1809683490 + (char) -2166, (int) key), GameDirectories.defaults.get(decodeString(1809814560 - (char) -26784, 1809814560 - (char) -948, (int) key)));} else {
                // Removal comes before put, so when the removed and inserted keys are equal the
                // new default still ends up in the map.
                GameDirectories.current.remove(decodeString(1809814560 - (char) -26784, 1809814560 - (char) -948, (int) key));
                GameDirectories.current.put(decodeString(1809814560 - (char) -26816, -1809814560 - -(char) -6442, (int) key), GameDirectories.defaults.get(decodeString(1809814560 - (char) -26816, -1809814560 - -(char) -6442, (int) key)));
            }
        });
        // gpuBox items are upper-cased display names, so the settings lookup by name receives
        // upper-case text.
        gpuBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            ServiceLocator.getSettings(new Object[0]).setGpuPreferenceByName(gpuBox.getValue());
        });
        // A language change is applied in three ordered steps: store the name, switch
        // LocaleBundles to the resulting locale, then refresh.
        languageBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            
            long key = 111282213901073L;
            
            var refreshKey = key ^ 0x864CE57AB96L;
            
            var localeKey = key ^ 0x767D8D826EFCL;
            // The settings have to be updated first, because the next call reads getLoc from those
            // same settings.
            ServiceLocator.getSettings(new Object[0]).setLocationByName(languageBox.getValue());
            LocaleBundles.setLocale(new Object[]{ServiceLocator.getSettings(new Object[0]).getLoc(), localeKey});
            // Runs after the locale switch, so anything this refresh re-reads already sees the new
            // locale.
            ServiceLocator.refresh(new Object[]{refreshKey});
        });
        // The selected display string is stored unchanged; onResize later checks it against a
        // fixed list before showing it again.
        displayBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            ServiceLocator.getSettings(new Object[0]).setDisplay(displayBox.getValue());
        });
        // Parses the memory amount from the box value, limits it to 512 through 16384, and stores
        // it with a decoded suffix.
        memoryBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            long key = 121945735982597L;
            int value;
            try {
                // Only the text before the first space is parsed; for example a value of 2048
                // followed by a unit gives 2048.
                value = Integer.parseInt(memoryBox.getValue().split(" ")[0]);
                // Clamps into 512..16384: 256 becomes 512, 20000 becomes 16384, 4096 stays 4096.
                value = value < 512 ? 512 : (value > 16384 ? 16384 : value);
            } catch (Exception e) {
                // Any failure in the try, such as a non-numeric first token or a null box value
                // that makes split throw, falls back to 1024, which already lies inside the clamp
                // range.
                value = 1024;
            }
            // The int is joined with the decoded suffix, so the settings receive text rather than
            // a number.
            ServiceLocator.getSettings(new Object[0]).setClientRam(value + decodeString(1270461510 + 477, -1270461510 - 12311, (int) key));
        });
    }

    @Override
    public void onResize(Object[] args) {

        // Same Long requirement on args[0] as the other callbacks; refresh supplies a fixed key
        // here.
        long key = (Long) args[0];
        
        var localizerKey = key ^ 0x3569A5DE656CL;
        // The superclass runs first; the boxes are then set from the current settings.
        super.onResize(new Object[]{key});
        // When a value equals one of the box's items, JavaFX's ComboBox selects that item, which
        // can fire the listeners attached in layoutChildren and write the same value back to the
        // settings.
        languageBox.setValue(ServiceLocator.getSettings(new Object[0]).getLocationName());
        gpuBox.setValue(ServiceLocator.getSettings(new Object[0]).getGpuPreferenceName());
        memoryBox.setValue(ServiceLocator.getSettings(new Object[0]).getClientRamGb());
        Localizer localizer = LocaleBundles.getLocalizer(
                new Object[]{localizerKey});
        // The stored display is shown only if it matches one of six candidates, five decoded and
        // one translated; otherwise the box shows a decoded fallback.
        if (!Arrays.asList(decodeString(-1786615170 - -3379, -1786615170 - 4272, (int) key), decodeString(-1786615170 - -3403, -1786615170 - 22881, (int) key), decodeString(-1786615170 - -3372, -1786615170 - 13510, (int) key), decodeString(-1786615170 - -3381, -1786615170 - 21298, (int) key), localizer.translate(new Object[]{decodeString(-1786615170 - -3413, -1786615170 - 4382, (int) key)}), decodeString(-1786615170 - -3361, 1786615170 + 22037, (int) key)).contains(ServiceLocator.getSettings(new Object[0]).getDisplay())) {
            displayBox.setValue(decodeString(-1786615170 - -3359, -1786615170 - 2020, (int) key));
        } else {
            displayBox.setValue(ServiceLocator.getSettings(new Object[0]).getDisplay());
        }
        // profileBox is the only field checked for null here; every other box and statusText are
        // used directly.
        if(profileBox != null) profileBox.setValue(ServiceLocator.getSettings(new Object[0]).getVersionLabel());
        // The status text and avatar come from the IconLoader on each call, so repeated calls pick
        // up a changed name or image.
        IconLoader iconLoader = ServiceLocator.getIconLoader(new Object[0]);
        statusText.setText(iconLoader.getName(new Object[0]));
        Image icon = iconLoader.getImage(new Object[0]);
        // A null image keeps whatever avatar was shown before instead of clearing it.
        if (icon != null) {
            avatarView.setImage(icon);
        }

    }

    // Shows the player's name and avatar again.
    @Override
    public void refresh(Object[] args) {
        // Reuses onResize with a fixed key, so a refresh redoes all of its work: the combo values,
        // the display check, the profile value, the status text and the avatar.
        onResize(new Object[]{0xafb0L});
    }

    /**
     * args[0] must be a Long and args[1] a Boolean; a null Boolean throws NullPointerException
     * when it is tested.
     */
    public void fillProfiles(Object[] args) {
        
        long key = (Long) args[0];
        var check = (Boolean) args[1];
        // Items are cleared first, so each call rebuilds the list instead of appending to it.
        profileBox.getItems().clear();
        // With check true the box holds three entries, the optional one first; with false it holds
        // two, which is what initialize requests.
        if(check) profileBox.getItems().add(decodeString(1744410630 + (char) -3151, 1744541700 - (char) -20823, (int) key));
        profileBox.getItems().add(decodeString(1744410630 + (char) -3155, 1744541700 - (char) -18131, (int) key));
        profileBox.getItems().add(decodeString(1744410630 + (char) -3111, -1744541700 - -(char) -9285, (int) key));
    }

    @Override
    public void initialize(Object[] args) {

        // As elsewhere args[0] must be a Long; three sub-keys are derived here for the update, the
        // localizer and the profile list.
        long key = (Long) args[0];
        
        var updateKey = key ^ 0x1A2D770CE747L;
        
        var localizerKey = key ^ 0x5976F3B8123L;
        
        var profilesKey = key ^ 0x1DF3389D183EL;
        
        // The superclass runs before onUpdate, so the icons are recolored only after the base
        // screen is initialized.
        super.initialize(new Object[]{key});
        onUpdate(new Object[]{updateKey});
        Localizer localizer = LocaleBundles.getLocalizer(new Object[]{localizerKey});
        // Four decoded entries plus one translated entry; onResize's candidate list repeats this
        // pattern with six values.
        displayBox.getItems().add(decodeString(1600626840 - 3270, 1600626840 - 6595, (int) key));
        displayBox.getItems().add(decodeString(1600626840 - 3233, -1600626840 - 269, (int) key));
        displayBox.getItems().add(decodeString(1600626840 - 3349, -1600626840 - 23772, (int) key));
        displayBox.getItems().add(decodeString(1600626840 - 3253, -1600626840 - 9361, (int) key));
        displayBox.getItems().add(localizer.translate(new Object[]{decodeString(1600626840 - 3272, -1600626840 - 20368, (int) key)}));
        // Passing false leaves out the optional profile entry, so the box starts with two items.
        fillProfiles(new Object[]{profilesKey, false});
        // One entry per enum constant, in declaration order, upper-cased; the GPU listener passes
        // this upper-cased text back to the settings.
        for (GpuPreference gpuPreference : GpuPreference.values()) {
            gpuBox.getItems().add(gpuPreference.getDisplayName(new Object[0]).toUpperCase());
        }
        // Language entries are upper-cased display names, and the cell renderer below turns the
        // same text back into a Platform through fromKey.
        for (LocaleBundles.Platform platform : LocaleBundles.Platform.values()) {
            languageBox.getItems().add(platform.getDisplayName(new Object[0]).toUpperCase());
        }
        // The factory only creates cells; all per-item work happens in applyItem whenever JavaFX
        // reuses a cell for another item.
        languageBox.setCellFactory(new Callback<ListView<String>, ListCell<String>>() {
            @Override
            public ListCell<String> call(ListView<String> listView) {
                return createCell(new Object[]{listView});
            }
            public ListCell<String> createCell(Object[] args) {
                return new ListCell<String>() {
                    // Computed once when this anonymous cell class is initialized and shared by
                    // every cell it creates.
                    private static final String imagePrefix;

                    // the icon path prefix is stored XOR-masked with a 7-byte repeating key
                    static {
                        // The do-while reads chars[0] before checking the length, so the masked
                        // text must hold at least one character.
                        char[] chars = "\0009u\025\034KN\000>j\007\036L\022".toCharArray();
                        int pos = 0;
                        do {
                            int key;
                            // The mask index restarts from position 0 and repeats every seven
                            // characters.
                            switch (pos % 7) {
                                case 0: key = 47; break;
                                case 1: key = 88; break;
                                case 2: key = 6; break;
                                case 3: key = 102; break;
                                case 4: key = 121; break;
                                case 5: key = 63; break;
                                default: key = 61; break;
                            }
                            chars[pos] = (char) (chars[pos] ^ key);
                            pos++;
                        } while (pos < chars.length);
                        // intern returns the canonical instance of the unmasked text, so every
                        // cell shares one String object.
                        imagePrefix = new String(chars).intern();
                    }

                    @Override
                    protected void updateItem(String item, boolean empty) {
                        
                        // The key is built by XOR of two constants and passed along; applyItem
                        // reads only the item and empty flag.
                        var key = 0x1840d571521dL ^ 0x1d2a89dedd32L;
                        applyItem(new Object[]{item, empty, key});
                    }

                    protected void applyItem(Object[] args) {
                        
                        var item = (String) args[0];
                        var empty = (boolean) args[1];
                        // super.updateItem must run first so the cell's item and empty state are
                        // updated before text and graphic are set.
                        super.updateItem(item, empty);
                        setText(item);
                        // Cells are reused, so an empty or null item must clear the graphic;
                        // otherwise the icon of an earlier item would stay visible.
                        if(item == null || empty) setGraphic(null); else {
                            // Maps the displayed upper-cased name back to a Platform; its icon
                            // path is appended to imagePrefix before loading.
                            var platform = LocaleBundles.Platform.fromKey(new Object[]{item});
                            // The image is loaded through the application's resources on each
                            // update; nothing is cached in the cell.
                            var texture = ServiceLocator.getApplication(new Object[0]).getResources()
                                    .loadImage(imagePrefix + platform.getIconPath(new Object[0]));
                            var view = new ImageView(texture);
                            view.setFitWidth(30);
                            view.setPreserveRatio(true);
                            setGraphic(view);
                            setGraphicTextGap(12);
                        }
                    }
                };
            }
            
        });
        // Two memory options are always present; the others depend on installed memory.
        memoryBox.getItems().add(decodeString(1600626840 - 3337, 1600626840 + 24258, (int) key));
        memoryBox.getItems().add(decodeString(1600626840 - 3279, -1600626840 - -3693 , (int) key));
        // Each threshold adds one option: with 8 GB the checks for 3 and 7 pass, giving four
        // options; 16 GB passes all four checks, giving six.
        long ram = SystemMemory.getTotalMemoryGb(new Object[0]);
        if (ram >= 3) {
            memoryBox.getItems().add(decodeString(1600626840 - 3243, -1600626840 - -307, (int) key));
        }
        if (ram >= 7) {
            memoryBox.getItems().add(decodeString(1600626840 - 3261, 1600626840 + 12202, (int) key));
        }
        if (ram >= 11) {
            memoryBox.getItems().add(decodeString(1600626840 - 3227, 1600626840 - 4080, (int) key));
        }
        if (ram >= 14) {
            memoryBox.getItems().add(decodeString(1600626840 - 3286, -1600626840 - -3144, (int) key));
        }
    }
    @Override
    public void onMouseClick(Object[] args) {
        
        // args holds the key, the clicked node and the mouse event in that order.
        long key = (Long) args[0];
        
        var node = (Node) args[1];
        
        var mouseEvent = (MouseEvent) args[2];
        
        var optionsKey = key ^ 0x2875671159C1L;
        
        var actionKey = key ^ 0x33C199254BL;
        // The superclass sees every click before the id checks, including clicks on nodes without
        // an id.
        super.onMouseClick(new Object[]{key, node, mouseEvent});
        // Nodes without an id are ignored; matching is done by id, so any node carrying the same
        // id as an icon triggers the same action.
        if(node.getId() == null) return;
        // Clicking the icon stored in minimizeIcon calls the application's reload.
        if(node.getId().equals(minimizeIcon.getId()))  {
            application.reload();
        } else if (node.getId().equals(optionsIcon.getId())) {
            // The options screen is opened with a key derived from this click's key.
            ServiceLocator.openOptions(new Object[]{optionsKey});
        } else if (node.getId().equals(closeIcon.getId())) {
            // The close icon sends a decoded action name and a derived key through the
            // application's action sink; newsIcon has no branch here.
            application.getActionSink().send(new Object[]{decodeString(201454590 - 20280, 201454590 - 738, (int) key), actionKey});
        }
    }
    @Override
    public void onNodeFocus(Object[] args) {
        
        // Argument order differs from onNodeHover: here the node comes first and the key second.
        var node = (Node) args[0];
        
        var key = (Long) args[1];
        var recolorKey = key ^ 0x56B968266CE4L;
        // Focus on a node with no id, or on any node that is not an ImageView, leaves it
        // untouched.
        if(node.getId() == null) return;
        if(!(node instanceof ImageView image)) return;
        // Only the four window icons are whitened; since recolor works on the shown image,
        // onUpdate's accent recolor is what brings them back.
        if(node.equals(minimizeIcon) || node.equals(closeIcon) || node.equals(optionsIcon) || node.equals(newsIcon)) {
            image.setImage(ImageRecolor.recolor(new Object[]{image.getImage(), Color.WHITE, recolorKey}));
        }
    }

    @Override
    public void onNodeHover(Object[] args) {
        
        // Here the key comes first and the node second, the reverse of onNodeFocus.
        var key = (Long) args[0];
        
        var node = (Node) args[1];
        
        var recolorKey = key ^ 0x4F3D0F720E73L;
        if(node.getId() == null) return;
        if(!(node instanceof ImageView image)) return;
        // Same four icons as the focus case, tinted gray instead of white.
        if(node.equals(minimizeIcon) || node.equals(closeIcon) || node.equals(optionsIcon) || node.equals(newsIcon)) {
            image.setImage(ImageRecolor.recolor(new Object[]{image.getImage(), Color.GRAY, recolorKey}));
        }
    }

    @Override
    public String getLabel(Object[] args) {
        // args[0] must be a Long; only its low 32 bits reach decodeString.
        return decodeString(-538042350 - -15471, -538042350 - -8022, ((Long) args[0]).intValue());
    }

    /**
     * Filled once by the static initializer with 102 masked entries; decodeString reads an entry
     * only the first time its slot is asked for.
     */
    private static final String[] encodedStrings;

    /**
     * Same size as encodedStrings; a null slot means not yet decoded.
     */
    private static final String[] decodedCache;

    // Splits the packed blobs into length-prefixed chunks and unmasks each chunk.
    static {
        // At most 102 chunks fit; a 103rd would throw ArrayIndexOutOfBoundsException, and fewer
        // would leave null slots that make decodeString throw.
        String[] parts = new String[102];

        int partIndex = 0;

        // The first blob is 10 characters long, exactly the initial chunk length, so it yields one
        // chunk and nothing else.
        String src = "~\025\005\203hTQ#\213\261";

        int srcLen = src.length();

        // Holds the current chunk's length; it starts at 10 for the first blob and is later read
        // from the length character before each chunk.
        char localdelimiter = '\n';

        int delimiterPos = -1;

        outer:
        while (true) {

            // Starting from -1, the increment gives position 0 for the first chunk and later steps
            // past each length character.
            delimiterPos++;

            // A length character that reaches past the end of the blob makes substring throw
            // StringIndexOutOfBoundsException.
            String chunk = src.substring(delimiterPos, delimiterPos + localdelimiter);

            int pending = -1;

            while (true) {

                // Each chunk is unmasked on its own, so the seven-character key restarts at
                // position 0 for every chunk.
                char[] data = chunk.toCharArray();

                int pos = 0;

                // The do-while touches data[0] before testing the length, so a chunk of length
                // zero would throw; every length must be at least 1.
                do {
                    int key;
                    switch (pos % 7) {
                        case 0: key = 84; break;
                        case 1: key = 21; break;
                        case 2: key = 108; break;
                        case 3: key = 79; break;
                        case 4: key = 105; break;
                        case 5: key = 69; break;
                        default: key = 106; break;
                    }
                    data[pos] = (char) (data[pos] ^ key);
                    pos++;
                } while (pos < data.length);

                // Interning makes equal decoded chunks share one String instance.
                String str = new String(data).intern();

                parts[partIndex++] = str;

                // After this step delimiterPos points at the next chunk's length character, or at
                // the end of the blob.
                delimiterPos += localdelimiter;

                // pending is -1 only for the first blob's chunk and 0 for every chunk of the
                // second blob, where reaching the end finishes the whole table.
                if (pending == 0) {

                    if (delimiterPos >= srcLen) break outer;

                    localdelimiter = src.charAt(delimiterPos);

                } else {

                    // Trace: after the first chunk delimiterPos is 10, which is not below the
                    // first blob's length of 10, so control falls through to the switch to the
                    // second blob.
                    if (delimiterPos < srcLen) {

                        localdelimiter = src.charAt(delimiterPos);

                        continue outer;

                    }

                    // first blob exhausted, continue with the second one
                    src = "/\267F\253\017am\272\342X\240\353bw\317\232\340\250\042\326Bi\274\244\305)\310\205\0152\006\250\312\037[=y\246t\231\376\274\004D.a\005\003-p%\0155\134\333R\356\371\002\240\042x*\303\253\007L/\344\010F\020\351\007\226S#\326\245\304\307\007p\022\032\0030\261d\014\030\272j\220\177T\024^|\206\205b\007\270\212\327\303c\373)\007p\032\227\013\034[e\024QC\325\255\373\274\262\344$\254\203\315\364[\333\252\214\351\207%\012\031(\003_\026\305\352.\134\204\007\301I\377\010\327aq\010\334{R\306\351u?\263\010R\023<\250\337v\322!\011(\031Nh\237Z\312\216s\024(\270\023}\227\344q\226\370\275\0234\357\316\350\315\3563V\217\012\315^#\250\2700\337\202\005\013\0074k \216r\017o\007\221B\365i\226MY\017\201q\277~\200\367t\322s\314\015\320\253\357r\026\346\250SE\035\220\307>\005Q\303cr\231Iy\351[\310\226\254\232+g\025\372\310\252R\326@\014g\215o<\245\222\240\250\236\266:\306\312\302O2\034\015\000\253\326\036\332\327Y\221(59T\210d\260\252\004\331\234\322S\013\207\372\231\230\001U\333~\352\217\302\006\241\344,M\325w\020\005\312x\314\202\217\302s\246\350\253\036\352=$\346\010\317=\361\023gn?\022\005!\304\242\347W\007\346q\376\340\251O\024\007l\265\312|\351X\034\011G\362+\235\215\030\261\320h\007\302\354L\334\372J=\011\037\321Gt\204%\224{H\0233\350\276\210Z\007\331m\310\337\327\247\235\331X\204\262\345\316\013Q\356\323\250\266\235u\035\037\213&\007+\335\374\363qD\310\01182\237\015v\353K\033\005\036\326\325\314\320h_\0071\320\264\023;\042\2376 \307\212\361n\301->V\013\010\001c\024{\007OO.\042\355\3152\010/\230$>.d\305^\007\010\224\025\323\321\253X\015\211%\316a\230%\336\327\251\3122\001\302\010\2469a<\032\2600\302\014\271>'=\225!Z\027\372\207\232V\010\0133\001f\031\213\235\276\007\021\030\246\352\301\310\031\016\024\0061\201@!`R\002\275\367\270\224q\023\0110\371\223\262d\304\000cH\254#\024\231_p\264fk\007\023\372\223\343\263b\005\007{\001\366h07\340\010\246\001Mb\012n.\256\015,K1)\004\023 \306\322\240\027+o\005\021\350J\3302\012\351\3559\347Q\322\002\314A\330\004\231\362\314\233?7\261\360\134\357\316\367\003\316\362\320\363Z\2069\003&\356\315\342F\274\231'ER:\336\307\2176N\237\375n2\327P\220\373Wu0\236\224\332?\033\037\006s/\325\232D*\247a\036\351u,q\013\314\005\344\037F\234\363c\016\330\221\006\270\030\211r\360\255\007\015\203\2651\305\367\332\011\366\371zq#\205`o\326\036o\037\373\211\216t\333TK\030`\256L-\373v~@\3067'\006\3423\300\244r\365'\312\016\273\324fW\344\331\0247P-)l3\353\010u\021g\213O\334\353\206\007w\315w\361\000\004\346\007W**\327\334y\336\012\014\2612w \377l\276\241\313\014\203\332\377\013\210Yu\0074xd\212\010\235\306\201\217\004#\310\371\017l\014;\300\003\016\017\016\023\244\341{\263\356E\014\003\031p\331\177\275\007\204Q\365\357\030\0243ep\306\373\223\374xI`%\217)\2710#\362\35624\007\033\346\201\234\360\271z\010\042\232%\362\246\343\014l\007\033G:\247\3121\224\015e\366\030\236!\345\204\030F{\205P=\011\313e\341\347\271\266\262\260:\017\352\200\322@-0\301*\305\323\3333q\223)\007\222Y9\177\263\323\026\024n\230\333y\216dR\206\234\277\237t~\306\332\314\255\023\233\213\007\263\300\265\367\006\255\341\015\034\002mJ\247K*{D4\305\3667\003\335\275\307\017r\241\226\241_\042y\313\330KL:H\205\354\022\205\032h\326\200\314\202\027\262\362\254/\023S\023_\001\037\011\036\277E\210\253\351\230\316*\007\037\267!\334\377\336\270\034m\033\016>\006\323L\354\306\222$\262\362\134\335\377\242\004jCK\333\235\362\341\343L\334\015T\134\367Rk\371\262\2404x\350\303\363\010^o\012\300\353\273}\245\012B\343\277\313\370\023y=\3213\013=,\332:\2018\013\367\021Jr\011`\367\317=\021\014\042R\032\017\014-7\344\202\212?\236\025\266!9\253\246F\007\311w\333\256\273\377\023\0152\334\271^v\302\003+\022UE\362,Ar\367X\224\376\331\1341]I\247\252y\035:\264\275\177\024\006\222MH\277c\002'\303\356\256\266\325\302\2703\024a\276\336x5\256\200E\207\007\344\313\330\177\330[\310@\311\332\355\324\353\305\357D\254\316\202\0126\207\273)\342\226\203!\021\260\017\321\247\342a\321:\250\312\3509\035f\375\016Z\024[r}$Z\317\310\363\317\021\365\2413|s\233\230\371=\326";

                    srcLen = src.length();

                    // The second blob's first chunk has the fixed length 28; every later chunk
                    // takes its length from the character just before it.
                    localdelimiter = '\u001c';

                    delimiterPos = -1;

                }

                // Moves from -1 to 0 for the second blob's first chunk, and past the length
                // character for later chunks.
                delimiterPos++;

                chunk = src.substring(delimiterPos, delimiterPos + localdelimiter);

                // From here on the loop only ends through the break when delimiterPos reaches the
                // end of the second blob.
                pending = 0;

            }

        }

        // encodedStrings receives the array the loop filled, including any slots it left null.
        encodedStrings = parts;

        decodedCache = new String[102];

    }

    /** Decodes one of the encrypted string constants and caches the result. */
    private static String decodeString(int indexSeed, int keySeed, int key) {

        // Only the low 16 bits of this XOR choose the slot, so keySeed plays no part in which
        // string is picked; for example, if indexSeed ^ key ends in 0xD827, XOR with 55330
        // (0xD822) gives slot 5.
        int seed = indexSeed ^ key ^ 55330;

        // The slot can be anything from 0 to 65535, but both arrays hold 102 entries, so callers
        // must pass seeds that land below 102 or an ArrayIndexOutOfBoundsException follows.
        int cacheIndex = seed & 0xFFFF;

        // The cache is keyed by slot alone: once a slot is decoded, later calls return that string
        // no matter which keySeed they pass.
        if (decodedCache[cacheIndex] != null) {

            return decodedCache[cacheIndex];

        }
        // A copy of the masked characters is modified, so the stored entry stays intact.
        char[] chars = encodedStrings[cacheIndex].toCharArray();

        // The first masked character, taken before any unmasking, picks the starting offset
        // through the table below using its low byte.
        int index = chars[0];

        // Each of the 256 possible low-byte values maps to one offset in 0..255; the default arm
        // covers the value 255.
        switch (index & 0xFF) {
            case 0: index = 0x22; break;
            case 1: index = 0x80; break;
            case 2: index = 0x7D; break;
            case 3: index = 0x43; break;
            case 4: index = 0xE1; break;
            case 5: index = 0xF7; break;
            case 6: index = 0xD1; break;
            case 7: index = 0x1B; break;
            case 8: index = 0x87; break;
            case 9: index = 0xB6; break;
            case 10: index = 0x72; break;
            case 11: index = 0x8E; break;
            case 12: index = 0x33; break;
            case 13: index = 0xE0; break;
            case 14: index = 0x24; break;
            case 15: index = 0xE5; break;
            case 16: index = 0xFD; break;
            case 17: index = 0x64; break;
            case 18: index = 0x54; break;
            case 19: index = 0xDA; break;
            case 20: index = 0xE4; break;
            case 21: index = 0xB2; break;
            case 22: index = 0x40; break;
            case 23: index = 0x9E; break;
            case 24: index = 0x91; break;
            case 25: index = 0x25; break;
            case 26: index = 0x4F; break;
            case 27: index = 0x73; break;
            case 28: index = 0x10; break;
            case 29: index = 0x9D; break;
            case 30: index = 0xE7; break;
            case 31: index = 0x2C; break;
            case 32: index = 0x52; break;
            case 33: index = 0xC0; break;
            case 34: index = 0xC8; break;
            case 35: index = 0xDB; break;
            case 36: index = 0xA0; break;
            case 37: index = 0xA9; break;
            case 38: index = 0xD4; break;
            case 39: index = 0xFF; break;
            case 40: index = 0x88; break;
            case 41: index = 0xBF; break;
            case 42: index = 0x81; break;
            case 43: index = 0xE8; break;
            case 44: index = 0x4C; break;
            case 45: index = 0x9C; break;
            case 46: index = 0xDE; break;
            case 47: index = 0x19; break;
            case 48: index = 0xD6; break;
            case 49: index = 0xD9; break;
            case 50: index = 0x21; break;
            case 51: index = 0xDD; break;
            case 52: index = 0x6E; break;
            case 53: index = 0x0C; break;
            case 54: index = 0x3F; break;
            case 55: index = 0x2D; break;
            case 56: index = 0x4A; break;
            case 57: index = 0xF1; break;
            case 58: index = 0xE9; break;
            case 59: index = 0x08; break;
            case 60: index = 0xC6; break;
            case 61: index = 0x2E; break;
            case 62: index = 0x16; break;
            case 63: index = 0x85; break;
            case 64: index = 0x20; break;
            case 65: index = 0x59; break;
            case 66: index = 0x47; break;
            case 67: index = 0xF3; break;
            case 68: index = 0xCE; break;
            case 69: index = 0xEE; break;
            case 70: index = 0xA7; break;
            case 71: index = 0x12; break;
            case 72: index = 0x62; break;
            case 73: index = 0x61; break;
            case 74: index = 0x44; break;
            case 75: index = 0x05; break;
            case 76: index = 0x1A; break;
            case 77: index = 0xFC; break;
            case 78: index = 0x37; break;
            case 79: index = 0xC9; break;
            case 80: index = 0x76; break;
            case 81: index = 0x75; break;
            case 82: index = 0x56; break;
            case 83: index = 0xFE; break;
            case 84: index = 0xEA; break;
            case 85: index = 0xAA; break;
            case 86: index = 0xBC; break;
            case 87: index = 0x8C; break;
            case 88: index = 0x23; break;
            case 89: index = 0xCA; break;
            case 90: index = 0xAD; break;
            case 91: index = 0xD7; break;
            case 92: index = 0xB5; break;
            case 93: index = 0x93; break;
            case 94: index = 0x27; break;
            case 95: index = 0x09; break;
            case 96: index = 0xD8; break;
            case 97: index = 0xB8; break;
            case 98: index = 0x53; break;
            case 99: index = 0x65; break;
            case 100: index = 0xBA; break;
            case 101: index = 0x14; break;
            case 102: index = 0xB0; break;
            case 103: index = 0x30; break;
            case 104: index = 0xB9; break;
            case 105: index = 0x07; break;
            case 106: index = 0x02; break;
            case 107: index = 0x3C; break;
            case 108: index = 0x34; break;
            case 109: index = 0xAF; break;
            case 110: index = 0xAB; break;
            case 111: index = 0x5B; break;
            case 112: index = 0x7B; break;
            case 113: index = 0x96; break;
            case 114: index = 0xA2; break;
            case 115: index = 0x1C; break;
            case 116: index = 0xF8; break;
            case 117: index = 0xD0; break;
            case 118: index = 0x9A; break;
            case 119: index = 0x58; break;
            case 120: index = 0x7C; break;
            case 121: index = 0x4D; break;
            case 122: index = 0xDC; break;
            case 123: index = 0x5A; break;
            case 124: index = 0xFB; break;
            case 125: index = 0x9B; break;
            case 126: index = 0xC3; break;
            case 127: index = 0x13; break;
            case 128: index = 0x55; break;
            case 129: index = 0x0B; break;
            case 130: index = 0x97; break;
            case 131: index = 0x82; break;
            case 132: index = 0x0E; break;
            case 133: index = 0x92; break;
            case 134: index = 0x8A; break;
            case 135: index = 0x83; break;
            case 136: index = 0x71; break;
            case 137: index = 0xCD; break;
            case 138: index = 0x38; break;
            case 139: index = 0x32; break;
            case 140: index = 0x7A; break;
            case 141: index = 0x69; break;
            case 142: index = 0x94; break;
            case 143: index = 0xF6; break;
            case 144: index = 0x57; break;
            case 145: index = 0xA8; break;
            case 146: index = 0xA1; break;
            case 147: index = 0xF9; break;
            case 148: index = 0x01; break;
            case 149: index = 0x5F; break;
            case 150: index = 0xE3; break;
            case 151: index = 0x70; break;
            case 152: index = 0x41; break;
            case 153: index = 0x1D; break;
            case 154: index = 0x4E; break;
            case 155: index = 0xF0; break;
            case 156: index = 0x42; break;
            case 157: index = 0x89; break;
            case 158: index = 0x26; break;
            case 159: index = 0x6F; break;
            case 160: index = 0xAC; break;
            case 161: index = 0xC5; break;
            case 162: index = 0x98; break;
            case 163: index = 0x11; break;
            case 164: index = 0x00; break;
            case 165: index = 0x78; break;
            case 166: index = 0x3B; break;
            case 167: index = 0xC4; break;
            case 168: index = 0xB1; break;
            case 169: index = 0x90; break;
            case 170: index = 0xAE; break;
            case 171: index = 0xC7; break;
            case 172: index = 0x49; break;
            case 173: index = 0x79; break;
            case 174: index = 0x63; break;
            case 175: index = 0x99; break;
            case 176: index = 0xB3; break;
            case 177: index = 0x36; break;
            case 178: index = 0xCB; break;
            case 179: index = 0x17; break;
            case 180: index = 0x03; break;
            case 181: index = 0x6D; break;
            case 182: index = 0xF4; break;
            case 183: index = 0x2A; break;
            case 184: index = 0xFA; break;
            case 185: index = 0x8B; break;
            case 186: index = 0x39; break;
            case 187: index = 0x5C; break;
            case 188: index = 0xD3; break;
            case 189: index = 0x0D; break;
            case 190: index = 0x9F; break;
            case 191: index = 0x77; break;
            case 192: index = 0xE6; break;
            case 193: index = 0x04; break;
            case 194: index = 0x7F; break;
            case 195: index = 0xEB; break;
            case 196: index = 0x0A; break;
            case 197: index = 0x67; break;
            case 198: index = 0x84; break;
            case 199: index = 0x06; break;
            case 200: index = 0xA6; break;
            case 201: index = 0x50; break;
            case 202: index = 0x1F; break;
            case 203: index = 0xBB; break;
            case 204: index = 0xA3; break;
            case 205: index = 0x35; break;
            case 206: index = 0xBE; break;
            case 207: index = 0x45; break;
            case 208: index = 0x3D; break;
            case 209: index = 0xF2; break;
            case 210: index = 0x7E; break;
            case 211: index = 0x74; break;
            case 212: index = 0x28; break;
            case 213: index = 0xA4; break;
            case 214: index = 0x18; break;
            case 215: index = 0x6C; break;
            case 216: index = 0x51; break;
            case 217: index = 0x86; break;
            case 218: index = 0x2B; break;
            case 219: index = 0xC1; break;
            case 220: index = 0xC2; break;
            case 221: index = 0xEF; break;
            case 222: index = 0x1E; break;
            case 223: index = 0x8D; break;
            case 224: index = 0x60; break;
            case 225: index = 0x15; break;
            case 226: index = 0xEC; break;
            case 227: index = 0xF5; break;
            case 228: index = 0xB4; break;
            case 229: index = 0x46; break;
            case 230: index = 0xD2; break;
            case 231: index = 0xCF; break;
            case 232: index = 0x66; break;
            case 233: index = 0x4B; break;
            case 234: index = 0xCC; break;
            case 235: index = 0x3E; break;
            case 236: index = 0xB7; break;
            case 237: index = 0x3A; break;
            case 238: index = 0xED; break;
            case 239: index = 0x95; break;
            case 240: index = 0x0F; break;
            case 241: index = 0xE2; break;
            case 242: index = 0x6B; break;
            case 243: index = 0x5D; break;
            case 244: index = 0x2F; break;
            case 245: index = 0x6A; break;
            case 246: index = 0xBD; break;
            case 247: index = 0xD5; break;
            case 248: index = 0x48; break;
            case 249: index = 0xDF; break;
            case 250: index = 0x5E; break;
            case 251: index = 0x29; break;
            case 252: index = 0x68; break;
            case 253: index = 0x8F; break;
            case 254: index = 0xA5; break;
            default: index = 0x31;
        }

        // Bits 0 to 7 of this value seed the even-position key, and bits 8 to 15 the odd-position
        // key.
        int mixed = keySeed ^ key;

        // even and odd positions use separate rolling keys
        int evenKey = (mixed & 0xff) - index;

        // Subtracting the offset can go negative, so 256 is added to keep the key in 0..255; for
        // example, mixed 0x1234 with offset 0x20 gives an even key of 0x34 - 0x20 = 0x14.
        if (evenKey < 0) {
            evenKey += 256;
        }

        // With the same example, 0x12 - 0x20 = -14, which the correction below turns into 242.
        int oddKey = ((mixed & 0xffff) >>> 8) - index;

        if (oddKey < 0) {
            oddKey += 256;
        }

        // The first character is unmasked too, even though its masked value already chose the
        // offset above.
        for (int i = 0; i < chars.length; i++) {

            if (i % 2 == 0) {

                // The key holds only 8 bits, so characters above 0xFF keep their high byte
                // unchanged.
                chars[i] = (char) (chars[i] ^ evenKey);

                // For an 8-bit key this rotates right by three bits and mixes in the character
                // just unmasked; for example, 0x14 rotates to 0x82 before the XOR. Each key
                // depends on earlier output, so decoding must run from the start of the entry.
                evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;

            } else {

                chars[i] = (char) (chars[i] ^ oddKey);

                // Same rolling step for odd positions, fed by the odd characters only, so the two
                // sequences never influence each other.
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;

            }

        }

        // The interned result is stored before returning, so later calls for this slot skip the
        // whole unmasking.
        decodedCache[cacheIndex] = new String(chars).intern();

        return decodedCache[cacheIndex];

    }



}
