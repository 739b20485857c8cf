/*
 * Creates and reads a SQLite file with four tables. onCreate builds the tables and onUpgrade drops
 * and rebuilds them. Each public getter goes through leerFilas, which runs one SELECT ordered by
 * id descending and turns every row into a column-to-text map. Clients are then built by hand
 * through the Cliente constructor, while prestamos, pagos and avales go through leerModelos, which
 * converts each map with Gson. Each read closes the helper afterwards, so a getter can be called
 * on a fresh helper with no open or close around it.
 */
package com.example.sefinsa_app.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.sefinsa_app.models.Aval;
import com.example.sefinsa_app.models.Cliente;
import com.example.sefinsa_app.models.Pago;
import com.example.sefinsa_app.models.Prestamo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local copy of the server's clientes, prestamos, pagos and avales, in a file of its own. A
 * pago with sinc = 1 was recorded offline and still has to be sent.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NOMBRE_BASE_DE_DATOS = "sefinsa_app";
    /**
     * onUpgrade runs when this number rises above the one stored in the file and discards every
     * table. Any rows still waiting to be sent, such as pagos with sinc = 1, are lost with it.
     */
    private static final int VERSION_BASE_DE_DATOS = 1;
    private static final String[] TABLAS = {"clientes", "prestamos", "pagos", "avales"};

    public DatabaseHelper(Context context) {
        super(context, NOMBRE_BASE_DE_DATOS, null, VERSION_BASE_DE_DATOS);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an integer primary key, so ORDER BY id sorts numerically (10 comes before 9 in
        // descending order). Every other column is text.
        db.execSQL("CREATE TABLE IF NOT EXISTS clientes("
                + "id integer primary key, nombre_completo text, direccion text, telefono text, garantias text, "
                + "carpeta_comprobantes text, carpeta_garantias text, otras_referencias text, ruta_id text, "
                + "poblacion_id text, colocadora_id text, created_at text, updated_at text, prestanombre text, "
                + "update_comprobantes text, update_garantias text, aval_id text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS prestamos("
                + "id integer primary key, cliente_id text, direccion_cliente text, telefono_cliente text, "
                + "ruta_id text, poblacion_id text, colocadora_id text, aval_id text, grupo_poblacion text, "
                + "monto_prestado text, pago_semanal text, fecha_prestamo text, modalidad_semanas text, "
                + "numero_tarjeton text, status integer, created_at text, updated_at text)");
        // sinc defaults to 0, so a row inserted without naming it counts as already sent.
        db.execSQL("CREATE TABLE IF NOT EXISTS pagos("
                + "id integer primary key, prestamo_id text, cantidad_esperada_pago text, "
                + "cantidad_normal_pagada text, cantidad_multa text, cantidad_pendiente text, "
                + "cantidad_total_pagada text, concepto text, fecha_pago text, fecha_pago_realizada text, "
                + "folio text, semana text, balance text, empleado_id text, status text, updated_at text, "
                + "tipo_pago text, recuperado text, sinc integer default 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS avales(id integer primary key, nombre_completo text, updated_at text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String tabla : TABLAS) {
            db.execSQL("DROP TABLE IF EXISTS " + tabla);
        }
        onCreate(db);
    }

    /**
     * Every client, the newest first, by id.
     */
    public List<Cliente> getClientesFromSQLite() {
        List<Cliente> clientes = new ArrayList<>();
        for (Map<String, String> f : leerFilas("clientes")) {
            // Unlike the other tables, clients go through the constructor, so these f.get calls
            // must follow its parameter order. A column absent from the map gives null.
            clientes.add(new Cliente(f.get("id"), f.get("nombre_completo"), f.get("direccion"), f.get("telefono"),
                    f.get("garantias"), f.get("carpeta_comprobantes"), f.get("carpeta_garantias"),
                    f.get("otras_referencias"), f.get("ruta_id"), f.get("poblacion_id"), f.get("colocadora_id"),
                    f.get("created_at"), f.get("updated_at"), f.get("prestanombre"), f.get("update_comprobantes"),
                    f.get("update_garantias"), f.get("aval_id")));
        }
        return clientes;
    }

    public List<Prestamo> getPrestamosFromSQLite() {
        return leerModelos("prestamos", Prestamo.class);
    }

    public List<Pago> getPagosFromSQLite() {
        return leerModelos("pagos", Pago.class);
    }

    public List<Aval> getAvalesFromSQLite() {
        return leerModelos("avales", Aval.class);
    }

    /**
     * Rows become models the way the server's rows do: through Gson, column name to field name.
     */
    private <T> List<T> leerModelos(String tabla, Class<T> tipo) {
        Gson gson = new Gson();
        List<T> modelos = new ArrayList<>();
        for (Map<String, String> fila : leerFilas(tabla)) {
            // A column with no matching field, such as sinc in pagos, is dropped. A field with no
            // column, such as Prestamo.nombre_completo, stays null.
            modelos.add(gson.fromJson(gson.toJsonTree(fila), tipo));
        }
        return modelos;
    }

    private List<Map<String, String>> leerFilas(String tabla) {
        List<Map<String, String>> filas = new ArrayList<>();
        // Rows come back highest id first. An empty table gives an empty list, not null.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + tabla + " ORDER BY id DESC", null)) {
            while (cursor.moveToNext()) {
                Map<String, String> fila = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString hands back an integer column as its decimal text, so id 42 becomes
                    // "42". A SQL NULL becomes a null value in the map.
                    fila.put(cursor.getColumnName(i), cursor.getString(i));
                }
                filas.add(fila);
            }
        } finally {
            // Runs even when the query throws, so the database is shut after every read. A caller
            // holding an open database from this same helper loses it here.
            close();
        }
        return filas;
    }
}
