package ch.norvirix.android.jalnoria.ui.headers;

/**
 * Implemented by screens that supply a header configuration to HeaderView.
 */
public interface IHeaderConfigurationProvider {
    /**
     * Returns the header configuration
     */
    IHeaderViewConfiguration getHeaderConfiguration();
}
