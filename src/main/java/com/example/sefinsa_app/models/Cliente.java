/*
 * Carries one client record, its aval data and related display names as 35 public String fields
 * that callers set directly or through getters and setters. Several constructors cover different
 * subsets. Three of them delegate to the 31-argument constructor and pass null for what they omit,
 * two assign fields themselves, and no public constructor sets latitud, longitud, ruta_id or
 * poblacion_id. Parcelable support writes and reads all 35 fields in one fixed order, and toJSON
 * renders a 17-key single-quoted string.
 */
package com.example.sefinsa_app.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a String that starts as null. The accessors only wrap the public fields, so a
 * direct write and the matching setter have the same effect.
 */
@SuppressWarnings("unused")
public class Cliente implements Parcelable {
    public String id;
    public String nombre_completo;
    public String direccion;
    public String telefono;
    public String garantias;
    public String carpeta_comprobantes;
    public String carpeta_garantias;
    public String otras_referencias;
    /**
     * ruta_cliente and poblacion_cliente are the pair that every constructor fills. The separate
     * ruta_id and poblacion_id fields at the end are not kept in sync with them.
     */
    public String ruta_cliente;
    public String poblacion_cliente;
    public String colocadora_id;
    public String created_at;
    public String updated_at;
    /**
     * nombre_ruta, nombre_poblacion, nombre_colocadora, fecha_inicio and grupo are filled only by
     * the 31- and 26-argument constructors. The shorter constructors leave them null.
     */
    public String nombre_ruta;
    public String nombre_poblacion;
    public String nombre_colocadora;
    public String fecha_inicio;
    public String grupo;
    public String aval_id;
    /**
     * These aval detail fields are filled only by the 31-argument constructor. Every other
     * constructor leaves them null.
     */
    public String nombre_aval;
    public String direccion_aval;
    public String telefono_aval;
    public String otras_referencias_aval;
    public String garantias_aval;
    /**
     * grupo_anterior and fecha_prestamo come in through all the delegating constructors, but the
     * 17- and 10-argument ones leave them null.
     */
    public String grupo_anterior;
    public String fecha_prestamo;
    /**
     * latitud and longitud are reached only through setters, direct writes or the parcel
     * constructor. They are stored as text, so callers parse them before any numeric use.
     */
    public String latitud;
    public String longitud;
    public String prestanombre;
    /**
     * The four update_* fields travel through the parcel in field order, even though several
     * constructors take them in a different order.
     */
    public String update_comprobantes_cliente;
    public String update_garantias_cliente;
    public String update_comprobantes_aval;
    public String update_garantias_aval;
    public String ruta_id;
    public String poblacion_id;

    /**
     * Full constructor that every delegating overload funnels into. After prestanombre the
     * arguments run update_garantias_cliente, update_comprobantes_aval, update_garantias_aval and
     * then update_comprobantes_cliente, which differs from the field order. All are Strings, so
     * swapping two still compiles. latitud, longitud, ruta_id and poblacion_id stay null.
     */
    public Cliente(String id, String nombre_completo, String direccion, String telefono, String garantias, String carpeta_comprobantes, String carpeta_garantias, String otras_referencias, String ruta_cliente, String poblacion_cliente, String colocadora_id, String created_at, String updated_at, String nombre_ruta, String nombre_poblacion, String nombre_colocadora, String fecha_inicio, String grupo, String aval_id, String nombre_aval, String direccion_aval, String telefono_aval, String otras_referencias_aval, String garantias_aval, String prestanombre, String update_garantias_cliente, String update_comprobantes_aval, String update_garantias_aval, String update_comprobantes_cliente, String grupo_anterior, String fecha_prestamo) {
        this.id = id;
        this.nombre_completo = nombre_completo;
        this.direccion = direccion;
        this.telefono = telefono;
        this.garantias = garantias;
        this.carpeta_comprobantes = carpeta_comprobantes;
        this.carpeta_garantias = carpeta_garantias;
        this.otras_referencias = otras_referencias;
        this.ruta_cliente = ruta_cliente;
        this.poblacion_cliente = poblacion_cliente;
        this.colocadora_id = colocadora_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.nombre_ruta = nombre_ruta;
        this.nombre_poblacion = nombre_poblacion;
        this.nombre_colocadora = nombre_colocadora;
        this.fecha_inicio = fecha_inicio;
        this.grupo = grupo;
        this.aval_id = aval_id;
        this.nombre_aval = nombre_aval;
        this.direccion_aval = direccion_aval;
        this.telefono_aval = telefono_aval;
        this.otras_referencias_aval = otras_referencias_aval;
        this.garantias_aval = garantias_aval;
        this.prestanombre = prestanombre;
        this.update_comprobantes_cliente = update_comprobantes_cliente;
        this.update_garantias_cliente = update_garantias_cliente;
        this.update_comprobantes_aval = update_comprobantes_aval;
        this.update_garantias_aval = update_garantias_aval;
        this.grupo_anterior = grupo_anterior;
        this.fecha_prestamo = fecha_prestamo;
    }

