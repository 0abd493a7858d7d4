package net.dorrinix.baseui.base

/**
 * The screen opened by a route link: BaseRouteActivity is that class.
 */
typealias RouteActivity = BaseRouteActivity
