/*
 * Maps the Volley error's class to one string resource and shows that message as a long toast.
 */
package com.example.sefinsa_app.utilities;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.example.sefinsa_app.R;

/**
 * Tells the user, in a toast, what kind of error a Volley request ended with.
 */
public class ErrorChecker {
    public static void checker(VolleyError error, Context context) {
        int mensaje;
        // Volley's NoConnectionError is a NetworkError, so it takes this first branch. A null
        // error, or any other subclass, reaches the last branch.
        if (error instanceof TimeoutError || error instanceof NetworkError) {
            mensaje = R.string.error_conexion;
        } else if (error instanceof AuthFailureError) {
            mensaje = R.string.error_autenticacion;
        } else if (error instanceof ServerError) {
            mensaje = R.string.error_servidor;
        } else if (error instanceof ParseError) {
            mensaje = R.string.error_respuesta;
        } else {
            mensaje = R.string.error_red;
        }
        // The message is passed as a resource id, which Toast resolves through the given context.
        Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
    }
}
