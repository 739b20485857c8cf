/*
 * Empty ViewModel subclass; adds no data, methods or logic of its own.
 */
package com.example.sefinsa_app.ui.clientes;

import androidx.lifecycle.ViewModel;

public class ClientesViewModel extends ViewModel {

}
