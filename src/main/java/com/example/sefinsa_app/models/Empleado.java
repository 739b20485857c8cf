/*
 * Holds twelve public String fields with no declared constructor or methods, so every field starts
 * null until assigned directly.
 */
package com.example.sefinsa_app.models;

public class Empleado {
    public String id;
    public String nombre_completo;
    public String usuario;
    public String password;
    public String perfil_id;
    public String status;
    public String created_at;
    public String updated_at;
    public String nombre_perfil;
    public String tipo_perfil;
    public String rutas;
    public String telefono;
}
