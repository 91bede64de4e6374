// Stands in for the app's own back end (R.string.server_address, 127.0.0.1:8080), its storage
// server (storage_server_address, 127.0.0.1:8081), the SMS gateway (codes are printed on this
// console and queued for the device of that number: POST /sms {"from","to","text"} on 8090, GET
// /poll?token=sms:NUMBER) and Firebase Cloud Messaging (the FCM stand-in on 127.0.0.1:8090: POST /send
// {"to","data"}, GET /poll?token=T, long-polled by the device program).
// One program, Node 20 builtins only, everything in memory, one store for every device.
//
// Route modules: every other *.js file of this folder is a module, loaded in name order. It exports
//     module.exports = function (api) { api.route('GET', 'api/v1.0.0/things/:id', function (req) {...}); };
// A handler gets req = {method, path, params, query, body, files, user, account, headers, port}
// and returns the answer (an object/array/number/string/boolean is sent as JSON with 200, undefined
// as an empty 200), a Promise of it, or api.reply(status, body[, contentType]); it throws
// api.fail(status, errorCode[, errorKey, errorValue]) for the app's error body. Paths under api/
// need a valid access token (req.user, req.account are its owner) unless the route is given
// {auth: false}. A route with more literal path segments wins over one with :params. Both the
// REST and the storage port answer every route (the app's wrappers switch hosts), so a module
// serves uploads too. The rest of `api` (see `const api` at the end): store (users, accounts,
// tokens, files; a module adds its own maps), nextId() (numeric string ids), now() (epoch ms string),
// accountOf(id) / userOf(id) (by account or user id), accountJson(account, viewer) and accountViews
// (hooks that add fields), push(userOrAccountId, {key: value}) (an FCM message to the device that
// user registered), sms(to, text), saveFile(part, type, owner) / fileByLink(link), standInGet(ip, name, path)
// (a GET from Google's or Facebook's stand-in).
'use strict';
const http = require('http');
const https = require('https');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const ROOT = path.join(__dirname, '..', '..');
const ports = (process.env.BACKEND_PORTS || '8080,8081,8090').split(',').map(Number);
const REST_PORT = ports[0], STORAGE_PORT = ports[1], FCM_PORT = ports[2];
const STORAGE_URL = 'http://127.0.0.1:' + STORAGE_PORT + '/';
const CHAT_API = process.env.CHAT_API || 'http://127.0.0.1:5280/api/';
const CHAT_HOST = '127.0.0.1';

function readRes(file, re) {
    const m = re.exec(fs.readFileSync(path.join(ROOT, file), 'utf8'));
    return m ? m[1] : null;
}
const APP_NAME = readRes('src/main/res/values/strings.xml', /<string name="appName">([^<]*)</).toLowerCase();
const APP_VERSION = readRes('src/main/AndroidManifest.xml', /android:versionName="([^"]*)"/);

// ---- the store -------------------------------------------------------------------------------
// users: id -> {id, accountId, countryCode, phoneNumber, password, verified, userSecret, fbUserId,
//               deactivated, fcmToken, ...}; accounts: id -> {id, userId, name, login, ...} (the
// AppAccount fields); tokens: access token -> {userId, expires}; refreshTokens: token -> userId;
// files: id -> uploaded file. Modules add their own collections to it.
const store = {users: new Map(), accounts: new Map(), tokens: new Map(), refreshTokens: new Map(), files: new Map()};
// Ids are numbers (the app parses some as Long), unique across restarts (the chat server keeps its accounts).
const idBase = (Math.floor(Date.now() / 1000) % 100000) * 10000;
let idSeq = 0;
function nextId() {
    return String(idBase + (++idSeq));
}
function now() {
    return String(Date.now());
}
function secret(bytes) {
    return crypto.randomBytes(bytes).toString('hex');
}

