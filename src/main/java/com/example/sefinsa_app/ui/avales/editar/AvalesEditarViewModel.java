/*
 * Declares nothing beyond the base androidx ViewModel class it extends.
 */
package com.example.sefinsa_app.ui.avales.editar;

import androidx.lifecycle.ViewModel;

public class AvalesEditarViewModel extends ViewModel {

}
