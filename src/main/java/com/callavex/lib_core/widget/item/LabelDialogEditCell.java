/*
 * A labelled text-input row whose title and hint come from the YKLabelEditCell XML attributes. The
 * typed content is read through getText. After setActionType has been called, pressing the
 * keyboard's done action calls the registered ILabelEditCellAction. The listener and cell type are
 * set afterwards through setters.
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

public class LabelDialogEditCell extends LinearLayout implements TextView.OnEditorActionListener {
    /**
     * Holds a type number for the caller; defaults to 0 and is only stored and returned.
     */
    private int cellType;
    private ILabelEditCellAction cellAction;
    /**
     * Assigned in mInit from the inflated layout; getText and setActionType depend on it.
     */
    private EditText etContentLabelEdit;


    public LabelDialogEditCell(Context context) {
        this(context, null);
    }

    public LabelDialogEditCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelDialogEditCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInit(context, attrs);
    }

    private void mInit(Context context, AttributeSet attrs) {
        // Shares the YKLabelEditCell attributes and cell_label_edit layout with LabelEditCell, so
        // the two build identical views.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YKLabelEditCell);
        String text = typedArray.getString(R.styleable.YKLabelEditCell_text);
        String hint = typedArray.getString(R.styleable.YKLabelEditCell_hint);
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
        // Returns the current input as a String built from the EditText content.
        return etContentLabelEdit.getText().toString();
    }

    /**
     * 设置输入法输入类型
     * @param imeOptions
     * @param nextFocusActionId
     */
    public void setActionType(int imeOptions,int nextFocusActionId){
        // Editor actions reach onEditorAction only after this call registers the cell as their
        // listener; before that, done does nothing here.
        etContentLabelEdit.setImeOptions(imeOptions);
        etContentLabelEdit.setNextFocusForwardId(nextFocusActionId);
        etContentLabelEdit.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only IME_ACTION_DONE is consumed. Other actions, such as next, return false so the
            // EditText's default handling can move focus to the id given as nextFocusActionId.
            switch (actionId){
                case EditorInfo.IME_ACTION_DONE:
                    // Expects a listener from setCellAction, because doneClick is called on it
                    // directly.
                    cellAction.doneClick();
                    return true;
            }
        return false;
    }
}
