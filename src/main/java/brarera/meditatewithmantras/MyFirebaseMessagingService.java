/*
 * Receives Firebase Cloud Messaging messages; the handler checks for data and notification
 * payloads but acts on neither.
 */
package brarera.meditatewithmantras;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage rm) {
        if (rm.getData().size()>0){}
        if (rm.getNotification() !=null){}
    }
}
