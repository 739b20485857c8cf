/*
 * Holds everything needed to replay one upload later, with no behaviour beyond getters. The first
 * constructor fills tipo, the files, func, id and the two counts. The second fills tipo, the
 * files, the counts and the ten personal and link fields, and leaves func and id null. A reader
 * must therefore pick getters by tipo, since the fields that the other constructor fills stay
 * null.
 */
package com.example.sefinsa_app;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * One upload recorded offline. Its tipo says how NetworkChangeReceiver sends it: "aval" and
 * "cliente" carry photos for an existing row, "InsertAval" and "InsertCliente" a new row.
 */
public class SolicitudSubida {
    /**
     * Final, like the files and the two counts, because these four are the only fields that both
     * constructors set.
     */
    private final String tipo;
    /**
     * The list itself is stored, not copied, so changing it after queueing changes what
     * getArchivos returns.
     */
    private final List<MultipartBody.Part> archivos;
    private final String cantidadGarantias;
    private final String cantidadArchivo;
    /**
     * Set only by the photo constructor; it stays null on an insert request.
     */
    private String func;
    private String id;
    /**
     * nombreQ through aval_idQ are set only by the insert constructor and stay null on a photo
     * request.
     */
    private String nombreQ;
    private String direccionQ;
    private String telefonoQ;
    private String otrasReferenciasQ;
    private String garantiasQ;
    private String rutaIdQ;
    private String poblacionIdQ;
    private String colocadoraIdQ;
    /**
     * Holds the client's id for InsertAval. An InsertCliente request still stores whatever value
     * it is given, because the constructor takes this argument in either case.
     */
    private String clienteIDQ;
    private String aval_idQ;

    /**
     * Photos of an existing aval or cliente (tipo "aval" or "cliente"), sent with func.
     */
    public SolicitudSubida(String tipo, List<MultipartBody.Part> archivos, String func, String id,
                           String cantidadGarantias, String cantidadArchivo) {
        // Nothing is checked here: any tipo string and a null list are accepted as given.
        this.tipo = tipo;
        this.archivos = archivos;
        this.func = func;
        this.id = id;
        this.cantidadGarantias = cantidadGarantias;
        this.cantidadArchivo = cantidadArchivo;
    }

    /**
     * A new aval (tipo "InsertAval", for the client clienteIDQ) or a new cliente (tipo
     * "InsertCliente", with the aval aval_idQ, "" for none).
     */
    public SolicitudSubida(String tipo, List<MultipartBody.Part> archivos, String nombreQ, String direccionQ,
                           String telefonoQ, String otrasReferenciasQ, String garantiasQ, String rutaIdQ,
                           String poblacionIdQ, String colocadoraIdQ, String cantidadGarantias,
                           String cantidadArchivo, String clienteIDQ, String aval_idQ) {
        this.tipo = tipo;
        this.archivos = archivos;
        this.nombreQ = nombreQ;
        this.direccionQ = direccionQ;
        this.telefonoQ = telefonoQ;
        this.otrasReferenciasQ = otrasReferenciasQ;
        this.garantiasQ = garantiasQ;
        this.rutaIdQ = rutaIdQ;
        this.poblacionIdQ = poblacionIdQ;
        this.colocadoraIdQ = colocadoraIdQ;
        this.cantidadGarantias = cantidadGarantias;
        this.cantidadArchivo = cantidadArchivo;
        this.clienteIDQ = clienteIDQ;
        this.aval_idQ = aval_idQ;
    }

    public String getTipo() {
        return tipo;
    }

    public List<MultipartBody.Part> getArchivos() {
        return archivos;
    }

    public String getFunc() {
        return func;
    }

    public String getId() {
        return id;
    }

    public String getCantidadGarantias() {
        return cantidadGarantias;
    }

    public String getCantidadArchivo() {
        return cantidadArchivo;
    }

    public String getNombreQ() {
        return nombreQ;
    }

    public String getDireccionQ() {
        return direccionQ;
    }

    public String getTelefonoQ() {
        return telefonoQ;
    }

    public String getOtrasReferenciasQ() {
        return otrasReferenciasQ;
    }

    public String getGarantiasQ() {
        return garantiasQ;
    }

    public String getRutaIdQ() {
        return rutaIdQ;
    }

    public String getPoblacionIdQ() {
        return poblacionIdQ;
    }

    public String getColocadoraIdQ() {
        return colocadoraIdQ;
    }

    public String getClienteIDQ() {
        return clienteIDQ;
    }

    public String getAval_idQ() {
        return aval_idQ;
    }
}
