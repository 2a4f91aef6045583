/*
 * Maps action names to Runnables. register replaces any earlier action of the same name, and send
 * runs the named action on the caller's thread or does nothing for an unknown name.
 */
package cr.application;

import java.util.HashMap;
import java.util.Map;

// Runs the actions that screens send by name.
public class ActionSink {
    private final Map<String, Runnable> actions = new HashMap<>();

    public void register(String name, Runnable action) {
        actions.put(name, action);
    }

    public void send(Object[] args) {
        Runnable action = actions.get((String) args[0]);
        if (action != null) {
            action.run();
        }
    }
}
