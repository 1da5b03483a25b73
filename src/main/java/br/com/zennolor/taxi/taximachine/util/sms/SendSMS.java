/*
 * Sends a text SMS through the default SmsManager, with one PendingIntent for the send report and
 * one for the delivery report. Both report to SMSSentReceiver, which tells them apart by action.
 */
package br.com.zennolor.taxi.taximachine.util.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

public class SendSMS {

    /**
     * The receiver compares actions with these constants, so changing one changes which reports it
     * recognises.
     */
    public static final String SENT_ACTION = "br.com.zennolor.taxi.taximachine.util.sms_enviado";
    public static final String DELIVERED_ACTION = "br.com.zennolor.taxi.taximachine.util.sms_entregue";

    private static SendSMS instance;

    /**
     * Created lazily on the first call and then reused.
     */
    public static SendSMS getInstance() {

        if (instance == null) {
            instance = new SendSMS();
        }

        return instance;
    }



    public void sendSMS(Context ctx, String numero, String texto) {

        SmsManager smsManager = SmsManager.getDefault();

        // The distinct request codes 5 and 6 keep the two PendingIntents separate.
        // FLAG_UPDATE_CURRENT reuses an existing one with the same code.
        PendingIntent pitSent = PendingIntent.getBroadcast(ctx, 5, new Intent(SENT_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pitDelivered = PendingIntent.getBroadcast(ctx, 6, new Intent(DELIVERED_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);

        smsManager.sendTextMessage(numero, null, texto, pitSent, pitDelivered);


    }

}
