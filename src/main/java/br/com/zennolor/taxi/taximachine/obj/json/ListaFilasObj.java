/*
 * Reply listing the queues, split into areas and support points. Each entry gives a name and the
 * number of drivers in it.
 */
package br.com.zennolor.taxi.taximachine.obj.json;

import java.io.Serializable;

public class ListaFilasObj implements Serializable {
    private boolean success;
    private FilasObj response;

    public boolean isSuccess() {
        return success;
    }

    public FilasObj getResponse() {
        return response;
    }

    public static class FilasObj implements Serializable {
        /**
         * Either array is null when the reply omits it.
         */
        private AreaJson[] areas;
        private PAJson[] pontos;

        public AreaJson[] getAreas() {
            return areas;
        }

        public PAJson[] getPontos() {
            return pontos;
        }
    }

    /** An area or support point with the number of drivers in it. */
    public static class FilaJson implements Serializable {
        private String nome;
        /**
         * Zero when the reply omits it.
         */
        private int qtd;

        public String getNome() {
            return nome;
        }

        public int getQtd() {
            return qtd;
        }
    }

    /**
     * Adds nothing to FilaJson; it only keeps areas and support points apart by type.
     */
    public static class AreaJson extends FilaJson {
    }

    public static class PAJson extends FilaJson {
    }
}
