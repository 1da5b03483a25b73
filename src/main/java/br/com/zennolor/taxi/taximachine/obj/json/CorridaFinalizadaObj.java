/*
 * Finish-ride request built from driver, ride and position strings. success is only filled from a
 * reply, so it stays false on an object built by this constructor.
 */
package br.com.zennolor.taxi.taximachine.obj.json;

import java.io.Serializable;

public class CorridaFinalizadaObj implements Serializable {
    private String taxista_id;
    private String solicitacao_id;
    /**
     * Kept as strings, exactly as passed in, with no numeric check.
     */
    private String latitude;
    private String longitude;
    private boolean success;

    public CorridaFinalizadaObj(String taxista_id, String solicitacao_id, String latitude, String longitude) {
        this.taxista_id = taxista_id;
        this.solicitacao_id = solicitacao_id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean isSuccess() {
        return success;
    }
}
