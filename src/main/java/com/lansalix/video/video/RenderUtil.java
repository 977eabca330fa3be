/*
 * Maps local and remote video streams onto two renderers supplied by a view, a big one and a small
 * one, and lets callers swap which stream goes where. Each renderer is fetched from the
 * NBMRendererView on first demand and cached in a field, so later lookups reuse it and ignore
 * their peerId. The exchange flag, read by the routing methods, picks the side: with exchange
 * false local is big and remote is small, and with true they are reversed. The
 * hideControllerOrBeauty overloads skip that routing and always target the big renderer. After
 * removeViewActions, update and remove calls do nothing.
 */
package com.lansalix.video.video;

import com.sohu.jch.rloud.util.NBMLogCat;

import org.webrtc.VideoRenderer.Callbacks;

public class RenderUtil {


    public interface RendererChangedEvents {


        void onLocalChanged(Callbacks bigRenderer);


        void onLocalChanged(Callbacks bigRenderer, Callbacks smallRenderer);


        void onRemoteChanged(Callbacks smallRenderer);


        void onRemoteChanged(Callbacks smallRenderer, Callbacks bigRenderer);
    }


    /**
     * Source of renderers and target of update and remove calls; set to null by removeViewActions,
     * after which cached renderers are still returned.
     */
    private NBMRendererView rendererViewActions;
    /**
     * Routing flag, set only by exchangeRender.
     */
    private boolean exchange = false;
    /**
     * Cached after the first non-null lookup and never cleared in this class, so once set the view
     * is not asked again.
     */
    private Callbacks bigRenderer;
    private Callbacks smallRenderer;


    public RenderUtil(NBMRendererView rendererViewActions) {
        this.rendererViewActions = rendererViewActions;
    }


    /**
     * A lazy getter despite its name: it asks the view only while nothing is cached, so a null
     * reply is retried on the next call, and later peerIds are ignored.
     */
    private Callbacks setBigRenderer(String peerId) {
        NBMLogCat.debug("RenderUtil.setBigRenderer: ");
        if (bigRenderer == null && rendererViewActions != null) {
            bigRenderer = rendererViewActions.getBigRenderer(peerId);
        }
        return bigRenderer;
    }


    private Callbacks setSmallRenderer(String peerId) {
        NBMLogCat.debug("RenderUtil.setSmallRenderer: ");
        if (smallRenderer == null && rendererViewActions != null) {
            smallRenderer = rendererViewActions.getSmallRenderer(peerId);
        }
        return smallRenderer;
    }


    /**
     * Detaches the view; cached renderers remain, so addRenderer and the getters keep returning
     * them.
     */
    public void removeViewActions() {
        rendererViewActions = null;
    }


    public Callbacks addRenderer(String peerId, boolean isLocal) {

        // local goes to the big renderer unless the views are exchanged
        boolean useSmall = !isLocal ^ exchange;
        // For remote with no exchange, true ^ false = true gives small; for remote with exchange,
        // true ^ true = false gives big.
        if (useSmall) {
            return setSmallRenderer(peerId);
        } else {
            return setBigRenderer(peerId);
        }
    }


    public Callbacks addRenderer(String peerId, boolean isLocal, boolean hideControllerOrBeauty) {
        // Forces the big renderer whatever isLocal and exchange say; returns null once the view is
        // detached even if a big renderer is cached, unlike the two-argument form.
        if (hideControllerOrBeauty) {
            if (rendererViewActions != null) {
                return setBigRenderer(peerId);
            } else {
                return null;
            }
        } else {
            return addRenderer(peerId, isLocal);
        }
    }


    public void updateRendererView(String peerId, boolean addVideo, boolean isLocal) {
        NBMLogCat.debug("RenderUtil.updateRendererView: 3");
        if (rendererViewActions != null) {
            // Same XOR routing as addRenderer, so updates reach the renderer the stream was given.
            boolean useSmall = !isLocal ^ exchange;
            if (useSmall) {
                rendererViewActions.updateSmallRenderer(peerId, addVideo);
            } else {
                rendererViewActions.updateBigRenderer(peerId, addVideo);
            }
        }
    }

    public void updateRendererView(String peerId, boolean addVideo, boolean isLocal, boolean hideControllerOrBeauty) {
        NBMLogCat.debug("RenderUtil.updateRendererView: 4");
        // Big side forced, matching the three-argument addRenderer.
        if (hideControllerOrBeauty) {
            if (rendererViewActions != null) {
                rendererViewActions.updateBigRenderer(peerId, addVideo);
            }
        } else {
            updateRendererView(peerId, addVideo, isLocal);
        }
    }

    public void removeRenderer(String peerId, boolean isLocal) {
        if (rendererViewActions == null) {
            return;
        }
        boolean useSmall = !isLocal ^ exchange;
        if (useSmall) {
            rendererViewActions.removeSmallRenderer(peerId);
        } else {
            rendererViewActions.removeBigRenderer(peerId);
        }
    }


    public void removeRenderer(String peerId, boolean isLocal, boolean hideControllerOrBeauty) {
        if (hideControllerOrBeauty) {
            if (rendererViewActions != null) {
                rendererViewActions.removeBigRenderer(peerId);
            }
        } else {
            removeRenderer(peerId, isLocal);
        }
    }


    public void exchangeRender(boolean exchange, RendererChangedEvents eventsCallback) {
        // The flag must change before the lookups below, because they read it to pick the swapped
        // sides.
        this.exchange = exchange;

        // With a null peerId, a side that is not yet cached is requested from the view with null.
        Callbacks localRender = getLocalRenderer(null);
        Callbacks remoteRender = getRemoteRenderer(null);

        // Each callback fires only for a non-null renderer, but its partner argument may be null;
        // eventsCallback must be non-null whenever either renderer exists.
        if (localRender != null) {
            eventsCallback.onLocalChanged(localRender, remoteRender);
        }
        if (remoteRender != null) {
            eventsCallback.onRemoteChanged(remoteRender, localRender);
        }
    }


    /**
     * With exchange true, local uses the small renderer; the log line shows the chosen callback
     * beside the cached big one.
     */
    public Callbacks getLocalRenderer(String peerId) {
        Callbacks callback;
        if (exchange) {
            callback = setSmallRenderer(peerId);
        } else {
            callback = setBigRenderer(peerId);
        }
        NBMLogCat.debug("get callBack for exchange : " + exchange + " callback : " + callback
                + " for bigRender : " + bigRenderer);
        return callback;
    }

    public Callbacks getRemoteRenderer(String peerId) {
        Callbacks callback;
        if (exchange) {
            callback = setBigRenderer(peerId);
        } else {
            callback = setSmallRenderer(peerId);
        }
        NBMLogCat.debug("get callBack for exchange : " + exchange + " callback : " + callback
                + " for smallRender : " + smallRenderer);
        return callback;
    }

    /**
     * useBigRenderer true forces the big renderer; otherwise this matches the one-argument form,
     * without its log line.
     */
    public Callbacks getRemoteRenderer(String peerId, boolean useBigRenderer) {
        if (useBigRenderer) {
            return setBigRenderer(peerId);
        }

        if (exchange) {
            return setBigRenderer(peerId);
        } else {
            return setSmallRenderer(peerId);
        }
    }

}
