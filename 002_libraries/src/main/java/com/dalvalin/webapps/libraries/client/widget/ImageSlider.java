/*
 * Shows one image of a slide list at a time, with backward and forward arrows, a row of dot
 * indicators and an optional caption. setImages rebuilds the images, the dots and the slides list
 * together, so one index picks matching entries in all three. displayImage is the one place that
 * wraps the index, switches visibility, fills the dots and caption, and re-arms the timer.
 * Automatic advance runs only after startTimer sets a non-zero interval. onLoad and onUnload start
 * and stop the timer as the widget is attached and detached.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.LoadEvent;
import com.google.gwt.event.dom.client.LoadHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageSlider extends Composite {

	private static ImageSliderUiBinder uiBinder = GWT.create(ImageSliderUiBinder.class);

	interface ImageSliderUiBinder extends UiBinder<Widget, ImageSlider> {
	}

	@UiField
	Panel panel;
	@UiField
	Panel slidesPanel;
	@UiField
	FlowPanel imagePanel;
	@UiField
	FlowPanel iterations;

	@UiField
	Image backward;
	@UiField
	Image forward;
	@UiField
	Label comment;

	private List<Image> images = new ArrayList<Image>();
	private List<Image> increments = new ArrayList<Image>();
	private int index = 0;
	private Timer timer;
	private List<Slide> slides;
	private int intervalMs = 0;
	private int width = 100;
	private int height = 100;

	public ImageSlider() {
		initWidget(uiBinder.createAndBindUi(this));

		// Each tick asks for the next image and leaves wrapping past the last slide to
		// displayImage.
		timer = new Timer() {
			@Override
			public void run() {
				displayImage(index + 1);
			}
		};
		backward.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				displayImage(index - 1);
			}
		});

		forward.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				displayImage(index + 1);
			}
		});
	}

	public void setImages(List<Slide> slides) {
		timer.cancel();

		images.clear();
		increments.clear();
		imagePanel.clear();
		iterations.clear();

		// Null or empty input becomes one placeholder slide with an empty url, so images is never
		// empty when displayImage takes its modulo.
		if (slides == null || slides.size() == 0) {
			slides = Arrays.asList(new Slide("No image available", ""));
		}
		this.slides = slides;

		for (Slide slide : slides) {
			String url = slide.url;
			final Image image = new Image(url);
			imagePanel.add(image);

			image.addLoadHandler(new LoadHandler() {
				@Override
				public void onLoad(LoadEvent event) {
					int imageWidth = image.getWidth();
					int imageHeight = image.getHeight();

					// Fits the image inside the width by height box and keeps its aspect ratio,
					// using integer division. For a 100x100 box and a 400x200 image, 200*100/400 =
					// 50, which is under 100, so the image becomes 100px by 50px.
					if (height > imageHeight * width / imageWidth) {
						image.setWidth(width + "px");
						image.setHeight(Math.round(imageHeight * width / imageWidth) + "px");
					} else {
						image.setWidth(Math.round(imageWidth * height / imageHeight) + "px");
						image.setHeight(height + "px");
					}
				}
			});

			final Image increment = new Image(ClientFactory.getStyleResources().circle_empty());

			// Captures the position this slide is about to take in images. It shadows the field,
			// so each dot's click handler shows its own slide.
			final int index = images.size();
			increment.addClickHandler(new ClickHandler() {

				@Override
				public void onClick(ClickEvent event) {
					displayImage(index);
				}
			});
			iterations.add(increment);

			images.add(image);
			increments.add(increment);
		}

		displayImage(0);
	}

	private void displayImage(int index) {
		// Java's % keeps the sign of the dividend. With 3 images, going back from 0 gives -1 % 3 =
		// -1, then 3 + (-1) = 2, so the slider wraps to the last slide.
		index = index % images.size();
		if (index < 0) {
			index = images.size() + index;
		}

		for (Image image : images) {
			image.setVisible(false);
		}
		images.get(index).setVisible(true);
		for (Image increment : increments) {
			increment.setResource(ClientFactory.getStyleResources().circle_empty());
		}
		increments.get(index).setResource(ClientFactory.getStyleResources().circle_filled());

		String commentString = slides.get(index).comment;
		if (commentString != null && commentString.length() > 0) {
			comment.setText(slides.get(index).comment);
			comment.setVisible(true);
		} else {
			comment.setVisible(false);
		}

		this.index = index;

		// Re-arms the one-shot timer after every display, so a manual click also restarts the
		// countdown. GWT's schedule replaces a pending run.
		if (intervalMs != 0) {
			timer.schedule(intervalMs);
		}
	}

	/**
	 * The load handler reads the stored width when an image loads, so set the size before
	 * setImages to have it used when images are scaled.
	 */
	public void setPanelWidth(int width) {
		slidesPanel.setWidth(width + "px");
		this.width = width;
	}

	public void setPanelHeight(int height) {
		slidesPanel.setHeight(height + "px");
		this.height = height;
	}

	public static class Slide {
		String comment;
		String url;

		public Slide(String comment, String url) {
			this.comment = comment;
			this.url = url;
		}
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		if (intervalMs != 0) {
			timer.schedule(intervalMs);
		}
	}

	@Override
	protected void onUnload() {
		timer.cancel();
		super.onUnload();
	}

	/**
	 * Zero keeps automatic advance off. setImages must have run first, because displayImage
	 * indexes images and slides.
	 */
	public void startTimer(int intervalMs) {
		this.intervalMs = intervalMs;
		displayImage(0);
	}
}
