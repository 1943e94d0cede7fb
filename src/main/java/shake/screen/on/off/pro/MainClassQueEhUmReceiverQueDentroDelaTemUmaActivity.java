/*
 * Holds the app's settings screen, whose shared state is the PreferenciasShaker file; TheService
 * and the boot receiver read the same keys. onCreate shows one of two blocking dialogs if the free
 * app is installed or the installer is not a store package, and calls setupViews only when both
 * checks pass. setupViews wires each button and spinner to a listener class that calls back into
 * Controller's methods. Enabling needs device admin: requestDeviceAdmin asks for it with request
 * code 1, and onActivityResult starts the service once admin is active. Request code 2 re-runs the
 * same checks as onCreate.
 */
package shake.screen.on.off.pro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * adminComponent points at this outer class; it adds no overrides to DeviceAdminReceiver.
 */
public class MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity extends DeviceAdminReceiver {

	// Device admin receiver; the nested Controller activity is the app's settings screen.
	public static class Controller
	extends Activity {


		/**
		 * These two fields are set only in setupViews, so enableService and the admin result
		 * branch rely on setupViews having run first.
		 */
		DevicePolicyManager devicePolicyManager;
		ComponentName adminComponent;

		private Button toggleScreenOnButton;
		private Button downloadShakeButton;
		private Button uninstallButton;
		private Button emailButton;
		private Button rateButton;
		private TextView serviceStatusTextView;
		private TextView vibrationProTextView;
		private TextView screenOffProTextView;
		private TextView bootStartProTextView;
		private TextView pocketProTextView;

		/**
		 * Holds the most recent start or stop intent for TheService.
		 */
		private Intent serviceIntent;
		/**
		 * Every read and write in this class goes to the "PreferenciasShaker" file in private mode.
		 * The field is reassigned before each use.
		 */
		SharedPreferences prefs;
		SharedPreferences.Editor prefsEditor;

		private Spinner spinnerLevelShake;
		private Spinner spinnerVibrateScreenOn;
		private Spinner spinnerScreenOffWithoutLock;
		private Spinner spinnerProximitySensor;
		private Spinner spinnerBootStartService;

		/**
		 * The checks run in order: the free-app check first, then the installer check. When either
		 * dialog is shown, setupViews never runs and the view fields stay null.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.main);

			// If the free version of the app is installed,
			// ask the user to uninstall it.
			if(isFreeAppInstalled()) {

				this.showFreeAppInstalledDialog();
			}
			// Else, if it's installed elsewhere than the Play Store...
			else if(!isInstalledFromPlayStore(this)) {

				// Show the "license problem" alert
				this.showLicenseProblemDialog();
			}
			else {

				this.setupViews();
			}
		}


		private void showLicenseProblemDialog() {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			TextView titulo = new TextView(this);
			titulo.setText(this.getString(R.string.license_problem));
			titulo.setBackgroundColor(Color.DKGRAY);
			titulo.setPadding(10,10,10,10);
			titulo.setGravity(Gravity.CENTER);
			titulo.setTextColor(Color.WHITE);
			titulo.setTextSize(20);

			builder.setCustomTitle(titulo);

			builder.setMessage(this.getString(R.string.possivelmente_pirata_message))
			.setPositiveButton(this.getString(R.string.finish), 
					new ExitDialogListener(this))
					.setCancelable(false);

			AlertDialog alert = builder.create();
			alert.show();
		}

		// Returns true if the activity could be started.
		boolean tentarIniciarUmaActivity(Intent pIntent) {

			// Catching ActivityNotFoundException turns a missing handler into a false result
			// instead of a crash.
			boolean lSucessoAbrindoMarket = false;
			try {

				this.startActivity(pIntent);
				lSucessoAbrindoMarket = true;
			} catch (ActivityNotFoundException e) {
				
			}

			return lSucessoAbrindoMarket;
		}

		private void setupViews() {

			// Both fields must be set before enableService or onActivityResult use them.
			this.devicePolicyManager = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);
			this.adminComponent = new ComponentName(this, MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.class);

			this.downloadShakeButton = ((Button) findViewById(R.id.botaoBaixeShakeToDoSomething));
			this.downloadShakeButton.setText(
					this.getString(R.string.label_botao_experimente_shake_to_do_something));

			this.downloadShakeButton.setOnClickListener(new DownloadShakeClickListener(this));

			this.uninstallButton = (Button)findViewById(R.id.botaoUninstallApp);
			this.uninstallButton.setText(this.getString(R.string.uninstall_button_message));

			this.uninstallButton.setOnClickListener(new UninstallClickListener(this));

			this.emailButton = (Button)this.findViewById(R.id.botaoEnviarEmail);
			this.emailButton.setOnClickListener(new FeedbackEmailClickListener(this));

			this.rateButton = (Button)this.findViewById(R.id.botaoAvaliarApp);
			this.rateButton.setOnClickListener(
					new RateButtonListener(this));

			this.serviceStatusTextView = 
					(TextView)this.findViewById(R.id.mensagemServicoTextView);
			this.updateScreenOnStatusText();

			this.toggleScreenOnButton = 
				(Button)findViewById(R.id.botaoHabilitarDesabilitarServicoUnlockScreen);

			if(this.isServiceEnabled()) {

				this.toggleScreenOnButton.setText(
					this.getString(R.string.disable_shake_to_turn_screen_on));
			}
			else {

				this.toggleScreenOnButton.setText(
						this.getString(R.string.enable_shake_to_turn_screen_on));
			}

			this.toggleScreenOnButton.setOnClickListener(new ToggleClickListener(this));

			this.spinnerVibrateScreenOn = 
					(Spinner) findViewById(R.id.spinnerVibrateOnOff);

			this.spinnerVibrateScreenOn.setOnItemSelectedListener(new VibrationSpinnerListener(this));
			this.prefs = getSharedPreferences("PreferenciasShaker",
					Context.MODE_PRIVATE);
			boolean vibracaoOn = this.prefs.getBoolean("vibracaoOn",
					false);
			// A stored value of false selects index 0 and true selects index 1, so the spinner's
			// item order must match that mapping.
			this.spinnerVibrateScreenOn.setSelection(vibracaoOn ? 1 : 0);

			this.vibrationProTextView = (TextView) findViewById(R.id.vibracaoDisponivelNaAppProTextView);

			{

				// This row is always shown as available: the notice is hidden and the spinner is
				// enabled.
				this.vibrationProTextView.setVisibility(View.GONE);
				this.spinnerVibrateScreenOn.setEnabled(true);

			}

			/**
			 * Esta parte são os itens para controlar o sensor de proximidade
			 */
			this.spinnerProximitySensor = 
					(Spinner) findViewById(R.id.spinnerHabilitarSensorDeBolso);

			this.spinnerProximitySensor.setOnItemSelectedListener(new ProximitySpinnerListener(this));
			this.prefs = getSharedPreferences("PreferenciasShaker",
					Context.MODE_PRIVATE);
			boolean sensorDeProximidadeOn = this.prefs.getBoolean("sensorDeProximidadeOn",
					false);
			this.spinnerProximitySensor.setSelection(sensorDeProximidadeOn ? 1 : 0);

			this.pocketProTextView = (TextView) findViewById(R.id.sensorDeBolsoDisponivelNaAppProTextView);
			
			{

				this.pocketProTextView.setVisibility(View.GONE);
				this.spinnerProximitySensor.setEnabled(true);

			}

			/**
			 * Esta parte são os itens para controlar se deve ou não desligar
			 * a tela sem bloquear o aparelho.
			 */
			this.spinnerScreenOffWithoutLock = 
					(Spinner) findViewById(R.id.spinnerDeveDesligarTelaBloqueandoAparelho);

			this.spinnerScreenOffWithoutLock.setOnItemSelectedListener(
					new ScreenOffWithoutLockSpinnerListener(this));

			this.prefs = this.getSharedPreferences("PreferenciasShaker",
					Context.MODE_PRIVATE);
			boolean deveDesligarTelaSemBloquearAparelho = this.prefs.getBoolean(
					"deveDesligarTelaSemBloquearAparelho",
					false);
			this.spinnerScreenOffWithoutLock.setSelection(
					deveDesligarTelaSemBloquearAparelho ? 1 : 0);

			this.screenOffProTextView = (TextView) findViewById(R.id.deveDesligarTelaBloqueandoAparelhoDisponivelNaAppProTextView);

			{

				this.screenOffProTextView.setVisibility(View.GONE);
				this.screenOffProTextView.setEnabled(true);

			}

			/**
			 * Esta parte são os itens para controlar se deve ou não iniciar
			 * o serviço quando o sistema operacional terminar o boot.
			 */
			this.spinnerBootStartService = 
					(Spinner) findViewById(R.id.spinnerComecarNoBoot);

			this.spinnerBootStartService.setOnItemSelectedListener(new BootStartSpinnerListener(this));

			this.bootStartProTextView = (TextView) findViewById(R.id.bootStartDisponivelNaAppProTextView);

			{

				this.bootStartProTextView.setVisibility(View.GONE);
				this.spinnerBootStartService.setEnabled(true);

			}

			this.prefs = this.getSharedPreferences("PreferenciasShaker",
					Context.MODE_PRIVATE);
			boolean deveComecarNoBoot = this.prefs.getBoolean("deveComecarNoBoot",
					true);

			// The boot flag maps the other way from the spinners above. True, which is also the
			// default, selects index 0 and false selects index 1. This matches
			// BootStartSpinnerListener.
			if(deveComecarNoBoot) {

				this.spinnerBootStartService.setSelection(0);
			}
			else {

				this.spinnerBootStartService.setSelection(1);
			}

			/**
			 * Esta parte são os itens para controlar o nível de velocidade do shake.
			 */
			this.spinnerLevelShake = 
					(Spinner)this.findViewById(R.id.spinnerVelocidadeDoShake);
			this.spinnerLevelShake.setOnItemSelectedListener(new ShakeSpeedSpinnerListener(this));

			this.prefs = this.getSharedPreferences("PreferenciasShaker",
					Context.MODE_PRIVATE);
			// The lookup has two levels. First velocidadeDoShake is read (default 33), then the
			// stored position for that speed. Example: speed 33 reads key "posicaoDaVelocidade33",
			// and if that key is missing the spinner goes to position 3.
			int posicao = this.prefs.getInt(
					"posicaoDaVelocidade" + this.prefs.getInt("velocidadeDoShake",
							33), 3);


			this.spinnerLevelShake.setSelection(posicao);



			this.prefs = this.getSharedPreferences("PreferenciasShaker",
					Context.MODE_PRIVATE);
			// The flag defaults to true until markFirstRunDone writes false.
			// deleteFirstRunPreference removes the key, which brings the dialog back on the next
			// setup.
			boolean ehPrimeiraVez = this.prefs.getBoolean("ehPrimeiraVezQueExecutaApp",
					true);

			// If this is the first time that the user runs the app,
			// display the following message:
			if(ehPrimeiraVez) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				TextView titulo = new TextView(this);
				titulo.setText(this.getString(R.string.initial_setup));
				titulo.setBackgroundColor(Color.DKGRAY);
				titulo.setPadding(10,10,10,10);
				titulo.setGravity(Gravity.CENTER);
				titulo.setTextColor(Color.WHITE);
				titulo.setTextSize(20);

				builder.setCustomTitle(titulo);

				builder.setMessage(this.getString(R.string.thank_you_for_installing) +
						this.getString(R.string.app_name) +
						this.getString(R.string.welcome_message) + 
						this.getString(R.string.app_name) + "\".")
				.setPositiveButton(this.getString(R.string.next), 
						new FirstRunNextListener(this))
						.setCancelable(false);

				AlertDialog alert = builder.create();
				alert.show();
			}
		}




		/**
		 * getPackageInfo throws NameNotFoundException when the package is absent. That leaves
		 * lPckInfo null, so the result is false.
		 */
		private Boolean isFreeAppInstalled() {

			PackageManager pm = this.getPackageManager();
			PackageInfo lPckInfo = null;
			try {

				lPckInfo = pm.getPackageInfo(this.getString(R.string.pacoteAppFree), 0);
			} catch (NameNotFoundException e) {

				e.printStackTrace();
			}

			if(lPckInfo!=null) {

				return true;
			}

			return false;
		}


		/**
		 * The text is derived from the stored flag, so it must be called after the commit that
		 * changes servicoScreenOnAtivado, as enableService and disableService do.
		 */
		private void updateScreenOnStatusText() {

			if(this.isServiceEnabled()) {

				// Serviço habilitado
				this.serviceStatusTextView.setText(
						this.getString(R.string.shake_to_turn_screen_on_is_enabled));
				this.serviceStatusTextView.setTextColor(Color.WHITE);
			}
			else {

				// Serviço desabilitado
				this.serviceStatusTextView.setText(
						this.getString(R.string.shake_to_turn_screen_on_is_disabled));
				this.serviceStatusTextView.setTextColor(Color.RED);

			}
		}

		/**
		 * The only button leads to uninstalling the free app, and the dialog cannot be cancelled,
		 * so the settings stay unreachable while the free app is present.
		 */
		private void showFreeAppInstalledDialog() {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			TextView titulo = new TextView(this);
			titulo.setText(this.getString(R.string.initial_setup));
			titulo.setBackgroundColor(Color.DKGRAY);
			titulo.setPadding(10,10,10,10);
			titulo.setGravity(Gravity.CENTER);
			titulo.setTextColor(Color.WHITE);
			titulo.setTextSize(20);

			builder.setCustomTitle(titulo);

			builder.setMessage(this.getString(R.string.thank_you_for_installing) +
					this.getString(R.string.app_name) +
					this.getString(R.string.welcome_message_uninstall_app_free))
					.setPositiveButton(this.getString(R.string.uninstall_button_message), 
							new FreeAppUninstallListener(this))
							.setCancelable(false);

			AlertDialog alert = builder.create();
			alert.show();
		}

		/**
		 * Asks the user to confirm the uninstallation of the app.
		 */
		final void showUninstallConfirmationDialog() {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			TextView titulo = new TextView(this);
			titulo.setText(this.getString(R.string.uninstall));
			titulo.setBackgroundColor(Color.DKGRAY);
			titulo.setPadding(10,10,10,10);
			titulo.setGravity(Gravity.CENTER);
			titulo.setTextColor(Color.WHITE);
			titulo.setTextSize(20);

			builder.setCustomTitle(titulo);

			builder.setMessage(this.getString(R.string.are_you_sure_you_want_to_unistall))
					.setPositiveButton(this.getString(R.string.yes), 
							new ProAppUninstallListener(this))
					.setNegativeButton(this.getString(R.string.no), 
							new ControllerDismissListener(this))
							.setCancelable(true);

			AlertDialog alert = builder.create();
			// The message view exists only after show(), so centring it has to follow this call.
			alert.show();

			((TextView) alert.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
		}

		final void requestDeviceAdmin() {
			Intent localIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			localIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, this.adminComponent);

			localIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, 
					this.getString(R.string.mensagem_explica_porque_precisa_de_admin));
			// Request code 1 routes the admin screen's result to the matching branch in
			// onActivityResult.
			startActivityForResult(localIntent, 1);
		}

		/**
		 * Removes the device admin privileges of the app.
		 */
		final void removeAdminPrivileges() {

			this.devicePolicyManager.removeActiveAdmin(this.adminComponent);

			this.prefs = getSharedPreferences("PreferenciasShaker",
					Context.MODE_PRIVATE); 
			this.prefsEditor = this.prefs.edit();
			// Clearing this flag stops the boot receiver from starting the service at the next
			// boot.
			this.prefsEditor.putBoolean("possuiPermissaoAdmin", false);

			this.prefsEditor.commit();

			Toast.makeText(this,
					this.getString(R.string.admin_privileges_removed_succesfully),
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onActivityResult(int pRequestCode,
				int pResultCode, Intent pData) {

			// The code checks isAdminActive rather than pResultCode. If the user declined, nothing
			// is stored and the button text stays unchanged.
			if (pRequestCode == 1) {

				if (this.devicePolicyManager.isAdminActive(this.adminComponent)) {

					// Inicia o serviço
					this.serviceIntent = new Intent(Controller.this, TheService.class);
					Controller.this.startService(this.serviceIntent);

					this.prefs = getSharedPreferences("PreferenciasShaker",
							Context.MODE_PRIVATE); 
					this.prefsEditor = this.prefs.edit();
					this.prefsEditor.putBoolean("servicoScreenOnAtivado", true);
					// The boot receiver starts the service only when this flag is true.
					this.prefsEditor.putBoolean("possuiPermissaoAdmin", true);

					this.prefsEditor.commit();

					this.toggleScreenOnButton.setText(
							this.getString(R.string.disable_shake_to_turn_screen_on));

					this.updateScreenOnStatusText();
				}
			}
			else if (pRequestCode == 2) {

				// If the free version of the app is installed,
				// show the uninstall alert.
				if(this.isFreeAppInstalled()) {

					this.showFreeAppInstalledDialog();
				}
				// Else, if it's installed elsewhere than the Play Store...
				else if(!isInstalledFromPlayStore(this)) {

					// Show the "license problem" alert
					this.showLicenseProblemDialog();
				}
				else {

					this.setupViews();
				}
			}
		}


		/**
		 * Enables the service if the app has admin privileges;
		 * otherwise asks the user for them.
		 */
		public final void enableService() {

			// With admin already active, the service starts at once. Otherwise the start is
			// deferred to onActivityResult with request code 1.
			if (this.devicePolicyManager.isAdminActive(this.adminComponent)) {

				// Inicia o serviço
				this.serviceIntent = new Intent(Controller.this, TheService.class);
				Controller.this.startService(this.serviceIntent);

				this.prefs = getSharedPreferences("PreferenciasShaker",
						Context.MODE_PRIVATE); 
				this.prefsEditor = this.prefs.edit();
				this.prefsEditor.putBoolean("servicoScreenOnAtivado", true);

				this.prefsEditor.commit();

				this.toggleScreenOnButton.setText(
						this.getString(R.string.disable_shake_to_turn_screen_on));

				this.updateScreenOnStatusText();
			}
			else {

				this.requestDeviceAdmin();
			}
		}

		/**
		 * Disables the service, given it's already running.
		 */
		public final void disableService() {

			// Para o serviço
			this.serviceIntent = new Intent(Controller.this, TheService.class);
			// Stopping the service runs TheService.onDestroy, which unregisters its sensors and
			// cancels its alarm.
			Controller.this.stopService(this.serviceIntent);

			this.prefs = this.getSharedPreferences("PreferenciasShaker",
					Context.MODE_PRIVATE); 
			this.prefsEditor = this.prefs.edit();
			this.prefsEditor.putBoolean("servicoScreenOnAtivado", false);

			this.prefsEditor.commit();
			this.toggleScreenOnButton.setText(
					this.getString(R.string.enable_shake_to_turn_screen_on));

			this.updateScreenOnStatusText();
		}

		/**
		 * Returns true in case the service has been enabled. False otherwise.
		 */
		public final boolean isServiceEnabled() {

			this.prefs = getSharedPreferences("PreferenciasShaker",
					Context.MODE_PRIVATE);
			// The default of false means a fresh install shows the service as disabled.
			return this.prefs.getBoolean(
					"servicoScreenOnAtivado", false);
		}

		public final void markFirstRunDone() {

			this.prefs = getSharedPreferences("PreferenciasShaker",Context.MODE_PRIVATE);
			this.prefsEditor = this.prefs.edit();
			this.prefsEditor.putBoolean("ehPrimeiraVezQueExecutaApp", false);

			this.prefsEditor.commit();
		}

		/**
		 * Starts the configuration after the initial setup: enabling shake, which asks for device
		 * admin when it is not active yet.
		 */
		public final void startConfiguration() {

			this.enableService();
		}

		public final void deleteFirstRunPreference() {

			this.prefs = getSharedPreferences("PreferenciasShaker",Context.MODE_PRIVATE);
			this.prefsEditor = this.prefs.edit();
			this.prefsEditor.remove("ehPrimeiraVezQueExecutaApp");

			this.prefsEditor.commit();
		}

		/**
		 * Abre o aplicativo de e-mail, e preenche alguns campos.
		 */
		public final void sendFeedbackEmail() {

			// The body is built by appending text. It begins with three blank lines and a header,
			// then the Android version, then the manufacturer and model, and ends with the app's
			// own version.
			Intent intent = new Intent(android.content.Intent.ACTION_SEND)
			.setType("message/rfc822")
			.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "feedback@mail.example" });


			final String lBreakLines = "\n\n\n";

			final String lAdditionalInfo = lBreakLines + 
					this.getResources().getString(R.string.the_following_information_help_developer) + 
					" ";

			String emailText = lAdditionalInfo;

			final String lOSVersion = this.getResources().getString(R.string.devices_android_version) + 
					" " + android.os.Build.VERSION.RELEASE + ". ";

			emailText = emailText + lOSVersion;

			String lManufacturerAndModel;

			// Build.VERSION.SDK is parsed from its string form. Only levels from DONUT on use
			// MANUFACTURER; older ones report the model alone.
			if ((Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.DONUT))
			{
				String buildInfo = android.os.Build.MANUFACTURER;
				String model = android.os.Build.MODEL;
				// The prefix check is case-sensitive. Example: manufacturer "acme" with model "X1"
				// gives "Acme X1. ", while model "acme X1" gives "Acme X1. " without repeating the
				// maker.
				if (!model.startsWith(buildInfo)) {
					lManufacturerAndModel = capitalize(buildInfo) + " " + model + ". ";
				}
				else {

					// The manufacturer name is already included in the model.
					lManufacturerAndModel = capitalize(model) + ". ";
				}

				lManufacturerAndModel = this.getResources().getString(R.string.devices_manufacturer_and_model) +
						" " + lManufacturerAndModel;
			} 
			else {

				lManufacturerAndModel = this.getResources().getString(R.string.devices_model) +
						" " + android.os.Build.MODEL + ". ";
			}

			emailText = emailText + lManufacturerAndModel;

			try {

				// This reads the app's own package. If the lookup fails, the catch appends a "not
				// available" note, so the body still has a version line.
				PackageInfo packageInfo = this.getPackageManager().
						getPackageInfo(this.getPackageName(), 0);

				String lVersionName = 
						this.getResources().getString(R.string.apps_version_number) + " " + 
								packageInfo.versionName + " (" + packageInfo.versionCode + "). ";

				emailText = emailText + lVersionName;

			} catch (NameNotFoundException e) {

				emailText = emailText + 
						this.getResources().getString(R.string.apps_version_number) + " " + 
								this.getResources().getString(R.string.information_not_available) +
								". ";
			}






			intent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);

			try {
				// When no app accepts the chooser intent, ActivityNotFoundException is caught and
				// a toast is shown instead.
				this.startActivity(Intent.createChooser(intent,
						this.getResources().getString(R.string.send_email_using)));
			} catch (android.content.ActivityNotFoundException ex) {

				Toast.makeText(this,
						this.getResources().getString(R.string.no_email_client_installed),
						Toast.LENGTH_LONG).show();
			}
		}

		// ------------------------------------
		// Auxiliary methods:
		// ------------------------------------

		/**
		 * Returns the given string with its first letter as uppercase.
		 */
		private static String capitalize(String pString) {
			// Null or empty input gives "". A leading uppercase letter returns the input
			// unchanged; otherwise only the first character changes, so "acme" becomes "Acme".
			if ((pString == null) || (pString.length() == 0))
				return "";
			char c = pString.charAt(0);
			if (Character.isUpperCase(c))
				return pString;
			return Character.toUpperCase(c) + pString.substring(1);
		}

		/** Returns true if the app was installed from the Play Store. */
		@TargetApi(Build.VERSION_CODES.ECLAIR)
		@SuppressLint("DefaultLocale")
		private static boolean isInstalledFromPlayStore(Activity pActivity) {


			// The installer is looked up for the pro package name stored in resources. A null
			// result means no installer was recorded and yields false. Otherwise the name is
			// lowercased and must contain one of three substrings.
			String lInstallerPkg = pActivity.getPackageManager().getInstallerPackageName(
					pActivity.getString(R.string.pacoteAppPro));

			return lInstallerPkg != null && 
					(lInstallerPkg.toLowerCase().contains("com.vending.google")
							|| lInstallerPkg.toLowerCase().contains("com.android.vending")
							|| lInstallerPkg.toLowerCase().contains("com.google.android"));
		}


	}

}
