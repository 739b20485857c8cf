/*
 * Replays queued uploads one at a time whenever a connectivity broadcast reports a connection.
 * onReceive passes the connection state to the listener, then procesarColaSolicitudes reads the
 * head of the shared ColaSolicitudes singleton and dispatches it by type to a Retrofit multipart
 * call that either uploads photos or creates an aval or cliente on the server. Each call's
 * callback removes the head and starts the next, so requests go out in queue order, and the
 * isProcessing flag keeps a second broadcast from starting a parallel chain. After a successful
 * create, the local SQLite rows and the static fragment lists are rewritten to carry the id the
 * server returned. For an aval tied to a client, the new aval id is also written into that
 * client's loans, locally and through a Volley request.
 */
package com.example.sefinsa_app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.sefinsa_app.api.API;
import com.example.sefinsa_app.migrations.DatabaseHelper;
import com.example.sefinsa_app.models.Aval;
import com.example.sefinsa_app.models.Cliente;
import com.example.sefinsa_app.ui.avales.AvalesFragment;
import com.example.sefinsa_app.ui.clientes.ClientesFragment;
import com.example.sefinsa_app.utilities.ErrorChecker;
import com.example.sefinsa_app.utilities.ResponseMe;
import com.example.sefinsa_app.utilities.RetrofitInterface;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Receives the connection state on every broadcast, before any queued request is started.
     */
    private final NetworkChangeListener listener;
    /**
     * Static so the SQLite helpers and the Volley call, which run later inside network callbacks,
     * can reach a Context. It is set at the start of onReceive, the only entry point that leads to
     * those helpers. Storing the application context rather than the receiver context keeps it
     * valid after onReceive returns.
     */
    private static Context appContext;
    public NetworkChangeReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    /**
     * True while one request is in flight. Every completion path must reset it before calling
     * procesarColaSolicitudes again, or the guard there returns at once and the chain stops. It is
     * an instance field, so the guard only covers calls made on this receiver object.
     */
    private boolean isProcessing = false;

    /**
     * A null active network counts as no connection. In that case the queue is left untouched
     * until a later broadcast reports one.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context.getApplicationContext();

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // Connecting counts as connected, so the queue may start while the link is still coming
        // up.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // Llama al listener indicando si hay conexión
        listener.onNetworkChanged(isConnected);
        // The listener is told first, so a screen reacting to the new state is updated even when
        // the queue is busy or empty.
        if (isConnected) {
            procesarColaSolicitudes();
        }
    }

    /**
     * Starts at most one request. It returns quietly when the queue is empty or a request is
     * already in flight; otherwise it marks the receiver busy and hands the head request to the
     * method matching its type. That method then owns the request and must remove it, clear the
     * flag and call back here when its network call ends.
     */
    private void procesarColaSolicitudes() {
        ColaSolicitudes colaSolicitudes = ColaSolicitudes.getInstance();

        // An empty queue also clears the flag, so a later broadcast can start a new chain.
        if (colaSolicitudes.estaVacia()) {
            isProcessing = false;
            return;
        }

        // Several connectivity broadcasts can arrive while an upload is pending. This check turns
        // the later ones into no-ops instead of sending the same head request twice.
        if (isProcessing) return;

        isProcessing = true;

        // The head is only read here. Removal happens in the callbacks through
        // obtenerIndexSolicitudyBorrar, once the server has answered or the call has failed.
        SolicitudSubida solicitud = colaSolicitudes.obtenerPrimeraSolicitud();
        if (solicitud == null) {
            isProcessing = false;
            procesarColaSolicitudes(); // Intenta con la siguiente solicitud
            return;
        }

        // Type strings are matched exactly and case-sensitively. "aval" and "cliente" upload
        // photos for an existing record, while "InsertAval" and "InsertCliente" create a new
        // record with its files in the same request. For example, a request typed "cliente" goes
        // to subirFotosCl with its own func, id and both file counts.
        switch (solicitud.getTipo()) {
            case "aval":
                subirFotosAv(
                        solicitud.getArchivos(),
                        solicitud.getFunc(),
                        solicitud.getId(),
                        solicitud.getCantidadGarantias(),
                        solicitud.getCantidadArchivo());
                break;
            case "cliente":
                subirFotosCl(
                        solicitud.getArchivos(),
                        solicitud.getFunc(),
                        solicitud.getId(),
                        solicitud.getCantidadGarantias(),
                        solicitud.getCantidadArchivo());
                break;
            case "InsertAval":
                // Besides the form fields, the queued request carries the id of the client this
                // aval belongs to. After the server replies, that id is used to relink the
                // client's loans and client row to the new aval id.
                registrarAvalNuevo(solicitud, colaSolicitudes,
                        solicitud.getArchivos(),
                        solicitud.getNombreQ(),
                        solicitud.getDireccionQ(),
                        solicitud.getTelefonoQ(),
                        solicitud.getOtrasReferenciasQ(),
                        solicitud.getGarantiasQ(),
                        solicitud.getRutaIdQ(),
                        solicitud.getPoblacionIdQ(),
                        solicitud.getColocadoraIdQ(),
                        solicitud.getCantidadGarantias(),
                        solicitud.getCantidadArchivo(),
                        solicitud.getClienteIDQ());
                break;
            case "InsertCliente":
                // The aval id travels with the new client and is sent as its own form part.
                registrarClienteNuevo(solicitud, colaSolicitudes,
                        solicitud.getArchivos(),
                        solicitud.getNombreQ(),
                        solicitud.getDireccionQ(),
                        solicitud.getTelefonoQ(),
                        solicitud.getOtrasReferenciasQ(),
                        solicitud.getGarantiasQ(),
                        solicitud.getRutaIdQ(),
                        solicitud.getPoblacionIdQ(),
                        solicitud.getColocadoraIdQ(),
                        solicitud.getCantidadGarantias(),
                        solicitud.getCantidadArchivo(),
                        solicitud.getAval_idQ());
                break;
            default:
                procesarColaSolicitudes(); // Procesa la siguiente solicitud
                break;
        }
    }

    /**
     * Removes the request in flight from the head of the queue and starts the next one.
     */
    private void pasarALaSiguiente() {
        ColaSolicitudes.getInstance().obtenerIndexSolicitudyBorrar();
        // The flag has to be cleared before the recursive call. Otherwise procesarColaSolicitudes
        // would see the receiver as busy and stop the chain.
        isProcessing = false;
        procesarColaSolicitudes();
    }

    /**
     * Creates an aval on the server from a queued request, with each text field sent as its own
     * multipart part next to the files. On a "success" status, the server's id replaces the local
     * id found by name. Any other outcome, including a network failure, removes the request and
     * moves on, so a rejected aval is not sent again by this chain.
     */
    private void registrarAvalNuevo(SolicitudSubida solicitud,
                                    ColaSolicitudes colaSolicitudes,
                                    List<MultipartBody.Part> archivosGeneral,
                                    String nombreQ,
                                    String direccionQ,
                                    String telefonoQ,
                                    String otrasReferenciasQ,
                                    String garantiasQ,
                                    String rutaIdQ,
                                    String poblacionIdQ,
                                    String colocadoraIdQ,
                                    String cantidad_archivos_garantias_cliente2,
                                    String cantidad_archivos_cliente2,
                                    String clienteIDQ) {

        // Configuración de Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API.url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // A new Retrofit instance and service proxy are built on every call; the only thing they
        // share is API.url.
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);

        // Crear cuerpos de solicitud
        RequestBody func = RequestBody.create(MediaType.parse("multipart/form-data"), "createAPP");
        // Every value becomes a text part with media type multipart/form-data, taken straight from
        // the queued request.
        RequestBody nombre_aval = RequestBody.create(MediaType.parse("multipart/form-data"), nombreQ);
        RequestBody direccion_aval = RequestBody.create(MediaType.parse("multipart/form-data"), direccionQ);
        RequestBody telefono_aval = RequestBody.create(MediaType.parse("multipart/form-data"), telefonoQ);
        RequestBody rutaId = RequestBody.create(MediaType.parse("multipart/form-data"), rutaIdQ);
        RequestBody poblacionId = RequestBody.create(MediaType.parse("multipart/form-data"), poblacionIdQ);
        RequestBody colocadoraId = RequestBody.create(MediaType.parse("multipart/form-data"), colocadoraIdQ);
        RequestBody or_aval = RequestBody.create(MediaType.parse("multipart/form-data"), otrasReferenciasQ);
        RequestBody garantias_aval = RequestBody.create(MediaType.parse("multipart/form-data"), garantiasQ);
        // The parameter names come from the client path. cantidad_archivos_cliente2 fills the
        // aval's general file count and cantidad_archivos_garantias_cliente2 its guarantee file
        // count, and the call below passes the guarantee count first.
        RequestBody cantidad_archivos_aval = RequestBody.create(MediaType.parse("multipart/form-data"), cantidad_archivos_cliente2);
        RequestBody cantidad_archivos_garantias_aval = RequestBody.create(MediaType.parse("multipart/form-data"), cantidad_archivos_garantias_cliente2);
        // Replayed creates always send "0" for both coordinates.
        RequestBody latitud = RequestBody.create(MediaType.parse("multipart/form-data"), "0"); // Cambiar si se necesita
        RequestBody longitud = RequestBody.create(MediaType.parse("multipart/form-data"), "0"); // Cambiar si se necesita

        // Llamada a la API
        Call<ResponseMe> call = retrofitInterface.registrarAval(
                archivosGeneral,
                func,
                nombre_aval,
                direccion_aval,
                telefono_aval,
                rutaId,
                poblacionId,
                colocadoraId,
                or_aval,
                garantias_aval,
                cantidad_archivos_garantias_aval,
                cantidad_archivos_aval,
                latitud,
                longitud
        );

        // Manejo de respuesta y fallo
        call.enqueue(new Callback<ResponseMe>() {
            // Success needs both an HTTP 2xx and a body whose status is exactly "success". The new
            // aval's id is read through getClienteId, the same getter the client path uses.
            @Override
            public void onResponse(@NonNull Call<ResponseMe> call, @NonNull Response<ResponseMe> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getStatus().equals("success")) {
                        String clienteId = response.body().getClienteId();

                        // Eliminar la solicitud de la cola tras el éxito
                        ColaSolicitudes colaSolicitudes = ColaSolicitudes.getInstance();
                        // Only one request is in flight at a time, so the current head is the aval
                        // that was just sent.
                        SolicitudSubida solicitud = colaSolicitudes.obtenerPrimeraSolicitud();
                        if (solicitud != null) {
                            colaSolicitudes.obtenerIndexSolicitudyBorrar();
                            isProcessing = false;
                            // The next queued request is dispatched before the local rows below
                            // are rewritten, so the SQLite update for this aval runs while the
                            // next upload is already under way.
                            procesarColaSolicitudes();  // Procesar siguiente solicitud
                        }

                        // The lookup uses nombre_completo because this callback doesn't have the
                        // local id. If several avales share the name, the first row the query
                        // returns is used.
                        String idAntiguo = obtenerIdAntiguoDeSQLiteAval(nombreQ);

                        // If no local aval has that name, nothing local changes and the server id
                        // is not stored.
                        if (idAntiguo != null) {
                            actualizarRegistroSQLiteAval(clienteId, nombreQ, idAntiguo, clienteIDQ);
                        }
                    } else {
                        // Lands here when the response is 2xx but the body is null or its status
                        // is anything other than "success".
                        pasarALaSiguiente();  // Un fallo también pasa a la siguiente
                    }
                } else {
                    // Si no fue exitosa, tambien se debe de eliminar y hacer lo siguiente
                    ColaSolicitudes colaSolicitudes = ColaSolicitudes.getInstance();
                    // A non-2xx response gets the same head removal as a successful one, so the
                    // chain goes on.
                    SolicitudSubida solicitud = colaSolicitudes.obtenerPrimeraSolicitud();
                    if (solicitud != null) {
                        colaSolicitudes.obtenerIndexSolicitudyBorrar();
                        isProcessing = false;
                        procesarColaSolicitudes();  // Procesar siguiente solicitud
                    }
                }
            }

            // Network errors and response conversion failures both land here. The request is
            // removed rather than kept for the next reconnection.
            @Override
            public void onFailure(@NonNull Call<ResponseMe> call, @NonNull Throwable t) {
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                Log.d("SQLite", "ENTRO EN ERROR INSERT SUBIDA........................" + t.getLocalizedMessage());

                pasarALaSiguiente();  // Un fallo también pasa a la siguiente
            }
        });
    }

    /**
     * Same flow as registrarAvalNuevo but for a client. It uses a different func value and adds an
     * aval id part, and on success the client's local id and its loans are moved to the server's
     * id.
     */
    private void registrarClienteNuevo(SolicitudSubida solicitud,
                                       ColaSolicitudes colaSolicitudes,
                                       List<MultipartBody.Part> archivosGeneral,
                                       String nombreQ,
                                       String direccionQ,
                                       String telefonoQ,
                                       String otrasReferenciasQ,
                                       String garantiasQ,
                                       String rutaIdQ,
                                       String poblacionIdQ,
                                       String colocadoraIdQ,
                                       String cantidad_archivos_garantias_cliente2,
                                       String cantidad_archivos_cliente2,
                                       String avalIdQ) {

        // Configuración de Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API.url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);

        // Crear cuerpos de solicitud
        RequestBody func = RequestBody.create(MediaType.parse("multipart/form-data"), "createNuevoClienteSinAval");
        // The field order differs from the aval call: references and guarantees come before the
        // route, population and colocadora ids, and the call below passes them in this order.
        RequestBody nombre_cliente = RequestBody.create(MediaType.parse("multipart/form-data"), nombreQ);
        RequestBody direccion_cliente = RequestBody.create(MediaType.parse("multipart/form-data"), direccionQ);
        RequestBody telefono_cliente = RequestBody.create(MediaType.parse("multipart/form-data"), telefonoQ);
        RequestBody or_cliente = RequestBody.create(MediaType.parse("multipart/form-data"), otrasReferenciasQ);
        RequestBody garantias_cliente = RequestBody.create(MediaType.parse("multipart/form-data"), garantiasQ);
        RequestBody rutaId = RequestBody.create(MediaType.parse("multipart/form-data"), rutaIdQ);
        RequestBody poblacionId = RequestBody.create(MediaType.parse("multipart/form-data"), poblacionIdQ);
        RequestBody colocadoraId = RequestBody.create(MediaType.parse("multipart/form-data"), colocadoraIdQ);
        RequestBody cantidad_archivos_garantias_cliente = RequestBody.create(MediaType.parse("multipart/form-data"), cantidad_archivos_garantias_cliente2);
        RequestBody cantidad_archivos_cliente = RequestBody.create(MediaType.parse("multipart/form-data"), cantidad_archivos_cliente2);
        RequestBody lat = RequestBody.create(MediaType.parse("multipart/form-data"), "0"); // Cambiar si es necesario
        RequestBody lon = RequestBody.create(MediaType.parse("multipart/form-data"), "0"); // Cambiar si es necesario

        // Sent as the last part of the call; avalIdQ is passed through as given.
        RequestBody aval_final = RequestBody.create(MediaType.parse("multipart/form-data"), avalIdQ);

        // Realizar la llamada a la API
        Call<ResponseMe> call = retrofitInterface.registrarClienteSolo(
                archivosGeneral,
                func,
                nombre_cliente,
                direccion_cliente,
                telefono_cliente,
                or_cliente,
                garantias_cliente,
                rutaId,
                poblacionId,
                colocadoraId,
                cantidad_archivos_garantias_cliente,
                cantidad_archivos_cliente,
                lat,
                lon,
                aval_final
        );

// Manejo de respuesta y fallo
        call.enqueue(new Callback<ResponseMe>() {
            // The success rule matches the aval path: 2xx plus a body status of exactly "success".
            // Unlike the aval path, a non-2xx response goes through pasarALaSiguiente.
            @Override
            public void onResponse(@NonNull Call<ResponseMe> call, @NonNull Response<ResponseMe> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getStatus().equals("success")) {
                        String clienteId = response.body().getClienteId();

                        // Eliminar la solicitud de la cola tras el éxito
                        ColaSolicitudes colaSolicitudes = ColaSolicitudes.getInstance();
                        SolicitudSubida solicitud = colaSolicitudes.obtenerPrimeraSolicitud();
                        if (solicitud != null) {
                            colaSolicitudes.obtenerIndexSolicitudyBorrar();
                            isProcessing = false;
                            procesarColaSolicitudes();  // Procesar siguiente solicitud
                        }

                        // Obtener el ID antiguo del cliente desde SQLite
                        String idAntiguo = obtenerIdAntiguoDeSQLite(nombreQ);

                        // Si el ID antiguo se encuentra, actualizar el cliente en SQLite
                        if (idAntiguo != null) {
                            // idAntiguo is still needed here because the prestamos rows hold the
                            // old local client id, not the name.
                            actualizarRegistroSQLite(clienteId, nombreQ, idAntiguo);
                        }

                    } else {
                        // Covers a 2xx with a null body or a status other than "success".
                        pasarALaSiguiente();  // Un fallo también pasa a la siguiente
                    }
                } else {
                    // Any non-2xx HTTP status drops the request and continues with the next one.
                    pasarALaSiguiente();  // Un fallo también pasa a la siguiente
                }
            }

            // The request is removed on failure, so it is not replayed on a later broadcast.
            @Override
            public void onFailure(@NonNull Call<ResponseMe> call, @NonNull Throwable t) {
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                Log.d("SQLite", "ENTRO EN ERROR INSERT SUBIDA........................" + t.getLocalizedMessage());
                pasarALaSiguiente();  // Un fallo también pasa a la siguiente
            }
        });

    }

    /**
     * Returns the id of the first clientes row whose nombre_completo equals nombre, or null when
     * none does. The query is parameterised, so names containing quotes need no escaping. Each
     * call opens its own DatabaseHelper and closes the database before returning.
     */
    private String obtenerIdAntiguoDeSQLite(String nombre) {
        String idAntiguo = null;
        DatabaseHelper dbHelper = new DatabaseHelper(appContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT id FROM clientes WHERE nombre_completo = ?", new String[]{nombre});

        // moveToFirst returns false on an empty result, which leaves idAntiguo null.
        if (cursor.moveToFirst()) {
            idAntiguo = cursor.getString(0);  // Obtén el ID antiguo
        }

        cursor.close();
        db.close();

        return idAntiguo;
    }

    /**
     * Same lookup as obtenerIdAntiguoDeSQLite, against the avales table.
     */
    private String obtenerIdAntiguoDeSQLiteAval(String nombre) {
        String idAntiguo = null;
        DatabaseHelper dbHelper = new DatabaseHelper(appContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT id FROM avales WHERE nombre_completo = ?", new String[]{nombre});

        if (cursor.moveToFirst()) {
            idAntiguo = cursor.getString(0);  // Obtén el ID antiguo
        }

        cursor.close();
        db.close();

        return idAntiguo;
    }

    /**
     * Moves an aval from its local id to the server id in stages: the SQLite row, the static
     * AvalesFragment list, then, when a client id was queued, the aval_id on that client's loans
     * with status 0 and on its client row, followed by a server request. The client stage runs
     * even if the first update changed no row. No transaction wraps the stages, so each update
     * stands alone; any exception is logged and the database is closed.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void actualizarRegistroSQLiteAval(String nuevoId, String nombre, String idAntiguo, String clienteIDQ) {
        DatabaseHelper dbHelper = new DatabaseHelper(appContext);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            // ** 1. Actualizar el ID del aval en SQLite (tabla avales)** usando idAntiguo
            ContentValues valores = new ContentValues();
            // This rewrites the primary id column itself; the WHERE clause below still matches on
            // the old value.
            valores.put("id", nuevoId); // Actualiza con el nuevo ID (aval_id existente)
            // updated_at is stored as epoch milliseconds.
            valores.put("updated_at", System.currentTimeMillis());

            // Usa idAntiguo para la cláusula WHERE
            long resultadoAval = db.update("avales", valores, "id=?", new String[]{idAntiguo});

            // update returns the number of rows changed, so 0 means no aval had idAntiguo. In that
            // case the in-memory list is left alone.
            if (resultadoAval == 0) {
                Log.d("SQLite", "Error al actualizar el aval en SQLite.");
            } else {
                // The list is a static field on the fragment. A null or empty list is skipped, and
                // then the adapter is not notified.
                Log.d("SQLite", "Aval actualizado con éxito en SQLite con nuevo ID: " + nuevoId);

                // ** 2. Actualizar la lista local de avales en memoria (AvalesFragment) **
                if (AvalesFragment.avales != null && !AvalesFragment.avales.isEmpty()) {
                    Log.d("SQLite", "La lista de avales tiene " + AvalesFragment.avales.size() + " elementos.");

                    for (Aval aval : AvalesFragment.avales) {
                        Log.d("SQLite", "ID actual en la lista: " + aval.getId());
                        // Only the first entry with the old id changes. A null id on an entry
                        // would throw here, and that exception ends the method through the catch
                        // below.
                        if (aval.getId().equals(idAntiguo)) { // Busca por idAntiguo
                            aval.setId(nuevoId);  // Actualiza con el nuevo ID
                            Log.d("SQLite", "ID del aval actualizado a: " + nuevoId);
                            break;  // Salir del bucle una vez actualizado
                        }
                    }

                    // Notificar al adaptador que se ha actualizado la lista
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // The adapter must be notified on the main thread, so the refresh is
                        // posted to the main looper. It runs on a later loop turn, after this
                        // method has returned.
                        AvalesFragment.avalesAdapter.notifyDataSetChanged();
                    });

                } else {
                    Log.d("SQLite", "La lista de avales es null o está vacía.");
                }
            }

            // ** 3. Actualizar el aval_id en SQLite (tabla prestamos y clientes) usando clienteIDQ como referencia **
            if (clienteIDQ != null && !clienteIDQ.isEmpty()) {
                // Actualizar en prestamos
                ContentValues valoresPrestamo = new ContentValues();
                // For example, with clienteIDQ "7" and nuevoId "120", every prestamos row with
                // cliente_id "7" and status 0 gets aval_id "120", and the clientes row with id "7"
                // gets aval_id "120" as well.
                valoresPrestamo.put("aval_id", nuevoId);

                // Only loans with status 0 are relinked; loans of this client with any other
                // status keep their aval_id.
                int resultadoPrestamos = db.update("prestamos", valoresPrestamo,
                        "cliente_id=? AND status=0", new String[]{clienteIDQ});  // Préstamos del cliente con status 0

                if (resultadoPrestamos > 0) {
                    Log.d("SQLite", "Se actualizaron " + resultadoPrestamos + " préstamos con el nuevo ID del aval: " + nuevoId);
                } else {
                    Log.d("SQLite", "No se encontraron préstamos con el ID del aval antiguo: " + idAntiguo);
                }

                // Actualizar en clientes
                ContentValues valoresCliente = new ContentValues();
                valoresCliente.put("aval_id", nuevoId);

                // The client row is matched by id here, not by name as in the client path.
                int resultadoCliente = db.update("clientes", valoresCliente, "id=?", new String[]{clienteIDQ});

                if (resultadoCliente > 0) {
                    Log.d("SQLite", "El aval_id se actualizó con éxito en la tabla clientes.");
                } else {
                    Log.d("SQLite", "No se encontró un cliente con el id: " + clienteIDQ);
                }

                // The local change is mirrored on the server whether or not either local update
                // matched a row.
                CambiarAval(clienteIDQ, nuevoId);

            } else {
                Log.d("SQLite", "clienteIDQ es nulo o vacío. No se actualizó ni en prestamos ni en clientes.");
            }

        } catch (Exception e) {
            Log.e("SQLite", "Error al actualizar el aval y los préstamos en SQLite: " + e.getMessage(), e);
        } finally {
            db.close();
        }
    }

    /**
     * Sends a POST to API.urlPrestamos with the func name CambiarAvalPrestamoClienteAaval and both
     * ids. A success is only logged, and errors are passed to ErrorChecker with the application
     * context. The request goes straight onto the Volley queue and not into ColaSolicitudes, so it
     * is not replayed on a later reconnection.
     */
    private void CambiarAval(String cliente_id, String aval_id)
    {
        Log.d("DEBUG","Cambiando el aval_id EN PRESTAMO.................................. " + aval_id);

        VolleySingleton vs= VolleySingleton.getInstance(appContext);
        RequestQueue requestQueue= vs.getRequestQueue();

        JSONObject data = new JSONObject();
        try {
            // The keys are literals, so these puts do not throw. With org.json, putting a null
            // value removes the key, so a null id would be left out of the body.
            data.put("func","CambiarAvalPrestamoClienteAaval");
            data.put("cliente_id",cliente_id);
            data.put("aval_id",aval_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("DEBUG","El aval_id DESPUES de guardar es: " + aval_id);
        Log.d("DEBUG","El cliente_id DESPUES de guardar es: " + cliente_id);

        JsonObjectRequest request=new JsonObjectRequest(
                Request.Method.POST,
                API.urlPrestamos,
                data,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("DEBUG","El aval_id A SIDO CAMBIANDO CON EXITO EN PRESTAMO.................................. ");

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorChecker.checker(error,appContext);
                    }

                }
        );

        // Sets a 30 s initial timeout, one retry and a backoff multiplier of 1. Volley grows the
        // timeout by 1 × 30 s, so the retry waits 60 s, and the error listener can fire after
        // about 90 s in the worst case.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        // The reply to this POST is not stored in Volley's cache.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Replaces a client's local id with the server's by matching nombre_completo. All clientes
     * rows with that name take the new id, then every prestamos row pointing at idAntiguo moves to
     * it, and the first matching entry in ClientesFragment.clientes is updated before the adapter
     * refresh is posted to the main thread. The loans and the list are touched only if at least
     * one client row changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void actualizarRegistroSQLite(String clienteId, String nombre, String idAntiguo) {
        Log.d("SQLite", "ENTRO EN SUBIDA actualizarRegistroSQLite()...................");
        Log.d("SQLite", "ENTRO EN SUBIDA actualizarRegistroSQLite() idAntiguo:..................." + idAntiguo);
        DatabaseHelper dbHelper = new DatabaseHelper(appContext);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            // Actualizar el ID del cliente en SQLite
            ContentValues valores = new ContentValues();
            valores.put("id", clienteId);  // Asignar el nuevo ID proporcionado por el servidor
            // nombre_completo is written back with the value it already has, so only id and
            // updated_at actually change.
            valores.put("nombre_completo", nombre);
            valores.put("updated_at", System.currentTimeMillis());

            // With duplicate names every matching row gets the same id. For example, two rows
            // sharing a name with local ids 5 and 9 would both take the server id, while only
            // loans pointing at idAntiguo are moved.
            long resultado = db.update("clientes", valores, "nombre_completo=?", new String[]{nombre});

            if (resultado > 0) {
                Log.d("SQLite", "Cliente actualizado con éxito NETWORKreceiver en SQLite con ID: " + clienteId);

                // Actualizar todos los préstamos con el cliente antiguo
                ContentValues valoresPrestamo = new ContentValues();
                // Loans are matched on idAntiguo because they store only the client id. This is
                // the value returned by the lookup before the client row was rewritten.
                valoresPrestamo.put("cliente_id", clienteId); // Actualizar el cliente_id al nuevo

                // Actualizar cualquier préstamo que tenga el ID del cliente antiguo
                int prestamosActualizados = db.update("prestamos", valoresPrestamo, "cliente_id=?", new String[]{idAntiguo});

                if (prestamosActualizados > 0) {
                    Log.d("SQLite", "Se actualizaron " + prestamosActualizados + " préstamos con el nuevo cliente ID: " + clienteId);
                } else {
                    Log.d("SQLite", "No se encontraron préstamos para actualizar con el cliente ID antiguo.");
                }

                // Actualizar el cliente en la lista en memoria
                for (Cliente cliente : ClientesFragment.clientes) {
                    // Verificar si el nombre completo coincide
                    if (cliente.getNombre_completo().equals(nombre)) {
                        // Only the first client in the list with that name is changed, even when
                        // SQLite changed several rows.
                        cliente.setId(clienteId); // Actualizar el ID en la lista
                        break; // Salir del bucle una vez que se haya actualizado el cliente
                    }
                }

                // Notificar al adaptador para refrescar la lista
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The refresh is posted to the main looper because adapters must be touched on
                    // the main thread.
                    ClientesFragment.clientesAdapter.notifyDataSetChanged();
                });

            } else {
                Log.d("SQLite", "Error al actualizar el cliente en SQLite NETWORKreceiver.");
            }
        } catch (Exception e) {
            Log.e("SQLite", "Error al actualizar el cliente en SQLite NETWORKreceiver: " + e.getMessage(), e);
        } finally {
            db.close();
        }
    }

    /**
     * Uploads photo files for an existing aval, sending the func name, the aval id and both file
     * counts as text parts alongside the files. Any 2xx response counts as done without reading
     * the body. A non-2xx response or a failure removes the request, so those photos are not
     * resent by this chain.
     */
    public void subirFotosAv(List<MultipartBody.Part> archivosGeneral, String func2, String aval_id2, String cantidad_archivos_garantias_aval2, String cantidad_archivos_aval2)
    {
        Log.d("ArchivosJson", "Entro en funcion Solicitud subir fotos en subirFotosAv().................. ");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API.url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestBody func = RequestBody.create(MediaType.parse("multipart/form-data"), func2);
        RequestBody aval_id = RequestBody.create(MediaType.parse("multipart/form-data"), aval_id2);
        RequestBody cantidad_archivos_garantias_aval = RequestBody.create(MediaType.parse("multipart/form-data"), cantidad_archivos_garantias_aval2);
        RequestBody cantidad_archivos_aval = RequestBody.create(MediaType.parse("multipart/form-data"), cantidad_archivos_aval2);

        // Validar si hubo archivos guardados
        if (archivosGeneral == null || archivosGeneral.isEmpty()) {
            // A null or empty file list ends the request at once, so the chain continues without a
            // network call.
            pasarALaSiguiente();  // Sin fotos no hay nada que subir: pasa a la siguiente
            return;
        }

        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);

        Call<ResponseMe> call = retrofitInterface.subirFotosA(archivosGeneral, func, aval_id, cantidad_archivos_garantias_aval, cantidad_archivos_aval );
        call.enqueue(new Callback<ResponseMe>() {
                         @Override
                         public void onResponse(@NonNull Call<ResponseMe> call, @NonNull Response<ResponseMe> response) {
                             // Any HTTP 2xx is accepted here; the ResponseMe body is not
                             // inspected.
                             if (response.isSuccessful()) {
                                 // Eliminar la solicitud de la cola tras el éxito
                                 ColaSolicitudes colaSolicitudes = ColaSolicitudes.getInstance();
                                 SolicitudSubida solicitud = colaSolicitudes.obtenerPrimeraSolicitud();
                                 if (solicitud != null) {
                                     colaSolicitudes.obtenerIndexSolicitudyBorrar();
                                     isProcessing = false;
                                     procesarColaSolicitudes();  // Procesar siguiente solicitud
                                     Log.d("SQLite", "Solicitud eliminada de la cola tras subida exitosa");
                                 }
                             } else {
                                 // The queue moves on before the error is logged; the log reads
                                 // only the HTTP message, not the body.
                                 pasarALaSiguiente();  // Un fallo también pasa a la siguiente
                                 Log.d("ErrorResponse", "Error en la subida: " + response.message());
                             }
                         }

                         @Override
                         public void onFailure(@NonNull Call<ResponseMe> call, @NonNull Throwable t) {
                             Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                             pasarALaSiguiente();  // Un fallo también pasa a la siguiente
                         }
                     });
        }

    /**
     * Same flow as subirFotosAv for a client, sent through subirFotosCA with the client id and the
     * client's two file counts.
     */
    public void subirFotosCl(List<MultipartBody.Part> archivosGeneral, String func2, String cliente_id2, String cantidad_archivos_garantias_cliente2, String cantidad_archivos_cliente2)
    {

        Log.d("ArchivosJson", "Entro en funcion Solicitud subir fotos en subirFotosCl().................. " +cliente_id2);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API.url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestBody func = RequestBody.create(MediaType.parse("multipart/form-data"), func2);
        RequestBody cliente_id = RequestBody.create(MediaType.parse("multipart/form-data"), cliente_id2);
        RequestBody cantidad_archivos_garantias_cliente = RequestBody.create(MediaType.parse("multipart/form-data"), cantidad_archivos_garantias_cliente2);
        RequestBody cantidad_archivos_cliente = RequestBody.create(MediaType.parse("multipart/form-data"), cantidad_archivos_cliente2);

        // Validar si hubo archivos guardados
        if (archivosGeneral == null || archivosGeneral.isEmpty()) {
            pasarALaSiguiente();  // Sin fotos no hay nada que subir: pasa a la siguiente
            return;
        }

        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);

        Call<ResponseMe> call = retrofitInterface.subirFotosCA(archivosGeneral, func, cliente_id, cantidad_archivos_garantias_cliente, cantidad_archivos_cliente);
        call.enqueue(new Callback<ResponseMe>() {
            @Override
            public void onResponse(@NonNull Call<ResponseMe> call, @NonNull Response<ResponseMe> response) {
                // On a 2xx the body's message is logged, then the head is removed and the next
                // request starts.
                if (response.isSuccessful()) {
                    Log.d("response", "subirFotos al recuperar conexion SUCCESS.............." + response.body().getMessage());
                    // Eliminar la solicitud de la cola tras el éxito
                    ColaSolicitudes colaSolicitudes = ColaSolicitudes.getInstance();
                    SolicitudSubida solicitud = colaSolicitudes.obtenerPrimeraSolicitud();
                    if (solicitud != null) {
                        colaSolicitudes.obtenerIndexSolicitudyBorrar();
                        isProcessing = false;
                        procesarColaSolicitudes();  // Procesar siguiente solicitud
                        Log.d("SQLite", "Solicitud eliminada de la cola tras subida exitosa");
                    }
                } else {
                    // A non-2xx status is logged and then the request is removed, the same as a
                    // failure.
                    Log.d("ErrorResponse", "Error en la subida: " + response.message());
                    pasarALaSiguiente();  // Un fallo también pasa a la siguiente
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseMe> call, @NonNull Throwable t) {
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                pasarALaSiguiente();  // Un fallo también pasa a la siguiente
            }
        });
    }

    /**
     * Implemented by whoever creates the receiver. It is called on every broadcast, with true when
     * the active network is connected or connecting and false otherwise, before any queued request
     * starts.
     */
    public interface NetworkChangeListener {
        void onNetworkChanged(boolean isConnected);
    }
}
