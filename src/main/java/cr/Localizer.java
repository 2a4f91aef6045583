/*
 * Wraps one Properties table of texts. translate looks a key up and falls back to the key itself,
 * and format passes that result to MessageFormat as the pattern.
 */
package cr;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Properties;

public class Localizer {
    private final Properties texts;

    public Localizer(Properties texts) {
        this.texts = texts;
    }

    // The text of the key in the current language, or the key itself when there is none.
    public String translate(Object[] args) {
        String key = (String) args[0];
        return texts.getProperty(key, key);
    }

    // Fills the translated pattern of args[0] with the other arguments.
    public String format(Object[] args) {
        // The arguments after the key fill the placeholders: with count=Files: {0}, the args
        // {"count", 5} give Files: 5. A missing key uses the key itself as pattern.
        return MessageFormat.format(translate(new Object[]{args[0]}), Arrays.copyOfRange(args, 1, args.length));
    }
}
