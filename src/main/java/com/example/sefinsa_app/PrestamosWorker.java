package com.example.sefinsa_app;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.example.sefinsa_app.models.Prestamo;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Syncs the prestamos table with the server. Static fields carry state between runs in one
 * process, and all network work finishes in Volley callbacks after doWork has returned.
 */
public class PrestamosWorker extends Worker {
    /**
     * Page size large enough to fetch all rows in one request; a batch shorter than this marks the
     * load as complete.
     */
    public static final int BATCH_SIZE_PRESTAMOS = 999999;
    public static int currentPagePrestamos = 0;
    /**
     * False sends the next run to a full load, true to the incremental checkForUpdates path.
     */
    public static boolean allDataLoadedPrestamos = false;
    public static List<Prestamo> allPrestamos = new ArrayList<>();
    /**
     * Decides whether doWork may close the database; cleared when a run starts its work, set after
     * a full insert, or when every comparison has finished.
     */
    public static boolean isTaskPrestamosCompleted = false;
    private final ConnectivityManager connectivityManager;
    private SharedPreferences sesion;

    public PrestamosWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.sesion = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @NonNull
    @Override
    public Result doWork() {
        // Declared outside the try so the finally block can reach it.
        SQLiteDatabase db = null;  // Declarar la variable fuera del try
        try {
            // 1. Verificar conexión a internet
            if (!isNetworkAvailable(getApplicationContext())) {
                Log.d("PrestamosWorker", "No internet connection, retrying later.");
                // Failure here does not call reprogramarWorker, so no further run is queued by
                // this path; only enqueueWork or an error handler starts the chain again.
                return Result.failure();
            }

            // 2. Verificar si la hora actual está dentro del rango permitido
            if (!isWithinAllowedTime()) {
                Log.d("PrestamosWorker", "Current time is outside allowed range, retrying later.");
                // Same as above: outside the allowed hours the chain stops until enqueueWork is
                // called again.
                return Result.failure();
            }

            // Obtener la base de datos y usarla según sea necesario
            DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
            db = dbHelper.getWritableDatabase();



            // This run's answers are still to come and write through db: it stays open for them.
            isTaskPrestamosCompleted = false;
            // Static state survives between runs only within the same process; after a restart it
            // is false again and a full load runs.
            if (!allDataLoadedPrestamos) {
                loadAllData(db);
                Log.d("PrestamosWorker", "ENTRO EN CARGAR TODOS LOS DATOS Prestamos........................");
            } else {
                checkForUpdates(getApplicationContext(), db);
                Log.d("ClientesWorker", "ENTRO EN ACTUALIZAR TODOS LOS DATOS Prestamos.......................");
            }

            // 4. Volver a programar el trabajo para que se ejecute nuevamente en 10 minutos
            reprogramarWorker();

            return Result.success();
        } catch (Exception e) {
            Log.e("PrestamosWorker", "Error in doWork", e);
            return Result.failure();
        } finally {
            // Cerrar la base de datos solo si está abierta
            if (isTaskPrestamosCompleted && db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    // Método para reprogramar el worker para 10 minutos después
    private void reprogramarWorker() {
        OneTimeWorkRequest nuevoWorkRequest = new OneTimeWorkRequest.Builder(PrestamosWorker.class)
                .setInitialDelay(10, TimeUnit.MINUTES)  // Ejecutar 10 minutos después
                .build();

        // The unique name with REPLACE keeps at most one pending run of this name; a later
        // enqueueWork cancels this delayed one and starts one right away.
        WorkManager.getInstance(getApplicationContext()).enqueueUniqueWork(
                "PrestamosWorker",
                ExistingWorkPolicy.REPLACE,  // Reemplaza cualquier trabajo pendiente
                nuevoWorkRequest
        );

        Log.d("AvalesWorker", "Worker PrestamosWorker reprogramado para ejecutarse en 9 minuto.");
    }

    // Método para cargar todos los datos desde el servidor
    private void loadAllData(SQLiteDatabase db) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Context context = getApplicationContext(); // Obtén el contexto

        if (context == null) {
            Log.e("PrestamosWorker", "Contexto es nulo. No se puede cargar la data.");
            return; // Salir del método si el contexto es nulo
        }

        // Inicializar SharedPreferences
        sesion = context.getSharedPreferences("sesion", Context.MODE_PRIVATE);

        // Crear el JSONObject
        JSONObject data = new JSONObject();
        try {
            data.put("page", currentPagePrestamos);
            data.put("size", BATCH_SIZE_PRESTAMOS);

            // Obtener el nombre del perfil
            String nombre_perfil = sesion.getString("nombre_perfil", "");

            // Usar switch-case
            switch (nombre_perfil) {
                case "COBRADOR":
                case "GESTOR":
                    data.put("func", "prestamosConSemanasSinPagar");
                    break;
                case "JURIDICO":
                    data.put("func", "prestamosConSemanasSinPagar");
                    // JURIDICO uses the same function as COBRADOR and GESTOR but also filters by
                    // estatus 4.
                    data.put("estatus", "4");

                    break;
                default:
                    data.put("func", "index_app_lotes");
                    data.put("estatus", "0");
                    break;
            }
            Log.d("PRESTAMOS", "Parámetros enviados WORKER Prestamos: " + data);
        } catch (JSONException e) {
            Log.e("PrestamosWorker", "Error construyendo JSON", e);
            return; // Salir del método si ocurre un error en la construcción del JSON
        }

        // Crear la JsonObjectRequest
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API.urlPrestamos, data,
                response -> {
                    try {
                        // A response without a "data" array throws here; nothing is stored and the
                        // flag stays false, so the next run does a full load again.
                        JSONArray data1 = response.getJSONArray("data");
                        List<Prestamo> prestamosBatch = new ArrayList<>();

                        for (int i = 0; i < data1.length(); i++) {
                            JSONObject obj = data1.getJSONObject(i);
                            Gson gson = new Gson();
                            Prestamo prestamo = gson.fromJson(obj.toString(), Prestamo.class);
                            prestamosBatch.add(prestamo);
                        }

                        // Log para cada préstamo antes de insertar
                        for (Prestamo prestamo : prestamosBatch) {
                            Log.d("PRESTAMOS", "📄 Préstamo a insertar: Tarjetón: " + prestamo.getNumero_tarjeton() +
                                    ", Updated_at: " + prestamo.getUpdated_at() + ", Id Prestamo: " + prestamo.getId() +
                                    ", Nombre_completo: " + prestamo.getNombre_completo());
                        }

                        // Llamar al método que inserta todos los datos en la base de datos
                        insertPrestamoIntoSQLiteAllData(context, prestamosBatch, db);
                        // These loans are the ones whose payments PagosWorker asks for.
                        allPrestamos.addAll(prestamosBatch);
                        for (Prestamo prestamo : prestamosBatch) {
                            PagosWorker.allPagos.add(Integer.valueOf(prestamo.getId()));
                        }

                        // Verificar si se deben seguir cargando más datos (paginación)
                        if (prestamosBatch.size() < BATCH_SIZE_PRESTAMOS) {
                            allDataLoadedPrestamos = true;
                        }
                    } catch (JSONException e) {
                        Log.e("PrestamosWorker", "Error procesando respuesta JSON", e);
                    }
                }, (VolleyError error) -> {
            // If the device still reports a network, the next run comes 10 minutes after the
            // error rather than at once, so a failing server is not asked again in a loop;
            // otherwise it is delayed 10 minutes and waits for connectivity.
            mainHandler.post(() -> handleNetworkError(context));
        });

        // Configurar la solicitud
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, // 30 segundos de timeout
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Añadir la solicitud a la cola de Volley
        VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }

    // Método auxiliar para insertar todos los préstamos en la base de datos
    private void insertPrestamoIntoSQLiteAllData(Context context, List<Prestamo> prestamos, SQLiteDatabase db) {
        // The database may already have been closed by a previous doWork, so it is reopened; only
        // this local reference changes.
        if (!db.isOpen()) {
            // Obtener la base de datos
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            db = dbHelper.getWritableDatabase();
        }

        try {
            // Iterar sobre cada préstamo en la lista
            for (Prestamo prestamo : prestamos) {
                // Crear un objeto ContentValues para almacenar los datos del préstamo
                ContentValues values = new ContentValues();

                // Insertar los datos del préstamo en ContentValues
                values.put("id", prestamo.getId());
                values.put("cliente_id", prestamo.getCliente_id());
                values.put("direccion_cliente", prestamo.getDireccion_cliente());
                values.put("telefono_cliente", prestamo.getTelefono_cliente());
                values.put("ruta_id", prestamo.getRuta_id());
                values.put("poblacion_id", prestamo.getPoblacion_id());
                values.put("colocadora_id", prestamo.getColocadora_id());
                values.put("aval_id", prestamo.getAval_id());
                // Null grupo_poblacion, monto_prestado and pago_semanal are stored as the text
                // "NULLOO"; anything reading these columns sees that string instead of NULL.
                values.put("grupo_poblacion", prestamo.getGrupo_poblacion() != null ? prestamo.getGrupo_poblacion() : "NULLOO");
                values.put("monto_prestado", prestamo.getMonto_prestado() != null ? prestamo.getMonto_prestado() : "NULLOO");
                values.put("pago_semanal", prestamo.getPago_semanal() != null ? prestamo.getPago_semanal() : "NULLOO");

                values.put("fecha_prestamo", prestamo.getFecha_prestamo());
                values.put("modalidad_semanas", prestamo.getModalidad_semanas());
                values.put("numero_tarjeton", prestamo.getNumero_tarjeton());
                values.put("status", prestamo.getStatus());
                values.put("created_at", prestamo.getCreated_at());
                values.put("updated_at", prestamo.getUpdated_at());



                // Insertar el préstamo en la base de datos
                long newRowId = db.insertWithOnConflict("prestamos", null, values, SQLiteDatabase.CONFLICT_IGNORE);

                // Si el registro ya existe (id duplicado), actualizar el registro
                if (newRowId == -1) {
                    db.update("prestamos", values, "id = ?", new String[]{prestamo.getId()});
                    continue;
                }

                // Log de préstamo insertado
                Log.d("SQLite", "✅ Préstamo insertado en BD: Tarjetón: " + prestamo.getNumero_tarjeton() +
                        ", Id: " + prestamo.getId() + ", Nombre: " + prestamo.getNombre_completo());
            }
        } catch (Exception e) {
            Log.e("SQLite", "Error durante la inserción en lote", e);
        } finally {
            // Set even when the loop throws: this run's work is over.
            isTaskPrestamosCompleted = true; // Marcar la tarea como completada al final del proceso
        }
    }


    private void handleNetworkError(Context context) {
        if (isNetworkAvailable(context)) {
            reprogramarWorker();
        } else {
            cancelAndRescheduleWork(context);
        }
    }

    private void cancelAndRescheduleWork(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest retryWorkRequest = new OneTimeWorkRequest.Builder(PrestamosWorker.class)
                .setConstraints(constraints)
                .setInitialDelay(10, TimeUnit.MINUTES)  // Configura el tiempo de retraso
                .build();

        // Plain enqueue, not the unique name, so a REPLACE elsewhere does not cancel this request
        // and it can run alongside the unique chain.
        WorkManager.getInstance(context).enqueue(retryWorkRequest);
        Log.d("PrestamosWorker", "Reprogramado trabajo debido a error.");
    }
    private boolean isWithinAllowedTime() {
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 7 through 22 inclusive in device local time, that is 07:00 to 22:59; at 23:30 or
        // 06:59 this returns false.
        return hourOfDay >= 7 && hourOfDay <= 22;  // Permitir de las 7:00 hasta las 22:59
    }
    private boolean isNetworkAvailable(Context context) {
        try {
            // Any exception, as well as no active network, is reported as no connection.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            Log.e("PrestamosWorker", "Error checking network availability", e);
            return false;
        }
    }

    // Método estático para encolar el trabajo cuando es necesario como OneTimeWorkRequest
    public static void enqueueWork(Context context) {
        // Definir restricciones, si es necesario
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Crear un OneTimeWorkRequest para que se ejecute sólo una vez
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(PrestamosWorker.class)
                .setConstraints(constraints)
                .build();

        // Encolar el trabajo con el nombre único "PrestamosWorker"
        WorkManager.getInstance(context.getApplicationContext()).enqueueUniqueWork(
                "PrestamosWorker",
                ExistingWorkPolicy.REPLACE,  // Reemplaza el trabajo si ya existe con este nombre
                oneTimeWorkRequest
        );

        Log.d("PrestamosWorker", "Se ha encolado un OneTimeWorkRequest para PrestamosWorker.");
    }

    // Método para verificar si hay actualizaciones en el servidor
    private void checkForUpdates(Context context, SQLiteDatabase db) {
        if (context == null) {
            Log.e("PrestamosWorker", "Context is null, cannot proceed with checkForUpdates.");
            return;
        }
        // Pending rows are pushed first, but each push is asynchronous, so the fetch below can be
        // answered before the pushes complete.
        List<Map<String, String>> prestamosPendientes = obtenerPrestamosPendientes(context, db);

        if (!prestamosPendientes.isEmpty()) {
            Log.d("PrestamosWorker", "Encontrados " + prestamosPendientes.size() + " préstamos pendientes para enviar al servidor.");
            for (Map<String, String> prestamo : prestamosPendientes) {
                // Enviar cada préstamo pendiente al servidor
                insertDatosLocalAlServidor(context, prestamo, db);
            }
        } else {
            Log.d("PrestamosWorker", "No hay préstamos pendientes de enviar al servidor.");
        }

        Gson gson = new Gson();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // Every local row is compared, so only a server row whose numero_tarjeton is not here at
        // all takes the insert path.
        List<Prestamo> localPrestamos = dbHelper.getPrestamosFromSQLite();

        JSONObject data = new JSONObject();
        try {
            String nombre_perfil = sesion.getString("nombre_perfil", "");

            switch (nombre_perfil) {
                case "COBRADOR":
                case "GESTOR":
                    data.put("func", "prestamosConSemanasSinPagar");
                    break;

                case "JURIDICO":
                    data.put("func", "prestamosConSemanasSinPagar");
                    data.put("estatus", "4");
                    break;
                default:
                    // The default profile uses a different function on updates than on the first
                    // full load.
                    data.put("func", "indexApp_Upd");
                    data.put("estatus", "0");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Solicitar datos actualizados del servidor
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                API.urlPrestamos,
                data,
                response -> {
                    try {
                        JSONArray data1 = response.getJSONArray("data");
                        List<Prestamo> newPrestamos = new ArrayList<>();

                        for (int i = 0; i < data1.length(); i++) {
                            JSONObject obj = data1.getJSONObject(i);
                            Prestamo prestamo = gson.fromJson(obj.toString(), Prestamo.class);
                            newPrestamos.add(prestamo);
                        }

                        // Enviar datos al método que actualizará la base de datos
                        updatePrestamoInSQLite(context, newPrestamos, localPrestamos, db);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Manejo de errores
                    Log.e("PrestamosWorker", "Error en la solicitud de actualización de datos de prestamos: " + error.toString());
                }
        );

        // Configurar la solicitud con Volley
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, // 30 segundos de timeout
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Añadir la solicitud a la cola de Volley
        VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }


    // Método para comparar fechas y actualizar la base de datos local
    private void updatePrestamoInSQLite(Context context, List<Prestamo> serverData, List<Prestamo> localPrestamos, SQLiteDatabase db) {
        if (!db.isOpen()) {
            // Obtener la base de datos
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            db = dbHelper.getWritableDatabase();
        }

        // Local and server rows are matched by numero_tarjeton, not by id.
        Set<String> localPrestamoIds = new HashSet<>();
        for (Prestamo localPrestamo : localPrestamos) {
            localPrestamoIds.add(localPrestamo.getNumero_tarjeton());
        }

        // Starts at the number of server rows. Every branch below lowers it by one, but
        // enviarDatosLocalAlServidor does so only in its async callback, so at the final check it
        // is zero only when no push is still in flight.
        AtomicInteger remainingComparisons = new AtomicInteger(serverData.size());

        for (Prestamo serverPrestamo : serverData) {
            if (localPrestamoIds.contains(serverPrestamo.getNumero_tarjeton())) {
                Prestamo localPrestamo = null;
                for (Prestamo prestamo : localPrestamos) {
                    if (prestamo.getNumero_tarjeton().equals(serverPrestamo.getNumero_tarjeton())) {
                        localPrestamo = prestamo;
                        break;
                    }
                }

                if (localPrestamo != null) {
                    String localUpdatedAt = localPrestamo.getUpdated_at();
                    String serverUpdatedAt = serverPrestamo.getUpdated_at(); // Poner la fecha de updated_at del servidor

                    // Si localUpdatedAt es nulo o vacío, colocamos la fecha y hora actuales del celular
                    if (localUpdatedAt == null || localUpdatedAt.isEmpty()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            LocalDateTime now = LocalDateTime.now();
                            // Same pattern that isNewer parses, so the stamp written here can be
                            // compared later.
                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", new Locale("es", "MX"));
                            localUpdatedAt = now.format(formatter);
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("es", "MX"));
                            localUpdatedAt = sdf.format(new Date());
                        }

                        // Actualizar el localUpdatedAt en la base de datos local
                        ContentValues values = new ContentValues();
                        values.put("updated_at", localUpdatedAt);  // Aquí colocas el valor de localUpdatedAt

                        int rowsUpdated = db.update(
                                "prestamos", // El nombre de tu tabla SQLite
                                values,
                                "id = ?",
                                new String[]{localPrestamo.getId()} // Usar el id del préstamo local
                        );

                        // Log para verificar si la actualización fue exitosa
                        if (rowsUpdated > 0) {
                            Log.d("SQLite", "Updated 'updated_at' for prestamos ID: " + localPrestamo.getId());
                        } else {
                            Log.e("SQLite", "Failed to update 'updated_at' for prestamos ID: " + localPrestamo.getId());
                        }
                    }

                    // Comparar las fechas
                    if (!localUpdatedAt.isEmpty() && !isNewer(serverUpdatedAt, localUpdatedAt)) {
                        if (isNewer(localUpdatedAt, serverUpdatedAt)) {
                            // Si el préstamo local es más reciente, enviar al servidor
                            enviarDatosLocalAlServidor(context, localPrestamo, db, remainingComparisons);
                        } else {
                            remainingComparisons.decrementAndGet();
                        }
                    } else {
                        // Actualizar en la base de datos local con los datos del servidor
                        updateValuesInDatabase(db, serverPrestamo, remainingComparisons);
                    }
                }
            } else {
                // A server row with no local match is stored here, and the call also lowers the
                // counter.
                insertPrestamoIntoSQLite(context, Collections.singletonList(serverPrestamo), db, remainingComparisons);
            }
        }

        // Si todas las comparaciones han terminado, marcamos la tarea como completada
        if (remainingComparisons.get() == 0) {
            isTaskPrestamosCompleted = true;
        }
    }

    private void insertPrestamoIntoSQLite(Context context, List<Prestamo> prestamos, SQLiteDatabase db, AtomicInteger remainingComparisons) {

        try {
            // Iterar sobre cada préstamo en la lista
            for (Prestamo prestamo : prestamos) {
                // Crear un objeto ContentValues para almacenar los datos del préstamo
                ContentValues values = new ContentValues();

                // Insertar los datos del préstamo en ContentValues
                values.put("id", prestamo.getId());
                values.put("cliente_id", prestamo.getCliente_id());
                values.put("direccion_cliente", prestamo.getDireccion_cliente());
                values.put("telefono_cliente", prestamo.getTelefono_cliente());
                values.put("ruta_id", prestamo.getRuta_id());
                values.put("poblacion_id", prestamo.getPoblacion_id());
                values.put("colocadora_id", prestamo.getColocadora_id());
                values.put("aval_id", prestamo.getAval_id());
                values.put("grupo_poblacion", prestamo.getGrupo_poblacion() != null ? prestamo.getGrupo_poblacion() : "NULLOO");
                values.put("monto_prestado", prestamo.getMonto_prestado() != null ? prestamo.getMonto_prestado() : "NULLOO");
                values.put("pago_semanal", prestamo.getPago_semanal() != null ? prestamo.getPago_semanal() : "NULLOO");

                values.put("fecha_prestamo", prestamo.getFecha_prestamo());
                values.put("modalidad_semanas", prestamo.getModalidad_semanas());
                values.put("numero_tarjeton", prestamo.getNumero_tarjeton());
                values.put("status", prestamo.getStatus());
                values.put("created_at", prestamo.getCreated_at());
                values.put("updated_at", prestamo.getUpdated_at());

                // Insertar el préstamo en la base de datos
                long newRowId = db.insertWithOnConflict("prestamos", null, values, SQLiteDatabase.CONFLICT_IGNORE);

                // Decrementar el contador de operaciones pendientes después de cada inserción
                remainingComparisons.decrementAndGet();

                // Si el registro ya existe (id duplicado), actualizar el registro
                if (newRowId == -1) {
                    db.update("prestamos", values, "id = ?", new String[]{prestamo.getId()});
                }
            }

        } catch (Exception e) {
            // Si ocurre algún error, también decrementamos el contador para evitar bloqueos
            remainingComparisons.decrementAndGet();
            Log.e("SQLite", "Error durante la inserción en lote", e);
        }
    }

    private void enviarDatosLocalAlServidor(Context context, Prestamo prestamoLocal, SQLiteDatabase db, AtomicInteger remainingComparisons) {
        Log.d("PrestamoWorker", "Sending local data to the server PRESTAMOS...");

        final Handler mainHandler = new Handler(Looper.getMainLooper());

        if (context == null) {
            Log.e("PrestamosWorker", "Context is null. Cannot send data to server.");
            return; // Salir del método si el contexto es nulo
        }

        // Crear un JSONObject con los datos del préstamo local
        JSONObject data = new JSONObject();
        try {
            // An update from local sends only id, aval_id and updated_at; other locally changed
            // fields are not pushed.
            data.put("func", "updateFromLocal");
            data.put("id", prestamoLocal.getId());
            data.put("aval_id", prestamoLocal.getAval_id());
            data.put("updated_at", prestamoLocal.getUpdated_at());

            Log.d("PRESTSMOS", "Parametros PRESTAMOS enviados al servidor para actualizar: " + data);
        } catch (JSONException e) {
            e.printStackTrace();
            return; // Si hay error al crear el JSON, salimos
        }

        // Crear la solicitud POST al servidor (usando JsonObjectRequest)
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API.urlPrestamos, data,
                response -> {

                    // Decrementar el contador
                    remainingComparisons.decrementAndGet();

                    Log.d("PrestamosWorker", "Datos locales enviados y respuesta recibida PRESTAMOS: " + response.toString());
                },
                error -> mainHandler.post(() -> {
                    // Obtener el mensaje de error
                    String errorMessage = error.getMessage();

                    // Log para verificar el error con el mensaje correspondiente
                    Log.e("PrestamosWorker", "ERROR occurred al enviar datos locales Prestamos: " + errorMessage, error);

                    // Decrementar el contador en caso de error
                    remainingComparisons.decrementAndGet();

                    // Si el error incluye una respuesta del servidor
                    if (error.networkResponse != null) {
                        Log.e("PrestamosWorker", "ERROR Código de estado PRESTAMOS: " + error.networkResponse.statusCode);
                    }
                })
        );

        // Configurar la solicitud con Volley
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000, // 10 segundos de timeout
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Añadir la solicitud a la cola de Volley
        VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }

