/*
 * Static helpers over Android system services: a connectivity check that BaseService runs before
 * each send, and cancelling the message notification by its fixed id.
 */
package br.com.zennolor.taxi.taximachine.util;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ManagerUtil {
    /** Id of the notification that tells the driver of a new message. */
    private static final int NOTIFICACAO_MENSAGEM = 1;

    public static boolean isDeviceOnline(Context ctx) {
        NetworkInfo rede = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the manager gives null, which counts as offline.
        return rede != null && rede.isConnected();
    }

    public static void cancelMessageNotification(Context ctx) {
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICACAO_MENSAGEM);
    }
}
