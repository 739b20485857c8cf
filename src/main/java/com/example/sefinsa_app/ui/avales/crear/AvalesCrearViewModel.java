/*
 * Empty ViewModel subclass with no fields or methods of its own.
 */
package com.example.sefinsa_app.ui.avales.crear;

import androidx.lifecycle.ViewModel;

public class AvalesCrearViewModel extends ViewModel {

}
