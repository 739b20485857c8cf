/*
 * Stand-in for the company's PHP server, which this project can't have. A small HTTP server on
 * 127.0.0.1 that keeps the clientes, prestamos, pagos and avales tables in memory, seeded from
 * stubs/datos.json, and answers every func that the app sends to clientes.php, prestamos.php,
 * pagos.php and avales.php: JSON posts with {"func": ...} and the multipart uploads of rows and
 * photos. Lists come back as {"data": [...]}, creates as {"data": {"prestamo_id"/"pago_id": ..}} or
 * {"status", "message", "cliente_id"}, and errors with a non-2xx code and {"message": "..."}.
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorStub {
    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Gson gson = new Gson();
    private final Path datos;
    private Map<String, List<Map<String, String>>> tablas;
    /** Uploaded files, by "tabla/id", then by file name. */
    private final Map<String, Map<String, byte[]>> archivos = new HashMap<>();
    /** "script:func" of every request, in the order they came. */
    private final List<String> pedidos = new ArrayList<>();
    private final HttpServer servidor;

    public ServidorStub(int puerto, Path datos) throws IOException {
        this.datos = datos;
        recargar();
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext("/php/", this::atender);
        servidor.start();
    }

    public String url() {
        return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/php/";
    }

    /** Back to the seed data, with no files and no requests. */
    public synchronized void recargar() throws IOException {
        tablas = gson.fromJson(Files.readString(datos),
                new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
        archivos.clear();
        pedidos.clear();
    }

    public synchronized List<String> pedidos() {
        return new ArrayList<>(pedidos);
    }

    public synchronized List<Map<String, String>> tabla(String nombre) {
        List<Map<String, String>> copia = new ArrayList<>();
        for (Map<String, String> fila : tablas.get(nombre)) {
            copia.add(new HashMap<>(fila));
        }
        return copia;
    }

    public synchronized Map<String, byte[]> archivos(String tabla, String id) {
        return archivos.getOrDefault(tabla + "/" + id, Map.of());
    }

    private synchronized void atender(HttpExchange intercambio) throws IOException {
        int codigo = 200;
        Object respuesta;
        try {
            String script = intercambio.getRequestURI().getPath().replaceAll(".*/", "");
            byte[] cuerpo = intercambio.getRequestBody().readAllBytes();
            String tipo = intercambio.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> subidos = new LinkedHashMap<>();
            JsonObject pedido = tipo != null && tipo.startsWith("multipart/")
                    ? leerMultipart(cuerpo, tipo, subidos)
                    : JsonParser.parseString(new String(cuerpo, StandardCharsets.UTF_8)).getAsJsonObject();
            pedidos.add(script + ":" + texto(pedido, "func"));
            respuesta = responder(script, texto(pedido, "func"), pedido, subidos);
        } catch (ErrorStub e) {
            codigo = e.codigo;
            respuesta = Map.of("message", e.getMessage());
        } catch (RuntimeException e) {
            codigo = 400;
            respuesta = Map.of("message", "Petición inválida: " + e);
        }
        byte[] salida = gson.toJson(respuesta).getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        intercambio.sendResponseHeaders(codigo, salida.length);
        try (OutputStream os = intercambio.getResponseBody()) {
            os.write(salida);
        }
    }

    private Object responder(String script, String func, JsonObject p, Map<String, byte[]> subidos) {
        switch (script + ":" + func) {
            case "clientes.php:indexApp":
            case "clientes.php:indexApp_Upd":
                return datos(filtrar("clientes", "ruta_id", texto(p, "ruta_id")));
            case "clientes.php:updateFromLocal": {
                Map<String, String> cliente = buscar("clientes", "id", texto(p, "id"));
                copiar(p, cliente, "nombre", "nombre_completo");
                return datos(cliente);
            }
            case "clientes.php:createNuevoClienteSinAval":
                return crearConArchivos("clientes", p, subidos);
            case "clientes.php:subirFotos":
                return guardarArchivos("clientes", texto(p, "cliente_id"), subidos);
            case "avales.php:createAPP":
                return crearConArchivos("avales", p, subidos);
            case "avales.php:subirFotos":
                return guardarArchivos("avales", texto(p, "aval_id"), subidos);
            case "prestamos.php:prestamosConSemanasSinPagar": {
                List<Map<String, String>> conSemanas = new ArrayList<>();
                for (Map<String, String> prestamo : prestamosConEstatus(p)) {
                    int pagadas = filtrar("pagos", "prestamo_id", prestamo.get("id")).size();
                    if (pagadas < Integer.parseInt(prestamo.get("modalidad_semanas"))) {
                        conSemanas.add(prestamo);
                    }
                }
                return datos(conSemanas);
            }
            case "prestamos.php:index_app_lotes":
            case "prestamos.php:indexApp_Upd":
                return datos(prestamosConEstatus(p));
            case "prestamos.php:create": {
                if (texto(p, "cliente_id") == null) {
                    throw new ErrorStub(422, "Falta el cliente del préstamo");
                }
                Map<String, String> prestamo = insertar("prestamos");
                copiar(p, prestamo, "grupo", "grupo_poblacion", "modalidad", "modalidad_semanas",
                        "tarjeton", "numero_tarjeton");
                prestamo.put("status", "0");
                return datos(Map.of("prestamo_id", prestamo.get("id")));
            }
            case "prestamos.php:updateFromLocal": {
                Map<String, String> prestamo = buscar("prestamos", "id", texto(p, "id"));
                copiar(p, prestamo);
                return datos(prestamo);
            }
            case "prestamos.php:CambiarAvalPrestamoClienteAaval": {
                List<Map<String, String>> prestamos = filtrar("prestamos", "cliente_id", texto(p, "cliente_id"));
                for (Map<String, String> prestamo : prestamos) {
                    prestamo.put("aval_id", texto(p, "aval_id"));
                    prestamo.put("updated_at", ahora());
                }
                return datos(Map.of("prestamos", prestamos.size()));
            }
            case "pagos.php:index_app_Pagos":
            case "pagos.php:index_app_PagosUpd": {
                List<String> ids = new ArrayList<>();
                for (JsonElement id : p.getAsJsonArray("PrestamosId")) {
                    ids.add(id.getAsString());
                }
                List<Map<String, String>> pagos = new ArrayList<>();
                for (Map<String, String> pago : tablas.get("pagos")) {
                    if (ids.contains(pago.get("prestamo_id"))) {
                        pagos.add(pago);
                    }
                }
                return datos(pagos);
            }
            case "pagos.php:updateFromLocal": {
                for (Map<String, String> pago : filtrar("pagos", "prestamo_id", texto(p, "prestamo_id"))) {
                    if (pago.get("semana").equals(texto(p, "semana"))) {
                        throw new ErrorStub(409, "Pago no guardado: semana ya registrada");
                    }
                }
                Map<String, String> pago = insertar("pagos");
                copiar(p, pago, "statusPago", "status");
                return datos(Map.of("pago_id", pago.get("id")));
            }
            default:
                throw new ErrorStub(400, "func desconocida en " + script + ": " + func);
        }
    }

    private List<Map<String, String>> prestamosConEstatus(JsonObject p) {
        String estatus = texto(p, "estatus");
        return filtrar("prestamos", "status", estatus == null ? "0" : estatus);
    }

    /** A new client or aval; the answer names its id as cliente_id. */
    private Object crearConArchivos(String tabla, JsonObject p, Map<String, byte[]> subidos) {
        String nombre = texto(p, "nombre");
        if (nombre == null || nombre.isEmpty()) {
            return Map.of("status", "error", "message", "Falta el nombre");
        }
        if (texto(p, "ruta_id") == null || texto(p, "ruta_id").isEmpty()) {
            throw new ErrorStub(422, "Falta la ruta");
        }
        Map<String, String> fila = insertar(tabla);
        copiar(p, fila, "nombre", "nombre_completo");
        fila.keySet().removeIf(k -> k.startsWith("cantidad_archivos"));
        archivos.computeIfAbsent(tabla + "/" + fila.get("id"), k -> new LinkedHashMap<>()).putAll(subidos);
        return Map.of("status", "success", "message", "Registro guardado", "cliente_id", fila.get("id"));
    }

    private Object guardarArchivos(String tabla, String id, Map<String, byte[]> subidos) {
        buscar(tabla, "id", id);
        archivos.computeIfAbsent(tabla + "/" + id, k -> new LinkedHashMap<>()).putAll(subidos);
        return Map.of("status", "success", "message", subidos.size() + " archivos guardados");
    }

    private Map<String, String> insertar(String tabla) {
        int id = 0;
        for (Map<String, String> fila : tablas.get(tabla)) {
            id = Math.max(id, Integer.parseInt(fila.get("id")));
        }
        Map<String, String> fila = new HashMap<>();
        fila.put("id", String.valueOf(id + 1));
        fila.put("created_at", ahora());
        fila.put("updated_at", ahora());
        tablas.get(tabla).add(fila);
        return fila;
    }

    private Map<String, String> buscar(String tabla, String campo, String valor) {
        List<Map<String, String>> filas = filtrar(tabla, campo, valor);
        if (filas.isEmpty()) {
            throw new ErrorStub(404, "No existe en " + tabla + ": " + campo + " = " + valor);
        }
        return filas.get(0);
    }

    private List<Map<String, String>> filtrar(String tabla, String campo, String valor) {
        List<Map<String, String>> filas = new ArrayList<>();
        for (Map<String, String> fila : tablas.get(tabla)) {
            if (valor != null && valor.equals(fila.get(campo))) {
                filas.add(fila);
            }
        }
        return filas;
    }

    /** Copies the request's fields but func into the row; renombres lists pairs of request name, column. */
    private static void copiar(JsonObject p, Map<String, String> fila, String... renombres) {
        Map<String, String> nombres = new HashMap<>();
        for (int i = 0; i < renombres.length; i += 2) {
            nombres.put(renombres[i], renombres[i + 1]);
        }
        for (String clave : p.keySet()) {
            if (!clave.equals("func") && !clave.equals("id") && texto(p, clave) != null) {
                fila.put(nombres.getOrDefault(clave, clave), texto(p, clave));
            }
        }
    }

    private static String texto(JsonObject p, String clave) {
        JsonElement valor = p.get(clave);
        return valor == null || valor.isJsonNull() ? null : valor.getAsString();
    }

    private static Map<String, Object> datos(Object datos) {
        return Map.of("data", datos);
    }

    private static String ahora() {
        return LocalDateTime.now().format(FECHA);
    }

    /** Reads the fields of a multipart body into a JSON object and its files into subidos. */
    private static JsonObject leerMultipart(byte[] cuerpo, String tipo, Map<String, byte[]> subidos) {
        JsonObject campos = new JsonObject();
        String limite = "--" + tipo.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 keeps one char per byte, so file contents survive the split unchanged.
        String texto = new String(cuerpo, StandardCharsets.ISO_8859_1);
        for (String parte : texto.split(Pattern.quote(limite))) {
            int fin = parte.indexOf("\r\n\r\n");
            if (fin < 0) {
                continue;
            }
            String cabeceras = parte.substring(0, fin);
            byte[] valor = parte.substring(fin + 4, parte.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher archivo = Pattern.compile("filename=\"([^\"]*)\"").matcher(cabeceras);
            Matcher nombre = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(cabeceras);
            if (archivo.find()) {
                subidos.put(archivo.group(1), valor);
            } else if (nombre.find()) {
                campos.addProperty(nombre.group(1), new String(valor, StandardCharsets.UTF_8));
            }
        }
        return campos;
    }

    private static class ErrorStub extends RuntimeException {
        final int codigo;

        ErrorStub(int codigo, String mensaje) {
            super(mensaje);
            this.codigo = codigo;
        }
    }
}
