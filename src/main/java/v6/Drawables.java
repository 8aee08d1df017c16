package v6;

import brarera.meditatewithmantras.R;

/** The image resources of the reminders and quotes, by the names their callers use. */
public class Drawables {
    /**
     * A resource id fixed at build time. Renaming the drawable needs this line changed.
     */
    public static final int notificationIcon = R.drawable.ic_stat_name;
}
