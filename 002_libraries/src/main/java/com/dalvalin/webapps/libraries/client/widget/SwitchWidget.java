/*
 * A panel that shows one child at a time: showWidget makes the given widget visible and hides
 * every other widget that WidgetUtil.performAction visits, so passing a widget not among them
 * hides them all.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.WidgetUtil;

public class SwitchWidget extends FlowPanel {

    public void showWidget(final Widget widgetShow) {
        WidgetUtil.performAction(this, new WidgetUtil.Action() {
            @Override
            public void action(Widget widget) {
                widget.setVisible(widget == widgetShow);
            }
        });
    }

}
