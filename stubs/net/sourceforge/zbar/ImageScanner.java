// Stand-in for the ZBar barcode reader (its native decoder is a device library, not usable here). Decoding QR symbols out of pixels is the native
// library's work; this stand-in checks the frame (a Y800/NV21 buffer of the stated size) and finds
// no symbol in it, so scanImage returns 0 and getResults is empty. Screens get their result the way
// the real decoder would hand it over, through CaptureActivity.checkResult.
package net.sourceforge.zbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageScanner {
    private final List<Symbol> results = new ArrayList<>();

    /**
     * @return the number of symbols found, or -1 for a frame that is not a full grey plane
     */
    public int scanImage(Image image) {
        results.clear();
        byte[] data = image == null ? null : image.getData();
        if (data == null || data.length < image.getWidth() * image.getHeight()) {
            return -1;
        }
        return results.size();
    }

    /**
     * Returns a read-only List here, where ZBar's ImageScanner returns a SymbolSet.
     */
    public List<Symbol> getResults() {
        return Collections.unmodifiableList(results);
    }
}
