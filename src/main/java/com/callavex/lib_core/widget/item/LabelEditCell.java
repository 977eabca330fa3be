/*
 * A text-input row with a title and hint read from the YKLabelEditCell XML attributes. getText
 * exposes what the user typed. Once setActionType is called, the keyboard's done action is
 * forwarded to the registered ILabelEditCellAction. The cell type and listener are held in fields
 * and set by the caller.
 */
package com.callavex.lib_core.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callavex.lib_core.R;

public class LabelEditCell extends LinearLayout implements TextView.OnEditorActionListener{
    /**
     * Defaults to 0; this class only stores it for the caller.
     */
    private int cellType;
    private ILabelEditCellAction cellAction;
    /**
     * Found in mInit after inflation; getText and setActionType both use it.
     */
    private EditText etContentLabelEdit;


    public LabelEditCell(Context context) {
        this(context, null);
    }

    public LabelEditCell(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LabelEditCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInit(context, attrs);
    }

    private void mInit(Context context, AttributeSet attrs){
       // The attribute array is recycled after the title and hint have been applied, and no value
       // is read from it afterwards.
       TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YKLabelEditCell);
       String text = typedArray.getString(R.styleable.YKLabelEditCell_text);
        String hint = typedArray.getString(R.styleable.YKLabelEditCell_hint);
        // Inflated into this cell with attachToRoot true, so findViewById below searches the new
        // children.
        LayoutInflater.from(context).inflate(R.layout.cell_label_edit, this, true);
        TextView tvTitile = findViewById(R.id.tvTitleLabelEdit);
        etContentLabelEdit = findViewById(R.id.etContentLabelEdit);
        tvTitile.setText(text);
        etContentLabelEdit.setHint(hint);

        typedArray.recycle();
    }

    public ILabelEditCellAction getCellAction() {
        return cellAction;
    }

    public void setCellAction(ILabelEditCellAction cellAction) {
        this.cellAction = cellAction;
    }

    public int getCellType() {
        return cellType;
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
    }

    public String getText() {
        // Reads the live EditText content as a String each time it is called.
        return etContentLabelEdit.getText().toString();
    }

    /**
     * 设置输入法输入类型
     * @param imeOptions
     * @param nextFocusActionId
     */
    public void setActionType(int imeOptions,int nextFocusActionId){
        // imeOptions sets which action key the keyboard shows, and nextFocusActionId is the view
        // that a next action moves focus to. This call also registers the cell as the
        // editor-action listener, which is needed for done to reach cellAction.
        etContentLabelEdit.setImeOptions(imeOptions);
        etContentLabelEdit.setNextFocusForwardId(nextFocusActionId);
        etContentLabelEdit.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the done action is handled and consumed. Any other action returns false and is
            // left to the EditText's default behaviour.
            switch (actionId){
                case EditorInfo.IME_ACTION_DONE:
                    // A listener must have been set through setCellAction before the user can
                    // press done.
                    cellAction.doneClick();
                    return true;
            }
        return false;
    }
}