// "+49" + "01701234567" / "+491701234567" / "0049 170..." -> "+491701234567"
function fullPhone(countryCode, phone) {
    phone = String(phone || '').replace(/[^0-9+]/g, '');
    if (phone.startsWith('00')) phone = '+' + phone.substring(2);
    if (phone.startsWith('+')) return phone;
    let cc = String(countryCode || '').replace(/[^0-9+]/g, '');
    if (cc.startsWith('00')) cc = '+' + cc.substring(2);
    if (cc && !cc.startsWith('+')) cc = '+' + cc;
    return cc + phone.replace(/^0+/, '');
}
function userByPhone(countryCode, phone) {
    const full = fullPhone(countryCode, phone);
    for (const user of store.users.values()) {
        if (fullPhone(user.countryCode, user.phoneNumber) === full) return user;
    }
    return null;
}
function userByEmail(email) {
    email = String(email || '').trim().toLowerCase();
    if (!email) return null;
    for (const account of store.accounts.values()) {
        if (account.login && account.login.toLowerCase() === email) return store.users.get(account.userId);
    }
    return null;
}
// The app names an account by its app account id and, in places, by the user id.
function accountOf(id) {
    if (store.accounts.has(String(id))) return store.accounts.get(String(id));
    const user = store.users.get(String(id));
    return user ? store.accounts.get(user.accountId) : null;
}
function userOf(id) {
    if (store.users.has(String(id))) return store.users.get(String(id));
    const account = store.accounts.get(String(id));
    return account ? store.users.get(account.userId) : null;
}
// The AppAccount JSON (restservices/models/AppAccount) of an account as `viewer` (an account or
// null) sees it; a module adds fields (friendStatus, ...) by pushing function (json, account, viewer)
// onto api.accountViews.
const accountViews = [];
const ACCOUNT_FIELDS = ['id', 'name', 'icon', 'type', 'login', 'statusSentence', 'onlineStatus', 'location',
    'createdAt', 'lastActivityAt', 'birthday', 'phoneNumber', 'avatar', 'userId', 'isDeactivate', 'botName'];
function accountJson(account, viewer) {
    const json = {};
    for (const field of ACCOUNT_FIELDS) {
        if (account[field] !== undefined && account[field] !== null) json[field] = account[field];
    }
    for (const view of accountViews) view(json, account, viewer || null);
    return json;
}

function issueTokens(user) {
    const access = secret(16), refresh = secret(16);
    store.tokens.set(access, {userId: user.id, expires: Date.now() + 3600 * 1000});
    store.refreshTokens.set(refresh, user.id);
    return {access_token: access, token_type: 'bearer', refresh_token: refresh, expires_in: 3600, scope: 'read write'};
}
function revokeTokens(user) {
    for (const [token, entry] of store.tokens) if (entry.userId === user.id) store.tokens.delete(token);
    for (const [token, userId] of store.refreshTokens) if (userId === user.id) store.refreshTokens.delete(token);
}

