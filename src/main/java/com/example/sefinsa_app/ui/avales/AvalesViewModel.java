/*
 * Empty ViewModel subclass; keeps no state beyond what androidx ViewModel provides.
 */
package com.example.sefinsa_app.ui.avales;

import androidx.lifecycle.ViewModel;

public class AvalesViewModel extends ViewModel {

}
