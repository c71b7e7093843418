package ch.norvirix.android.jalnoria.services.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import ch.jalnoria.android.R;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action0;
import rx.functions.Func0;

/**
 * Shows a rate dialog once the configured conditions pass and enough days have elapsed, until the
 * user rates or dismisses it twice.
 */
public class JalnoriaAppRater {

    protected static String sAppPackageName;

    private final static String DONT_SHOW = "dontshowagain";
    private final static String APP_RATER = "apprater";
    private final static String SHOWED_DATE = "showed_date";

    private Context mContext;

    private int mDaysUntilPrompt;
    private Date mApproveDate;
    private Date mShowedDate;
    private Action0 mWillBeShownAction = new Action0() {
        @Override
        public void call() {
        }
    };
    private ArrayList<Func0<Boolean>> mConditions = new ArrayList<>();

    public JalnoriaAppRater(Context context) {
        mContext = context;
    }

    /**
     * Call always to go through the process
     */
    public void init() {
        // Any condition returning false aborts the whole check before preferences are read.
        for (Func0<Boolean> condition : mConditions) {
            if (!condition.call()) {
                return;
            }
        }

        SharedPreferences prefs = getSharedPreferences();
        if (prefs.getBoolean(DONT_SHOW, false)) {
            return;
        }
        SharedPreferences.Editor editor = getEditor();
        // Used as the default so that an unset SHOWED_DATE can be told apart from a stored one by
        // equality.
        Long now = new Date().getTime();

        mShowedDate = new Date(prefs.getLong(SHOWED_DATE, now));
        boolean showedBefore = mShowedDate.getTime() != now;
        // After a first dismissal the dialog is offered again only 14 days later.
        boolean showedLongBefore = showedBefore && isOldEnough(mShowedDate, 14);

        editor.apply();

        // Check if enough time has passed and the user didn't open the rate dialog yet
        if ((!showedBefore && isOldEnough(mApproveDate, mDaysUntilPrompt)) || showedLongBefore) {
            showRateDialog(mContext);
        }
    }

    private boolean isOldEnough(Date date_time, int daysBetween) {
        if (date_time == null) {
            return false;
        }

        // Days are converted with long arithmetic to avoid int overflow; e.g. 14 days adds
        // 1,209,600,000 ms.
        return System.currentTimeMillis() >= date_time.getTime() + (daysBetween * 24L * 60 * 60 * 1000);
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(APP_RATER, Context.MODE_PRIVATE);
    }

    /**
     * Sets the action which is called right before the dialog is shown.
     *
     * @param action The action which is called before the dialog will be shown
     */
    public JalnoriaAppRater setAlertWillBeShownAction(Action0 action) {
        mWillBeShownAction = action;
        return this;
    }

    public JalnoriaAppRater setAppPackage(String packageName) {
        sAppPackageName = packageName;
        return this;
    }

    public JalnoriaAppRater setMinDays(Date approveDate, int minDays) {
        mApproveDate = approveDate;
        mDaysUntilPrompt = minDays;
        return this;
    }

    public JalnoriaAppRater addCondition(Func0<Boolean> check) {
        mConditions.add(check);
        return this;
    }

    /**
     * Shows the rate dialog
     *
     * @param context The context for the alert dialog
     */
    public JalnoriaAppRater showRateDialog(final Context context) {
        mWillBeShownAction.call();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.rateText));
        builder.setTitle(context.getResources().getString(R.string.rateTitle));

        builder.setNegativeButton(context.getResources().getString(R.string.rateCancelButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                setDismissed();
            }
        });

        builder.setPositiveButton(context.getResources().getString(R.string.rateConfirmButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the store listing; sAppPackageName is static, so the last value set on any
                // instance is used.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + sAppPackageName)));
                dialog.dismiss();
                setDontShow();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        return this;
    }

    /**
     * Records the first dismissal; after a second one the dialog is not shown again
     */
    private void setDismissed() {
        // Zero means no earlier dismissal was recorded; a stored date means this is the second
        // dismissal.
        if (getSharedPreferences().getLong(SHOWED_DATE, 0) != 0) {
            setDontShow();
        } else {
            SharedPreferences.Editor editor = getEditor();
            Long now = new Date().getTime();
            editor.putLong(SHOWED_DATE, now);
            editor.apply();
        }
    }

    /**
     * Marks that the rate dialog should not be shown again
     */
    private void setDontShow() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(DONT_SHOW, true);
        editor.apply();
    }

    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }
}
