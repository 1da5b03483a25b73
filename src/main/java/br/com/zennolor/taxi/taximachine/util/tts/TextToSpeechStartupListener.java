/*
 * Callbacks reporting how text-to-speech startup ended: success with the engine, or a failure or
 * language problem.
 */
package br.com.zennolor.taxi.taximachine.util.tts;

import android.speech.tts.TextToSpeech;

public interface TextToSpeechStartupListener {
    public void onSuccessfulInit(TextToSpeech tts);
    public void onFailedToInit();
    public void onLanguageNotSupported();
    public void onRequireLanguageData();

}
