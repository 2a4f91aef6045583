/*
 * Builds a recolored copy of an image. recolor gives each source pixel the new color's red, green
 * and blue, keeps that pixel's own opacity, and skips pixels whose string form equals skipColor.
 * skipColor is built once in the static initializer, before any call. The public done flag is set
 * after a recolor only when RiseApplication.b is nonzero.
 */
package cr.application;

import javafx.scene.image.Image;
import javafx.scene.image.PixelReader;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

public class ImageRecolor {
	private final static String skipColor;
	public static boolean done = false;

	static {
		char[] chars = "\026rgDKH\026\026:g".toCharArray();
		int index = 0;
		// Decodes the stored text with a repeating seven-entry XOR key.
		do {
			int key;
			switch (index % 7) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 10;
				break;
			case 2:
				key = 87;
				break;
			case 3:
				key = 116;
				break;
			case 4:
				key = 123;
				break;
			case 5:
				key = 120;
				break;
			default:
				key = 38;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		skipColor = new String(chars).intern();
	}

	/**
	 * args[0] must be an Image and args[1] a Color, or the casts throw ClassCastException.
	 */
	public static Image recolor(Object[] args) {
		Image sourceImage = (Image) args[0];
		Color newColor = (Color) args[1];
		PixelReader reader = sourceImage.getPixelReader();
		WritableImage resultImage = new WritableImage(
				(int) sourceImage.getWidth(), (int) sourceImage.getHeight());
		PixelWriter writer = resultImage.getPixelWriter();

		for (int yIndex = 0; yIndex < sourceImage.getHeight(); yIndex++) {
			for (int xIndex = 0; xIndex < sourceImage.getWidth(); xIndex++) {
				Color originalColor = reader.getColor(xIndex, yIndex);
				// Pixels of the skipped color are left unset in the result.
				if (!skipColor.equals(originalColor.toString())) {
					// For example, a source pixel at opacity 0.5 comes out as the new color at
					// opacity 0.5.
					Color replacementColor = new Color(newColor.getRed(),
							newColor.getGreen(), newColor.getBlue(),
							originalColor.getOpacity());
					writer.setColor(xIndex, yIndex, replacementColor);
				}
			}
		}
		if (RiseApplication.b != 0) {
			done = true;
		}
		return resultImage;
	}
}