// ---- the SMS gateway and the chat server --------------------------------------------------------
// Each SMS is printed and queued for the device of that number (GET /poll?token=sms:NUMBER on the FCM port).
function sms(to, text, from) {
    console.log('SMS to ' + to + (from ? ' from ' + from : '') + ': ' + text);
    fcmSend('sms:' + to, {from: from || 'PeN', text: text});
}
function chatCommand(command, args) {
    return fetch(CHAT_API + command, {method: 'POST', headers: {'Content-Type': 'application/json'}, signal: AbortSignal.timeout(5000),
        body: JSON.stringify(Object.assign({host: CHAT_HOST}, args))}).then(function (res) {
        return res.text().then(function (text) {
            return {status: res.status, text: text};
        });
    });
}
// GETs https://NAME/PATH from the stand-in at IP (Google's at 127.0.0.2, Facebook's at 127.0.0.3),
// trusting this set's CA ($RUN_DIR/ca.pem): a Promise of {status, json} (json null if the answer
// isn't JSON), rejected when the stand-in can't be reached in 5 s.
function standInGet(ip, name, urlPath) {
    const ca = path.join(process.env.RUN_DIR || path.join(ROOT, 'target', 'servers'), 'ca.pem');
    return new Promise(function (resolve, reject) {
        const req = https.get({host: ip, servername: name, headers: {Host: name}, path: urlPath,
            ca: fs.existsSync(ca) ? fs.readFileSync(ca) : undefined, timeout: 5000}, function (res) {
            let text = '';
            res.on('data', function (chunk) { text += chunk; });
            res.on('end', function () {
                let json = null;
                try {
                    json = JSON.parse(text);
                } catch (e) {
                    // not JSON
                }
                resolve({status: res.statusCode, json: json});
            });
        });
        req.on('error', reject);
        req.on('timeout', function () { req.destroy(new Error('no answer in 5 s')); });
    });
}
// Makes the user's account on the chat server (ejabberd's HTTP admin API); if it was made before,
// makes it anew (a registration repeated before verification) or, with keep, leaves it as it is
// (a sign-in, in case the chat server lost its accounts). Logs and goes on if it can't.
function createChatAccount(user, password, keep) {
    return chatCommand('register', {user: user.id, password: password}).then(function (answer) {
        if (answer.status !== 409 || keep) return answer;
        return chatCommand('unregister', {user: user.id}).then(function () {
            return chatCommand('register', {user: user.id, password: password});
        });
    }).then(function (answer) {
        if (!keep || answer.status !== 409) console.log('chat account ' + user.id + '@' + CHAT_HOST + ': ' + answer.status + ' ' + answer.text);
    }).catch(function (e) {
        console.log('chat account ' + user.id + ' not made, chat server unreachable: ' + e.message);
    });
}

// ---- uploaded files ---------------------------------------------------------------------------
function imageSize(data) {
    if (data.length > 24 && data.readUInt32BE(0) === 0x89504e47) {
        return {width: data.readUInt32BE(16), height: data.readUInt32BE(20)};
    }
    if (data.length > 10 && data.toString('ascii', 0, 3) === 'GIF') {
        return {width: data.readUInt16LE(6), height: data.readUInt16LE(8)};
    }
    if (data.length > 4 && data[0] === 0xff && data[1] === 0xd8) {
        let i = 2;
        while (i + 9 < data.length && data[i] === 0xff) {
            const marker = data[i + 1], len = data.readUInt16BE(i + 2);
            if (marker >= 0xc0 && marker <= 0xcf && marker !== 0xc4 && marker !== 0xc8 && marker !== 0xcc) {
                return {width: data.readUInt16BE(i + 7), height: data.readUInt16BE(i + 5)};
            }
            i += 2 + len;
        }
    }
    return {width: null, height: null};
}
// Keeps an uploaded file (a multipart part) and answers the RestFileResponse/RestImageResponse fields.
function saveFile(part, type, owner) {
    const id = nextId();
    const filename = part.filename || ('file' + id);
    const size = imageSize(part.data);
    const file = {id: id, type: type, mime: part.type, filename: filename, data: part.data,
        link: STORAGE_URL + 'files/' + id + '?name=' + encodeURIComponent(filename),
        size: String(part.data.length), width: size.width, height: size.height,
        appAccId: owner ? owner.id : null, createdAt: now()};
    store.files.set(id, file);
    return file;
}
function fileByLink(link) {
    const m = /files\/(\d+)/.exec(String(link || ''));
    return m ? store.files.get(m[1]) || null : null;
}

