// Stands in for what the calls need behind the app (jobs 31, 32): the back end's Twilio access token
// (UserApi twilio/token/voip, a signed JWT naming the user's Twilio client identity, the phone number
// without "+", and twilio_url) and Twilio's own side, which the Twilio stand-ins (stubs/com/twilio,
// voice/Bridge.java) talk to at twilio_url: POST twilio/calls {token, sid, params} places a call and
// pushes the invitation to the callee's device through the FCM stand-in, in the keys of Twilio's push
// (twi_call_sid, twi_from, twi_to, twi_message_type, twi_bridge_token); POST twilio/calls/{sid}/
// accept|reject|end with a token of one side; GET twilio/calls/{sid}?token&state waits (up to 20 s)
// until the call's state differs. Video rooms: POST twilio/rooms/{name}/join|leave {token}; GET
// twilio/rooms/{name}?token&version waits until someone joins or leaves; each answers
// {participants: the others' identities, version}.
// Also what the dialler asks before calling a number (UserApi users/lai/{phone}: seconds since that
// user was last active, 404 for a number of no user) and the "online SMS via PeN" (SmsService
// users/{userId}/sendSMS, job 24: the SMS, in the "pen.<sender> <text>" form the app's SMS receiver
// reads, is printed on this console; no app code sends it yet and its SMSBody has no fields, so
// {phoneNumber, text} are this stand-in's names).
'use strict';
const crypto = require('crypto');

const TOKEN_TTL = 3600;
const RING_MILLIS = 60 * 1000;
const KEY = crypto.randomBytes(32);

