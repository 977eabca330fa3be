/*
 * Shows a PDF named by the intent's "contentUrl" extra, scrolling through its pages in a zoomable
 * list. initData may first report the item as read and then tell Flutter to refresh its task page.
 * It opens a copy cached in the app's external "pdf" folder, or downloads one there first.
 * openRender builds a PdfRenderer that both the activity and the inner PdfAdapter use. The adapter
 * draws each page into a pooled bitmap as its row is bound. onDestroy closes the renderer and its
 * file descriptor, then clears the bitmap pool.
 */
package com.callavex.dimapp.busi_mine.view;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.repository.MineRepositoryManager;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.FileUtils;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.pdf.BitmapContainer;
import com.callavex.lib_core.widget.pdf.PdfRendererParams;
import com.callavex.lib_core.widget.pdf.SimpleBitmapPool;
import com.callavex.lib_core.widget.pdf.ZoomRecyclerView;
import com.callavex.lib_core.widget.pdf.remote.DownloadFile;
import com.callavex.lib_core.widget.pdf.remote.DownloadFileUrlConnectionImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfActivity extends BaseActivity {
    private ZoomRecyclerView mPdfRecyclerView;
    /**
     * Set in openRender and read by PdfAdapter each time a page is drawn; closeRenderer closes it
     * before mDescriptor.
     */
    private PdfRenderer mRenderer;
    private ParcelFileDescriptor mDescriptor;
    private PdfAdapter mAdapter;
    private ContentLoadingProgressBar mProgress;


    @Override
    protected void mInitView() {
        mPdfRecyclerView = findViewById(R.id.recyclerView);
        mPdfRecyclerView.setLayoutManager(new LinearLayoutManager(PdfActivity.this));
        mPdfRecyclerView.setEnableScale(true);
        mProgress = findViewById(R.id.progress);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pdf_layout;
    }

    @Override
    protected void initData() {
        CustomActionBar customActionBar = findViewById(R.id.topNavBar);
        String contentUrl = getIntent().getStringExtra("contentUrl");
        String title = getIntent().getStringExtra("title");
        // A missing "contentId" extra reads as 0, and 0 means no read-count call is made.
        int contentId = getIntent().getIntExtra("contentId", 0);

        if (contentId != 0) {
            /*判断学习任务为资料查阅，调用已读接口*/
           MineRepositoryManager.getInstance().updateColleageReadCount(contentId, new ICallBack<BaseResponse>() {
               @Override
               public void onSuccess(BaseResponse baseResponse, BaseResponse responseBody) {
                   /*调用flutter刷新界面*/
                   FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("refreshTaskPage", null));
               }
           });
        }
        setStaticsPageTitle(false,"一车通保学院-详情");
        customActionBar.setTitle(title);
        // With an empty URL no file is opened or downloaded, so the list stays without an adapter.
        if (!StringUtil.isEmpty(contentUrl)) {
            // The cache key is just the file name taken from the URL, so any URLs ending in the
            // same name share one cached file.
            String fileName = FileUtils.extractFileNameFromURL(contentUrl);
            File file = new File(getExternalFilesDir("pdf"), fileName);
            if (file.exists()) {
                try {
                    openRender(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                downloadPdfFile(contentUrl,fileName);
            }
        }

    }

    /**
     * Downloads to the same external "pdf" path that initData checks, so a later visit finds the
     * file and skips the download.
     */
    private void downloadPdfFile(String url, String fileName) {
        DownloadFileUrlConnectionImpl mDownloadFileUrlConnection =
                new DownloadFileUrlConnectionImpl(this, new Handler(), new DownloadFile.Listener() {
                    @Override
                    public void onSuccess(String url, String targetFileAbsolutePath) {
                        // The progress bar is hidden on success and on failure. onFailure also
                        // shows a message.
                        mProgress.setVisibility(View.GONE);
                        // Rebuilds the target path from fileName, which is the same path passed to
                        // download below.
                        File file = new File(getExternalFilesDir("pdf"), fileName);
                        if (file.exists()) {
                            try {
                                openRender(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onProgressUpdate(int currentSize, int totalSize) {
                        mProgress.setVisibility(View.VISIBLE);
                        // The progress bar goes visible on the first update and takes the current
                        // and total sizes exactly as the listener reports them.
                        mProgress.setProgress(currentSize);
                        mProgress.setMax(totalSize);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mProgress.setVisibility(View.GONE);
                        Toast.makeText(PdfActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
        mDownloadFileUrlConnection.download(url, new File(getExternalFilesDir("pdf"), fileName)
                .getAbsolutePath());
    }


    /**
     * Opens the file read-only and builds the renderer before the adapter, because the PdfAdapter
     * constructor opens page 0 to size its bitmaps. It then lists every page index, so a 3-page
     * file gives items [0, 1, 2].
     */
    private void openRender(File file) throws IOException {
        mDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        if (mDescriptor != null) {
            mRenderer = new PdfRenderer(mDescriptor);
        }
        mAdapter = new PdfAdapter();
        List<Integer> ints = new ArrayList<>();
        for (int i = 0; i < mRenderer.getPageCount(); i++) {
            ints.add(i);
        }
        mAdapter.setNewData(ints);
        mPdfRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        try {
            // Releases the renderer and descriptor first; the adapter's bitmap pool is cleared
            // only if that closing does not throw.
            closeRenderer();
            if (mAdapter != null)
                mAdapter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Closes the renderer before the descriptor it reads from.
     */
    private void closeRenderer() throws IOException {
        if (null != mRenderer) {
            mRenderer.close();
        }
        if (null != mDescriptor) {
            mDescriptor.close();
        }
    }

    /**
     * Each item is a zero-based page index. All bitmaps come from one pool sized from the first
     * page.
     */
    class PdfAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        protected BitmapContainer bitmapContainer;
        protected final static int FIRST_PAGE = 0;
        protected final static int DEFAULT_OFFSCREENSIZE = 1;
        protected final static float DEFAULT_QUALITY = 1f;

        public PdfAdapter() {
            super(R.layout.pdf_item_layout);
            // Sizes the pool from page 0 times DEFAULT_QUALITY. For example, a 612 by 792 page at
            // quality 1 gives 612 by 792 bitmaps.
            PdfRendererParams params = extractPdfParamsFromFirstPage(mRenderer, DEFAULT_QUALITY);
            bitmapContainer = new SimpleBitmapPool(params);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            // PdfRenderer allows only one open page at a time, so the page is closed right after
            // rendering and before any other row binds.
            PdfRenderer.Page page = getPDFPage(mRenderer, item);
            // The bitmap is fetched by page index from the pool and drawn over before it is shown.
            final Bitmap bitmap = bitmapContainer.get(item);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ImageView img = helper.getView(R.id.img);
            img.setImageBitmap(bitmap);
        }

        protected PdfRendererParams extractPdfParamsFromFirstPage(PdfRenderer renderer, final float quality) {
            final PdfRenderer.Page firstPage = getPDFPage(renderer, FIRST_PAGE);
            PdfRendererParams params = new PdfRendererParams();
            params.setRenderQuality(quality);
            params.setOffScreenSize(DEFAULT_OFFSCREENSIZE);
            // The cast truncates, so a width of 612 at quality 1.5 gives 918, while 611.7 would
            // give 611.
            params.setWidth((int) (firstPage.getWidth() * quality));
            params.setHeight((int) (firstPage.getHeight() * quality));
            firstPage.close();
            return params;
        }

        protected PdfRenderer.Page getPDFPage(PdfRenderer mPdfRenderer, int index) {
            return mPdfRenderer.openPage(index);
        }

        /**
         * Called from onDestroy to hand the pooled bitmaps back through bitmapContainer.clear().
         */
        public void close() {
            releaseAllBitmaps();
        }

        protected void releaseAllBitmaps() {
            if (bitmapContainer != null)
                bitmapContainer.clear();
        }
    }
}
