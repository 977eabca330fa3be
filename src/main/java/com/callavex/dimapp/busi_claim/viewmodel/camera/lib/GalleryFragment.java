/*
 * Shows the device's images in a four-column grid, newest first, and keeps a multi-selection that
 * the host activity seeds and receives. The host must implement OnGalleryAttachedListener and
 * supplies the Configuration and any earlier selection. onResume copies that selection and calls
 * loadPhotos, which queries MediaStore on a worker thread and posts the list back to the main
 * thread. Taps go through toggle, which checks the maximum and compares the photo's SHA-1 with the
 * already uploaded codes before adding it, then reports the new count. sendPhtots hands a copy of
 * the selection to the host.
 */
package com.callavex.dimapp.busi_claim.viewmodel.camera.lib;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SettlementUniqueCodeManager;
import com.callavex.dimapp.busi_claim.viewmodel.camera.CameraActivity;
import com.callavex.dimapp.busi_claim.viewmodel.camera.SingleBigImageActivity;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Utils.GridSpacingItemDecoration;
import com.callavex.lib_core.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：手机里的图片按拍摄时间倒序排成 4 列，可多选（不超过配置的张数）；
 * 已上传过的照片（唯一码相同）不能再选。第一格为拍照入口（配置了 hasCamera 时）。
 */
public class GalleryFragment extends Fragment {

    /**
     * Grid column count; the same value goes to GridSpacingItemDecoration so the spacing matches
     * the layout manager.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * 宿主（相册页）实现：提供配置，接收选择结果
     */
    public interface OnGalleryAttachedListener {
        Configuration getConfiguration();

        List<PhotoEntry> getSelectPhotos();

        /**
         * Receives the live selection list, not a copy, after every load and every accepted
         * toggle; the count always equals its size.
         */
        void onSelectedCountChanged(List<PhotoEntry> selectPhotos, int selecteCount);

        /**
         * Asked on each resume after the first load; true makes the fragment re-read the host
         * selection and query the images again.
         */
        boolean isReloadPhoto();

        void onChoosePhotos(List<PhotoEntry> selectPhotos);
    }

    /**
     * Set during attach; later lifecycle steps use it without a null check, and only sendPhtots
     * guards it.
     */
    private OnGalleryAttachedListener mListener;
    /**
     * Read from the host in onViewCreated; drives spacing, the selection limit, uploaded codes and
     * cell appearance.
     */
    private Configuration mConfiguration;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private PhotosAdapter mAdapter;
    /**
     * Images from the last query in query order; an adapter position minus offset() indexes into
     * it.
     */
    private final List<PhotoEntry> mPhotos = new ArrayList<>();
    /**
     * Current selection, seeded from the host on each load; membership is decided by path in
     * indexOfSelected.
     */
    private final List<PhotoEntry> mSelectPhotos = new ArrayList<>();
    /**
     * Posts query results to the main thread, where the adapter and views may be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays false until the first query result is applied, so the first resume always loads.
     */
    private boolean mLoaded;

