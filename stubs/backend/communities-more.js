// Stands in for the rest of the back end's communities (CommunityApi): forums and their topics with
// posts, likes, comments and comment2comments; events (with their place, invitations, going or
// maybe) and polls (choices, votes, results), each shown in a timeline post; a community's photo
// albums (communities/{id}/albums, /all; the photos are albums.js's); and the sponsored posts of
// communities (CommunityPostService sponsored, sponsored/owned). Built on communities.js.
'use strict';

const WEEK = 7 * 24 * 3600 * 1000;

module.exports = function (api) {
    if (!api.comm) require('./communities.js')(api);
    const store = api.store, route = api.route, fail = api.fail, comm = api.comm;
    const C = 'api/v1.0.0/communities/';
    // forums: id -> {id, commId, authorId, title, description, createdAt, lastActivityAt}
    // topics: id -> {id, forumId, commId, authorId, name, status, createdAt, lastActivityAt}
    // events: id -> {id, commId, appAccId, type, name, photo, description, eventDate, location,
    //   invites: [accountId], isAllLikers, answers: Map accountId -> sure|notsure, postId}
    // polls: id -> {id, commId, appAccId, type, question, photo, isExpirable, expiredAt,
    //   choices: [{id, text}], invites, isAllLikers, votes: Map accountId -> choiceId}
    store.forums = new Map();
    store.topics = new Map();
    store.events = new Map();
    store.polls = new Map();
    store.sponsored = new Map();

    function ids(value) {
        return comm.list(value).map(String).filter(function (id) { return store.accounts.has(id); });
    }
    function byActivity(a, b) {
        return Number(b.lastActivityAt) - Number(a.lastActivityAt);
    }

    // ---- forums and topics ------------------------------------------------------------------------
    function forumJson(forum) {
        return {id: forum.id, commId: forum.commId, authorId: forum.authorId, title: forum.title,
            description: forum.description, lastActivityAt: forum.lastActivityAt};
    }
    function topicPosts(topic) {
        return Array.from(store.communityPosts.values()).filter(function (p) { return p.topicId === topic.id; });
    }
    function topicJson(topic) {
        const last = topicPosts(topic).sort(comm.newest)[0];
        const json = {id: topic.id, commForumId: topic.forumId, authorId: topic.authorId, name: topic.name,
            status: topic.status, lastActivityAt: topic.lastActivityAt};
        if (last) json.lastTopicPostText = last.text;
        return json;
    }
    function findForum(req) {
        const community = comm.findCommunity(req.params.commId);
        const forum = store.forums.get(String(req.params.forumId));
        if (!forum || forum.commId !== community.id) throw fail(400, '021002');
        return {community: community, forum: forum};
    }
    function findTopic(req) {
        const at = findForum(req), topic = store.topics.get(String(req.params.topicId));
        if (!topic || topic.forumId !== at.forum.id) throw fail(400, '022002');
        at.topic = topic;
        return at;
    }
    function forumsOf(community) {
        return Array.from(store.forums.values()).filter(function (f) { return f.commId === community.id; });
    }
    function topicsOf(forum) {
        return Array.from(store.topics.values()).filter(function (t) { return t.forumId === forum.id; });
    }
    function touch(at) {
        const now = api.now();
        at.forum.lastActivityAt = now;
        if (at.topic) at.topic.lastActivityAt = now;
    }

    route('POST', C + ':commId/forums', function (req) {
        const community = comm.findCommunity(req.params.commId), b = req.body || {};
        if (!comm.isAdmin(community, req.account.id)) throw fail(403, '021007');
        const title = String(b.title || '').trim();
        if (!title) throw fail(400, '021004');
        if (title.length > 100) throw fail(400, '021005');
        const at = api.now();
        const forum = {id: api.nextId(), commId: community.id, authorId: req.account.id, title: title,
            description: String(b.description || ''), createdAt: at, lastActivityAt: at};
        store.forums.set(forum.id, forum);
        return {status: 'OK'};
    });
    route('GET', C + ':commId/forums', function (req) {
        const community = comm.findCommunity(req.params.commId);
        comm.mustSee(community, req.account);
        return comm.page(forumsOf(community).sort(byActivity), req.query).map(forumJson);
    });
    route('GET', C + ':commId/forums/count', function (req) {
        return forumsOf(comm.findCommunity(req.params.commId)).length;
    });
    route('DELETE', C + ':commId/forums/:forumId', function (req) {
        const at = findForum(req);
        if (!comm.isAdmin(at.community, req.account.id)) throw fail(403, '021007');
        topicsOf(at.forum).forEach(function (topic) { deleteTopic(topic); });
        store.forums.delete(at.forum.id);
        return {status: 'OK'};
    });

    route('POST', C + ':commId/forums/:forumId/topics', function (req) {
        const at = findForum(req), b = req.body || {};
        if (!comm.isAdmin(at.community, req.account.id)) throw fail(403, '022006');
        const name = String(b.name || '').trim();
        if (!name) throw fail(400, '022004');
        if (name.length > 100) throw fail(400, '022005');
        const now = api.now();
        const topic = {id: api.nextId(), forumId: at.forum.id, commId: at.community.id, authorId: req.account.id, name: name,
            status: String(b.status || 'open'), createdAt: now, lastActivityAt: now};
        store.topics.set(topic.id, topic);
        touch(at);
        return {status: 'OK'};
    });
    route('GET', C + ':commId/forums/:forumId/topics', function (req) {
        const at = findForum(req);
        comm.mustSee(at.community, req.account);
        return comm.page(topicsOf(at.forum).sort(byActivity), req.query).map(topicJson);
    });
    route('GET', C + ':commId/forums/:forumId/topics/count', function (req) {
        return topicsOf(findForum(req).forum).length;
    });
    function deleteTopic(topic) {
        topicPosts(topic).forEach(comm.deletePost);
        store.topics.delete(topic.id);
    }
    route('DELETE', C + ':commId/forums/:forumId/topics/:topicId', function (req) {
        const at = findTopic(req);
        if (!comm.isAdmin(at.community, req.account.id)) throw fail(403, '022006');
        deleteTopic(at.topic);
        return {status: 'OK'};
    });

    // ---- a topic's posts --------------------------------------------------------------------------
    const T = C + ':commId/forums/:forumId/topics/:topicId/posts';
    route('POST', T, function (req) {
        const at = findTopic(req);
        if (at.topic.status === 'closed') throw fail(400, '022007');
        const post = comm.createPost(at.community, req.account, req.body || {}, at.topic);
        touch(at);
        return Number(post.id);
    });
    route('GET', T, function (req) {
        const at = findTopic(req);
        comm.mustSee(at.community, req.account);
        return comm.page(topicPosts(at.topic).sort(comm.newest), req.query).map(function (p) {
            return comm.postJson(p, req.account);
        });
    });
    route('GET', T + '/count', function (req) {
        return topicPosts(findTopic(req).topic).length;
    });
    function topicPostAt(req) {
        const at = findTopic(req);
        comm.mustSee(at.community, req.account);
        at.post = comm.findPost(at.community, req.params.postId, at.topic);
        return at;
    }
    route('GET', T + '/:postId', function (req) {
        return comm.postJson(topicPostAt(req).post, req.account);
    });
    route('PUT', T + '/:postId', function (req) {
        const at = topicPostAt(req), b = req.body || {};
        if (at.post.authorId !== req.account.id) throw fail(403, '007003');
        if (comm.empty(b) && !at.post.eventId && !at.post.pollId) throw fail(400, '007001');
        comm.content(at.post, b);
        return {status: 'OK'};
    });
    route('DELETE', T + '/:postId', function (req) {
        const at = topicPostAt(req);
        comm.mayEdit(at.community, req.account, at.post.authorId);
        comm.deletePost(at.post);
        return {status: 'OK'};
    });
    comm.commentRoutes(T + '/:postId', topicPostAt);

    // ---- events -----------------------------------------------------------------------------------
    function eventJson(event, viewer) {
        const json = {id: Number(event.id), type: event.type, name: event.name, description: event.description,
            eventDate: event.eventDate, appAccId: event.appAccId, invites: event.invites, isAllLikers: !!event.isAllLikers,
            members: 0, membersNotSure: 0};
        event.answers.forEach(function (answer) {
            if (answer === 'sure') json.members++;
            else json.membersNotSure++;
        });
        if (event.photo) json.photo = event.photo;
        if (event.location) json.location = event.location;
        if (viewer && event.answers.has(viewer.id)) json.status = event.answers.get(viewer.id);
        return json;
    }
    function pollJson(poll, viewer) {
        const all = poll.votes.size;
        const json = {id: Number(poll.id), type: poll.type, question: poll.question, isExpirable: poll.isExpirable,
            expired: expired(poll), expiredAt: poll.expiredAt, appAccId: poll.appAccId, invites: poll.invites,
            isAllLikers: !!poll.isAllLikers, choices: poll.choices.map(function (choice) {
                let members = 0;
                poll.votes.forEach(function (id) { if (id === choice.id) members++; });
                return {id: choice.id, commPollId: Number(poll.id), text: choice.text, members: members,
                    percent: all ? Math.round(100 * members / all) : 0};
            })};
        if (poll.photo) json.photo = poll.photo;
        if (viewer && poll.votes.has(viewer.id)) json.appAccChoiceId = poll.votes.get(viewer.id);
        return json;
    }
    function expired(poll) {
        return !!poll.isExpirable && Number(poll.expiredAt) > 0 && Number(poll.expiredAt) < Date.now();
    }
    comm.postExtras.push(function (json, post, viewer) {
        const event = post.eventId && store.events.get(post.eventId), poll = post.pollId && store.polls.get(post.pollId);
        if (event) json.event = eventJson(event, viewer);
        if (poll) json.poll = pollJson(poll, viewer);
    });
    // A post that carries an event or a poll tells the invited accounts.
    comm.postCreated.push(function (post, community, account) {
        const event = post.eventId && store.events.get(post.eventId), poll = post.pollId && store.polls.get(post.pollId);
        if (event && event.commId === community.id && !event.postId) {
            event.postId = post.id;
            invite(event.invites, 'comm_event_invites', account, account.name + ' invites you to the event ' + event.name, post);
        } else if (event) {
            post.eventId = null;
        }
        if (poll && poll.commId === community.id && !poll.postId) {
            poll.postId = post.id;
            invite(poll.invites, 'comm_poll_invites', account, account.name + ' asks you to vote: ' + poll.question, post);
        } else if (poll) {
            post.pollId = null;
        }
    });
    function invite(to, type, from, text, post) {
        to.forEach(function (id) { comm.notify(id, type, from, text, comm.where(post)); });
    }
    function findEvent(req) {
        const community = comm.findCommunity(req.params.commId), event = store.events.get(String(req.params.eventId));
        if (!event || event.commId !== community.id) throw fail(400, '008017');
        return {community: community, event: event};
    }
    function mayAnswer(at, account) {
        if (at.event.type === 'private' && at.event.invites.indexOf(account.id) < 0 && at.event.appAccId !== account.id) {
            throw fail(403, '008025');
        }
        comm.mustSee(at.community, account);
        if (Number(at.event.eventDate) < Date.now()) throw fail(400, '008028');
    }
    function responder(req) {
        const account = api.accountOf(req.query.appAccId || req.params.memberId || req.account.id);
        if (!account || account.id !== req.account.id) throw fail(400, '000001');
        return account;
    }

    route('POST', C + ':commId/events', function (req) {
        const community = comm.findCommunity(req.params.commId), b = req.body || {};
        if (!String(b.name || '').trim()) throw fail(400, '008001');
        const date = Number(b.eventDate);
        if (!date) throw fail(400, '054001');
        if (date < Date.now()) throw fail(400, '054002');
        const event = {id: api.nextId(), commId: community.id, appAccId: req.account.id,
            type: b.type === 'private' ? 'private' : 'public', name: String(b.name).trim(), photo: b.photo || null,
            description: String(b.description || ''), eventDate: String(date), location: b.location || null,
            invites: ids(b.invites), isAllLikers: !!b.isAllLikers, answers: new Map(), postId: null};
        store.events.set(event.id, event);
        try {
            comm.createPost(community, req.account, {text: '', event: {id: event.id}}, null);
        } catch (e) {
            store.events.delete(event.id);
            throw e;
        }
        return Number(event.id);
    });
    route('GET', C + ':commId/events', function (req) {
        const community = comm.findCommunity(req.params.commId);
        comm.mustSee(community, req.account);
        const events = Array.from(store.events.values()).filter(function (e) { return e.commId === community.id; })
            .sort(function (a, b) { return Number(a.eventDate) - Number(b.eventDate); });
        return comm.page(events, req.query).map(function (e) { return eventJson(e, req.account); });
    });
    route('GET', C + ':commId/events/:eventId/invites', function (req) {
        const at = findEvent(req);
        return comm.page(at.event.invites, req.query).map(function (id) {
            const account = store.accounts.get(id);
            const json = {name: account.name};
            if (account.icon) json.icon = account.icon;
            return json;
        });
    });
    function answerEvent(req, answer) {
        const at = findEvent(req), account = responder(req);
        mayAnswer(at, account);
        if (at.event.answers.get(account.id) === answer) throw fail(400, '008026');
        at.event.answers.set(account.id, answer);
        return {status: 'OK'};
    }
    route('POST', C + ':commId/events/:eventId/members/sure', function (req) {
        return answerEvent(req, 'sure');
    });
    route('POST', C + ':commId/events/:eventId/members/notsure', function (req) {
        return answerEvent(req, 'notsure');
    });
    route('DELETE', C + ':commId/events/:eventId/members/:memberId', function (req) {
        const at = findEvent(req), account = responder(req);
        if (!at.event.answers.delete(account.id)) throw fail(400, '008027');
        return {status: 'OK'};
    });

    // ---- polls ------------------------------------------------------------------------------------
    route('POST', C + ':commId/polls', function (req) {
        const community = comm.findCommunity(req.params.commId), b = req.body || {};
        comm.mustSee(community, req.account);
        const choices = comm.list(b.choices).map(function (c) { return String(c && c.text || '').trim(); }).filter(Boolean);
        if (!String(b.question || '').trim()) throw fail(400, '008003');
        if (choices.length < 2) throw fail(400, '008004');
        if (choices.length > 10) throw fail(400, '008014');
        const poll = {id: api.nextId(), commId: community.id, appAccId: req.account.id,
            type: b.type === 'private' ? 'private' : 'public', question: String(b.question).trim(), photo: b.photo || null,
            isExpirable: !!b.isExpirable, expiredAt: b.expiredAt ? String(b.expiredAt) : null, invites: ids(b.invites),
            isAllLikers: !!b.isAllLikers, votes: new Map(), postId: null};
        poll.choices = choices.map(function (text) { return {id: api.nextId(), text: text}; });
        store.polls.set(poll.id, poll);
        return Number(poll.id);
    });
    function findPoll(req) {
        const community = comm.findCommunity(req.params.commId), poll = store.polls.get(String(req.params.pollId));
        if (!poll || poll.commId !== community.id) throw fail(400, '008003');
        return {community: community, poll: poll};
    }
    route('DELETE', C + ':commId/polls/:pollId', function (req) {
        const at = findPoll(req);
        comm.mayEdit(at.community, req.account, at.poll.appAccId);
        const post = at.poll.postId && store.communityPosts.get(at.poll.postId);
        if (post) comm.deletePost(post);
        store.polls.delete(at.poll.id);
        return {status: 'OK'};
    });
    route('POST', C + ':commId/polls/:pollId/choices/:choiceId/join', function (req) {
        const at = findPoll(req), account = responder(req), poll = at.poll;
        const choice = poll.choices.find(function (c) { return c.id === String(req.params.choiceId); });
        if (!choice) throw fail(400, '008004');
        if (poll.type === 'private' && poll.invites.indexOf(account.id) < 0 && poll.appAccId !== account.id) throw fail(403, '008024');
        comm.mustSee(at.community, account);
        if (expired(poll)) throw fail(400, '008028');
        poll.votes.set(account.id, choice.id);
        return {status: 'OK'};
    });

    // ---- a community's photo albums (their photos are albums.js's) ------------------------------------
    // albums.js is loaded before this module (name order) and asks us who may change a community's album.
    api.albums.mayEdit = function (album, account) {
        const community = album.owner.kind === 'community' && store.communities.get(album.owner.id);
        return !!community && comm.isAdmin(community, account.id);
    };
    function findAlbum(req) {
        const community = comm.findCommunity(req.params.commId), album = store.albums.get(String(req.params.albumId));
        if (!album || album.owner.kind !== 'community' || album.owner.id !== community.id) throw fail(400, '030004');
        return {community: community, album: album};
    }
    route('POST', C + ':commId/albums', function (req) {
        const community = comm.findCommunity(req.params.commId);
        comm.mustAdmin(community, req.account);
        return Number(api.albums.create({kind: 'community', id: community.id}, req.body, req.account).id);
    });
    route('GET', C + ':commId/albums', function (req) {
        const community = comm.findCommunity(req.params.commId);
        comm.mustSee(community, req.account);
        return comm.page(api.albums.albumsOf('community', community.id).sort(comm.newest), req.query).map(api.albums.albumJson);
    });
    route('GET', C + ':commId/albums/all', function (req) {
        const community = comm.findCommunity(req.params.commId);
        comm.mustSee(community, req.account);
        return comm.page(api.albums.allImages('community', community.id), req.query).map(function (image) {
            return api.albums.imageJson(image, req.account);
        });
    });
    route('GET', C + ':commId/albums/:albumId', function (req) {
        const at = findAlbum(req);
        comm.mustSee(at.community, req.account);
        return api.albums.albumJson(at.album);
    });
    route('PUT', C + ':commId/albums/:albumId', function (req) {
        const at = findAlbum(req);
        comm.mustAdmin(at.community, req.account);
        api.albums.update(at.album, req.body);
        return {status: 'OK'};
    });
    route('DELETE', C + ':commId/albums/:albumId', function (req) {
        const at = findAlbum(req);
        comm.mustAdmin(at.community, req.account);
        api.albums.remove(at.album);
        return {status: 'OK'};
    });

    // ---- sponsored posts ----------------------------------------------------------------------------
    // An advertisement of a community I administer (or of myself): runs for a week from its creation.
    function sponsoredJson(ad, viewer) {
        const json = comm.author({id: Number(ad.id), postType: 'sponsored', postName: ad.postName, text: ad.text,
            createdAt: ad.createdAt, startedAt: ad.startedAt, endedAt: ad.endedAt, status: ad.status,
            likes: ad.likes.size, views: ad.views.size, attachments: ad.attachments, atts: ad.atts, links: ad.links}, ad.authorId);
        delete json.authorIcon;
        delete json.isAuthorDeactivate;
        if (ad.header) json.header = ad.header;
        if (ad.location) json.location = ad.location;
        const community = ad.commId && store.communities.get(ad.commId);
        if (community) {
            json.commId = Number(community.id);
            json.commTitle = community.title;
            if (community.icon) json.commIcon = community.icon;
        }
        return json;
    }
    route('POST', 'api/v1.0.0/sponsored', function (req) {
        const b = req.body || {};
        if (b.commId !== undefined && b.commId !== null) {
            comm.mustAdmin(comm.findCommunity(b.commId), req.account);
        }
        if (!String(b.text || '').trim() && !comm.list(b.attachments).length) throw fail(400, '007001');
        const at = api.now();
        const ad = {id: api.nextId(), commId: b.commId !== undefined && b.commId !== null ? String(b.commId) : null,
            authorId: req.account.id, postName: String(b.postName || '').trim() || String(b.text || '').slice(0, 30),
            createdAt: at, startedAt: at, endedAt: String(Number(at) + WEEK), status: 'accepted', likes: new Set(), views: new Set()};
        comm.content(ad, b);
        store.sponsored.set(ad.id, ad);
    });
    route('GET', 'api/v1.0.0/sponsored/owned', function (req) {
        const commId = req.query.commId ? String(req.query.commId) : null;
        if (commId) comm.mustAdmin(comm.findCommunity(commId), req.account);
        const ads = Array.from(store.sponsored.values()).filter(function (ad) {
            return commId ? ad.commId === commId : ad.authorId === req.account.id && !ad.commId;
        }).sort(comm.newest);
        return comm.page(ads, req.query).map(function (ad) { return sponsoredJson(ad, req.account); });
    });
    // The running advertisements, for the popular feed.
    route('GET', 'api/v1.0.0/sponsored', function (req) {
        const now = Date.now();
        const ads = Array.from(store.sponsored.values()).filter(function (ad) {
            return ad.status === 'accepted' && Number(ad.startedAt) <= now && now < Number(ad.endedAt);
        }).sort(comm.newest);
        return comm.page(ads, req.query).map(function (ad) {
            ad.views.add(req.account.id);
            return sponsoredJson(ad, req.account);
        });
    });
};
