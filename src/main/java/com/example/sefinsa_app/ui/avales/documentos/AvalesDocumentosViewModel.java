/*
 * Holds no state; only inherits androidx ViewModel's lifecycle-scoped behavior.
 */
package com.example.sefinsa_app.ui.avales.documentos;

import androidx.lifecycle.ViewModel;

public class AvalesDocumentosViewModel extends ViewModel {

}