    @SuppressLint("Range")
    private List<Map<String, String>> obtenerPrestamosPendientes(Context context, SQLiteDatabase db) {
        List<Map<String, String>> prestamosPendientes = new ArrayList<>();

        // Consulta SQL para obtener los préstamos con status "8"
        String query = "SELECT * FROM prestamos WHERE status = 8";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                Map<String, String> prestamo = new HashMap<>();
                prestamo.put("id", cursor.getString(cursor.getColumnIndex("id")));
                prestamo.put("cliente_id", cursor.getString(cursor.getColumnIndex("cliente_id")));
                prestamo.put("aval_id", cursor.getString(cursor.getColumnIndex("aval_id")));
                prestamo.put("monto_prestado", cursor.getString(cursor.getColumnIndex("monto_prestado")));
                prestamo.put("pago_semanal", cursor.getString(cursor.getColumnIndex("pago_semanal")));
                prestamo.put("fecha_prestamo", cursor.getString(cursor.getColumnIndex("fecha_prestamo")));
                prestamo.put("modalidad_semanas", cursor.getString(cursor.getColumnIndex("modalidad_semanas")));
                prestamo.put("numero_tarjeton", cursor.getString(cursor.getColumnIndex("numero_tarjeton")));
                prestamo.put("grupo_poblacion", cursor.getString(cursor.getColumnIndex("grupo_poblacion")));
                prestamo.put("status", cursor.getString(cursor.getColumnIndex("status")));

                prestamosPendientes.add(prestamo);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return prestamosPendientes;
    }



