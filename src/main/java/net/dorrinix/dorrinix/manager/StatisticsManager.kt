/*
 * Declares a singleton object with no members or state.
 */
package net.dorrinix.dorrinix.manager

object StatisticsManager
