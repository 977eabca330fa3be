/*
 * Presents a list of video tiles. onCreate works out one tile size from the screen width and
 * displayItemCount, and onCreateView hands that size to the view, so onCreate has to run first.
 * Peer add, remove and clear calls go straight to the view. Recorder, video, audio and user events
 * are relayed to the listener given in setListActivitySolveEvents, which must be set before any of
 * them arrive.
 */
package com.lansalix.video.video.multiVideo;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.lansalix.video.bean.NBMVideoPeer;
import com.lansalix.video.util.DisplayUtil;

public class NBMListVideoFragmentPresentImp implements NBMListVideoFragmentPresent{
    private Point itemSize = new Point();
    private int displayItemCount = 1;
    private int itemMargin = 2;
    private NBMListVideoFragmentView view = null;
    private WindowManager windowManager;
    private Context context;
    /**
     * Listener on the activity side that receives the relayed events. It is null until
     * setListActivitySolveEvents is called.
     */
    ListNeedActivitySolveEnents needActivitySolveEnents;
    public interface ListNeedActivitySolveEnents{
        void setRoomTv(String la);
        void setVideoSwitch(boolean checked);
        void setAudioSwitch(boolean checked);
        void updateUser(String peerName);
        void onRecorderEnable(String peerName, boolean enable);
    }

    public NBMListVideoFragmentPresentImp(int mDisplayItemCount, WindowManager windowManager, Context context, NBMListVideoFragmentView view) {
        this.view = view;
        // Any count of zero or less is clamped to 1, so countItemSize never divides by zero.
        this.displayItemCount = mDisplayItemCount <= 1 ? 1 :mDisplayItemCount;
        this.windowManager = windowManager;
        this.context = context;
    }

    @Override
    public void onCreate(Context context) {
        // Fills itemSize here so the size is ready when onCreateView passes it to the view.
        countItemSize();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreateView() {
        view.initRecycleView(itemSize);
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

    }

    public void addVideoPeer(NBMVideoPeer videoPeer){
        view.addVideoPeer(videoPeer);
    }

    public void removeVideoPeer(NBMVideoPeer videoPeer){
        view.removeVideoPeer(videoPeer);
    }

    @Override
    public void clearVideoPeer() {
        view.clearVideoPeer();
    }

    @Override
    public void onRecorderEnable(String peerName, boolean enable) {
        needActivitySolveEnents.onRecorderEnable(peerName, enable);
    }

    @Override
    public void setVideoSwitch(final boolean checked) {
        // The video switch and user updates are posted to the main looper, so they run on the UI
        // thread whatever thread calls them. The audio switch is delivered directly on the
        // caller's thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                needActivitySolveEnents.setVideoSwitch(checked);
            }
        });
    }

    @Override
    public void setAudioSwitch(boolean checked) {
        needActivitySolveEnents.setAudioSwitch(checked);
    }

    @Override
    public void updateUser(final String peerName) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                needActivitySolveEnents.updateUser(peerName);
            }
        });

    }

    /**
     * Splits the width into integer percentages with a margin between neighbours. For 3 items that
     * is 100/3 = 33 percent each and 2*2 = 4 of total margin, and for 1 item it is 100 percent
     * with no margin. DisplayUtil writes the result into itemSize.
     */
    private void countItemSize(){
        int itemWidthPrecent= 100/displayItemCount;
        int totalMargin = itemMargin*(displayItemCount -1);
        DisplayUtil.getScareSizeByScreen(itemSize,itemWidthPrecent, totalMargin, 0, windowManager);
    }

    public void setListActivitySolveEvents(ListNeedActivitySolveEnents event){
        this.needActivitySolveEnents = event;
    }
}
