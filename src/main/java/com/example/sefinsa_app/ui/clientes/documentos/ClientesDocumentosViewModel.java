/*
 * Declares no members; inherits only androidx ViewModel's default lifecycle handling.
 */
package com.example.sefinsa_app.ui.clientes.documentos;

import androidx.lifecycle.ViewModel;

public class ClientesDocumentosViewModel extends ViewModel {

}
