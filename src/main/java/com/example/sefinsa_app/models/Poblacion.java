/*
 * Stores one record of twelve String fields, filled by one of two constructors and then changed
 * through setters. The long constructor sets eleven fields. The short one sets only id and
 * nombre_poblacion and leaves the other ten null. toString gives just nombre_poblacion, so the
 * name is what appears wherever the object is rendered as text.
 */
package com.example.sefinsa_app.models;

/**
 * Declaring two constructors removes the implicit no-argument one, so every instance has to be
 * created through one of them.
 */
public class Poblacion {
    private String id;
    private String nombre_poblacion;
    private String primer_hora_limite;
    private String segunda_hora_limite;
    private String primer_dia_cobro;
    private String monto_multa;
    private String grupo;
    private String fecha_inicio;
    private String ruta_id;
    private String created_at;
    private String updated_at;
    /**
     * Neither constructor takes this field; it stays null until setEstimado is called.
     */
    private String estimado;

    /**
     * Takes eleven Strings by position, in field order from id to updated_at with estimado
     * skipped. Because they all share one type, swapped arguments compile silently.
     */
    public Poblacion(String id, String nombre_poblacion, String primer_hora_limite, String segunda_hora_limite, String primer_dia_cobro, String monto_multa, String grupo, String fecha_inicio, String ruta_id, String created_at, String updated_at) {
        this.id = id;
        this.nombre_poblacion = nombre_poblacion;
        this.primer_hora_limite = primer_hora_limite;
        this.segunda_hora_limite = segunda_hora_limite;
        this.primer_dia_cobro = primer_dia_cobro;
        this.monto_multa = monto_multa;
        this.grupo = grupo;
        this.fecha_inicio = fecha_inicio;
        this.ruta_id = ruta_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }
    /**
     * Builds a minimal object in which the parameter nombre fills nombre_poblacion. Fields such as
     * ruta_id and monto_multa stay null, so code that reads them from an object built this way
     * gets null.
     */
    public Poblacion(String id, String nombre) {
        this.id = id;
        this.nombre_poblacion = nombre;
    }

    public String getEstimado() {
        return estimado;
    }

    public void setEstimado(String estimado) {
        this.estimado = estimado;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre_poblacion() {
        return nombre_poblacion;
    }

    public void setNombre_poblacion(String nombre_poblacion) {
        this.nombre_poblacion = nombre_poblacion;
    }

    public String getPrimer_hora_limite() {
        return primer_hora_limite;
    }

    public void setPrimer_hora_limite(String primer_hora_limite) {
        this.primer_hora_limite = primer_hora_limite;
    }

    public String getSegunda_hora_limite() {
        return segunda_hora_limite;
    }

    public void setSegunda_hora_limite(String segunda_hora_limite) {
        this.segunda_hora_limite = segunda_hora_limite;
    }

    public String getPrimer_dia_cobro() {
        return primer_dia_cobro;
    }

    public void setPrimer_dia_cobro(String primer_dia_cobro) {
        this.primer_dia_cobro = primer_dia_cobro;
    }

    public String getMonto_multa() {
        return monto_multa;
    }

    public void setMonto_multa(String monto_multa) {
        this.monto_multa = monto_multa;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getFecha_inicio() {
        return fecha_inicio;
    }

    public void setFecha_inicio(String fecha_inicio) {
        this.fecha_inicio = fecha_inicio;
    }

    public String getRuta_id() {
        return ruta_id;
    }

    public void setRuta_id(String ruta_id) {
        this.ruta_id = ruta_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public String toString() {
        // Returns nombre_poblacion unchanged, so an object built without a name yields null here
        // rather than a placeholder.
        return nombre_poblacion;
    }

}
