package com.example.sefinsa_app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.example.sefinsa_app.migrations.DatabaseHelper;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import servidor.ServidorStub;

/**
 * What every test shares: the server replacement (one per run, since API reads its address once),
 * a test WorkManager, the clock, the session and the local database.
 */
final class Entorno {
    static final ServidorStub servidor;
    private static DatabaseHelper helper;

    static {
        try {
            servidor = new ServidorStub(0, Path.of("stubs/datos.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("sefinsa.url", servidor.url());
    }

    private Entorno() {
    }

    /** A signed-in employee of route 1 at hour hora of the day, with the server at its seed data. */
    static Context preparar(String perfil, int hora) throws Exception {
        servidor.recargar();
        horaDelDia(hora);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("sesion", Context.MODE_PRIVATE).edit()
                .putString("rutas", "1").putString("nombre_perfil", perfil).commit();
        helper = new DatabaseHelper(context);
        WorkManagerTestInitHelper.initializeTestWorkManager(context, new Configuration.Builder()
                .setMinimumLoggingLevel(Log.DEBUG).setExecutor(new SynchronousExecutor()).build());
        ClientesWorker.allDataLoadedClientes = false;
        PrestamosWorker.allDataLoadedPrestamos = false;
        PrestamosWorker.allPrestamos.clear();
        PagosWorker.allDataLoadedPagos = false;
        PagosWorker.allPagos.clear();
        while (!ColaSolicitudes.getInstance().estaVacia()) {
            ColaSolicitudes.getInstance().obtenerIndexSolicitudyBorrar();
        }
        return context;
    }

    /** Sets the device's time zone so that the local hour is hora now. */
    static void horaDelDia(int hora) {
        int offset = hora - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        if (offset > 14) {
            offset -= 24;
        } else if (offset < -12) {
            offset += 24;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    static void sinRed(Context context) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Runs the pending work of that unique name as once its constraints and delay are met. */
    static UUID correr(Context context, String nombre) throws Exception {
        WorkManager workManager = WorkManager.getInstance(context);
        for (WorkInfo info : workManager.getWorkInfosForUniqueWork(nombre).get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                UUID id = info.getId();
                WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(id);
                // A run that has started replaces itself with the next one, and its info is gone.
                WorkInfo despues = workManager.getWorkInfoById(id).get();
                if (despues != null && despues.getState() == WorkInfo.State.ENQUEUED) {
                    WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(id);
                }
                return id;
            }
        }
        throw new AssertionError("Nada pendiente en " + nombre);
    }

    /** Lets the main looper deliver the answers until la condición holds. */
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        long limite = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("La condición no se cumplió a tiempo");
    }

    static SQLiteDatabase db(Context context) {
        return helper.getWritableDatabase();
    }

    /** The app's first run of the loans sync, waited for until its load is in. */
    static void cargarPrestamos(Context context) throws Exception {
        PrestamosWorker.enqueueWork(context);
        correr(context, "PrestamosWorker");
        esperar(() -> PrestamosWorker.allDataLoadedPrestamos);
    }

    /** What the app's first start leaves: the loans, then their payments, loaded by their first runs. */
    static void cargarPrestamosYPagos(Context context) throws Exception {
        cargarPrestamos(context);
        PagosWorker.enqueueWork(context);
        correr(context, "PagosWorker");
        esperar(() -> PagosWorker.allDataLoadedPagos);
    }

    static void insertar(Context context, String tabla, String... pares) {
        db(context).insertOrThrow(tabla, null, valores(pares));
    }

    /** A change made on the device to the row of that id. */
    static void actualizar(Context context, String tabla, String id, String... pares) {
        db(context).update(tabla, valores(pares), "id = ?", new String[]{id});
    }

    private static ContentValues valores(String... pares) {
        ContentValues valores = new ContentValues();
        for (int i = 0; i < pares.length; i += 2) {
            valores.put(pares[i], pares[i + 1]);
        }
        return valores;
    }

    /** The first column of every row that the query gives. */
    static List<String> columna(Context context, String sql, String... args) {
        List<String> valores = new ArrayList<>();
        try (Cursor cursor = db(context).rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                valores.add(cursor.getString(0));
            }
        }
        return valores;
    }
}
