package ch.solrerix.p2pkit.internal;

import android.content.Context;

/**
 * Dialog button that opens the store page of the P2P services app, where the user updates it.
 */
final class UpdateServiceClickListener extends InstallServiceClickListener {

    UpdateServiceClickListener(Context context) {
        super(context);
    }
}
