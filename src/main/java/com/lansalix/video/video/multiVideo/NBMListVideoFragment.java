/*
 * Keeps an ordered list of room members and a RecyclerView adapter over it, which binds each
 * window to its member's stream and unbinds it on recycle. The NBMListVideoFragmentView methods
 * add, remove and clear members. On a selection, the presenter made in onCreate receives the
 * member's user, video and audio state, and the host gets the member to show big. The selection is
 * kept by peer name, so any rebind redraws the frame. Every window the adapter makes is
 * remembered, so onDestroyView can release all of them, including those off screen.
 */
package com.lansalix.video.video.multiVideo;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lansalix.video.R;
import com.lansalix.video.bean.NBMVideoPeer;
import com.lansalix.video.video.base.BaseFragmentPresent;
import com.lansalix.video.video.multiVideo.videoView.NBMVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.webrtc.EglBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-party screen's row of small video windows, one for each member of the room (the own
 * camera first when it is published). A tap on a window shows that member in the big window and
 * makes the control panel act on it; the chosen window is framed in yellow.
 */
public class NBMListVideoFragment extends Fragment implements NBMListVideoFragmentView {

    /** What the row needs from the screen. */
    public interface ListVideoFragmentEvents {
        /** The row is there: the room can be joined. */
        void onListFramgmentViewCreated();

        /** Show this member in the big window. */
        void updateRenderdata(NBMVideoPeer videoPeer);

        /** Hands the row's presenter to the screen. */
        void setPresent(BaseFragmentPresent present);
    }

    /** How many windows fit across the screen. */
    private static final int DISPLAY_ITEM_COUNT = 4;
    /**
     * Right margin of each window, in raw pixels rather than dp.
     */
    private static final int ITEM_MARGIN = 2;
    /**
     * Padding in pixels on the chosen window, which lets its background show as a frame; other
     * windows get 0 padding on black.
     */
    private static final int SELECTED_FRAME = 4;
    /**
     * Opaque ARGB colour of the chosen window's frame.
     */
    private static final int SELECTED_COLOR = 0xFFFFC107;

    @BindView(R.id.video_recycle_view)
    RecyclerView videoRecycleView;

    private Unbinder unbinder;
    private ListVideoFragmentEvents events;
    private NBMListVideoFragmentPresentImp present;
    private EglBase eglBase;
    /**
     * The adapter's data; indexes here are adapter positions.
     */
    private final List<NBMVideoPeer> videoPeers = new ArrayList<>();
    /** Every window the adapter has made for the current view, on screen, cached or pooled. */
    private final List<NBMVideoView> createdViews = new ArrayList<>();
    private final VideoAdapter adapter = new VideoAdapter();
    /**
     * Window size from initRecycleView; a side of 0 falls back to wrap or match in
     * onCreateViewHolder.
     */
    private Point itemSize = new Point();
    /**
     * Name of the chosen member, or null. Since it is compared by name, every member with that
     * name is framed.
     */
    private String selectedName;

