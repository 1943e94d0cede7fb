/*
 * Stores the "Start at boot" choice as the deveComecarNoBoot flag in PreferenciasShaker, which the
 * boot receiver reads with a default of true. Position 0 means start at boot and position 1 means
 * don't. Any other position writes nothing, but the empty edit is still committed.
 */
package shake.screen.on.off.pro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

// Listens the user interaction, when the user selects some value on the "Start at boot" spinner:
public final class BootStartSpinnerListener
    implements android.widget.AdapterView.OnItemSelectedListener {
    private Activity activity;

    public BootStartSpinnerListener(Activity activity) {
        super();
        this.activity = activity;
    }

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    
    @Override
    public final void onItemSelected(AdapterView pParent, View pView, int pPosition, long pId) {

        this.prefs = this.activity.getSharedPreferences("PreferenciasShaker", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();

        if(pPosition==0) {

        	this.prefsEditor.putBoolean("deveComecarNoBoot", true);
        }
        else if(pPosition==1) {

        	this.prefsEditor.putBoolean("deveComecarNoBoot", false);
        }

        this.prefsEditor.commit();
    }
    
    @Override
    public final void onNothingSelected(AdapterView pParent) {

    	// Nothing to do.
    }
}
