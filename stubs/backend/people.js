// Stands in for the back end's social graph (FriendService: friends, friend requests, followers and
// followees; AppApi celebrities/recommended and ignore, usertags/search/friends|fof|accounts) and the
// positive feedback on a profile (CommunityPostService feedbacks/positive/questions and answers).
// A friend request and a new follower become notifications of the account they reach.
'use strict';

// The back end's positive feedback questions, asked about the profile's owner.
const POSITIVE = [['Is this person fun to be with?', ['Always', 'Often', 'Sometimes']],
    ['Would you ask this person for advice?', ['Yes', 'Maybe', 'Not yet']],
    ['How helpful is this person?', ['Very helpful', 'Helpful', 'Hard to say']]].map(function (q, i) {
    return {id: i + 1, question: q[0], choices: q[1].map(function (choice, j) {
        return {id: (i + 1) * 10 + j + 1, choice: choice};
    })};
});

module.exports = function (api) {
    const store = api.store, route = api.route, fail = api.fail;
    // friends: "a b" (a < b) -> {from, to, status: 'pending'|'accepted', group, at}
    store.friends = new Map();
    // follows: "follower followee" -> time
    store.follows = new Map();
    store.positiveAnswers = new Map();
    store.ignoredCelebrities = new Set();

    function key(a, b) {
        return a < b ? a + ' ' + b : b + ' ' + a;
    }
    function link(a, b) {
        return store.friends.get(key(a, b)) || null;
    }
    function friendIds(id) {
        const ids = [];
        for (const f of store.friends.values()) {
            if (f.status !== 'accepted') continue;
            if (f.from === id) ids.push(f.to);
            else if (f.to === id) ids.push(f.from);
        }
        return ids;
    }
    function followeeIds(id) {
        const ids = [];
        for (const k of store.follows.keys()) {
            const pair = k.split(' ');
            if (pair[0] === id) ids.push(pair[1]);
        }
        return ids;
    }
    function followerIds(id) {
        const ids = [];
        for (const k of store.follows.keys()) {
            const pair = k.split(' ');
            if (pair[1] === id) ids.push(pair[0]);
        }
        return ids;
    }
    // "friend", "folowing", "folower" or "nothing", as the app's search lists spell them.
    function relation(viewer, other) {
        const f = link(viewer, other);
        if (f && f.status === 'accepted') return 'friend';
        if (store.follows.has(viewer + ' ' + other)) return 'folowing';
        if (store.follows.has(other + ' ' + viewer)) return 'folower';
        return 'nothing';
    }
    api.friendIds = friendIds;
    api.followeeIds = followeeIds;
    api.relation = relation;

    api.accountViews.push(function (json, account, viewer) {
        if (!viewer || viewer.id === account.id) return;
        const f = link(viewer.id, account.id);
        if (f) json.friendStatus = f.status === 'accepted' ? 'accepted' : (f.from === viewer.id ? 'pending' : 'invited');
        if (store.follows.has(viewer.id + ' ' + account.id)) json.followerStatus = 'following';
    });

    function own(req, id) {
        const account = api.accountOf(id);
        if (!account || account.id !== req.account.id) throw fail(400, '005009');
        return account;
    }
    function other(id) {
        const account = api.accountOf(id);
        if (!account || account.isDeactivate) throw fail(400, '005001');
        return account;
    }
    function page(list, query) {
        const size = Math.max(1, Number(query.amountRecords) || 25), number = Math.max(1, Number(query.page) || 1);
        return list.slice((number - 1) * size, number * size);
    }
    function accounts(ids, viewer) {
        return ids.map(function (id) { return store.accounts.get(id); }).filter(Boolean).map(function (a) {
            return api.accountJson(a, viewer);
        });
    }
    function friendList(owner, ids, viewer) {
        return accounts(ids, viewer).map(function (json) { return {appAccId: owner.id, friend: json}; });
    }
    function invitesOf(id) {
        const ids = [];
        for (const f of store.friends.values()) if (f.status === 'pending' && f.to === id) ids.push(f.from);
        return ids;
    }

    // ---- friends ---------------------------------------------------------------------------------
    route('GET', 'api/v1.0.0/appaccounts/:id/friends', function (req) {
        const owner = other(req.params.id);
        return page(friendList(owner, friendIds(owner.id), req.account), req.query);
    });
    route('GET', 'api/v1.0.0/appaccounts/:id/friends/all', function (req) {
        const owner = other(req.params.id);
        return friendList(owner, friendIds(owner.id), req.account);
    });
    route('GET', 'api/v1.0.0/appaccounts/:id/friends/count', function (req) {
        return friendIds(other(req.params.id).id).length;
    });
    route('GET', 'api/v1.0.0/appaccounts/:id/friends/invites', function (req) {
        const me = own(req, req.params.id);
        return page(friendList(me, invitesOf(me.id), me), req.query);
    });
    route('GET', 'api/v1.0.0/appaccounts/:id/friends/invites/count', function (req) {
        return invitesOf(own(req, req.params.id).id).length;
    });
    route('GET', 'api/v1.0.0/appaccounts/:id/friends/:friendId', function (req) {
        const owner = other(req.params.id), friend = other(req.params.friendId);
        const f = link(owner.id, friend.id);
        if (!f || f.status !== 'accepted') throw fail(400, '005001');
        return {appAccId: owner.id, friend: api.accountJson(friend, req.account)};
    });

    function invite(me, to, group) {
        if (to.id === me.id) throw fail(400, '005001');
        const f = link(me.id, to.id);
        if (f && f.status === 'accepted') throw fail(400, '005005');
        if (f && f.from === to.id) return accept(me, to);
        if (!f) {
            store.friends.set(key(me.id, to.id), {from: me.id, to: to.id, status: 'pending', group: group || null, at: api.now()});
            if (api.notify) api.notify(to.id, 'friend_invite', me, me.name + ' sent you a friend request', {appAccId: me.id});
        }
        return {status: 'OK'};
    }
    function accept(me, from) {
        const f = link(me.id, from.id);
        if (!f || f.status !== 'pending' || f.to !== me.id) throw fail(400, '005002');
        f.status = 'accepted';
        f.at = api.now();
        return {status: 'OK'};
    }
    // a user named by account id, user id or the id of one of my phone book's contacts
    function userAccount(me, id) {
        const account = api.accountOf(id);
        if (account) return account;
        for (const [k, contactId] of store.contacts || []) {
            if (String(contactId) !== String(id) || !k.startsWith(me.userId + ' ')) continue;
            const user = api.userByPhone('', k.substring(k.indexOf(' ') + 1));
            if (user) return store.accounts.get(user.accountId);
        }
        throw fail(400, '005001');
    }

    route('POST', 'api/v1.0.0/appaccounts/:id/friends/invite/:friendId', function (req) {
        return invite(own(req, req.params.id), other(req.params.friendId), req.query.group);
    });
    route('POST', 'api/v1.0.0/appaccounts/:id/friends/invitebyuser/:userId', function (req) {
        const me = own(req, req.params.id);
        return invite(me, userAccount(me, req.params.userId), null);
    });
    route('POST', 'api/v1.0.0/appaccounts/:id/friends/accept/:friendId', function (req) {
        return accept(own(req, req.params.id), other(req.params.friendId));
    });
    route('POST', 'api/v1.0.0/appaccounts/:id/friends/reject/:friendId', function (req) {
        const me = own(req, req.params.id), from = api.accountOf(req.params.friendId);
        const f = from ? link(me.id, from.id) : null;
        if (!f || f.status !== 'pending') throw fail(400, '005002');
        store.friends.delete(key(me.id, from.id));
        return {status: 'OK'};
    });
    route('DELETE', 'api/v1.0.0/appaccounts/:id/friends/:friendId', function (req) {
        const me = own(req, req.params.id), friend = api.accountOf(req.params.friendId);
        if (!friend || !link(me.id, friend.id)) throw fail(400, '005001');
        store.friends.delete(key(me.id, friend.id));
        return {status: 'OK'};
    });

    // ---- followers and followees -------------------------------------------------------------
    route('GET', 'api/v1.0.0/appaccount/:id/followees', function (req) {
        return page(accounts(followeeIds(other(req.params.id).id), req.account), req.query);
    });
    route('GET', 'api/v1.0.0/appaccount/:id/followees/count', function (req) {
        return followeeIds(other(req.params.id).id).length;
    });
    route('GET', 'api/v1.0.0/appaccount/:id/followers', function (req) {
        return page(accounts(followerIds(other(req.params.id).id), req.account), req.query);
    });
    route('GET', 'api/v1.0.0/appaccount/:id/followers/count', function (req) {
        return followerIds(other(req.params.id).id).length;
    });
    // the account to follow is the query parameter appAccId, the path's is mine
    route('POST', 'api/v1.0.0/appaccount/:id/followees', function (req) {
        const me = own(req, req.params.id), target = other(req.query.appAccId);
        if (target.id === me.id) throw fail(400, '005003');
        if (store.follows.has(me.id + ' ' + target.id)) throw fail(400, '005004');
        store.follows.set(me.id + ' ' + target.id, api.now());
        if (api.notify) api.notify(target.id, 'follower', me, me.name + ' started following you', {appAccId: me.id});
        return {status: 'OK'};
    });
    route('DELETE', 'api/v1.0.0/appaccount/:id/followees/:followeeId', function (req) {
        const me = own(req, req.params.id), target = api.accountOf(req.params.followeeId);
        if (!target || !store.follows.delete(me.id + ' ' + target.id)) throw fail(400, '005003');
        return {status: 'OK'};
    });
    route('DELETE', 'api/v1.0.0/appaccount/:id/followers/:followerId', function (req) {
        const me = own(req, req.params.id), follower = api.accountOf(req.params.followerId);
        if (!follower || !store.follows.delete(follower.id + ' ' + me.id)) throw fail(400, '005003');
        return {status: 'OK'};
    });

    // ---- recommended "stars": celebrities first, then the most followed, that I don't follow ------
    route('GET', 'api/v1.0.0/celebrities/recommended', function (req) {
        const me = req.account;
        const list = Array.from(store.accounts.values()).filter(function (a) {
            return a.id !== me.id && !a.isDeactivate && !store.follows.has(me.id + ' ' + a.id)
                && !store.ignoredCelebrities.has(me.id + ' ' + a.id)
                && (a.type === 'celebrity' || followerIds(a.id).length > 0);
        }).sort(function (a, b) {
            return (b.type === 'celebrity') - (a.type === 'celebrity') || followerIds(b.id).length - followerIds(a.id).length;
        });
        return page(accounts(list.map(function (a) { return a.id; }), me), req.query);
    });
    route('POST', 'api/v1.0.0/celebrities/:id/ignore', function (req) {
        store.ignoredCelebrities.add(req.account.id + ' ' + other(req.params.id).id);
        return {status: 'OK'};
    });

    // ---- people to tag (mentions) --------------------------------------------------------------
    function named(ids, query, viewer) {
        const name = String(query.name || '').trim().toLowerCase();
        const list = ids.map(function (id) { return store.accounts.get(id); }).filter(function (a) {
            return a && !a.isDeactivate && String(a.name || '').toLowerCase().indexOf(name) >= 0;
        }).map(function (a) { return a.id; });
        return page(accounts(list, viewer), query);
    }
    route('GET', 'api/v1.0.0/usertags/search/friends', function (req) {
        return named(friendIds(req.account.id), req.query, req.account);
    });
    route('GET', 'api/v1.0.0/usertags/search/fof', function (req) {
        const mine = friendIds(req.account.id), found = new Set();
        mine.forEach(function (id) {
            friendIds(id).forEach(function (fof) {
                if (fof !== req.account.id && mine.indexOf(fof) < 0) found.add(fof);
            });
        });
        return named(Array.from(found), req.query, req.account);
    });
    route('GET', 'api/v1.0.0/usertags/search/accounts', function (req) {
        return named(Array.from(store.accounts.keys()).filter(function (id) { return id !== req.account.id; }), req.query, req.account);
    });

    // ---- positive feedback about a profile's owner -----------------------------------------------
    route('GET', 'api/v1.0.0/feedbacks/positive/questions', function (req) {
        const chosen = other(req.query.chosenAppAccId);
        if (chosen.id === req.account.id) return api.reply(204);
        const question = POSITIVE.find(function (q) {
            return !store.positiveAnswers.has(req.account.id + ' ' + chosen.id + ' ' + q.id);
        });
        if (!question) return api.reply(204);
        return {id: question.id, question: question.question, choices: question.choices.map(function (c) {
            let count = 0;
            for (const [k, choiceId] of store.positiveAnswers) {
                if (choiceId === c.id && k.split(' ')[1] === chosen.id) count++;
            }
            return {id: c.id, choice: c.choice, answer: count === 1 ? '1 person chose this' : count + ' people chose this'};
        })};
    });
    route('PUT', 'api/v1.0.0/feedbacks/positive/answers', function (req) {
        const b = req.body || {};
        const chosen = other(b.chosenAppAccId);
        const question = POSITIVE.find(function (q) {
            return q.choices.some(function (c) { return c.id === Number(b.idChoice); });
        });
        if (!question || chosen.id === req.account.id) throw fail(400, '000001');
        store.positiveAnswers.set(req.account.id + ' ' + chosen.id + ' ' + question.id, Number(b.idChoice));
        return {status: 'OK'};
    });
};