// ---- FCM stand-in -------------------------------------------------------------------------------
const fcmQueues = new Map();
const fcmWaiters = new Map();
function fcmSend(token, data) {
    const map = {};
    for (const key of Object.keys(data || {})) {
        const value = data[key];
        map[key] = typeof value === 'string' ? value : JSON.stringify(value);
    }
    if (!fcmQueues.has(token)) fcmQueues.set(token, []);
    fcmQueues.get(token).push(map);
    const waiters = fcmWaiters.get(token) || [];
    fcmWaiters.delete(token);
    for (const wake of waiters) wake();
}
// Pushes data to the device of a user (by user or account id) through the FCM stand-in.
function push(id, data) {
    const user = userOf(id);
    if (!user || !user.fcmToken) {
        console.log('push to ' + id + ' dropped: no FCM token registered');
        return false;
    }
    console.log('push to ' + user.id + ': ' + JSON.stringify(data));
    fcmSend(user.fcmToken, data);
    return true;
}
function readJson(req) {
    return readBody(req).then(function (buf) {
        try {
            return JSON.parse(buf.toString());
        } catch (e) {
            return null;
        }
    });
}
function fcmServer(req, res) {
    const url = new URL(req.url, 'http://127.0.0.1');
    if (req.method === 'POST' && url.pathname === '/send') {
        readJson(req).then(function (msg) {
            if (!msg || !msg.to) return send(res, 400, {error: 'MissingRegistration'});
            console.log('FCM message for ' + msg.to + ': ' + JSON.stringify(msg.data));
            fcmSend(String(msg.to), msg.data);
            send(res, 200, {success: 1});
        });
    } else if (req.method === 'POST' && url.pathname === '/sms') {
        readJson(req).then(function (msg) {
            if (!msg || !msg.to || !msg.from || typeof msg.text !== 'string') return send(res, 400, {error: 'from, to and text'});
            sms(String(msg.to), msg.text, String(msg.from));
            send(res, 200, {sent: true});
        });
    } else if (req.method === 'GET' && url.pathname === '/poll') {
        const token = url.searchParams.get('token') || '';
        const answer = function () {
            clearTimeout(timer);
            const queued = fcmQueues.get(token) || [];
            fcmQueues.delete(token);
            if (!res.writableEnded) send(res, 200, queued);
        };
        const timer = setTimeout(function () {
            const list = fcmWaiters.get(token) || [];
            fcmWaiters.set(token, list.filter(function (w) { return w !== answer; }));
            answer();
        }, 20000);
        if ((fcmQueues.get(token) || []).length > 0) return answer();
        if (!fcmWaiters.has(token)) fcmWaiters.set(token, []);
        fcmWaiters.get(token).push(answer);
        res.on('close', function () {
            clearTimeout(timer);
            const list = fcmWaiters.get(token) || [];
            fcmWaiters.set(token, list.filter(function (w) { return w !== answer; }));
        });
    } else {
        send(res, 404, {error: 'not found'});
    }
}

// ---- HTTP plumbing ------------------------------------------------------------------------------
class Reply {
    constructor(status, body, contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }
}
function reply(status, body, contentType) {
    return new Reply(status, body, contentType);
}
// The app's error body (models/ErrorMessage): {"errorCode","errorKey","errorValue"}.
const ERROR_KEYS = {};
function fail(status, errorCode, errorKey, errorValue) {
    const body = {errorCode: errorCode, errorKey: errorKey || ERROR_KEYS[errorCode] || 'error.unhandled_exception'};
    if (errorValue !== undefined) body.errorValue = String(errorValue);
    return new Reply(status, body);
}
(function readErrorKeys() {
    const source = fs.readFileSync(path.join(ROOT, 'src/main/java/net/renvolia/android/utils/ErrorCode.java'), 'utf8');
    const re = /\("(\d{6})", "([^"]+)"\)/g;
    let m;
    while ((m = re.exec(source)) !== null) ERROR_KEYS[m[1]] = m[2];
})();

