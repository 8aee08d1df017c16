/*
 * Robolectric tests for the om alarm. A broadcast to AlarmReceiver and a started
 * AlarmPlayingService should each loop the sound and show "Cancel Alarm". The tests then fire the
 * notification intents to check each stop path. A last test checks myforegroundservice's
 * foreground notification id and title.
 */
package brarera.meditatewithmantras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmSoundTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);

    @Before
    public void registerOmSound() {
        // Gives the om sound's resource URI a 1000 ms duration and no preparation delay, so the
        // shadow player can load and start it.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.ommeditation),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void alarmBroadcastLoopsTheSoundUntilStopMusic() throws Exception {
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        // Running the main looper delivers the broadcast and any work it posts.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = AlarmReceiver.mediaPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        Notification stop = shadowOf(notificationManager).getNotification(0);
        assertEquals("Cancel Alarm", text(stop));

        // The content intent of notification 0 is expected to release the player (END state) and
        // kill the process.
        stop.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void serviceLoopsTheSoundUntilContinueAppStopsIt() throws Exception {
        AlarmPlayingService service = Robolectric.buildService(AlarmPlayingService.class,
                new Intent(app, AlarmPlayingService.class)).create().startCommand(0, 1).get();
        assertTrue(AlarmPlayingService.mediaPlayer.isPlaying());
        assertTrue(AlarmPlayingService.mediaPlayer.isLooping());
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Cancel Alarm", shown.actions[0].title.toString());
        assertEquals("Continue App", shown.actions[1].title.toString());

        // actions[1] opens an activity; building MainActivity from that intent runs handleIntent,
        // which should stop the service.
        shown.actions[1].actionIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        assertEquals(AlarmPlayingService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void foregroundServiceShowsItsNotification() {
        myforegroundservice service = Robolectric.buildService(myforegroundservice.class).create().startCommand(0, 1).get();
        // 1980 is the id the service uses for its foreground notification.
        assertEquals(1980, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("notification_text", String.valueOf(
                shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE)));
    }
}
