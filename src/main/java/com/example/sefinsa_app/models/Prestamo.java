/*
 * A plain data holder whose public String field names double as the JSON keys and local column
 * names that Gson binds.
 */
package com.example.sefinsa_app.models;

/**
 * A loan, filled by Gson from a server row or from a row of the local prestamos table.
 * nombre_completo is the client's name, which only the server's rows carry.
 */
public class Prestamo {
    /**
     * Renaming any field here breaks both bindings at once, the server's JSON and the local
     * column, because Gson matches by exact name.
     */
    public String id;
    public String cliente_id;
    /**
     * Read back from the device, this stays null, because Gson finds no column to fill it.
     */
    public String nombre_completo;
    public String direccion_cliente;
    public String telefono_cliente;
    public String ruta_id;
    public String poblacion_id;
    public String colocadora_id;
    public String aval_id;
    public String grupo_poblacion;
    /**
     * Amounts stay as the text they arrive in, so any arithmetic has to parse them first.
     */
    public String monto_prestado;
    public String pago_semanal;
    public String fecha_prestamo;
    public String modalidad_semanas;
    public String numero_tarjeton;
    /**
     * The local column is an integer, but leerFilas passes it on as text, so a status of 1 arrives
     * as "1".
     */
    public String status;
    public String created_at;
    public String updated_at;

    public String getId() {
        return id;
    }

    public String getCliente_id() {
        return cliente_id;
    }

    public String getNombre_completo() {
        return nombre_completo;
    }

    public String getDireccion_cliente() {
        return direccion_cliente;
    }

    public String getTelefono_cliente() {
        return telefono_cliente;
    }

    public String getRuta_id() {
        return ruta_id;
    }

    public String getPoblacion_id() {
        return poblacion_id;
    }

    public String getColocadora_id() {
        return colocadora_id;
    }

    public String getAval_id() {
        return aval_id;
    }

    public String getGrupo_poblacion() {
        return grupo_poblacion;
    }

    public String getMonto_prestado() {
        return monto_prestado;
    }

    public String getPago_semanal() {
        return pago_semanal;
    }

    public String getFecha_prestamo() {
        return fecha_prestamo;
    }

    public String getModalidad_semanas() {
        return modalidad_semanas;
    }

    public String getNumero_tarjeton() {
        return numero_tarjeton;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
