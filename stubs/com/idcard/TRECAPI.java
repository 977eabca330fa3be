// Stand-in for the TR OCR engine (com.idcard.TRECAPI), a native recognition engine no registry
// serves. It keeps the pictures it is fed in their slots and hands them to a Recognizer; without
// one set (the default) there is no engine, so recognition fails and no field is found.
package com.idcard;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class TRECAPI implements Serializable {

    /** What reads a picture; the real engine's work. */
    public interface Recognizer {
        /** Fields found in the picture for the engine kind, or null when nothing is recognised. */
        Map<TFieldID, String> recognize(TengineID engineID, Bitmap bitmap);
    }

    private static Recognizer sRecognizer;

    public static void setRecognizer(Recognizer recognizer) {
        sRecognizer = recognizer;
    }

    private final transient Map<Integer, Bitmap> images = new HashMap<>();
    private final transient Map<Integer, Map<TFieldID, String>> results = new HashMap<>();
    private final Map<Integer, TengineID> engines = new HashMap<>();
    private final Map<Integer, Integer> recModes = new HashMap<>();

    public TStatus TR_SetSupportEngine(TengineID engineID, int slot) {
        engines.put(slot, engineID);
        return TStatus.TR_OK;
    }

    public TStatus TR_SetParam(TParam param, int value, int slot) {
        if (param == TParam.T_SET_RECMODE) {
            recModes.put(slot, value);
        }
        return TStatus.TR_OK;
    }

    public TStatus TR_LoadMemBitMap(Bitmap bitmap, int slot) {
        if (bitmap == null) {
            return TStatus.TR_FAIL;
        }
        images.put(slot, bitmap);
        results.remove(slot);
        return TStatus.TR_OK;
    }

    /**
     * Card edges as the bit set the decoders test (1 left, 2 top, 4 right, 8 bottom): a loaded
     * picture that covers the frame counts as having all four.
     */
    public int TR_BankJudgeExist4Margin(int left, int top, int right, int bottom, int slot) {
        Bitmap bitmap = images.get(slot);
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getWidth() >= right - left && bitmap.getHeight() >= bottom - top ? 15 : 0;
    }

    public TStatus TR_RECOCR(int slot) {
        Bitmap bitmap = images.get(slot);
        if (bitmap == null || sRecognizer == null) {
            return TStatus.TR_FAIL;
        }
        Map<TFieldID, String> fields = sRecognizer.recognize(engines.get(slot), bitmap);
        if (fields == null || fields.isEmpty()) {
            return TStatus.TR_FAIL;
        }
        results.put(slot, new EnumMap<>(fields));
        return TStatus.TR_OK;
    }

    public TStatus TR_GetCardNumState(int slot) {
        return results.containsKey(slot) ? TStatus.TR_OK : TStatus.TR_FAIL;
    }

    public String TR_GetOCRFieldStringBuf(TFieldID fieldID, int slot) {
        Map<TFieldID, String> fields = results.get(slot);
        return fields == null ? null : fields.get(fieldID);
    }

    public String TR_GetOCRStringBuf(int slot) {
        Map<TFieldID, String> fields = results.get(slot);
        if (fields == null) {
            return null;
        }
        StringBuilder all = new StringBuilder();
        for (Map.Entry<TFieldID, String> field : fields.entrySet()) {
            all.append(field.getKey().name()).append(':').append(field.getValue()).append('\n');
        }
        return all.toString();
    }

    /** No head image is cut out without the engine. */
    public byte[] TR_GetHeadImgBuf(int slot) {
        return null;
    }

    public int TR_GetHeadImgBufSize(int slot) {
        return 0;
    }

    /** Line rect of the loaded picture: index 0 orientation, 1/3 x edges, 2/4 y edges. */
    public int TR_GetLineRect(int index, int slot) {
        Bitmap bitmap = images.get(slot);
        if (bitmap == null) {
            return 0;
        }
        switch (index) {
            case 3:
                return bitmap.getWidth();
            case 4:
                return bitmap.getHeight();
            default:
                return 0;
        }
    }

    public TStatus TR_FreeImage(int slot) {
        images.remove(slot);
        return TStatus.TR_OK;
    }
}
