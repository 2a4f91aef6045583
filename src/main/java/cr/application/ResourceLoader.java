/*
 * Loads a JavaFX Image from the classpath; a path without a leading slash resolves inside the
 * cr/application package.
 */
package cr.application;

import javafx.scene.image.Image;

public class ResourceLoader {
    // Loads an image from the classpath.
    public Image loadImage(String path) {
        return new Image(ResourceLoader.class.getResourceAsStream(path));
    }
}
