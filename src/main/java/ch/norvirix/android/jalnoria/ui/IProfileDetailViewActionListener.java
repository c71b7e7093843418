package ch.norvirix.android.jalnoria.ui;

import ch.norvirix.android.jalnoria.services.model.Photo;

/**
 * Actions of a profile detail: its colour picker button, its photo grid and an upward fling.
 */
public interface IProfileDetailViewActionListener {
    void openColorPicker();

    void changePhoto(int position, Photo photo);

    void removePhoto(Photo photo);

    void tapPhoto(int position, Photo photo);

    void onFlingUp();
}
