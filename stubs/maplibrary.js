/*
 * Stand-in for the caller's JS map library: the renderer that MapPanel.addMapLibrary(name, handle, files) loads and
 * reads from window[handle]. This one is window.mapLibrary; it implements the calls listed in
 * client/map/implementation/UniMapLibrary.java and the globals MapPanel calls. Where it is plain:
 * - the view is an equirectangular projection (256 px for 360 degrees at zoom 0, doubled per zoom level) drawn with SVG
 *   in the map's element; the base map is the coarse height grid below (cells above sea level are land). No tile or image
 *   is fetched: map types, WMS and TMS layers show their extent, name and credits. Edges are straight in the projection.
 * - drawing and editing are done by clicks on the map's element: createPoint one click; createPolygon, createPolyline and
 *   createMovingPoint a click per vertex, then a double-click (or a click on the first vertex of a polygon, on the last
 *   one of a line); createRectangle and createCircle two clicks (one when a start point is given: it is the first
 *   corner or the centre). An editable overlay shows square handles: click one, then click where it goes.
 * - lengths are haversine metres, areas spherical excess, clipPath is Sutherland-Hodgman in degrees (the clip ring is
 *   taken as convex), bufferPath moves each vertex along its mitre in a local metric plane (flat ends).
 * - place search looks names up in a gazetteer of a few dozen places; heights come from a 15 degree grid, bilinearly.
 */
