package com.example.sefinsa_app.api;

import com.example.sefinsa_app.Config;

/**
 * Server addresses. The base is Config.URL unless the system property "sefinsa.url" (read once,
 * when this class loads) points at another server, such as the replacement in stubs/.
 */
public class API {
    public static final String url = System.getProperty("sefinsa.url", Config.URL);
    public static final String urlClientes = url + "clientes.php";
    public static final String urlPrestamos = url + "prestamos.php";
    public static final String urlPagos = url + "pagos.php";
}
