/*
 * Builds its screen in code: a ListView whose ArrayAdapter wraps the avales read from the device.
 */
package com.example.sefinsa_app.ui.avales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.sefinsa_app.migrations.DatabaseHelper;
import com.example.sefinsa_app.models.Aval;

import java.util.List;

/**
 * Lists the local avales rows. The list stays null until the screen is first shown.
 */
public class AvalesFragment extends Fragment {
    public static List<Aval> avales;
    public static ArrayAdapter<Aval> avalesAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call replaces both statics with new objects, unlike ClientesFragment, which refills
        // one list. Any reference kept to an earlier list or adapter then stops matching what the
        // screen shows.
        avales = new DatabaseHelper(requireContext()).getAvalesFromSQLite();
        avalesAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, avales);
        ListView lista = new ListView(requireContext());
        lista.setAdapter(avalesAdapter);
        return lista;
    }
}
