// Stands in for Google's map web services that the app reaches: the Places web service (nearby and
// text search, details with reviews, photos, autocomplete), Directions, Geocoding and Static Maps.
// Answers from the places of places.json (real places of one city), computed from each request:
// searches filter and sort by distance, routes are straight segments between the way points,
// geocoding answers the nearest place, and photos and maps are placeholder images: a disc of a colour
// of their own.
// Listens on http://127.0.0.1:8082 (the app's places_base_url), https://127.0.0.2:443 and
// http://127.0.0.2:80 (maps.googleapis.com and maps.google.com resolve to 127.0.0.2 by the hosts file).
// Usage: node server.js [--tls-only]   (certificate from $RUN_DIR/server.key and server.pem)
'use strict';
const fs = require('fs');
const http = require('http');
const https = require('https');
const path = require('path');
const zlib = require('zlib');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'places.json'), 'utf8'));
const places = data.places.map(function (p) {
    const parts = p.address.split(', ');
    const street = parts[0].match(/^(.*?)(?: (\d[\w-]*))?$/);
    const town = parts[1].match(/^(\d+) (.*)$/);
    const id = p.name.normalize('NFD').replace(/[\u0300-\u036f]/g, '').replace(/ß/g, 'ss')
        .toLowerCase().replace(/[^a-z0-9]+/g, '-').replace(/^-|-$/g, '');
    const components = [[street[1], 'route'], [town[1], 'postal_code'], [town[2], 'locality', 'political'],
        [data.region, 'administrative_area_level_1', 'political'], [data.country, 'country', 'political']];
    if (street[2]) components.unshift([street[2], 'street_number']);
    return Object.assign({}, p, {
        id: id, formatted: p.address + ', ' + data.country, vicinity: parts[0] + ', ' + town[2],
        components: components.map(function (c) {
            return {long_name: c[0], short_name: c[1] === 'country' ? data.countryCode : c[0], types: c.slice(1)};
        })
    });
});
const byId = {};
places.forEach(function (p) { byId[p.id] = p; });

// Distance in metres between two {lat, lng} points.
function distance(a, b) {
    const rad = Math.PI / 180, dLat = (b.lat - a.lat) * rad, dLng = (b.lng - a.lng) * rad;
    const h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(a.lat * rad) * Math.cos(b.lat * rad) * Math.pow(Math.sin(dLng / 2), 2);
    return 2 * 6371000 * Math.asin(Math.sqrt(h));
}

function parseLatLng(text) {
    const m = /^\s*(-?\d+(?:\.\d+)?)\s*,\s*(-?\d+(?:\.\d+)?)\s*$/.exec(text || '');
    return m ? {lat: Number(m[1]), lng: Number(m[2])} : null;
}

// A way point: "lat,lng", "place_id:ID" or text naming a place.
function point(text) {
    text = text.replace(/^via:/, '');
    const latLng = parseLatLng(text);
    if (latLng) return latLng;
    const place = text.indexOf('place_id:') === 0 ? byId[text.slice(9)] : search(text, {})[0];
    return place ? {lat: place.lat, lng: place.lng, place: place} : null;
}

function matches(place, words) {
    const text = (place.name + ' ' + place.address + ' ' + place.types.join(' ')).toLowerCase().replace(/_/g, ' ');
    return words.every(function (w) { return text.indexOf(w) >= 0; });
}

// Places matching the query text, types ("a|b") and circle, nearest first when a location is given.
function search(text, q) {
    const words = (text || '').toLowerCase().split(/\s+/).filter(Boolean);
    const types = (q.type || q.types || '').split('|').filter(Boolean);
    const center = parseLatLng(q.location);
    const radius = Number(q.radius) || 50000;
    return places.filter(function (p) {
        return matches(p, words) && (!types.length || types.some(function (t) { return p.types.indexOf(t) >= 0; }))
            && (!center || distance(center, p) <= radius);
    }).sort(function (a, b) { return center ? distance(center, a) - distance(center, b) : 0; });
}

function latLng(p) {
    return {lat: p.lat, lng: p.lng};
}

function geometry(p) {
    const d = 0.0015;
    return {location: latLng(p), viewport: {northeast: {lat: p.lat + d, lng: p.lng + d}, southwest: {lat: p.lat - d, lng: p.lng - d}}};
}