    public static NBMListVideoFragment newInstance() {
        NBMListVideoFragment fragment = new NBMListVideoFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /** The EGL context the windows share with the big window; set before the fragment is shown. */
    public void setEglBase(EglBase eglBase) {
        this.eglBase = eglBase;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set here because onCreate, which runs after onAttach, already hands the presenter to the
        // host.
        if (context instanceof ListVideoFragmentEvents) {
            events = (ListVideoFragmentEvents) context;
        } else {
            throw new RuntimeException(context + " must implement ListVideoFragmentEvents");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate rather than onCreateView, so it lives across view rebuilds until
        // onDestroy.
        present = new NBMListVideoFragmentPresentImp(DISPLAY_ITEM_COUNT, requireActivity().getWindowManager(), getContext(), this);
        present.onCreate(getContext());
        events.setPresent(present);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        // Views are bound before the presenter hears of the view, so any view method it calls
        // finds videoRecycleView set.
        unbinder = ButterKnife.bind(this, view);
        present.onCreateView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (events != null) {
            // Guarded because events is cleared in onDetach.
            events.onListFramgmentViewCreated();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        present.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        present.onResume();
    }

    @Override
    public void onPause() {
        present.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        present.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (videoRecycleView != null) {
            // Releases every window made for this view, whether on screen, cached or pooled; the
            // list is then cleared so a rebuilt view starts fresh.
            for (NBMVideoView videoView : createdViews) {
                videoView.release();
            }
            createdViews.clear();
            // Detaching the adapter lets the RecyclerView drop its holders before the binding
            // clears the field.
            videoRecycleView.setAdapter(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        present.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        events = null;
    }

    /**
     * Shows the member in the big window and points the control panel at it. view is the tapped
     * window, or null when the screen chooses the member itself.
     */
    public void onItemClick(View view, int position, NBMVideoPeer videoPeer) {
        // A null member is ignored and the selection stays unchanged.
        if (videoPeer == null) {
            return;
        }
        selectedName = videoPeer.getPeerName();
        // Full rebind, so the old window loses its frame and the new one gains it; view and
        // position are not used.
        adapter.notifyDataSetChanged();
        if (events != null) {
            events.updateRenderdata(videoPeer);
        }
        // The presenter receives the member's name and its current video and audio states.
        present.updateUser(videoPeer.getPeerName());
        present.setVideoSwitch(videoPeer.getVideoAble());
        present.setAudioSwitch(videoPeer.getAudioAble());
    }

    /** The members in the row, in order. */
    public List<NBMVideoPeer> getVideoPeers() {
        // A copy, so callers cannot change the adapter's data behind its back.
        return new ArrayList<>(videoPeers);
    }

    public String getSelectedName() {
        return selectedName;
    }

    // ---- NBMListVideoFragmentView ----

    @Override
    public void initRecycleView(Point point) {
        // The size is copied and stored before the adapter is attached, so every window the
        // adapter makes gets it.
        itemSize = new Point(point);
        videoRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        videoRecycleView.setAdapter(adapter);
    }

    @Override
    public void addVideoPeer(NBMVideoPeer videoPeer) {
        if (videoPeer == null) {
            return;
        }
        // Appended without a duplicate check, so the same member added twice shows twice.
        videoPeers.add(videoPeer);
        adapter.notifyItemInserted(videoPeers.size() - 1);
    }

    @Override
    public void removeVideoPeer(NBMVideoPeer videoPeer) {
        // Found by equals, and only the first match is removed; the notify uses its old index so
        // the right window goes away.
        int index = videoPeers.indexOf(videoPeer);
        if (index < 0) {
            return;
        }
        videoPeers.remove(index);
        // Drops the selection when the removed member held it.
        if (videoPeer.getPeerName() != null && videoPeer.getPeerName().equals(selectedName)) {
            selectedName = null;
        }
        adapter.notifyItemRemoved(index);
    }

    @Override
    public void clearVideoPeer() {
        videoPeers.clear();
        // A full change with no items leaves every window to be recycled, and onViewRecycled
        // unsubscribes each one.
        selectedName = null;
        adapter.notifyDataSetChanged();
    }

    private class VideoHolder extends RecyclerView.ViewHolder {
        final NBMVideoView videoView;

        VideoHolder(NBMVideoView videoView) {
            super(videoView);
            this.videoView = videoView;
        }
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            NBMVideoView videoView = new NBMVideoView(parent.getContext());
            // A window made while no size is known wraps its width and fills the height: itemSize
            // (0, 0) gives WRAP_CONTENT by MATCH_PARENT.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    itemSize.x > 0 ? itemSize.x : ViewGroup.LayoutParams.WRAP_CONTENT,
                    itemSize.y > 0 ? itemSize.y : ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = ITEM_MARGIN;
            videoView.setLayoutParams(params);
            // Without an EGL base the window gets no render context.
            if (eglBase != null) {
                // Above the big window's surface.
                videoView.initVideoContext(eglBase, true);
            }
            // Remembered so that onDestroyView can release it.
            createdViews.add(videoView);
            return new VideoHolder(videoView);
        }

        @Override
        public void onBindViewHolder(@NonNull final VideoHolder holder, int position) {
            final NBMVideoPeer videoPeer = videoPeers.get(position);
            // A reused holder is subscribed to its new member here; onViewRecycled already
            // unsubscribed it from the previous one.
            holder.videoView.subScribe(videoPeer);
            holder.videoView.setName(videoPeer.getPeerName());
            boolean selected = videoPeer.getPeerName() != null && videoPeer.getPeerName().equals(selectedName);
            int frame = selected ? SELECTED_FRAME : 0;
            holder.videoView.setPadding(frame, frame, frame, frame);
            holder.videoView.setBackgroundColor(selected ? SELECTED_COLOR : 0xFF000000);
            holder.videoView.setOnClickListener(v -> {
                // The position is read at click time, since inserts and removals shift positions
                // without rebinding; NO_POSITION, for an item being removed, skips the click.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClick(v, pos, videoPeers.get(pos));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        @Override
        public void onViewRecycled(@NonNull VideoHolder holder) {
            // Unsubscribed before the holder is reused, so the window stops drawing its old
            // member.
            holder.videoView.unSubScribe();
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            return videoPeers.size();
        }
    }
}
