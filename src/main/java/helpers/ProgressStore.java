package helpers;

/**
 * The three tasks (write Ram naam, find Ram naam, share) that together earn an ad-free session.
 * Kept in static fields, so the session lasts as long as the process.
 */
public class ProgressStore {
    /**
     * Static and never stored, so all three are false again in a new process.
     */
    public static boolean writeCompleted;
    public static boolean findCompleted;
    public static boolean shareCompleted;

    public void recordShare() {
        shareCompleted = true;
    }

    public void markCompleted() {
        writeCompleted = true;
    }

    /**
     * Only all three tasks together earn the session.
     */
    public boolean isAdFreeSessionEarned() {
        return writeCompleted && findCompleted && shareCompleted;
    }
}
