/*
 * Keeps the panel's state (room name, chosen member, whether it is local) and turns each button
 * into a call on the MultiNeedActivitySolveEnents handler the screen sets. The screen pushes room,
 * member and locality in through the setters, and each setter updates the view at once.
 * onCreateView replays the kept state to a rebuilt panel. Every button handler first checks
 * events, so buttons do nothing before setMultiActivitySolveEvents and after onDestroy. Only the
 * video and audio switches are posted to the main looper; the other setters call the view
 * directly.
 */
package com.lansalix.video.video.multiVideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Presenter of the multi-party control panel: it keeps the member the buttons act on (chosen in
 * the row of small windows) and hands each button to the screen's presenter, which owns the room.
 */
public class NBMMultiVideoHandlerFragmentPresentImp implements NBMMultiVideoHandlerFragmentPresent {

    /** What the panel needs done by the screen's presenter. */
    public interface MultiNeedActivitySolveEnents {
        void snapshot(String streamId);

        void shareRoom(String streamId);

        void unShareRoom(String streamId);

        void switchCamera(String peerId);

        void switchBeauty(boolean isBeauty);

        void fuChecked(boolean isFU);

        void playFuProp(int position);

        void videoEnable(String peerId, boolean enabled);

        void audioEnable(String peerId, boolean enabled);

        boolean isBeautyAble();

        boolean isFUAble();

        void clickShareRoom();

        void clickUnShareRoom();

        boolean isFrontCamera();

        boolean hasShareRoom();
    }

    /**
     * The panel view. Its methods touch widgets, so the direct calls below expect the main thread.
     */
    private final NBMMultiVideoHandlerFragmentView view;
    /**
     * Lets setVideoSwitch and setAudioSwitch be called from any thread; onDestroy drops whatever
     * is still queued.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MultiNeedActivitySolveEnents events;
    /**
     * Kept so that onCreateView can show it again after the panel's views are rebuilt.
     */
    private String roomName;
    private String userId;
    private boolean isLocal;

    public NBMMultiVideoHandlerFragmentPresentImp(NBMMultiVideoHandlerFragmentView view) {
        this.view = view;
    }

    @Override
    public void setMultiActivitySolveEvents(MultiNeedActivitySolveEnents events) {
        this.events = events;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onStart() {
    }

    /** A panel made anew shows what it was told before. */
    @Override
    public void onCreateView() {
        if (roomName != null) {
            view.showRoomName(roomName);
        }
        if (userId != null) {
            view.showUserName(userId, isLocal);
        }
        view.showLocalControls(isLocal);
        // The beauty and prop boxes take the screen's current state, so a rebuilt panel matches
        // what is really on.
        if (events != null) {
            view.setBeautyChecked(events.isBeautyAble());
            view.setFUChecked(events.isFUAble());
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        // After this every button handler returns early, since each one checks events first.
        events = null;
    }

    @Override
    public void setVideoSwitch(final boolean checked) {
        // Posted to the main looper because the caller may be off the main thread.
        mainHandler.post(() -> view.setVideoChecked(checked));
    }

    @Override
    public void setAudioSwitch(final boolean checked) {
        mainHandler.post(() -> view.setAudioChecked(checked));
    }

    @Override
    public void setRoomTv(String roomName) {
        this.roomName = roomName;
        view.showRoomName(roomName);
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
        view.showUserName(userId, isLocal);
    }

    @Override
    public void updateIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
        // Both the label and the local-only controls depend on isLocal, so both are refreshed.
        view.showUserName(userId, isLocal);
        view.showLocalControls(isLocal);
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLocal() {
        return isLocal;
    }

    // ---- the panel's buttons ----

    public void onCameraSwitch() {
        // Only this device's camera can be switched; for another member the tap does nothing.
        if (events != null && isLocal) {
            events.switchCamera(userId);
        }
    }

    public void onVideoChecked(boolean checked) {
        if (events != null) {
            // Passes the chosen member as it is, which is null while none has been chosen.
            events.videoEnable(userId, checked);
        }
    }

    public void onAudioChecked(boolean checked) {
        if (events != null) {
            events.audioEnable(userId, checked);
        }
    }

    public void onBeautyChecked(boolean checked) {
        // Sent only when the box differs from the screen's state: turning the box on while
        // isBeautyAble() is false sends switchBeauty(true), and turning it on while that is
        // already true sends nothing.
        if (events != null && checked != events.isBeautyAble()) {
            events.switchBeauty(checked);
        }
    }

    public void onFUChecked(boolean checked) {
        if (events != null && checked != events.isFUAble()) {
            events.fuChecked(checked);
        }
    }

    public void onFUPropSelected(int position) {
        if (events != null) {
            events.playFuProp(position);
        }
    }

    public void onSnapshotClick() {
        if (events == null) {
            return;
        }
        // A snapshot needs a member, so the user is warned instead.
        if (userId == null) {
            view.showWarn("请先选择成员");
            return;
        }
        events.snapshot(userId);
    }

    /** The room bar: share the room while it is not shared, else stop sharing. */
    public void onShareRoomClick() {
        if (events == null) {
            return;
        }
        if (events.hasShareRoom()) {
            events.clickUnShareRoom();
        } else {
            events.clickShareRoom();
        }
    }

    public void onShareRoomInput(boolean share, String target) {
        // Null or blank input is ignored. Otherwise it is trimmed, so "  1234 " goes on as "1234".
        if (events == null || target == null || target.trim().isEmpty()) {
            return;
        }
        if (share) {
            events.shareRoom(target.trim());
        } else {
            events.unShareRoom(target.trim());
        }
    }
}
