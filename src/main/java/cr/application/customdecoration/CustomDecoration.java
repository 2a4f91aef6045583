/*
 * Declares two callbacks, each given a Stage and a visibility flag.
 */
package cr.application.customdecoration;

import javafx.stage.Stage;

public interface CustomDecoration {
    void onShow(Stage stage, boolean visible);


    void onPreShow(Stage stage, boolean visible);

}
