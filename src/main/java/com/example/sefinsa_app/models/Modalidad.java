/*
 * Keeps eleven String fields with getters and setters and only the implicit no-argument
 * constructor, so every field starts null until it is set. Values are stored as given. Nothing
 * here parses cantidad or interes, or checks that related fields agree.
 */
package com.example.sefinsa_app.models;

/**
 * Accessor names keep the underscores of the fields, such as getTipo_abono, so renaming a field
 * also means renaming its getter and setter.
 */
public class Modalidad {
    private String id;
    private String cantidad;
    private String interes;
    private String tipo_abono;
    private String semana_renovacion;
    private String status;
    private String cantidad_abono;
    private String tipo_cantidad;
    private String de;
    private String por_cada;
    private String abono_descripcion;

    public String getCantidad_abono() {
        return cantidad_abono;
    }

    public void setCantidad_abono(String cantidad_abono) {
        this.cantidad_abono = cantidad_abono;
    }

    public String getTipo_cantidad() {
        return tipo_cantidad;
    }

    public void setTipo_cantidad(String tipo_cantidad) {
        this.tipo_cantidad = tipo_cantidad;
    }

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public String getPor_cada() {
        return por_cada;
    }

    public void setPor_cada(String por_cada) {
        this.por_cada = por_cada;
    }

    public String getAbono_descripcion() {
        return abono_descripcion;
    }

    public void setAbono_descripcion(String abono_descripcion) {
        this.abono_descripcion = abono_descripcion;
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

    public String getTipo_abono() {
        return tipo_abono;
    }

    public void setTipo_abono(String tipo_abono) {
        this.tipo_abono = tipo_abono;
    }

    public String getSemana_renovacion() {
        return semana_renovacion;
    }

    public void setSemana_renovacion(String semana_renovacion) {
        this.semana_renovacion = semana_renovacion;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Builds the display text from cantidad plus a fixed suffix. A cantidad of "12" gives "12
        // semanas", and an unset cantidad gives "null semanas", because string concatenation turns
        // null into that text. None of the other ten fields appear in the output.
        return cantidad+" semanas";
    }

}