    /**
     * Leaves all 35 fields null, for callers that fill the object through setters or direct field
     * writes.
     */
    public Cliente() {
    }

    /**
     * Same as the full constructor without the five aval detail arguments, which it passes as
     * null; aval_id itself is kept.
     */
    public Cliente(String id, String nombre_completo, String direccion, String telefono, String garantias,
            String carpeta_comprobantes, String carpeta_garantias, String otras_referencias, String ruta_cliente,
            String poblacion_cliente, String colocadora_id, String created_at, String updated_at,
            String nombre_ruta, String nombre_poblacion, String nombre_colocadora, String fecha_inicio, String grupo,
            String aval_id, String prestanombre, String update_garantias_cliente, String update_comprobantes_aval,
            String update_garantias_aval, String update_comprobantes_cliente, String grupo_anterior, String fecha_prestamo) {
        this(id, nombre_completo, direccion, telefono, garantias, carpeta_comprobantes, carpeta_garantias,
                otras_referencias, ruta_cliente, poblacion_cliente, colocadora_id, created_at, updated_at,
                nombre_ruta, nombre_poblacion, nombre_colocadora, fecha_inicio, grupo, aval_id,
                null, null, null, null, null, prestanombre, update_garantias_cliente, update_comprobantes_aval,
                update_garantias_aval, update_comprobantes_cliente, grupo_anterior, fecha_prestamo);
    }

    /**
     * Forwards five nulls after updated_at (display names, fecha_inicio, grupo), then aval_id,
     * then five more nulls for the aval details. With 21 arguments it cannot clash with the
     * 20-argument all-String overload below.
     */
    public Cliente(String id, String nombre_completo, String direccion, String telefono, String garantias,
            String carpeta_comprobantes, String carpeta_garantias, String otras_referencias, String ruta_cliente,
            String poblacion_cliente, String colocadora_id, String created_at, String updated_at, String aval_id, String prestanombre,
            String update_garantias_cliente, String update_comprobantes_aval, String update_garantias_aval, String update_comprobantes_cliente, String grupo_anterior, String fecha_prestamo) {
        this(id, nombre_completo, direccion, telefono, garantias, carpeta_comprobantes,
                carpeta_garantias, otras_referencias, ruta_cliente, poblacion_cliente, colocadora_id, created_at,
                updated_at, null, null, null, null, null, aval_id, null, null,
                null, null, null, prestanombre, update_garantias_cliente, update_comprobantes_aval, update_garantias_aval,
                update_comprobantes_cliente, grupo_anterior, fecha_prestamo);
    }

    /**
     * Passes eleven nulls, so aval_id stays null as well. The arguments named ruta_id and
     * poblacion_id fill the ruta_cliente and poblacion_cliente positions of the full constructor.
     * The ruta_id and poblacion_id fields therefore stay null, and getRuta_cliente returns the
     * route that was passed.
     */
    public Cliente(String id, String nombre_completo, String direccion, String telefono, String garantias, String carpeta_comprobantes, String carpeta_garantias, String otras_referencias, String ruta_id, String poblacion_id, String colocadora_id, String created_at, String updated_at, String prestanombre, String update_garantias_cliente, String update_comprobantes_aval, String update_garantias_aval, String update_comprobantes_cliente, String grupo_anterior, String fecha_prestamo) {
        this(id, nombre_completo, direccion, telefono, garantias, carpeta_comprobantes,
                carpeta_garantias, otras_referencias, ruta_id, poblacion_id, colocadora_id, created_at,
                updated_at, null, null, null, null, null, null, null, null,
                null, null, null, prestanombre, update_garantias_cliente, update_comprobantes_aval, update_garantias_aval,
                update_comprobantes_cliente,grupo_anterior, fecha_prestamo);
    }

