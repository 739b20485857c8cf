/*
 * ViewModel subclass with an empty body, so no state exists here.
 */
package com.example.sefinsa_app.ui.clientes.crear;

import androidx.lifecycle.ViewModel;

public class ClientesCrearViewModel extends ViewModel {
}
