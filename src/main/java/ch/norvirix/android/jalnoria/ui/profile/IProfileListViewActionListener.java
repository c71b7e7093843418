/*
 * Callbacks for photo actions in a profile list; change and tap also pass the photo's position.
 */
package ch.norvirix.android.jalnoria.ui.profile;

import ch.norvirix.android.jalnoria.services.model.Photo;

public interface IProfileListViewActionListener {
    void changePhoto(int position, Photo photo);
    void tapPhoto(int position, Photo photo);
    void removePhoto(Photo photo);
}
