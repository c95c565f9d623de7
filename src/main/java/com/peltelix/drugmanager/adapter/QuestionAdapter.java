/*
 * Binds question rows from item_rv_question by casting each item to Question.MessageJsonBean and
 * showing its title. It also registers the copy and person child views for clicks, which the base
 * adapter routes to the item-child click listener set by the screen hosting the list.
 */
package com.peltelix.drugmanager.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.Question;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter {
    public QuestionAdapter(@Nullable List<Question.MessageJsonBean> data) {
        super(R.layout.item_rv_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindQuestion(helper, (Question.MessageJsonBean) item);
    }

    protected void bindQuestion(BaseViewHolder helper, Question.MessageJsonBean item) {
        helper.setText(R.id.tv_name_item_question, item.getTitle());
        // Both child listeners are registered on every bind, so recycled rows keep their click
        // handling.
        helper.addOnClickListener(R.id.tv_copy_item_question);
        helper.addOnClickListener(R.id.tv_person_item_question);
    }
}
