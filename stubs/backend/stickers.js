// Stands in for the back end's stickers: the sticker shop's page at sticker_shop_address (plain HTML
// that talks to StickersShopGeneralFragment's JavaScript bridge "messageHandlers" and answers its
// window.Bridge calls), the shop's packs (StickerShopService2 stickers/shop/{packId} and its zip, on
// the storage server), and the sticker images that posts and chats name (CommunityPostService
// packs/{packId}, stickers/{id}, stickers?pack&sticker), for the app's default packs (read from its
// DefaultStickerPack and res/values/arrays.xml) and the shop's. The images are generated placeholders.
'use strict';
const fs = require('fs');
const path = require('path');
const zlib = require('zlib');

const ROOT = path.join(__dirname, '..', '..');
// The shop's own packs: [name, title, price, sticker names]. A pack with a price is bought through
// Google Play, which the replacement can't confirm: it stays unbought and its zip is refused.
const SHOP = [['animals', 'Animals', 0, ['cat', 'dog', 'fox', 'owl', 'panda', 'rabbit']],
    ['weather', 'Weather', 0, ['sunny', 'cloudy', 'rainy', 'snowy', 'windy']],
    ['party', 'Party time', 0.99, ['cake', 'balloons', 'confetti', 'cheers']]];
const SIZE = 128;

// The default packs the app carries: DefaultStickerPack's (packName, packId, names array) and the names.
function defaultPacks() {
    const source = fs.readFileSync(path.join(ROOT, 'src/main/java/net/renvolia/android/restservices/models/DefaultStickerPack.java'), 'utf8');
    const arrays = fs.readFileSync(path.join(ROOT, 'src/main/res/values/arrays.xml'), 'utf8');
    const packs = [];
    const re = /\w+\("([^"]+)", [^,]+, (\d+)L, R\.array\.\w+, R\.array\.(\w+)\)/g;
    let m;
    while ((m = re.exec(source)) !== null) {
        const list = new RegExp('<string-array name="' + m[3] + '">([\\s\\S]*?)</string-array>').exec(arrays);
        const names = list ? (list[1].match(/<item>([^<]*)<\/item>/g) || []).map(function (i) { return i.replace(/<\/?item>/g, ''); }) : [];
        packs.push({id: Number(m[2]), name: m[1], title: m[1], price: 0, type: 'default', names: names});
    }
    return packs;
}

