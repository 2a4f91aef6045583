/*
 * An abstract single-cycle 200 ms transition that counts chained moves in one direction. A new
 * transition built while a previous one with a limit of the same sign is still running takes that
 * one's progress plus one; otherwise it starts at 1. play then skips the first tenth of the cycle
 * for any chained transition.
 */
package cr.application;

import javafx.animation.Animation;
import javafx.animation.Transition;
import javafx.util.Duration;

public abstract class ProgressTransition extends Transition {
    private double progress;
    private final double limit;

    public ProgressTransition(ProgressTransition previousTransition, double limit) {
        setCycleDuration(Duration.millis(200));
        setCycleCount(1);
        if (previousTransition == null) {
            this.progress = 1;
        } else {
            if (sameSign(previousTransition.limit, limit) &&
                    isRunning(previousTransition)) {
                // Three quick transitions in the same direction get progress 1, 2 and 3.
                this.progress = previousTransition.getProgress(new Object[0]) + 1;
            } else {
                this.progress = 1;
            }
        }
        this.limit = limit;
    }

    public double getProgress(Object[] args) {
        return progress;
    }

    @Override
    public void play() {
        // A transition that continues a running one starts a tenth into its cycle.
        super.play();

        if (getProgress(new Object[0]) > 1) {
            jumpTo(getCycleDuration().divide(10));
        }
    }

    private static boolean isRunning(Transition transition) {
        return transition.getStatus() == Animation.Status.RUNNING;
    }

    private static boolean sameSign(double a, double b) {
        // Zero has neither sign, so a limit of 0 never chains and its follower restarts at 1.
        return a > 0 && b > 0 || a < 0 && b < 0;
    }
}
