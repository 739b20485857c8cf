/*
 * Stores one record of fifteen String fields plus two client-side values: a selection flag and a
 * list of Material Chip views tied to the record. The two constructors fill different subsets of
 * the strings, the no-argument one leaves them all null, and setters can change any field
 * afterwards. The chip list is created empty by its field initializer, which runs under every
 * constructor. It is then grown with addChipGroupCreditos or replaced with setChipGroupCreditos.
 */
package com.example.sefinsa_app.models;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public class ReporteCreditos {
    private String id;
    private String poblacion_id;
    private String observaciones;
    private String creditos_otorgados;
    private String total_prestamos;
    private String prestamos_nuevos;
    private String monto_nuevos;
    private String prestamos_renovados;
    private String monto_renovados;
    private String fecha;
    private String fecha_registro;
    private String nombre_poblacion;
    private String ruta_id;
    private String empleado_id;
    private String status;
    /**
     * Defaults to false under every constructor, since none of them assigns it; only
     * setSeleccionado changes it.
     */
    private boolean seleccionado;
    /**
     * Marked transient, so serialization that honors the modifier skips these view objects. Each
     * instance gets its own list, so chips added to one record never appear in another.
     */
    private transient ArrayList<Chip> chipGroupCreditos = new ArrayList<>();

    public ReporteCreditos() {
    }

    /**
     * Sets all fifteen strings in this order: id, poblacion_id, observaciones, the six fields from
     * creditos_otorgados to monto_renovados, fecha, fecha_registro, nombre_poblacion, ruta_id,
     * empleado_id, status.
     */
    public ReporteCreditos(String id, String poblacion_id, String observaciones, String creditos_otorgados, String total_prestamos, String prestamos_nuevos, String monto_nuevos, String prestamos_renovados, String monto_renovados, String fecha, String fecha_registro, String nombre_poblacion, String ruta_id, String empleado_id, String status) {
        this.id = id;
        this.poblacion_id = poblacion_id;
        this.observaciones = observaciones;
        this.creditos_otorgados = creditos_otorgados;
        this.total_prestamos = total_prestamos;
        this.prestamos_nuevos = prestamos_nuevos;
        this.monto_nuevos = monto_nuevos;
        this.prestamos_renovados = prestamos_renovados;
        this.monto_renovados = monto_renovados;
        this.fecha = fecha;
        this.fecha_registro = fecha_registro;
        this.nombre_poblacion = nombre_poblacion;
        this.ruta_id = ruta_id;
        this.empleado_id = empleado_id;
        this.status = status;
    }

    /**
     * Sets thirteen strings and leaves nombre_poblacion and ruta_id null. Here empleado_id comes
     * right after monto_renovados and before fecha, unlike the fifteen-argument form, where it is
     * third from last. All parameters are String, so passing arguments in the other constructor's
     * order compiles and silently stores values in the wrong fields.
     */
    public ReporteCreditos(String id, String poblacion_id, String observaciones, String creditos_otorgados, String total_prestamos, String prestamos_nuevos, String monto_nuevos, String prestamos_renovados, String monto_renovados, String empleado_id, String fecha, String fecha_registro, String status) {
        this.id = id;
        this.poblacion_id = poblacion_id;
        this.observaciones = observaciones;
        this.creditos_otorgados = creditos_otorgados;
        this.total_prestamos = total_prestamos;
        this.prestamos_nuevos = prestamos_nuevos;
        this.monto_nuevos = monto_nuevos;
        this.prestamos_renovados = prestamos_renovados;
        this.monto_renovados = monto_renovados;
        this.fecha = fecha;
        this.fecha_registro = fecha_registro;
        this.empleado_id = empleado_id;
        this.status = status;
    }

    public ArrayList<Chip> getChipGroupCreditos() {
        // Returns the list this object holds, not a copy, so any change the caller makes to it
        // changes this record's chips.
        return chipGroupCreditos;
    }

    public void setChipGroupCreditos(ArrayList<Chip> chipGroupCreditos) {
        // Stores the given reference as is. Later addChipGroupCreditos calls append to that same
        // list, so the caller's list grows too. Passing null makes the next add throw
        // NullPointerException.
        this.chipGroupCreditos = chipGroupCreditos;
    }

    public void addChipGroupCreditos(Chip chip) {
        // Appends without checking for duplicates, so adding the same Chip twice stores it twice.
        this.chipGroupCreditos.add(chip);
    }

    public boolean getSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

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

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getCreditos_otorgados() {
        return creditos_otorgados;
    }

    public void setCreditos_otorgados(String creditos_otorgados) {
        this.creditos_otorgados = creditos_otorgados;
    }

    public String getTotal_prestamos() {
        return total_prestamos;
    }

    public void setTotal_prestamos(String total_prestamos) {
        this.total_prestamos = total_prestamos;
    }

    public String getPrestamos_nuevos() {
        return prestamos_nuevos;
    }

    public void setPrestamos_nuevos(String prestamos_nuevos) {
        this.prestamos_nuevos = prestamos_nuevos;
    }

    public String getMonto_nuevos() {
        return monto_nuevos;
    }

    public void setMonto_nuevos(String monto_nuevos) {
        this.monto_nuevos = monto_nuevos;
    }

    public String getPrestamos_renovados() {
        return prestamos_renovados;
    }

    public void setPrestamos_renovados(String prestamos_renovados) {
        this.prestamos_renovados = prestamos_renovados;
    }

    public String getMonto_renovados() {
        return monto_renovados;
    }

    public void setMonto_renovados(String monto_renovados) {
        this.monto_renovados = monto_renovados;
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

    public String getNombre_poblacion() {
        return nombre_poblacion;
    }

    public void setNombre_poblacion(String nombre_poblacion) {
        this.nombre_poblacion = nombre_poblacion;
    }

    public String getRuta_id() {
        return ruta_id;
    }

    public void setRuta_id(String ruta_id) {
        this.ruta_id = ruta_id;
    }

    public String getEmpleado_id() {
        return empleado_id;
    }

    public void setEmpleado_id(String empleado_id) {
        this.empleado_id = empleado_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints only poblacion_id, for example ReporteCreditos{poblacion_id='7'}, so two records
        // from the same poblacion look identical in logs.
        return "ReporteCreditos{" +
                "poblacion_id='" + poblacion_id + '\'' +
                '}';
    }
}
