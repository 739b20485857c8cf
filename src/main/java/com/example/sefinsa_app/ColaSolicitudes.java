package com.example.sefinsa_app;

import java.util.LinkedList;

/**
 * In-memory queue of the uploads recorded offline, first in, first out. The screens that record
 * them add to it; NetworkChangeReceiver sends them when the network comes back.
 */
public class ColaSolicitudes {
    private static ColaSolicitudes instance;
    private final LinkedList<SolicitudSubida> solicitudes = new LinkedList<>();

    public static synchronized ColaSolicitudes getInstance() {
        if (instance == null) {
            instance = new ColaSolicitudes();
        }
        return instance;
    }

    public synchronized void agregarSolicitud(SolicitudSubida solicitud) {
        solicitudes.addLast(solicitud);
    }

    public synchronized boolean estaVacia() {
        return solicitudes.isEmpty();
    }

    /**
     * The head of the queue, left in place; null when the queue is empty.
     */
    public synchronized SolicitudSubida obtenerPrimeraSolicitud() {
        return solicitudes.peekFirst();
    }

    /**
     * Removes the head of the queue once it has been answered.
     */
    public synchronized void obtenerIndexSolicitudyBorrar() {
        solicitudes.pollFirst();
    }
}
