/*
 * Lets a fragment ask its activity to show another fragment over it.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaOverlayFragment;

public interface IOverlayActivity {
    public void overlayCurrentWithAnotherFragment(JalnoriaOverlayFragment fragment);
}
