/*
 * Holds one record of eight String fields, with getters and setters and no checks, parsing or
 * arithmetic. Objects come from either the full constructor or the empty one followed by setters.
 * No method relates one field to another, so total keeps whatever string it was given and is never
 * worked out from otros, gasolina, hotel, alimentos or casetas.
 */
package com.example.sefinsa_app.models;

public class Gastos {
    private String id;
    private String otros;
    private String gasolina;
    private String hotel;
    private String alimentos;
    private String casetas;
    private String total;
    private String status;

    /**
     * Takes the values by position, all as String, so two swapped arguments compile without
     * complaint and land in the wrong fields; status is the last parameter.
     */
    public Gastos(String id, String otros, String gasolina, String hotel, String alimentos, String casetas, String total,String status) {
        this.id = id;
        this.otros = otros;
        this.gasolina = gasolina;
        this.hotel = hotel;
        this.alimentos = alimentos;
        this.casetas = casetas;
        this.total = total;
        this.status = status;
    }

    /**
     * Leaves every field null until its setter runs.
     */
    public Gastos() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOtros() {
        return otros;
    }

    public void setOtros(String otros) {
        this.otros = otros;
    }

    public String getGasolina() {
        return gasolina;
    }

    public void setGasolina(String gasolina) {
        this.gasolina = gasolina;
    }

    public String getHotel() {
        return hotel;
    }

    public void setHotel(String hotel) {
        this.hotel = hotel;
    }

    public String getAlimentos() {
        return alimentos;
    }

    public void setAlimentos(String alimentos) {
        this.alimentos = alimentos;
    }

    public String getCasetas() {
        return casetas;
    }

    public void setCasetas(String casetas) {
        this.casetas = casetas;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Lists seven fields in a fixed order and leaves out status; a null field prints as the
        // text null, for example id='null'.
        return "Gastos{" +
                "id='" + id + '\'' +
                ", otros='" + otros + '\'' +
                ", gasolina='" + gasolina + '\'' +
                ", hotel='" + hotel + '\'' +
                ", alimentos='" + alimentos + '\'' +
                ", casetas='" + casetas + '\'' +
                ", total='" + total + '\'' +
                '}';
    }
}
