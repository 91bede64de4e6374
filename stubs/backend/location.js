// Stands in for the back end's PenSpot (LocationService, job 51): "jot" my location (sharenew) and my
// friends (people.js) who shared theirs within the radius (metres) of where I am, nearest first.
// Others read the last shared place through api.locationOf(accountId).
'use strict';

const SHARE_TTL = 24 * 3600 * 1000;

module.exports = function (api) {
    const store = api.store, route = api.route, fail = api.fail;
    store.sharedLocations = new Map();   // account id -> {id, appAccId, latitude, longitude, address, type, createdAt}

    function own(req) {
        const account = api.accountOf(req.params.id);
        if (!account || account.id !== req.account.id) throw fail(400, '012004');
        return account;
    }
    function point(body, code) {
        const b = body || {};
        const lat = Number(b.latitude), lng = Number(b.longitude);
        if (b.latitude === null || b.latitude === undefined || b.longitude === null || b.longitude === undefined
            || !isFinite(lat) || !isFinite(lng)) throw fail(400, code);
        return {latitude: lat, longitude: lng};
    }
    function metres(a, b) {
        const rad = Math.PI / 180, dLat = (b.latitude - a.latitude) * rad, dLon = (b.longitude - a.longitude) * rad;
        const h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(a.latitude * rad) * Math.cos(b.latitude * rad) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 12742000 * Math.asin(Math.sqrt(h));
    }
    api.locationOf = function (accountId) {
        const shared = store.sharedLocations.get(String(accountId));
        return shared && Date.now() - Number(shared.createdAt) < SHARE_TTL ? shared : null;
    };

    route('POST', 'api/v1.0.0/appaccounts/:id/location/sharenew', function (req) {
        const me = own(req), at = point(req.body, '012001');
        const shared = {id: Number(api.nextId()), appAccId: me.id, latitude: at.latitude, longitude: at.longitude,
            address: at.latitude.toFixed(5) + ', ' + at.longitude.toFixed(5), type: (req.body || {}).type || 'all', createdAt: api.now()};
        store.sharedLocations.set(me.id, shared);
        return shared.id;
    });

    route('POST', 'api/v1.0.0/appaccounts/:id/location/search/friends', function (req) {
        const me = own(req), here = point(req.body, '012002');
        const radius = Number((req.body || {}).radius) || 5000;
        const found = [];
        for (const id of api.friendIds ? api.friendIds(me.id) : []) {
            const there = api.locationOf(id), account = api.accountOf(id);
            if (!there || !account || account.isDeactivate) continue;
            const distance = metres(here, there);
            if (distance <= radius) found.push({account: account, there: there, distance: distance});
        }
        found.sort(function (a, b) { return a.distance - b.distance; });
        return found.map(function (f) {
            const json = api.accountJson(f.account, me);
            json.location = f.there;
            return {appAccId: me.id, friend: json};
        });
    });
};
