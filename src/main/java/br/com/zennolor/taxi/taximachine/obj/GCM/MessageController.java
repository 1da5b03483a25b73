/*
 * Process-wide hub that delivers polling payloads to the screens registered as IChatReceiver. The
 * payload arrives from any thread and is posted to the main looper, so each receiver is called on
 * the main thread, in registration order, with the same object.
 */
package br.com.zennolor.taxi.taximachine.obj.GCM;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each reply of the polling to the registered screens, on the main thread.
 */
public class MessageController {
    private static MessageController instance;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list, so a receiver may add or remove itself during dispatch without a
     * ConcurrentModificationException. The loop in progress keeps its snapshot.
     */
    private List<IChatReceiver> receivers = new CopyOnWriteArrayList<IChatReceiver>();

    private MessageController() {
    }

    public static synchronized MessageController getInstance(Context ctx) {
        if (instance == null) {
            instance = new MessageController();
        }
        return instance;
    }

    public void addClientReceiver(IChatReceiver receiver) {
        // contains uses equals, so a receiver that is already registered is ignored.
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void removeClientReceiver(IChatReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * May be called from any thread. Each receiver in the list when the posted runnable runs gets
     * this payload.
     */
    public void notificationFromPollingArrived(final Serializable payload) {
        handler.post(new Runnable() {
            public void run() {
                for (IChatReceiver receiver : receivers) {
                    receiver.notificationCallback(payload);
                }
            }
        });
    }
}
