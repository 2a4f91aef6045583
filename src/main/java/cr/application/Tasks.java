/*
 * Starts the page's start-up work. The player's state is set at once on the calling thread, and
 * the avatar load is queued on the shared daemon pool.
 */
package cr.application;

import app.ixnovio.IconLoader;
import app.ixnovio.ServiceLocator;

public class Tasks {
    // Starts the page's background work: the player's avatar.
    public static void run(Object[] args) {
        IconLoader player = ServiceLocator.getIconLoader(new Object[0]);
        // No account service answers here: the player holds no entitlement (state 0).
        player.updateState(new Object[]{0, 0x06c5L});
        // Queued on the pool, so the caller returns before the load finishes.
        ServiceLocator.getExecutor(new Object[0]).execute(() -> player.scheduleLoad(new Object[]{0x2a52L}));
    }
}