    public static Fragment newInstance() {
        return new GalleryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnGalleryAttachedListener) {
            mListener = (OnGalleryAttachedListener) context;
        } else {
            // A host without the listener fails here at attach time, before any view is built.
            throw new IllegalStateException(context + " must implement GalleryFragment.OnGalleryAttachedListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reached directly on older platforms or through super.onAttach(Context); the null check
        // keeps a listener that is already set.
        if (mListener == null && activity instanceof OnGalleryAttachedListener) {
            mListener = (OnGalleryAttachedListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_fragment_layout, container, false);
        mRecyclerView = view.findViewById(R.id.gallery_recyclerview);
        mEmptyView = view.findViewById(R.id.gallery_empty_txt);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must return a configuration by now; a null one fails on getSpaceSize below.
        mConfiguration = mListener.getConfiguration();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, mConfiguration.getSpaceSize(), false));
        mAdapter = new PhotosAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mConfiguration == null) {
            mConfiguration = mListener.getConfiguration();
        }
        // Later resumes, such as returning from the big-image page, reload only when the host
        // asks, so the selection made here is otherwise kept.
        if (!mLoaded || mListener.isReloadPhoto()) {
            // A reload replaces the local selection with the host's list instead of merging the
            // two.
            mSelectPhotos.clear();
            List<PhotoEntry> selected = mListener.getSelectPhotos();
            if (selected != null) {
                mSelectPhotos.addAll(selected);
            }
            loadPhotos();
        }
    }

    /**
     * 把已选的照片交给宿主
     */
    public void sendPhtots() {
        if (mListener != null) {
            // The host gets a copy, so later toggles here do not change the list it keeps.
            mListener.onChoosePhotos(new ArrayList<>(mSelectPhotos));
        }
    }

    private void loadPhotos() {
        // The application context keeps the worker thread from holding the activity while the
        // query runs.
        final Context context = getActivity().getApplicationContext();
        new Thread(() -> {
            List<PhotoEntry> photos = queryPhotos(context);
            mHandler.post(() -> {
                // The fragment may be detached before the query ends; the result is then dropped
                // rather than applied to a dead view.
                if (!isAdded()) {
                    return;
                }
                // Marked only when results land, so a resume during a query starts another query.
                mLoaded = true;
                mPhotos.clear();
                mPhotos.addAll(photos);
                mAdapter.notifyDataSetChanged();
                // The empty text shows only when there are no images and no camera cell, because
                // the camera cell keeps the grid non-empty.
                mEmptyView.setVisibility(photos.isEmpty() && !mConfiguration.isHasCamera() ? View.VISIBLE : View.GONE);
                mListener.onSelectedCountChanged(mSelectPhotos, mSelectPhotos.size());
            });
        }).start();
    }

    /**
     * Runs off the main thread and never returns null: a null cursor or a thrown query gives an
     * empty list.
     */
    private static List<PhotoEntry> queryPhotos(Context context) {
        List<PhotoEntry> list = new ArrayList<>();
        // The column order fixes the indexes read below: 0 path, 1 name, 2 date taken, 3 date
        // added.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path or a missing file are skipped, so every cell points to an
                // existing file.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String name = cursor.getString(1);
                // Falls back to the file name when DISPLAY_NAME is null.
                PhotoEntry entry = new PhotoEntry(name != null ? name : new File(path).getName(), path, 1);
                long taken = cursor.getLong(2);
                // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, so the fallback is
                // scaled; for example 1200 s becomes 1,200,000 ms.
                entry.setCreateDate(taken > 0 ? taken : cursor.getLong(3) * 1000);
                list.add(entry);
            }
        } catch (Exception e) {
            // 没有读取权限或媒体库不可用：显示空相册
        }
        return list;
    }

    /**
     * Matches by path, so an entry from the host and one from the query count as the same photo;
     * returns -1 when absent.
     */
    private int indexOfSelected(PhotoEntry entry) {
        for (int i = 0; i < mSelectPhotos.size(); i++) {
            if (entry.getPath().equals(mSelectPhotos.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 选中或取消一张照片；超过张数或已上传过时不选
     */
    private void toggle(PhotoEntry entry, int adapterPosition) {
        // A tap on a selected photo always deselects, without the limit or upload checks.
        int index = indexOfSelected(entry);
        if (index >= 0) {
            mSelectPhotos.remove(index);
        } else {
            // With a maximum of 9 and 9 selected, a tenth tap only shows the toast; a maximum of 0
            // blocks every selection.
            if (mSelectPhotos.size() >= mConfiguration.getMaximum()) {
                ToastUtil.show(getActivity(), "最多只能选择" + mConfiguration.getMaximum() + "张");
                return;
            }
            // The hash is computed on the main thread at the first attempt and cached on the
            // entry, so a refused photo is not hashed again.
            if (entry.getSha1() == null) {
                entry.setSha1(SettlementUniqueCodeManager.sha1(entry.getPath()));
            }
            ArrayList<String> codes = mConfiguration.getUploadFileUnqieCode();
            // A photo passes when there is no code list or no hash; only a hash found in the
            // uploaded codes refuses it.
            if (codes != null && entry.getSha1() != null && codes.contains(entry.getSha1())) {
                ToastUtil.show(getActivity(), "该照片已上传，请勿重复上传");
                return;
            }
            mSelectPhotos.add(entry);
        }
        // Only the tapped cell is rebound, which redraws its check box and shade.
        mAdapter.notifyItemChanged(adapterPosition);
        mListener.onSelectedCountChanged(mSelectPhotos, mSelectPhotos.size());
    }

    private void openCamera() {
        // Opens the camera page with the uploaded-code list and finishes the host without calling
        // sendPhtots.
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("MODE", 2);
        intent.putExtra("unqieCodes", mConfiguration.getUploadFileUnqieCode());
        startActivity(intent);
        // 拍好的照片由拍照页直接发给上传页，相册页随之关闭
        getActivity().finish();
    }

    private class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_PHOTO = 1;

        /**
         * 1 with a camera cell, else 0, and also 0 while the configuration is null; with the
         * camera cell and 12 photos there are 13 items and position 5 shows mPhotos[4].
         */
        private int offset() {
            return mConfiguration != null && mConfiguration.isHasCamera() ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? TYPE_CAMERA : TYPE_PHOTO;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_CAMERA) {
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.gallery_camera_item, parent, false)) {
                };
            }
            return new PhotoHolder(inflater.inflate(R.layout.gallery_photo_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                // The camera cell has no data; it only opens the camera.
                holder.itemView.setOnClickListener(v -> openCamera());
                return;
            }
            PhotoHolder photoHolder = (PhotoHolder) holder;
            PhotoEntry entry = mPhotos.get(position - offset());
            Glide.with(photoHolder.image).load(new File(entry.getPath())).centerCrop().into(photoHolder.image);
            // The checked state is recomputed on each bind because holders are recycled between
            // photos.
            boolean checked = indexOfSelected(entry) >= 0;
            photoHolder.checkBox.setChecked(checked);
            photoHolder.checkBox.setButtonTintList(ColorStateList.valueOf(mConfiguration.getCheckBoxColor()));
            // INVISIBLE rather than GONE keeps the shade's space in the cell layout.
            photoHolder.shade.setVisibility(checked && mConfiguration.isHasShade() ? View.VISIBLE : View.INVISIBLE);
            // The position is read when the click happens, so the refreshed cell is the current
            // one even after the list changes.
            photoHolder.itemView.setOnClickListener(v -> toggle(entry, photoHolder.getAdapterPosition()));
            // 长按看大图
            photoHolder.itemView.setOnLongClickListener(v -> {
                // Returning false with preview off leaves the long press unhandled.
                if (!mConfiguration.isHasPreview()) {
                    return false;
                }
                Intent intent = new Intent(getActivity(), SingleBigImageActivity.class);
                intent.putExtra("file", entry.getPath());
                startActivity(intent);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return mPhotos.size() + offset();
        }
    }

    /**
     * Caches the three views of a photo cell so binding does not search the layout each time.
     */
    private static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox checkBox;
        final View shade;

        PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gallery_photo_img);
            checkBox = itemView.findViewById(R.id.gallery_photo_check);
            shade = itemView.findViewById(R.id.gallery_photo_shade);
        }
    }
}
