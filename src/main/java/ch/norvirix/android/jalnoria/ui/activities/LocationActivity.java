/*
 * Base for screens that need location: resumes the shared location service in onResume and pauses
 * it in onPause, each after the superclass call, and logs every change with the activity's class
 * name.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.util.Bog;

public abstract class LocationActivity extends BaseJalnoriaHeaderActivity {

    @Override
    protected void onResume() {
        super.onResume();
        AppService.getInstance().getLocationService().resume();
        Bog.d(Bog.Category.LOCATION, getLocalClassName(), "Activity that requires location started");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppService.getInstance().getLocationService().pause();
        Bog.d(Bog.Category.LOCATION, getLocalClassName(), "Activity that requires location stopped");
    }


}
