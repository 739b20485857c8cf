package com.example.sefinsa_app;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.sefinsa_app.api.API;
import com.example.sefinsa_app.migrations.DatabaseHelper;
import com.example.sefinsa_app.models.Pago;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagosWorker extends Worker {

    private SharedPreferences sesion;
    private final ConnectivityManager connectivityManager;

    // Variables estáticas para paginación
    public static final int BATCH_SIZE_PAGOS = 999999;
    /**
     * These statics are shared by every PagosWorker instance in the process and reset when the
     * process dies. After a restart, the next run does the full load again and allPagos starts
     * empty.
     */
    public static int currentPagePagos = 0;
    public static boolean allDataLoadedPagos = false;
    /**
     * allPagos is sent as PrestamosId by both the full load and the update request. An empty list
     * sends an empty array.
     */
    public static List<Integer> allPagos = new ArrayList<>();
    public static boolean isTaskPagosCompleted = false;

    public PagosWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.sesion = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @NonNull
    @Override
    public Result doWork() {
        SQLiteDatabase db = null;
        try {
            // Both early exits return retry without calling reprogramarWorker, so the next attempt
            // comes from WorkManager's backoff, not from the 15-minute chain.
            if (!isNetworkAvailable(getApplicationContext())) {
                Log.d("PagosWorker", "No internet connection, retrying later.");
                return Result.retry();
            }

            if (!isWithinAllowedTime()) {
                Log.d("PagosWorker", "Current time is outside allowed range, retrying later.");
                return Result.retry();
            }

            // Acceder a la base de datos y realizar la sincronización de pagos
            DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
            db = dbHelper.getWritableDatabase();  // Conexión abierta


            // This run's answers are still to come and write through db: it stays open for them.
            isTaskPagosCompleted = false;
            // allDataLoadedPagos chooses between a full download and an incremental sync; the
            // full-load response handler decides when it flips.
            if (!allDataLoadedPagos) {
                Log.d("PagosWorker", "Entro en loadAllData PAgos.................................");
                loadAllData(db);
            }else{
                Log.d("PagosWorker", "Entro en checkForUpdates de PAgos.................................");
                checkForUpdates(getApplicationContext(), db);
            }



            // Reprogramar el Worker para que se ejecute nuevamente en el futuro
            reprogramarWorker();

            return Result.success();
        } catch (Exception e) {
            Log.e("PagosWorker", "Error in doWork", e);
            return Result.failure();
        } finally {
            // Aquí se cierra la conexión a la base de datos
            if (isTaskPagosCompleted && db != null && db.isOpen()) {
                db.close();  // Cierre de la base de datos
                Log.d("PagosWorker", "Cerrando conexión a la base de datos EN PAGOS.");
            }
        }
    }

    /**
     * Schedules the next run 15 minutes out under the unique name "PagosWorker" with REPLACE, so
     * only one pending request of that name exists. This request has no network constraint; the
     * connectivity check in doWork covers an offline start.
     */
    private void reprogramarWorker() {
        // Crear un OneTimeWorkRequest para reprogramar el Worker en 15 minutos
        OneTimeWorkRequest reprogramarRequest = new OneTimeWorkRequest.Builder(PagosWorker.class)
                .setInitialDelay(15, TimeUnit.MINUTES)
                .build();

        // Encolar el Worker reemplazando cualquier trabajo pendiente con el mismo nombre
        WorkManager.getInstance(getApplicationContext())
                .enqueueUniqueWork("PagosWorker", ExistingWorkPolicy.REPLACE, reprogramarRequest);
        Log.d("ClientesWorker", "Worker PagosWorker reprogramado para ejecutarse en 11 minuto.");
    }


    /**
     * Downloads every payment for the loan ids in allPagos in a single request and stores them
     * through insertPagosIntoSQLiteAllData.
     */
    private void loadAllData(SQLiteDatabase db) {
        Context context = getApplicationContext();
        if (context == null) return;

        sesion = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);

        JSONObject data = new JSONObject();

        try {
            data.put("func", "index_app_Pagos");

            // Convertir la lista de PrestamosId en un JSONArray
            JSONArray pagosArray = new JSONArray();
            for (Integer pagoId : allPagos) {
                pagosArray.put(pagoId);
            }
            data.put("PrestamosId", pagosArray);  // Agregar el array de PrestamosId
            Log.d("PAGOS", "Parámetros enviados WORKER Pagos: " + data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Enviar la solicitud POST
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, API.urlPagos, data,
                response -> {
                    try {
                        JSONArray dataArray = response.getJSONArray("data");
                        List<Pago> batchPagos = new ArrayList<>();

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            Gson gson = new Gson();
                            Pago pago = gson.fromJson(obj.toString(), Pago.class);
                            batchPagos.add(pago);
                        }

                        insertPagosIntoSQLiteAllData(context, batchPagos, db);


                        if (batchPagos.size() < BATCH_SIZE_PAGOS) {
                            allDataLoadedPagos = true;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        // This finally makes allDataLoadedPagos true whenever a response arrives,
                        // even if parsing threw, so later runs go to checkForUpdates. Only a
                        // Volley error leaves it false, and then the next run repeats the full
                        // load.
                        allDataLoadedPagos = true;
                    }

                },
                error -> {
                    Log.e("PAGOS", "Error de red Pagos: " + error.toString());

                    // Intentar obtener la respuesta del servidor si está disponible
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        String responseBody = new String(error.networkResponse.data);  // Obtener el cuerpo de la respuesta
                    } else {
                        Log.e("PAGOS", "No se recibió respuesta del servidor.");
                    }

                    // After a Volley error allDataLoadedPagos is still false, so whatever run
                    // comes next repeats the full load.
                    handleNetworkError(context);
                });

        // DefaultRetryPolicy with the default of 1 retry and multiplier 1 adds timeout ×
        // multiplier on each retry. That gives a 30 s first attempt and a 60 s second one.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }


    private void insertPagosIntoSQLiteAllData(Context context, List<Pago> pagos, SQLiteDatabase db) {
        // Comprobar si la base de datos ya está cerrada, y abrirla nuevamente si es necesario
        if (!db.isOpen()) {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            db = dbHelper.getWritableDatabase();  // Reabre la base de datos si está cerrada
        }

        Log.d("SQLite", "Iniciando inserción masiva en SQLite...");

        int BATCH_SIZE = 500;

        // One transaction covers every chunk, so the 500-row split only groups the loop. If any
        // insert throws, setTransactionSuccessful is skipped and the whole load rolls back. For
        // example, 1,234 rows run as 0-499, 500-999 and 1000-1233 inside the same transaction.
        db.beginTransaction();
        try {
            for (int i = 0; i < pagos.size(); i += BATCH_SIZE) {
                int end = Math.min(i + BATCH_SIZE, pagos.size());
                List<Pago> batch = pagos.subList(i, end);

                for (Pago pago : batch) {
                    ContentValues values = new ContentValues();
                    values.put("id", pago.getId());
                    values.put("prestamo_id", pago.getPrestamo_id());
                    values.put("cantidad_esperada_pago", pago.getCantidad_esperada_pago());
                    values.put("cantidad_normal_pagada", pago.getCantidad_normal_pagada());
                    values.put("cantidad_multa", pago.getCantidad_multa());
                    values.put("cantidad_pendiente", pago.getCantidad_pendiente());
                    values.put("cantidad_total_pagada", pago.getCantidad_total_pagada());
                    values.put("concepto", pago.getConcepto());
                    values.put("fecha_pago", pago.getFecha_pago());
                    values.put("fecha_pago_realizada", pago.getFecha_pago_realizada());
                    values.put("folio", pago.getFolio());
                    values.put("semana", pago.getSemana());
                    values.put("balance", pago.getBalance());
                    // A missing empleado_id is stored as the text "NULL", not SQL NULL.
                    // updateValuesInDatabase writes null as it is, so the column can hold either.
                    values.put("empleado_id", pago.getEmpleado_id() != null ? pago.getEmpleado_id() : "NULL");
                    values.put("status", pago.getStatus());
                    values.put("updated_at", pago.getUpdated_at());
                    values.put("tipo_pago", pago.getTipo_pago());
                    values.put("recuperado", pago.getRecuperado());

                    // CONFLICT_REPLACE deletes the row that clashes on id or any unique column and
                    // inserts this one. A rerun of the full load therefore overwrites local rows,
                    // and sinc, like any column not put here, falls back to its default.
                    db.insertWithOnConflict("pagos", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }

            db.setTransactionSuccessful();  // Marcar la transacción como exitosa
        } catch (Exception e) {
            Log.e("SQLite", "Error durante la inserción masiva: " + e.getMessage());
        } finally {
            db.endTransaction();  // Esto finaliza la transacción sin cerrar la base de datos

            // Set in the finally, so the flag is true after a rollback as well: this run's work is
            // over.
            isTaskPagosCompleted=true;
        }
    }


    /**
     * No transaction is opened here, so each row is written on its own. The counter drops once per
     * row handled.
     */
    private void insertPagosIntoSQLite(Context context, List<Pago> pagos, SQLiteDatabase db, AtomicInteger remainingComparisons) {
        try {
            for (Pago pago : pagos) {
                ContentValues values = new ContentValues();
                values.put("id",pago.getId());
                values.put("prestamo_id", pago.getPrestamo_id());
                values.put("cantidad_esperada_pago", pago.getCantidad_esperada_pago());
                values.put("cantidad_normal_pagada", pago.getCantidad_normal_pagada());
                values.put("cantidad_multa", pago.getCantidad_multa());
                values.put("cantidad_pendiente", pago.getCantidad_pendiente());
                values.put("cantidad_total_pagada", pago.getCantidad_total_pagada());
                values.put("concepto", pago.getConcepto());
                values.put("fecha_pago", pago.getFecha_pago());
                values.put("fecha_pago_realizada", pago.getFecha_pago_realizada());
                values.put("folio", pago.getFolio());
                values.put("semana", pago.getSemana());
                values.put("balance", pago.getBalance());
                values.put("empleado_id", pago.getEmpleado_id() != null ? pago.getEmpleado_id() : "NULL");
                values.put("status", pago.getStatus());
                values.put("updated_at", pago.getUpdated_at());
                values.put("tipo_pago", pago.getTipo_pago());
                values.put("recuperado", pago.getRecuperado());

                db.insertWithOnConflict("pagos", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                remainingComparisons.decrementAndGet();
            }
        } catch (Exception e) {
            Log.e("SQLite", "Error durante la inserción en lote: " + e.getMessage());
        }
    }


    /**
     * With a connection, the next run is scheduled 15 minutes from the error, not at once, so a
     * server that keeps failing is not asked again in a loop. Without a connection, a separate
     * delayed request is added.
     */
    private void handleNetworkError(Context context) {
        if (isNetworkAvailable(context)) {
            Log.d("PagosWorker", "Network available, resuming work.");
            reprogramarWorker();
        } else {
            Log.d("PagosWorker", "No network available, stopping work.");
            cancelAndRescheduleWork(context);
        }
    }

    /**
     * Uses plain enqueue, not the unique name, so this request runs alongside any pending
     * "PagosWorker" unique work instead of replacing it. It waits for a connection and for 15
     * minutes.
     */
    private void cancelAndRescheduleWork(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest retryWorkRequest = new OneTimeWorkRequest.Builder(PagosWorker.class)
                .setConstraints(constraints)
                .setInitialDelay(15, TimeUnit.MINUTES)
                .build();

        WorkManager.getInstance(context).enqueue(retryWorkRequest);
        Log.d("PagosWorker", "Reprogramado trabajo debido a error.");
    }

    /**
     * Hours 7 through 22 are allowed, inclusive. At 22:59 the check passes; at 23:00 or 6:59
     * doWork returns retry.
     */
    private boolean isWithinAllowedTime() {
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        return hourOfDay >= 7 && hourOfDay <= 22;
    }


    private boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            Log.e("PagosWorker", "Error checking network availability", e);
            return false;
        }
    }

    /**
     * Runs as soon as a network is connected, and through REPLACE it supersedes any pending run
     * with the same unique name.
     */
    public static void enqueueWork(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(PagosWorker.class)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(context.getApplicationContext())
                .enqueueUniqueWork("PagosWorker", ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);

        Log.d("PagosWorker", "Se ha encolado un OneTimeWorkRequest para PagosWorker.");
    }



    /**
     * Pushes one row with sinc = 1 to the server. Rule: onComplete runs once on every exit,
     * whether the context is null, the JSON cannot be built, a response arrives or an error
     * arrives, because checkForUpdates counts completions.
     */
    private void insertDatosLocalAlServidor(Context context,Map<String, String> pagoLocal, SQLiteDatabase db, Runnable onComplete) {
        Log.d("PrestamoWorker", "Sending insertDatosLocalAlServidor local data to the server PRESTAMOS...");

        Handler mainHandler = new Handler(Looper.getMainLooper());

        if (context == null) {
            Log.e("PrestamosWorker", "Context is null. Cannot send data to server.");
            if (onComplete != null) {
                onComplete.run();  // Notificar que terminó (incluso en caso de error)
            }
            return;
        }

        String pagoIdLocal = pagoLocal.get("id");

        JSONObject data = new JSONObject();
        try {
            // Agregar datos al JSON
            data.put("func", "updateFromLocal");
            data.put("prestamo_id", pagoLocal.get("prestamo_id"));
            data.put("semana", pagoLocal.get("semana"));
            data.put("tipo_pago", pagoLocal.get("tipo_pago"));
            data.put("statusPago", pagoLocal.get("status"));
            data.put("empleado_id", pagoLocal.get("empleado_id"));
            data.put("concepto", pagoLocal.get("concepto"));
            data.put("updated_at", pagoLocal.get("updated_at"));
            data.put("fecha_pago_realizada", pagoLocal.get("fecha_pago_realizada"));
            data.put("cantidad_normal_pagada", pagoLocal.get("cantidad_normal_pagada"));
            data.put("cantidad_multa", pagoLocal.get("cantidad_multa"));
            data.put("folio", pagoLocal.get("folio"));


            Log.d("PrestamoWorker", "Parametros enviados al servidor: " + data);
        } catch (JSONException e) {
            Log.e("PrestamoWorker", "Error al crear JSON para el préstamo: " + e.getMessage(), e);
            if (onComplete != null) {
                onComplete.run();  // Notificar que terminó (incluso si hubo error)
            }
            return;
        }

        Log.d("PrestamoWorker", "Realizando la solicitud POST al servidor: " + API.urlPagos);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                API.urlPagos,
                data,
                response -> {
                    Log.d("PrestamoWorker", "Datos locales enviados y respuesta recibida PRESTAMOS: " + response.toString());
                    try {

                        // "data" es un JSONObject en la respuesta
                        JSONObject dataObject = response.getJSONObject("data");
                        // getString throws when pago_id is absent. The catch then runs, and the
                        // row keeps sinc = 1.
                        String pagoIdServidor = dataObject.getString("pago_id");
                        Log.d("PrestamoWorker", "ID del préstamo recibido del servidor: " + pagoIdServidor);

                        if (pagoIdServidor != null && !pagoIdServidor.isEmpty()) {
                            Log.d("PrestamoWorker", "Actualizando el préstamo en SQLite con el ID: " + pagoIdServidor);

                            // Marcar el pago local como sincronizado
                            updatePagoIdInSQLite(context,pagoIdLocal, pagoIdServidor,db);
                        } else {
                            Log.e("PrestamoWorker", "El servidor no ha devuelto un prestamo_id válido.");
                        }
                    } catch (JSONException e) {
                        Log.e("PrestamoWorker", "Error al procesar la respuesta del servidor: " + e.getMessage(), e);
                    } finally {
                        if (onComplete != null) {
                            onComplete.run();  // Notificar que terminó (sin importar si hubo error o éxito)
                        }
                    }
                },
                error -> {
                    mainHandler.post(() -> {
                    // Manejo del error
                    try {
                        String errorMessage = error.getMessage();

                        if (error.networkResponse != null) {
                            Log.e("PrestamoWorker", "Código de respuesta del error: " + error.networkResponse.statusCode);
                            String responseBody = new String(error.networkResponse.data, "UTF-8");
                            // A body that is not JSON throws here and lands in the catch, which
                            // still reaches onComplete.
                            JSONObject jsonObject = new JSONObject(responseBody);

                            if (jsonObject.has("message")) {
                                String serverMessage = jsonObject.getString("message");
                                Log.e("PrestamoWorker", "Mensaje del servidor: " + serverMessage);

                                // Verificar si el mensaje del servidor contiene el texto "semana ya registrada"
                                if (serverMessage.contains("semana ya registrada")) {
                                    // Llamar a la función cuando ocurra un error específico del servidor
                                    updatePagoIdInSQLite(context,pagoIdLocal, "", db);
                                    Log.i("PrestamoWorker", "Función updatePagoIdInSQLite ejecutada debido al mensaje del servidor.");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("PrestamoWorker", "Error al procesar el mensaje de error", e);
                    } finally {
                        if (onComplete != null) {
                            onComplete.run();  // Notificar que terminó (sin importar si hubo error o éxito)
                        }
                    }
                });
            }
        );
        // Same scheme starting at 10 s: 10 s for the first attempt, 20 s for the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Añadir la solicitud a la cola Volley
        VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }

    // Método para marcar el pago como sincronizado en SQLite
    private void updatePagoIdInSQLite(Context context,String pagoIdLocal, String idServidor , SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("sinc", 0);  // Marca el registro como sincronizado

        // Actualizar el pago
        int rowsUpdatedPagos = db.update("pagos", values, "id = ?", new String[]{pagoIdLocal});

        if (rowsUpdatedPagos > 0) {
            Log.d("SQLite", "Prestamo actualizado correctamente con el ID del servidor: " );
        } else {
            Log.e("SQLite", "No se pudo actualizar el préstamo en SQLite.");
        }
    }



    /**
     * Pending local rows (sinc = 1) are pushed first. The download in continuarConElRestante
     * starts only after every push has answered, or right away when nothing is pending.
     */
    private void checkForUpdates(Context context, SQLiteDatabase db) {
        Log.d("PagosWorker", "Checking for updates Pagos...");
        if (context == null) {
            Log.e("PagosWorker", "Context is null, cannot proceed with checkForUpdates.");
            return;
        }

        // Obtenemos los pagos_id PENDIENTES
        List<Map<String, String>> pagosPendientes = obtenerPagosPendientes(context,db);  // Este método buscará los pagos_id que tengan sinc = 1

        if (!pagosPendientes.isEmpty()) {

            Log.d("PrestamosWorker", "Encontrados " + pagosPendientes.size() + " pago pendientes para enviar al servidor.");

            AtomicInteger tareasPendientes = new AtomicInteger(pagosPendientes.size());  // Contador de tareas pendientes

            for (Map<String, String> pago : pagosPendientes) {
                // Pasar un Runnable que decremente el contador cuando se termine una tarea de envío
                insertDatosLocalAlServidor(context,pago, db, () -> {
                    // Every exit of insertDatosLocalAlServidor runs this callback exactly once, so
                    // with 3 pending rows the counter goes 3, 2, 1, 0 and only the third callback
                    // starts the download. A path that skipped the callback would leave
                    // continuarConElRestante never running.
                    int restantes = tareasPendientes.decrementAndGet();  // Decrementar las tareas pendientes
                    Log.d("PrestamosWorker", "Tareas pendientes: " + restantes);

                    // Si ya no hay tareas pendientes, continuar con el código restante
                    if (restantes == 0) {
                        continuarConElRestante(context, db);
                    }
                });
            }
        } else {
            Log.d("PrestamosWorker", "No hay préstamos pendientes de enviar al servidor.");

            // Continuar con el resto del código, ya que no hay préstamos pendientes
            continuarConElRestante( context, db);
        }
    }

    private void continuarConElRestante(Context context, SQLiteDatabase db) {
        Gson gson = new Gson();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // localPagos is read before the request goes out. The comparison in SyncTask therefore
        // uses the local state at that moment. Every local row is read, so a server row is never
        // taken for a new one because its local copy is older than the last 100.
        List<Pago> localPagos = dbHelper.getPagosFromSQLite();

        JSONObject data = new JSONObject();
        try {
            data.put("func", "index_app_PagosUpd");

            // Convertir la lista de PrestamosId en un JSONArray
            JSONArray pagosArray = new JSONArray();
            for (Integer pagoId : allPagos) {
                pagosArray.put(pagoId);
            }
            data.put("PrestamosId", pagosArray);  // Agregar el array de PrestamosId
            Log.d("PAGOS", "Parametros enviados WORKER Pagos: " + data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, API.urlPagos, data,
                response -> {
                    try {
                        JSONArray dataArray = response.getJSONArray("data");
                        List<Pago> newPagos = new ArrayList<>();

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            Pago pago = gson.fromJson(obj.toString(), Pago.class);
                            newPagos.add(pago);
                        }

                        // SyncTask runs the comparison and its writes on a background thread;
                        // onPostExecute then sets isTaskPagosCompleted.
                        new SyncTask(context, newPagos, localPagos, db).execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Log.e("PagosWorker", "Error en la solicitud de actualización de datos de Pagos: " + error.toString());
                });

        // Same 30 s then 60 s timeouts as the full load.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }




    private class SyncTask extends AsyncTask<Void, Void, Void> {
        private List<Pago> serverPagos;
        private List<Pago> localPagos;

        private SQLiteDatabase db;
        private Context context;

        public SyncTask(Context context, List<Pago> serverPagos, List<Pago> localPagos, SQLiteDatabase db) {
            this.context = context;
            this.db = db;  // Pasamos la conexión abierta
            this.serverPagos = serverPagos;
            this.localPagos = localPagos;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Realizar la sincronización en segundo plano usando la conexión db
            updatePagoInSQLite(context,serverPagos, localPagos, db);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs after every write of this sync has been issued: this run's work is over.
            isTaskPagosCompleted = true;
        }
    }
    /**
     * For each server row there are three cases. If a local row has the same id, updated_at
     * decides which copy wins. If no id matches but prestamo_id and semana do, the local row takes
     * the server id. If neither matches, the server row is inserted.
     */
    private void updatePagoInSQLite(Context context,List<Pago> serverPagos, List<Pago> localPagos, SQLiteDatabase db) {
        // Si la base de datos está cerrada, abrirla nuevamente
        Log.d("Sync", "Actualizando el pago updatePagoInSQLite.............................");
        // Same reopen as in insertPagosIntoSQLiteAllData, since SyncTask runs after doWork has
        // returned.
        if (!db.isOpen()) {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            db = dbHelper.getWritableDatabase();  // Reabre la base de datos si está cerrada
        }
        // Crear un mapa para almacenar cada `Pago` de `serverPagos` por su ID
        Map<String, Pago> serverPagosMap = new HashMap<>();
        for (Pago serverPago : serverPagos) {
            serverPagosMap.put(serverPago.getId(), serverPago);  // Usar el ID como clave
        }


        // Inicializar un contador para rastrear las operaciones restantes

        AtomicInteger remainingComparisons = new AtomicInteger(serverPagos.size());

        // Iterar a través de cada `Pago` en `serverPagos` para encontrar coincidencias en `localPagos`
        for (Pago serverPago : serverPagos) {
            // Buscar en `localPagos` el `Pago` que coincida con este ID
            Pago localPago = null;
            for (Pago pago : localPagos) {
                if (pago.getId().equals(serverPago.getId())) {
                    localPago = pago;
                    break;
                }
            }

            // Verificar si existe un `localPago` con el mismo ID
            if (localPago != null) {
                String localUpdatedAt = localPago.getUpdated_at();

                // Si `updated_at` en `localPago` está en blanco, asignar la fecha y hora actual
                if (localUpdatedAt == null || localUpdatedAt.isEmpty()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        LocalDateTime now = LocalDateTime.now();
                        // The pattern must match the one isNewer parses; otherwise the stamp would
                        // make both comparisons false.
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", new Locale("es", "MX"));
                        localUpdatedAt = now.format(formatter);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("es", "MX"));
                        localUpdatedAt = sdf.format(new Date());
                    }

                    // Prepara la actualización para este registro en `localPagos`
                    ContentValues values = new ContentValues();
                    values.put("updated_at", localUpdatedAt);

                    // Actualiza el registro en la base de datos local (usando db)
                    int rowsUpdated = db.update("pagos", values, "id = ?", new String[]{localPago.getId()});

                    if (rowsUpdated > 0) {
                        Log.d("SQLite", "Updated 'updated_at' for pagos ID: " + localPago.getId());
                    } else {
                        Log.e("SQLite", "Failed to update 'updated_at' for pagos ID: " + localPago.getId());
                    }

                }

                // Comparar `updated_at` de `serverPago` y `localPago` para determinar la versión más reciente
                if (!localUpdatedAt.isEmpty()) {
                    // isNewer is false for null, empty, unparseable or equal stamps. A pair that
                    // fails both checks is left untouched and only counted.
                    if (isNewer(serverPago.getUpdated_at(), localUpdatedAt)) {
                        // El `serverPago` es más reciente que `localPago`, actualizar `localPago`
                        updateValuesInDatabase( db, serverPago, remainingComparisons);
                    } else if (isNewer(localUpdatedAt, serverPago.getUpdated_at())) {
                        // `localPago` es más reciente que `serverPago`

                        if(( localPago.getCantidad_normal_pagada() != serverPago.getCantidad_normal_pagada() ) && ( localPago.getCantidad_multa() != serverPago.getCantidad_multa() )) {
                            enviarDatosLocalAlServidor(context, localPago, db , remainingComparisons);
                        }else{
                            remainingComparisons.decrementAndGet();  // Disminuir el contador de comparaciones restantes
                        }
                    } else {
                        remainingComparisons.decrementAndGet();  // Disminuir el contador de comparaciones restantes
                    }
                } else {
                    // Si `localUpdatedAt` está vacío, actualizar el registro local con `serverPago`
                    updateValuesInDatabase( db, serverPago, remainingComparisons);
                }
            } else {
                // No hay un pago local con el mismo ID, verificar si ya hay un registro con el mismo prestamo_id y semana

                boolean existePagoConMismaSemana = false;

                // Iterar sobre la lista `localPagos` para verificar si ya existe un pago con el mismo `prestamo_id` y `semana`
                for (Pago localPagoCheck : localPagos) {
                    // A server row with an unknown id but the same prestamo_id and semana as a
                    // local row is taken as the same payment.
                    if (localPagoCheck.getPrestamo_id().equals(serverPago.getPrestamo_id()) &&
                            localPagoCheck.getSemana().equals(serverPago.getSemana())) {
                        existePagoConMismaSemana = true;
                        break;
                    }
                }

                if (!existePagoConMismaSemana) {
                    // Si no existe, insertar `serverPago` en la base de datos
                    insertPagosIntoSQLite(context, Collections.singletonList(serverPago), db, remainingComparisons);
                } else {
                    // Si ya existe un registro con el mismo `prestamo_id` y `semana`, actualizarlo con el nuevo `id` del servidor
                    // Iterar sobre `localPagos` para encontrar el registro existente y actualizarlo
                    for (Pago localPagoCheck : localPagos) {
                        if (localPagoCheck.getPrestamo_id().equals(serverPago.getPrestamo_id()) &&
                                localPagoCheck.getSemana().equals(serverPago.getSemana())) {
                            // Actualiza el ID del pago local con el ID proporcionado por el servidor
                            localPagoCheck.setId(serverPago.getId());  // Nuevo ID del servidor
                            // SQLite matches table names without regard to case, so "Pagos" here
                            // names the same table as "pagos".
                            updatePagoInSQLite(db, localPagoCheck); // Actualiza en la base de datos con el nuevo ID
                            remainingComparisons.decrementAndGet(); // Disminuir el contador de comparaciones restantes
                            break;
                        }
                    }
                }
            }
        }

        Log.d("Sync", "Actualizando remainingComparisons............................." + remainingComparisons);
    }


    /**
     * Writes the new id on every row with this prestamo_id and semana.
     */
    private void updatePagoInSQLite(SQLiteDatabase db, Pago pago) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("id", pago.getId());

        // Realizar la actualización en la tabla `pagos` utilizando `prestamo_id` y `semana`
        db.update("Pagos", contentValues, "prestamo_id = ? AND semana = ?",
                new String[]{pago.getPrestamo_id(), pago.getSemana()});
    }



    /**
     * Pushes a local row that is newer than the server copy. The counter drops before the request
     * is sent, and isTaskPagosCompleted is set right after queueing, so neither reflects the
     * server's answer.
     */
    private void enviarDatosLocalAlServidor(Context context, Pago localPago, SQLiteDatabase db, AtomicInteger remainingComparisons ) {
        Log.d("PagoWorker", "Sending PAGOS local data to the server...");

        // Crear un Handler vinculado al Main Looper para ejecutar en el hilo principal
        Handler mainHandler = new Handler(Looper.getMainLooper());

        if (context == null) {
            Log.e("PagosWorker", "Context is null. Cannot send data to server.");
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("func","updateFromLocal");
            // Agregar datos al JSON
            data.put("prestamo_id", localPago.getPrestamo_id());
            data.put("semana", localPago.getSemana());
            data.put("tipo_pago", localPago.getTipo_pago());
            data.put("statusPago", localPago.getStatus());
            data.put("empleado_id", localPago.getEmpleado_id());
            data.put("concepto", localPago.getConcepto());
            data.put("updated_at", localPago.getUpdated_at());
            data.put("fecha_pago_realizada",localPago.getFecha_pago_realizada());
            data.put("cantidad_normal_pagada",localPago.getCantidad_normal_pagada());
            data.put("cantidad_multa",localPago.getCantidad_multa());
            data.put("folio",localPago.getFolio());

            remainingComparisons.decrementAndGet();


        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Crear una nueva solicitud POST con el JSON como cuerpo
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                API.urlPagos,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Manejar la respuesta si es necesario
                        Log.d("PagoWorker", "Respuesta del servidor: " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley Error", "Error occurred while sending request: " + error.toString());
                        if (error.networkResponse != null) {
                            Log.e("Volley Error", "Código de estado: " + error.networkResponse.statusCode);
                            String errorMessage = new String(error.networkResponse.data);
                            Log.e("Volley Error", "Respuesta del servidor enviarDatosLocalAlServidor con id:"+ localPago.getPrestamo_id()  + " SEMANA: " +  localPago.getSemana() + " ERROR: " + errorMessage);
                        }
                    }
                }) {
            @Override
            public byte[] getBody() {
                return data.toString().getBytes(StandardCharsets.UTF_8); // Cuerpo JSON
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Agregar la solicitud a la cola de Volley
        VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);

        isTaskPagosCompleted = true;
    }

    /**
     * Overwrites the local row with the server copy, matched by id. The counter drops whether or
     * not a row matched.
     */
    private void updateValuesInDatabase(SQLiteDatabase db, Pago pago,  AtomicInteger remainingComparisons) {
        ContentValues values = new ContentValues();
        values.put("id", pago.getId());
        values.put("prestamo_id", pago.getPrestamo_id());
        values.put("cantidad_esperada_pago", pago.getCantidad_esperada_pago());
        values.put("cantidad_normal_pagada", pago.getCantidad_normal_pagada());
        values.put("cantidad_multa", pago.getCantidad_multa());
        values.put("cantidad_pendiente", pago.getCantidad_pendiente());
        values.put("cantidad_total_pagada", pago.getCantidad_total_pagada());
        values.put("concepto", pago.getConcepto());
        values.put("fecha_pago", pago.getFecha_pago());
        values.put("fecha_pago_realizada", pago.getFecha_pago_realizada());
        values.put("folio", pago.getFolio());
        values.put("semana", pago.getSemana());
        values.put("balance", pago.getBalance());
        values.put("empleado_id", pago.getEmpleado_id());
        values.put("status", pago.getStatus());
        values.put("updated_at", pago.getUpdated_at());
        values.put("tipo_pago", pago.getTipo_pago());
        values.put("recuperado", pago.getRecuperado());


        int rowsUpdated = db.update("pagos", values, "id=?", new String[]{String.valueOf(pago.getId())});

        remainingComparisons.decrementAndGet();

        if (rowsUpdated > 0) {
            Log.d("SQLite", "Registro actualizado correctamente pagos: ID = " + pago.getId());
        } else {
            Log.e("SQLite", "Error al actualizar el registro. ID no encontrado o fallo en la base de datos.");
        }

    }


    /**
     * True only when serverDate is strictly later; equal stamps, null, empty or unparseable input
     * give false. Both values are parsed in the device time zone, so wall-clock values are
     * compared: 10:00:01 against 10:00:00 on the same day returns true.
     */
    private boolean isNewer(String serverDate, String localDate) {
        // Comprobación de valores nulos para evitar NullPointerException
        if (serverDate == null || localDate == null || serverDate.isEmpty() || localDate.isEmpty()) {
            Log.e("isNewer", "Una de las fechas es nula o vacía: serverDate=" + serverDate + ", localDate=" + localDate);
            return false;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("es", "MX"));

        try {
            // parse(String) reads the leading part that fits the pattern and ignores trailing
            // text, so a value with fractional seconds after ss still parses.
            Date server = sdf.parse(serverDate);
            Date local = sdf.parse(localDate);

            return server != null && local != null && server.after(local);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }


    @SuppressLint("Range")
    private List<Map<String, String>> obtenerPagosPendientes(Context context, SQLiteDatabase db) {

        List<Map<String, String>> pagosPendientes = new ArrayList<>();

        // Realizar la consulta en la tabla `pagos` donde `sinc` sea 1 (pendiente)
        String query = "SELECT * FROM pagos WHERE sinc = 1";

        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                Map<String, String> pago = new HashMap<>();
                pago.put("id", cursor.getString(cursor.getColumnIndex("id")));
                pago.put("prestamo_id", cursor.getString(cursor.getColumnIndex("prestamo_id")));
                pago.put("cantidad_esperada_pago", cursor.getString(cursor.getColumnIndex("cantidad_esperada_pago")));
                pago.put("cantidad_normal_pagada", cursor.getString(cursor.getColumnIndex("cantidad_normal_pagada")));
                pago.put("cantidad_multa", cursor.getString(cursor.getColumnIndex("cantidad_multa")));
                pago.put("cantidad_pendiente", cursor.getString(cursor.getColumnIndex("cantidad_pendiente")));
                pago.put("cantidad_total_pagada", cursor.getString(cursor.getColumnIndex("cantidad_total_pagada")));
                pago.put("concepto", cursor.getString(cursor.getColumnIndex("concepto")));
                pago.put("fecha_pago", cursor.getString(cursor.getColumnIndex("fecha_pago")));
                pago.put("fecha_pago_realizada", cursor.getString(cursor.getColumnIndex("fecha_pago_realizada")));
                pago.put("folio", cursor.getString(cursor.getColumnIndex("folio")));
                pago.put("semana", cursor.getString(cursor.getColumnIndex("semana")));
                pago.put("balance", cursor.getString(cursor.getColumnIndex("balance")));
                pago.put("empleado_id", cursor.getString(cursor.getColumnIndex("empleado_id")));
                pago.put("status", cursor.getString(cursor.getColumnIndex("status")));
                pago.put("updated_at", cursor.getString(cursor.getColumnIndex("updated_at")));
                pago.put("tipo_pago", cursor.getString(cursor.getColumnIndex("tipo_pago")));
                pago.put("recuperado", cursor.getString(cursor.getColumnIndex("recuperado")));
                pago.put("sinc", cursor.getString(cursor.getColumnIndex("sinc")));

                pagosPendientes.add(pago);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return pagosPendientes;
    }
}
