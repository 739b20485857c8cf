/*
 * Carries one row of a general payment report as nine String fields read and written through
 * getters and setters. No constructor is declared, so the implicit no-arg one leaves every field
 * null until set; toString lists the fields in declaration order.
 */
package com.example.sefinsa_app.models;

public class ReporteGeneral {

    /**
     * These fields have no access modifier, so other classes in the same package can read or write
     * them directly without going through the setters.
     */
    String nombre_poblacion;
    String fecha_pago_realizada;
    String nombre_completo;
    String folio;
    String concepto;
    /**
     * pago and pago_multa are kept as text, so adding a payment to its fine needs both values
     * parsed first, and a null or empty value must be handled before that.
     */
    String pago;
    String pago_multa;
    String semana;
    String nombre_ruta;

    public String getNombre_poblacion() {
        return nombre_poblacion;
    }

    public void setNombre_poblacion(String nombre_poblacion) {
        this.nombre_poblacion = nombre_poblacion;
    }

    public String getFecha_pago_realizada() {
        return fecha_pago_realizada;
    }

    public void setFecha_pago_realizada(String fecha_pago_realizada) {
        this.fecha_pago_realizada = fecha_pago_realizada;
    }

    public String getNombre_completo() {
        return nombre_completo;
    }

    public void setNombre_completo(String nombre_completo) {
        this.nombre_completo = nombre_completo;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public String getPago() {
        return pago;
    }

    public void setPago(String pago) {
        this.pago = pago;
    }

    public String getSemana() {
        return semana;
    }

    public void setSemana(String semana) {
        this.semana = semana;
    }

    public String getPago_multa() {
        return pago_multa;
    }

    public void setPago_multa(String pago_multa) {
        this.pago_multa = pago_multa;
    }

    public String getNombre_ruta() {
        return nombre_ruta;
    }

    public void setNombre_ruta(String nombre_ruta) {
        this.nombre_ruta = nombre_ruta;
    }

    @Override
    public String toString() {
        // Concatenates all nine fields, so any field still null shows as 'null' rather than
        // causing an exception.
        return "ReporteGeneral{" +
                "nombre_poblacion='" + nombre_poblacion + '\'' +
                ", fecha_pago_realizada='" + fecha_pago_realizada + '\'' +
                ", nombre_completo='" + nombre_completo + '\'' +
                ", folio='" + folio + '\'' +
                ", concepto='" + concepto + '\'' +
                ", pago='" + pago + '\'' +
                ", pago_multa='" + pago_multa + '\'' +
                ", semana='" + semana + '\'' +
                ", nombre_ruta='" + nombre_ruta + '\'' +
                '}';
    }

}
