/*
 * Keeps a local SQLite "clientes" table in step with the server for the route saved in the
 * session, running as WorkManager work. doWork checks the network and the allowed hours and opens
 * the database. It then posts either "indexApp", whose rows are all inserted, or "indexApp_Upd"
 * once a full load has set the static allDataLoadedClientes flag; that update is merged row by row
 * against local rows by id and updated_at, pushing newer local rows back with "updateFromLocal".
 * Rows are stored in Volley callbacks after doWork returns, so the static isTaskClientesCompleted
 * flag decides who closes the handle. A successful run queues the next one 14 minutes later under
 * the same unique name.
 */
package com.example.sefinsa_app;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.sefinsa_app.api.API;
import com.example.sefinsa_app.migrations.DatabaseHelper;
import com.example.sefinsa_app.models.Cliente;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientesWorker extends Worker {
    /**
     * Preferences file "sesion"; its "rutas" string is sent as ruta_id in both server requests.
     */
    private SharedPreferences sesion;
    private final ConnectivityManager connectivityManager;
    private final boolean isWorkEnqueued = false;
    /**
     * A full load counts as complete when it returns fewer rows than this, so with 999999 one
     * response of, say, 1200 rows, or even 0 rows, sets allDataLoadedClientes.
     */
    public static final int BATCH_SIZE_CLIENTES = 999999;
    private static final int MAX_RETRIES = 3;
    /**
     * Starts at WorkManager's attempt count for this run, so it is 0 on the first attempt.
     */
    private int retryCount = 0;
    public static int currentPageClientes = 0;
    /**
     * Static, so it is shared by every worker instance in the process and starts false when the
     * class loads. In this class it is only set to true, after the first load response, and from
     * then on doWork takes the checkForUpdates path.
     */
    public static boolean allDataLoadedClientes = false;
    /**
     * Static hand-off between doWork's finally block and the asynchronous callbacks: true means a
     * callback already finished writing and closed or may close the handle.
     */
    public static boolean isTaskClientesCompleted = false;

    // WORKMANAGER
    public static final String CLIENTES_WORKER_TAG = "ClientesWorker";

    /**
     * Reads the session preferences and the connectivity service once per attempt, since
     * WorkManager builds a new worker for each run.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public ClientesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.sesion = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.retryCount = workerParams.getRunAttemptCount();
    }

    /**
     * Returns as soon as the server request is queued, so success means the request was sent, not
     * that any row was stored.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @NonNull
    @Override
    public Result doWork() {
        SQLiteDatabase db = null;
        try {
            // Checked before the database is opened so a retry leaves no handle behind.
            if (!isNetworkAvailable(getApplicationContext())) {
                Log.d("ClientesWorker", "No internet connection, retrying later.");
                return retryOrFailure();
            }

            // Outside the hour window the run is retried through WorkManager's backoff rather than
            // rescheduled for 14 minutes.
            if (!isWithinAllowedTime()) {
                Log.d("ClientesWorker", "Current time is outside allowed range, retrying later.");
                return retryOrFailure();
            }

            DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());

            // Opened here and handed to the callbacks, which keep using this same handle after
            // doWork has returned.
            db = dbHelper.getWritableDatabase();

            if (db == null || !db.isOpen()) {
                Log.e("ClientesWorker", "Fallo al abrir la base de datos Clientes.");
                // Failure here does not call reprogramarWorker, so no 14-minute follow-up is
                // queued by this run.
                return Result.failure();
            }

            // The Volley request finishes after doWork has returned. Its callbacks keep using this
            // db handle, so the finally block may run before any row is written. This run's work
            // is not done until they have run.
            isTaskClientesCompleted = false;
            // The branch follows the static flag alone: a fresh process always starts with a full
            // load, even if the table already holds rows.
            if (!allDataLoadedClientes) {
                loadAllData(db);
                Log.d("ClientesWorker", "ENTRO EN CARGAR TODOS LOS DATOS........................");
            } else {
                checkForUpdates(getApplicationContext(), db);
                Log.d("ClientesWorker", "ENTRO EN ACTUALIZAR TODOS LOS DATOS.......................");
            }

            // Reprogramar el worker para que se ejecute nuevamente en 14 minutos
            reprogramarWorker();
            // Only this path calls reprogramarWorker; retry and failure results leave the next run
            // to WorkManager or to another enqueueWork call.
            return Result.success();
        } catch (Exception e) {
            // Any exception, including one from reprogramarWorker, turns into failure without a
            // retry.
            Log.e("ClientesWorker", "Error in doWork", e);
            return Result.failure();
        } finally {
            // The handle is closed only when this run's callbacks have already set the completion
            // flag. Otherwise it stays open for callbacks still pending, which close it when done.
            if (isTaskClientesCompleted) {
                if (db != null && db.isOpen()) {
                    Log.d("ClientesWorker", "Base de datos cerrada desde worker CLIENTES.");
                    db.close();
                }
            }
        }
    }

    /**
     * The unique name is CLIENTES_WORKER_TAG, as in enqueueWork, so REPLACE cancels any pending
     * run queued there. This request carries no network constraint; the check in doWork covers
     * that case.
     */
    private void reprogramarWorker() {
        // Crear un nuevo OneTimeWorkRequest para programar el siguiente trabajo después de 14 minutos
        OneTimeWorkRequest nextWorkRequest = new OneTimeWorkRequest.Builder(ClientesWorker.class)
                .setInitialDelay(14, TimeUnit.MINUTES)
                .build();

        // Enviar el trabajo a la cola como trabajo único, reemplazando el anterior
        WorkManager.getInstance(getApplicationContext()).enqueueUniqueWork(
                CLIENTES_WORKER_TAG,
                ExistingWorkPolicy.REPLACE,
                nextWorkRequest
        );

        // Log para confirmar que el worker ha sido programado nuevamente
        Log.d("ClientesWorker", "Worker ClientesWorker reprogramado para ejecutarse en 5 minuto.");
    }

    /**
     * WorkManager makes a new worker for each attempt, so the counter starts at the attempt number
     * it passes in. Each retry adds one until MAX_RETRIES (3) is reached.
     */
    private Result retryOrFailure() {
        // Worked case: attempts with count 0, 1 and 2 return retry, and count 3 returns failure,
        // so the work runs at most four times in a row. The increment only affects this instance,
        // since the next attempt reads the count afresh.
        if (retryCount < MAX_RETRIES) {
            retryCount++;
            return Result.retry();
        } else {
            return Result.failure();
        }
    }

    /**
     * Uses the device's default time zone; hours 7 to 22 inclusive pass, so 22:59 is allowed and
     * 23:00 or 6:59 are not.
     */
    private boolean isWithinAllowedTime() {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

        return currentHour >= 7 && currentHour <= 22;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void loadAllData(SQLiteDatabase db) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Context context = getApplicationContext();
        // Re-read here although the constructor already loaded it; both read the same preferences
        // file.
        sesion = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);

        JSONObject data = new JSONObject();
        try {
            data.put("func", "indexApp");
            // With no saved route the server receives an empty ruta_id.
            data.put("ruta_id", sesion.getString("rutas", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Log.d("Clientes","Parametros enviados WORKER CLIENTES indexApp: " + data);
        Log.d("1", "loadAllData: ");
        Log.d("asdasdasd", data.toString());
        // The listeners run later, after doWork has returned; the db handle captured here is the
        // one they write through.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API.urlClientes, data,
                response -> {
                    Log.d("alkslkdas", String.valueOf(response));
                    try {
                        // A response without a "data" array throws JSONException, caught below, so
                        // nothing is inserted, both flags keep their values and the handle is left
                        // open.
                        JSONArray data1 = response.getJSONArray("data");
                        List<Cliente> batchClientes = new ArrayList<>();

                        for (int i = 0; i < data1.length(); i++) {
                            JSONObject obj = data1.getJSONObject(i);
                            try {
                                // Each record is parsed on its own, so a malformed one is logged
                                // and skipped while the rest are still inserted.
                                Cliente cliente = new Gson().fromJson(obj.toString(), Cliente.class);
                                batchClientes.add(cliente);
                            } catch (JsonSyntaxException e) {
                                Log.e("ERROR_JSON", "Error de sintaxis JSON en el registro " + i + ": " + obj.toString(), e);
                            } catch (JsonParseException e) {
                                Log.e("ERROR_JSON", "Error al analizar el JSON en el registro " + i + ": " + obj.toString(), e);
                            } catch (Exception e) {
                                Log.e("ERROR_JSON", "Error inesperado en el registro " + i + ": " + obj.toString(), e);
                            }
                        }

                        // Writes all parsed rows and then closes the handle, so nothing after this
                        // line may use db.
                        insertClientesIntoSQLiteAllDatos(context, batchClientes, db);


                        // Set whatever the insert transaction did, since
                        // insertClientesIntoSQLiteAllDatos catches its own errors.
                        if (batchClientes.size() < BATCH_SIZE_CLIENTES) {
                            allDataLoadedClientes = true; // Todos los datos fueron cargados
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> mainHandler.post(() -> handleNetworkError(context, error, "loadAllData"))
        );

        // 10-second timeout with one retry; with multiplier 1.0 the retry's timeout grows to 20
        // seconds, so the error listener can fire about 30 seconds after sending.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Writes every row inside one transaction using plain insert, then marks the task done and
     * closes the handle in the finally block.
     */
    private void insertClientesIntoSQLiteAllDatos(Context context, List<Cliente> clientes, SQLiteDatabase db) {
        // Asegúrate de que la base de datos esté abierta
        if (!db.isOpen()) {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            db = dbHelper.getWritableDatabase();
        }

        Log.d("SQLite", "Insertando clientes en lote...");

        // Inicia la transacción para insertar todos los clientes en lote
        db.beginTransaction();
        // db.insert reports a rejected row by returning -1 instead of throwing, so one refused row
        // does not roll back the others.
        try {
            for (Cliente cliente : clientes) {
                // Preparar los valores para insertar en la tabla 'clientes'
                ContentValues values = new ContentValues();
                values.put("id", cliente.getId());
                values.put("nombre_completo", cliente.getNombre_completo() != null ? cliente.getNombre_completo() : "");
                values.put("direccion", cliente.getDireccion() != null ? cliente.getDireccion() : "");
                values.put("telefono", cliente.getTelefono() != null ? cliente.getTelefono() : "");
                values.put("garantias", cliente.getGarantias() != null ? cliente.getGarantias() : "");
                values.put("carpeta_comprobantes", cliente.getCarpeta_comprobantes() != null ? cliente.getCarpeta_comprobantes() : "");
                values.put("carpeta_garantias", cliente.getCarpeta_garantias() != null ? cliente.getCarpeta_garantias() : "");
                values.put("otras_referencias", cliente.getOtras_referencias() != null ? cliente.getOtras_referencias() : "");
                // Missing route, population and placer ids are stored as the text "NULLOO" here,
                // while updateValuesInDatabase stores "0" for the same case.
                values.put("ruta_id", cliente.getRuta_id() != null ? cliente.getRuta_id() : "NULLOO");
                values.put("poblacion_id", cliente.getPoblacion_id() != null ? cliente.getPoblacion_id() : "NULLOO");
                values.put("colocadora_id", cliente.getColocadora_id() != null ? cliente.getColocadora_id() : "NULLOO");
                values.put("created_at", cliente.getCreated_at() != null ? cliente.getCreated_at() : "");
                values.put("updated_at", cliente.getUpdated_at() != null ? cliente.getUpdated_at() : "");
                values.put("update_comprobantes", cliente.getUpdate_comprobantes_cliente() != null ? cliente.getUpdate_comprobantes_cliente() : "");
                values.put("update_garantias", cliente.getUpdate_garantias_cliente() != null ? cliente.getUpdate_garantias_cliente() : "");
                values.put("prestanombre", cliente.getPrestanombre() != null ? cliente.getPrestanombre() : "");
                values.put("aval_id", cliente.getAval_id() != null ? cliente.getAval_id() : "");

                // Realizar la inserción dentro de la transacción
                db.insert("clientes", null, values);
            }

            // Marca la transacción como exitosa
            db.setTransactionSuccessful();
            Log.d("SQLite", "Todos los clientes insertados correctamente.");
        } catch (Exception e) {
            // An exception skips setTransactionSuccessful, so endTransaction rolls back every row
            // of this batch.
            Log.e("SQLite", "Error al insertar clientes en lote: " + e.getMessage(), e);
        } finally {
            // Termina la transacción (se hace rollback si no se marca como exitosa)
            db.endTransaction();
            // Set in the finally block, so it becomes true even after a rollback.
            isTaskClientesCompleted = true;
            db.close();  // Nothing else writes through this handle
        }
    }


    /**
     * Runs on the main thread through the handler and only logs: it neither retries nor sets
     * isTaskClientesCompleted, so the handle opened by doWork stays open.
     */
    private void handleNetworkError(Context context, VolleyError error, String from) {
        String errorMessage = error.getMessage();
        Log.e("ClientesWorker", "Error occurred in " + from + ": " + errorMessage, error);

        if (error.networkResponse != null) {
            Log.e("ClientesWorker", "Código de estado: " + error.networkResponse.statusCode);
            try {
                // The error body is decoded as UTF-8 whatever charset the server declared.
                String responseBody = new String(error.networkResponse.data, "UTF-8");
                Log.e("ClientesWorker", "Response body: " + responseBody);
            } catch (Exception e) {
                Log.e("ClientesWorker", "Error reading response body", e);
            }
        }
    }






    /**
     * Snapshots the local rows, posts "indexApp_Upd" for the session route, and passes both lists
     * to updateClienteInSQLite when the answer comes.
     */
    private void checkForUpdates(Context context, SQLiteDatabase db) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Gson gson = new Gson();

        // A separate helper instance is used only to read the snapshot; writes go through the db
        // handle passed in.
        DatabaseHelper dbHelper = new DatabaseHelper(context);

        // The local list, every row of it, is read before the request is sent. Rows written between
        // the request and the response are not seen by the comparison.
        List<Cliente> localClientes = dbHelper.getClientesFromSQLite();

        JSONObject data = new JSONObject();
        try {
            data.put("func", "indexApp_Upd");
            // Uses the preferences loaded in the constructor, unlike loadAllData, which reloads
            // them.
            data.put("ruta_id", sesion.getString("rutas", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // A null context means no request is sent, so no callback will ever close the handle.
        if (context != null) {
            Log.d("2", "loadAllData: ");
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API.urlClientes, data,
                    response -> {
                        try {
                            JSONArray data1 = response.getJSONArray("data");
                            List<Cliente> newClientes = new ArrayList<>();

                            for (int i = 0; i < data1.length(); i++) {
                                JSONObject obj = data1.getJSONObject(i);
                                // One shared Gson instance parses every record of this response.
                                Cliente serverData = gson.fromJson(obj.toString(), Cliente.class);
                                newClientes.add(serverData);
                            }

                            // Runs on the thread that delivers the response, with the snapshot
                            // taken before sending.
                            updateClienteInSQLite(context, newClientes, localClientes, db);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    error -> mainHandler.post(() -> {
                        // Only logs; as with handleNetworkError, the completion flag stays false
                        // and the handle is not closed.
                        if (context != null) {
                            Log.e("ClientesWorker", "Error occurred: " + error.getMessage(), error);
                        } else {
                            Log.e("ClientesWorker", "Context is null, cannot handle network error.");
                        }
                    })
            );

            // Same 10-second, one-retry policy as the full load.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(request);
        }
    }


    /**
     * Inserts with CONFLICT_REPLACE, so a row whose id already exists is replaced, and each row
     * commits on its own with no transaction. Both outcomes of each insert count one comparison as
     * done.
     */
    private void insertClientesIntoSQLite(Context context, List<Cliente> clientes, SQLiteDatabase db, AtomicInteger remainingComparisons) {

        Log.d("SQLite", "Insertando clientes en lote...");

        try {
            for (Cliente cliente : clientes) {
                // Preparar los valores para insertar en la tabla 'clientes'
                ContentValues values = new ContentValues();
                values.put("id", cliente.getId());
                values.put("nombre_completo", cliente.getNombre_completo() != null ? cliente.getNombre_completo() : "");
                values.put("direccion", cliente.getDireccion() != null ? cliente.getDireccion() : "");
                values.put("telefono", cliente.getTelefono() != null ? cliente.getTelefono() : "");
                values.put("garantias", cliente.getGarantias() != null ? cliente.getGarantias() : "");
                values.put("carpeta_comprobantes", cliente.getCarpeta_comprobantes() != null ? cliente.getCarpeta_comprobantes() : "");
                values.put("carpeta_garantias", cliente.getCarpeta_garantias() != null ? cliente.getCarpeta_garantias() : "");
                values.put("otras_referencias", cliente.getOtras_referencias() != null ? cliente.getOtras_referencias() : "");
                values.put("ruta_id", cliente.getRuta_id() != null ? cliente.getRuta_id() : "NULLOO");
                values.put("poblacion_id", cliente.getPoblacion_id() != null ? cliente.getPoblacion_id() : "NULLOO");
                values.put("colocadora_id", cliente.getColocadora_id() != null ? cliente.getColocadora_id() : "NULLOO");
                values.put("created_at", cliente.getCreated_at() != null ? cliente.getCreated_at() : "");
                values.put("updated_at", cliente.getUpdated_at() != null ? cliente.getUpdated_at() : "");
                values.put("update_comprobantes", cliente.getUpdate_comprobantes_cliente() != null ? cliente.getUpdate_comprobantes_cliente() : "");
                values.put("update_garantias", cliente.getUpdate_garantias_cliente() != null ? cliente.getUpdate_garantias_cliente() : "");
                values.put("prestanombre", cliente.getPrestanombre() != null ? cliente.getPrestanombre() : "");
                values.put("aval_id", cliente.getAval_id() != null ? cliente.getAval_id() : "");

                // Usar 'insertWithOnConflict' dentro del bucle, con el modo 'CONFLICT_REPLACE' para reemplazar en caso de conflicto
                long rowId = db.insertWithOnConflict("clientes", null, values, SQLiteDatabase.CONFLICT_REPLACE);

                // The counter drops whether or not the insert succeeded, so a failed row still
                // lets the run reach zero.
                if (rowId != -1) {
                    remainingComparisons.decrementAndGet();
                } else {
                    remainingComparisons.decrementAndGet();
                }
            }
        } catch (Exception e) {
            Log.e("SQLite", "Error al insertar clientes en lote: " + e.getMessage(), e);
        }
    }

    /**
     * Merges the server rows into the local table: unknown ids are inserted, known ids are
     * compared by updated_at and either overwritten locally, pushed to the server, or left alone.
     * Each server row should bring remainingComparisons down once so the handle can be closed at
     * the end.
     */
    private void updateClienteInSQLite(Context context, List<Cliente> serverData, List<Cliente> localClientes, SQLiteDatabase db) {
        if (!db.isOpen()) {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            db = dbHelper.getWritableDatabase();
        }

        // The set gives quick membership checks; the matching Cliente object is still found by a
        // linear scan of the list.
        Set<String> localClienteIds = new HashSet<>();
        for (Cliente localCliente : localClientes) {
            localClienteIds.add(localCliente.getId());
        }

        // Worked case: three server rows, one newer on the server, one with equal timestamps and
        // one new id, each decrement once, the counter ends at 0 and the handle is closed.
        AtomicInteger remainingComparisons = new AtomicInteger(serverData.size());

        for (Cliente serverCliente : serverData) {
            if (localClienteIds.contains(serverCliente.getId())) {
                Cliente localCliente = null;
                for (Cliente cliente : localClientes) {
                    if (cliente.getId().equals(serverCliente.getId())) {
                        localCliente = cliente;
                        break;
                    }
                }

                if (localCliente != null) {
                    String localUpdatedAt = localCliente.getUpdated_at();

                    // A local row with no timestamp is stamped with the current time, first in the
                    // table and then in memory, so the comparison below has a value to work with.
                    if (localUpdatedAt == null || localUpdatedAt.isEmpty()) {
                        String currentTimestamp;
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            LocalDateTime now = LocalDateTime.now();
                            // Same pattern as isNewer, so the stamp written here parses there.
                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", new Locale("es", "MX"));
                            currentTimestamp = now.format(formatter);
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("es", "MX"));
                            currentTimestamp = sdf.format(new Date());
                        }

                        ContentValues values = new ContentValues();
                        values.put("updated_at", currentTimestamp);

                        int rowsUpdated = db.update("clientes", values, "id = ?", new String[]{localCliente.getId()});
                        if (rowsUpdated > 0) {
                            Log.d("SQLite", "Updated 'updated_at' for Clientes ID: " + localCliente.getId());
                        } else {
                            Log.e("SQLite", "Failed to update 'updated_at' for Clientes ID: " + localCliente.getId());
                        }

                        localUpdatedAt = currentTimestamp;
                        localCliente.setUpdated_at(currentTimestamp);
                    }

                    if (localUpdatedAt != null && !localUpdatedAt.isEmpty()) {
                        // Worked case with times on the same day: server 10:05:00 against local
                        // 09:30:00 overwrites the local row; the reverse pushes the local row;
                        // equal times, or a server value that is missing or unparseable, make both
                        // checks false and the row is only counted.
                        if (isNewer(serverCliente.getUpdated_at(), localUpdatedAt)) {
                            updateValuesInDatabase(db, serverCliente, remainingComparisons);
                        } else if (isNewer(localUpdatedAt, serverCliente.getUpdated_at())) {
                            enviarDatosLocalAlServidor(context, localCliente, db, remainingComparisons);
                        } else {
                            remainingComparisons.decrementAndGet();
                        }
                    } else {
                        updateValuesInDatabase(db, serverCliente, remainingComparisons);
                    }
                }
            } else {
                // A server id not found locally is inserted through the replace path, one row at a
                // time.
                insertClientesIntoSQLite(context, Collections.singletonList(serverCliente), db, remainingComparisons);
            }
        }

        // Any row that did not decrement the counter keeps it above zero, and then this run leaves
        // the handle open and the flag false.
        if (remainingComparisons.get() == 0) {
            isTaskClientesCompleted = true;
            db.close();  // The pushes' answers don't write here, so this run is done with the handle
        }
    }


    /**
     * Posts one local row to the server as "updateFromLocal". The comparison is counted as done as
     * soon as this method starts, before the request is even queued, and the server's answer
     * changes nothing locally.
     */
    private void enviarDatosLocalAlServidor(Context context, Cliente clienteLocal, SQLiteDatabase db, AtomicInteger remainingComparisons) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        remainingComparisons.decrementAndGet();

        if (context == null) {
            Log.e("ClientesWorker", "Context is null. Cannot send data to server.");
            remainingComparisons.decrementAndGet();
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("func", "updateFromLocal");
            data.put("id", clienteLocal.getId());
            data.put("nombre", clienteLocal.getNombre_completo());
            data.put("direccion", clienteLocal.getDireccion());
            data.put("telefono", clienteLocal.getTelefono());
            data.put("garantias", clienteLocal.getGarantias());
            data.put("otras_referencias", clienteLocal.getOtras_referencias());
            // Route and population are taken from getRuta_cliente and getPoblacion_cliente, not
            // from getRuta_id and getPoblacion_id, which are the values stored in the local table.
            data.put("ruta_id", clienteLocal.getRuta_cliente());
            data.put("poblacion_id", clienteLocal.getPoblacion_cliente());
            data.put("colocadora_id", clienteLocal.getColocadora_id());
            data.put("created_at", clienteLocal.getCreated_at());
            data.put("updated_at", clienteLocal.getUpdated_at());
            data.put("prestanombre", clienteLocal.getPrestanombre());
            data.put("aval_id", clienteLocal.getAval_id());
        } catch (JSONException e) {
            Log.e("ClientesWorker", "Error creating JSON for enviarDatosLocalAlServidor", e);
            remainingComparisons.decrementAndGet();
            return;
        }

        Log.d("LocalAlServidor", "ClientesWorker enviarDatosLocalAlServidor Datos enviados: " + data.toString());
        Log.d("3", "loadAllData: ");
        // Both listeners only log; the local row keeps its timestamp either way, so if the server
        // does not take the new value the same row is pushed again on a later run.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API.urlClientes, data,
                response -> {
                    Log.d("ClientesWorker", "Datos locales enviados y respuesta recibida: " + response.toString());
                },
                error -> {
                    Log.e("ClientesWorker", "Error al enviar datos al servidor", error);
                }
        );

        // Same 10-second, one-retry policy as the other requests.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Overwrites one local row with the server's values, matched by id. Missing route, population,
     * placer and nominee values become "0", while other null fields are stored as SQL NULL rather
     * than as empty text.
     */
    private void updateValuesInDatabase(SQLiteDatabase db, Cliente cliente, AtomicInteger remainingComparisons) {
        // ids de 0 es por existir nulls
        ContentValues values = new ContentValues();
        values.put("nombre_completo", cliente.getNombre_completo());
        values.put("direccion", cliente.getDireccion());
        values.put("telefono", cliente.getTelefono());
        values.put("garantias", cliente.getGarantias());
        values.put("carpeta_comprobantes", cliente.getCarpeta_comprobantes());
        values.put("carpeta_garantias", cliente.getCarpeta_garantias());
        values.put("otras_referencias", cliente.getOtras_referencias());
        values.put("ruta_id", cliente.getRuta_id() != null ? cliente.getRuta_id() : "0");
        values.put("poblacion_id", cliente.getPoblacion_id() != null ? cliente.getPoblacion_id() : "0");
        values.put("colocadora_id", cliente.getColocadora_id() != null ? cliente.getColocadora_id() : "0");
        values.put("created_at", cliente.getCreated_at());
        values.put("updated_at", cliente.getUpdated_at());
        values.put("update_comprobantes", cliente.getUpdate_comprobantes_cliente());
        values.put("update_garantias", cliente.getUpdate_garantias_cliente());
        values.put("aval_id", cliente.getAval_id());

        values.put("prestanombre", cliente.getPrestanombre() != null ? cliente.getPrestanombre() : "0");

        // Actualizar el registro en la base de datos
        int rowsUpdated = db.update("clientes", values, "id=?", new String[]{String.valueOf(cliente.getId())});
        // The counter drops whether or not a row matched, so a missing id never stalls the run.
        if (rowsUpdated > 0) {
            Log.d("SQLite", "Registro actualizado correctamente Cliente: ID = " + cliente.getId());
            remainingComparisons.decrementAndGet();
        } else {
            Log.e("SQLite", "Error al actualizar el registro. ID no encontrado o fallo en la base de datos.");
            remainingComparisons.decrementAndGet();
        }

    }
    /**
     * True only when serverDate is strictly later; equal times, a null or empty value, or an
     * unparseable string all give false. Parsing reads from the start of the string, so extra text
     * after the seconds is ignored.
     */
    private boolean isNewer(String serverDate, String localDate) {
        // Verificar si las fechas son nulas o vacías
        if (serverDate == null || localDate == null || serverDate.isEmpty() || localDate.isEmpty()) {
            Log.e("isNewer", "Una de las fechas es nula o vacía: serverDate=" + serverDate + ", localDate=" + localDate);
            return false;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("es", "MX"));
        try {
            Date serverDateParsed = sdf.parse(serverDate);
            Date localDateParsed = sdf.parse(localDate);
            return serverDateParsed != null && localDateParsed != null && serverDateParsed.after(localDateParsed);
        } catch (ParseException e) {
            Log.e("isNewer", "Error parsing dates", e);
            return false;
        }
    }

    /**
     * Requires an active network that uses Wi-Fi, cellular or Ethernet transport. Below API 23 the
     * active network is never looked up, so the method returns false there. It does not test
     * whether that network actually reaches the internet.
     */
    private boolean isNetworkAvailable(Context context) {
        if (connectivityManager == null) return false;

        Network network = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            network = connectivityManager.getActiveNetwork();
        }

        if (network == null) return false;

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        return networkCapabilities != null && (
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        );
    }

    /**
     * Entry point for starting the sync from elsewhere in the app. Unlike reprogramarWorker, this
     * request waits for a connected network and carries the tag, and REPLACE cancels whatever is
     * queued under the same unique name.
     */
    public static void enqueueWork(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(ClientesWorker.class)
                .setConstraints(constraints)
                .addTag(CLIENTES_WORKER_TAG)
                .build();

        WorkManager.getInstance(context.getApplicationContext())
                .enqueueUniqueWork(CLIENTES_WORKER_TAG, ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
    }


}
