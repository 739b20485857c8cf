/*
 * Runs ClientesWorker with the Entorno helper, whose servidor field stands for the server side,
 * next to the local database and a set hour of the day. One test checks the first full load and
 * that the next run is queued. One seeds local edits of several kinds and checks how a second run
 * reconciles them with the server. The last checks retries when the hour or the network rules a
 * run out.
 */
package com.example.sefinsa_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.TestWorkerBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ClientesWorkerTest {

    @Test
    public void laPrimeraCorridaCargaLosClientesDeLaRutaYProgramaLaSiguiente() throws Exception {
        // The second argument is the hour the clock shows. 12 keeps the run within hours, and the
        // stamp check in the second test relies on it.
        Context context = Entorno.preparar("COBRADOR", 12);

        ClientesWorker.enqueueWork(context);
        UUID corrida = Entorno.correr(context, ClientesWorker.CLIENTES_WORKER_TAG);

        // The worker writes asynchronously, so the test polls until the four server rows are in
        // before reading them.
        Entorno.esperar(() -> Entorno.columna(context, "SELECT id FROM clientes").size() == 4);
        assertEquals(List.of("1", "2", "3", "5"), Entorno.columna(context, "SELECT id FROM clientes ORDER BY id"));
        assertTrue(ClientesWorker.allDataLoadedClientes);
        // The next run waits 14 minutes under the same name.
        WorkInfo siguiente = WorkManager.getInstance(context).getWorkInfosForUniqueWork(ClientesWorker.CLIENTES_WORKER_TAG).get().get(0);
        // A different id shows that a new request replaced the finished one under the same unique
        // name.
        assertNotEquals(corrida, siguiente.getId());
        assertEquals(WorkInfo.State.ENQUEUED, siguiente.getState());
        assertEquals(TimeUnit.MINUTES.toMillis(14), WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao()
                .getWorkSpec(siguiente.getId().toString()).initialDelay);
    }

    @Test
    public void laReconciliacionInsertaActualizaDevuelveYSellaPorUpdatedAt() throws Exception {
        Context context = Entorno.preparar("COBRADOR", 12);
        ClientesWorker.enqueueWork(context);
        Entorno.correr(context, ClientesWorker.CLIENTES_WORKER_TAG);
        Entorno.esperar(() -> ClientesWorker.allDataLoadedClientes);
        // Older here than on the server, so the server's name must win.
        Entorno.actualizar(context, "clientes", "1", "nombre_completo", "Nombre viejo", "updated_at", "2025-01-01 00:00:00");
        Entorno.actualizar(context, "clientes", "2", "nombre_completo", "José Pérez Soto Jr.", "telefono", "6679999999",
                "updated_at", "2026-06-01 00:00:00");
        // An empty updated_at has no time to compare, so the worker stamps it before deciding.
        Entorno.actualizar(context, "clientes", "3", "updated_at", "");
        // Deleting the row locally makes the server's copy count as new, so it is inserted back.
        Entorno.db(context).delete("clientes", "id = ?", new String[]{"5"});
        // Clients newer on the device than every one above, so those are not among the last 30.
        for (int id = 9001; id <= 9030; id++) {
            Entorno.insertar(context, "clientes", "id", String.valueOf(id), "nombre_completo", "Cliente " + id);
        }

        Entorno.correr(context, ClientesWorker.CLIENTES_WORKER_TAG);

        // 4 server clients plus 30 local-only ones gives 34. The other two checks wait until the
        // uploads of clients 2 and 3 have reached the server.
        Entorno.esperar(() -> Entorno.columna(context, "SELECT id FROM clientes").size() == 34
                && "José Pérez Soto Jr.".equals(servidor("2").get("nombre_completo"))
                && !"2026-01-07 11:00:00".equals(servidor("3").get("updated_at")));
        // New on the server: inserted. Newer on the server: overwritten.
        assertEquals(List.of("Rosa Méndez Cruz"), Entorno.columna(context, "SELECT nombre_completo FROM clientes WHERE id = 5"));
        assertEquals(List.of("María López Ruiz"), Entorno.columna(context, "SELECT nombre_completo FROM clientes WHERE id = 1"));
        // Newer here: sent back with updateFromLocal, and kept here.
        assertEquals("6679999999", servidor("2").get("telefono"));
        assertEquals(List.of("José Pérez Soto Jr."), Entorno.columna(context, "SELECT nombre_completo FROM clientes WHERE id = 2"));
        // Empty here: stamped with the device's time, which is newer, so it goes back too.
        String sello = Entorno.columna(context, "SELECT updated_at FROM clientes WHERE id = 3").get(0);
        // The stamp must use the date-time format at hour 12, the hour set by preparar.
        assertTrue(sello.matches("\\d{4}-\\d{2}-\\d{2} 12:\\d{2}:\\d{2}"));
        assertEquals(sello, servidor("3").get("updated_at"));
    }

    @Test
    public void sinRedOFueraDeHorarioReintentaTresVecesYFalla() throws Exception {
        Context context = Entorno.preparar("COBRADOR", 23);
        // WorkManager makes a new worker for each attempt and tells it which attempt it is.
        for (int intento = 0; intento < 3; intento++) {
            // At hour 23, attempts 0, 1 and 2 ask to retry; attempt 3 gives up.
            assertEquals(ListenableWorker.Result.retry(), TestWorkerBuilder.from(context, ClientesWorker.class,
                    Executors.newSingleThreadExecutor()).setRunAttemptCount(intento).build().doWork());
        }
        assertEquals(ListenableWorker.Result.failure(), TestWorkerBuilder.from(context, ClientesWorker.class,
                Executors.newSingleThreadExecutor()).setRunAttemptCount(3).build().doWork());

        // Back within hours, so the only reason left to retry is the lack of network.
        Entorno.horaDelDia(12);
        Entorno.sinRed(context);
        ClientesWorker sinRed = TestWorkerBuilder.from(context, ClientesWorker.class, Executors.newSingleThreadExecutor()).build();
        assertEquals(ListenableWorker.Result.retry(), sinRed.doWork());
        // No request reached the server, so the network check comes before any call.
        assertEquals(List.of(), Entorno.servidor.pedidos());
    }

    private static Map<String, String> servidor(String id) {
        // Looks up a server row by id and fails the test, naming the id, when that row is absent.
        for (Map<String, String> fila : Entorno.servidor.tabla("clientes")) {
            if (fila.get("id").equals(id)) {
                return fila;
            }
        }
        throw new AssertionError(id);
    }
}
