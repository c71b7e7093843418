package ch.solrerix.p2pkit.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog button that opens the store page of the P2P services app, where the user installs it.
 */
class InstallServiceClickListener implements DialogInterface.OnClickListener {
    final Context context;

    InstallServiceClickListener(Context context) {
        this.context = context;
    }

    /**
     * The package whose store page the button opens.
     */
    String packageName() {
        return "ch.solrerix.p2pservices";
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName())));
    }
}
