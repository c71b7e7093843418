package ch.norvirix.android.jalnoria.ui.fragments;

/**
 * Marker base for fragments shown as overlays; adds nothing to JalnoriaFragment.
 */
public abstract class JalnoriaOverlayFragment extends JalnoriaFragment {
}
