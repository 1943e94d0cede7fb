package shake.screen.on.off.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

// Esta classe é responsável por iniciar o serviço quando o aparelho completa o boot
// (se necessário).
public class BootCompletedReceiverStartService extends BroadcastReceiver {

	private SharedPreferences prefs; 

	// Ao aparelho completar o boot, este método é disparado;
	// ainda é preciso checar se o app deve iniciar junto
	// com o boot e se possui permissão de administrador.
	// Se estas condições forem verdadeiras, o serviço é iniciado.
	@Override
	public void onReceive(Context context, Intent intent) {

		// Se o serviço deve ser iniciado quando o celular iniciar, executa
        this.prefs = context
                .getSharedPreferences("PreferenciasShaker", Context.MODE_PRIVATE);
        // A missing key counts as true, so after a fresh install the service starts at boot once
        // admin was granted.
        boolean deveComecarNoBoot = this.prefs.getBoolean(
                "deveComecarNoBoot", true);

        if (deveComecarNoBoot) {
            this.prefs = context
                    .getSharedPreferences("PreferenciasShaker", Context.MODE_PRIVATE);
            // The settings screen writes true when admin becomes active and false when it is
            // removed; a missing key counts as false.
            boolean possuiPermissaoAdmin = this.prefs.getBoolean(
                    "possuiPermissaoAdmin", false);

            // se possui permissão de admin...
            if (possuiPermissaoAdmin) {
            	
            	Intent theService = new Intent(context, TheService.class);
                // Both flags must be true; otherwise nothing is started.
                context.startService(theService);
            }
        }
	}
}
