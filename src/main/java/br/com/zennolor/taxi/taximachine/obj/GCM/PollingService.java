package br.com.zennolor.taxi.taximachine.obj.GCM;

import android.app.Service;
import android.content.Intent;

/**
 * A service whose loop, run(), goes on its own thread until stop is set; starting it again while
 * the loop runs asks the loop for an immediate poll.
 */
public abstract class PollingService extends Service implements Runnable {
    protected volatile boolean stop;
    private volatile boolean callServiceNow;
    private Thread thread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while the loop runs only flags a poll. A loop that has ended gets a new thread.
        if (thread != null && thread.isAlive()) {
            callServiceNow = true;
        } else {
            thread = new Thread(this);
            thread.start();
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /** True once after each request for an immediate poll. */
    protected boolean getCallServiceNow() {
        boolean agora = callServiceNow;
        callServiceNow = false;
        return agora;
    }

    @Override
    public void onDestroy() {
        // The loop sees stop on its next check. The thread is not interrupted.
        stop = true;
        super.onDestroy();
    }
}
