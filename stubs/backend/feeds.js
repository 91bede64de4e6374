// Stands in for the back end's user posts and feeds (CommunityPostService: appaccounts/{id}/post,
// posts/{postId} with comments, comment2comments and likes, appaccounts/{id}/feeds (popular) and
// /news (My Clique, or one account's posts), feeds/{id} with like and view, hash/search/posts/loc,
// stories, fun questions, anonymous feedback; CommunityApi hash/search/posts and attachments/links;
// AppApi attachments; ReportService reports/post). Likes and comments notify the author.
'use strict';

const DAY = 24 * 3600 * 1000;
// The back end's fun questions (FunQuestion) and anonymous feedback questions (FeedbackQuestion).
const FUN = [['Coffee or tea?', ['Coffee', 'Tea', 'Neither']],
    ['Where would you rather spend a weekend?', ['At the beach', 'In the mountains', 'In a big city']],
    ['Early bird or night owl?', ['Early bird', 'Night owl']]].map(function (q, i) {
    return {id: i + 1, question: q[0], choices: q[1].map(function (choice, j) {
        return {id: (i + 1) * 10 + j + 1, choice: choice};
    })};
});
const FEEDBACK = ['How do you like the app so far?', 'What should we improve next?', 'Would you recommend us to a friend?']
    .map(function (question, i) { return {id: i + 1, question: question}; });

