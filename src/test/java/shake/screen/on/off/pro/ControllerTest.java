package shake.screen.on.off.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import shake.screen.on.off.pro.MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

	static final String PRO = "shake.screen.on.off.pro";
	static final String FREE = "shake.screen.on.off";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens the settings screen behind the store check, as a store install would. */
	static Controller openSettings() {
		app().getPackageManager().setInstallerPackageName(PRO, "com.android.vending");
		return Robolectric.buildActivity(Controller.class).setup().get();
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	static CharSequence message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage();
	}

	@Test
	public void job1_storeCheckGuardsTheSettingsScreen() {
		Controller unlicensed = Robolectric.buildActivity(Controller.class).setup().get();
		AlertDialog license = latestDialog();
		assertEquals(unlicensed.getString(R.string.possivelmente_pirata_message), message(license));
		assertFalse(shadowOf(license).isCancelable());
		click(license, DialogInterface.BUTTON_POSITIVE);
		assertTrue(unlicensed.isFinishing());

		PackageInfo free = new PackageInfo();
		free.packageName = FREE;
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
		shadowOf(withFree).receiveResult(delete.intent, 0, null);
		TextView status = withFree.findViewById(R.id.mensagemServicoTextView);
		assertEquals(withFree.getString(R.string.shake_to_turn_screen_on_is_disabled), status.getText().toString());
		Button toggle = withFree.findViewById(R.id.botaoHabilitarDesabilitarServicoUnlockScreen);
		assertEquals(withFree.getString(R.string.enable_shake_to_turn_screen_on), toggle.getText().toString());
	}

	/** Clicks the button and returns the ACTION_VIEW addresses it started: the store's, then the web's where no store app opens it. */
	static String[] storeAndWebAddresses(int buttonId) {
		Controller controller = openSettings();
		controller.findViewById(buttonId).performClick();
		String store = shadowOf(app()).getNextStartedActivity().getDataString();

		shadowOf(app()).checkActivities(true);
		ComponentName browser = new ComponentName("browser", "Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("https");
		web.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
		controller.findViewById(buttonId).performClick();
		return new String[] { store, shadowOf(app()).getNextStartedActivity().getDataString() };
	}

	@Test
	public void job11_rateOpensTheStorePageOrItsWebPage() {
		String[] addresses = storeAndWebAddresses(R.id.botaoAvaliarApp);
		assertEquals("market://details?id=" + PRO, addresses[0]);
		assertEquals("https://play.google.com/store/apps/details?id=" + PRO, addresses[1]);
	}

	@Test
	public void job12_tryTheOtherAppSearchesTheStoreOrTheWeb() {
		String[] addresses = storeAndWebAddresses(R.id.botaoBaixeShakeToDoSomething);
		assertEquals("market://search?q=shake%20to%20do%20something", addresses[0]);
		assertEquals("https://play.google.com/store/search?q=shake%20to%20do%20something", addresses[1]);
	}

	static SharedPreferences prefs() {
		return app().getSharedPreferences("PreferenciasShaker", 0);
	}

	static ComponentName admin() {
		return new ComponentName(app(), MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.class);
	}

	static DevicePolicyManager devicePolicyManager() {
		return (DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	@Test
	public void job13_uninstallAsksThenStopsShakeRemovesAdminAndOpensTheUninstaller() {
		prefs().edit().putBoolean("ehPrimeiraVezQueExecutaApp", false).putBoolean("servicoScreenOnAtivado", true)
				.putBoolean("possuiPermissaoAdmin", true).commit();
		shadowOf(devicePolicyManager()).setActiveAdmin(admin());
		Controller controller = openSettings();

		controller.findViewById(R.id.botaoUninstallApp).performClick();
		AlertDialog confirmation = latestDialog();
		assertEquals(controller.getString(R.string.are_you_sure_you_want_to_unistall), message(confirmation));
		click(confirmation, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(confirmation.isShowing());
		assertTrue(prefs().getBoolean("servicoScreenOnAtivado", false));
		assertTrue(devicePolicyManager().isAdminActive(admin()));
		assertNull(shadowOf(app()).getNextStartedActivity());

		controller.findViewById(R.id.botaoUninstallApp).performClick();
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs().getBoolean("servicoScreenOnAtivado", true));
		assertFalse(devicePolicyManager().isAdminActive(admin()));
		assertFalse(prefs().getBoolean("possuiPermissaoAdmin", true));
		assertFalse(prefs().contains("ehPrimeiraVezQueExecutaApp"));
		Intent uninstall = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + PRO, uninstall.getDataString());
	}
}