function photos(p) {
    const list = [];
    for (let i = 1; i <= (p.photos || 1); i++) {
        list.push({photo_reference: p.id + '.' + i, width: 800, height: 600, html_attributions: []});
    }
    return list;
}

function summary(p, base) {
    return {place_id: p.id, name: p.name, vicinity: p.vicinity, formatted_address: p.formatted, types: p.types,
        geometry: geometry(p), rating: p.rating, photos: photos(p),
        icon: base + '/maps/api/place/photo?maxwidth=71&photoreference=' + p.id + '.1'};
}

function details(p, base) {
    const days = ['Monday', 'Tuesday', 'Wednesday', 'Thursday', 'Friday', 'Saturday', 'Sunday'];
    const now = Date.now() / 1000;
    return Object.assign(summary(p, base), {
        address_components: p.components, website: p.website,
        international_phone_number: p.phone, formatted_phone_number: p.phone,
        opening_hours: p.hours && {weekday_text: days.map(function (d) { return d + ': ' + p.hours; })},
        reviews: (p.reviews || []).map(function (r) {
            const months = Math.round((now - r.time) / (30 * 86400));
            return {author_name: r.author, rating: r.rating, text: r.text, time: r.time,
                relative_time_description: months < 12 ? months + ' months ago' : Math.round(months / 12) + ' years ago',
                profile_photo_url: base + '/maps/api/place/photo?maxwidth=64&photoreference=' + p.id + '.1'};
        })
    });
}

// A page of 20 results with a token for the next page (the token carries the query).
function page(list, q, base) {
    const start = Number(q.start) || 0;
    const body = {status: list.length ? 'OK' : 'ZERO_RESULTS', html_attributions: [],
        results: list.slice(start, start + 20).map(function (p) { return summary(p, base); })};
    if (list.length > start + 20) {
        body.next_page_token = Buffer.from(JSON.stringify(Object.assign({}, q, {start: start + 20}))).toString('base64url');
    }
    return body;
}

function fromToken(q) {
    try {
        return q.pagetoken ? JSON.parse(Buffer.from(q.pagetoken, 'base64url').toString()) : q;
    } catch (e) {
        return null;
    }
}

function geocodeResult(p) {
    return {place_id: p.id, formatted_address: p.formatted, address_components: p.components, types: p.types,
        geometry: Object.assign(geometry(p), {location_type: 'ROOFTOP'})};
}

function distanceText(m) {
    return m < 1000 ? Math.round(m) + ' m' : (m / 1000).toFixed(1) + ' km';
}

function durationText(s) {
    const mins = Math.max(1, Math.round(s / 60));
    return mins < 60 ? mins + (mins === 1 ? ' min' : ' mins') : Math.floor(mins / 60) + ' hours ' + (mins % 60) + ' mins';
}

// Google's encoded polyline of the points.
function encodePolyline(points) {
    let out = '', lastLat = 0, lastLng = 0;
    function encode(v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out += String.fromCharCode((0x20 | (v & 0x1f)) + 63);
            v >>= 5;
        }
        out += String.fromCharCode(v + 63);
    }
    points.forEach(function (p) {
        const lat = Math.round(p.lat * 1e5), lng = Math.round(p.lng * 1e5);
        encode(lat - lastLat);
        encode(lng - lastLng);
        lastLat = lat;
        lastLng = lng;
    });
    return out;
}

function nearestAddress(p) {
    return p.place ? p.place.formatted : places.slice().sort(function (a, b) { return distance(p, a) - distance(p, b); })[0].formatted;
}