(function (window) {
	var R = 6371009, NS = 'http://www.w3.org/2000/svg', STEP = 15, COLS = 24;
	// heights in hectometres (below 0: sea floor), rows from lat 90 to -90, columns from lng -180 to 165, every 15 degrees
	var GRID = [
		-42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42, -42,
		-10, -20, -38, -35, -4, 2, 3, -5, 5, 28, 25, -3, -30, -3, -3, -3, 4, -1, -1, 2, -1, 0, -1, -1,
		-1, -1, 5, 10, 5, 4, -1, 2, -30, -10, -25, -20, -1, 3, 1, 2, 4, 1, 2, 4, 3, 8, 5, 3,
		-55, -55, -50, -40, 8, 12, 4, 1, -1, -45, -30, -45, 1, 5, -1, 1, 1, 4, 15, 12, 7, 3, -50, -55,
		-55, -50, -50, -45, -40, 14, 0, -50, -55, -45, -40, -30, 4, 3, 1, 5, 10, 2, 45, 5, 0, -40, -55, -55,
		-50, -50, -50, -45, -40, -35, 10, -40, -30, -50, -50, 1, 3, 3, 6, 20, -40, 6, -25, 1, 1, -50, -50, -50,
		-55, -50, -45, -42, -40, -35, -5, 2, 1, -1, -40, -45, -45, 4, 12, -40, -40, -45, -45, -1, 5, -5, -40, -45,
		-30, -50, -40, -40, -35, -35, -40, 5, 3, 8, -45, -40, -45, 12, 10, -30, -40, -50, -50, -55, -55, 1, -20, -30,
		-45, -50, -45, -42, -35, -30, -40, -45, 1, -30, -35, -30, -45, -10, 10, -45, -45, -40, -40, -50, 4, 1, 3, -20,
		-10, -50, -45, -40, -30, -30, -40, -3, -1, -50, -45, -35, -40, -45, -45, -40, -45, -40, -35, -40, -45, -45, -45, -3,
		-40, -40, -45, -48, -50, -50, -50, -45, -35, -10, -35, -45, -45, -50, -50, -50, -45, -40, -45, -45, -45, -45, -40, -40,
		1, 1, 1, 10, 15, 15, 15, 10, 1, 1, 3, 25, 28, 30, 32, 30, 30, 25, 30, 32, 32, 28, 20, -5,
		28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28];
	// name, lat, lng, swLat, swLng, neLat, neLng
	var PLACES = [
		['Madrid, Spain', 40.4168, -3.7038, 40.31, -3.89, 40.56, -3.52], ['Barcelona, Spain', 41.3874, 2.1686, 41.32, 2.07, 41.47, 2.23],
		['Seville, Spain', 37.3891, -5.9845, 37.30, -6.03, 37.45, -5.92], ['Spain', 40.2, -3.6, 36.0, -9.3, 43.8, 3.3],
		['Lisbon, Portugal', 38.7223, -9.1393, 38.69, -9.23, 38.80, -9.09], ['Paris, France', 48.8566, 2.3522, 48.815, 2.224, 48.902, 2.47],
		['London, United Kingdom', 51.5074, -0.1278, 51.28, -0.51, 51.69, 0.33], ['Dublin, Ireland', 53.3498, -6.2603, 53.29, -6.39, 53.41, -6.11],
		['Amsterdam, Netherlands', 52.3676, 4.9041, 52.28, 4.73, 52.43, 5.07], ['Brussels, Belgium', 50.8503, 4.3517, 50.79, 4.31, 50.91, 4.44],
		['Berlin, Germany', 52.52, 13.405, 52.34, 13.09, 52.68, 13.76], ['Munich, Germany', 48.1351, 11.582, 48.06, 11.36, 48.25, 11.72],
		['Vienna, Austria', 48.2082, 16.3738, 48.12, 16.18, 48.32, 16.58], ['Rome, Italy', 41.9028, 12.4964, 41.8, 12.35, 42.0, 12.62],
		['Athens, Greece', 37.9838, 23.7275, 37.9, 23.65, 38.05, 23.8], ['Oslo, Norway', 59.9139, 10.7522, 59.81, 10.49, 60.13, 10.95],
		['Stockholm, Sweden', 59.3293, 18.0686, 59.23, 17.86, 59.44, 18.2], ['Helsinki, Finland', 60.1699, 24.9384, 60.13, 24.78, 60.3, 25.25],
		['Reykjavik, Iceland', 64.1466, -21.9426, 64.08, -22.03, 64.17, -21.7], ['Moscow, Russia', 55.7558, 37.6173, 55.49, 37.32, 55.96, 37.97],
		['Istanbul, Turkey', 41.0082, 28.9784, 40.8, 28.5, 41.3, 29.4], ['Cairo, Egypt', 30.0444, 31.2357, 29.9, 31.1, 30.2, 31.45],
		['Lagos, Nigeria', 6.5244, 3.3792, 6.39, 3.09, 6.7, 3.7], ['Nairobi, Kenya', -1.2921, 36.8219, -1.44, 36.65, -1.16, 37.1],
		['Cape Town, South Africa', -33.9249, 18.4241, -34.36, 18.31, -33.68, 18.94], ['Dubai, United Arab Emirates', 25.2048, 55.2708, 24.79, 54.89, 25.36, 55.56],
		['Mumbai, India', 19.076, 72.8777, 18.89, 72.77, 19.27, 72.99], ['Delhi, India', 28.7041, 77.1025, 28.4, 76.84, 28.88, 77.35],
		['Beijing, China', 39.9042, 116.4074, 39.44, 115.42, 41.06, 117.51], ['Shanghai, China', 31.2304, 121.4737, 30.68, 120.85, 31.87, 122.0],
		['Tokyo, Japan', 35.6762, 139.6503, 35.5, 139.34, 35.9, 139.92], ['Seoul, South Korea', 37.5665, 126.978, 37.41, 126.76, 37.7, 127.18],
		['Singapore', 1.3521, 103.8198, 1.16, 103.6, 1.47, 104.09], ['Sydney, Australia', -33.8688, 151.2093, -34.12, 150.52, -33.58, 151.34],
		['Auckland, New Zealand', -36.8485, 174.7633, -37.07, 174.45, -36.66, 175.29], ['Suva, Fiji', -18.1416, 178.4419, -18.17, 178.4, -18.05, 178.52],
		['Fiji', -17.7134, 178.065, -20.68, 176.9, -12.46, -178.2], ['Honolulu, United States', 21.3069, -157.8583, 21.25, -157.95, 21.4, -157.65],
		['Anchorage, United States', 61.2181, -149.9003, 61.08, -150.05, 61.48, -149.5], ['Los Angeles, United States', 34.0522, -118.2437, 33.7, -118.67, 34.34, -118.16],
		['New York, United States', 40.7128, -74.006, 40.48, -74.26, 40.92, -73.7], ['Toronto, Canada', 43.6532, -79.3832, 43.58, -79.64, 43.86, -79.12],
		['Mexico City, Mexico', 19.4326, -99.1332, 19.05, -99.36, 19.59, -98.94], ['Bogot\u00e1, Colombia', 4.711, -74.0721, 4.47, -74.22, 4.84, -73.99],
		['Lima, Peru', -12.0464, -77.0428, -12.52, -77.2, -11.57, -76.62], ['S\u00e3o Paulo, Brazil', -23.5505, -46.6333, -24.01, -46.83, -23.36, -46.36],
		['Rio de Janeiro, Brazil', -22.9068, -43.1729, -23.08, -43.8, -22.75, -43.1], ['Buenos Aires, Argentina', -34.6037, -58.3816, -34.71, -58.53, -34.53, -58.34],
		['Santiago, Chile', -33.4489, -70.6693, -33.65, -70.85, -33.31, -70.5]];
	// map types: the two base maps drawn from the grid, and those the caller adds (drawn as the first, with their name)
	var TYPES = {land: {name: 'Land'}, relief: {name: 'Relief'}};

	function rad(d) { return d * Math.PI / 180; }
	function deg(r) { return r * 180 / Math.PI; }
	function wrap(lng) { while (lng > 180) lng -= 360; while (lng < -180) lng += 360; return lng; }
	function points(path) { var p = []; for (var i = 0; i + 1 < path.length; i += 2) p.push([path[i], path[i + 1]]); return p; }
	function flat(p) { var path = []; p.forEach(function (q) { path.push(q[0], q[1]); }); return path; }
	function unclosed(p) { var f = p[0], l = p[p.length - 1]; return p.length > 1 && f[0] == l[0] && f[1] == l[1] ? p.slice(0, -1) : p; }
	function distance(a, b) {
		var h = Math.pow(Math.sin(rad(b[0] - a[0]) / 2), 2) + Math.cos(rad(a[0])) * Math.cos(rad(b[0])) * Math.pow(Math.sin(rad(b[1] - a[1]) / 2), 2);
		return 2 * R * Math.asin(Math.min(1, Math.sqrt(h)));
	}
	function pathLength(path) { var p = points(path), l = 0; for (var i = 1; i < p.length; i++) l += distance(p[i - 1], p[i]); return l; }
	function destination(c, metres, bearing) {
		var d = metres / R, t = rad(bearing), f = rad(c[0]);
		var lat = Math.asin(Math.sin(f) * Math.cos(d) + Math.cos(f) * Math.sin(d) * Math.cos(t));
		return [deg(lat), c[1] + deg(Math.atan2(Math.sin(t) * Math.sin(d) * Math.cos(f), Math.cos(d) - Math.sin(f) * Math.sin(lat)))];
	}
	// twice the signed area in the lng/lat plane: > 0 when counter-clockwise
	function planeArea(p) { var s = 0; for (var i = 0; i < p.length; i++) { var a = p[i], b = p[(i + 1) % p.length]; s += a[1] * b[0] - b[1] * a[0]; } return s; }
	function inside(p, q) {
		var c = false;
		for (var i = 0, j = p.length - 1; i < p.length; j = i++)
			if ((p[i][0] > q[0]) != (p[j][0] > q[0]) && q[1] < (p[j][1] - p[i][1]) * (q[0] - p[i][0]) / (p[j][0] - p[i][0]) + p[i][1]) c = !c;
		return c;
	}
	function height(lat, lng) {
		var r = Math.min((90 - lat) / STEP, 11.999), c = ((lng + 180) % 360 + 360) % 360 / STEP, r0 = Math.floor(r), c0 = Math.floor(c), fr = r - r0, fc = c - c0;
		function g(i, j) { return GRID[i * COLS + j % COLS]; }
		return 100 * ((g(r0, c0) * (1 - fc) + g(r0, c0 + 1) * fc) * (1 - fr) + (g(r0 + 1, c0) * (1 - fc) + g(r0 + 1, c0 + 1) * fc) * fr);
	}

	function node(tag, attrs, parent, svg) {
		var n = svg ? document.createElementNS(NS, tag) : document.createElement(tag);
		for (var k in attrs) n.setAttribute(k, attrs[k]);
		if (parent) parent.appendChild(n);
		return n;
	}
	function clear(n) { while (n.firstChild) n.removeChild(n.firstChild); }
	function shape(tag, attrs, s, parent) {
		var n = node(tag, attrs, parent, true);
		n.setAttribute('stroke', s.color); n.setAttribute('stroke-width', s.weight); n.setAttribute('stroke-opacity', s.opacity);
		n.setAttribute('fill', s.fill || 'none'); n.setAttribute('fill-opacity', s.fillOpacity || 0);
		n.setAttribute('pointer-events', s.clickable ? 'visiblePainted' : 'none');
		return n;
	}
	function style(color, weight, opacity, fill, fillOpacity, clickable) {
		return {color: color, weight: weight, opacity: opacity, fill: fill, fillOpacity: fillOpacity, clickable: clickable};
	}
	// longitudes each within 180 degrees of the one before, the first within 180 of lng0
	function unwrap(p, lng0) {
		var prev = lng0;
		return p.map(function (q) { var l = q[1]; while (l - prev > 180) l -= 360; while (prev - l > 180) l += 360; prev = l; return [q[0], l]; });
	}

	function View(container, lat, lng, zoom, type) {
		var m = this;
		m.container = container; m.lat = lat; m.lng = lng; m.type = type; m.overlays = []; m.corners = {};
		container.style.position = 'relative'; container.style.overflow = 'hidden';
		m.root = node('div', {style: 'position:absolute;left:0;top:0;width:100%;height:100%;font:11px sans-serif;background:#a9c9e8'}, container);
		m.svg = node('svg', {width: '100%', height: '100%', style: 'position:absolute;left:0;top:0'}, m.root, true);
		m.markers = node('div', {}, m.root);
		m.credits = node('div', {style: 'position:absolute;left:4px;bottom:2px;color:#345'}, m.root);
		m.listeners = {
			click: function (e) { m.click(e, false); },
			dblclick: function (e) { m.click(e, true); },
			mousemove: function (e) { if (m.coordinates) { var q = m.at(e); m.coordinates.textContent = q[0].toFixed(4) + ', ' + q[1].toFixed(4); } }
		};
		for (var k in m.listeners) container.addEventListener(k, m.listeners[k], false);
		m.setZoomLevel(zoom);
	}
	View.prototype = {
		size: function () { return [this.container.clientWidth || 512, this.container.clientHeight || 256]; },
		scale: function () { return 256 * Math.pow(2, this.zoom) / 360; },
		pixel: function (lat, lng) { var s = this.size(), k = this.scale(); return [s[0] / 2 + (lng - this.lng) * k, s[1] / 2 - (lat - this.lat) * k]; },
		px: function (q) { return this.pixel(q[0], unwrap([q], this.lng)[0][1]); },
		at: function (e) {
			var r = this.container.getBoundingClientRect(), s = this.size(), k = this.scale();
			return [this.lat + (s[1] / 2 - (e.clientY - r.top)) / k, wrap(this.lng + (e.clientX - r.left - s[0] / 2) / k)];
		},
		svgPoints: function (p) { var m = this; return p.map(function (q) { return m.pixel(q[0], q[1]).join(','); }).join(' '); },
		near: function (a, b) { var p = this.px(a), q = this.px(b); return Math.abs(p[0] - q[0]) < 6 && Math.abs(p[1] - q[1]) < 6; },
		redraw: function () {
			var m = this, s = m.size(), k = m.scale(), type = TYPES[m.type];
			clear(m.svg); clear(m.markers);
			for (var i = 0; i < GRID.length; i++) {
				var h = GRID[i], c = m.px([90 - STEP * Math.floor(i / COLS), -180 + STEP * (i % COLS)]);
				if (h > 0) node('rect', {x: c[0] - STEP * k / 2, y: c[1] - STEP * k / 2, width: STEP * k, height: STEP * k,
					fill: m.type == 'relief' ? 'hsl(' + Math.max(20, 100 - 2 * h) + ',40%,' + Math.min(90, 55 + h) + '%)' : '#cfe3b4'}, m.svg, true);
			}
			PLACES.forEach(function (p) {
				var c = m.px(p.slice(1, 3));
				node('circle', {cx: c[0], cy: c[1], r: 2, fill: '#555'}, m.svg, true);
				if (m.zoom >= 4) node('text', {x: c[0] + 3, y: c[1] - 3, fill: '#333'}, m.svg, true).textContent = p[0];
			});
			if (m.grid) {
				var step = [30, 15, 10, 5, 2, 1, 0.5, 0.2, 0.1, 0.05, 0.02, 0.01].filter(function (v) { return v * k >= 60; }).pop() || 30, b = m.getBounds();
				for (var lat = Math.ceil(b[0] / step) * step; lat <= b[2]; lat += step) {
					var y = m.pixel(lat, 0)[1];
					node('line', {x1: 0, y1: y, x2: s[0], y2: y, stroke: '#678', 'stroke-width': 0.5}, m.svg, true);
					node('text', {x: 2, y: y - 2, fill: '#345'}, m.svg, true).textContent = +lat.toFixed(2) + '\u00b0';
				}
				for (var lng = Math.ceil((m.lng - s[0] / 2 / k) / step) * step; lng <= m.lng + s[0] / 2 / k; lng += step) {
					var x = m.pixel(0, lng)[0];
					node('line', {x1: x, y1: 0, x2: x, y2: s[1], stroke: '#678', 'stroke-width': 0.5}, m.svg, true);
					node('text', {x: x + 2, y: 10, fill: '#345'}, m.svg, true).textContent = +wrap(lng).toFixed(2) + '\u00b0';
				}
			}
			var credits = [type.name].concat(type.copyright || []);
			m.overlays.forEach(function (o) { if (o.visible) o.draw(m); if (o.credits) credits.push(o.credits); });
			m.overlays.forEach(function (o) { if (o.visible && o.editable) o.handles().forEach(function (h, i) { m.handle(o, i, h); }); });
			if (m.drawing) m.showDrawing();
			m.credits.textContent = credits.join(' | ');
			if (m.info) { var p = m.px(m.info.at); m.info.div.style.left = p[0] + 'px'; m.info.div.style.top = p[1] + 'px'; }
			if (m.overview) {
				var o = m.overview, b = m.getBounds(), x0 = (b[1] + 180) / 3, x1 = (b[3] + 180) / 3;
				clear(o);
				node('rect', {width: 120, height: 60, fill: '#a9c9e8', stroke: '#345'}, o, true);
				(x1 < x0 ? [[x0, 120], [0, x1]] : [[x0, x1]]).forEach(function (r) {
					node('rect', {x: r[0], y: (90 - b[2]) / 3, width: r[1] - r[0], height: (b[2] - b[0]) / 3, fill: 'none', stroke: '#c00'}, o, true);
				});
			}
		},
		handle: function (o, i, q) {
			var m = this, c = m.px(q), picked = m.picked && m.picked.o == o && m.picked.i == i;
			var h = node('rect', {x: c[0] - 4, y: c[1] - 4, width: 8, height: 8, fill: picked ? '#fc0' : '#fff', stroke: '#000'}, m.svg, true);
			h.addEventListener('click', function (e) { if (!m.drawing) { e.stopPropagation(); m.picked = {o: o, i: i}; m.redraw(); } }, false);
		},
		click: function (e, dbl) {
			for (var n = e.target; n && n != this.container; n = n.parentNode) if (n.chrome) return;
			var m = this, q = m.at(e), d = m.drawing;
			if (d) {
				var p = d.points, last = p[p.length - 1], min = d.kind == 'polygon' ? 3 : 2;
				if (!dbl && d.kind == 'polygon' && p.length >= 3 && m.near(p[0], q)) dbl = true;
				else if (last && m.near(last, q)) dbl = dbl || d.kind != 'polygon';
				else p.push(q);
				if (d.kind == 'point' ? p.length == 1 : d.kind == 'rectangle' || d.kind == 'circle' ? p.length == 2 : dbl && p.length >= min) {
					m.drawing = null; m.redraw();
					if (d.done) d.done(p);
				} else m.redraw();
			} else if (m.picked && !dbl) {
				var o = m.picked.o, i = m.picked.i;
				m.picked = null;
				if (o.move(i, q) !== false && o.onEdit) o.onEdit();
				m.redraw();
			}
		},
		draw: function (kind, s, startLat, startLng, done) {
			this.picked = null;
			this.drawing = {kind: kind, style: s, points: startLat == null ? [] : [[startLat, startLng]], done: done};
			this.redraw();
		},
		showDrawing: function () {
			var m = this, d = m.drawing, p = unwrap(d.points, m.lng);
			if (d.kind == 'polygon' || d.kind == 'polyline') shape(d.kind, {points: m.svgPoints(p)}, d.style, m.svg);
			if (d.kind == 'moving') shape('polyline', {points: m.svgPoints(p), 'stroke-dasharray': '4,4'}, d.style, m.svg);
			p.forEach(function (q) { var c = m.pixel(q[0], q[1]); node('circle', {cx: c[0], cy: c[1], r: 3, fill: d.style.color || '#00f'}, m.svg, true); });
		},
		add: function (o) { o.map = this; o.visible = true; this.overlays.push(o); this.redraw(); return o; },
		removeOverlay: function (o) { var i = this.overlays.indexOf(o); if (i >= 0) this.overlays.splice(i, 1); if (this.picked && this.picked.o == o) this.picked = null; this.redraw(); },
		addControl: function (element, position) {
			var pos = (position || 'TOP_RIGHT').toUpperCase(), v = pos.indexOf('BOTTOM') >= 0 ? 'bottom' : 'top', h = pos.indexOf('LEFT') >= 0 ? 'left' : 'right';
			var c = this.corners[v + h] || (this.corners[v + h] = node('div', {style: 'position:absolute;' + v + ':' + (v == 'bottom' ? 16 : 4) + 'px;' + h + ':4px'}, this.root));
			c.chrome = true;
			c.appendChild(element);
		},
		showOverview: function (show) {
			if (this.overview) this.root.removeChild(this.overview.parentNode);
			this.overview = null;
			if (show) {
				var div = node('div', {style: 'position:absolute;right:4px;bottom:16px;width:120px;height:60px'}, this.root);
				div.chrome = true;
				this.overview = node('svg', {width: 120, height: 60}, div, true);
			}
			this.redraw();
		},
		getZoomLevel: function () { return this.zoom; },
		setZoomLevel: function (zoom) { var t = TYPES[this.type]; this.zoom = Math.max(t.min || 0, Math.min(t.max || 20, zoom)); this.redraw(); },
		openInfoWindow: function (lat, lng, html) { this.openInfoWindowWidget(lat, lng, null).innerHTML = html; },
		openInfoWindowWidget: function (lat, lng, element) {
			var m = this;
			m.closeInfoWindow();
			var div = node('div', {style: 'position:absolute;transform:translate(-50%,-100%);background:#fff;border:1px solid #888;padding:4px 16px 4px 6px'}, m.root);
			var close = node('span', {style: 'position:absolute;right:3px;top:0;cursor:pointer'}, div), content = node('div', {}, div);
			div.chrome = true;
			close.textContent = '\u00d7';
			close.addEventListener('click', function () { m.closeInfoWindow(); }, false);
			if (element) content.appendChild(element);
			m.info = {div: div, at: [lat, lng]};
			m.redraw();
			return content;
		},
		closeInfoWindow: function () { if (this.info) this.root.removeChild(this.info.div); this.info = null; },
		setCenter: function (lat, lng) { this.lat = lat; this.lng = wrap(lng); this.redraw(); },
		getCenter: function () { return [this.lat, this.lng]; },
		getBounds: function () {
			var s = this.size(), k = this.scale(), w = s[0] / 2 / k, h = s[1] / 2 / k;
			return [Math.max(-90, this.lat - h), w >= 180 ? -180 : wrap(this.lng - w), Math.min(90, this.lat + h), w >= 180 ? 180 : wrap(this.lng + w)];
		},
		setBounds: function (swLat, swLng, neLat, neLng) {
			var dLng = neLng - swLng, s = this.size();
			if (dLng < 0) dLng += 360;
			this.lat = (swLat + neLat) / 2; this.lng = wrap(swLng + dLng / 2);
			this.setZoomLevel(Math.floor(Math.log(Math.min(s[0] / dLng, s[1] / (neLat - swLat)) * 360 / 256) / Math.LN2));
		},
		setMapId: function (id) { if (TYPES[id]) { this.type = id; this.setZoomLevel(this.zoom); } },
		getMapId: function () { return this.type; },
		getMapIds: function () { return Object.keys(TYPES); },
		triggerResize: function () { this.redraw(); },
		addMapType: function (name, layerName, imageUrl, copyright, yAxisReverse, zoomMin, zoomMax) { library.addMapType(name, layerName, imageUrl, copyright, yAxisReverse, zoomMin, zoomMax); },
		removeMapType: function (id) { delete TYPES[id]; if (this.type == id) this.setMapId(Object.keys(TYPES)[0]); },
		cleanUp: function () {
			for (var k in this.listeners) this.container.removeEventListener(k, this.listeners[k], false);
			if (this.root.parentNode) this.container.removeChild(this.root);
			this.overlays = []; this.drawing = null; this.picked = null;
		},
		displayCoordinates: function (show) {
			if (this.coordinates) this.root.removeChild(this.coordinates);
			this.coordinates = show ? node('div', {style: 'position:absolute;left:4px;top:4px;background:#fff;padding:1px 4px'}, this.root) : null;
		},
		displayCoordinatesGrid: function (show) { this.grid = show; this.redraw(); }
	};

	// an overlay drawn as an SVG polygon or polyline through its corners; edited by moving them
	function PathOverlay(tag, p, s, onEdit) {
		var o = this;
		o.tag = tag; o.path = p; o.style = s; o.editable = !!onEdit; o.onEdit = onEdit;
	}
	PathOverlay.prototype = {
		corners: function (lng0) { return unwrap(this.path, lng0); },
		draw: function (m) {
			var o = this, p = o.corners(m.lng);
			if (o.south) {
				var l = p[p.length - 1][1], f = p[0], fl = f[1];
				while (fl - l > 180) fl -= 360;
				while (l - fl > 180) fl += 360;
				p.push([f[0], fl], [-90, fl], [-90, f[1]]);
			}
			var n = shape(o.tag, {points: m.svgPoints(p)}, o.style, m.svg);
			if (o.dashed) n.setAttribute('stroke-dasharray', '6,3');
			if (o.tooltip) node('title', {}, n, true).textContent = o.tooltip;
			if (o.label) { var c = m.pixel(p[p.length - 1][0], p[p.length - 1][1]); node('text', {x: c[0] + 6, y: c[1] - 6, fill: o.style.color}, m.svg, true).textContent = o.label(); }
			if (o.clickHandlers) n.addEventListener('click', function (e) { var q = m.at(e); o.clickHandlers.forEach(function (h) { h(q[0], q[1]); }); }, false);
		},
		handles: function () { return this.path; },
		move: function (i, q) {
			if (this.constraint && !inside(this.constraint, q)) return false;
			this.path[i] = q;
		},
		setTooltip: function (text) { this.tooltip = text; this.map.redraw(); },
		forceSouthPole: function () { this.south = true; this.map.redraw(); }
	};
	function Rectangle(n, w, s, e, st, onEdit) { PathOverlay.call(this, 'polygon', [[n, w], [s, e]], st, onEdit); }
	Rectangle.prototype = Object.create(PathOverlay.prototype);
	// from the west corner eastwards: a whole turn when the corners are 360 degrees apart
	Rectangle.prototype.corners = function (lng0) {
		var a = this.path[0], b = this.path[1], w = unwrap([a], lng0)[0][1], e = w + ((b[1] - a[1] + 360) % 360 || (b[1] != a[1] ? 360 : 0));
		return [[a[0], w], [a[0], e], [b[0], e], [b[0], w]];
	};
	function Circle(lat, lng, radius, s, onEdit) { PathOverlay.call(this, 'polygon', [[lat, lng]], s, onEdit); this.radius = radius; }
	Circle.prototype = Object.create(PathOverlay.prototype);
	Circle.prototype.corners = function (lng0) { var c = this.path[0], r = this.radius, p = []; for (var b = 0; b < 360; b += 7.5) p.push(destination(c, r, b)); return unwrap(p, lng0); };
	Circle.prototype.handles = function () { return [this.path[0], destination(this.path[0], this.radius, 90)]; };
	Circle.prototype.move = function (i, q) { if (i == 0) this.path[0] = q; else this.radius = distance(this.path[0], q); };
	var circleCalls = {
		addClickHandler: function (h) { (this.clickHandlers = this.clickHandlers || []).push(h); this.map.redraw(); },
		setVisible: function (v) { this.visible = v; this.map.redraw(); },
		setEditable: function (v) { this.editable = v; this.map.redraw(); },
		setHighlighted: function (v) { this.style.weight = v ? this.style.baseWeight * 2 : this.style.baseWeight; this.map.redraw(); },
		setOnTop: function () { var l = this.map.overlays; l.push(l.splice(l.indexOf(this), 1)[0]); this.map.redraw(); },
		sendToBack: function () { var l = this.map.overlays; l.unshift(l.splice(l.indexOf(this), 1)[0]); this.map.redraw(); },
		setStrokeStyle: function (color, weight, opacity) { this.style.color = color; this.style.weight = this.style.baseWeight = weight; this.style.opacity = opacity; this.map.redraw(); },
		setFillColor: function (color) { this.style.fill = color; this.map.redraw(); },
		setFillOpacity: function (opacity) { this.style.fillOpacity = opacity; this.map.redraw(); },
		setCenter: function (lat, lng) { this.path[0] = [lat, lng]; this.map.redraw(); },
		setRadius: function (radius) { this.radius = radius; this.map.redraw(); },
		getCenter: function () { return this.path[0].slice(); },
		getBounds: function () {
			var c = this.path[0], dLat = deg(this.radius / R), dLng = dLat / Math.cos(rad(c[0]));
			return [c[0] - dLat, wrap(c[1] - dLng), c[0] + dLat, wrap(c[1] + dLng)];
		},
		getArea: function () { return 2 * Math.PI * R * R * (1 - Math.cos(this.radius / R)); }
	};
	for (var k in circleCalls) Circle.prototype[k] = circleCalls[k];
	function Marker(lat, lng, iconUrl, shiftX, shiftY, onEdit) { this.path = [[lat, lng]]; this.icon = iconUrl; this.shift = [shiftX, shiftY]; this.editable = !!onEdit; this.onEdit = onEdit; }
	Marker.prototype = {
		draw: function (m) {
			var c = m.px(this.path[0]), n = node(this.icon ? 'img' : 'div', {}, m.markers);
			n.style.cssText = 'position:absolute;left:' + (c[0] - this.shift[0]) + 'px;top:' + (c[1] - this.shift[1]) + 'px' +
				(this.icon ? '' : ';width:10px;height:10px;border-radius:5px;background:#c00');
			if (this.icon) n.src = this.icon;
		},
		handles: function () { return this.path; },
		move: function (i, q) { this.path[0] = q; }
	};
	function Layer(sw, ne, name, credits) {
		PathOverlay.call(this, 'polygon', [[ne[0], sw[1]], [sw[0], ne[1]]], style('#336', 1, 0.8, '#336', 0.1, false));
		this.dashed = true; this.credits = credits; this.label = function () { return name; };
	}
	Layer.prototype = Object.create(Rectangle.prototype);
	function edit(f) { return f ? function () { f(flat(this.path)); } : null; }

	var library = window.mapLibrary = {
		createMap: function (lat, lng, zoom, mapId, container, onLoad, onFailure) {
			if (!container || (mapId != null && !TYPES[mapId])) return onFailure();
			if (container.map) container.map.cleanUp();
			onLoad(container.map = new View(container, lat, lng, zoom, mapId || 'land'));
		},
		addRectangle: function (m, done, north, west, south, east, color, weight, opacity, fill, fillOpacity, geodesic, clickable) {
			return m.add(new Rectangle(north, west, south, east, style(color, weight, opacity, fill, fillOpacity, clickable), done && function () {
				var a = this.path[0], b = this.path[1];
				done(Math.max(a[0], b[0]), Math.min(a[1], b[1]), Math.min(a[0], b[0]), Math.max(a[1], b[1]));
			}));
		},
		addCircle: function (m, done, lat, lng, radius, color, weight, opacity, fill, fillOpacity, clickable) {
			var s = style(color, weight, opacity, fill, fillOpacity, clickable);
			s.baseWeight = weight;
			return m.add(new Circle(lat, lng, radius, s, done && function () { done(this.path[0][0], this.path[0][1], this.radius); }));
		},
		addTMSLayer: function (m, baseUrl, credits, swLat, swLng, neLat, neLng, xyFlip) {
			return m.add(new Layer([swLat, swLng], [neLat, neLng], baseUrl, credits));
		},
		addPolygon: function (m, done, path, constraint, color, weight, opacity, fill, fillOpacity, clickable, geodesic) {
			var o = new PathOverlay('polygon', points(path), style(color, weight, opacity, fill, fillOpacity, clickable), edit(done));
			if (constraint) o.constraint = points(constraint);
			return m.add(o);
		},
		addMarker: function (m, lat, lng, iconUrl, shiftX, shiftY) { return m.add(new Marker(lat, lng, iconUrl, shiftX, shiftY)); },
		addEditableMarker: function (m, done, lat, lng, iconUrl, shiftX, shiftY) {
			return m.add(new Marker(lat, lng, iconUrl, shiftX, shiftY, function () { done(this.path[0][0], this.path[0][1]); }));
		},
		addPolyline: function (m, path, color, weight, opacity, clickable, geodesic) {
			return m.add(new PathOverlay('polyline', points(path), style(color, weight, opacity, null, 0, clickable)));
		},
		addEditablePolyline: function (m, done, path, color, weight, opacity, clickable, geodesic) {
			return m.add(new PathOverlay('polyline', points(path), style(color, weight, opacity, null, 0, clickable), edit(done)));
		},
		addRuler: function (m, done, path, color, weight, opacity, clickable, geodesic) {
			var o = new PathOverlay('polyline', points(path), style(color, weight, opacity, null, 0, clickable), edit(done));
			o.label = function () { var l = pathLength(flat(o.path)); return l >= 10000 ? (l / 1000).toFixed(1) + ' km' : Math.round(l) + ' m'; };
			return m.add(o);
		},
		addWMSLayer: function (m, baseUrl, layers, version, credits, styleName, srs, swLat, swLng, neLat, neLng) {
			return m.add(swLat == null ? new Layer([-90, -180], [90, 180], layers, credits) : new Layer([swLat, swLng], [neLat, neLng], layers, credits));
		},
		createPoint: function (m, done) { m.draw('point', style('#00f', 2, 1), null, null, function (p) { done(p[0][0], p[0][1]); }); },
		createCircle: function (m, color, weight, opacity, fill, fillOpacity, clickable, geodesic, startLat, startLng, done) {
			m.draw('circle', style(color, weight, opacity, fill, fillOpacity, true), startLat, startLng, done && function (p) { done(p[0][0], p[0][1], distance(p[0], p[1])); });
		},
		createRectangle: function (m, color, weight, opacity, fill, fillOpacity, clickable, geodesic, startLat, startLng, done) {
			m.draw('rectangle', style(color, weight, opacity, fill, fillOpacity, true), startLat, startLng, done && function (p) {
				done(Math.max(p[0][0], p[1][0]), Math.min(p[0][1], p[1][1]), Math.min(p[0][0], p[1][0]), Math.max(p[0][1], p[1][1]));
			});
		},
		createPolygon: function (m, color, weight, opacity, fill, fillOpacity, clickable, geodesic, done, startLat, startLng) {
			m.draw('polygon', style(color, weight, opacity, fill, fillOpacity, true), startLat, startLng, done && function (p) { done(flat(p)); });
		},
		createPolyline: function (m, color, weight, opacity, clickable, geodesic, done, startLat, startLng) {
			m.draw('polyline', style(color, weight, opacity, null, 0, true), startLat, startLng, function (p) { done(flat(p)); });
		},
		createMovingPoint: function (m, color, weight, opacity, clickable, geodesic, done, startLat, startLng) {
			m.draw('moving', style(color, weight, opacity, null, 0, true), startLat, startLng, function (p) { done(flat(p)); });
		},
		addMapType: function (mapName, mapId, baseUrl, copyright, yFlip, minZoom, maxZoom) {
			TYPES[mapId] = {name: mapName, copyright: copyright, min: minZoom, max: maxZoom};
		},
		addWmsMapType: function (mapName, mapId, baseUrl, version, layers, copyright, styles, srs) {
			TYPES[mapId] = {name: mapName, copyright: copyright};
		}
	};

	window.cesiumSupported = function () {
		try { return !!document.createElement('canvas').getContext('webgl'); } catch (e) { return false; }
	};
	window.getPathLength = pathLength;
	window.getPathArea = function (path) {
		var p = points(path), s = 0;
		for (var i = 0; i < p.length; i++) {
			var a = p[i], b = p[(i + 1) % p.length], t = Math.tan((Math.PI / 2 - rad(a[0])) / 2) * Math.tan((Math.PI / 2 - rad(b[0])) / 2), d = rad(b[1] - a[1]);
			s += 2 * Math.atan2(t * Math.sin(d), 1 + t * Math.cos(d));
		}
		return Math.abs(s) * R * R;
	};
	window.clipPath = function (pathA, pathB) {
		var out = unclosed(points(pathA)), clip = unclosed(points(pathB)), turn = planeArea(clip) > 0 ? 1 : -1;
		function side(a, b, q) { return turn * ((b[1] - a[1]) * (q[0] - a[0]) - (b[0] - a[0]) * (q[1] - a[1])) >= 0; }
		function cut(a, b, p, q) {
			var d1 = [b[0] - a[0], b[1] - a[1]], d2 = [q[0] - p[0], q[1] - p[1]], den = d1[1] * d2[0] - d1[0] * d2[1];
			var t = ((p[1] - a[1]) * d2[0] - (p[0] - a[0]) * d2[1]) / den;
			return [a[0] + t * d1[0], a[1] + t * d1[1]];
		}
		for (var i = 0; i < clip.length && out.length; i++) {
			var a = clip[i], b = clip[(i + 1) % clip.length], input = out;
			out = [];
			for (var j = 0; j < input.length; j++) {
				var p = input[(j + input.length - 1) % input.length], q = input[j];
				if (side(a, b, q)) { if (!side(a, b, p)) out.push(cut(p, q, a, b)); out.push(q); }
				else if (side(a, b, p)) out.push(cut(p, q, a, b));
			}
		}
		return out.length < 3 ? null : flat(out.concat([out[0]]));
	};
	window.bufferPath = function (path, offset) {
		var p = points(path), closed = p.length > 3 && p[0][0] == p[p.length - 1][0] && p[0][1] == p[p.length - 1][1];
		var lat0 = p[0][0], kx = R * Math.cos(rad(lat0)) * Math.PI / 180, ky = R * Math.PI / 180;
		var xy = unwrap(closed ? p.slice(0, -1) : p, p[0][1]).map(function (q) { return [(q[1] - p[0][1]) * kx, (q[0] - lat0) * ky]; });
		function normal(a, b) { var dx = b[0] - a[0], dy = b[1] - a[1], l = Math.sqrt(dx * dx + dy * dy) || 1; return [dy / l, -dx / l]; }
		// each vertex moved by offset to the right of the way (side 1) or to its left (side -1)
		function shift(side) {
			var n = xy.length;
			return xy.map(function (v, i) {
				var a = closed || i > 0 ? normal(xy[(i + n - 1) % n], v) : null, b = closed || i < n - 1 ? normal(v, xy[(i + 1) % n]) : null;
				a = a || b; b = b || a;
				var k = side * offset / Math.max(0.1, 1 + a[0] * b[0] + a[1] * b[1]);
				return [v[0] + (a[0] + b[0]) * k, v[1] + (a[1] + b[1]) * k];
			});
		}
		var ring = closed ? shift(planeArea(xy.map(function (v) { return [v[1], v[0]]; })) > 0 ? 1 : -1) : shift(-1).concat(shift(1).reverse());
		ring.push(ring[0]);
		return flat(ring.map(function (v) { return [lat0 + v[1] / ky, wrap(p[0][1] + v[0] / kx)]; }));
	};
	window.getPlaceElements = function (text, onSuccess, onFailure) {
		var words = (text || '').toLowerCase().split(/[\s,]+/).filter(function (w) { return w; });
		if (!words.length) return onFailure('INVALID_REQUEST');
		onSuccess(PLACES.filter(function (p) {
			return words.every(function (w) { return p[0].toLowerCase().indexOf(w) >= 0; });
		}).map(function (p) { return {name: p[0], lat: p[1], lng: p[2], swLat: p[3], swLng: p[4], neLat: p[5], neLng: p[6]}; }));
	};
	window.getElevation = function (path, samples, onResults) {
		var p = points(path), results = [];
		if (!p.length || samples < 2) return onResults(null);
		var total = pathLength(path);
		for (var k = 0, i = 1, done = 0; k < samples; k++) {
			var target = total * k / (samples - 1), q = p[0];
			while (i < p.length - 1 && done + distance(p[i - 1], p[i]) < target) done += distance(p[i - 1], p[i++]);
			if (p.length > 1) {
				var a = p[i - 1], b = p[i], l = distance(a, b), f = l ? Math.min(1, (target - done) / l) : 0;
				q = [a[0] + (b[0] - a[0]) * f, a[1] + (b[1] - a[1]) * f];
			}
			results.push({lat: q[0], lng: q[1], elevation: height(q[0], q[1])});
		}
		onResults(results);
	};
})(window);
