package com.example.sefinsa_app.utilities;

/**
 * The server's answer to a multipart upload: {"status", "message", "cliente_id"}. cliente_id is
 * the id of the row that the upload created, client or aval.
 */
public class ResponseMe {
    private String status;
    private String message;
    private String cliente_id;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getClienteId() {
        return cliente_id;
    }
}
