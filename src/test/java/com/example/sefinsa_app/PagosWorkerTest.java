/*
 * Runs PagosWorker against ServidorStub after the loans are loaded, either through Entorno's test
 * WorkManager or directly with TestWorkerBuilder. The tests cover the first load, the upload of
 * rows flagged sinc = 1, the reconciliation between device and server rows, and the retry result
 * when the hour or the network rules a run out.
 */
package com.example.sefinsa_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class PagosWorkerTest {

    @Test
    public void laPrimeraCorridaCargaLosPagosDeLosPrestamosCargados() throws Exception {
        Context context = Entorno.preparar("SUPERVISOR", 12);

        // The loans must load first, because the payments run works from the loan ids that the
        // loans run collects.
        Entorno.cargarPrestamosYPagos(context);

        assertEquals(List.of("100", "101", "102"), Entorno.columna(context, "SELECT id FROM pagos ORDER BY id"));
        // Rows loaded from the server start with sinc 0, so nothing is waiting to be sent.
        assertEquals(List.of("0", "0", "0"), Entorno.columna(context, "SELECT sinc FROM pagos"));
    }

    @Test
    public void losPagosSinEnviarSeMandanYQuedanSincronizados() throws Exception {
        Context context = Entorno.preparar("SUPERVISOR", 12);
        Entorno.cargarPrestamosYPagos(context);
        // Week 2 of loan 10 is new to the server; week 1 of loan 11 (101), changed here, is already there.
        Entorno.insertar(context, "pagos", "id", "9001", "prestamo_id", "10", "semana", "2", "cantidad_normal_pagada", "300",
                "cantidad_multa", "0", "status", "1", "folio", "F-9", "updated_at", "2026-12-16 10:00:00", "sinc", "1");
        // Setting sinc to 1 on 101 flags it as a device change that the next run must send.
        Entorno.actualizar(context, "pagos", "101", "sinc", "1");

        // The next run of the sync.
        Entorno.correr(context, "PagosWorker");

        // Waits until no row is flagged and no device-only id above 9000 remains, which can only
        // happen once the server's answers have come back.
        Entorno.esperar(() -> Entorno.columna(context, "SELECT id FROM pagos WHERE sinc = 1 OR id > 9000").isEmpty());
        // The server now has one more payment, the fourth, at index 3.
        assertEquals(4, Entorno.servidor.tabla("pagos").size());
        assertEquals("F-9", Entorno.servidor.tabla("pagos").get(3).get("folio"));
        // 9001 took the server's id for its loan and week; neither it nor 101 waits to be sent.
        assertEquals(List.of("100", "101", "102", "103"), Entorno.columna(context, "SELECT id FROM pagos ORDER BY id"));
        assertEquals(List.of("F-9"), Entorno.columna(context, "SELECT folio FROM pagos WHERE id = 103"));
        assertTrue(Entorno.columna(context, "SELECT id FROM pagos WHERE sinc = 1").isEmpty());
    }

    @Test
    public void laReconciliacionActualizaPorIdYAgregaLosNuevos() throws Exception {
        Context context = Entorno.preparar("SUPERVISOR", 12);
        Entorno.cargarPrestamosYPagos(context);
        // Payment 100 is older here than on the server, so the server's folio F-1 replaces viejo.
        Entorno.actualizar(context, "pagos", "100", "folio", "viejo", "updated_at", "2026-01-01 00:00:00");
        Entorno.actualizar(context, "pagos", "101", "folio", "F-2b", "cantidad_normal_pagada", "400",
                "cantidad_multa", "50", "updated_at", "2026-12-16 10:00:00");
        // Deleting 102 here checks that reconciliation adds back a server row the device lacks.
        Entorno.db(context).delete("pagos", "id = ?", new String[]{"102"});
        // Payments newer on the device than all three, so none is among the last 100.
        for (int id = 9001; id <= 9100; id++) {
            Entorno.insertar(context, "pagos", "id", String.valueOf(id), "prestamo_id", "99", "semana", String.valueOf(id));
        }
        // The count is taken before the run, so a request queue created during the run, which
        // starts its own dispatcher threads, would show up as a larger count.
        long hilosDeVolley = hilosDeVolley();

        Entorno.correr(context, "PagosWorker");

        // 103 rows are the three server payments plus the 100 device rows. The wait also needs the
        // task flag and the updateFromLocal request that sends 101.
        Entorno.esperar(() -> Entorno.columna(context, "SELECT id FROM pagos").size() == 103
                && PagosWorker.isTaskPagosCompleted && Entorno.servidor.pedidos().contains("pagos.php:updateFromLocal"));
        assertEquals(List.of("F-1"), Entorno.columna(context, "SELECT folio FROM pagos WHERE id = 100"));
        // Newer here: sent to the server and kept here, through the app's one request queue.
        assertEquals(List.of("F-2b"), Entorno.columna(context, "SELECT folio FROM pagos WHERE id = 101"));
        assertEquals(hilosDeVolley, hilosDeVolley());
        // Payment 102 is back from the server.
        assertEquals(List.of("100", "101", "102"), Entorno.columna(context, "SELECT id FROM pagos WHERE id < 9000 ORDER BY id"));
    }

    private static long hilosDeVolley() {
        // Counts the live threads that are Volley NetworkDispatcher instances; each started
        // RequestQueue runs its own.
        return Thread.getAllStackTraces().keySet().stream().filter(hilo -> hilo instanceof NetworkDispatcher).count();
    }

    @Test
    public void sinRedOFueraDeHorarioReintenta() throws Exception {
        // At hour 23 the run returns retry without contacting the server.
        Context context = Entorno.preparar("COBRADOR", 23);
        assertEquals(ListenableWorker.Result.retry(),
                TestWorkerBuilder.from(context, PagosWorker.class, Executors.newSingleThreadExecutor()).build().doWork());
        Entorno.horaDelDia(12);
        // At hour 12 with no active network, the run also returns retry.
        Entorno.sinRed(context);
        assertEquals(ListenableWorker.Result.retry(),
                TestWorkerBuilder.from(context, PagosWorker.class, Executors.newSingleThreadExecutor()).build().doWork());
        // Neither attempt sends a request.
        assertTrue(Entorno.servidor.pedidos().isEmpty());
    }
}
