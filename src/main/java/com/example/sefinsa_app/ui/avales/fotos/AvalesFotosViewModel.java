/*
 * ViewModel subclass without members; every instance is identical and holds nothing.
 */
package com.example.sefinsa_app.ui.avales.fotos;

import androidx.lifecycle.ViewModel;

public class AvalesFotosViewModel extends ViewModel {

}
