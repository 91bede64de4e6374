// Stands in for the back end's communities (CommunityApi communities, communities/search(/count),
// members: join, leave, role, accepted(/count), search, invited (invite, approve a request,
// remove), {appAccId}/invite/{other}/accept|reject; appaccounts/{id}/administrator/communities;
// settings and settings/posts (approving posts); the timeline: posts, pinned, likes, comments,
// comment2comments).
// Invitations, membership requests, likes, comments and new posts become notifications
// (api.notify) of the accounts they concern. communities-more.js adds forums, topics, events,
// polls, albums and sponsored posts through api.comm.
'use strict';

const ADMIN_ROLES = ['owner', 'admin', 'moderator'];

module.exports = function (api) {
    if (api.comm) return;  // loaded already by communities-more.js, which needs it first
    const store = api.store, route = api.route, fail = api.fail;
    const C = 'api/v1.0.0/communities/';
    // communities: id -> {id, title, name, description, type, icon, logo, appId, isConfirmed, ownerId,
    //   createdAt, settings: {isPostingByMembers, isAutoApprove}, members: Map accountId -> {role,
    //   status: accepted|invited|requested, by, at}, read: Map accountId -> time of the last timeline read}
    store.communities = new Map();
    // communityPosts: id -> {id, commId, forumId, topicId, authorId, text, attachments, atts, links,
    //   stickers, location, createdAt, likes: Set, views: Set, isPinned, status: approved|pending, eventId, pollId}
    store.communityPosts = new Map();
    store.communityComments = new Map();
    store.communityReplies = new Map();

    // ---- helpers -------------------------------------------------------------------------------
    function page(list, query) {
        const size = Math.max(0, Number(query.amountRecords) || 25), number = Math.max(1, Number(query.page) || 1);
        return list.slice((number - 1) * size, number * size);
    }
    function list(value) {
        return Array.isArray(value) ? value : [];
    }
    function newest(a, b) {
        return Number(b.createdAt) - Number(a.createdAt);
    }
    function toggle(set, id) {
        if (set.has(id)) {
            set.delete(id);
            return false;
        }
        set.add(id);
        return true;
    }
    function notify(to, type, from, text, data) {
        if (api.notify) api.notify(to, type, from, text, data);
    }
    function findCommunity(id) {
        const community = store.communities.get(String(id));
        if (!community) throw fail(400, '008011');
        return community;
    }
    function membership(community, accountId) {
        return community.members.get(String(accountId)) || null;
    }
    function roleOf(community, accountId) {
        const m = membership(community, accountId);
        return m && m.status === 'accepted' ? m.role : 'unknown';
    }
    function isMember(community, accountId) {
        return roleOf(community, accountId) !== 'unknown';
    }
    function isAdmin(community, accountId) {
        return ADMIN_ROLES.indexOf(roleOf(community, accountId)) >= 0;
    }
    function mustAdmin(community, account) {
        if (!isAdmin(community, account.id)) throw fail(403, '008002');
    }
    function canSee(community, account) {
        return community.type !== 'private' || isMember(community, account.id);
    }
    function mustSee(community, account) {
        if (!canSee(community, account)) throw fail(403, '008023');
    }
    function members(community, status) {
        const ids = [];
        community.members.forEach(function (m, id) {
            if (m.status === status && store.accounts.has(id)) ids.push(id);
        });
        return ids;
    }
    function admins(community) {
        return members(community, 'accepted').filter(function (id) { return isAdmin(community, id); });
    }
    function communityJson(community, viewer) {
        const json = {id: community.id, title: community.title, description: community.description || '',
            type: community.type, appId: community.appId, isConfirmed: !!community.isConfirmed};
        if (community.icon) json.icon = community.icon;
        if (community.logo) json.logo = community.logo;
        if (viewer) {
            const m = membership(community, viewer.id);
            json.memberRole = roleOf(community, viewer.id);
            if (m) json.memberStatus = m.status;
            json.unreadPosts = unread(community, viewer.id);
        }
        return json;
    }
    function unread(community, accountId) {
        if (!isMember(community, accountId)) return 0;
        const since = Number(community.read.get(accountId) || membership(community, accountId).at);
        return timelinePosts(community).filter(function (p) {
            return Number(p.createdAt) > since && p.authorId !== accountId;
        }).length;
    }
    function author(json, id) {
        const account = store.accounts.get(id);
        json.authorId = id;
        if (!account) return json;
        json.authorName = account.name;
        if (account.icon) json.authorIcon = account.icon;
        if (account.avatar) json.authorAvatar = account.avatar;
        json.isAuthorDeactivate = !!account.isDeactivate;
        return json;
    }
    // The content of a post, comment or reply as the app sent it.
    function content(target, b) {
        target.text = typeof b.text === 'string' ? b.text : '';
        if (typeof b.header === 'string') target.header = b.header;
        target.attachments = list(b.attachments);
        target.atts = list(b.atts).map(Number);
        target.links = list(b.links);
        target.stickers = list(b.stickers);
        target.location = b.location || null;
    }
    function empty(b) {
        return !String(b.text || '').trim() && !list(b.attachments).length && !list(b.links).length
            && !list(b.stickers).length && !b.location && !b.poll && !b.event && !b.sharedId;
    }

    // ---- posts ----------------------------------------------------------------------------------
    function timelinePosts(community) {
        return Array.from(store.communityPosts.values()).filter(function (p) {
            return p.commId === community.id && !p.topicId && p.status === 'approved';
        });
    }
    function commentsOf(postId) {
        return Array.from(store.communityComments.values()).filter(function (c) { return c.postId === postId; });
    }
    function repliesOf(commentId) {
        return Array.from(store.communityReplies.values()).filter(function (r) { return r.commentId === commentId; });
    }
    // Hooks of communities-more.js for events and polls: postExtras (json, post, viewer) add to a
    // post's JSON, postCreated (post, community, account) follow a new post.
    const postExtras = [], postCreated = [];
    function postJson(post, viewer) {
        const community = store.communities.get(post.commId);
        const json = author({id: post.id, postType: post.topicId ? 'topic_post' : 'comm_post', commId: post.commId,
            text: post.text, createdAt: post.createdAt, likes: post.likes.size, comments: commentsOf(post.id).length,
            views: post.views.size, isLiked: !!viewer && post.likes.has(viewer.id), isPinned: !!post.isPinned,
            attachments: post.attachments, atts: post.atts, links: post.links, stickers: post.stickers}, post.authorId);
        if (post.header) json.header = post.header;
        if (community) {
            json.commTitle = community.title;
            if (community.icon) json.commIcon = community.icon;
        }
        if (post.topicId) {
            json.forumId = post.forumId;
            json.topicId = post.topicId;
        }
        if (post.location) json.location = post.location;
        postExtras.forEach(function (extra) { extra(json, post, viewer); });
        return json;
    }
    function commentJson(comment, viewer) {
        const json = author({id: comment.id, text: comment.text, createdAt: comment.createdAt, likes: comment.likes.size,
            isLiked: !!viewer && comment.likes.has(viewer.id), attachments: comment.attachments, links: comment.links},
        comment.authorId);
        const account = store.accounts.get(comment.authorId);
        if (account) {
            json.author = api.accountJson(account, viewer);
            if (account.avatar) json.avatar = account.avatar;
        }
        if (comment.commentId) {
            json.commentId = comment.commentId;
        } else {
            json.postId = comment.postId;
            json.c2cCount = repliesOf(comment.id).length;
        }
        return json;
    }
    function findPost(community, id, topic) {
        const post = store.communityPosts.get(String(id));
        if (!post || post.commId !== community.id || (topic && post.topicId !== topic.id)) throw fail(400, '007005');
        return post;
    }
    function findComment(post, id) {
        const comment = store.communityComments.get(String(id));
        if (!comment || comment.postId !== post.id) throw fail(400, '018002');
        return comment;
    }
    function findReply(comment, id) {
        const reply = store.communityReplies.get(String(id));
        if (!reply || reply.commentId !== comment.id) throw fail(400, '019002');
        return reply;
    }
    // Where the notifications of a post point: NotifDTO fields.
    function where(post, extra) {
        const data = {commId: post.commId, postId: post.id, appAccId: post.authorId};
        if (post.topicId) {
            data.forumId = post.forumId;
            data.topicId = post.topicId;
        }
        return Object.assign(data, extra || {});
    }
    function kind(post, what) {
        return (post.topicId ? 'comm_topic_' : 'comm_') + what;
    }
    // A new post of the timeline or of a topic (topic: {id, forumId} or null).
    function createPost(community, account, b, topic) {
        if (empty(b)) throw fail(400, '007001');
        const admin = isAdmin(community, account.id);
        if (!topic && !admin && (!isMember(community, account.id) || !community.settings.isPostingByMembers)) {
            throw fail(403, '008023');
        }
        if (topic && !canSee(community, account)) throw fail(403, '008023');
        const post = {id: api.nextId(), commId: community.id, forumId: topic ? topic.forumId : null, topicId: topic ? topic.id : null,
            authorId: account.id, createdAt: api.now(), likes: new Set(), views: new Set(), isPinned: false,
            status: topic || admin || community.settings.isAutoApprove ? 'approved' : 'pending',
            eventId: b.event && b.event.id ? String(b.event.id) : null, pollId: b.poll && b.poll.id ? String(b.poll.id) : null};
        content(post, b);
        store.communityPosts.set(post.id, post);
        postCreated.forEach(function (hook) { hook(post, community, account); });
        if (post.status === 'approved') published(community, post);
        return post;
    }
    // A post on the timeline tells the members.
    function published(community, post) {
        if (post.topicId) return;
        const from = store.accounts.get(post.authorId);
        members(community, 'accepted').forEach(function (id) {
            notify(id, 'comm_post', from, (from ? from.name : 'Someone') + ' posted in ' + community.title, where(post));
        });
    }
    function deletePost(post) {
        commentsOf(post.id).forEach(function (c) {
            repliesOf(c.id).forEach(function (r) { store.communityReplies.delete(r.id); });
            store.communityComments.delete(c.id);
        });
        store.communityPosts.delete(post.id);
    }
    function mayEdit(community, account, authorId) {
        if (authorId !== account.id && !isAdmin(community, account.id)) throw fail(403, '007003');
    }
    function mustComment(community, account) {
        if (!canSee(community, account)) throw fail(403, '008023');
    }

    // Likes, comments and replies of a post (the timeline's and the topics'), at `base`.
    function commentRoutes(base, lookup) {
        route('POST', base + '/likes', function (req) {
            const at = lookup(req), post = at.post;
            if (toggle(post.likes, req.account.id)) {
                notify(post.authorId, kind(post, 'post_likes'), req.account, req.account.name + ' likes your post', where(post));
            }
        });
        route('GET', base + '/comments', function (req) {
            const at = lookup(req);
            return page(commentsOf(at.post.id).sort(newest).reverse(), req.query).map(function (c) {
                return commentJson(c, req.account);
            });
        });
        route('GET', base + '/comments/count', function (req) {
            return commentsOf(lookup(req).post.id).length;
        });
        route('POST', base + '/comments', function (req) {
            const at = lookup(req), b = req.body || {};
            mustComment(at.community, req.account);
            if (!String(b.text || '').trim() && !list(b.attachments).length && !list(b.links).length) throw fail(400, '007001');
            const comment = {id: api.nextId(), postId: at.post.id, authorId: req.account.id, createdAt: api.now(), likes: new Set()};
            content(comment, b);
            store.communityComments.set(comment.id, comment);
            notify(at.post.authorId, kind(at.post, 'comments'), req.account, req.account.name + ' commented on your post',
                where(at.post, {commentId: comment.id}));
            return Number(comment.id);
        });
        route('GET', base + '/comments/:commentId', function (req) {
            const at = lookup(req);
            return commentJson(findComment(at.post, req.params.commentId), req.account);
        });
        route('PUT', base + '/comments/:commentId', function (req) {
            const at = lookup(req), comment = findComment(at.post, req.params.commentId);
            if (comment.authorId !== req.account.id) throw fail(403, '007003');
            content(comment, req.body || {});
            return {status: 'OK'};
        });
        route('DELETE', base + '/comments/:commentId', function (req) {
            const at = lookup(req), comment = findComment(at.post, req.params.commentId);
            mayEdit(at.community, req.account, comment.authorId);
            repliesOf(comment.id).forEach(function (r) { store.communityReplies.delete(r.id); });
            store.communityComments.delete(comment.id);
            return {status: 'OK'};
        });
        route('POST', base + '/comments/:commentId/likes', function (req) {
            const at = lookup(req), comment = findComment(at.post, req.params.commentId);
            if (toggle(comment.likes, req.account.id)) {
                notify(comment.authorId, kind(at.post, 'comment_likes'), req.account, req.account.name + ' likes your comment',
                    where(at.post, {commentId: comment.id}));
            }
        });
        const c2c = base + '/comments/:commentId/comment2comments';
        route('GET', c2c, function (req) {
            const at = lookup(req), comment = findComment(at.post, req.params.commentId);
            return page(repliesOf(comment.id).sort(newest).reverse(), req.query).map(function (r) {
                return commentJson(r, req.account);
            });
        });
        route('GET', c2c + '/count', function (req) {
            const at = lookup(req);
            return repliesOf(findComment(at.post, req.params.commentId).id).length;
        });
        route('POST', c2c, function (req) {
            const at = lookup(req), comment = findComment(at.post, req.params.commentId), b = req.body || {};
            mustComment(at.community, req.account);
            if (!String(b.text || '').trim() && !list(b.attachments).length && !list(b.links).length) throw fail(400, '007001');
            const reply = {id: api.nextId(), commentId: comment.id, authorId: req.account.id, createdAt: api.now(), likes: new Set()};
            content(reply, b);
            store.communityReplies.set(reply.id, reply);
            notify(comment.authorId, kind(at.post, 'comment2comments'), req.account, req.account.name + ' replied to your comment',
                where(at.post, {commentId: comment.id}));
            return Number(reply.id);
        });
        route('PUT', c2c + '/:c2cId', function (req) {
            const at = lookup(req), reply = findReply(findComment(at.post, req.params.commentId), req.params.c2cId);
            if (reply.authorId !== req.account.id) throw fail(403, '007003');
            content(reply, req.body || {});
            return {status: 'OK'};
        });
        route('DELETE', c2c + '/:c2cId', function (req) {
            const at = lookup(req), reply = findReply(findComment(at.post, req.params.commentId), req.params.c2cId);
            mayEdit(at.community, req.account, reply.authorId);
            store.communityReplies.delete(reply.id);
            return {status: 'OK'};
        });
        route('POST', c2c + '/:c2cId/likes', function (req) {
            const at = lookup(req), comment = findComment(at.post, req.params.commentId);
            const reply = findReply(comment, req.params.c2cId);
            if (toggle(reply.likes, req.account.id)) {
                notify(reply.authorId, kind(at.post, 'comment2comment_likes'), req.account, req.account.name + ' likes your reply',
                    where(at.post, {commentId: comment.id}));
            }
        });
    }

    // ---- communities ----------------------------------------------------------------------------
    route('POST', C.replace(/\/$/, ''), function (req) {
        const b = req.body || {};
        const title = String(b.title || '').trim();
        if (!title) throw fail(400, '008010');
        const type = String(b.type || '').toLowerCase();
        if (!type) throw fail(400, '008006');
        if (type !== 'public' && type !== 'private') throw fail(400, '008007');
        for (const other of store.communities.values()) {
            if (other.title.toLowerCase() === title.toLowerCase()) throw fail(409, '008005');
        }
        const at = api.now();
        const community = {id: api.nextId(), title: title, name: title, description: b.description || '', type: type,
            icon: b.icon || null, logo: b.logo || null, appId: b.appId || 1, isConfirmed: false, ownerId: req.account.id,
            createdAt: at, settings: {isPostingByMembers: true, isAutoApprove: true}, members: new Map(), read: new Map()};
        community.members.set(req.account.id, {role: 'owner', status: 'accepted', by: req.account.id, at: at});
        store.communities.set(community.id, community);
        return {status: 'OK'};
    });

    function search(req) {
        if (req.query.appName && req.query.appName.toLowerCase() !== api.APP_NAME) throw fail(400, '008013');
        const text = String(req.query.name || '').trim().toLowerCase();
        return Array.from(store.communities.values()).filter(function (c) {
            return !text || c.title.toLowerCase().indexOf(text) >= 0 || (c.description || '').toLowerCase().indexOf(text) >= 0;
        }).sort(function (a, b) { return a.title.localeCompare(b.title); });
    }
    route('GET', C + 'search', function (req) {
        return page(search(req), req.query).map(function (c) { return communityJson(c, req.account); });
    });
    route('GET', C + 'search/count', function (req) {
        return search(req).length;
    });

    route('GET', C + ':commId', function (req) {
        return communityJson(findCommunity(req.params.commId), req.account);
    });
    route('PUT', C + ':commId', function (req) {
        const community = findCommunity(req.params.commId), b = req.body || {};
        mustAdmin(community, req.account);
        if (b.title !== undefined && b.title !== null && String(b.title).trim()) {
            const title = String(b.title).trim();
            for (const other of store.communities.values()) {
                if (other !== community && other.title.toLowerCase() === title.toLowerCase()) throw fail(409, '008005');
            }
            community.title = community.name = title;
        }
        if (b.type === 'public' || b.type === 'private') community.type = b.type;
        ['description', 'icon', 'logo'].forEach(function (field) {
            if (b[field] !== undefined) community[field] = b[field];
        });
        return {status: 'OK'};
    });

    route('GET', 'api/v1.0.0/appaccounts/:id/administrator/communities', function (req) {
        const account = api.accountOf(req.params.id);
        if (!account) throw fail(400, '000001');
        return Array.from(store.communities.values()).filter(function (c) { return isAdmin(c, account.id); })
            .map(function (c) { return communityJson(c, req.account); });
    });

    // ---- members ----------------------------------------------------------------------------------
    function accountsJson(ids, viewer, query) {
        return page(ids.map(function (id) { return store.accounts.get(id); })
            .sort(function (a, b) { return String(a.name).localeCompare(String(b.name)); }), query)
            .map(function (a) { return api.accountJson(a, viewer); });
    }
    route('GET', C + ':commId/members/accepted', function (req) {
        const community = findCommunity(req.params.commId);
        return accountsJson(members(community, 'accepted'), req.account, req.query);
    });
    route('GET', C + ':commId/members/accepted/count', function (req) {
        return members(findCommunity(req.params.commId), 'accepted').length;
    });
    route('GET', C + ':commId/members/search', function (req) {
        const community = findCommunity(req.params.commId), text = String(req.query.name || '').trim().toLowerCase();
        return accountsJson(members(community, 'accepted').filter(function (id) {
            return String(store.accounts.get(id).name || '').toLowerCase().indexOf(text) >= 0;
        }), req.account, req.query);
    });
    route('GET', C + ':commId/members/:memberId/role', function (req) {
        const community = findCommunity(req.params.commId), account = api.accountOf(req.params.memberId);
        return {role: account ? roleOf(community, account.id) : 'unknown'};
    });

    function accept(community, accountId) {
        const m = membership(community, accountId);
        m.status = 'accepted';
        m.role = m.role || 'member';
        m.at = api.now();
    }
    function askToJoin(community, account) {
        community.members.set(account.id, {role: 'member', status: 'requested', by: account.id, at: api.now()});
        admins(community).forEach(function (id) {
            notify(id, 'comm_app_accounts', account, account.name + ' asks to join ' + community.title,
                {commId: community.id, appAccId: account.id});
        });
    }
    function invite(community, admin, account) {
        community.members.set(account.id, {role: 'member', status: 'invited', by: admin.id, at: api.now()});
        notify(account.id, 'comm_invites', admin, admin.name + ' invites you to join ' + community.title,
            {commId: community.id, appAccId: admin.id});
    }

    // Join: a public community at once, a private one by a request to its administrators
    // (or at once when I was invited).
    route('PUT', C + ':commId/members/join/:appAccId', function (req) {
        const community = findCommunity(req.params.commId), account = api.accountOf(req.params.appAccId);
        if (!account || account.id !== req.account.id) throw fail(400, '000001');
        const m = membership(community, account.id);
        if (m && m.status === 'accepted') throw fail(400, '008009');
        if (m && m.status === 'invited') accept(community, account.id);
        else if (community.type === 'private') askToJoin(community, account);
        else community.members.set(account.id, {role: 'member', status: 'accepted', by: account.id, at: api.now()});
        return {status: 'OK'};
    });
    // Leave, or take back my request.
    route('DELETE', C + ':commId/members/:memberId/leave', function (req) {
        const community = findCommunity(req.params.commId), account = api.accountOf(req.params.memberId);
        if (!account || account.id !== req.account.id) throw fail(400, '000001');
        const m = membership(community, account.id);
        if (!m) throw fail(400, '008020');
        if (m.role === 'owner') throw fail(400, '008022');
        community.members.delete(account.id);
        return {status: 'OK'};
    });

    // An administrator invites an account (again, if invited before), or lets in one that asked.
    route('PUT', C + ':commId/members/invited/:appAccId', function (req) {
        const community = findCommunity(req.params.commId), account = api.accountOf(req.params.appAccId);
        mustAdmin(community, req.account);
        if (!account) throw fail(400, '000001');
        const m = membership(community, account.id);
        if (m && m.status === 'accepted') throw fail(400, '008009');
        if (m && m.status === 'requested') {
            accept(community, account.id);
            notify(account.id, 'comm_post', req.account, 'You are now a member of ' + community.title, {commId: community.id});
        } else {
            invite(community, req.account, account);
        }
        return {status: 'OK'};
    });
    // An administrator takes back an invitation, turns down a request or removes a member.
    route('DELETE', C + ':commId/members/invited/:appAccId', function (req) {
        const community = findCommunity(req.params.commId), account = api.accountOf(req.params.appAccId);
        mustAdmin(community, req.account);
        const m = account ? membership(community, account.id) : null;
        if (!m) throw fail(400, '008020');
        if (m.role === 'owner') throw fail(400, '008022');
        community.members.delete(account.id);
        return {status: 'OK'};
    });
    // The answer to an invitation (by the invited account) or to a request (by an administrator):
    // one of the two accounts of the path is the one answering, the other the one it answers.
    function answer(req, yes) {
        const community = findCommunity(req.params.commId);
        const a = api.accountOf(req.params.appAccId), b = api.accountOf(req.params.otherAppAccId);
        if (!a || !b || (a.id !== req.account.id && b.id !== req.account.id)) throw fail(400, '000001');
        const other = a.id === req.account.id ? b : a;
        const mine = membership(community, req.account.id), theirs = membership(community, other.id);
        let pending = null;
        if (mine && mine.status === 'invited') pending = req.account;
        else if (theirs && theirs.status === 'requested' && isAdmin(community, req.account.id)) pending = other;
        if (!pending) {
            const done = (mine && mine.status === 'accepted') || (theirs && theirs.status === 'accepted');
            throw fail(400, done ? '008019' : '008020');
        }
        if (!yes) {
            community.members.delete(pending.id);
        } else {
            accept(community, pending.id);
            if (pending !== req.account) {
                notify(pending.id, 'comm_post', req.account, 'You are now a member of ' + community.title, {commId: community.id});
            }
        }
        return {status: 'OK'};
    }
    route('PUT', C + ':commId/members/:appAccId/invite/:otherAppAccId/accept', function (req) {
        return answer(req, true);
    });
    route('PUT', C + ':commId/members/:appAccId/invite/:otherAppAccId/reject', function (req) {
        return answer(req, false);
    });

    // ---- settings and approving posts -------------------------------------------------------------
    route('GET', C + ':commId/settings', function (req) {
        const community = findCommunity(req.params.commId);
        return {commId: Number(community.id), isPostingByMembers: community.settings.isPostingByMembers,
            isAutoApprove: community.settings.isAutoApprove};
    });
    route('PUT', C + ':commId/settings', function (req) {
        const community = findCommunity(req.params.commId), b = req.body || {};
        mustAdmin(community, req.account);
        if (typeof b.isPostingByMembers === 'boolean') community.settings.isPostingByMembers = b.isPostingByMembers;
        if (typeof b.isAutoApprove === 'boolean') {
            community.settings.isAutoApprove = b.isAutoApprove;
            if (b.isAutoApprove) pending(community).forEach(function (p) { approve(community, p); });
        }
        return {status: 'OK'};
    });
    function pending(community) {
        return Array.from(store.communityPosts.values()).filter(function (p) {
            return p.commId === community.id && p.status === 'pending';
        }).sort(newest);
    }
    function approve(community, post) {
        post.status = 'approved';
        post.createdAt = api.now();
        published(community, post);
    }
    route('GET', C + ':commId/settings/posts', function (req) {
        const community = findCommunity(req.params.commId);
        mustAdmin(community, req.account);
        return page(pending(community), req.query).map(function (p) { return postJson(p, req.account); });
    });
    route('PUT', C + ':commId/settings/posts', function (req) {
        const community = findCommunity(req.params.commId);
        mustAdmin(community, req.account);
        list(req.body).forEach(function (item) {
            const post = store.communityPosts.get(String(item && item.postId));
            if (!post || post.commId !== community.id || post.status !== 'pending') return;
            if (/^approve/i.test(String(item.status || ''))) approve(community, post);
            else deletePost(post);
        });
        return {status: 'OK'};
    });

    // ---- the timeline -------------------------------------------------------------------------------
    route('POST', C + ':commId/posts', function (req) {
        const community = findCommunity(req.params.commId);
        return Number(createPost(community, req.account, req.body || {}, null).id);
    });
    route('GET', C + ':commId/posts', function (req) {
        const community = findCommunity(req.params.commId);
        if (!canSee(community, req.account)) return [];
        if (isMember(community, req.account.id)) community.read.set(req.account.id, api.now());
        const posts = timelinePosts(community).sort(function (a, b) {
            return (b.isPinned ? 1 : 0) - (a.isPinned ? 1 : 0) || newest(a, b);
        });
        return page(posts, req.query).map(function (p) { return postJson(p, req.account); });
    });
    function timelineAt(req) {
        const community = findCommunity(req.params.commId);
        mustSee(community, req.account);
        const post = findPost(community, req.params.postId);
        if (post.topicId) throw fail(400, '007006');
        return {community: community, post: post};
    }
    route('GET', C + ':commId/posts/:postId', function (req) {
        return postJson(timelineAt(req).post, req.account);
    });
    route('PUT', C + ':commId/posts/:postId', function (req) {
        const at = timelineAt(req), b = req.body || {};
        if (at.post.authorId !== req.account.id) throw fail(403, '007003');
        if (empty(b) && !at.post.eventId && !at.post.pollId) throw fail(400, '007001');
        content(at.post, b);
        return {status: 'OK'};
    });
    route('DELETE', C + ':commId/posts/:postId', function (req) {
        const at = timelineAt(req);
        mayEdit(at.community, req.account, at.post.authorId);
        deletePost(at.post);
        return {status: 'OK'};
    });
    route('POST', C + ':commId/posts/:postId/pinned', function (req) {
        const at = timelineAt(req);
        mustAdmin(at.community, req.account);
        if (at.post.isPinned) throw fail(400, '007009');
        at.post.isPinned = true;
    });
    route('DELETE', C + ':commId/posts/:postId/pinned', function (req) {
        const at = timelineAt(req);
        mustAdmin(at.community, req.account);
        if (!at.post.isPinned) throw fail(400, '007010');
        at.post.isPinned = false;
    });
    commentRoutes(C + ':commId/posts/:postId', timelineAt);

    // Community posts for the other modules: hashtag and text search, and feeds/{id}?category=COMM_POSTS.
    // (after every module is loaded: feeds.js makes api.searchablePosts)
    setImmediate(function () {
        if (!api.searchablePosts) return;
        api.searchablePosts.push(function (viewer) {
            return Array.from(store.communityPosts.values()).filter(function (p) {
                const community = store.communities.get(p.commId);
                return p.status === 'approved' && community && (!viewer || canSee(community, viewer));
            }).sort(newest).map(function (p) { return postJson(p, viewer); });
        });
    });
    api.communityJson = communityJson;
    api.isCommunityMember = function (community, accountId) {
        return isMember(community, accountId);
    };
    api.communityPost = function (id) {
        return store.communityPosts.get(String(id)) || null;
    };
    api.communityPostJson = postJson;

    // For communities-more.js.
    api.comm = {page: page, list: list, newest: newest, toggle: toggle, notify: notify, findCommunity: findCommunity,
        roleOf: roleOf, isMember: isMember, isAdmin: isAdmin, mustAdmin: mustAdmin, canSee: canSee, mustSee: mustSee,
        members: members, author: author, content: content, createPost: createPost, deletePost: deletePost,
        postJson: postJson, postExtras: postExtras, postCreated: postCreated, findPost: findPost, mayEdit: mayEdit, where: where,
        commentRoutes: commentRoutes, empty: empty, communityJson: communityJson};
};
