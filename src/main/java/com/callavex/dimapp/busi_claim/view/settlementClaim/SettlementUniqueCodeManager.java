/*
 * Keeps one shared, duplicate-free list of SHA-1 codes for image files that already belong to the
 * current task. The server's list replaces it, newly picked local photos are added, and deleted
 * images are removed; recycle sets it back to null. The list is a public static field, so every
 * caller sees the same list; the singleton instance holds no state of its own. Hashes are computed
 * from file contents and written back onto a PhotoEntry that lacks one.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.text.TextUtils;

import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前任务已有影像的唯一码（图片文件的 sha1）：服务器返回的加上本地新选的。
 * 相册和拍照用它认出已经上传过的照片，避免同一张照片重复上传。
 */
public class SettlementUniqueCodeManager {

    /**
     * 当前任务的全部唯一码，打开相册时传给选择页；离开任务页面时置空
     */
    public static ArrayList<String> sUniqueCodes;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile SettlementUniqueCodeManager sInstance;

    private SettlementUniqueCodeManager() {
    }

    public static SettlementUniqueCodeManager getInstance() {
        if (sInstance == null) {
            synchronized (SettlementUniqueCodeManager.class) {
                if (sInstance == null) {
                    sInstance = new SettlementUniqueCodeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 服务器返回的任务全部唯一码，替换当前记录
     */
    public void setTaskServerUniqueList(List<String> uniqueCodes) {
        // Always replaces the list, even with empty input: a null argument leaves an empty list,
        // not null. Empty codes and repeats are dropped.
        sUniqueCodes = new ArrayList<>();
        if (uniqueCodes != null) {
            for (String code : uniqueCodes) {
                if (!TextUtils.isEmpty(code) && !sUniqueCodes.contains(code)) {
                    sUniqueCodes.add(code);
                }
            }
        }
    }

    /**
     * 新选的本地照片加入唯一码；没有 sha1 的照片先算出来写回
     */
    public void onAddLocalImagesUpdateUniqueCodes(List<PhotoEntry> photos) {
        if (photos == null) {
            return;
        }
        // The list can be null before any server list arrives or after recycle; it is created here
        // so local picks are still recorded.
        if (sUniqueCodes == null) {
            sUniqueCodes = new ArrayList<>();
        }
        for (PhotoEntry photo : photos) {
            if (photo == null) {
                continue;
            }
            if (TextUtils.isEmpty(photo.getSha1())) {
                // The hash is stored on the photo so it is not computed again. An unreadable file
                // gives null, and that photo adds no code.
                photo.setSha1(sha1(photo.getPath()));
            }
            String code = photo.getSha1();
            if (!TextUtils.isEmpty(code) && !sUniqueCodes.contains(code)) {
                sUniqueCodes.add(code);
            }
        }
    }

    /**
     * 删除（或上传失败移除）一张影像后放开它的唯一码，同一张照片可以再选
     */
    public void onDeleteImageUpdateUniqueCode(SelectImagesBean.AtachmentDTO attachment) {
        // After recycle the list is null, so there is nothing to release.
        if (attachment == null || sUniqueCodes == null) {
            return;
        }
        String code = attachment.getUniqueCode();
        if (!TextUtils.isEmpty(code)) {
            // Because entries are never duplicated, removing the first equal string frees the code
            // entirely.
            sUniqueCodes.remove(code);
        }
    }

    public void recycle() {
        sUniqueCodes = null;
    }

    /**
     * 文件内容的 sha1（小写十六进制）；文件读不到时为 null
     */
    public static String sha1(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // try-with-resources closes the stream on both success and failure.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // The file is read in 8192-byte chunks, so a large image is never held in memory at
            // once.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each digest byte becomes two lowercase hex digits: 0x0a prints as 0a, and a
                // negative byte such as -1 prints as ff, giving 40 characters in total for SHA-1.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