// ---- placeholder images: a PNG with a coloured disc, its hue from the sticker's name ----------------
function chunk(type, data) {
    const head = Buffer.alloc(8);
    head.writeUInt32BE(data.length, 0);
    head.write(type, 4, 'ascii');
    const crc = Buffer.alloc(4);
    crc.writeUInt32BE(zlib.crc32(Buffer.concat([head.subarray(4), data])) >>> 0, 0);
    return Buffer.concat([head, data, crc]);
}
function png(label) {
    let hash = 0;
    for (const c of label) hash = (hash * 31 + c.charCodeAt(0)) >>> 0;
    const hue = hash % 360, s = 0.65, l = 0.55;
    const f = function (n) {
        const k = (n + hue / 30) % 12, a = s * Math.min(l, 1 - l);
        return Math.round(255 * (l - a * Math.max(-1, Math.min(k - 3, 9 - k, 1))));
    };
    const rgb = [f(0), f(8), f(4)];
    const raw = Buffer.alloc((SIZE * 4 + 1) * SIZE);
    for (let y = 0; y < SIZE; y++) {
        for (let x = 0; x < SIZE; x++) {
            const o = y * (SIZE * 4 + 1) + 1 + x * 4, dx = x - SIZE / 2 + 0.5, dy = y - SIZE / 2 + 0.5;
            if (dx * dx + dy * dy <= (SIZE / 2 - 4) * (SIZE / 2 - 4)) {
                raw[o] = rgb[0];
                raw[o + 1] = rgb[1];
                raw[o + 2] = rgb[2];
                raw[o + 3] = 255;
            }
        }
    }
    const ihdr = Buffer.alloc(13);
    ihdr.writeUInt32BE(SIZE, 0);
    ihdr.writeUInt32BE(SIZE, 4);
    ihdr[8] = 8;
    ihdr[9] = 6;
    return Buffer.concat([Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]), chunk('IHDR', ihdr),
        chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
}
// A zip of [name, data] entries, deflated.
function zip(entries) {
    const locals = [], centrals = [];
    let offset = 0;
    entries.forEach(function (entry) {
        const name = Buffer.from(entry[0], 'utf8'), data = entry[1], packed = zlib.deflateRawSync(data);
        const crc = zlib.crc32(data) >>> 0;
        const local = Buffer.alloc(30);
        local.writeUInt32LE(0x04034b50, 0);
        local.writeUInt16LE(20, 4);
        local.writeUInt16LE(8, 8);
        local.writeUInt16LE(0x21, 12);
        local.writeUInt32LE(crc, 14);
        local.writeUInt32LE(packed.length, 18);
        local.writeUInt32LE(data.length, 22);
        local.writeUInt16LE(name.length, 26);
        const central = Buffer.alloc(46);
        central.writeUInt32LE(0x02014b50, 0);
        central.writeUInt16LE(20, 4);
        central.writeUInt16LE(20, 6);
        central.writeUInt16LE(8, 10);
        central.writeUInt16LE(0x21, 14);
        central.writeUInt32LE(crc, 16);
        central.writeUInt32LE(packed.length, 20);
        central.writeUInt32LE(data.length, 24);
        central.writeUInt16LE(name.length, 28);
        central.writeUInt32LE(offset, 42);
        locals.push(local, name, packed);
        centrals.push(central, name);
        offset += 30 + name.length + packed.length;
    });
    const dir = Buffer.concat(centrals), end = Buffer.alloc(22);
    end.writeUInt32LE(0x06054b50, 0);
    end.writeUInt16LE(entries.length, 8);
    end.writeUInt16LE(entries.length, 10);
    end.writeUInt32LE(dir.length, 12);
    end.writeUInt32LE(offset, 16);
    return Buffer.concat(locals.concat([dir, end]));
}

