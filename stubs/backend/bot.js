// Stands in for the back end's bots (popups/BotApi): the floating guide's scripts (sbot/bots, one
// guide per section of the app, named by NavSection's labels, with sub-guides offered as options)
// and the chat bot's answers (cbot/answer[/{botName}]), worked out from the asker's own data (friends,
// requests, notifications, posts, position, time); and the screen usage statistics
// (ScreenUsageService screenUsage/add), summed per account, screen and day.
'use strict';

// The guide's scripts. A sub-guide's id is its name: the app looks a chosen option up by the name it shows.
const SECTIONS = {
    'Home': 'This is your home: your balance, your badges and the way to every part of PeN.',
    'Chats': 'Here are your conversations. Start a chat with a friend or create a group.',
    'Calls': 'Call any friend on PeN for free, or dial a phone number.',
    'Contacts': 'Your phone book: see who of your contacts uses PeN and invite the others.',
    'Timeline': 'The feeds: Popular shows what everyone posts, My Clique what your friends post.',
    'Spot': 'PenSpot: share where you are and see which friends are nearby.',
    'SOS': 'In an emergency, one touch alerts your SOS team with your location.',
    'Places': 'Find places around you, with their photos and reviews.',
    'Community': 'Find communities that share your interests, or create your own.',
    'My account': 'Your profile: your photo, your status, your interests and your albums.'
};
const TIPS = {
    'How do I add friends?': 'Open a profile and touch "Add friend". They see your request in their notifications.',
    'How do I post?': 'In the feeds, touch the pencil, write something, add photos, a place or a link, and post it.',
    'Where are my notifications?': 'The bell at the top shows them; the dot tells you that something new is waiting.'
};

module.exports = function (api) {
    const store = api.store, route = api.route, fail = api.fail;
    store.screenUsage = new Map();

    function step(text, options) {
        return {messages: [{text: text, delay: 0, type: 'text', elements: []}], options: options || [], is_ui_blocked: false};
    }
    route('GET', 'api/v1.0.0/sbot/bots', function () {
        const tips = Object.keys(TIPS);
        const bots = Object.keys(SECTIONS).map(function (section) {
            return {id: section, name: section, speed: 40, start_message: section,
                steps: [step(SECTIONS[section], tips)], tags: [section.toLowerCase()]};
        });
        return bots.concat(tips.map(function (tip) {
            return {id: tip, name: tip, speed: 40, start_message: tip, steps: [step(TIPS[tip])], tags: ['help']};
        }));
    });

    // ---- the chat bot ------------------------------------------------------------------------------
    function km(a, b) {
        const rad = Math.PI / 180, dLat = (b.latitude - a.latitude) * rad, dLon = (b.longitude - a.longitude) * rad;
        const h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(a.latitude * rad) * Math.cos(b.latitude * rad) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }
    function count(n, one, many) {
        return n + ' ' + (n === 1 ? one : many);
    }
    function answer(me, q, query) {
        const text = String(q || '').trim().toLowerCase();
        const friends = api.friendIds ? api.friendIds(me.id) : [];
        if (!text || /^(hi|hello|hey|hallo|good (morning|evening|day))\b/.test(text)) {
            return 'Hi ' + me.name + '! Ask me about your friends, your notifications, your posts, the time or where you are.';
        }
        if (/friend|request/.test(text)) {
            let pending = 0;
            for (const f of (store.friends || new Map()).values()) if (f.status === 'pending' && f.to === me.id) pending++;
            const names = friends.map(function (id) { return (store.accounts.get(id) || {}).name; }).filter(Boolean);
            return 'You have ' + count(friends.length, 'friend', 'friends') + (names.length ? ' (' + names.join(', ') + ')' : '')
                + ' and ' + count(pending, 'friend request', 'friend requests') + ' waiting for your answer.';
        }
        if (/notification|news|new\b/.test(text)) {
            const unread = (store.notifications || []).filter(function (n) { return n.to === me.id && !n.read; });
            return unread.length ? 'You have ' + count(unread.length, 'unread notification', 'unread notifications')
                + '; the latest: ' + unread[unread.length - 1].text + '.' : 'You have no unread notifications.';
        }
        if (/post|feed/.test(text)) {
            const mine = Array.from((store.posts || new Map()).values()).filter(function (p) { return p.authorId === me.id; });
            if (!mine.length) return 'You have not posted yet. Touch the pencil in the feeds to write your first post.';
            const last = mine[mine.length - 1];
            return 'You have written ' + count(mine.length, 'post', 'posts') + '; the latest has '
                + count(last.likes.size, 'like', 'likes') + (last.text ? ': "' + last.text + '"' : '') + '.';
        }
        if (/where|location|nearby|near me/.test(text)) {
            if (query.latitude === undefined || query.longitude === undefined) return 'I don\'t know where you are: share your location with PeN first.';
            const here = {latitude: Number(query.latitude), longitude: Number(query.longitude)};
            let nearest = null;
            friends.forEach(function (id) {
                const friend = store.accounts.get(id), there = friend && (api.locationOf ? api.locationOf(id) : null) || (friend && friend.location);
                if (!there || there.latitude === undefined || there.latitude === null) return;
                const d = km(here, there);
                if (!nearest || d < nearest.d) nearest = {name: friend.name, d: d};
            });
            return 'You are at ' + here.latitude.toFixed(4) + ', ' + here.longitude.toFixed(4) + '.'
                + (nearest ? ' The nearest friend is ' + nearest.name + ', ' + nearest.d.toFixed(1) + ' km away.' : '');
        }
        if (/time|date|day|clock/.test(text)) {
            return 'It is ' + new Date().toUTCString() + '.';
        }
        return 'I can\'t help with "' + q + '" yet. Ask me about your friends, your notifications, your posts, the time or where you are.';
    }
    route('GET', 'api/v1.0.0/cbot/answer', function (req) {
        return {answer: answer(req.account, req.query.q, req.query)};
    });
    // another bot account (an account with a botName) answers the same way
    route('GET', 'api/v1.0.0/cbot/answer/:botName', function (req) {
        const name = req.params.botName;
        let bot = api.accountOf(name);
        if (!bot || !bot.botName) {
            bot = Array.from(store.accounts.values()).find(function (a) { return a.botName && a.botName === name; }) || null;
        }
        if (!bot) throw fail(400, '000001');
        return {answer: answer(req.account, req.query.q, req.query)};
    });

    // ---- screen usage ----------------------------------------------------------------------------
    route('POST', 'api/v1.0.0/screenUsage/add', function (req) {
        (Array.isArray(req.body) ? req.body : []).forEach(function (u) {
            if (!u || !u.title) return;
            const key = [req.account.id, u.title, u.subTitle || '', u.year, u.month, u.day].join(' ');
            const entry = store.screenUsage.get(key) || {appAccId: req.account.id, title: u.title, subTitle: u.subTitle || null,
                year: u.year, month: u.month, day: u.day, timeUsage: 0, sessions: 0};
            entry.timeUsage += Number(u.timeUsage) || 0;
            entry.sessions += Number(u.sessions) || 0;
            store.screenUsage.set(key, entry);
        });
    });
};