    // Método para enviar préstamos locales al servidor
    private void insertDatosLocalAlServidor(Context context, Map<String, String> prestamoLocal, SQLiteDatabase db) {
        Log.d("PrestamoWorker", "Sending insertDatosLocalAlServidor local data to the server PRESTAMOS...");

        final Handler mainHandler = new Handler(Looper.getMainLooper());

        if (context == null) {
            Log.e("PrestamosWorker", "Context is null. Cannot send data to server.");
            return; // Salir del método si el contexto es nulo
        }

        // Crear un JSONObject con los datos del préstamo local
        JSONObject data = new JSONObject();
        try {
            // The server expects grupo, modalidad and tarjeton under these shorter keys; the local
            // id is not sent and is only used to rewrite the row once the server answers.
            data.put("func", "create");
            data.put("cliente_id", prestamoLocal.get("cliente_id"));
            data.put("aval_id", prestamoLocal.get("aval_id"));
            data.put("grupo", prestamoLocal.get("grupo_poblacion"));
            data.put("monto_prestado", prestamoLocal.get("monto_prestado"));
            data.put("pago_semanal", prestamoLocal.get("pago_semanal"));
            data.put("fecha_prestamo", prestamoLocal.get("fecha_prestamo"));
            data.put("modalidad", prestamoLocal.get("modalidad_semanas"));
            data.put("tarjeton", prestamoLocal.get("numero_tarjeton"));


            // Log de los parámetros antes de enviarlos
            Log.d("PrestamoWorker", "Parametros enviados al servidor: " + data);
        } catch (JSONException e) {
            Log.e("PrestamoWorker", "Error al crear JSON para el préstamo: " + e.getMessage(), e);
            return;  // No enviamos la solicitud si hay error
        }

        // Log antes de realizar la solicitud
        Log.d("PrestamoWorker", "Realizando la solicitud POST al servidor: " + API.urlPrestamos);

        // Crear la solicitud POST
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API.urlPrestamos, data,
                response -> {
                    Log.d("PrestamoWorker", "Datos locales enviados y respuesta recibida PRESTAMOS: " + response.toString());

                    try {
                        // Manejar la respuesta del servidor
                        JSONObject data2 = response.getJSONObject("data"); // Obtener el objeto "data"
                        // getString throws when prestamo_id is absent; the row then keeps status
                        // 8.
                        String prestamoIdServidor = data2.getString("prestamo_id"); // Obtener el ID del préstamo

                        Log.d("PrestamoWorker", "ID del préstamo recibido del servidor: " + prestamoIdServidor);

                        // Verificar si el ID es válido
                        if (prestamoIdServidor != null && !prestamoIdServidor.isEmpty()) {
                            // Obtener el ID local de SQLite desde el mapa prestamoLocal
                            String prestamoIdLocal = prestamoLocal.get("id");

                            Log.d("PrestamoWorker", "Actualizando el préstamo en SQLite con el ID: " + prestamoIdServidor);
                            updatePrestamoIdInSQLite(context,prestamoIdLocal ,prestamoIdServidor, db);
                        } else {
                            Log.e("PrestamoWorker", "El servidor no ha devuelto un prestamo_id válido.");
                        }
                    } catch (JSONException e) {
                        Log.e("PrestamoWorker", "Error al procesar la respuesta del servidor: " + e.getMessage(), e);
                    }
                },
                error -> mainHandler.post(() -> {
                    // Obtener el mensaje de error
                    String errorMessage = error.getMessage();

                    // Log para verificar el error con el mensaje correspondiente
                    Log.e("PrestamoWorker", "ERROR al enviar datos locales Prestamos: " + errorMessage, error);

                    // Si el error incluye una respuesta del servidor
                    if (error.networkResponse != null) {
                        Log.e("PrestamoWorker", "Código de respuesta del error: " + error.networkResponse.statusCode);
                    }
                })
        );

