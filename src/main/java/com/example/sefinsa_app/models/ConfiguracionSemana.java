/*
 * Holds one weekly configuration entry as six private strings, set together in the constructor and
 * changed only through setters. cantidad and interes stay strings, so any arithmetic needs the
 * caller to parse them first.
 */
package com.example.sefinsa_app.models;

public class ConfiguracionSemana {
    private String id;
    private String cantidad;
    private String interes;
    private String tipo_abono;
    private String semana_renovacion;
    private String status;

    /**
     * No no-argument constructor exists, so every instance is built with all six values, any of
     * which may be null.
     */
    public ConfiguracionSemana(String id, String cantidad, String interes, String tipo_abono, String semana_renovacion, String status) {
        this.id = id;
        this.cantidad = cantidad;
        this.interes = interes;
        this.tipo_abono = tipo_abono;
        this.semana_renovacion = semana_renovacion;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public String getInteres() {
        return interes;
    }

    public void setInteres(String interes) {
        this.interes = interes;
    }

    /**
     * These accessor names capitalize the part after the underscore (getTipo_Abono,
     * getSemana_Renovacion), unlike the field names, so a search by field name misses them.
     */
    public String getTipo_Abono() {
        return tipo_abono;
    }

    public void setTipo_Abono(String tipo_abono) {
        this.tipo_abono = tipo_abono;
    }

    public String getSemana_Renovacion() {
        return semana_renovacion;
    }

    public void setSemana_Renovacion(String semana_renovacion) {
        this.semana_renovacion = semana_renovacion;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
