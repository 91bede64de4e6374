// Stands in for the back end's SOS (SosService2, jobs 54-56): an alert with its location goes to the
// team the app names (a notification pushed to each member, and the SOS SMS the app reads, printed on
// this console); with continuous sharing the author's track is added while the alert lasts; the team
// sees its friends' alerts while they last (a new alert ends the author's earlier one), marks them
// viewed or dismisses them; the author stops it.
'use strict';

const SOS_TTL = 24 * 3600 * 1000;

module.exports = function (api) {
    const store = api.store, route = api.route, fail = api.fail;
    // id -> {id, authorId, recipients, continuousSharing, text, startedAt, endedAt, locations, attachments, viewedBy, dismissedBy}
    store.sosEvents = new Map();

    function own(req) {
        const account = api.accountOf(req.params.id);
        if (!account || account.id !== req.account.id) throw fail(400, '006004');
        return account;
    }
    function active(event) {
        return !event.endedAt && Date.now() - Number(event.startedAt) < SOS_TTL;
    }
    function eventOf(req) {
        const event = store.sosEvents.get(String(req.query.sosEventId || ''));
        if (!event) throw fail(400, '006002');
        return event;
    }
    function authored(req) {
        const event = eventOf(req);
        if (event.authorId !== req.account.id) throw fail(400, '006004');
        return event;
    }
    function locationOf(body, account) {
        const b = body || {};
        const lat = Number(b.latitude), lng = Number(b.longitude);
        if (b.latitude === undefined || b.latitude === null || !isFinite(lat) || !isFinite(lng)) return null;
        // without an address from the app, the point itself (the friends' SOS dialog shows the first one's)
        return {appAccId: account.id, latitude: lat, longitude: lng, address: b.address || lat.toFixed(5) + ', ' + lng.toFixed(5),
            name: b.name || null, placeId: b.placeId || null, createdAt: api.now()};
    }
    function eventJson(event) {
        const author = api.accountOf(event.authorId);
        return {id: Number(event.id), authorId: event.authorId, name: author.name, avatar: author.avatar || null,
            startedAt: event.startedAt, locations: event.locations};
    }
    function page(list, query) {
        const size = Math.max(1, Number(query.amountRecords) || 25), p = Math.max(1, Number(query.page) || 1);
        return list.slice((p - 1) * size, p * size);
    }

    route('POST', 'api/v1.0.0/appaccounts/:id/sendSos', function (req) {
        const author = own(req), b = req.body || {};
        const recipients = [];
        for (const id of Array.isArray(b.recipientsAppAccId) ? b.recipientsAppAccId : []) {
            const account = api.accountOf(id);
            if (!account || account.id === author.id) throw fail(400, '006002');
            if (recipients.indexOf(account.id) < 0) recipients.push(account.id);
        }
        if (recipients.length === 0) throw fail(400, '006002');
        // a new alert ends the author's earlier one
        for (const e of store.sosEvents.values()) if (e.authorId === author.id && active(e)) e.endedAt = api.now();
        const location = locationOf(b.location, author);
        const event = {id: api.nextId(), authorId: author.id, recipients: recipients, continuousSharing: !!b.continuousSharing,
            text: String(b.text || ''), startedAt: api.now(), endedAt: null, locations: location ? [location] : [],
            attachments: [], viewedBy: [], dismissedBy: []};
        store.sosEvents.set(event.id, event);
        const where = location ? ' ' + location.latitude + ', ' + location.longitude : '';
        for (const id of recipients) {
            // a notification of the member's list (pushed), which the app lists with its text
            api.notify(id, 'sos', author, author.name + ' needs help' + (event.text ? ': ' + event.text : ''), {appAccId: author.id});
            // the SOS SMS that the app's SmsReceiver opens as an incoming SOS ("pen.sos.<phone> <text>")
            api.sms(api.accountOf(id).phoneNumber, 'pen.sos.' + author.phoneNumber + ' ' + event.text + where);
        }
        return Number(event.id);
    });

    route('POST', 'api/v1.0.0/appaccounts/:id/addLocationTrack', function (req) {
        own(req);
        const event = authored(req);
        if (!active(event) || !event.continuousSharing) throw fail(400, '006006');
        const location = locationOf(req.body, req.account);
        if (!location) throw fail(400, '012001');
        event.locations.push(location);
        return undefined;
    });

    route('POST', 'api/v1.0.0/appaccounts/:id/addAttachment', function (req) {
        own(req);
        const event = authored(req);
        if (!active(event)) throw fail(400, '006006');
        for (const a of Array.isArray(req.body) ? req.body : []) {
            if (!a || !a.link) throw fail(400, '009001');
            event.attachments.push(a);
        }
        return undefined;
    });

    route('POST', 'api/v1.0.0/appaccounts/:id/stopSos', function (req) {
        own(req);
        const event = authored(req);
        if (!event.endedAt) event.endedAt = api.now();
        return undefined;
    });

    route('GET', 'api/v1.0.0/appaccounts/:id/getMySos', function (req) {
        const me = own(req);
        const list = [];
        for (const e of store.sosEvents.values()) if (e.authorId === me.id) list.push(eventJson(e));
        return list.reverse();
    });

    route('GET', 'api/v1.0.0/appaccounts/:id/getFriendSos', function (req) {
        const me = own(req);
        const list = [];
        for (const e of store.sosEvents.values()) {
            if (active(e) && e.recipients.indexOf(me.id) >= 0 && e.dismissedBy.indexOf(me.id) < 0) list.push(eventJson(e));
        }
        return page(list.reverse(), req.query);
    });

    function recipientOf(req) {
        own(req);
        const event = eventOf(req);
        if (event.recipients.indexOf(req.account.id) < 0) throw fail(400, '006004');
        return event;
    }
    route('PUT', 'api/v1.0.0/appaccounts/:id/viewSos', function (req) {
        const event = recipientOf(req);
        if (event.viewedBy.indexOf(req.account.id) < 0) event.viewedBy.push(req.account.id);
        return undefined;
    });

    route('POST', 'api/v1.0.0/appaccounts/:id/ignoreSos', function (req) {
        const event = recipientOf(req);
        if (event.dismissedBy.indexOf(req.account.id) < 0) event.dismissedBy.push(req.account.id);
        return undefined;
    });
};
