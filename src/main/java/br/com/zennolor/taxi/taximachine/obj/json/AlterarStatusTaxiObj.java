/*
 * Request to change a taxi's status: the caller sets user, driver and status code. success has no
 * setter, so it is only filled when the object is built from a reply.
 */
package br.com.zennolor.taxi.taximachine.obj.json;

import java.io.Serializable;

public class AlterarStatusTaxiObj implements Serializable {
    private String user_id;
    private String taxista_id;
    private String status;
    private boolean success;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }
}
