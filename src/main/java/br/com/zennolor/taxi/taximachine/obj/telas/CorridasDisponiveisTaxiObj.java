/*
 * Process-wide holder for the available rides list handed to the rides screen. It keeps the array
 * it is given, and it is null until it is set.
 */
package br.com.zennolor.taxi.taximachine.obj.telas;

import br.com.zennolor.taxi.taximachine.obj.json.CorridasDisponiveisObj;

/**
 * The available rides handed to the rides screen.
 */
public class CorridasDisponiveisTaxiObj {
    private static CorridasDisponiveisTaxiObj instance;
    private CorridasDisponiveisObj.CorridaJson[] corridasJson;

    /**
     * Lazily created under the class lock, so concurrent callers share a single instance.
     */
    public static synchronized CorridasDisponiveisTaxiObj getInstance() {
        if (instance == null) {
            instance = new CorridasDisponiveisTaxiObj();
        }
        return instance;
    }

    public CorridasDisponiveisObj.CorridaJson[] getCorridasJson() {
        return corridasJson;
    }

    /**
     * Keeps this exact array reference, so later changes to the array show through
     * getCorridasJson.
     */
    public void setCorridasJson(CorridasDisponiveisObj.CorridaJson[] corridasJson) {
        this.corridasJson = corridasJson;
    }
}
