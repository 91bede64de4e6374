// Stands in for the back end's general search (SearchService appaccounts/{id}/search/post, /comm and
// /pen, people near a place, and /suggestedfriends). People are found by name and, for search/pen, by
// the distance of their last known location; communities come from the communities module's store.
'use strict';

module.exports = function (api) {
    const store = api.store, route = api.route, fail = api.fail;

    function page(list, query) {
        const size = Math.max(1, Number(query.amountRecords) || 25), number = Math.max(1, Number(query.page) || 1);
        return list.slice((number - 1) * size, number * size);
    }
    function own(req) {
        const account = api.accountOf(req.params.id);
        if (!account || account.id !== req.account.id) throw fail(400, '000001');
        return account;
    }
    function words(query) {
        return String(query.name || '').trim().toLowerCase();
    }
    function has(value, text) {
        return String(value || '').toLowerCase().indexOf(text) >= 0;
    }
    function values(collection) {
        if (!collection) return [];
        return collection instanceof Map ? Array.from(collection.values()) : Object.values(collection);
    }
    // The last place an account shared (PenSpot's module, when present) or put on its profile.
    function locationOf(account) {
        const shared = api.locationOf ? api.locationOf(account.id) : null;
        const location = shared || account.location;
        return location && location.latitude !== undefined && location.latitude !== null ? location : null;
    }
    function km(a, b) {
        const rad = Math.PI / 180, dLat = (b.latitude - a.latitude) * rad, dLon = (b.longitude - a.longitude) * rad;
        const h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(a.latitude * rad) * Math.cos(b.latitude * rad) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    route('GET', 'api/v1.0.0/appaccounts/:id/search/post', function (req) {
        const me = own(req), text = words(req.query);
        if (!text) throw fail(400, '015002');
        const posts = api.searchPosts ? api.searchPosts(me, function (p) {
            return has(p.text, text) || has(p.header, text) || has(p.authorName, text);
        }) : [];
        return page(posts, req.query);
    });

    route('GET', 'api/v1.0.0/appaccounts/:id/search/comm', function (req) {
        const me = own(req), text = words(req.query);
        const found = values(store.communities).filter(function (c) {
            return !text || has(c.title, text) || has(c.description, text);
        });
        return page(found, req.query).map(function (c) {
            return api.communityJson ? api.communityJson(c, me) : c;
        });
    });

    // People by name, near the requester's position when it sends one (radius in km).
    route('POST', 'api/v1.0.0/appaccounts/:id/search/pen', function (req) {
        const me = own(req), text = words(req.query), at = req.body || {};
        const here = at.latitude !== undefined && at.latitude !== null && at.longitude !== undefined && at.longitude !== null
            ? {latitude: Number(at.latitude), longitude: Number(at.longitude)} : null;
        const radius = Number(at.radius) || 20;
        const found = [];
        for (const account of store.accounts.values()) {
            if (account.id === me.id || account.isDeactivate || (text && !has(account.name, text))) continue;
            const there = locationOf(account);
            const distance = here && there ? km(here, there) : null;
            if (here && !text && (distance === null || distance > radius)) continue;
            found.push({account: account, distance: distance === null ? Infinity : distance});
        }
        found.sort(function (a, b) { return a.distance - b.distance || String(a.account.name).localeCompare(String(b.account.name)); });
        return page(found, req.query).map(function (f) {
            return {appAccountDTO: api.accountJson(f.account, me), status: api.relation ? api.relation(me.id, f.account.id) : 'nothing'};
        });
    });

    // Accounts that are not my friends yet, those with more friends, interests and communities in common first.
    route('GET', 'api/v1.0.0/appaccounts/:id/suggestedfriends', function (req) {
        const me = own(req);
        const friends = api.friendIds ? api.friendIds(me.id) : [];
        const communitiesOf = function (id) {
            if (!api.isCommunityMember) return [];
            return values(store.communities).filter(function (c) { return api.isCommunityMember(c, id); });
        };
        const myCommunities = communitiesOf(me.id);
        const list = [];
        for (const account of store.accounts.values()) {
            if (account.id === me.id || account.isDeactivate || friends.indexOf(account.id) >= 0) continue;
            const common = (api.friendIds ? api.friendIds(account.id) : []).filter(function (id) { return friends.indexOf(id) >= 0; }).length;
            const interests = (account.tags || []).filter(function (t) { return (me.tags || []).indexOf(t) >= 0; }).length;
            const communities = communitiesOf(account.id).filter(function (c) { return myCommunities.indexOf(c) >= 0; }).length;
            const json = {id: account.id, name: account.name, countOfCommonFriends: common,
                countOfCommonInterests: interests, countOfCommonCommunity: communities};
            if (account.avatar) json.avatar = account.avatar;
            list.push(json);
        }
        list.sort(function (a, b) {
            return (b.countOfCommonFriends * 3 + b.countOfCommonInterests + b.countOfCommonCommunity * 2)
                - (a.countOfCommonFriends * 3 + a.countOfCommonInterests + a.countOfCommonCommunity * 2);
        });
        return page(list, req.query);
    });
};
