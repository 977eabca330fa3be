/*
 * Completion callback for Transferee's roate calls, carrying an id, degress and Drawable.
 */
package com.image.tilibrary.style;

import android.graphics.drawable.Drawable;

public interface OnRoateImageCommpleteListener {

    /**
     * 旋转图片完成
     * @param attachId
     */
    void onRoateCommplete(int attachId,int degress,Drawable draw);
}
