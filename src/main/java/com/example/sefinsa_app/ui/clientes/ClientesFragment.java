package com.example.sefinsa_app.ui.clientes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.sefinsa_app.migrations.DatabaseHelper;
import com.example.sefinsa_app.models.Cliente;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the local clientes rows. The list and its adapter are static so that NetworkChangeReceiver
 * can rename a client once the server has given it its id.
 */
public class ClientesFragment extends Fragment {
    public static List<Cliente> clientes = new ArrayList<>();
    public static ArrayAdapter<Cliente> clientesAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        clientes.clear();
        clientes.addAll(new DatabaseHelper(requireContext()).getClientesFromSQLite());
        clientesAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, clientes);
        ListView lista = new ListView(requireContext());
        lista.setAdapter(clientesAdapter);
        return lista;
    }
}
