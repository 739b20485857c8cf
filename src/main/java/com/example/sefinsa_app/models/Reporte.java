/*
 * Holds twelve String fields for one report row, with getters and setters only and the implicit
 * no-argument constructor, so instances start empty and are filled field by field. Counts and
 * amounts such as cantidad_prestamos, estimado and pagado are plain strings, and the class
 * computes none of them or checks one against another. toString is not overridden, so text output
 * is the default class-name-and-hash form from Object.
 */
package com.example.sefinsa_app.models;

public class Reporte {
    private String fecha_pago;
    private String nombre_ruta;
    private String nombre_poblacion;
    private String poblacion_id;
    private String ruta_id;
    private String estimado;
    private String pagado;
    /**
     * Stored on its own: setting estimado or pagado leaves this value unchanged, so whoever fills
     * the object must keep the three consistent.
     */
    private String faltante;
    private String modalidad_semanas;
    /**
     * Held as text like every count here, so adding two of them with + joins the text instead of
     * summing: "3" + "2" gives "32". Callers have to parse the values first.
     */
    private String cantidad_pagados;
    private String cantidad_no_pagados;
    private String cantidad_prestamos;

    public String getCantidad_pagados() {
        return cantidad_pagados;
    }

    public void setCantidad_pagados(String cantidad_pagados) {
        this.cantidad_pagados = cantidad_pagados;
    }

    public String getCantidad_no_pagados() {
        return cantidad_no_pagados;
    }

    public void setCantidad_no_pagados(String cantidad_no_pagados) {
        this.cantidad_no_pagados = cantidad_no_pagados;
    }

    public String getModalidad_semanas() {
        return modalidad_semanas;
    }

    public void setModalidad_semanas(String modalidad_semanas) {
        this.modalidad_semanas = modalidad_semanas;
    }

    public String getFecha_pago() {
        return fecha_pago;
    }

    public void setFecha_pago(String fecha_pago) {
        this.fecha_pago = fecha_pago;
    }

    public String getNombre_ruta() {
        return nombre_ruta;
    }

    public void setNombre_ruta(String nombre_ruta) {
        this.nombre_ruta = nombre_ruta;
    }

    public String getNombre_poblacion() {
        return nombre_poblacion;
    }

    public void setNombre_poblacion(String nombre_poblacion) {
        this.nombre_poblacion = nombre_poblacion;
    }

    public String getPoblacion_id() {
        return poblacion_id;
    }

    public void setPoblacion_id(String poblacion_id) {
        this.poblacion_id = poblacion_id;
    }

    public String getRuta_id() {
        return ruta_id;
    }

    public void setRuta_id(String ruta_id) {
        this.ruta_id = ruta_id;
    }

    public String getEstimado() {
        return estimado;
    }

    public void setEstimado(String estimado) {
        this.estimado = estimado;
    }

    public String getPagado() {
        return pagado;
    }

    public void setPagado(String pagado) {
        this.pagado = pagado;
    }

    public String getFaltante() {
        return faltante;
    }

    public void setFaltante(String faltante) {
        this.faltante = faltante;
    }

    public String getCantidad_prestamos() {
        return cantidad_prestamos;
    }

    public void setCantidad_prestamos(String cantidad_prestamos) {
        this.cantidad_prestamos = cantidad_prestamos;
    }
}