    /**
     * Rebuilds a Cliente by reading 35 strings in exactly the order writeToParcel wrote them.
     * Parcel values carry no names, so position alone decides the field. For example, if the
     * grupo_anterior read were dropped, fecha_prestamo would receive the grupo_anterior value and
     * latitud the fecha_prestamo value. Any field added here needs a write at the same position.
     */
    protected Cliente(Parcel in) {
        id = in.readString();
        nombre_completo = in.readString();
        direccion = in.readString();
        telefono = in.readString();
        garantias = in.readString();
        carpeta_comprobantes = in.readString();
        carpeta_garantias = in.readString();
        otras_referencias = in.readString();
        ruta_cliente = in.readString();
        poblacion_cliente = in.readString();
        colocadora_id = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        nombre_ruta = in.readString();
        nombre_poblacion = in.readString();
        nombre_colocadora = in.readString();
        fecha_inicio = in.readString();
        grupo = in.readString();
        aval_id = in.readString();
        nombre_aval = in.readString();
        direccion_aval = in.readString();
        telefono_aval = in.readString();
        otras_referencias_aval = in.readString();
        garantias_aval = in.readString();
        grupo_anterior = in.readString();
        fecha_prestamo = in.readString();

        latitud = in.readString();
        longitud = in.readString();

        prestanombre = in.readString();
        update_comprobantes_cliente = in.readString();
        update_garantias_cliente = in.readString();
        update_comprobantes_aval = in.readString();
        update_garantias_aval = in.readString();
        ruta_id = in.readString();
        poblacion_id = in.readString();
    }

    /**
     * Assigns fields itself rather than delegating. Its last four arguments are prestanombre,
     * update_comprobantes_cliente, update_garantias_cliente and aval_id, an order unlike the
     * delegating constructors. The display names, aval details, fecha_inicio, grupo,
     * grupo_anterior, fecha_prestamo, both update_*_aval fields, latitud, longitud, ruta_id and
     * poblacion_id stay null.
     */
    public Cliente(String id, String nombre_completo, String direccion, String telefono, String garantias, String carpeta_comprobantes, String carpeta_garantias, String otras_referencias, String ruta_cliente, String poblacion_cliente, String colocadora_id, String created_at, String updated_at, String prestanombre, String update_comprobantes_cliente, String update_garantias_cliente, String aval_id) {
        this.id = id;
        this.nombre_completo = nombre_completo;
        this.direccion = direccion;
        this.telefono = telefono;
        this.garantias = garantias;
        this.carpeta_comprobantes = carpeta_comprobantes;
        this.carpeta_garantias = carpeta_garantias;
        this.otras_referencias = otras_referencias;
        this.ruta_cliente = ruta_cliente;
        this.poblacion_cliente = poblacion_cliente;
        this.colocadora_id = colocadora_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.prestanombre = prestanombre;
        this.update_comprobantes_cliente = update_comprobantes_cliente;
        this.update_garantias_cliente = update_garantias_cliente;
        this.aval_id = aval_id;
    }

    /**
     * Ten-argument form: both carpeta fields, created_at, updated_at, aval_id and every update_*
     * field stay null along with everything else it does not name.
     */
    public Cliente(String id, String nombre_completo, String direccion, String telefono, String garantias, String otras_referencias, String ruta_cliente, String poblacion_cliente, String colocadora_id, String prestanombre) {
        this.id = id;
        this.nombre_completo = nombre_completo;
        this.direccion = direccion;
        this.telefono = telefono;
        this.garantias = garantias;
        this.otras_referencias = otras_referencias;
        this.ruta_cliente = ruta_cliente;
        this.poblacion_cliente = poblacion_cliente;
        this.colocadora_id = colocadora_id;
        this.prestanombre = prestanombre;
    }

