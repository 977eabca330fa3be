// Stand-in for the ZBar barcode reader (its native decoder is a device library, not usable here): one decoded code.
package net.sourceforge.zbar;

public class Symbol {
    public static final int QRCODE = 64;

    private final int type;
    private final String data;

    /**
     * Public here, while ZBar creates symbols only from native code.
     */
    public Symbol(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
