/*
 * Checks what opening MainActivity leaves behind: the client and guarantor lists filled from the
 * local database, three unique syncs enqueued, a receiver for connectivity changes registered, and
 * the colocadoras and poblaciones tables created. A second test opens the two table migrations in
 * both orders and expects both tables each time.
 */
package com.example.sefinsa_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.ListView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.example.sefinsa_app.migrations.ColocadoraMigration;
import com.example.sefinsa_app.migrations.PoblacionMigration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void alAbrirMuestraLasListasArrancaLasSincronizacionesYEscuchaLaRed() throws Exception {
        // The rows go in before the activity starts, so the lists can only show them if the
        // activity reads the local tables when it is created.
        Context context = Entorno.preparar("COBRADOR", 12);
        Entorno.insertar(context, "clientes", "id", "1", "nombre_completo", "María López Ruiz");
        Entorno.insertar(context, "avales", "id", "1", "nombre_completo", "Pedro Sánchez Mora");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("María López Ruiz", ((ListView) activity.findViewById(R.id.lista_clientes)).getItemAtPosition(0).toString());
        assertEquals("Pedro Sánchez Mora", ((ListView) activity.findViewById(R.id.lista_avales)).getItemAtPosition(0).toString());
        // Each sync name is passed as the assertion message, so a failure names the worker that
        // was not enqueued.
        for (String sincronizacion : List.of("ClientesWorker", "PrestamosWorker", "PagosWorker")) {
            WorkInfo info = WorkManager.getInstance(context).getWorkInfosForUniqueWork(sincronizacion).get().get(0);
            assertEquals(sincronizacion, WorkInfo.State.ENQUEUED, info.getState());
        }
        // This receiver for CONNECTIVITY_ACTION is what lets a later connectivity broadcast reach
        // the app.
        assertTrue(shadowOf((Application) context).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertEquals(List.of("colocadoras", "poblaciones"), tablasLocales(context));
    }

    @Test
    public void lasTablasDeColocadorasYPoblacionesExistenAbraPrimeroLaQueSea() throws Exception {
        Context context = Entorno.preparar("COBRADOR", 12);
        new PoblacionMigration(context).close();
        new ColocadoraMigration(context).close();
        assertEquals(List.of("colocadoras", "poblaciones"), tablasLocales(context));

        // Deleting the file drops both tables, so this second round checks that the reverse
        // opening order also ends with both tables.
        context.deleteDatabase("sefinsa_proyecto2");
        new ColocadoraMigration(context).close();
        new PoblacionMigration(context).close();
        assertEquals(List.of("colocadoras", "poblaciones"), tablasLocales(context));
    }

    private static List<String> tablasLocales(Context context) {
        // Opens the database by its file name instead of through DatabaseHelper;
        // openOrCreateDatabase makes an empty file when none exists, so missing tables give an
        // empty list instead of an error. The rows are sorted by name, which fixes the expected
        // order.
        try (SQLiteDatabase db = context.openOrCreateDatabase("sefinsa_proyecto2", Context.MODE_PRIVATE, null)) {
            List<String> tablas = new java.util.ArrayList<>();
            try (android.database.Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' "
                    + "AND name IN ('colocadoras', 'poblaciones') ORDER BY name", null)) {
                while (cursor.moveToNext()) {
                    tablas.add(cursor.getString(0));
                }
            }
            return tablas;
        }
    }
}