function send(res, status, body, contentType) {
    let data = '';
    if (Buffer.isBuffer(body)) {
        data = body;
    } else if (body !== undefined && body !== null) {
        data = typeof body === 'string' && contentType ? body : JSON.stringify(body);
        contentType = contentType || 'application/json; charset=utf-8';
    }
    const headers = {'Content-Length': Buffer.byteLength(data)};
    if (contentType) headers['Content-Type'] = contentType;
    res.writeHead(status, headers);
    res.end(data);
}
function readBody(req) {
    return new Promise(function (resolve) {
        const chunks = [];
        req.on('data', function (c) { chunks.push(c); });
        req.on('end', function () { resolve(Buffer.concat(chunks)); });
    });
}
function parseMultipart(buf, boundary) {
    const fields = {}, files = [];
    const delim = Buffer.from('--' + boundary);
    let pos = buf.indexOf(delim);
    while (pos >= 0) {
        const start = pos + delim.length;
        if (buf.toString('ascii', start, start + 2) === '--') break;
        const headEnd = buf.indexOf('\r\n\r\n', start);
        const next = buf.indexOf(delim, headEnd + 4);
        if (headEnd < 0 || next < 0) break;
        const head = buf.toString('utf8', start + 2, headEnd);
        const data = buf.subarray(headEnd + 4, next - 2);
        const name = /name="([^"]*)"/i.exec(head), filename = /filename="([^"]*)"/i.exec(head);
        const type = /content-type:\s*([^\r\n]+)/i.exec(head);
        if (filename) {
            files.push({field: name ? name[1] : '', filename: filename[1], type: type ? type[1].trim() : 'application/octet-stream', data: data});
        } else if (name) {
            fields[name[1]] = data.toString('utf8');
        }
        pos = next;
    }
    return {fields: fields, files: files};
}
function parseBody(req, buf) {
    const type = req.headers['content-type'] || '';
    if (buf.length === 0) return {body: null, files: []};
    if (type.startsWith('multipart/')) {
        const m = /boundary=("?)([^";]+)\1/.exec(type);
        const parts = parseMultipart(buf, m ? m[2] : '');
        return {body: parts.fields, files: parts.files};
    }
    if (type.startsWith('application/x-www-form-urlencoded')) {
        return {body: Object.fromEntries(new URLSearchParams(buf.toString())), files: []};
    }
    try {
        return {body: JSON.parse(buf.toString('utf8')), files: []};
    } catch (e) {
        return {body: buf.toString('utf8'), files: []};
    }
}
// Every access token the request carries: the interceptor's "access_token" headers and query
// parameter, and the "Authorization" header that TokenAuthenticator sets on a retried request.
function tokensOf(req, query) {
    const found = [];
    for (let i = 0; i < req.rawHeaders.length; i += 2) {
        const name = req.rawHeaders[i].toLowerCase();
        if (name === 'access_token' || name === 'authorization') {
            found.push(req.rawHeaders[i + 1].replace(/^bearer\s+/i, '').trim());
        }
    }
    if (query.access_token) found.push(query.access_token);
    return found;
}
function userOfTokens(tokens) {
    for (const token of tokens) {
        const entry = store.tokens.get(token);
        if (entry && entry.expires > Date.now()) {
            const user = store.users.get(entry.userId);
            if (user) return user;
        }
    }
    return null;
}