// A route of straight segments from origin through the way points (in the nearest-next order when
// optimize:true) to destination.
function directions(q) {
    const speeds = {walking: 1.4, bicycling: 4.2, transit: 6, driving: 9};
    const origin = q.origin && point(q.origin), destination = q.destination && point(q.destination);
    let via = (q.waypoints || '').split('|').filter(Boolean);
    const optimize = via[0] === 'optimize:true';
    if (optimize) via.shift();
    via = via.map(point);
    if (!origin || !destination) return {status: q.origin && q.destination ? 'NOT_FOUND' : 'INVALID_REQUEST', routes: []};
    if (via.indexOf(null) >= 0) return {status: 'NOT_FOUND', routes: []};
    let order = via.map(function (v, i) { return i; });
    if (optimize) {
        const left = order.slice();
        let at = origin;
        order = [];
        while (left.length) {
            left.sort(function (a, b) { return distance(at, via[a]) - distance(at, via[b]); });
            order.push(left.shift());
            at = via[order[order.length - 1]];
        }
    }
    const stops = [origin].concat(order.map(function (i) { return via[i]; }), [destination]);
    const speed = speeds[q.mode] || speeds.driving;
    const legs = [];
    for (let i = 1; i < stops.length; i++) {
        const a = stops[i - 1], b = stops[i], m = Math.round(distance(a, b)), s = Math.round(m / speed);
        const dist = {text: distanceText(m), value: m}, time = {text: durationText(s), value: s};
        legs.push({distance: dist, duration: time, start_address: nearestAddress(a), end_address: nearestAddress(b),
            start_location: latLng(a), end_location: latLng(b), via_waypoint: [],
            steps: [{distance: dist, duration: time, start_location: latLng(a), end_location: latLng(b),
                polyline: {points: encodePolyline([a, b])}, travel_mode: (q.mode || 'driving').toUpperCase(),
                html_instructions: 'Head to ' + nearestAddress(b)}]});
    }
    const lats = stops.map(function (p) { return p.lat; }), lngs = stops.map(function (p) { return p.lng; });
    return {status: 'OK', geocoded_waypoints: stops.map(function () { return {geocoder_status: 'OK'}; }),
        routes: [{summary: 'straight line', copyrights: 'Map data: local stand-in', warnings: [], waypoint_order: order, legs: legs,
            bounds: {northeast: {lat: Math.max.apply(null, lats), lng: Math.max.apply(null, lngs)},
                southwest: {lat: Math.min.apply(null, lats), lng: Math.min.apply(null, lngs)}},
            overview_polyline: {points: encodePolyline(stops)}}]};
}

// A light grey PNG of the given size with one disc in its middle, its hue from the label (the photo's
// reference, the map's centre), so that photos and maps of different places tell apart.
function placeholderPng(width, height, label) {
    width = Math.min(Math.max(width | 0, 1), 1280);
    height = Math.min(Math.max(height | 0, 1), 1280);
    function chunk(type, body) {
        const len = Buffer.alloc(4), crc = Buffer.alloc(4), typed = Buffer.concat([Buffer.from(type), body]);
        len.writeUInt32BE(body.length);
        crc.writeUInt32BE(zlib.crc32(typed));
        return Buffer.concat([len, typed, crc]);
    }
    let hash = 0;
    for (const c of label) hash = (hash * 31 + c.charCodeAt(0)) >>> 0;
    const hue = hash * 137.508 % 360;   // a golden angle apart for labels that differ by one step
    const channel = function (n) {
        const k = (n + hue / 30) % 12;
        return Math.round(255 * (0.5 - 0.3 * Math.max(-1, Math.min(k - 3, 9 - k, 1))));
    };
    const color = [channel(0), channel(8), channel(4)];
    const header = Buffer.alloc(13);
    header.writeUInt32BE(width, 0);
    header.writeUInt32BE(height, 4);
    header.set([8, 2, 0, 0, 0], 8);
    const radius = Math.min(width, height) * 0.3;
    const rows = Buffer.alloc((width * 3 + 1) * height, 0xe0);
    for (let y = 0; y < height; y++) {
        rows[y * (width * 3 + 1)] = 0;
        for (let x = 0; x < width; x++) {
            const dx = x + 0.5 - width / 2, dy = y + 0.5 - height / 2;
            if (dx * dx + dy * dy <= radius * radius) {
                rows.set(color, y * (width * 3 + 1) + 1 + x * 3);
            }
        }
    }
    return Buffer.concat([Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]), chunk('IHDR', header),
        chunk('IDAT', zlib.deflateSync(rows)), chunk('IEND', Buffer.alloc(0))]);
}

