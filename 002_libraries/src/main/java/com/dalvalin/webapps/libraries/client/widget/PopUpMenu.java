package com.dalvalin.webapps.libraries.client.widget;

/**
 * The popup menu: a {@link MultiColumnPopUpMenu}, whose {@code IPopupMenuEventListener} it shares.
 */
public class PopUpMenu extends MultiColumnPopUpMenu {
}
