package net.dorrinix.dorrinix.ui.activity.home.domain;

/**
 * The community block that the home tab's community entry belongs to; nothing reads its fields.
 */
public class HomeMroc {
}
