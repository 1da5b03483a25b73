/*
 * Position report sent by the driver's app. Coordinates, accuracy and speed use the same types as
 * GPSDataObj's getters, and km and sec are strings. The reply's response carries the support
 * point, queue place, warning text and the two position intervals.
 */
package br.com.zennolor.taxi.taximachine.obj.json;

import java.io.Serializable;

public class TaxiPosicaoObj implements Serializable {
    private String user_id;
    private String taxista_id;
    /**
     * Double, like GPSDataObj.getLatitude, so a fix's values can be set without conversion.
     */
    private double latitude;
    private double longitude;
    private float acuracia;
    private float velocidade;
    /**
     * A long with no unit fixed here; keep it consistent with whatever fills it.
     */
    private long tempoDecorrido;
    /**
     * km and sec travel as strings, unlike the numeric fields above.
     */
    private String km;
    private String sec;
    private boolean success;
    /**
     * Null unless a reply supplied it.
     */
    private PosicaoObj response;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAcuracia(float acuracia) {
        this.acuracia = acuracia;
    }

    public void setVelocidade(float velocidade) {
        this.velocidade = velocidade;
    }

    public void setTempoDecorrido(long tempoDecorrido) {
        this.tempoDecorrido = tempoDecorrido;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public boolean isSuccess() {
        return success;
    }

    public PosicaoObj getResponse() {
        return response;
    }

    /**
     * pa: support point the driver is in, pf: place in its queue, avt: warning text, tc/tn: seconds
     * between positions with and without a ride.
     */
    public static class PosicaoObj implements Serializable {
        private String pa;
        private String pf;
        private String avt;
        /**
         * tc and tn are strings of seconds, while UltimaPosicaoSetupObj keeps its intervals as
         * Integer, so a value copied there must be parsed first.
         */
        private String tc;
        private String tn;

        public String getPa() {
            return pa;
        }

        public String getPf() {
            return pf;
        }

        public String getAvt() {
            return avt;
        }

        public String getTc() {
            return tc;
        }

        public String getTn() {
            return tn;
        }
    }
}
