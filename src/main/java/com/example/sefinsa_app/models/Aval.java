package com.example.sefinsa_app.models;

/**
 * A guarantor, read from the local avales table; shown by its full name.
 */
public class Aval {
    public String id;
    public String nombre_completo;
    public String updated_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return nombre_completo;
    }
}
