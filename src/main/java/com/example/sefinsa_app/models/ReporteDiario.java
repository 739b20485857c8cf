/*
 * Holds one daily report as twenty-four String fields plus a boolean selection flag, with a getter
 * and setter for each. Instances come from either the no-argument constructor or the long
 * constructor, which sets twenty-three of the strings and leaves nombre_poblacion null. Values are
 * stored exactly as passed; no method parses them, totals them or cross-checks them.
 */
package com.example.sefinsa_app.models;

/**
 * Field names keep their underscores and digits, and accessor names follow them exactly, such as
 * getTotal_1. Renaming a field therefore also means renaming its getter, its setter and its
 * constructor parameter.
 */
public class ReporteDiario {
    private String id;
    private String poblacion_id;
    private String estimacion;
    /**
     * A separate field from estimacion just above it. The two are set by different constructor
     * arguments and setters, and they are never compared or copied into each other.
     */
    private String estimado;
    private String abonos_semana;
    private String recuperacion_semana;
    private String anticipos;
    /**
     * Stored as given. Changing abonos_semana later through its setter leaves total_1 with its old
     * text, because no setter touches any other field.
     */
    private String total_1;
    private String recuperacion_prestamos;
    private String colocacion;
    private String prestamo_colocadora;
    private String comision;
    private String bono_colocadora;
    /**
     * Like total_1, total_2 and saldo are plain stored strings that setters change one at a time,
     * with no recalculation.
     */
    private String total_2;
    private String saldo;
    private String pendiente_recuperar;
    private String abonos_recuperar;
    private String ruta_id;
    private String empleado_id;
    /**
     * Kept only as a String; this class holds no Gastos object and looks nothing up by this value.
     */
    private String gastos_id;
    private String fecha;
    private String fecha_registro;
    /**
     * The only text field the long constructor does not take, so setNombre_poblacion is the only
     * way to fill it.
     */
    private String nombre_poblacion;
    private String comentario;


    /**
     * Starts false under both constructors, since neither assigns it; only setSeleccionado changes
     * it.
     */
    private boolean seleccionado;

    /**
     * Leaves every field null and seleccionado false, for objects that are filled field by field
     * through setters.
     */
    public ReporteDiario() {
    }

    /**
     * Takes twenty-three Strings by position in the fields' declaration order, with
     * nombre_poblacion skipped, so comentario comes right after fecha_registro. Because every
     * parameter is a String, arguments given out of order still compile and land in the wrong
     * fields.
     */
    public ReporteDiario(String id, String poblacion_id, String estimacion, String estimado, String abonos_semana, String recuperacion_semana, String anticipos, String total_1, String recuperacion_prestamos, String colocacion, String prestamo_colocadora, String comision, String bono_colocadora, String total_2, String saldo, String pendiente_recuperar, String abonos_recuperar, String ruta_id, String empleado_id,String gastos_id, String fecha, String fecha_registro,String comentario) {
        this.id = id;
        this.poblacion_id = poblacion_id;
        this.estimacion = estimacion;
        this.estimado = estimado;
        this.abonos_semana = abonos_semana;
        this.recuperacion_semana = recuperacion_semana;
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
        this.abonos_recuperar = abonos_recuperar;
        this.ruta_id = ruta_id;
        this.empleado_id = empleado_id;
        this.gastos_id = gastos_id;
        this.fecha = fecha;
        this.fecha_registro = fecha_registro;
        this.comentario = comentario;
    }

    public boolean getSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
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

    public String getEstimacion() {
        return estimacion;
    }

    public void setEstimacion(String estimacion) {
        this.estimacion = estimacion;
    }

    public String getEstimado() {
        return estimado;
    }

    public void setEstimado(String estimado) {
        this.estimado = estimado;
    }

    public String getGastos_id() {
        return gastos_id;
    }

    public void setGastos_id(String gastos_id) {
        this.gastos_id = gastos_id;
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

    public String getAbonos_semana() {
        return abonos_semana;
    }

    public void setAbonos_semana(String abonos_semana) {
        this.abonos_semana = abonos_semana;
    }

    public String getRecuperacion_semana() {
        return recuperacion_semana;
    }

    public void setRecuperacion_semana(String recuperacion_semana) {
        this.recuperacion_semana = recuperacion_semana;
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

    public String getAbonos_recuperar() {
        return abonos_recuperar;
    }

    public void setAbonos_recuperar(String abonos_recuperar) {
        this.abonos_recuperar = abonos_recuperar;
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

    @Override
    public String toString() {
        // Returns nombre_poblacion as is. After setNombre_poblacion("Centro") the object renders
        // as Centro; before that, even an object made by the long constructor returns null here.
        return nombre_poblacion ;
    }

}
