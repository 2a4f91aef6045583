/*
 * Holds one identifier string fixed at construction; getIdentifier returns it and ignores the
 * argument array it receives.
 */
package app.ixnovio;

// The signed-in player as the servers know it.
public class Client {
    private final String identifier;

    public Client(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier(Object[] args) {
        return identifier;
    }
}
