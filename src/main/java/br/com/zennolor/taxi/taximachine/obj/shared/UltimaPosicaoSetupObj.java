/*
 * Last position reply kept in SharedPreferences: attempt markers, support point, queue place,
 * warning text and the two position intervals in seconds. carregar never returns null, and
 * salvarMensageriaPALogs writes every field at once.
 */
package br.com.zennolor.taxi.taximachine.obj.shared;

import android.content.Context;

/**
 * What the server answered to the last position sent; the intervals are seconds.
 */
public class UltimaPosicaoSetupObj extends SharedObj {
    /**
     * Plain strings whose format is up to whoever sets them.
     */
    private String ultima_tentativa;
    private String ultima_tentativa_ok;
    private String pontoApoio;
    private String posicaoFilaPA;
    private String textoPunicao;
    /**
     * Integer seconds, null until set; callers must handle null before unboxing.
     */
    private Integer intervaloPollingPosicaoTaxiComCorrida;
    private Integer intervaloPollingPosicaoTaxiSemCorrida;

    public static UltimaPosicaoSetupObj carregar(Context ctx) {
        UltimaPosicaoSetupObj obj = ler(ctx, UltimaPosicaoSetupObj.class);
        // Never null: a fresh object with every field null when nothing was saved.
        return obj == null ? new UltimaPosicaoSetupObj() : obj;
    }

    public void salvarMensageriaPALogs(Context ctx) {
        // Saves the whole object under its class name, not just the support-point fields.
        gravar(ctx);
    }

    public void setUltima_tentativa(String ultima_tentativa) {
        this.ultima_tentativa = ultima_tentativa;
    }

    public void setUltima_tentativa_ok(String ultima_tentativa_ok) {
        this.ultima_tentativa_ok = ultima_tentativa_ok;
    }

    public void setPontoApoio(String pontoApoio) {
        this.pontoApoio = pontoApoio;
    }

    public void setPosicaoFilaPA(String posicaoFilaPA) {
        this.posicaoFilaPA = posicaoFilaPA;
    }

    public void setTextoPunicao(String textoPunicao) {
        this.textoPunicao = textoPunicao;
    }

    public Integer getIntervaloPollingPosicaoTaxiComCorrida() {
        return intervaloPollingPosicaoTaxiComCorrida;
    }

    public void setIntervaloPollingPosicaoTaxiComCorrida(Integer intervalo) {
        this.intervaloPollingPosicaoTaxiComCorrida = intervalo;
    }

    public Integer getIntervaloPollingPosicaoTaxiSemCorrida() {
        return intervaloPollingPosicaoTaxiSemCorrida;
    }

    public void setIntervaloPollingPosicaoTaxiSemCorrida(Integer intervalo) {
        this.intervaloPollingPosicaoTaxiSemCorrida = intervalo;
    }
}
