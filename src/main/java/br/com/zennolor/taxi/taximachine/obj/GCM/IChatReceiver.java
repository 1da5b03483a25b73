package br.com.zennolor.taxi.taximachine.obj.GCM;

/**
 * A screen that takes what the polling brings.
 */
public interface IChatReceiver {
    /**
     * Called on the main thread, once per reply for each registered screen.
     */
    public void notificationCallback(Object payload);
}