    /**
     * Writes all 35 fields in the same order the Parcel constructor reads them, and flags is not
     * consulted. A null field is written as a null string and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nombre_completo);
        dest.writeString(direccion);
        dest.writeString(telefono);
        dest.writeString(garantias);
        dest.writeString(carpeta_comprobantes);
        dest.writeString(carpeta_garantias);
        dest.writeString(otras_referencias);
        dest.writeString(ruta_cliente);
        dest.writeString(poblacion_cliente);
        dest.writeString(colocadora_id);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(nombre_ruta);
        dest.writeString(nombre_poblacion);
        dest.writeString(nombre_colocadora);
        dest.writeString(fecha_inicio);
        dest.writeString(grupo);
        dest.writeString(aval_id);
        dest.writeString(nombre_aval);
        dest.writeString(direccion_aval);
        dest.writeString(telefono_aval);
        dest.writeString(otras_referencias_aval);
        dest.writeString(garantias_aval);
        dest.writeString(grupo_anterior);
        dest.writeString(fecha_prestamo);

        dest.writeString(latitud);
        dest.writeString(longitud);

        dest.writeString(prestanombre);
        dest.writeString(update_comprobantes_cliente);
        dest.writeString(update_garantias_cliente);
        dest.writeString(update_comprobantes_aval);
        dest.writeString(update_garantias_aval);
        dest.writeString(ruta_id);
        dest.writeString(poblacion_id);
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this factory by the name CREATOR to rebuild Cliente objects from a Parcel,
     * so it must stay public static final.
     */
    public static final Creator<Cliente> CREATOR = new Creator<Cliente>() {
        @Override
        public Cliente createFromParcel(Parcel in) {
            return new Cliente(in);
        }

        @Override
        public Cliente[] newArray(int size) {
            return new Cliente[size];
        }
    };

    /**
     * The accessors below only read or write the matching public field, with no checks or
     * conversion.
     */
    public String getAval_id() {
        return aval_id;
    }

