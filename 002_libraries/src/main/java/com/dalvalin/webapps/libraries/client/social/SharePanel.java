/*
 * Builds a social sharing bar from a UiBinder template. setShareUrl stores the page link, title
 * and summary, and each icon's click handler reads those fields to open a 600 by 600 share window
 * at the matching service. The email link works on its own: setShareEmail writes a mailto href
 * straight onto the anchor, and the browser follows it without any handler here. setShareUrl has
 * to run before an icon is clicked, because every handler encodes shareUrl.
 */
package com.dalvalin.webapps.libraries.client.social;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.AnchorElement;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.http.client.URL;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;

public class SharePanel extends Composite {

	interface SharePanelUiBinder extends UiBinder<HTMLPanel, SharePanel> {
	}

	private static SharePanelUiBinder ourUiBinder = GWT.create(SharePanelUiBinder.class);

	@UiField
	HTMLPanel panel;
	@UiField
	Image twitter;
	@UiField
	Image googlePlus;
	@UiField
	Image linkedIn;
	@UiField
	AnchorElement emailShare;
	
	/**
	 * A null title or summary drops that parameter from the LinkedIn and Twitter addresses.
	 */
	String shareUrl;
	String title;
	String summary;

	public SharePanel() {
		initWidget(ourUiBinder.createAndBindUi(this));
	}
	
	public void setShareUrl(String shareUrl, String title, String summary){
		this.shareUrl = shareUrl;
		this.title = title;
		this.summary = summary;
	}
	
	public void setShareEmail(String emailSubject, String emailBody){
		// The empty recipient before the question mark leaves the address for the user to fill in.
		// Subject and body are path-segment encoded, so a space becomes %20 rather than the plus
		// sign that query encoding would produce.
		emailShare.setHref("mailto:?subject="+URL.encodePathSegment(emailSubject)+"&body="+URL.encodePathSegment(emailBody));
	}

	@UiHandler("googlePlus")
	void googlePlus(ClickEvent clickEvent) {
		// Only the URL is sent here; title and summary are not used.
		Window.open("https://plus.google.com/share?url="+URL.encodeQueryString(shareUrl),
				"_blank",
				"menubar=no,toolbar=no,resizable=yes,scrollbars=yes,height=600,width=600");
	}
	@UiHandler("linkedIn")
	void linkedIn(ClickEvent clickEvent) {
		Window.open("http://www.linkedin.com/shareArticle?mini=true&url="+URL.encodeQueryString(shareUrl)+
				(title!=null?"&title="+URL.encodeQueryString(title):"")+
				(summary!=null?"&summary="+URL.encodeQueryString(summary):""),
				"_blank",
				"menubar=no,toolbar=no,resizable=yes,scrollbars=yes,height=600,width=600");
	}
	
	@UiHandler("twitter")
	void twitter(ClickEvent clickEvent) {
		Window.open("https://twitter.com/share/?url="+URL.encodeQueryString(shareUrl)+
				(summary!=null?"&summary="+URL.encodeQueryString(summary):""),
				"_blank",
				"menubar=no,toolbar=no,resizable=yes,scrollbars=yes,height=600,width=600");
	}

}
