/*
 * Stand-in for the Android device, which this project can't have: runs the app under Robolectric
 * against the server replacement (ServidorStub) on 127.0.0.1. It does what a device does for a
 * signed-in employee: the "sesion" preferences hold the route and profile (-Drutas, -Dperfil), the
 * clock is the field's (-Dzona, America/Mazatlan unless set), androidx.startup starts WorkManager,
 * and the user opens the app, lets the syncs run, leaves it and opens it again. Then it prints both lists.
 * README: mvn -B -q test -Dtest=AppHost
 */
package servidor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.ListView;

import androidx.startup.InitializationProvider;

import com.example.sefinsa_app.ClientesWorker;
import com.example.sefinsa_app.MainActivity;
import com.example.sefinsa_app.PagosWorker;
import com.example.sefinsa_app.PrestamosWorker;
import com.example.sefinsa_app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.file.Path;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void iniciar() throws Exception {
        ServidorStub servidor = new ServidorStub(0, Path.of("stubs/datos.json"));
        System.setProperty("sefinsa.url", servidor.url());
        TimeZone.setDefault(TimeZone.getTimeZone(System.getProperty("zona", "America/Mazatlan")));
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sesion", Context.MODE_PRIVATE).edit()
                .putString("rutas", System.getProperty("rutas", "1"))
                .putString("nombre_perfil", System.getProperty("perfil", "COBRADOR")).commit();
        // The device is on a Wi-Fi network that reaches the internet, as a phone in the field is.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.example.sefinsa_app.androidx-startup");

        System.out.println("Servidor de reemplazo en " + servidor.url());

        ActivityController<MainActivity> primera = Robolectric.buildActivity(MainActivity.class).setup();
        esperar(() -> ClientesWorker.allDataLoadedClientes && PrestamosWorker.allDataLoadedPrestamos
                && PagosWorker.allDataLoadedPagos);
        // The user leaves the app, which unregisters its receiver, and opens it again.
        primera.pause().stop().destroy();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar(() -> servidor.pedidos().contains("pagos.php:index_app_PagosUpd"));
        System.out.println("Pedidos al servidor: " + servidor.pedidos());
        imprimir(activity, R.id.lista_clientes, "Clientes");
        imprimir(activity, R.id.lista_avales, "Avales");
    }

    private static void imprimir(MainActivity activity, int id, String titulo) {
        ListView lista = activity.findViewById(id);
        System.out.println(titulo + " (" + lista.getCount() + "):");
        for (int i = 0; i < lista.getCount(); i++) {
            System.out.println("  " + lista.getItemAtPosition(i));
        }
    }

    /** Lets the device run, main looper included, until la condición holds or 30 s pass. */
    private static void esperar(BooleanSupplier condicion) throws InterruptedException {
        long limite = System.currentTimeMillis() + 30_000;
        while (!condicion.getAsBoolean() && System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (!condicion.getAsBoolean()) {
            System.out.println("Las sincronizaciones no terminaron (¿sin red o fuera de 07:00-22:59?)");
        }
    }
}
