/*
 * Starts the app: onCreate builds and closes the two migration helpers, sets the layout, queues
 * the clientes, prestamos and pagos workers, and registers a connectivity receiver that calls back
 * onNetworkChanged to show a short toast. onDestroy removes that receiver again.
 */
package com.example.sefinsa_app;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.example.sefinsa_app.migrations.ColocadoraMigration;
import com.example.sefinsa_app.migrations.PoblacionMigration;

/**
 * The launcher: makes the local tables, shows the clientes and avales lists, starts the three
 * syncs and sends the offline uploads whenever the network comes back.
 */
public class MainActivity extends FragmentActivity implements NetworkChangeReceiver.NetworkChangeListener {
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ColocadoraMigration(this).close();
        new PoblacionMigration(this).close();
        setContentView(R.layout.activity_main);

        ClientesWorker.enqueueWork(this);
        PrestamosWorker.enqueueWork(this);
        PagosWorker.enqueueWork(this);

        networkChangeReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws, so the two calls must stay matched.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        Toast.makeText(this, isConnected ? R.string.conectado : R.string.sin_conexion, Toast.LENGTH_SHORT).show();
    }
}
