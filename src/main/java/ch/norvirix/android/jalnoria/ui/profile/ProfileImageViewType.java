/*
 * Selects how a ProfileImageView draws: main photo, add slot or small photo.
 */
package ch.norvirix.android.jalnoria.ui.profile;

public enum ProfileImageViewType {
    BIG,
    ADD,
    SMALL
}