module.exports = function (api) {
    const store = api.store, route = api.route, fail = api.fail;
    store.posts = new Map();
    store.comments = new Map();
    store.replies = new Map();
    store.stories = new Map();
    store.attachments = new Map();
    store.links = new Map();
    store.reports = [];
    store.funAnswers = new Map();
    store.feedbackAnswers = [];
    // Other modules add functions (viewer) -> [CommunityPost JSON] whose posts the searches also find.
    api.searchablePosts = [];

    function page(list, query) {
        const size = Math.max(1, Number(query.amountRecords) || 25), number = Math.max(1, Number(query.page) || 1);
        return list.slice((number - 1) * size, number * size);
    }
    function own(req, id) {
        const account = api.accountOf(id);
        if (!account || account.id !== req.account.id) throw fail(400, '007003');
        return account;
    }
    function author(json, id) {
        const account = store.accounts.get(id);
        json.authorId = id;
        if (!account) return json;
        json.authorName = account.name;
        if (account.icon) json.authorIcon = account.icon;
        json.isAuthorDeactivate = !!account.isDeactivate;
        return json;
    }
    function list(value) {
        return Array.isArray(value) ? value : [];
    }
    // The content a post, comment or story carries, as the app sent it.
    function content(target, b) {
        target.text = typeof b.text === 'string' ? b.text : '';
        target.attachments = list(b.attachments);
        target.atts = list(b.atts).map(Number);
        target.links = list(b.links);
        target.stickers = list(b.stickers);
        target.location = b.location || null;
    }
    function empty(b) {
        return !String(b.text || '').trim() && !list(b.attachments).length && !list(b.links).length
            && !list(b.stickers).length && !b.location && !b.sharedId;
    }

    // ---- JSON ------------------------------------------------------------------------------------
    function funJson(question, choiceId) {
        const json = {id: question.id, question: question.question, choices: question.choices.map(function (c) {
            let chosen = 0, all = 0;
            for (const [k, id] of store.funAnswers) {
                if (k.endsWith(' ' + question.id)) {
                    all++;
                    if (id === c.id) chosen++;
                }
            }
            return {id: c.id, choice: c.choice, answer: all ? Math.round(100 * chosen / all) + '% chose this' : null};
        })};
        if (choiceId) json.choiceId = choiceId;
        return json;
    }
    function postJson(post, viewer) {
        const json = author({id: post.id, postType: 'user_post', text: post.text, createdAt: post.createdAt,
            likes: post.likes.size, comments: commentsOf(post.id).length, views: post.views.size,
            isLiked: !!viewer && post.likes.has(viewer.id), attachments: post.attachments, atts: post.atts,
            links: post.links, stickers: post.stickers}, post.authorId);
        const account = store.accounts.get(post.authorId);
        if (account && account.avatar) json.authorAvatar = account.avatar;
        if (post.location) json.location = post.location;
        if (post.sharedId) {
            json.sharedId = post.sharedId;
            json.sharedType = post.sharedType;
            const shared = store.posts.get(String(post.sharedId));
            if (shared && !/fun_question/.test(post.sharedType || '')) json.shared = postJson(shared, viewer);
        }
        if (post.fun) json.funQuestionDTO = funJson(post.fun.question, post.fun.choiceId);
        return json;
    }
    function commentJson(comment, viewer) {
        const json = author({id: comment.id, postId: comment.postId, text: comment.text, createdAt: comment.createdAt,
            likes: comment.likes.size, isLiked: !!viewer && comment.likes.has(viewer.id),
            attachments: comment.attachments, links: comment.links}, comment.authorId);
        const account = store.accounts.get(comment.authorId);
        if (account) {
            json.author = api.accountJson(account, viewer);
            if (account.avatar) json.avatar = account.avatar;
        }
        if (comment.commentId) json.commentId = comment.commentId;
        else json.c2cCount = repliesOf(comment.id).length;
        return json;
    }
    function commentsOf(postId) {
        return Array.from(store.comments.values()).filter(function (c) { return c.postId === postId; });
    }
    function repliesOf(commentId) {
        return Array.from(store.replies.values()).filter(function (r) { return r.commentId === commentId; });
    }
    function visiblePosts() {
        return Array.from(store.posts.values()).filter(function (p) {
            const account = store.accounts.get(p.authorId);
            return account && !account.isDeactivate;
        });
    }
    function newest(a, b) {
        return Number(b.createdAt) - Number(a.createdAt);
    }

    function findPost(id) {
        const post = store.posts.get(String(id));
        if (!post) throw fail(400, '007005');
        return post;
    }
    function findComment(post, id) {
        const comment = store.comments.get(String(id));
        if (!comment || comment.postId !== post.id) throw fail(400, '018002');
        return comment;
    }
    function findReply(comment, id) {
        const reply = store.replies.get(String(id));
        if (!reply || reply.commentId !== comment.id) throw fail(400, '019002');
        return reply;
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

    // ---- attachments and links -------------------------------------------------------------------
    route('POST', 'api/v1.0.0/attachments', function (req) {
        const b = req.body || {};
        if (!b.link) throw fail(400, '009001');
        const id = api.nextId();
        const file = api.fileByLink(b.link);
        store.attachments.set(id, {id: id, type: b.type || (file ? file.type : 'file'), link: b.link,
            size: b.size || (file ? file.size : null), scale: b.scale || null, filename: b.filename || (file ? file.filename : null),
            appAccId: req.account.id, width: b.width || (file ? file.width : null), height: b.height || (file ? file.height : null),
            createdAt: api.now()});
        return id;
    });
    route('GET', 'api/v1.0.0/attachments/:id', function (req) {
        const attachment = store.attachments.get(req.params.id);
        if (!attachment) throw fail(400, '009002');
        return attachment;
    });
    // A link's preview from its address alone (the replacement reaches no other site).
    route('POST', 'api/v1.0.0/attachments/links', function (req) {
        const b = req.body || {};
        let url;
        try {
            url = new URL(/^[a-z]+:\/\//i.test(b.link || '') ? b.link : 'http://' + b.link);
        } catch (e) {
            throw fail(400, '009003');
        }
        const id = Number(api.nextId());
        const youtube = /(^|\.)youtube\.com$|^youtu\.be$/.test(url.hostname);
        const segments = url.pathname.split('/').filter(Boolean);
        const linkJson = {id: id, originalUrl: b.link, url: url.href, host: url.hostname,
            isEmbedded: b.isEmbedded === true || youtube, siteName: url.hostname.replace(/^www\./, ''),
            title: segments.length ? decodeURIComponent(segments[segments.length - 1]).replace(/[-_]+/g, ' ') : url.hostname,
            type: youtube ? 'video' : 'website', lastAccessedAt: api.now()};
        if (b.hashSum) linkJson.hashSum = b.hashSum;
        if (b.accountChannelId) linkJson.accountChannelId = b.accountChannelId;
        store.links.set(String(id), linkJson);
        return linkJson;
    });

    // ---- posts ---------------------------------------------------------------------------------
    function createPost(req) {
        const me = own(req, req.params.id), b = req.body || {};
        if (empty(b) && !b.funQuestionDTO) throw fail(400, '007001');
        const post = {id: api.nextId(), authorId: me.id, createdAt: api.now(), likes: new Set(), views: new Set()};
        content(post, b);
        if (b.sharedId) {
            post.sharedId = Number(b.sharedId);
            post.sharedType = b.sharedType || null;
            const question = /fun_question/.test(post.sharedType || '') ? FUN.find(function (q) { return q.id === post.sharedId; }) : null;
            if (question) {
                const choiceId = b.funQuestionDTO && b.funQuestionDTO.choiceId ? Number(b.funQuestionDTO.choiceId) : null;
                if (choiceId) store.funAnswers.set(me.id + ' ' + question.id, choiceId);
                post.fun = {question: question, choiceId: choiceId};
            }
        }
        store.posts.set(post.id, post);
        return post;
    }
    route('POST', 'api/v1.0.0/appaccounts/:id/post', function (req) {
        const post = createPost(req);
        return {status: 'OK', feed_type: 'USER_POSTS', feed_id: Number(post.id), created_at: post.createdAt,
            result: [postJson(post, req.account)]};
    });
    route('POST', 'api/v1.0.0/appaccounts/:id/posts/simple', function (req) {
        return Number(createPost(req).id);
    });
    route('PUT', 'api/v1.0.0/appaccounts/:id/posts/:postId', function (req) {
        const me = own(req, req.params.id), post = findPost(req.params.postId), b = req.body || {};
        if (post.authorId !== me.id) throw fail(400, '007003');
        if (empty(b)) throw fail(400, '007001');
        content(post, b);
        return {status: 'OK'};
    });
    route('DELETE', 'api/v1.0.0/appaccounts/:id/posts/:postId', function (req) {
        const post = findPost(req.params.postId);
        if (post.authorId !== req.account.id) throw fail(400, '007003');
        store.posts.delete(post.id);
        commentsOf(post.id).forEach(function (c) {
            repliesOf(c.id).forEach(function (r) { store.replies.delete(r.id); });
            store.comments.delete(c.id);
        });
    });

    // ---- the feeds -------------------------------------------------------------------------------
    // Popular: every account's posts and the community posts the viewer may see, the most liked and
    // commented lately first.
    route('GET', 'api/v1.0.0/appaccounts/:id/feeds', function (req) {
        own(req, req.params.id);
        const at = Date.now();
        const score = function (p) {
            const hours = (at - Number(p.createdAt)) / 3600000;
            return (1 + p.likes + 2 * p.comments + p.views / 10) / Math.pow(hours + 2, 1.5);
        };
        const posts = searchable(req.account).sort(function (a, b) { return score(b) - score(a) || newest(a, b); });
        return page(posts, req.query);
    });
    // My Clique (news of my own account): mine, my friends' and the followed accounts' posts, newest
    // first; another account's news: that account's posts.
    route('GET', 'api/v1.0.0/appaccounts/:id/news', function (req) {
        const owner = api.accountOf(req.params.id);
        if (!owner) throw fail(400, '007005');
        const ids = new Set([owner.id]);
        if (owner.id === req.account.id) {
            (api.friendIds ? api.friendIds(owner.id) : []).forEach(function (id) { ids.add(id); });
            (api.followeeIds ? api.followeeIds(owner.id) : []).forEach(function (id) { ids.add(id); });
        }
        const posts = visiblePosts().filter(function (p) { return ids.has(p.authorId); }).sort(newest);
        return page(posts, req.query).map(function (p) { return postJson(p, req.account); });
    });
    // A feed item by its category: a user post, a community post (communities module) or a story.
    function feedItem(req) {
        const category = String(req.query.category || 'USER_POSTS').toUpperCase();
        if (category === 'STORIES') {
            const story = store.stories.get(req.params.feedId);
            if (!story) throw fail(400, '007005');
            return {item: story, json: storyJson};
        }
        if (category === 'COMM_POSTS' && api.communityPost) {
            const post = api.communityPost(req.params.feedId);
            if (!post) throw fail(400, '007005');
            return {item: post, json: api.communityPostJson, community: true};
        }
        if (category !== 'USER_POSTS') throw fail(400, '007004');
        return {item: findPost(req.params.feedId), json: postJson, user: true};
    }
    route('GET', 'api/v1.0.0/feeds/:feedId', function (req) {
        const found = feedItem(req);
        return found.json(found.item, req.account);
    });
    route('POST', 'api/v1.0.0/feeds/:feedId/like', function (req) {
        const found = feedItem(req), post = found.item;
        if (!post.likes) post.likes = new Set();
        if (!toggle(post.likes, req.account.id)) return;
        if (found.user) {
            notify(post.authorId, 'user_post_likes', req.account, req.account.name + ' likes your post',
                {postId: post.id, appAccId: post.authorId});
        } else if (found.community) {
            notify(post.authorId, post.topicId ? 'comm_topic_post_likes' : 'comm_post_likes', req.account,
                req.account.name + ' likes your post', {commId: post.commId, forumId: post.forumId, topicId: post.topicId,
                    postId: post.id, appAccId: post.authorId});
        }
    });
    route('POST', 'api/v1.0.0/feeds/:feedId/view', function (req) {
        const found = feedItem(req);
        found.item.views.add(req.account.id);
        return {result: [found.json(found.item, req.account)]};
    });

    // ---- comments and replies --------------------------------------------------------------------
    function commentBody(req) {
        const b = req.body || {};
        if (!String(b.text || '').trim() && !list(b.attachments).length && !list(b.links).length) throw fail(400, '007001');
        return b;
    }
    route('GET', 'api/v1.0.0/appaccounts/:id/posts/:postId/comments', function (req) {
        const post = findPost(req.params.postId);
        return page(commentsOf(post.id), req.query).map(function (c) { return commentJson(c, req.account); });
    });
    route('GET', 'api/v1.0.0/appaccounts/:id/posts/:postId/comments/:commentId', function (req) {
        return commentJson(findComment(findPost(req.params.postId), req.params.commentId), req.account);
    });
    route('POST', 'api/v1.0.0/appaccounts/:id/posts/:postId/comments', function (req) {
        const post = findPost(req.params.postId), b = commentBody(req);
        const comment = {id: api.nextId(), postId: post.id, authorId: req.account.id, createdAt: api.now(), likes: new Set()};
        content(comment, b);
        store.comments.set(comment.id, comment);
        notify(post.authorId, 'user_post_comments', req.account, req.account.name + ' commented on your post',
            {postId: post.id, commentId: comment.id, appAccId: post.authorId});
        return Number(comment.id);
    });
    route('PUT', 'api/v1.0.0/appaccounts/:id/posts/:postId/comments/:commentId', function (req) {
        const comment = findComment(findPost(req.params.postId), req.params.commentId);
        if (comment.authorId !== req.account.id) throw fail(400, '007003');
        content(comment, commentBody(req));
        return {status: 'OK'};
    });
    route('DELETE', 'api/v1.0.0/appaccounts/:id/posts/:postId/comments/:commentId', function (req) {
        const post = findPost(req.params.postId), comment = findComment(post, req.params.commentId);
        if (comment.authorId !== req.account.id && post.authorId !== req.account.id) throw fail(400, '007008');
        repliesOf(comment.id).forEach(function (r) { store.replies.delete(r.id); });
        store.comments.delete(comment.id);
    });
    route('POST', 'api/v1.0.0/appaccounts/:id/posts/:postId/comments/:commentId/likes', function (req) {
        const post = findPost(req.params.postId), comment = findComment(post, req.params.commentId);
        if (toggle(comment.likes, req.account.id)) {
            notify(comment.authorId, 'user_post_comment_likes', req.account, req.account.name + ' likes your comment',
                {postId: post.id, commentId: comment.id, appAccId: post.authorId});
        }
    });
    route('GET', 'api/v1.0.0/appaccounts/:id/posts/:postId/comments/:commentId/comment2comments', function (req) {
        const comment = findComment(findPost(req.params.postId), req.params.commentId);
        return page(repliesOf(comment.id), req.query).map(function (r) { return commentJson(r, req.account); });
    });
    route('POST', 'api/v1.0.0/appaccounts/:id/posts/:postId/comments/:commentId/comment2comments', function (req) {
        const post = findPost(req.params.postId), comment = findComment(post, req.params.commentId), b = commentBody(req);
        const reply = {id: api.nextId(), postId: post.id, commentId: comment.id, authorId: req.account.id,
            createdAt: api.now(), likes: new Set()};
        content(reply, b);
        store.replies.set(reply.id, reply);
        notify(comment.authorId, 'user_post_c2c', req.account, req.account.name + ' replied to your comment',
            {postId: post.id, commentId: comment.id, appAccId: post.authorId});
        return Number(reply.id);
    });
    route('PUT', 'api/v1.0.0/appaccounts/:id/posts/:postId/comments/:commentId/comment2comments/:c2cId', function (req) {
        const comment = findComment(findPost(req.params.postId), req.params.commentId), reply = findReply(comment, req.params.c2cId);
        if (reply.authorId !== req.account.id) throw fail(400, '007003');
        content(reply, commentBody(req));
        return {status: 'OK'};
    });
    route('DELETE', 'api/v1.0.0/appaccounts/:id/posts/:postId/comments/:commentId/comment2comments/:c2cId', function (req) {
        const post = findPost(req.params.postId), comment = findComment(post, req.params.commentId);
        const reply = findReply(comment, req.params.c2cId);
        if ([reply.authorId, comment.authorId, post.authorId].indexOf(req.account.id) < 0) throw fail(400, '007008');
        store.replies.delete(reply.id);
    });
    route('POST', 'api/v1.0.0/appaccounts/:id/posts/:postId/comments/:commentId/comment2comments/:c2cId/likes', function (req) {
        const post = findPost(req.params.postId), comment = findComment(post, req.params.commentId);
        const reply = findReply(comment, req.params.c2cId);
        if (toggle(reply.likes, req.account.id)) {
            notify(reply.authorId, 'user_post_c2c_likes', req.account, req.account.name + ' likes your reply',
                {postId: post.id, commentId: comment.id, appAccId: post.authorId});
        }
    });

    // ---- reports ---------------------------------------------------------------------------------
    route('POST', 'api/v1.0.0/reports/post', function (req) {
        const b = req.body || {};
        if (!b.postId) throw fail(400, '007005');
        store.reports.push({postType: req.query.postType || null, postId: String(b.postId), reporterId: req.account.id, at: api.now()});
        console.log('post ' + b.postId + ' (' + (req.query.postType || '?') + ') reported by ' + req.account.id);
    });

    // ---- hashtag, location and text search over posts ------------------------------------------
    function searchable(viewer) {
        let all = visiblePosts().map(function (p) { return postJson(p, viewer); });
        api.searchablePosts.forEach(function (source) { all = all.concat(source(viewer) || []); });
        return all.sort(newest);
    }
    api.searchPosts = function (viewer, test) {
        return searchable(viewer).filter(test);
    };
    route('GET', 'api/v1.0.0/hash/search/posts', function (req) {
        const tag = String(req.query.query || '').trim().replace(/^#/, '').toLowerCase();
        if (!tag) throw fail(400, '015002');
        const re = new RegExp('#' + tag.replace(/[.*+?^${}()|[\]\\]/g, '\\$&') + '(?![\\p{L}\\p{N}_])', 'iu');
        return page(api.searchPosts(req.account, function (p) { return re.test(p.text || ''); }), req.query);
    });
    route('GET', 'api/v1.0.0/hash/search/posts/loc', function (req) {
        const place = String(req.query.placeId || '').trim();
        if (!place) throw fail(400, '015002');
        return page(api.searchPosts(req.account, function (p) {
            return p.location && (p.location.placeId === place || p.location.name === place);
        }), req.query);
    });

    // ---- stories: the last day's, of me, my friends and the accounts I follow ---------------------
    function storyJson(story, viewer) {
        const json = author({id: story.id, postType: 'story', text: story.text, createdAt: story.createdAt,
            views: story.views.size, likes: story.likes ? story.likes.size : 0, isLiked: !!(viewer && story.likes && story.likes.has(viewer.id)),
            attachments: story.attachments, atts: story.atts, stickers: story.stickers, links: story.links}, story.authorId);
        const account = store.accounts.get(story.authorId);
        if (account && account.avatar) json.authorAvatar = account.avatar;
        return json;
    }
    route('POST', 'api/v1.0.0/appaccounts/stories', function (req) {
        const b = req.body || {};
        if (empty(b)) throw fail(400, '007001');
        const story = {id: api.nextId(), authorId: req.account.id, createdAt: api.now(), views: new Set()};
        content(story, b);
        store.stories.set(story.id, story);
    });
    route('GET', 'api/v1.0.0/appaccounts/stories', function (req) {
        const me = req.account, at = Date.now();
        const ids = [me.id].concat(api.friendIds ? api.friendIds(me.id) : [], api.followeeIds ? api.followeeIds(me.id) : []);
        const packs = [];
        ids.filter(function (id, i) { return ids.indexOf(id) === i; }).forEach(function (id) {
            const entries = Array.from(store.stories.values()).filter(function (s) {
                return s.authorId === id && at - Number(s.createdAt) < DAY;
            });
            if (entries.length) packs.push({appAccId: id, storyEntries: entries.map(function (s) { return storyJson(s, me); })});
        });
        return page(packs, req.query);
    });
    route('DELETE', 'api/v1.0.0/appaccounts/stories', function (req) {
        for (const story of Array.from(store.stories.values())) {
            if (story.authorId === req.account.id) store.stories.delete(story.id);
        }
    });

    // ---- the popular feed's fun question and anonymous feedback ---------------------------------
    route('GET', 'api/v1.0.0/fun/questions', function (req) {
        const question = FUN.find(function (q) { return !store.funAnswers.has(req.account.id + ' ' + q.id); });
        return question ? funJson(question, null) : api.reply(204);
    });
    route('POST', 'api/v1.0.0/fun/questions/:questionId/choose/:choiceId', function (req) {
        const question = FUN.find(function (q) { return String(q.id) === req.params.questionId; });
        const choiceId = Number(req.params.choiceId);
        if (!question || !question.choices.some(function (c) { return c.id === choiceId; })) throw fail(400, '000001');
        store.funAnswers.set(req.account.id + ' ' + question.id, choiceId);
        const post = req.query.postId ? store.posts.get(String(req.query.postId)) : null;
        if (post && post.fun && post.fun.question === question && post.authorId === req.account.id) post.fun.choiceId = choiceId;
        return {status: 'OK'};
    });
    route('GET', 'api/v1.0.0/feedbacks/anonymous/questions', function (req) {
        const question = FEEDBACK.find(function (q) {
            return !store.feedbackAnswers.some(function (a) { return a.by === req.account.id && a.questionId === q.id; });
        });
        return question || api.reply(204);
    });
    route('PUT', 'api/v1.0.0/feedbacks/anonymous/answers', function (req) {
        const b = req.body || {};
        if (!FEEDBACK.some(function (q) { return q.id === Number(b.questionId); })) throw fail(400, '000001');
        store.feedbackAnswers.push({by: req.account.id, questionId: Number(b.questionId), about: b.appAccountId || null, at: api.now()});
        return {status: 'OK'};
    });
};
