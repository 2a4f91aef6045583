/*
 * Implements both CustomDecoration callbacks with empty bodies, so using it leaves the Stage
 * untouched.
 */
package cr.application.customdecoration;

import javafx.stage.Stage;

public class CustomDecorationDef implements CustomDecoration{
    @Override
    public void onShow(Stage stage, boolean visible) {

    }

    @Override
    public void onPreShow(Stage stage, boolean visible) {

    }
}
