/*
 * Sends an SMS through SendSMS and checks that the number and text reach Robolectric's SmsManager
 * shadow. It then replays the intents held by the sent and delivered PendingIntents as ordered
 * broadcasts with different result codes. For each one it checks the toast that is shown.
 */
package br.com.zennolor.taxi.taximachine.util.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import br.com.zennolor.taxi.taximachine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    @Test
    public void enviaOTextoEAvisaOResultadoDeCadaAviso() {
        Application ctx = RuntimeEnvironment.getApplication();
        SendSMS.getInstance().sendSMS(ctx, "11999990000", "Estou chegando");

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("11999990000", sms.getDestinationAddress());
        assertEquals("Estou chegando", sms.getText());
        // getSavedIntent gives the Intent that each PendingIntent wraps, so it can be broadcast
        // again with any result code.
        Intent enviado = shadowOf(sms.getSentIntent()).getSavedIntent();
        Intent entregue = shadowOf(sms.getDeliveryIntent()).getSavedIntent();

        // Each row holds the intent to broadcast, the result code and the expected toast string. A
        // successful send and a successful delivery both expect sms_entregue_sucesso.
        Object[][] casos = {
                {enviado, Activity.RESULT_OK, R.string.sms_entregue_sucesso},
                {entregue, Activity.RESULT_OK, R.string.sms_entregue_sucesso},
                {enviado, SmsManager.RESULT_ERROR_NO_SERVICE, R.string.sms_enviado_falha_sem_sinal},
                {enviado, SmsManager.RESULT_ERROR_GENERIC_FAILURE, R.string.sms_enviado_falha},
                {entregue, Activity.RESULT_CANCELED, R.string.sms_entregue_falha},
        };
        for (Object[] caso : casos) {
            // The result code goes in as the initial code of the ordered broadcast, where
            // receivers read it as their result code.
            ctx.sendOrderedBroadcast((Intent) caso[0], null, null, null, (Integer) caso[1], null, null);
            // Runs the queued broadcast on the main looper, so the toast exists before the
            // assertion.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ctx.getString((Integer) caso[2]), ShadowToast.getTextOfLatestToast());
        }
        // Exactly one toast for each broadcast, so no case showed two.
        assertEquals(casos.length, ShadowToast.shownToastCount());
    }
}
