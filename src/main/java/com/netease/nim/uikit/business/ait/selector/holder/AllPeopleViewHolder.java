/*
 * Row holder for AitContactItem entries in a BaseQuickAdapter list.
 */
package com.netease.nim.uikit.business.ait.selector.holder;

import com.netease.nim.uikit.business.ait.selector.model.AitContactItem;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

public class AllPeopleViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, AitContactItem<Object>> {

	public AllPeopleViewHolder(BaseQuickAdapter adapter) {
		super(adapter);
	}

	/**
	 * Binds nothing: item, position and isScrolling are all ignored, so the row shows only what
	 * its layout holds by default.
	 */
	@Override
	public void convert(BaseViewHolder holder, AitContactItem<Object> item, int position, boolean isScrolling) {

	}

}