        // Configurar el tiempo de espera y los reintentos
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,  // Timeout
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Añadir la solicitud a la cola de Volley
        VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }


    /**
     * prestamoIdLocal locates the row and prestamoIdServidor, the id returned by the server,
     * replaces it.
     */
    private void updatePrestamoIdInSQLite(Context context, String prestamoIdLocal, String prestamoIdServidor, SQLiteDatabase db) {

        // Primero, actualizamos el préstamo en la tabla 'prestamos'
        ContentValues values = new ContentValues();
        // This rewrites the row's own id. Setting status to 0 takes the row out of the status 8
        // set, so the next update run does not send it to the server again.
        values.put("id", prestamoIdServidor);  // Actualizamos el ID con el recibido del servidor
        values.put("status", 0);  // Actualizamos el status a 0

        // Ejecutamos la actualización en el préstamo
        int rowsUpdatedPrestamos = db.update(
                "prestamos", // Nombre de tu tabla SQLite
                values,
                "id = ?",
                new String[]{prestamoIdLocal} // Usamos el id del préstamo local para encontrar el registro
        );

        // Log para verificar si la actualización en 'prestamos' fue exitosa
        if (rowsUpdatedPrestamos > 0) {
            Log.d("SQLite", "Prestamo actualizado correctamente con el ID del servidor: " + prestamoIdServidor);
        } else {
            Log.e("SQLite", "No se pudo actualizar el préstamo en SQLite.");
        }

        // Ahora, actualizamos la referencia al préstamo en la tabla 'pagos'
        ContentValues paymentValues = new ContentValues();
        paymentValues.put("prestamo_id", prestamoIdServidor); // Actualizamos el prestamo_id con el nuevo ID del préstamo

        // Ejecutamos la actualización en la tabla 'pagos' donde coincida con el prestamo_id anterior
        int rowsUpdatedPagos = db.update(
                "pagos", // Nombre de tu tabla de pagos
                paymentValues,
                "prestamo_id = ?",
                new String[]{prestamoIdLocal} // Usamos el id local anterior para actualizar las referencias
        );

        // Log para verificar si la actualización en 'pagos' fue exitosa
        if (rowsUpdatedPagos > 0) {
            Log.d("SQLite", "Pagos actualizados correctamente con el nuevo prestamo_id: " + prestamoIdServidor);
        } else {
            Log.e("SQLite", "No se pudo actualizar los pagos en SQLite.");
        }
    }




    // Método para actualizar los datos locales con los datos del servidor
    private void updateValuesInDatabase(SQLiteDatabase db, Prestamo prestamo, AtomicInteger remainingComparisons) {

        // Actualización de la base de datos
        ContentValues values = new ContentValues();

        // Aquí se añaden todos los campos del préstamo (cliente, aval, fechas, etc.)
        values.put("id", prestamo.getId());
        values.put("cliente_id", prestamo.getCliente_id());
        values.put("direccion_cliente", prestamo.getDireccion_cliente());
        values.put("telefono_cliente", prestamo.getTelefono_cliente());
        values.put("ruta_id", prestamo.getRuta_id());
        values.put("poblacion_id", prestamo.getPoblacion_id());
        values.put("colocadora_id", prestamo.getColocadora_id());
        values.put("aval_id", prestamo.getAval_id());
        values.put("grupo_poblacion", prestamo.getGrupo_poblacion());
        values.put("monto_prestado", prestamo.getMonto_prestado());
        values.put("pago_semanal", prestamo.getPago_semanal());
        values.put("fecha_prestamo", prestamo.getFecha_prestamo());
        values.put("modalidad_semanas", prestamo.getModalidad_semanas());
        values.put("numero_tarjeton", prestamo.getNumero_tarjeton());
        values.put("status", prestamo.getStatus());
        values.put("created_at", prestamo.getCreated_at());
        values.put("updated_at", prestamo.getUpdated_at());

        // Actualizar los datos en la tabla 'prestamos'
        int rowsUpdated = db.update(
                "prestamos", // El nombre de tu tabla de préstamos
                values,
                "id=?",
                new String[]{String.valueOf(prestamo.getId())} // El ID del préstamo para hacer la actualización
        );

        // Lowered whether or not a row was updated, so the counter still reaches zero.
        remainingComparisons.decrementAndGet();  // Decrementar el contador después de la actualización

        // Verifica si la actualización fue exitosa
        if (rowsUpdated > 0) {
            Log.d("SQLite", "Registro actualizado correctamente prestamos: ID = " + prestamo.getId());
        } else {
            Log.e("SQLite", "Error al actualizar el registro. ID no encontrado o fallo en la base de datos.");
        }
    }

    // Método para verificar si una fecha es más reciente que otra
    private boolean isNewer(String serverDate, String localDate) {

        // Verificar si una de las fechas es nula o vacía
        if (serverDate == null || localDate == null || serverDate.isEmpty() || localDate.isEmpty()) {
            Log.e("isNewer", "Una de las fechas es nula o vacía: serverDate=" + serverDate + ", localDate=" + localDate);
            return false;  // Manejar el caso donde alguna de las fechas no es válida
        }

        // Formato de las fechas
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("es", "MX"));
        try {
            // Convertir las fechas de String a Date
            Date server = sdf.parse(serverDate);
            Date local = sdf.parse(localDate);

            // Verificar si la fecha del servidor es más reciente que la fecha local
            if (server != null && local != null && server.after(local)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;  // Si algo falla, no consideramos que el servidor tiene datos más recientes
    }



}
