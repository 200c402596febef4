/*
 * Shows a popup for choosing a colour, either by dragging on two canvases or by typing six hex
 * digits into a text box. A hue strip and a saturation/lightness square are drawn in code. A hue
 * change redraws the square, which samples the pixel under its handle and writes that colour into
 * the shared color field and the text box. display seeds both pickers from a given colour and
 * stores the listener; OK hands the last colour to that listener and Cancel reports a cancel, and
 * both then hide the popup. Without canvas support only a message label is shown, and setting a
 * colour does nothing.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.canvas.client.Canvas;
import com.google.gwt.canvas.dom.client.CanvasGradient;
import com.google.gwt.canvas.dom.client.CanvasPixelArray;
import com.google.gwt.canvas.dom.client.Context2d;
import com.google.gwt.canvas.dom.client.ImageData;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseMoveEvent;
import com.google.gwt.event.dom.client.MouseMoveHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.dalvalin.webapps.libraries.client.widget.util.EditCompletedListener;
import com.dalvalin.webapps.libraries.client.widget.util.Util;
import com.dalvalin.webapps.libraries.client.widget.util.Utils;

@SuppressWarnings("deprecation")
public class ColorPickerPopup extends ArrowedWidgetPopupPanel implements ColorPicker {

	interface ColorPickerPopupUiBinder extends UiBinder<Widget, ColorPickerPopup> {}
	private static ColorPickerPopupUiBinder uiBinder = GWT.create(ColorPickerPopupUiBinder.class);
	/**
	 * Provided field: UiBinder uses the canvas the HuePicker constructor stores here instead of
	 * creating its own.
	 */
	@UiField (provided = true)
	Canvas saturationCanvas;
	/**
	 * Provided field, filled by the SaturationLightnessPicker constructor before binding.
	 */
	@UiField (provided = true)
	Canvas hueCanvas;
	@UiField
	com.google.gwt.user.client.ui.TextBox colorValue;
	private EditCompletedListener listener;
	/**
	 * Last colour fired by the saturation picker or supplied to display; this is what OK passes to
	 * the listener.
	 */
	private String color;
	private HuePicker huePicker;
	private SaturationLightnessPicker saturationPicker;
	
	public ColorPickerPopup() {
		//ensure injected
		ClientFactory.getStyleResources().style().ensureInjected();
		
		// IF NO CANVAS SUPPORT
		if (!Canvas.isSupported()) {
			add(new Label(
					"Canvas not supported!"));
		} else
		{
			//construct pickers
			
			huePicker = new HuePicker();
			saturationPicker = new SaturationLightnessPicker();
			// Binding must come after both pickers exist, because the provided canvas fields are
			// read here and would otherwise be null.
			add(uiBinder.createAndBindUi(this));
		}
		
	
		
		setAnimationEnabled(true);
		// Auto-hide closes the popup on an outside click without calling either listener method.
		setAutoHideEnabled(true);
		setModal(true);
		setGlassEnabled(false);
	}	
	public void showAt(Widget parentWidget)
	{
		super.showAt(parentWidget, Util.TYPE.right);

	}	
	
	@UiHandler("okButton")
	void okHandler(ClickEvent event) {
		// The listener may be absent; the popup still closes.
		if (listener != null) listener.onEditCompleted(color);
		
		hide();		
	}
	
	@UiHandler("colorValue")
	void colorTyped(KeyUpEvent event) {
		String typed = colorValue.getText().trim();
		// Only exactly six hex digits after trimming are applied, e.g. "ff8800" but not "#ff8800"
		// or "ff88", so partial input while typing leaves the pickers where they were.
		if (typed.matches("[0-9a-fA-F]{6}")) setColor(typed);
	}

	@UiHandler("cancelButton")
	void cancelHandler(ClickEvent event) {
		if (listener != null) listener.onEditCancelled();
		
		hide();
	}

	@Override
	public void display(String color, EditCompletedListener listener,
			com.google.gwt.user.client.ui.Widget parentWidget) {
		setColor(color);
		this.listener = listener;
		showAt(parentWidget);
	}
	
	private void setColor(String color)
	{
		// Null only when canvas is unsupported, in which case neither picker nor colorValue was
		// created.
		if (huePicker == null) return;
		int[] rgb = Utils.getRGB(color);
		int[] hsl = Utils.rgb2hsl(rgb);
		// Hue goes first: it redraws the square and fires a colour sampled at the old handle;
		// setColor below then overwrites that with the given colour, so the stored colour ends as
		// the input string itself.
		huePicker.setHue(hsl[0]);
		saturationPicker.setColor(color);
		colorValue.setText(color);
	}
	
	class HuePicker {
		/**
		 * Handle row in canvas pixels; hue is twice this, so 90 means hue 180 and the 180-pixel
		 * strip covers hues 0 to 358.
		 */
		private int handleY = 90;
		private boolean mouseDown;
		private int width = 26;
		private int height = 180;

		public HuePicker()
		{
			hueCanvas = Canvas.createIfSupported();

			//set dimensions
			hueCanvas.setWidth(width + "px");
			hueCanvas.setHeight(height + "px");
			hueCanvas.setCoordinateSpaceWidth(width);
			hueCanvas.setCoordinateSpaceHeight(height);
			
			hueCanvas.addMouseDownHandler(new MouseDownHandler() {
				public void onMouseDown(MouseDownEvent event) {
					// Relative coordinates match the drawing coordinates because the CSS size and
					// coordinate size are both set to width by height.
					handleY = event.getRelativeY(hueCanvas.getElement());
					drawGradient();
					fireHueChanged(getHue());
					// Move events act only while this flag is set; mouse-up or leaving the canvas
					// clears it, which ends the drag.
					mouseDown = true;
				}
			});

			hueCanvas.addMouseMoveHandler(new MouseMoveHandler() {
				public void onMouseMove(MouseMoveEvent event) {
					if (mouseDown) {
						handleY = event.getRelativeY(hueCanvas.getElement());
						drawGradient();
						fireHueChanged(getHue());
					}
				}
			});

			//STOP MARKER MOVE
			hueCanvas.addMouseUpHandler(new MouseUpHandler() {
				public void onMouseUp(MouseUpEvent event) {
					mouseDown = false;
				}
			});
			
			//MOUSE OUT
			hueCanvas.addMouseOutHandler(new MouseOutHandler() {
				public void onMouseOut(MouseOutEvent event) {
					mouseDown = false;
				}
			});
		}
		
		private void drawGradient() {
			Context2d ctx = hueCanvas.getContext2d();

			//clear previous image
			ctx.setFillStyle("#ffffff");
			// Repaint white first so the old handle triangles in the 3-pixel side margins are
			// erased.
			ctx.fillRect(0, 0, width, height);
			
			//draw new image
			for (int y = 0; y <= (height - 1); y++) {
				//compute hue from y and create hex color
				String hex = Utils.hsl2hex((y * 2), 100, 100);

				ctx
				.setFillStyle("#" + hex);
				// Inset 3 pixels on each side, leaving margins for the handle triangles.
				ctx.fillRect(3, y, width - (2 * 3), 1);
				
			}
			
			//draw handle
			if (handleY >= 0) {
				ctx.setFillStyle("#000000");
				ctx.beginPath();
				//left
				ctx.moveTo(3, handleY);
				ctx.lineTo(0, handleY - 3);
				ctx.lineTo(0, handleY + 3);
				ctx.closePath();
				ctx.fill();
				//right
				ctx.moveTo(width - 3, handleY);
				ctx.lineTo(width, handleY - 3);
				ctx.lineTo(width, handleY + 3);
				ctx.closePath();
				ctx.fill();
			}
		}
		
		private void fireHueChanged(int hue)
		{
			//update saturation
			saturationPicker.setHue(hue);
		}
		
		public int getHue() {
			return (handleY * 2);
		}

		public void setHue(int hue) {
			//set handle position
			handleY = (int) Math.min(Math.max(Math.round((hue / 2.0)), 0), height -1);
			drawGradient();
			
			// Passes the requested hue, not getHue(), so an odd hue reaches the square unchanged
			// even though the handle can only show even hues.
			fireHueChanged(hue);
		}
		
	}
	
	class SaturationLightnessPicker {
		/**
		 * Hue used to colour every column; the handle sits at x for saturation and y for
		 * lightness, each in 0..179.
		 */
		private int hue = 180;
		private int handleX = 90;
		private int handleY = 90;
		private boolean mouseDown;
		private int width = 180;
		private int height = 180;

		public SaturationLightnessPicker()
		{
			saturationCanvas = Canvas.createIfSupported();
			
			//set dimensions
			saturationCanvas.setWidth(width + "px");
			saturationCanvas.setHeight(height + "px");
			saturationCanvas.setCoordinateSpaceWidth(width);
			saturationCanvas.setCoordinateSpaceHeight(height);
			
			saturationCanvas.addMouseDownHandler(new MouseDownHandler() {
				public void onMouseDown(MouseDownEvent event) {
					handleX = event.getRelativeX(saturationCanvas.getElement());
					handleY = event.getRelativeY(saturationCanvas.getElement());
					// The gradient is drawn without the handle before sampling so the handle dots
					// are not read as the colour, then redrawn with it.
					drawGradient(false);
					String color = getColorAtPixel(handleX, handleY);
					drawGradient(true);
					fireColorChanged(color);
					mouseDown = true;
				}
			});

			saturationCanvas.addMouseMoveHandler(new MouseMoveHandler() {
				public void onMouseMove(MouseMoveEvent event) {
					if (mouseDown) {
						handleX = event.getRelativeX(saturationCanvas.getElement());
						handleY = event.getRelativeY(saturationCanvas.getElement());
						drawGradient(false);
						String color = getColorAtPixel(handleX, handleY);
						drawGradient(true);
						fireColorChanged(color);
					}
				}
			});

			//stop marker move
			saturationCanvas.addMouseUpHandler(new MouseUpHandler() {
				public void onMouseUp(MouseUpEvent event) {
					mouseDown = false;
				}
			});
			
			//mouse out
			saturationCanvas.addMouseOutHandler(new MouseOutHandler() {
				public void onMouseOut(MouseOutEvent event) {
					mouseDown = false;
				}
			});
		}
		
		private void drawGradient(boolean drawHandle) {
			Context2d ctx = saturationCanvas.getContext2d();

			//draw new image
			for (int x = 0; x <= (width - 1); x++) {
				//for each column create gradient
				CanvasGradient grad = ctx.createLinearGradient(x, 0, x, (height - 1));
				//get saturation as s=x*100/(<width> - 1)
				int s = Math.round((x * 100 / (width - 1)));
				//l =0
				String hex = Utils.hsl2hex(hue, s, 0);
				//colorStop 0 = 'hsl(<hue>, <s>%, 0%)',
				grad.addColorStop(0, "#" + hex);
				//l =100
				hex = Utils.hsl2hex(hue, s, 100);
				//colorStop 1 = 'hsl(<hue>, <s>%, 100%)'
				grad.addColorStop(1, "#" + hex);
				//draw the column
				ctx.setFillStyle(grad);
				ctx.fillRect(x, 0, 1, height);
			}
			
			//draw the handle
			if (drawHandle) {
				ctx.beginPath();
				// A white dot of radius 3 under a black dot of radius 2 leaves a ringed marker.
				ctx.arc(handleX, handleY, 3, 0, Math.PI * 2, false);
				ctx.closePath();
				ctx.setFillStyle("#ffffff");
				ctx.fill();

				ctx.beginPath();
				ctx.arc(handleX, handleY, 2, 0, Math.PI * 2, false);
				ctx.closePath();
				ctx.setFillStyle("#000000");
				ctx.fill();
			}
		}
		
		private void fireColorChanged(String color)
		{
			// Writes the outer popup's state, which is the value OK later reports.
			ColorPickerPopup.this.color = color;
			ColorPickerPopup.this.colorValue.setText(color);
		}
		
		private String getColorAtPixel(int x, int y)
		{
			// Clamp into the canvas so a drag past an edge samples the edge pixel rather than a
			// point outside the image.
			x = Math.max(Math.min(x, width - 1), 0);
			y = Math.max(Math.min(y, height - 1), 0);
			//get color
			Context2d ctx = saturationCanvas.getContext2d();
			ImageData imageData = ctx.getImageData(x, y, 1, 1);
			CanvasPixelArray data = imageData.getData();
			// Only the red, green and blue entries are passed on; alpha at index 3 is not read.
			return Utils.rgb2hex(data.get(0), data.get(1), data.get(2));
		}
		
		public void setHue(int hue) {
			this.hue = hue;
			// Sampling at the unchanged handle position keeps saturation and lightness, so a hue
			// change fires the new colour under the same spot.
			drawGradient(false);
			String color = getColorAtPixel(handleX, handleY);
			drawGradient(true);
			fireColorChanged(color);
		}
		
		public String getColor() {
			// Recomputes from the pixels rather than returning the stored colour field.
			drawGradient(false);
			String color = getColorAtPixel(handleX, handleY);
			drawGradient(true);			
			
			return color;
		}

		public void setColor(String color) {
			
			int[] rgb = Utils.getRGB(color);
			//convert to hsl
			int[] hsl = Utils.rgb2hsl(rgb);			
			hue = hsl[0];
			
			//set handle position
			handleX = (int) Math.min(Math.max(Math.round(hsl[1] * width /100.0), 0), width -1);
			handleY = (int) Math.min(Math.max(Math.round(hsl[2] * height /100.0), 0), height -1);
			
			drawGradient(true);			
			// Fires the given string rather than a sampled pixel, so a typed or supplied colour is
			// kept exactly.
			fireColorChanged(color);
		}

	}
	
	
}
