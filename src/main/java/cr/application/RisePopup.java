/*
 * Shows an application-modal alert whose title doubles as its header, with the alert type taken
 * from the PopupType.
 */
package cr.application;

import javafx.scene.control.Alert;
import javafx.stage.Modality;

public class RisePopup {
    // Shows a modal dialog; it does not wait for the user.
    public void show(String title, String text, PopupType type) {
        // Alert is a JavaFX dialog and must be created on the FX thread.
        Alert alert = new Alert(type.alertType);
        alert.initModality(Modality.APPLICATION_MODAL);
        alert.setTitle(title);
        alert.setHeaderText(title);
        alert.setContentText(text);
        alert.show();
    }
}
