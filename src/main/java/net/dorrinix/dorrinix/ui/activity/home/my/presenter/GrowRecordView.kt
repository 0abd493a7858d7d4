/*
 * View contract for the growth-record list; it adds nothing to the pull-refresh view over paged
 * records.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.ui.activity.home.domain.GrowRecordItem
import net.dorrinix.dorrinix.ui.base.view.BasePullRefreshView

interface GrowRecordView : BasePullRefreshView<PageResponse<GrowRecordItem>>
