// Stands in for Facebook's Graph API (graph.facebook.com) as the Facebook SDK of the app and the
// back end call it around a sign-in: /me for an access token answers the person that the token was
// issued to, the app node answers the app's settings (none set: the SDK keeps its defaults), and
// the app's SDK events (/{app}/activities) are taken and dropped.
// Tokens are the ones that the device's Facebook app stand-in (device/.../FacebookApp.java) makes:
// base64url of the JSON {"id", "name", "email", "scope"} of the signed-in person; the person is
// read from the token, so any person named on a device signs in.
// Listens on https://127.0.0.3:443 (graph.facebook.com resolves to 127.0.0.3 by the hosts file),
// with the certificate $RUN_DIR/server.key and server.pem.
'use strict';
const fs = require('fs');
const https = require('https');
const path = require('path');

const runDir = process.env.RUN_DIR || path.join(__dirname, '..', '..', 'target', 'servers');

// The person of a token, or null when it is not one that the Facebook app stand-in made.
function person(token) {
    try {
        const p = JSON.parse(Buffer.from(token || '', 'base64url').toString('utf8'));
        return typeof p.id === 'string' && /^\d+$/.test(p.id) && typeof p.name === 'string' ? p : null;
    } catch (e) {
        return null;
    }
}

// The fields of /me that the token's person has and the granted scope lets out.
function me(p, fields) {
    const names = p.name.trim().split(/\s+/);
    const all = {
        id: p.id, name: p.name, first_name: names[0],
        middle_name: names.length > 2 ? names.slice(1, -1).join(' ') : undefined,
        last_name: names.length > 1 ? names[names.length - 1] : undefined,
        email: (p.scope || '').split(',').indexOf('email') >= 0 ? p.email : undefined
    };
    const out = {};
    fields.forEach(function (f) {
        if (all[f] !== undefined) out[f] = all[f];
    });
    out.id = p.id;
    return out;
}

function error(res, status, code, message) {
    send(res, status, {error: {message: message, type: 'OAuthException', code: code, fbtrace_id: 'local'}});
}

function send(res, status, body) {
    const text = JSON.stringify(body);
    res.writeHead(status, {'Content-Type': 'application/json; charset=UTF-8', 'Content-Length': Buffer.byteLength(text)});
    res.end(text);
}

function handle(req, res, body) {
    const url = new URL(req.url, 'https://graph.facebook.com');
    const params = url.searchParams;
    if (/^application\/x-www-form-urlencoded/.test(req.headers['content-type'] || '')) {
        new URLSearchParams(body).forEach(function (v, k) { params.set(k, v); });
    }
    // The path without the API version (/v2.10/me -> me).
    const parts = url.pathname.split('/').filter(Boolean);
    if (parts.length && /^v\d+\.\d+$/.test(parts[0])) parts.shift();
    const fields = (params.get('fields') || 'id,name').split(',').map(function (f) { return f.trim(); });
    let token = params.get('access_token');
    const auth = /^OAuth (.+)$/.exec(req.headers.authorization || '');
    if (!token && auth) token = auth[1];

    const p = person(token);
    console.log(req.method + ' ' + url.pathname + (p ? ' for ' + p.name + ' (' + p.id + ')' : ''));
    if (req.method === 'GET' && parts.length === 1 && parts[0] === 'me') {
        if (!p) return error(res, 400, 190, 'Invalid OAuth access token.');
        return send(res, 200, me(p, fields));
    }
    if (req.method === 'GET' && parts.length === 1 && /^\d+$/.test(parts[0])) {
        return send(res, 200, {id: parts[0]});
    }
    if (req.method === 'POST' && parts.length === 2 && /^\d+$/.test(parts[0]) && parts[1] === 'activities') {
        return send(res, 200, {success: true});
    }
    error(res, 400, 2500, 'Unknown path components: /' + parts.join('/'));
}

const server = https.createServer({
    key: fs.readFileSync(path.join(runDir, 'server.key')),
    cert: fs.readFileSync(path.join(runDir, 'server.pem'))
}, function (req, res) {
    const chunks = [];
    req.on('data', function (c) { chunks.push(c); });
    req.on('end', function () {
        try {
            handle(req, res, Buffer.concat(chunks).toString('utf8'));
        } catch (e) {
            console.error(e);
            error(res, 500, 1, 'An unknown error occurred');
        }
    });
});
server.listen(443, '127.0.0.3', function () {
    console.log('Facebook Graph stand-in on https://127.0.0.3:443');
});
