/*
 * Robolectric tests that drive the settings activity through its buttons, spinners and dialogs and
 * check what it leaves behind: stored preferences, started or stopped services, started activities
 * with their request codes, and the toggle's texts. Most tests first fake a store install through
 * openSettings, because without it setup ends in a licence dialog. shakeSettings seeds preferences
 * so the first-run dialog is skipped. The shadow queues of started activities and services are
 * read in order and each read consumes one entry, so tests drain them with serviceRestarted before
 * the action they check.
 */
package shake.screen.on.off.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shake.screen.on.off.pro.MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

	/**
	 * PRO is the package under test. FREE is a second package that the tests install to reach the
	 * dialog asking to uninstall it.
	 */
	static final String PRO = "shake.screen.on.off.pro";
	static final String FREE = "shake.screen.on.off";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens the settings screen behind the store check, as a store install would. */
	static Controller openSettings() {
		// storeCheckGuardsTheSettingsScreen shows that without this installer, setup stops at the
		// licence dialog instead of the settings.
		app().getPackageManager().setInstallerPackageName(PRO, "com.android.vending");
		return Robolectric.buildActivity(Controller.class).setup().get();
	}

	static AlertDialog latestDialog() {
		// Returns whichever dialog was shown last, of any kind, so callers read it right after the
		// action that opens it.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs the work posted by the click, so its effects (a dismissed dialog, a started
		// activity) can be seen before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	static CharSequence message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage();
	}

	/** Clicks the button and returns the ACTION_VIEW addresses it started: the store's, then the web's where no store app opens it. */
	static String[] storeAndWebAddresses(int buttonId) {
		Controller controller = openSettings();
		controller.findViewById(buttonId).performClick();
		// Robolectric's activity checks are off by default, so the market intent starts and its
		// address comes first.
		String store = shadowOf(app()).getNextStartedActivity().getDataString();

		// From here an intent that nothing resolves cannot start. Only the browser below resolves,
		// and only for https, so the second click is expected to fall back to the web address.
		shadowOf(app()).checkActivities(true);
		ComponentName browser = new ComponentName("browser", "Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("https");
		// Implicit activity starts only match filters that carry CATEGORY_DEFAULT, so without it
		// the browser would not resolve either.
		web.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
		controller.findViewById(buttonId).performClick();
		return new String[] { store, shadowOf(app()).getNextStartedActivity().getDataString() };
	}

	static SharedPreferences prefs() {
		// The preferences file the tests read and seed. Mode 0 is MODE_PRIVATE.
		return app().getSharedPreferences("PreferenciasShaker", 0);
	}

	static ComponentName admin() {
		// The device-admin component that the activity names in its admin request, as
		// adminRequestEnablesShakeOnlyWhenGranted checks.
		return new ComponentName(app(), MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.class);
	}

	static DevicePolicyManager devicePolicyManager() {
		return (DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	static String text(Controller controller, int id) {
		return ((TextView) controller.findViewById(id)).getText().toString();
	}

	static void select(Controller controller, int spinnerId, int position) {
		((Spinner) controller.findViewById(spinnerId)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	static String nextStartedService() {
		Intent started = shadowOf(app()).getNextStartedService();
		// Returns null when the queue is empty. Otherwise each call consumes one started-service
		// intent.
		return started == null ? null : started.getComponent().getClassName();
	}

	/** Whether TheService was stopped and started again since the last call. */
	static boolean serviceRestarted() {
		Intent stopped = shadowOf(app()).getNextStoppedService();
		Intent started = shadowOf(app()).getNextStartedService();
		while (shadowOf(app()).getNextStoppedService() != null || shadowOf(app()).getNextStartedService() != null);
		return stopped != null && started != null && TheService.class.getName().equals(started.getComponent().getClassName());
	}

	/** The stored flag, the toggle's label and the status text with its colour. */
	static void assertShakeShown(Controller controller, boolean enabled) {
		assertEquals(enabled, prefs().getBoolean("servicoScreenOnAtivado", false));
		assertEquals(controller.getString(enabled ? R.string.disable_shake_to_turn_screen_on : R.string.enable_shake_to_turn_screen_on),
				text(controller, R.id.botaoHabilitarDesabilitarServicoUnlockScreen));
		TextView status = controller.findViewById(R.id.mensagemServicoTextView);
		assertEquals(controller.getString(enabled ? R.string.shake_to_turn_screen_on_is_enabled : R.string.shake_to_turn_screen_on_is_disabled),
				status.getText().toString());
		assertEquals(enabled ? Color.WHITE : Color.RED, status.getCurrentTextColor());
	}

	static void shakeSettings(boolean enabled) {
		// Clearing the first-run flag keeps the setup dialog from opening, so latestDialog refers
		// to the dialogs the tests trigger. commit writes synchronously, before the activity is
		// built.
		prefs().edit().putBoolean("ehPrimeiraVezQueExecutaApp", false).putBoolean("servicoScreenOnAtivado", enabled).commit();
	}

	@Test
	public void storeCheckGuardsTheSettingsScreen() {
		// No installer is set, so this activity reaches the licence dialog. That dialog cannot be
		// cancelled, and its positive button finishes the activity.
		Controller unlicensed = Robolectric.buildActivity(Controller.class).setup().get();
		AlertDialog license = latestDialog();
		assertEquals(unlicensed.getString(R.string.possivelmente_pirata_message), message(license));
		assertFalse(shadowOf(license).isCancelable());
		click(license, DialogInterface.BUTTON_POSITIVE);
		assertTrue(unlicensed.isFinishing());

		PackageInfo free = new PackageInfo();
		free.packageName = FREE;
		// With FREE installed, the dialog changes to one whose positive button asks the system to
		// delete FREE with request code 2.
		shadowOf(app().getPackageManager()).installPackage(free);
		Controller withFree = Robolectric.buildActivity(Controller.class).setup().get();
		AlertDialog freeDialog = latestDialog();
		assertTrue(message(freeDialog).toString().endsWith(withFree.getString(R.string.welcome_message_uninstall_app_free)));
		click(freeDialog, DialogInterface.BUTTON_POSITIVE);
		IntentForResult delete = shadowOf(withFree).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_DELETE, delete.intent.getAction());
		assertEquals("package:" + FREE, delete.intent.getDataString());
		assertEquals(2, delete.requestCode);

		// The user uninstalls the free app; its result runs the checks again, now passed.
		shadowOf(app().getPackageManager()).deletePackage(FREE);
		app().getPackageManager().setInstallerPackageName(PRO, "com.android.vending");
		// Result code 0 is RESULT_CANCELED, yet the settings screen still appears, so the outcome
		// rests on the packages and the installer, not on the code returned.
		shadowOf(withFree).receiveResult(delete.intent, 0, null);
		assertShakeShown(withFree, false);
	}

	@Test
	public void firstRunShowsTheSetupAndNextStartsTheConfiguration() {
		// Preferences are left at their defaults here, so the first-run flag is absent and the
		// setup dialog is the latest dialog.
		Controller controller = openSettings();
		AlertDialog setup = latestDialog();
		assertTrue(message(setup).toString().startsWith(controller.getString(R.string.thank_you_for_installing)
				+ controller.getString(R.string.app_name) + controller.getString(R.string.welcome_message)));
		click(setup, DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs().getBoolean("ehPrimeiraVezQueExecutaApp", true));
		// The setup's Next and the enable button both request admin with request code 1.
		IntentForResult request = shadowOf(controller).getNextStartedActivityForResult();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
		assertEquals(1, request.requestCode);
	}

	@Test
	public void enableShakeWithAdminActiveStartsTheService() {
		shakeSettings(false);
		// With admin already active, enabling starts the service directly and asks for no admin.
		shadowOf(devicePolicyManager()).setActiveAdmin(admin());
		Controller controller = openSettings();
		controller.findViewById(R.id.botaoHabilitarDesabilitarServicoUnlockScreen).performClick();
		assertEquals(TheService.class.getName(), nextStartedService());
		assertShakeShown(controller, true);
	}

	@Test
	public void adminRequestEnablesShakeOnlyWhenGranted() {
		shakeSettings(false);
		Controller controller = openSettings();
		controller.findViewById(R.id.botaoHabilitarDesabilitarServicoUnlockScreen).performClick();
		IntentForResult request = shadowOf(controller).getNextStartedActivityForResult();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
		assertEquals(admin(), request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertEquals(controller.getString(R.string.mensagem_explica_porque_precisa_de_admin),
				request.intent.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
		assertEquals(1, request.requestCode);

		// A cancelled result leaves shake disabled and stores no admin flag at all, not even
		// false.
		shadowOf(controller).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertNull(nextStartedService());
		assertShakeShown(controller, false);
		assertFalse(prefs().contains("possuiPermissaoAdmin"));

		// Admin is made active before RESULT_OK arrives, as the system would have done on a grant.
		shadowOf(devicePolicyManager()).setActiveAdmin(admin());
		shadowOf(controller).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(TheService.class.getName(), nextStartedService());
		assertShakeShown(controller, true);
		assertTrue(prefs().getBoolean("possuiPermissaoAdmin", false));
	}

	@Test
	public void disableShakeStopsTheService() {
		shakeSettings(true);
		Controller controller = openSettings();
		// Opening with shake enabled starts the service; draining that start here leaves the
		// click's stop as the next one read.
		serviceRestarted();
		controller.findViewById(R.id.botaoHabilitarDesabilitarServicoUnlockScreen).performClick();
		assertEquals(TheService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertShakeShown(controller, false);
	}

	@Test
	public void spinnersStoreTheirSettingsAndRestartAnEnabledService() {
		shakeSettings(true);
		Controller controller = openSettings();
		serviceRestarted();

		// Position 1 stores true for vibration, and the enabled service restarts at once.
		select(controller, R.id.spinnerVibrateOnOff, 1);
		assertTrue(prefs().getBoolean("vibracaoOn", false));
		assertTrue(serviceRestarted());

		select(controller, R.id.spinnerHabilitarSensorDeBolso, 1);
		assertTrue(prefs().getBoolean("sensorDeProximidadeOn", false));
		// The pocket sensor first warns about battery use and restarts the service only after the
		// positive button, unlike the other spinners.
		AlertDialog battery = latestDialog();
		assertEquals(controller.getString(R.string.vai_aumentar_gasto_de_bateria), message(battery));
		assertFalse(serviceRestarted());
		click(battery, DialogInterface.BUTTON_POSITIVE);
		assertTrue(serviceRestarted());

		// Turning the screen off without locking warns about accidental unlocking, but it restarts
		// without waiting for that dialog.
		select(controller, R.id.spinnerDeveDesligarTelaBloqueandoAparelho, 1);
		assertTrue(prefs().getBoolean("deveDesligarTelaSemBloquearAparelho", false));
		assertEquals(controller.getString(R.string.beware_of_accidental_unlocking), message(latestDialog()));
		assertTrue(serviceRestarted());

		// Position 1 stores false for start at boot, while position 1 of the other spinners stores
		// true.
		select(controller, R.id.spinnerComecarNoBoot, 1);
		assertFalse(prefs().getBoolean("deveComecarNoBoot", true));

		// Position 5 maps to speed 45; eachSpeedPositionStoresItsSpeedAndComesBack covers every
		// position.
		select(controller, R.id.spinnerVelocidadeDoShake, 5);
		assertEquals(45, prefs().getInt("velocidadeDoShake", 0));
		assertTrue(serviceRestarted());

		// A fresh activity reads the stored values back into the spinner positions.
		Controller reopened = openSettings();
		assertEquals(1, ((Spinner) reopened.findViewById(R.id.spinnerVibrateOnOff)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) reopened.findViewById(R.id.spinnerComecarNoBoot)).getSelectedItemPosition());
		assertEquals(5, ((Spinner) reopened.findViewById(R.id.spinnerVelocidadeDoShake)).getSelectedItemPosition());
	}

	@Test
	public void eachSpeedPositionStoresItsSpeedAndComesBack() {
		shakeSettings(false);
		// The stored speed for each spinner position: position 0 stores 10 and position 7 stores
		// 60, with uneven steps between them.
		int[] speeds = { 10, 18, 25, 33, 40, 45, 52, 60 };
		for (int position = 0; position < speeds.length; position++) {
			// Reading the position back through a second, new activity proves it comes from the
			// stored preference and not from the first spinner's own state.
			select(openSettings(), R.id.spinnerVelocidadeDoShake, position);
			assertEquals(speeds[position], prefs().getInt("velocidadeDoShake", 0));
			assertEquals(position, ((Spinner) openSettings().findViewById(R.id.spinnerVelocidadeDoShake)).getSelectedItemPosition());
		}
		// Shake is disabled here, so no speed change restarts the service.
		assertFalse(serviceRestarted());
	}

	@Test
	public void pocketSensorOffClearsInPocketAndRestartsAtOnce() {
		shakeSettings(true);
		// TheServiceTest shows that while dentroDoBolso is true it blocks shakes. Turning the
		// sensor off clears it and restarts the service without the battery dialog.
		prefs().edit().putBoolean("sensorDeProximidadeOn", true).putBoolean("dentroDoBolso", true).commit();
		Controller controller = openSettings();
		serviceRestarted();
		select(controller, R.id.spinnerHabilitarSensorDeBolso, 0);
		assertFalse(prefs().getBoolean("sensorDeProximidadeOn", true));
		assertFalse(prefs().getBoolean("dentroDoBolso", true));
		assertTrue(serviceRestarted());
	}

	@Test
	public void feedbackEmailCarriesTheDeviceDetailsOrShowsAToast() {
		// A lower-case manufacturer shows that the email capitalises it: samsung becomes Samsung.
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("SM-G900");
		Controller controller = openSettings();
		controller.findViewById(R.id.botaoEnviarEmail).performClick();
		Intent chooser = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String text = email.getStringExtra(Intent.EXTRA_TEXT);
		// Each detail ends with a full stop and a space, and the app version comes last as version
		// name, then code in brackets.
		assertTrue(text, text.contains(controller.getString(R.string.devices_android_version) + " " + Build.VERSION.RELEASE + ". "));
		assertTrue(text, text.contains(controller.getString(R.string.devices_manufacturer_and_model) + " Samsung SM-G900. "));
		assertTrue(text, text.endsWith(controller.getString(R.string.apps_version_number) + " 1.0 (1). "));

		// With activity checks on and no email app registered, the chooser cannot start, and a
		// toast appears instead.
		shadowOf(app()).checkActivities(true);
		controller.findViewById(R.id.botaoEnviarEmail).performClick();
		assertEquals(controller.getString(R.string.no_email_client_installed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void modelThatNamesItsManufacturerIsNotRepeated() {
		ShadowBuild.setManufacturer("htc");
		// The model already starts with the manufacturer, ignoring case, so the text reads Htc
		// Desire and not Htc htc Desire.
		ShadowBuild.setModel("htc Desire");
		Controller controller = openSettings();
		controller.findViewById(R.id.botaoEnviarEmail).performClick();
		Intent email = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(controller.getString(R.string.devices_manufacturer_and_model) + " Htc Desire. "));
	}

	@Test
	public void rateOpensTheStorePageOrItsWebPage() {
		String[] addresses = storeAndWebAddresses(R.id.botaoAvaliarApp);
		// The web address for rating sits under store/apps, while the search address below has no
		// apps segment.
		assertEquals("market://details?id=" + PRO, addresses[0]);
		assertEquals("https://play.google.com/store/apps/details?id=" + PRO, addresses[1]);
	}

	@Test
	public void tryTheOtherAppSearchesTheStoreOrTheWeb() {
		String[] addresses = storeAndWebAddresses(R.id.botaoBaixeShakeToDoSomething);
		// Uri.encode writes the spaces as %20, not as plus signs.
		assertEquals("market://search?q=shake%20to%20do%20something", addresses[0]);
		assertEquals("https://play.google.com/store/search?q=shake%20to%20do%20something", addresses[1]);
	}

	@Test
	public void uninstallAsksThenStopsShakeRemovesAdminAndOpensTheUninstaller() {
		shakeSettings(true);
		// Both the admin flag and the active admin are set, so the test can see that confirming
		// clears both.
		prefs().edit().putBoolean("possuiPermissaoAdmin", true).commit();
		shadowOf(devicePolicyManager()).setActiveAdmin(admin());
		Controller controller = openSettings();

		controller.findViewById(R.id.botaoUninstallApp).performClick();
		AlertDialog confirmation = latestDialog();
		assertEquals(controller.getString(R.string.are_you_sure_you_want_to_unistall), message(confirmation));
		// The negative button only closes the dialog: shake stays on, admin stays active and
		// nothing is started.
		click(confirmation, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(confirmation.isShowing());
		assertTrue(prefs().getBoolean("servicoScreenOnAtivado", false));
		assertTrue(devicePolicyManager().isAdminActive(admin()));
		assertNull(shadowOf(app()).getNextStartedActivity());

		controller.findViewById(R.id.botaoUninstallApp).performClick();
		// Confirming turns shake off, removes admin, stores the admin flag as false and removes
		// the first-run key rather than setting it. Only then does the uninstaller for PRO start.
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertShakeShown(controller, false);
		assertFalse(devicePolicyManager().isAdminActive(admin()));
		assertFalse(prefs().getBoolean("possuiPermissaoAdmin", true));
		assertFalse(prefs().contains("ehPrimeiraVezQueExecutaApp"));
		Intent uninstall = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + PRO, uninstall.getDataString());
	}
}