function escape(text) {
    return String(text).replace(/[&<>"']/g, function (c) { return '&#' + c.charCodeAt(0) + ';'; });
}

module.exports = function (api) {
    const route = api.route, fail = api.fail;
    const packs = defaultPacks().concat(SHOP.map(function (p, i) {
        return {id: 101 + i, name: p[0], title: p[1], price: p[2], type: 'shop', names: p[3]};
    }));
    function pack(id) {
        const found = packs.find(function (p) { return String(p.id) === String(id) || p.name === id; });
        if (!found) throw fail(400, '000001');
        return found;
    }
    function stickerId(p, index) {
        return p.id * 1000 + index + 1;
    }
    function stickers(p) {
        return p.names.map(function (name, i) {
            return {id: stickerId(p, i), packId: p.id, name: name, packName: p.name, type: p.type};
        });
    }
    function iconUrl(p) {
        return api.STORAGE_URL + 'stickerpacks/' + p.id + '/icon.png';
    }
    function image(label) {
        return api.reply(200, png(label), 'image/png');
    }
    function shopJson(p) {
        const json = {id: p.id, name: p.name, type: p.type, title: p.title, stickers: stickers(p),
            description: p.names.length + ' stickers: ' + p.names.join(', '), icon: iconUrl(p), preview: iconUrl(p),
            price: p.price, priceString: p.price ? '$' + p.price.toFixed(2) : 'Free', isBought: !p.price};
        return json;
    }

    route('GET', 'stickerpacks/:packId/icon.png', function (req) {
        const p = pack(req.params.packId);
        return image(p.name + '/' + (p.names[0] || p.name));
    }, {auth: false});
    route('GET', 'api/v1.0.0/packs/:packId', function (req) {
        const p = pack(req.params.packId);
        return {id: p.id, name: p.name, type: p.type, icon: iconUrl(p), stickers: stickers(p)};
    });
    route('GET', 'api/v1.0.0/stickers/:stickerId', function (req) {
        const id = Number(req.params.stickerId), p = pack(Math.floor(id / 1000)), name = p.names[id % 1000 - 1];
        if (!name) throw fail(400, '000001');
        return image(p.name + '/' + name);
    });
    route('GET', 'api/v1.0.0/stickers', function (req) {
        const p = pack(req.query.pack || '');
        if (p.names.indexOf(req.query.sticker) < 0) throw fail(400, '000001');
        return image(p.name + '/' + req.query.sticker);
    });

    // ---- the shop ------------------------------------------------------------------------------
    function shopPacks() {
        return packs.filter(function (p) { return p.type === 'shop'; });
    }
    route('GET', 'api/v1.0.0/stickers/shop/:packId', function (req) {
        const p = pack(req.params.packId);
        if (p.type !== 'shop') throw fail(400, '000001');
        return shopJson(p);
    });
    route('GET', 'api/v1.0.0/stickers/shop/:packId/download', function (req) {
        const p = pack(req.params.packId);
        if (p.type !== 'shop') throw fail(400, '000001');
        if (p.price) throw fail(400, '000002');
        // numbered so that the app's file listing keeps the pack's sticker order
        return api.reply(200, zip(p.names.map(function (name, i) {
            return [String(i + 1).padStart(2, '0') + '_' + name + '.png', png(p.name + '/' + name)];
        })), 'application/zip');
    });
    // The page the app opens at sticker_shop_address + access token + "&p=android". Its buttons call the
    // app's bridge (window.messageHandlers.onDownload), which fetches the pack and its zip; the app answers
    // through window.Bridge. A priced pack's zip is refused (no payment is confirmed), which the page shows.
    route('GET', 'stickershop', function (req) {
        const signedIn = api.store.tokens.has(String(req.query.token || ''));
        const rows = shopPacks().map(function (p) {
            const json = shopJson(p);
            const button = !signedIn ? '<em>Sign in to download</em>' : '<button onclick="download(' + p.id + ')">'
                + escape((json.isBought ? 'Download ' : 'Buy ') + p.title + (json.isBought ? '' : ' (' + json.priceString + ')'))
                + '</button>';
            return '<li id="pack' + p.id + '"><img src="' + escape(json.icon) + '" width="48" height="48"> <b>'
                + escape(p.title) + '</b> - ' + escape(json.description) + ' <span class="state">' + button + '</span></li>';
        }).join('\n');
        const priced = shopPacks().filter(function (p) { return p.price; }).map(function (p) { return p.id; });
        const html = '<!DOCTYPE html>\n<html><head><meta charset="utf-8"><title>Sticker shop</title></head><body>\n'
            + '<h1>Sticker shop</h1>\n<p id="status"></p>\n<ul>\n' + rows + '\n</ul>\n<script>\n'
            + 'var priced = ' + JSON.stringify(priced) + ', pending = null;\n'
            + 'function say(text) {\n'
            + '  document.getElementById("status").textContent = text;\n'
            + '}\n'
            + 'function downloaded(id) {\n'
            + '  var row = document.getElementById("pack" + id);\n'
            + '  if (row) row.querySelector(".state").textContent = "Downloaded";\n'
            + '}\n'
            + 'function download(id) {\n'
            + '  if (!window.messageHandlers) return say("Open the shop in the app to download");\n'
            + '  pending = id;\n'
            + '  say(priced.indexOf(id) < 0 ? "Downloading..." : "Buying...");\n'
            + '  window.messageHandlers.onDownload(JSON.stringify({id: id}));\n'
            + '}\n'
            + 'window.Bridge = {\n'
            + '  sendDownloadedIdsList: function (ids) {\n'
            + '    ids.forEach(downloaded);\n'
            + '  },\n'
            + '  downloadComplete: function (result) {\n'
            + '    if (pending !== null) downloaded(pending);\n'
            + '    pending = null;\n'
            + '    say("Download complete");\n'
            + '  },\n'
            + '  downloadError: function (result) {\n'
            + '    say(priced.indexOf(pending) < 0 ? "Download failed" : "Not bought: no payment was confirmed");\n'
            + '    pending = null;\n'
            + '  }\n'
            + '};\n'
            + '</script>\n</body></html>\n';
        return api.reply(200, html, 'text/html; charset=utf-8');
    }, {auth: false});
};