function handle(req, res) {
    const url = new URL(req.url, 'http://x');
    const q = Object.fromEntries(url.searchParams);
    const base = (req.socket.encrypted ? 'https://' : 'http://') + req.headers.host;
    const route = url.pathname.replace(/\/+$/, '');
    console.log(req.method + ' ' + (req.headers.host || '') + req.url);
    let body;
    if (route === '/maps/api/place/nearbysearch/json') {
        const query = fromToken(q);
        body = !query ? {status: 'INVALID_REQUEST', results: []}
            : !parseLatLng(query.location) ? {status: 'INVALID_REQUEST', results: []}
            : page(search(query.keyword || query.name, query), query, base);
    } else if (route === '/maps/api/place/textsearch/json') {
        const query = fromToken(q);
        body = query ? page(search(query.query, query), query, base) : {status: 'INVALID_REQUEST', results: []};
    } else if (route === '/maps/api/place/details/json') {
        const p = byId[q.placeid || q.place_id];
        body = p ? {status: 'OK', html_attributions: [], result: details(p, base)} : {status: 'NOT_FOUND'};
    } else if (route === '/maps/api/place/autocomplete/json') {
        // location and radius only bias the order, unless strictbounds is asked for
        const bias = 'strictbounds' in q ? q : {location: q.location, radius: Infinity};
        const predictions = search(q.input, bias).slice(0, 5).map(function (p) {
            return {place_id: p.id, description: p.name + ', ' + p.formatted, types: p.types,
                structured_formatting: {main_text: p.name, secondary_text: p.formatted}};
        });
        body = {status: predictions.length ? 'OK' : 'ZERO_RESULTS', predictions: predictions};
    } else if (route === '/maps/api/geocode/json') {
        const at = parseLatLng(q.latlng);
        const list = at ? places.slice().sort(function (a, b) { return distance(at, a) - distance(at, b); }).slice(0, 1)
            : q.place_id ? [byId[q.place_id]].filter(Boolean) : q.address ? search(q.address, {}).slice(0, 1) : null;
        body = !list ? {status: 'INVALID_REQUEST', results: []}
            : {status: list.length ? 'OK' : 'ZERO_RESULTS', results: list.map(geocodeResult)};
    } else if (route === '/maps/api/directions/json') {
        body = directions(q);
    } else if (route === '/maps/api/place/photo') {
        const ref = /^(.*)\.(\d+)$/.exec(q.photoreference || '');
        if (!ref || !byId[ref[1]] || ref[2] > (byId[ref[1]].photos || 1)) {
            res.writeHead(400).end();
        } else {
            const w = Number(q.maxwidth) || Number(q.maxheight) || 400;
            res.writeHead(200, {'Content-Type': 'image/png'}).end(placeholderPng(w, Math.round(w * 3 / 4), q.photoreference));
        }
        return;
    } else if (route === '/maps/api/staticmap') {
        const size = /^(\d+)x(\d+)$/.exec(q.size || '');
        const scale = q.scale === '2' ? 2 : 1;
        if (!size) {
            res.writeHead(400).end();
        } else {
            res.writeHead(200, {'Content-Type': 'image/png'})
                .end(placeholderPng(Math.min(size[1], 640) * scale, Math.min(size[2], 640) * scale, q.center || q.markers || ''));
        }
        return;
    } else {
        res.writeHead(404).end();
        return;
    }
    res.writeHead(200, {'Content-Type': 'application/json; charset=UTF-8'}).end(JSON.stringify(body));
}

const runDir = process.env.RUN_DIR || path.join(__dirname, '../../target/servers');
const tls = {key: fs.readFileSync(path.join(runDir, 'server.key')), cert: fs.readFileSync(path.join(runDir, 'server.pem'))};
https.createServer(tls, handle).listen(443, '127.0.0.2');
http.createServer(handle).listen(80, '127.0.0.2').on('error', function (e) {
    console.log('maps.google.com (http://127.0.0.2:80) not served: ' + e.message);
});
if (process.argv.indexOf('--tls-only') < 0) {
    http.createServer(handle).listen(8082, '127.0.0.1');
}
console.log('google stand-in: https://127.0.0.2:443, http://127.0.0.2:80'
    + (process.argv.indexOf('--tls-only') < 0 ? ', http://127.0.0.1:8082' : ''));
