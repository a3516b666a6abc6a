/*
 * Callback that receives a selected photo with its index.
 */
package ads;

import vn.norneto.binh.foreveralone.models.Photo;

public interface PhotoSelectListener {
    void onPhotoSelected(int index, Photo photo);
}
