/*
 * Shows a short toast reporting the outcome of an SMS sent through SendSMS. The intent action
 * tells a send report from a delivery report, and the broadcast result code tells success from
 * failure.
 */
package br.com.zennolor.taxi.taximachine.util.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import br.com.zennolor.taxi.taximachine.R;

public class SMSSentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String acao = intent.getAction();
        // The result code is set by the system when it fires the PendingIntent created in SendSMS.
        int resultado = getResultCode();

        String msg = null;

        switch (resultado) {

            case Activity.RESULT_OK:
                // An action other than the two SendSMS constants leaves msg null.
                if (SendSMS.SENT_ACTION.equals(acao)) {

                    msg = (String)context.getResources().getText(R.string.sms_entregue_sucesso);
                }
                else if (SendSMS.DELIVERED_ACTION.equals(acao)) {

                    msg = (String)context.getResources().getText(R.string.sms_entregue_sucesso);
                }
                break;
            default:
                if (SendSMS.SENT_ACTION.equals(acao)) {

                    // A failed send with code RESULT_ERROR_NO_SERVICE gives
                    // sms_enviado_falha_sem_sinal, while any other failure code gives
                    // sms_enviado_falha.
                    if (resultado == SmsManager.RESULT_ERROR_RADIO_OFF || resultado == SmsManager.RESULT_ERROR_NO_SERVICE) {

                        msg = (String)context.getResources().getText(R.string.sms_enviado_falha_sem_sinal);
                    }
                    else {

                        msg = (String)context.getResources().getText(R.string.sms_enviado_falha);
                    }
                }
                else if (SendSMS.DELIVERED_ACTION.equals(acao)) {

                    msg = (String)context.getResources().getText(R.string.sms_entregue_falha);
                }


        }

        // Any exception from building or showing the toast is swallowed.
        try {

            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            // não faz nada
        }

    }
}
