// Stands in for the back end's notifications (NotificationService appaccounts/{id}/notifications,
// .../count, .../read/all, .../{notifId}/data): the events of the other modules (a friend request,
// a new follower, a like or comment on my post...) become notifications of the account they concern,
// listed newest first, counted while unread, and pushed to that user's device (FCM stand-in).
'use strict';

module.exports = function (api) {
    const store = api.store, route = api.route, fail = api.fail;
    store.notifications = [];

    // to: the account told; type: the app's notifType (friend_invite, follower, user_post_likes,
    // user_post_comments, user_post_comment_likes, user_post_c2c, user_post_c2c_likes...);
    // from: the account that acted; data: the NotifDTO fields (postId, commentId, appAccId, commId...).
    api.notify = function (to, type, from, text, data) {
        const account = api.accountOf(to);
        if (!account || (from && from.id === account.id)) return null;
        const notification = {id: Number(api.nextId()), to: account.id, from: from ? from.id : null, type: type,
            text: text, data: data || {}, createdAt: api.now(), read: false};
        store.notifications.push(notification);
        api.push(account.id, {notifType: type, notifText: text, notifId: String(notification.id)});
        return notification;
    };

    function own(req) {
        const account = api.accountOf(req.params.id);
        if (!account || account.id !== req.account.id) throw fail(400, '000001');
        return account;
    }
    function mine(account) {
        return store.notifications.filter(function (n) { return n.to === account.id; });
    }
    function page(list, query) {
        const size = Math.max(1, Number(query.amountRecords) || 25), number = Math.max(1, Number(query.page) || 1);
        return list.slice((number - 1) * size, number * size);
    }

    route('GET', 'api/v1.0.0/appaccounts/:id/notifications', function (req) {
        const account = own(req);
        return page(mine(account).reverse(), req.query).map(function (n) {
            const from = n.from ? store.accounts.get(n.from) : null;
            const json = {id: n.id, createdAt: n.createdAt, notifText: n.text, notifType: n.type};
            if (from) json.appAccount = api.accountJson(from, account);
            return json;
        });
    });

    route('GET', 'api/v1.0.0/appaccounts/:id/notifications/count', function (req) {
        return mine(own(req)).filter(function (n) { return !n.read; }).length;
    });

    route('PUT', 'api/v1.0.0/appaccounts/:id/notifications/read/all', function (req) {
        mine(own(req)).forEach(function (n) { n.read = true; });
        return {status: 'OK'};
    });

    route('GET', 'api/v1.0.0/appaccounts/:id/notifications/:notifId/data', function (req) {
        const account = own(req);
        const n = mine(account).find(function (x) { return String(x.id) === req.params.notifId; });
        if (!n) throw fail(400, '000001');
        n.read = true;
        const json = {};
        ['commId', 'postId', 'forumId', 'topicId', 'commentId'].forEach(function (field) {
            if (n.data[field] !== undefined && n.data[field] !== null) json[field] = Number(n.data[field]);
        });
        json.appAccId = n.data.appAccId || n.from;
        return json;
    });
};
