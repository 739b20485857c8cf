/*
 * Holds one pago as public String fields whose names are the exact JSON keys and column names that
 * Gson matches, with a plain getter for most of them.
 */
package com.example.sefinsa_app.models;

/**
 * One week of a loan's payments, filled by Gson from a server row or from a row of the local
 * pagos table.
 */
public class Pago {
    /**
     * No field matches the local sinc column, so a Pago read from SQLite can't tell whether it has
     * already been sent.
     */
    public String id;
    public String prestamo_id;
    public String cantidad_esperada_pago;
    public String cantidad_normal_pagada;
    public String cantidad_multa;
    public String cantidad_pendiente;
    public String cantidad_total_pagada;
    public String concepto;
    public String fecha_pago;
    public String fecha_pago_realizada;
    public String folio;
    public String semana;
    public String balance;
    public String empleado_id;
    /**
     * The value is kept as the text it arrives in; whoever reads it has to interpret it.
     */
    public String status;
    public String updated_at;
    public String tipo_pago;
    public String recuperado;

    public String getId() {
        return id;
    }

    /**
     * This is the only setter. Every other field is written by Gson or assigned directly, since
     * all of them are public.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getPrestamo_id() {
        return prestamo_id;
    }

    public String getCantidad_esperada_pago() {
        return cantidad_esperada_pago;
    }

    public String getCantidad_normal_pagada() {
        return cantidad_normal_pagada;
    }

    public String getCantidad_multa() {
        return cantidad_multa;
    }

    public String getCantidad_pendiente() {
        return cantidad_pendiente;
    }

    public String getCantidad_total_pagada() {
        return cantidad_total_pagada;
    }

    public String getConcepto() {
        return concepto;
    }

    public String getFecha_pago() {
        return fecha_pago;
    }

    public String getFecha_pago_realizada() {
        return fecha_pago_realizada;
    }

    public String getFolio() {
        return folio;
    }

    public String getSemana() {
        return semana;
    }

    public String getBalance() {
        return balance;
    }

    public String getEmpleado_id() {
        return empleado_id;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getTipo_pago() {
        return tipo_pago;
    }

    public String getRecuperado() {
        return recuperado;
    }
}