module.exports = function (api) {
    const route = api.route, reply = api.reply;
    const calls = new Map();   // sid -> {sid, from, to, state, waiters}
    const rooms = new Map();   // name -> {identities, version, waiters}

    function b64(obj) {
        return Buffer.from(JSON.stringify(obj)).toString('base64url');
    }
    function sign(claims) {
        const head = b64({typ: 'JWT', alg: 'HS256', cty: 'twilio-fpa;v=1'}) + '.' + b64(claims);
        return head + '.' + crypto.createHmac('sha256', KEY).update(head).digest('base64url');
    }
    function verify(token) {
        const parts = String(token || '').split('.');
        if (parts.length !== 3) return null;
        const mac = crypto.createHmac('sha256', KEY).update(parts[0] + '.' + parts[1]).digest('base64url');
        if (mac !== parts[2]) return null;
        const claims = JSON.parse(Buffer.from(parts[1], 'base64url').toString());
        return claims.exp * 1000 > Date.now() ? claims : null;
    }
    function identityOf(user) {
        return api.fullPhone(user.countryCode, user.phoneNumber).replace(/^\+/, '');
    }
    function baseUrl(req) {
        return 'http://127.0.0.1:' + req.port + '/twilio';
    }

    route('GET', 'api/v1.0.0/users/lai/:phone', function (req) {
        const user = api.userByPhone('', req.params.phone);
        if (!user || !user.verified || user.deactivated) return reply(404, {error: 'no user with this number'});
        return String(Math.max(0, Math.floor((Date.now() - Number(api.accountOf(user.id).lastActivityAt)) / 1000)));
    });

    route('POST', 'api/v1.0.0/users/:userId/sendSMS', function (req) {
        const b = req.body || {};
        if (req.params.userId !== req.user.id) throw api.fail(400, '029001');
        const to = api.fullPhone('', b.phoneNumber), text = String(b.text || '').trim();
        if (!/^\+\d{6,}$/.test(to) || !text) throw api.fail(400, '017003');
        api.sms(to, 'pen.' + api.fullPhone(req.user.countryCode, req.user.phoneNumber) + ' ' + text);
        return {status: 'OK'};
    });

    route('GET', 'api/v1.0.0/twilio/token/voip', function (req) {
        const now = Math.floor(Date.now() / 1000);
        return sign({jti: 'SK-stand-in-' + now, iss: 'SK-stand-in', sub: 'AC-stand-in', exp: now + TOKEN_TTL,
            grants: {identity: identityOf(req.user), voice: {incoming: {allow: true}, outgoing: {application_sid: 'AP-stand-in'}}},
            twilio_url: baseUrl(req)});
    });

    function setState(call, state) {
        if (call.state === state) return;
        console.log('call ' + call.sid + ' ' + call.from + ' -> ' + call.to + ': ' + state);
        call.state = state;
        clearTimeout(call.ringTimer);
        const waiters = call.waiters;
        call.waiters = [];
        for (const wake of waiters) wake();
    }
    function cancelPush(call) {
        api.push(call.calleeId, {twi_message_type: 'twilio.voice.cancel', twi_call_sid: call.sid,
            twi_from: 'client:' + call.from, twi_to: 'client:' + call.to, twi_account_sid: 'AC-stand-in'});
    }
    function callOf(req) {
        const claims = verify((req.body || {}).token || req.query.token);
        const call = calls.get(req.params.sid);
        if (!claims || !call) return null;
        const identity = claims.grants && claims.grants.identity;
        return identity === call.from || identity === call.to || claims.call_sid === call.sid ? {call: call, claims: claims} : null;
    }
    function answer(call) {
        return {sid: call.sid, state: call.state};
    }

    // A call placed by the caller's Twilio stand-in: rings the callee's device.
    route('POST', 'twilio/calls', function (req) {
        const b = req.body || {};
        const claims = verify(b.token);
        if (!claims) return reply(401, {code: 20101, message: 'Invalid Access Token'});
        const params = b.params || {};
        const sid = String(b.sid || '');
        if (!/^CA[0-9a-f]{32}$/.test(sid) || calls.has(sid)) return reply(400, {code: 31002, message: 'Bad call sid'});
        const to = String(params.To || '').replace(/^client:/, '').replace(/[^0-9]/g, '');
        const callee = to ? api.userByPhone('', '+' + to) : null;
        const call = {sid: sid, from: claims.grants.identity, to: callee ? identityOf(callee) : to, state: 'ringing', waiters: [],
            calleeId: callee ? callee.id : null};
        calls.set(sid, call);
        console.log('call ' + sid + ' ' + call.from + ' -> ' + params.To + ': placed');
        if (!callee || callee.deactivated || !api.push(callee.id, {twi_message_type: 'twilio.voice.call', twi_call_sid: sid,
            twi_from: 'client:' + call.from, twi_to: 'client:' + call.to, twi_account_sid: 'AC-stand-in',
            twi_message_id: 'NO' + api.secret(16),
            twi_bridge_token: sign({exp: Math.floor(Date.now() / 1000) + TOKEN_TTL, call_sid: sid,
                grants: {identity: call.to}, twilio_url: baseUrl(req)})})) {
            setState(call, 'failed');
        } else {
            call.ringTimer = setTimeout(function () {
                if (call.state !== 'ringing') return;
                setState(call, 'no-answer');
                cancelPush(call);
            }, RING_MILLIS);
        }
        return answer(call);
    }, {auth: false});

    route('POST', 'twilio/calls/:sid/:action', function (req) {
        const found = callOf(req);
        if (!found) return reply(404, {code: 20404, message: 'No such call'});
        const call = found.call, action = req.params.action;
        if (action === 'accept' && call.state === 'ringing') {
            setState(call, 'in-progress');
        } else if (action === 'reject' && call.state === 'ringing') {
            setState(call, 'busy');
        } else if (action === 'end' && call.state === 'ringing') {
            setState(call, 'canceled');
            cancelPush(call);
        } else if (action === 'end' && call.state === 'in-progress') {
            setState(call, 'completed');
        } else if (['accept', 'reject', 'end'].indexOf(action) < 0) {
            return reply(404, {code: 20404, message: 'No such action'});
        }
        return answer(call);
    }, {auth: false});

    route('GET', 'twilio/calls/:sid', function (req) {
        const found = callOf(req);
        if (!found) return reply(404, {code: 20404, message: 'No such call'});
        const call = found.call;
        if (call.state !== req.query.state) return answer(call);
        return new Promise(function (resolve) {
            const timer = setTimeout(function () {
                call.waiters = call.waiters.filter(function (w) { return w !== wake; });
                resolve(answer(call));
            }, 20000);
            const wake = function () {
                clearTimeout(timer);
                resolve(answer(call));
            };
            call.waiters.push(wake);
        });
    }, {auth: false});

    // ---- video rooms ------------------------------------------------------------------------------
    function roomOf(req) {
        const claims = verify((req.body || {}).token || req.query.token);
        if (!claims || !claims.grants || !claims.grants.identity) return null;
        if (!rooms.has(req.params.name)) rooms.set(req.params.name, {identities: [], version: 0, waiters: []});
        return {room: rooms.get(req.params.name), identity: claims.grants.identity};
    }
    function roomAnswer(found) {
        return {participants: found.room.identities.filter(function (i) { return i !== found.identity; }), version: found.room.version};
    }
    function changed(room) {
        room.version++;
        const waiters = room.waiters;
        room.waiters = [];
        for (const wake of waiters) wake();
    }

    route('POST', 'twilio/rooms/:name/:action', function (req) {
        const found = roomOf(req);
        if (!found) return reply(401, {code: 20101, message: 'Invalid Access Token'});
        const room = found.room, at = room.identities.indexOf(found.identity);
        if (req.params.action === 'join' && at < 0) {
            room.identities.push(found.identity);
            changed(room);
        } else if (req.params.action === 'leave' && at >= 0) {
            room.identities.splice(at, 1);
            changed(room);
        }
        console.log('room ' + req.params.name + ': ' + found.identity + ' ' + req.params.action + ', in it: ' + room.identities.join(' '));
        return roomAnswer(found);
    }, {auth: false});

    route('GET', 'twilio/rooms/:name', function (req) {
        const found = roomOf(req);
        if (!found) return reply(401, {code: 20101, message: 'Invalid Access Token'});
        if (String(found.room.version) !== req.query.version) return roomAnswer(found);
        return new Promise(function (resolve) {
            const timer = setTimeout(function () {
                found.room.waiters = found.room.waiters.filter(function (w) { return w !== wake; });
                resolve(roomAnswer(found));
            }, 20000);
            const wake = function () {
                clearTimeout(timer);
                resolve(roomAnswer(found));
            };
            found.room.waiters.push(wake);
        });
    }, {auth: false});
};
