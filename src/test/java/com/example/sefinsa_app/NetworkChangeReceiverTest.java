/*
 * Drives the connectivity receiver that MainActivity registers. When the network comes back, the
 * SolicitudSubida uploads queued in the ColaSolicitudes singleton go to ServidorStub in queue
 * order and the queue empties. The tests check that a new client or guarantor swaps its device id
 * for the server's in local rows, loans and fragment lists. They also check that a failing request
 * lets the next one through, and that with no network the queue waits and nothing is sent.
 * Entorno.preparar reloads the server seed and empties the queue before each test.
 */
package com.example.sefinsa_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.example.sefinsa_app.ui.avales.AvalesFragment;
import com.example.sefinsa_app.ui.clientes.ClientesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    /**
     * These are the exact bytes each upload carries, compared byte for byte against what the
     * server stored.
     */
    private static final byte[] FOTO = "foto".getBytes(StandardCharsets.UTF_8);

    private static List<MultipartBody.Part> fotos() {
        return List.of(MultipartBody.Part.createFormData("archivos[]", "foto1.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), FOTO)));
    }

    private static SolicitudSubida nuevo(String tipo, String nombre, String clienteId) {
        // Route "1" matches the session route that Entorno.preparar writes.
        return nuevo(tipo, fotos(), nombre, "1", clienteId);
    }

    private static SolicitudSubida nuevo(String tipo, List<MultipartBody.Part> fotos, String nombre, String ruta,
                                         String clienteId) {
        // Only type, photos, name, route and client id vary between tests; every other constructor
        // argument is fixed.
        return new SolicitudSubida(tipo, fotos, nombre, "Calle 1", "6670000000", "", "Silla", ruta, "1", "1",
                "0", "1", clienteId, "");
    }

    /** The app as a user opens it, with the queued uploads, and then the network comes back. */
    private static void conectar(Context context, SolicitudSubida... solicitudes) throws Exception {
        // The activity must be set up before the broadcast, because its receiver is what drains
        // the queue; without it the wait below runs out after 20 s.
        Robolectric.buildActivity(MainActivity.class).setup();
        for (SolicitudSubida solicitud : solicitudes) {
            ColaSolicitudes.getInstance().agregarSolicitud(solicitud);
        }
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Entorno.esperar idles the main looper, which delivers the server's answers, until the
        // queue is empty.
        Entorno.esperar(() -> ColaSolicitudes.getInstance().estaVacia());
    }

    @Test
    public void alVolverLaRedMandaLaColaEnOrdenYLaVacia() throws Exception {
        Context context = Entorno.preparar("COBRADOR", 12);

        conectar(context,
                new SolicitudSubida("cliente", fotos(), "subirFotos", "1", "0", "1"),
                new SolicitudSubida("aval", fotos(), "subirFotos", "1", "0", "1"),
                nuevo("InsertCliente", "Mario Ríos Luna", ""),
                nuevo("InsertAval", "Jorge Ramos Gil", "1"));

        // Requests arrive in the order they were queued: the photo uploads first, then the new
        // client and the new guarantor.
        assertEquals(List.of("clientes.php:subirFotos", "avales.php:subirFotos",
                "clientes.php:createNuevoClienteSinAval", "avales.php:createAPP"), Entorno.servidor.pedidos());
        assertArrayEquals(FOTO, Entorno.servidor.archivos("clientes", "1").get("foto1.jpg"));
        assertArrayEquals(FOTO, Entorno.servidor.archivos("avales", "1").get("foto1.jpg"));
        // Index 5 is the sixth client row and index 1 is the second guarantor row, the first rows
        // after a seed that the later counts show holds five clients and one guarantor.
        assertEquals("Mario Ríos Luna", Entorno.servidor.tabla("clientes").get(5).get("nombre_completo"));
        assertEquals("Jorge Ramos Gil", Entorno.servidor.tabla("avales").get(1).get("nombre_completo"));
    }

    @Test
    public void unClienteNuevoTomaElIdDelServidorEnSuFilaSusPrestamosYLaLista() throws Exception {
        Context context = Entorno.preparar("COBRADOR", 12);
        Entorno.insertar(context, "clientes", "id", "9001", "nombre_completo", "Carmen Ruiz Ortiz");
        Entorno.insertar(context, "prestamos", "id", "950", "cliente_id", "9001", "status", "8");

        conectar(context, nuevo("InsertCliente", "Carmen Ruiz Ortiz", ""));

        // The id swap happens after the server's answer, so the test waits for row 9001 to
        // disappear before it reads any ids.
        Entorno.esperar(() -> Entorno.columna(context, "SELECT id FROM clientes WHERE id = 9001").isEmpty());
        assertEquals(List.of("6"), Entorno.columna(context, "SELECT id FROM clientes"));
        // Loan 950 still belongs to the client after the swap, because its cliente_id follows the
        // new id 6.
        assertEquals(List.of("6"), Entorno.columna(context, "SELECT cliente_id FROM prestamos WHERE id = 950"));
        assertEquals("6", ClientesFragment.clientes.get(0).getId());
        assertEquals("Carmen Ruiz Ortiz", Entorno.servidor.tabla("clientes").get(5).get("nombre_completo"));
    }

    @Test
    public void unAvalNuevoTomaElIdDelServidorYLlegaAlClienteASusPrestamosYAlServidor() throws Exception {
        Context context = Entorno.preparar("COBRADOR", 12);
        Entorno.insertar(context, "avales", "id", "9002", "nombre_completo", "Jorge Ramos Gil");
        Entorno.insertar(context, "clientes", "id", "2", "nombre_completo", "José Pérez Soto");
        Entorno.insertar(context, "prestamos", "id", "11", "cliente_id", "2", "status", "0");
        Entorno.insertar(context, "prestamos", "id", "13", "cliente_id", "2", "status", "4");

        conectar(context, nuevo("InsertAval", "Jorge Ramos Gil", "2"));

        // Waits until the server's second loan row carries guarantor id 2, and only then reads the
        // local state.
        Entorno.esperar(() -> "2".equals(Entorno.servidor.tabla("prestamos").get(1).get("aval_id")));
        assertEquals(List.of("2"), Entorno.columna(context, "SELECT id FROM avales"));
        assertEquals("2", AvalesFragment.avales.get(0).getId());
        assertEquals(List.of("2"), Entorno.columna(context, "SELECT aval_id FROM clientes WHERE id = 2"));
        assertEquals(List.of("2"), Entorno.columna(context, "SELECT aval_id FROM prestamos WHERE id = 11"));
        // Only loan 11, with status 0, takes the guarantor; loan 13, with status 4, keeps a null
        // aval_id.
        assertNull(Entorno.columna(context, "SELECT aval_id FROM prestamos WHERE id = 13").get(0));
    }

    @Test
    public void unaSolicitudQueFallaDejaPasarALaSiguiente() throws Exception {
        Context context = Entorno.preparar("COBRADOR", 12);

        // A photo saved offline that is no longer on the device: the upload fails before an answer.
        List<MultipartBody.Part> fotoBorrada = List.of(MultipartBody.Part.createFormData("archivos[]", "foto1.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new File("no-existe/foto1.jpg"))));

        // Eight requests are queued. The assertion below expects five to reach the server: one
        // photo upload, one guarantor insert and all three client inserts. The queue still drains,
        // so each failure hands control to the next request.
        conectar(context,
                new SolicitudSubida("cliente", fotos(), "subirFotos", "999", "0", "1"),
                new SolicitudSubida("cliente", List.of(), "subirFotos", "1", "0", "0"),
                new SolicitudSubida("aval", List.of(), "subirFotos", "1", "0", "0"),
                nuevo("InsertAval", fotoBorrada, "Jorge Ramos Gil", "1", "1"),
                nuevo("InsertAval", "", "1"),
                nuevo("InsertCliente", fotos(), "Luis Vega Mora", "", ""),
                nuevo("InsertCliente", "", ""),
                nuevo("InsertCliente", "Mario Ríos Luna", ""));

        assertEquals(List.of("clientes.php:subirFotos", "avales.php:createAPP", "clientes.php:createNuevoClienteSinAval",
                "clientes.php:createNuevoClienteSinAval", "clientes.php:createNuevoClienteSinAval"), Entorno.servidor.pedidos());
        // No guarantor row is added and only one client row, Mario's, so the other inserts failed
        // without stopping the queue.
        assertEquals(1, Entorno.servidor.tabla("avales").size());
        assertEquals(6, Entorno.servidor.tabla("clientes").size());
        assertEquals("Mario Ríos Luna", Entorno.servidor.tabla("clientes").get(5).get("nombre_completo"));
    }

    @Test
    public void elListenerSabeSiHayRedYSinRedLaColaEspera() throws Exception {
        Context context = Entorno.preparar("COBRADOR", 12);
        conectar(context);
        // The first broadcast, sent before sinRed, shows the conectado toast.
        assertEquals(context.getString(R.string.conectado), ShadowToast.getTextOfLatestToast());

        // sinRed clears the active network info, so the next broadcast finds no connection.
        Entorno.sinRed(context);
        ColaSolicitudes.getInstance().agregarSolicitud(nuevo("InsertCliente", "Mario Ríos Luna", ""));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The test waits on the sin_conexion toast instead of the queue, because the queue is
        // expected to stay full.
        Entorno.esperar(() -> context.getString(R.string.sin_conexion).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ColaSolicitudes.getInstance().estaVacia());
        // No request is sent at all, not even by the first broadcast, whose queue was empty.
        assertEquals(List.of(), Entorno.servidor.pedidos());
    }
}
