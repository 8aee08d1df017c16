package brarera.meditatewithmantras;

/**
 * The jaap reminders' settings per mantra. Index i is the same mantra as in NotificationScheduler's
 * arrays: a total never makes a notification read past its line array.
 */
public class MantraData {
    /** Verse sets: 92 lines, 4 a notification; repeat sets: 108; single-title sets: 2 lines a notification. */
    public static int[] totalNotifications = {
            23,
            108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108,
            5, 10, 14, 9, 8, 10, 9, 6, 9, 11,
            23
    };

    /**
     * Same index and length (24) as totalNotifications. A new mantra needs an entry in both, at
     * the same position.
     */
    public static String[] mantraTypes = {
            "Chalisa",
            "Mantra", "Mantra", "Mantra", "Mantra", "Mantra", "Mantra", "Mantra", "Mantra", "Mantra", "Mantra", "Mantra", "Mantra",
            "Mantra", "Aarti", "Aarti", "Aarti", "Aarti", "Aarti", "Aarti", "Mantra", "Aarti", "Aarti",
            "Chalisa"
    };

    /** The reminder intervals to choose from, in minutes. */
    public static int[] intervalOptions = {1, 5, 10, 15, 30, 60};
}
