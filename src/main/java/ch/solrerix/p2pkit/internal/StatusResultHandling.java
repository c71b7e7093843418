/*
 * Turns a status code into an AlertDialog that lets the user act on the problem. Each handled code
 * fills in a title, a message and buttons from string resources, naming the app through
 * getAppDisplayName. The dialog is created and shown only after the switch breaks out. Codes that
 * need no dialog, or that the user cannot fix, return early, so nothing is shown for them.
 */
package ch.solrerix.p2pkit.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class StatusResultHandling {

    final static String logTag = StatusResultHandling.class.getSimpleName();

    private StatusResultHandling() {
    }

    /**
     * Shows a dialog that offers the user to correct the issue.
     *
     * @param context  to pass to AlertDialog.Builder constructor.
     * @param response status result response indicating what dialog to show
     */
    public static void showAlertDialogForStatusError(Context context, int response) {
        // The builder is made before the switch; cases that return early simply leave it unused.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

        switch (response) {
            // Both licence failures share one branch that only logs and returns, because no dialog
            // button could resolve them.
            case StatusResult.LICENCE_CHECK_FAILED:
            case StatusResult.LICENCE_EXPIRED:
                Log.w(logTag, "unhandled Connection Result: " + response + ". User action can not fix this, developer action required.");
                // NO-OP
                return;
            case StatusResult.LIBRARY_VERSION_UPDATE_REQUIRED: {
                // Both forms of the name are fetched because the message format takes the name
                // twice, once as written and once in lower case.
                final String subject = getAppDisplayName(context, false);
                final String subjectLowerCase = getAppDisplayName(context, true);
                alertBuilder.setTitle(context.getString(R.string.p2p_kit_internal_library_update_required_title, subject));
                alertBuilder.setMessage(context.getString(R.string.p2p_kit_internal_library_update_required_text, subject, subjectLowerCase));
                alertBuilder.setPositiveButton(R.string.p2p_kit_internal_update_library, new UpdateLibraryClickListener(context));
                alertBuilder.setNeutralButton(R.string.p2p_kit_internal_dismiss, null);
            }
            break;
            case StatusResult.SERVICE_MISSING: {
                final String serviceName = getAppDisplayName(context, false);
                alertBuilder.setTitle(context.getString(R.string.p2p_kit_internal_service_not_installed_title, serviceName));
                alertBuilder.setMessage(context.getString(R.string.p2p_kit_internal_service_not_installed_text, serviceName));
                // Only an install button is offered here, so this dialog has no dismiss button.
                alertBuilder.setPositiveButton(R.string.p2p_kit_internal_install, new InstallServiceClickListener(context));
            }
            break;
            case StatusResult.SERVICE_DISABLED: {
                final String serviceName = getAppDisplayName(context, false);
                alertBuilder.setTitle(context.getString(R.string.p2p_kit_internal_service_disabled_title, serviceName));
                alertBuilder.setMessage(context.getString(R.string.p2p_kit_internal_service_disabled_text, serviceName));
                // A disabled service gets only an acknowledgement button, with no corrective
                // action attached.
                alertBuilder.setNeutralButton(R.string.p2p_kit_internal_ok, null);
            }
            break;
            case StatusResult.SERVICE_VERSION_UPDATE_REQUIRED: {
                final String serviceName = getAppDisplayName(context, false);
                alertBuilder.setTitle(context.getString(R.string.p2p_kit_internal_service_update_required_title, serviceName));
                alertBuilder.setMessage(context.getString(R.string.p2p_kit_internal_service_update_required_text, serviceName));
                alertBuilder.setPositiveButton(R.string.p2p_kit_internal_update_service, new UpdateServiceClickListener(context));

                alertBuilder.setNeutralButton(R.string.p2p_kit_internal_dismiss, null);
            }
            break;
            case StatusResult.INTERNAL_ERROR: {
                final String subject = getAppDisplayName(context, false);
                final String subjectLowerCase = getAppDisplayName(context, true);
                alertBuilder.setTitle(context.getString(R.string.p2p_kit_internal_service_error_title, subject));
                alertBuilder.setMessage(context.getString(R.string.p2p_kit_internal_service_error_text, subject, subjectLowerCase));

                // Internal errors offer only dismissal, with no corrective action.
                alertBuilder.setNeutralButton(R.string.p2p_kit_internal_dismiss, null);
            }
            break;
            // SUCCESS needs no action, so no dialog is shown.
            case StatusResult.SUCCESS:
                return;
            // Unknown codes are logged and produce no dialog.
            default:
                Log.e(logTag, "unknown status code " + response);
                return;
        }
        // Reached only through a break, so each call shows at most one dialog, built by the case
        // that matched.
        alertBuilder.create().show();
    }

    // Uses the generic "this app" wording when the host app is the P2P app itself
    private static String getAppDisplayName(Context context, boolean lowerCase) {
        // With equal strings and lowerCase true, the p2p_kit_internal_this_app_lower_case string
        // is returned; with different strings, app_name is returned whatever lowerCase is.
        String displayName = context.getString(R.string.app_name);
        String ownApp = context.getString(R.string.p2p_kit_internal_own_app_name);
        if (ownApp != null && ownApp.equals(displayName)) {
            return lowerCase ? context.getString(R.string.p2p_kit_internal_this_app_lower_case) : context.getString(R.string.p2p_kit_internal_this_app);
        }
        return displayName;
    }
}
