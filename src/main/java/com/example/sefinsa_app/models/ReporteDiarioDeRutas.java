/*
 * Holds one daily route report as a flat record of twenty-three String fields, filled either all
 * at once through the positional constructor or one field at a time through the no-arg constructor
 * and the setters. Nothing is computed or checked here: ids, amounts, dates and status all stay as
 * text, so any arithmetic, date handling or validation has to parse these values wherever the
 * record is used. toString joins the fields into one line of text for logging or debugging.
 */
package com.example.sefinsa_app.models;

public class ReporteDiarioDeRutas {

    /**
     * Every field is a String, so amounts such as estimacion, total_1 or saldo have no numeric
     * type; a value like "1500.50" is kept exactly as given, an empty string stays empty, and null
     * means the field was never set.
     */
    private String id;
    private String poblacion_id;
    private String estimacion;
    private String abonos_semana;
    private String recuperacion_semana;
    private String recuperacion_vencida;
    private String anticipos;
    private String total_1;
    private String recuperacion_prestamos;
    private String colocacion;
    private String prestamo_colocadora;
    private String comision;
    private String bono_colocadora;
    private String total_2;
    private String saldo;
    private String pendiente_recuperar;
    private String abonos_recuperar;
    private String comentario;
    private String empleado_id;
    private String gastos_id;
    /**
     * fecha and fecha_registro are plain text with no format enforced; comparing them as strings
     * orders them by date only if every value shares one fixed-width layout, such as year first
     * with padded month and day.
     */
    private String fecha;
    private String fecha_registro;
    /**
     * status is free text too, so no set of allowed values is checked when it is assigned.
     */
    private String status;

    /**
     * Leaves all twenty-three fields null; callers then set only the fields they have, and any
     * field left unset stays null, which toString prints as the word null.
     */
    public ReporteDiarioDeRutas() {
    }

    /**
     * Takes all twenty-three values by position, in the same order the fields are declared.
     * Because every parameter is a String, swapping two arguments, for example comentario and
     * abonos_recuperar, still compiles and quietly stores each value in the other field, so
     * callers must match this order exactly.
     */
    public ReporteDiarioDeRutas(String id, String poblacion_id, String estimacion, String abonos_semana, String recuperacion_semana, String recuperacion_vencida, String anticipos, String total_1, String recuperacion_prestamos, String colocacion, String prestamo_colocadora, String comision, String bono_colocadora, String total_2, String saldo, String pendiente_recuperar, String abonos_recuperar, String comentario, String empleado_id, String gastos_id, String fecha, String fecha_registro, String status) {
        this.id = id;
        this.poblacion_id = poblacion_id;
        this.estimacion = estimacion;
        this.abonos_semana = abonos_semana;
        this.recuperacion_semana = recuperacion_semana;
        this.recuperacion_vencida = recuperacion_vencida;
        this.anticipos = anticipos;
        this.total_1 = total_1;
        this.recuperacion_prestamos = recuperacion_prestamos;
        this.colocacion = colocacion;
        this.prestamo_colocadora = prestamo_colocadora;
        this.comision = comision;
        this.bono_colocadora = bono_colocadora;
        this.total_2 = total_2;
        this.saldo = saldo;
        this.pendiente_recuperar = pendiente_recuperar;
        // Assigning comentario before abonos_recuperar differs from the parameter order but
        // changes nothing, since each assignment is independent of the others.
        this.comentario = comentario;
        this.abonos_recuperar = abonos_recuperar;
        this.empleado_id = empleado_id;
        this.gastos_id = gastos_id;
        this.fecha = fecha;
        this.fecha_registro = fecha_registro;
        this.status = status;
    }

    /**
     * The getters and setters do no conversion or validation: a setter accepts null, empty or
     * non-numeric text, and the matching getter returns exactly what was stored.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoblacion_id() {
        return poblacion_id;
    }

    public void setPoblacion_id(String poblacion_id) {
        this.poblacion_id = poblacion_id;
    }

    public String getEstimacion() {
        return estimacion;
    }

    public void setEstimacion(String estimacion) {
        this.estimacion = estimacion;
    }

    public String getAbonos_semana() {
        return abonos_semana;
    }

    public void setAbonos_semana(String abonos_semana) {
        this.abonos_semana = abonos_semana;
    }

    public String getRecuperacion_semana() {
        return recuperacion_semana;
    }

    /**
     * The parameter is named cantidad_normal_pagada, but its value goes into recuperacion_semana
     * and is what getRecuperacion_semana later returns.
     */
    public void setRecuperacion_semana(String cantidad_normal_pagada) {
        this.recuperacion_semana = cantidad_normal_pagada;
    }

