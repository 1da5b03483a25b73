/*
 * Uses the Google Analytics stub, which writes each hit to the log under the GoogleAnalytics tag.
 * With it the test checks that EasyTracker sends events, screen views and activity start and stop
 * hits. It also checks that nothing more is sent once trackingPreference is stored as true, both
 * on the live tracker and after both singletons are reset.
 */
package br.com.zennolor.taxi.taximachine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EasyTrackerTest {

    /**
     * Reads the messages that ShadowLog captured under the GoogleAnalytics tag, in the order they
     * were logged.
     */
    private static List<String> hits() {
        return ShadowLog.getLogsForTag("GoogleAnalytics").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void enviaEventosEVisitasAteOUsuarioRecusar() throws Exception {
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        EasyTracker tracker = EasyTracker.getInstance(tela);

        // The arguments land in the hit as action=aceitar, label=corrida, screen=Corridas and
        // value=201.
        tracker.sendEvent("aceitar", "corrida", "Corridas", 201);
        tracker.sendView("Filas");
        tracker.activityStart(tela);
        tracker.activityStop(tela);
        List<String> hits = hits();
        assertEquals(4, hits.size());
        assertTrue(hits.get(0), hits.get(0).contains("screen=Corridas") && hits.get(0).contains("action=aceitar")
                && hits.get(0).contains("label=corrida") && hits.get(0).contains("value=201"));
        assertTrue(hits.get(1), hits.get(1).contains("screen=Filas"));
        assertEquals("activity start: " + Activity.class.getName(), hits.get(2));
        assertEquals("activity stop: " + Activity.class.getName(), hits.get(3));

        System.gc(); // the opt-out listener must outlive a collection
        // commit writes the preference synchronously, so the tracker sees it before the next send.
        PreferenceManager.getDefaultSharedPreferences(tela).edit().putBoolean("trackingPreference", true).commit();
        tracker.sendView("Mapa");
        tracker.activityStart(tela);
        // Neither the view nor the activity start added a hit, so the count stays at 4.
        assertEquals(4, hits().size());

        // after a restart the stored opt-out holds from the start
        for (Class<?> c : List.of(EasyTracker.class, GoogleAnalytics.class)) {
            // Clearing the static instance field in both classes makes getInstance build new
            // objects. These must read the stored preference themselves.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        EasyTracker.getInstance(tela).sendView("Mapa");
        assertEquals(4, hits().size());
    }
}