    public void setAval_id(String aval_id) {
        this.aval_id = aval_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFecha_inicio() {
        return fecha_inicio;
    }

    public void setFecha_inicio(String fecha_inicio) {
        this.fecha_inicio = fecha_inicio;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getUpdate_comprobantes_cliente() {
        return update_comprobantes_cliente;
    }

    public void setUpdate_comprobantes_cliente(String update_comprobantes_cliente) {
        this.update_comprobantes_cliente = update_comprobantes_cliente;
    }

    public String getUpdate_garantias_cliente() {
        return update_garantias_cliente;
    }

    public void setUpdate_garantias_cliente(String update_garantias_cliente) {
        this.update_garantias_cliente = update_garantias_cliente;
    }

    public String getUpdate_garantias_aval() {
        return update_garantias_aval;
    }

    public void setUpdate_garantias_aval(String update_garantias_aval) {
        this.update_garantias_aval = update_garantias_aval;
    }

    public String getUpdate_comprobantes_aval() {
        return update_comprobantes_aval;
    }

    public void setUpdate_comprobantes_aval(String update_comprobantes_aval) {
        this.update_comprobantes_aval = update_comprobantes_aval;
    }

    public String getPrestanombre() {
        return prestanombre;
    }

    public void setPrestanombre(String prestanombre) {
        this.prestanombre = prestanombre;
    }

    public String getNombre_completo() {
        return nombre_completo;
    }

    public void setNombre_completo(String nombre_completo) {
        this.nombre_completo = nombre_completo;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getGarantias() {
        return garantias;
    }

    public void setGarantias(String garantias) {
        this.garantias = garantias;
    }

    public String getCarpeta_comprobantes() {
        return carpeta_comprobantes;
    }

    public void setCarpeta_comprobantes(String carpeta_comprobantes) {
        this.carpeta_comprobantes = carpeta_comprobantes;
    }

    public String getCarpeta_garantias() {
        return carpeta_garantias;
    }

    public void setCarpeta_garantias(String carpeta_garantias) {
        this.carpeta_garantias = carpeta_garantias;
    }

    public String getOtras_referencias() {
        return otras_referencias;
    }

    public void setOtras_referencias(String otras_referencias) {
        this.otras_referencias = otras_referencias;
    }

    public String getRuta_cliente() {
        return ruta_cliente;
    }

    public void setRuta_cliente(String ruta_cliente) {
        this.ruta_cliente = ruta_cliente;
    }

    public String getPoblacion_cliente() {
        return poblacion_cliente;
    }

    public void setPoblacion_cliente(String poblacion_cliente) {
        this.poblacion_cliente = poblacion_cliente;
    }

    /**
     * Reads the standalone ruta_id field, not ruta_cliente; setting one of these pairs does not
     * update the other.
     */
    public String getRuta_id() {
        return ruta_id;
    }

    public void setRuta_id(String ruta_id) {
        this.ruta_id = ruta_id;
    }

    public String getPoblacion_id() {
        return poblacion_id;
    }

    public void setPoblacion_id(String poblacion_id) {
        this.poblacion_id = poblacion_id;
    }

    public String getColocadora_id() {
        return colocadora_id;
    }

    public void setColocadora_id(String colocadora_id) {
        this.colocadora_id = colocadora_id;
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

    public String getNombre_colocadora() {
        return nombre_colocadora;
    }

    public void setNombre_colocadora(String nombre_colocadora) {
        this.nombre_colocadora = nombre_colocadora;
    }

    public String getNombre_aval() {
        return nombre_aval;
    }

    public void setNombre_aval(String nombre_aval) {
        this.nombre_aval = nombre_aval;
    }

    public String getDireccion_aval() {
        return direccion_aval;
    }

    public void setDireccion_aval(String direccion_aval) {
        this.direccion_aval = direccion_aval;
    }

    public String getTelefono_aval() {
        return telefono_aval;
    }

    public void setTelefono_aval(String telefono_aval) {
        this.telefono_aval = telefono_aval;
    }

    public String getOtras_referencias_aval() {
        return otras_referencias_aval;
    }

    public void setOtras_referencias_aval(String otras_referencias_aval) {
        this.otras_referencias_aval = otras_referencias_aval;
    }

    public String getGrupo_anterior() {
        return grupo_anterior;
    }

    public void setGrupo_anterior(String grupo_anterior) {
        this.grupo_anterior = grupo_anterior;
    }

    public String getFecha_prestamo() {
        return fecha_prestamo;
    }

    public void setFecha_prestamo(String fecha_prestamo) {
        this.fecha_prestamo = fecha_prestamo;
    }

    public String getGarantias_aval() {
        return garantias_aval;
    }

    public void setGarantias_aval(String garantias_aval) {
        this.garantias_aval = garantias_aval;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    /**
     * Returns only the full name, so anything that renders a Cliente through toString shows that
     * name, or null when nombre_completo is unset.
     */
    @Override
    public String toString() {
        return nombre_completo;
    }

    /**
     * Builds the text by plain concatenation with single-quoted keys and values. The ruta_id and
     * poblacion_id keys carry ruta_cliente and poblacion_cliente, and only 17 fields appear.
     * Values are inserted without escaping, and a null field shows as the text null. For example,
     * id "7" with no name gives {'id':'7', 'nombre_completo':'null', ...}.
     */
    public String toJSON() {
        return "{" + "'id':'" + id + '\'' +
                ", 'nombre_completo':'" + nombre_completo + '\'' +
                ", 'direccion':'" + direccion + '\'' +
                ", 'telefono':'" + telefono + '\'' +
                ", 'garantias':'" + garantias + '\'' +
                ", 'carpeta_comprobantes':'" + carpeta_comprobantes + '\'' +
                ", 'carpeta_garantias':'" + carpeta_garantias + '\'' +
                ", 'otras_referencias':'" + otras_referencias + '\'' +
                ", 'ruta_id':'" + ruta_cliente + '\'' +
                ", 'poblacion_id':'" + poblacion_cliente + '\'' +
                ", 'colocadora_id':'" + colocadora_id + '\'' +
                ", 'created_at':'" + created_at + '\'' +
                ", 'updated_at':'" + updated_at + '\'' +
                ", 'aval_id':'" + aval_id + '\'' +
                ", 'prestanombre':'" + prestanombre + '\'' +
                ", 'update_comprobantes_cliente':'" + update_comprobantes_cliente + '\'' +
                ", 'update_garantias_cliente':'" + update_garantias_cliente + '\'' +
                '}';
    }
}
