/*
 * Shows special clauses whose HTML content may hold "{input}" placeholders, rendering each through
 * HtmlTagHandler into the row's content text inside root_view. The ClickController attached to
 * that text reports the values entered for a clause, and its callback stores them on the clause at
 * the row's current position. getSpecialClause then requires one non-empty value per placeholder
 * in every clause, writes the filled-in text into each clause's content, and returns the list, or
 * null as soon as one clause falls short. The delete control removes the clause from the data and,
 * for clauses with placeholders, first strips EditText children from the row layout.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.OrderDetailBean.ResultBean.SpecialClause;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.htmlEditText.CallbackListener;
import com.callavex.lib_core.widget.htmlEditText.ClickController;
import com.callavex.lib_core.widget.htmlEditText.HtmlTagHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险公司特约适配器
 */

public class InsureSpecicalItemAdapter extends BaseQuickAdapter<SpecialClause, BaseViewHolder> {
    /**
     * Loop flag for removeEditView, shared across its recursive calls.
     */
    private boolean isHasEditText = true;
    /**
     * Placeholder token; it is matched against lowercased clause text, so "{INPUT}" also counts.
     */
    private String mReplaceText = "{input}";

    public InsureSpecicalItemAdapter(List<SpecialClause> data) {
        super(R.layout.insure_spiceal_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialClause item) {
        TextView codeTxt = helper.getView(R.id.code_txt);
        TextView contentTxt = helper.getView(R.id.content_txt);
        RelativeLayout rootView = helper.getView(R.id.root_view);
        codeTxt.setText(StringUtil.getTextStr(item.getClauseCode()));
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        ClickController clickController = new ClickController(contentTxt);
        String htmlText = StringUtil.getTextStr(item.getClauseContent());
        String data = htmlText.toLowerCase();
        // When a placeholder is present the whole content is used in lowercase, so the handler
        // sees the token in the exact form it was given.
        if (data.contains(mReplaceText)) {
            htmlText = data;
        }
        String text = "<body><span style=\"line-height: 20px\">" + htmlText + "</body>";
        // The handler receives the row layout, the click controller and the token along with the
        // text view.
        HtmlTagHandler tagHandler = new HtmlTagHandler(contentTxt, rootView, mContext, clickController, mReplaceText);
        Spanned spannedText = Html.fromHtml(text, null, tagHandler);
        contentTxt.setText(spannedText);
        clickController.setCallBackListner(new CallbackListener() {
            @Override
            public void callBack(ArrayList<String> clauseList) {
                List<SpecialClause> datas = getData();
                SpecialClause clause = getData().get(helper.getAdapterPosition());
                clause.setReplaceValues(clauseList);
                datas.set(helper.getAdapterPosition(), clause);
            }
        });
        helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SpecialClause> data = getData();
                int postion = helper.getAdapterPosition();
                SpecialClause clause = data.get(postion);
                // The original content is checked, since getSpecialClause may already have
                // overwritten clause content with filled-in text.
                if (clause.getOriginalClauseContent().toLowerCase().contains(mReplaceText)) {
                    removeEditView(rootView);
                }
                data.remove(postion);
                notifyItemRangeRemoved(helper.getAdapterPosition(), 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Removes every EditText child of the layout. The flag is an instance field and is set back
     * to true at the start of each call.
     */
    private void removeEditView(RelativeLayout relativeLayout) {
        isHasEditText = true;
        while (isHasEditText) {
            for (int i = 0; i < relativeLayout.getChildCount(); i++) {
                if (relativeLayout.getChildAt(i) instanceof EditText) {
                    isHasEditText = true;
                    relativeLayout.removeViewAt(i);
                    // Removing a view shifts later indices, so the scan restarts from index 0
                    // through the recursive call.
                    removeEditView(relativeLayout);
                    break;
                }
                isHasEditText = false;
            }
        }
    }

    public List<SpecialClause> getSpecialClause() {
        List<SpecialClause> data = getData();
        // Null or empty data is returned unchanged.
        if (data != null && data.size() > 0) {
            for (SpecialClause specialClause : data) {
                String text = specialClause.getOriginalClauseContent().toLowerCase();
                if (text.contains(mReplaceText)) {
                    // Counts token occurrences; a clause with two "{input}" needs exactly two
                    // stored values.
                    int pos = StringUtil.getStringCount(text, mReplaceText);
                    List<String> replaceVaules = specialClause.getReplaceValues();
                    if (replaceVaules == null || pos != replaceVaules.size()) {
                        return null;
                    } else {
                        if (replaceVaules.size() >= pos) {
                            for (String value : replaceVaules) {
                                if (StringUtil.isEmpty(value)) {
                                    return null;
                                }
                            }
                        }
                        // Built from the lowercased original, so the stored content comes out in
                        // lowercase.
                        String newValue = getReplacedContent(text, replaceVaules);
                        specialClause.setClauseContent(newValue);
                    }
                }
            }
        }
        return data;
    }

    private String getReplacedContent(String text, List<String> replaceVaules) {
        String newValue = text;
        if (text.contains(mReplaceText)) {
            StringBuffer stringBuffer = new StringBuffer();
            // Splits on every braced segment, then appends value i after piece i. For "pay {input}
            // within {input} days" with values "100" and "3", the pieces are "pay ", " within "
            // and " days", and the result is "pay 100 within 3 days".
            String[] textArrs = RegexUtils.getSplits(text, "\\{([^}]*)\\}");
            for (int i = 0; i < textArrs.length; i++) {
                // Pieces without a matching value are appended alone; extra values are dropped.
                if (replaceVaules.size() > i) {
                    stringBuffer.append(textArrs[i] + replaceVaules.get(i));
                } else {
                    stringBuffer.append(textArrs[i]);
                }
            }
            newValue = stringBuffer.toString();
        }
        return newValue;
    }
}
