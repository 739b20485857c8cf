/*
 * Carries three String fields that are filled through setters, because only the implicit
 * no-argument constructor exists.
 */
package com.example.sefinsa_app.models;

public class Grupo {
    private String grupo_poblacion;
    private String poblacion_id;
    private String modalidad_semanas;

    public String getModalidad_semanas() {
        return modalidad_semanas;
    }

    public void setModalidad_semanas(String modalidad_semanas) {
        this.modalidad_semanas = modalidad_semanas;
    }

    public String getGrupo_poblacion() {
        return grupo_poblacion;
    }

    public void setGrupo_poblacion(String grupo_poblacion) {
        this.grupo_poblacion = grupo_poblacion;
    }

    public String getPoblacion_id() {
        return poblacion_id;
    }

    public void setPoblacion_id(String poblacion_id) {
        this.poblacion_id = poblacion_id;
    }

    @Override
    public String toString() {
        // Renders as grupo_poblacion alone, so the text shown for the object is that one field,
        // and this returns null while it is unset.
        return grupo_poblacion;
    }
}
