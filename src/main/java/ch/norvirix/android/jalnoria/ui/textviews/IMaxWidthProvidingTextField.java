/*
 * Empty marker interface; implementers take on no methods.
 */
package ch.norvirix.android.jalnoria.ui.textviews;

public interface IMaxWidthProvidingTextField {
}
