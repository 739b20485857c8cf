/*
 * Creates the poblaciones table in the same SQLite file, under the same name and version as
 * ColocadoraMigration. The constructor opens the file for writing and runs the idempotent CREATE
 * TABLE IF NOT EXISTS, so building the helper again leaves an existing table and its rows
 * untouched. A version increase instead drops and rebuilds the table through onUpgrade, which
 * discards stored rows.
 */
package com.example.sefinsa_app.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PoblacionMigration extends SQLiteOpenHelper {
    private static final String NOMBRE_BASE_DE_DATOS = "sefinsa_proyecto2";
    private static final int VERSION_BASE_DE_DATOS = 12;
    private static final String NOMBRE_TABLA = "poblaciones";

    public PoblacionMigration(Context context) {
        super(context, NOMBRE_BASE_DE_DATOS, null, VERSION_BASE_DE_DATOS);
        // Opens the database right away. onCreate runs on every open as well, since the helper that
        // opens the shared file second never gets its own onCreate call.
        onCreate(this.getWritableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column other than the autoincrement id is text, so hours, days, fine amounts,
        // dates and the route id are stored as strings and callers parse them.
        final String TABLE_SCHEMA = "CREATE TABLE IF NOT EXISTS %s("
                + "id integer primary key autoincrement, "
                + "nombre_poblacion text, "
                + "primer_hora_limite text, "
                + "segunda_hora_limite text, "
                + "primer_dia_cobro text, "
                + "monto_multa text, "
                + "grupo text, "
                + "fecha_inicio text, "
                + "ruta_id text, "
                + "created_at text, "
                + "updated_at text) ";

        final String CREATE_TABLE = String.format(TABLE_SCHEMA, NOMBRE_TABLA);
        db.execSQL(CREATE_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(String.format("DROP TABLE IF EXISTS %s", NOMBRE_TABLA));
        onCreate(sqLiteDatabase);
    }

}
