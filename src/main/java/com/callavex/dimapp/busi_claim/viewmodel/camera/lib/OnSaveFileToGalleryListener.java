/*
 * Callback pair reporting whether saving a photo to the gallery succeeded, with its entry.
 */
package com.callavex.dimapp.busi_claim.viewmodel.camera.lib;

import com.callavex.dimapp.busi_claim.model.PhotoEntry;

public interface OnSaveFileToGalleryListener {

    void onSaveFileToGallerySucess(PhotoEntry photoDetail);
    void onSaveFileToGalleryFail();
}
