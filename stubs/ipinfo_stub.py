#!/usr/bin/env python3
"""Stand-in for the IP-info service that GeoIPFindUtil queries (ipinfodb's ip-city API).

It answers GET ...?key=KEY&ip=ADDRESS&format=json with the JSON fields the code reads:
statusCode, statusMessage and countryCode. The country comes from the small table of
IPv4 ranges below; a key not given on the command line, or an address that can't be
parsed or is in no range, gives "statusCode":"ERROR".

Usage: python3 stubs/ipinfo_stub.py [port] [key ...]   (defaults: 8090, key "testkey")
then run with -Dgeoip.queryUrl='http://localhost:8090/v3/ip-city/?key=$key&ip=$ip&format=json'
"""
import ipaddress
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

# first address, last address, country code
RANGES = [
	("2.0.0.0", "2.15.255.255", "FR"),
	("5.56.0.0", "5.63.255.255", "DE"),
	("31.4.0.0", "31.4.255.255", "ES"),
	("51.140.0.0", "51.149.255.255", "GB"),
	("8.8.8.0", "8.8.8.255", "US"),
	("1.0.0.0", "1.0.0.255", "AU"),
	("133.0.0.0", "133.255.255.255", "JP"),
	("200.128.0.0", "200.255.255.255", "BR"),
]


def lookup(address):
	ip = ipaddress.IPv4Address(address)
	for first, last, country in RANGES:
		if ipaddress.IPv4Address(first) <= ip <= ipaddress.IPv4Address(last):
			return country
	return None


class Handler(BaseHTTPRequestHandler):
	keys = {"testkey"}

	def do_GET(self):
		query = parse_qs(urlparse(self.path).query)
		key = query.get("key", [""])[0]
		address = query.get("ip", [""])[0]
		if key not in self.keys:
			answer = {"statusCode": "ERROR", "statusMessage": "Invalid API key."}
		else:
			try:
				country = lookup(address)
			except ValueError:
				country = None
			if country is None:
				answer = {"statusCode": "ERROR", "statusMessage": "Invalid IP address."}
			else:
				answer = {"statusCode": "OK", "statusMessage": "", "ipAddress": address, "countryCode": country}
		body = json.dumps(answer).encode("utf-8")
		self.send_response(200)
		self.send_header("Content-Type", "application/json")
		self.send_header("Content-Length", str(len(body)))
		self.end_headers()
		self.wfile.write(body)


if __name__ == "__main__":
	port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
	if len(sys.argv) > 2:
		Handler.keys = set(sys.argv[2:])
	server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
	print("IP-info stand-in on port %d" % port, flush=True)
	server.serve_forever()
