/*
 * Keeps one horizontal progress bar per page position. attach adds it centred in the page
 * container, hidden until onStart. onProgress sets a value from 0 to 100. onFinish removes the bar
 * and forgets the position, so later calls for that position do nothing until attach runs again.
 */
package com.image.tilibrary.style.progress;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.image.tilibrary.style.IProgressIndicator;

/**
 * 每页居中一个横向进度条，显示原图的加载进度
 */
public class ProgressBarIndicator implements IProgressIndicator {

    private final SparseArray<ProgressBar> mProgressBars = new SparseArray<>();

    @Override
    public void attach(int position, FrameLayout parent) {
        ProgressBar old = mProgressBars.get(position);
        // Attaching twice to the same container keeps the existing bar. A bar still in another
        // container is removed there and replaced by a new one.
        if (old != null && old.getParent() == parent) {
            return;
        }
        if (old != null && old.getParent() instanceof ViewGroup) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
        ProgressBar progressBar = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // 160 dp is converted to pixels and truncated.
        int width = (int) (parent.getResources().getDisplayMetrics().density * 160);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        progressBar.setVisibility(ProgressBar.GONE);
        parent.addView(progressBar, lp);
        mProgressBars.put(position, progressBar);
    }

    @Override
    public void hideView(int position) {
        // Unlike onFinish, this keeps the bar in its container and in the map.
        ProgressBar progressBar = mProgressBars.get(position);
        if (progressBar != null) {
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }

    @Override
    public void onStart(int position) {
        ProgressBar progressBar = mProgressBars.get(position);
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }
    }

    @Override
    public void onProgress(int position, int progress) {
        ProgressBar progressBar = mProgressBars.get(position);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onFinish(int position) {
        ProgressBar progressBar = mProgressBars.get(position);
        if (progressBar != null) {
            if (progressBar.getParent() instanceof ViewGroup) {
                ((ViewGroup) progressBar.getParent()).removeView(progressBar);
            }
            mProgressBars.remove(position);
        }
    }
}
