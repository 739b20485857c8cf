/*
 * Creates the colocadoras table in the SQLite file it shares by name and version with
 * PoblacionMigration. Building the helper opens the file for writing and runs CREATE TABLE IF NOT
 * EXISTS at once, so the table exists as soon as the object does. Raising the version makes the
 * next open run onUpgrade, which drops and rebuilds the table.
 */
package com.example.sefinsa_app.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ColocadoraMigration extends SQLiteOpenHelper {
    private static final String NOMBRE_BASE_DE_DATOS = "sefinsa_proyecto2";
    /**
     * Kept equal to PoblacionMigration's value because both helpers open the same file.
     */
    private static final int VERSION_BASE_DE_DATOS = 12;
    private static final String NOMBRE_TABLA = "colocadoras";

    public ColocadoraMigration(Context context) {
        super(context, NOMBRE_BASE_DE_DATOS, null, VERSION_BASE_DE_DATOS);
        // Opens the database right away. onCreate runs on every open as well, since the helper that
        // opens the shared file second never gets its own onCreate call.
        onCreate(this.getWritableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only id is numeric; ruta_id and poblacion_id are plain text columns with no foreign-key
        // constraint.
        final String TABLE_SCHEMA = "CREATE TABLE IF NOT EXISTS %s("
                + "id integer primary key autoincrement, "
                + "nombre_completo text, "
                + "direccion text, "
                + "telefono text, "
                + "status text, "
                + "ruta_id text, "
                + "poblacion_id text, "
                + "created_at text, "
                + "updated_at text) ";

        final String CREATE_TABLE = String.format(TABLE_SCHEMA, NOMBRE_TABLA);
        db.execSQL(CREATE_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Ignores oldVersion and newVersion, so any version change discards every stored
        // colocadora row.
        sqLiteDatabase.execSQL(String.format("DROP TABLE IF EXISTS %s", NOMBRE_TABLA));
        onCreate(sqLiteDatabase);
    }

}
