package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.user.client.ui.PopupPanel;
import com.dalvalin.webapps.libraries.client.widget.util.Activity;
import com.dalvalin.webapps.libraries.client.widget.util.ActivityCloseHandler;

public class GlassPanel extends PopupPanel implements ActivityCloseHandler{

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static GlassPanel instance;

    /**
     * Ensure there is always one instance of the GlassPanel
     *
     * @return The instance of the GlassPanel
     */
    public static GlassPanel getInstance() {
        if (instance == null) {
            instance = new GlassPanel();
        }
        return instance;
    }

    /**
     * The protected constructor for singleton
     */
    protected GlassPanel() {
        super();
        removeStyleName("gwt-PopupPanel");
        setGlassEnabled(true);
        // Glass sits at z-index 1000 and the panel at 1001, so the panel's content stays above its
        // own glass.
        getGlassElement().getStyle().setZIndex(1000);
        getElement().getStyle().setZIndex(1001);
		// Registered once for the shared instance, so closing any activity hides the glass.
		Activity.addCloseHandler(this);

	}

	@Override
	public void onActivityClose() {
		hide();
	}
}
