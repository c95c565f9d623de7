/*
 * Binds rows listing people who answered a question, from item_rv_questionperson. convert casts
 * each item to QuestionPerson.MessageJsonBean, and bindQuestionPerson writes five labelled lines:
 * sharer, answerer, company, contact and score. Each value is joined to its label by string
 * concatenation, so a null field appears as the text "null".
 */
package com.peltelix.drugmanager.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.QuestionPerson;

import java.util.List;

public class QuestionPersonAdapter extends BaseQuickAdapter {
    public QuestionPersonAdapter(@Nullable List<QuestionPerson.MessageJsonBean> data) {
        super(R.layout.item_rv_questionperson, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindQuestionPerson(helper, (QuestionPerson.MessageJsonBean) item);
    }

    protected void bindQuestionPerson(BaseViewHolder helper, QuestionPerson.MessageJsonBean item) {
        // The two two-character labels carry extra spaces before the full-width colon, while the
        // four-character labels do not.
        helper.setText(R.id.tv_sharing_item_questionperson, "分享人    ：" + item.getShareStaffName());
        helper.setText(R.id.tv_name_item_questionperson, "答题人    ：" + item.getAttendName());
        helper.setText(R.id.tv_company_item_questionperson, "所在公司：" + item.getAttendCompanyName());
        helper.setText(R.id.tv_contact_item_questionperson, "联系方式：" + item.getAttendPhone());
        helper.setText(R.id.tv_fraction_item_questionperson, "分数：" + item.getFraction());
    }
}
