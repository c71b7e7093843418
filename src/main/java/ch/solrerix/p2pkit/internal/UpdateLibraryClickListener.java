package ch.solrerix.p2pkit.internal;

import android.content.Context;

/**
 * Dialog button that opens the store page of this app: the library comes with it, so updating the
 * app updates the library.
 */
final class UpdateLibraryClickListener extends InstallServiceClickListener {

    UpdateLibraryClickListener(Context context) {
        super(context);
    }

    @Override
    String packageName() {
        return context.getPackageName();
    }
}
