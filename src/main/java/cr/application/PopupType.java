/*
 * A single popup kind, CONFIRM, which RisePopup shows as an INFORMATION alert.
 */
package cr.application;

import javafx.scene.control.Alert;

public enum PopupType {
    CONFIRM(Alert.AlertType.INFORMATION);

    final Alert.AlertType alertType;

    PopupType(Alert.AlertType alertType) {
        this.alertType = alertType;
    }
}