// ---- the router -----------------------------------------------------------------------------
const routes = [];
function segments(p) {
    return p.replace(/^\/+|\/+$/g, '').split('/');
}
function route(method, pattern, handler, opts) {
    const segs = segments(pattern);
    routes.push({method: method, segs: segs, pattern: pattern, handler: handler, opts: opts || {},
        literal: segs.filter(function (s) { return !s.startsWith(':'); }).length});
}
function match(method, pathname) {
    const segs = segments(pathname);
    let best = null;
    for (const r of routes) {
        if (r.method !== method || r.segs.length !== segs.length) continue;
        const params = {};
        let ok = true;
        for (let i = 0; i < segs.length && ok; i++) {
            if (r.segs[i].startsWith(':')) {
                params[r.segs[i].substring(1)] = decodeURIComponent(segs[i]);
            } else {
                ok = r.segs[i] === segs[i];
            }
        }
        if (ok && (!best || r.literal > best.route.literal)) best = {route: r, params: params};
    }
    return best;
}
function handle(port) {
    return function (req, res) {
        const url = new URL(req.url, 'http://127.0.0.1');
        readBody(req).then(function (buf) {
            const found = match(req.method, url.pathname);
            const query = Object.fromEntries(url.searchParams);
            const log = function (status) {
                console.log(req.method + ' ' + port + url.pathname + url.search.replace(/access_token=[^&]*&?/, '') + ' -> ' + status);
            };
            if (!found) {
                log(404);
                return send(res, 404, {error: 'no such endpoint'});
            }
            const parsed = parseBody(req, buf);
            const ctx = {method: req.method, path: url.pathname, params: found.params, query: query,
                body: parsed.body, files: parsed.files, headers: req.headers, port: port, user: null, account: null};
            const auth = found.route.opts.auth !== undefined ? found.route.opts.auth : found.route.segs[0] === 'api';
            if (auth) {
                ctx.user = userOfTokens(tokensOf(req, query));
                if (!ctx.user) {
                    log(401);
                    return send(res, 401, {error: 'invalid_token', error_description: 'unknown or expired access token'});
                }
                ctx.account = store.accounts.get(ctx.user.accountId);
            }
            Promise.resolve().then(function () {
                return found.route.handler(ctx);
            }).then(function (answer) {
                if (answer instanceof Reply) {
                    log(answer.status);
                    return send(res, answer.status, answer.body, answer.contentType);
                }
                log(200);
                send(res, 200, answer);
            }, function (err) {
                if (err instanceof Reply) {
                    log(err.status);
                    return send(res, err.status, err.body, err.contentType);
                }
                console.log('error in ' + found.route.pattern + ': ' + (err && err.stack || err));
                log(500);
                send(res, 500, {errorCode: '000000', errorKey: 'error.unhandled_exception'});
            });
        });
    };
}

// The uploaded files, served back by their links.
route('GET', 'files/:id', function (req) {
    const file = store.files.get(req.params.id);
    if (!file) return reply(404, {error: 'no such file'});
    return reply(200, file.data, /^[\w.+-]+\/[\w.+-]+$/.test(file.mime || '') ? file.mime : 'application/octet-stream');
});

const api = {
    route: route, reply: reply, fail: fail, store: store, nextId: nextId, now: now, secret: secret,
    fullPhone: fullPhone, userByPhone: userByPhone, userByEmail: userByEmail, accountOf: accountOf, userOf: userOf,
    accountJson: accountJson, accountViews: accountViews, issueTokens: issueTokens, revokeTokens: revokeTokens, sms: sms,
    createChatAccount: createChatAccount, chatCommand: chatCommand, standInGet: standInGet, saveFile: saveFile, fileByLink: fileByLink, push: push,
    APP_NAME: APP_NAME, APP_VERSION: APP_VERSION, STORAGE_URL: STORAGE_URL
};
module.exports = api;

if (require.main === module) {
    for (const file of fs.readdirSync(__dirname).sort()) {
        if (file.endsWith('.js') && file !== 'server.js') require(path.join(__dirname, file))(api);
    }
    http.createServer(handle(REST_PORT)).listen(REST_PORT, '127.0.0.1');
    http.createServer(handle(STORAGE_PORT)).listen(STORAGE_PORT, '127.0.0.1');
    http.createServer(fcmServer).listen(FCM_PORT, '127.0.0.1');
    console.log('back end for "' + APP_NAME + '" ' + APP_VERSION + ': REST 127.0.0.1:' + REST_PORT + ', storage 127.0.0.1:'
        + STORAGE_PORT + ', FCM stand-in 127.0.0.1:' + FCM_PORT + ', ' + routes.length + ' routes');
}
