/*
 * Checks that a Cliente written to a Parcel and read back through CREATOR keeps every public
 * String field in its own slot.
 */
package com.example.sefinsa_app;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.example.sefinsa_app.models.Cliente;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ClienteTest {

    @Test
    public void unClienteCruzaEntrePantallasComoParcelConCadaCampoEnSuLugar() throws Exception {
        Cliente cliente = new Cliente();
        for (Field campo : Cliente.class.getFields()) {
            if (campo.getType() == String.class) {
                // Each field gets a value naming itself, so a field written or read in the wrong
                // order fails with that field's name.
                campo.set(cliente, "valor de " + campo.getName());
            }
        }
        Parcel parcel = Parcel.obtain();
        cliente.writeToParcel(parcel, 0);
        // Rewinds to the start; without this, CREATOR would read from past the written data.
        parcel.setDataPosition(0);

        Cliente copia = Cliente.CREATOR.createFromParcel(parcel);

        for (Field campo : Cliente.class.getFields()) {
            if (campo.getType() == String.class) {
                assertEquals(campo.getName(), campo.get(cliente), campo.get(copia));
            }
        }
        parcel.recycle();
    }
}