    public String getRecuperacion_vencida() {
        return recuperacion_vencida;
    }

    public void setRecuperacion_vencida(String recuperacion_vencida) {
        this.recuperacion_vencida = recuperacion_vencida;
    }

    public String getAnticipos() {
        return anticipos;
    }

    public void setAnticipos(String anticipos) {
        this.anticipos = anticipos;
    }

    public String getTotal_1() {
        return total_1;
    }

    public void setTotal_1(String total_1) {
        this.total_1 = total_1;
    }

    public String getRecuperacion_prestamos() {
        return recuperacion_prestamos;
    }

    public void setRecuperacion_prestamos(String recuperacion_prestamos) {
        this.recuperacion_prestamos = recuperacion_prestamos;
    }

    public String getColocacion() {
        return colocacion;
    }

    public void setColocacion(String colocacion) {
        this.colocacion = colocacion;
    }

    public String getPrestamo_colocadora() {
        return prestamo_colocadora;
    }

    public void setPrestamo_colocadora(String prestamo_colocadora) {
        this.prestamo_colocadora = prestamo_colocadora;
    }

    public String getComision() {
        return comision;
    }

    public void setComision(String comision) {
        this.comision = comision;
    }

    public String getBono_colocadora() {
        return bono_colocadora;
    }

    public void setBono_colocadora(String bono_colocadora) {
        this.bono_colocadora = bono_colocadora;
    }

    public String getTotal_2() {
        return total_2;
    }

    public void setTotal_2(String total_2) {
        this.total_2 = total_2;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getPendiente_recuperar() {
        return pendiente_recuperar;
    }

    public void setPendiente_recuperar(String pendiente_recuperar) {
        this.pendiente_recuperar = pendiente_recuperar;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getAbonos_recuperar() {
        return abonos_recuperar;
    }

    public void setAbonos_recuperar(String abonos_recuperar) {
        this.abonos_recuperar = abonos_recuperar;
    }

    public String getEmpleado_id() {
        return empleado_id;
    }

    public void setEmpleado_id(String empleado_id) {
        this.empleado_id = empleado_id;
    }

    public String getGastos_id() {
        return gastos_id;
    }

    public void setGastos_id(String gastos_id) {
        this.gastos_id = gastos_id;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getFecha_registro() {
        return fecha_registro;
    }

    public void setFecha_registro(String fecha_registro) {
        this.fecha_registro = fecha_registro;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null field appears as 'null' inside its
        // quotes instead of throwing, and the result can be logged for any partly filled record.
        return "Pago{" +
                "id='" + id + '\'' +
                ", poblacion_id='" + poblacion_id + '\'' +
                ", estimacion='" + estimacion + '\'' +
                ", abonos_semana='" + abonos_semana + '\'' +
                ", recuperacion_semana='" + recuperacion_semana + '\'' +
                ", recuperacion_vencida='" + recuperacion_vencida + '\'' +
                ", anticipos='" + anticipos + '\'' +
                ", total_1='" + total_1 + '\'' +
                ", recuperacion_prestamos='" + recuperacion_prestamos + '\'' +
                ", colocacion='" + colocacion + '\'' +
                ", prestamo_colocadora='" + prestamo_colocadora + '\'' +
                ", comision='" + comision + '\'' +
                ", bono_colocadora='" + bono_colocadora + '\'' +
                ", total_2='" + total_2 + '\'' +
                ", saldo='" + saldo + '\'' +
                ", pendiente_recuperar='" + pendiente_recuperar + '\'' +
                ", abonos_recuperar='" + abonos_recuperar + '\'' +
                ", comentario='" + comentario + '\'' +
                ", pendiente_recuperar='" + pendiente_recuperar + '\'' +
                ", empleado_id='" + empleado_id + '\'' +
                ", gastos_id='" + gastos_id + '\'' +
                ", fecha='" + fecha + '\'' +
                ", fecha_registro='" + fecha_registro + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

}
