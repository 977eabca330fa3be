/*
 * Base for screens that embed a GalleryFragment: it places the fragment in a given container and
 * forwards the send action to it.
 */
package com.callavex.dimapp.busi_claim.viewmodel.camera.lib;

import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;

public abstract class BaseGalleryActivity extends BaseActivity implements GalleryFragment.OnGalleryAttachedListener {

    protected GalleryFragment fragment;

    protected void attachFragment(int root) {
        fragment = (GalleryFragment) GalleryFragment.newInstance();
        getFragmentManager().beginTransaction()
                .replace(root, fragment)
                .commit();

    }

    /**
     * attachFragment must run first, since fragment is null until then.
     */
    protected void sendPhotos() {
        fragment.sendPhtots();
    }
}
