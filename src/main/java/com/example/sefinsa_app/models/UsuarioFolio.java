/*
 * Pairs a user id with a folio id, both kept as Strings and changed through setters.
 */
package com.example.sefinsa_app.models;

public class UsuarioFolio {

    private String usuarioId;
    private String folioId;

    public UsuarioFolio(String usuarioId, String folioId) {
        this.usuarioId = usuarioId;
        this.folioId = folioId;

    }

    /**
     * Sets only folioId, so usuarioId stays null until setUsuarioId is called.
     */
    public UsuarioFolio(String folioId) {
        this.folioId = folioId;

    }

    public String getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(String usuarioId) {
        this.usuarioId = usuarioId;
    }

    public String getFolioId() {
        return folioId;
    }

    public void setFolioId(String folioId) {
        this.folioId = folioId;
    }
}
