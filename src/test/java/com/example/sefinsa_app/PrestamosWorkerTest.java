/*
 * Runs PrestamosWorker against ServidorStub. The first run loads the loans the server gives for
 * the session's profile, fills PrestamosWorker.allPrestamos and hands the loan ids to
 * PagosWorker.allPagos. Later runs create loans made on the device and reconcile existing loans by
 * numero_tarjeton. Outside the allowed hours or with no network, the run fails instead of
 * retrying, unlike PagosWorker.
 */
package com.example.sefinsa_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class PrestamosWorkerTest {

    @Test
    public void laPrimeraCorridaCargaLosPrestamosActivosYSusIdsParaLosPagos() throws Exception {
        Context context = Entorno.preparar("ADMINISTRADOR", 12);

        PrestamosWorker.enqueueWork(context);
        Entorno.correr(context, "PrestamosWorker");

        Entorno.esperar(() -> PrestamosWorker.allDataLoadedPrestamos);
        assertEquals(List.of("10", "11"), Entorno.columna(context, "SELECT id FROM prestamos ORDER BY id"));
        // allPagos holds the ids as Integer values, so the list equals List.of(10, 11) and not a
        // list of strings.
        assertEquals(List.of(10, 11), PagosWorker.allPagos);
        assertEquals(2, PrestamosWorker.allPrestamos.size());
    }

    @Test
    public void cadaPerfilPideSusPrestamos() throws Exception {
        // These are the loan ids the server is expected to send for each profile; together they
        // show the seed holds loans 10, 11 and 12.
        Map<String, List<String>> esperados = Map.of("COBRADOR", List.of("10"), "GESTOR", List.of("10"),
                "JURIDICO", List.of("12"), "SUPERVISOR", List.of("10", "11"));
        for (Map.Entry<String, List<String>> perfil : esperados.entrySet()) {
            // Calling preparar inside the loop resets the server, the static flags and the queue
            // for each profile.
            Context context = Entorno.preparar(perfil.getKey(), 12);
            // Emptying the table leaves only the rows this run loads.
            Entorno.db(context).delete("prestamos", null, null);

            // doWork is called directly, bypassing WorkManager; the load finishes after doWork
            // returns, so the test waits on the flag.
            TestWorkerBuilder.from(context, PrestamosWorker.class, Executors.newSingleThreadExecutor()).build().doWork();

            Entorno.esperar(() -> PrestamosWorker.allDataLoadedPrestamos);
            assertEquals(perfil.getKey(), perfil.getValue(), Entorno.columna(context, "SELECT id FROM prestamos ORDER BY id"));
        }
    }

    @Test
    public void unPrestamoHechoSinRedSeCreaYTomaElIdDelServidorConSusPagos() throws Exception {
        Context context = Entorno.preparar("SUPERVISOR", 12);
        Entorno.cargarPrestamos(context);
        // This is a loan made offline: device id 900, status 8, with payment 9000 pointing at it.
        Entorno.insertar(context, "prestamos", "id", "900", "cliente_id", "5", "aval_id", "1", "grupo_poblacion", "A",
                "monto_prestado", "1500", "pago_semanal", "150", "fecha_prestamo", "2026-12-16", "modalidad_semanas", "12",
                "numero_tarjeton", "T-900", "status", "8");
        Entorno.insertar(context, "pagos", "id", "9000", "prestamo_id", "900", "semana", "1");

        // The next run of the sync.
        Entorno.correr(context, "PrestamosWorker");

        // Device row 900 disappears once it takes the server's id.
        Entorno.esperar(() -> Entorno.columna(context, "SELECT id FROM prestamos WHERE id = 900").isEmpty());
        // Index 3 is the fourth loan row, the first after the three seed loans.
        Map<String, String> creado = Entorno.servidor.tabla("prestamos").get(3);
        assertEquals("T-900", creado.get("numero_tarjeton"));
        assertEquals("1500", creado.get("monto_prestado"));
        // The created loan is stored here under the server's id, with status 0.
        assertEquals(List.of("0"), Entorno.columna(context, "SELECT status FROM prestamos WHERE id = ?", creado.get("id")));
        // Payment 9000 now points at the server's id.
        assertEquals(List.of(creado.get("id")), Entorno.columna(context, "SELECT prestamo_id FROM pagos WHERE id = 9000"));
    }

    @Test
    public void laReconciliacionCasaPorTarjeton() throws Exception {
        Context context = Entorno.preparar("SUPERVISOR", 12);
        Entorno.cargarPrestamos(context);
        // Loan 10 is older here than on the server, so the server's amount 3000 comes back.
        Entorno.actualizar(context, "prestamos", "10", "monto_prestado", "1", "updated_at", "2025-01-01 00:00:00");
        // Loan 11 is newer here, so its aval_id and updated_at go to the server.
        Entorno.actualizar(context, "prestamos", "11", "aval_id", "1", "updated_at", "2026-06-01 00:00:00");
        // Loans newer on the device than both, so neither is among the last 40.
        for (int id = 9001; id <= 9040; id++) {
            Entorno.insertar(context, "prestamos", "id", String.valueOf(id), "numero_tarjeton", "T-" + id, "status", "0");
        }

        Entorno.correr(context, "PrestamosWorker");

        // Waits until the server's second loan row, loan 11, holds aval_id 1.
        Entorno.esperar(() -> "1".equals(Entorno.servidor.tabla("prestamos").get(1).get("aval_id")));
        assertEquals(List.of("3000"), Entorno.columna(context, "SELECT monto_prestado FROM prestamos WHERE id = 10"));
        assertEquals("2026-06-01 00:00:00", Entorno.servidor.tabla("prestamos").get(1).get("updated_at"));
    }

    @Test
    public void sinRedOFueraDeHorarioFallaSinReintentar() throws Exception {
        // At hour 6 the run returns failure, and with no network at hour 12 it fails the same way;
        // neither attempt sends a request.
        Context context = Entorno.preparar("COBRADOR", 6);
        assertEquals(ListenableWorker.Result.failure(),
                TestWorkerBuilder.from(context, PrestamosWorker.class, Executors.newSingleThreadExecutor()).build().doWork());
        Entorno.horaDelDia(12);
        Entorno.sinRed(context);
        assertEquals(ListenableWorker.Result.failure(),
                TestWorkerBuilder.from(context, PrestamosWorker.class, Executors.newSingleThreadExecutor()).build().doWork());
        assertTrue(Entorno.servidor.pedidos().isEmpty());
    }
}
