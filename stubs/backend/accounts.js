// Stands in for the back end's accounts and sign-in (AppApi {appName}/registration, registrationby,
// verification, login, logout; OAuthTokenService oauth/token; PasswordService; NotificationService
// {appName}/version/*; UserApi users/{id}/fcm; ContactApi contacts/new, AppApi contacts/verify;
// AppApi appaccounts/{id}, tags, updateavatar, pinginterval, ping, deactivate) and for the SMS
// gateway those send codes through (printed on the console).
'use strict';

// The back end's interest catalog (UserInterest: id, category, tagName).
const TAGS = [];
[['Sport', ['Football', 'Tennis', 'Running', 'Swimming']], ['Music', ['Pop', 'Rock', 'Jazz', 'Classical']],
    ['Travel', ['Beaches', 'Mountains', 'City trips']], ['Food', ['Cooking', 'Restaurants', 'Vegan']],
    ['Technology', ['Gadgets', 'Games', 'Science']]].forEach(function (group) {
    group[1].forEach(function (name) {
        TAGS.push({id: TAGS.length + 1, category: group[0], tagName: name});
    });
});
const PING_INTERVAL = 60;
const CODE_TTL = 10 * 60 * 1000;
const TEMP_PASSWORD_TTL = 60 * 60 * 1000;

module.exports = function (api) {
    const store = api.store, route = api.route, fail = api.fail;

    function checkApp(req) {
        if (req.params.appName !== api.APP_NAME) throw fail(400, '001005');
    }
    function decode(base64) {
        return base64 ? Buffer.from(String(base64), 'base64').toString('utf8') : null;
    }
    function own(req, id) {
        const account = api.accountOf(id);
        if (!account || account.id !== req.account.id) throw fail(400, '000001');
        return account;
    }
    // As a real back end does, asks Facebook's Graph API (its stand-in, graph.facebook.com at
    // 127.0.0.3) whose token the app sent: the person's id, name and e-mail (when the person granted
    // it), or null for a refused token.
    function facebookPerson(token) {
        return api.standInGet('127.0.0.3', 'graph.facebook.com', '/me?fields=id,name,email&access_token=' + encodeURIComponent(token || ''))
            .then(function (answer) {
                return answer.status === 200 && answer.json && answer.json.id ? answer.json : null;
            }, function (e) {
                console.log('Facebook token not checked, Graph API unreachable: ' + e.message);
                return null;
            });
    }
    function phoneOf(user) {
        return api.fullPhone(user.countryCode, user.phoneNumber);
    }

    function createUser(name, countryCode, phone) {
        const cc = api.fullPhone(countryCode, ''), full = api.fullPhone(countryCode, phone);
        const user = {id: api.nextId(), accountId: api.nextId(), countryCode: cc,
            phoneNumber: full.startsWith(cc) ? full.substring(cc.length) : full.replace(/^\+/, ''),
            password: null, verified: false, userSecret: api.secret(12), fbUserId: null, deactivated: false, fcmToken: null};
        const at = api.now();
        store.users.set(user.id, user);
        store.accounts.set(user.accountId, {id: user.accountId, userId: user.id, name: name, type: 'user', login: null,
            statusSentence: '', onlineStatus: 'offline', createdAt: at, lastActivityAt: at, phoneNumber: phoneOf(user),
            avatar: null, icon: null, isDeactivate: false, tags: []});
        return user;
    }

    // Online while it pings.
    api.accountViews.push(function (json, account) {
        json.onlineStatus = Date.now() - Number(account.lastActivityAt) < 3 * PING_INTERVAL * 1000 && account.online ? 'online' : 'offline';
    });

    // ---- registration and the verification code -------------------------------------------------
    route('POST', ':appName/registration', function (req) {
        checkApp(req);
        const b = req.body || {};
        const raw = decode(b.password);
        if (!b.name || !b.countryCode || !b.phoneNumber || !raw) throw fail(400, '002001');
        let user = api.userByPhone(b.countryCode, b.phoneNumber);
        if (user && (user.verified || user.fbUserId)) throw fail(400, '001006');
        if (!user) user = createUser(b.name, b.countryCode, b.phoneNumber);
        store.accounts.get(user.accountId).name = b.name;
        user.password = raw;
        // the chat account: the name and password the app signs in to chat with
        // (PenPreferences.getUserId = userDTO.id, getPassword = the Base64 password RegisterFragment kept)
        api.createChatAccount(user, b.password);
        return {status: 'OK'};
    });

    route('POST', ':appName/registrationby', function (req) {
        checkApp(req);
        const b = req.body || {};
        if (!b.countryCode || !b.phoneNumber || !b.foreignUserId) throw fail(400, '002001');
        return facebookPerson(b.token).then(function (me) {
            if (!me || me.id !== b.foreignUserId) throw fail(400, '002011');
            let user = api.userByPhone(b.countryCode, b.phoneNumber);
            if (user && user.fbUserId && user.fbUserId !== b.foreignUserId) throw fail(400, '001007');
            for (const other of store.users.values()) {
                if (other !== user && other.fbUserId === b.foreignUserId) throw fail(400, '001007');
            }
            if (!user) {
                user = createUser(me.name || b.name, b.countryCode, b.phoneNumber);
                console.log('chat account for ' + user.id + ' not made: the app keeps no chat password for Facebook sign-in');
            }
            user.pendingFbUserId = b.foreignUserId;
            user.pendingEmail = me.email || null;
            return {status: 'OK'};
        });
    });

    route('PUT', ':appName/verification', function (req) {
        checkApp(req);
        const q = req.query;
        const user = api.userByPhone(q.countryCode, q.phone);
        if (!user) throw fail(400, '003001');
        if (user.verified && !user.deactivated && !user.pendingFbUserId) return api.reply(304);
        if (!user.code || user.codeExpires < Date.now()) {
            user.code = String(100000 + Math.floor(Math.random() * 900000));
            user.codeExpires = Date.now() + CODE_TTL;
            user.codeRequests = 0;
        }
        user.codeRequests++;
        const current = user.codeRequests === 1 ? 'sms' : 'call';
        if (current === 'sms') {
            api.sms(phoneOf(user), 'Your PeN verification code is: ' + user.code);
        } else {
            console.log('CALL to ' + phoneOf(user) + ': your PeN verification code is ' + user.code.split('').join(' '));
        }
        return {current: current, next: 'call'};
    });

    route('GET', ':appName/verification', function (req) {
        checkApp(req);
        const q = req.query;
        const user = api.userByPhone(q.countryCode, q.phone);
        if (!user) throw fail(400, '003004');
        if (!user.code || user.codeExpires < Date.now() || String(q.code).trim() !== user.code) throw fail(400, '003003');
        user.code = null;
        user.verified = true;
        user.deactivated = false;
        store.accounts.get(user.accountId).isDeactivate = false;
        if (user.pendingFbUserId) {
            user.fbUserId = user.pendingFbUserId;
            user.pendingFbUserId = null;
            // Facebook's e-mail becomes the account's login (sign-in and password recovery by e-mail)
            const account = store.accounts.get(user.accountId);
            if (user.pendingEmail && !account.login && !api.userByEmail(user.pendingEmail)) account.login = user.pendingEmail;
        }
        return {status: 'OK'};
    });

    // ---- sign-in, tokens, sign-out -------------------------------------------------------------
    function loginAnswer(user) {
        const answer = api.issueTokens(user);
        answer.userDTO = {id: user.id, countryCode: user.countryCode, phoneNumber: user.phoneNumber,
            verified: user.verified, userSecret: user.userSecret};
        answer.appAccountDTO = api.accountJson(store.accounts.get(user.accountId));
        return answer;
    }

    route('POST', ':appName/login', function (req) {
        checkApp(req);
        const b = req.body || {};
        let user;
        if (b.loginBy === 'facebook') {
            return facebookPerson(b.token).then(function (me) {
                let user = null;
                for (const u of store.users.values()) if (me && me.id === b.fbUserId && u.fbUserId === b.fbUserId) user = u;
                if (!user) throw fail(400, '002011');
                if (user.deactivated) throw fail(400, '002012');
                return loginAnswer(user);
            });
        } else {
            const login = String(b.login || '').trim();
            user = login.includes('@') ? api.userByEmail(login) : api.userByPhone('', login);
            if (!user || !user.password || decode(b.password) !== user.password) throw fail(400, '002003');
            api.createChatAccount(user, b.password, true);
        }
        if (user.deactivated) throw fail(400, '002012');
        return loginAnswer(user);
    });

    route('POST', 'oauth/token', function (req) {
        const q = req.query;
        if (q.client_id !== 'android' || q.client_secret !== 'android') {
            return api.reply(401, {error: 'invalid_client'});
        }
        let user = null;
        if (q.grant_type === 'refresh_token') {
            user = store.users.get(store.refreshTokens.get(q.refresh_token || '')) || null;
        } else if (q.grant_type === 'password') {
            let email = null;
            try {
                email = JSON.parse(decode(q.username)).email;
            } catch (e) {
                email = null;
            }
            user = api.userByEmail(email);
            if (user && decode(q.password) !== user.password) user = null;
        }
        if (!user || user.deactivated) return api.reply(400, {error: 'invalid_grant'});
        return api.issueTokens(user);
    });

    route('GET', ':appName/logout', function (req) {
        checkApp(req);
        const user = api.userOf(req.query.appAccId || '');
        if (!user) throw fail(400, '002006');
        api.revokeTokens(user);
        user.fcmToken = null;
        store.accounts.get(user.accountId).online = false;
        return {};
    });

    // ---- passwords ---------------------------------------------------------------------------
    function userByLogin(login) {
        login = String(login || '').trim();
        return login.includes('@') ? api.userByEmail(login) : api.userByPhone('', login);
    }

    route('POST', ':appName/resetpassword', function (req) {
        checkApp(req);
        const user = userByLogin(req.query.login);
        if (!user || user.deactivated) throw fail(400, '004002');
        user.tempPassword = api.secret(4);
        user.tempPasswordExpires = Date.now() + TEMP_PASSWORD_TTL;
        api.sms(phoneOf(user), 'Your temporary PeN password is: ' + user.tempPassword + ' (also sent to ' + req.query.login + ')');
        return {message: 'A temporary password was sent'};
    });

    route('POST', ':appName/changepassword', function (req) {
        checkApp(req);
        const q = req.query;
        const user = userByLogin(q.login);
        if (!user) throw fail(400, '004002');
        const b = req.body || {}, old = decode(b.old_pwd), next = decode(b.new_pwd);
        const byTemp = user.tempPassword && old === user.tempPassword;
        if (byTemp && user.tempPasswordExpires < Date.now()) throw fail(400, '004004');
        if (!byTemp && (!user.password || old !== user.password)) throw fail(400, '004003');
        if (!next) throw fail(400, '004005');
        user.password = next;
        user.tempPassword = null;
        // the chat password stays: the app keeps signing in to chat with the one it stored at registration
        return {message: 'Password changed'};
    });

    // ---- the app version ---------------------------------------------------------------------
    // The latest version, and the minimum one with the seconds that it stays valid (expiredIn):
    // settings, by default the manifest's version, whose expiredIn is then 30 days (none for another
    // minimum version unless set).
    const env = process.env;
    const LAST = env.APP_VERSION_LAST || api.APP_VERSION, MIN = env.APP_VERSION_MIN || api.APP_VERSION;
    const EXPIRED_IN = env.APP_VERSION_EXPIRED_IN ? Number(env.APP_VERSION_EXPIRED_IN) : env.APP_VERSION_MIN ? undefined : 30 * 24 * 3600;
    route('GET', ':appName/version/last', function (req) {
        checkApp(req);
        return {version: LAST, status: 'OK'};
    });
    route('GET', ':appName/version/check', function (req) {
        checkApp(req);
        return {version: MIN, status: 'OK', expiredIn: EXPIRED_IN};
    });

    // ---- the account -------------------------------------------------------------------------
    route('GET', 'api/v1.0.0/appaccounts/:id', function (req) {
        const account = api.accountOf(req.params.id);
        if (!account) throw fail(400, '000001');
        return api.accountJson(account, req.account);
    });

    route('PUT', 'api/v1.0.0/appaccounts/:id', function (req) {
        const account = own(req, req.params.id);
        const b = req.body || {};
        if (b.name !== undefined) {
            if (!String(b.name).trim()) throw fail(400, '002001');
            account.name = String(b.name).trim();
        }
        if (b.login !== undefined && b.login !== account.login) {
            const other = api.userByEmail(b.login);
            if (other && other.id !== account.userId) throw fail(400, '001002');
            account.login = b.login || null;
        }
        ['statusSentence', 'birthday', 'location'].forEach(function (field) {
            if (b[field] !== undefined) account[field] = b[field];
        });
        account.lastActivityAt = api.now();
        return {status: 'OK'};
    });

    route('PUT', 'api/v1.0.0/appaccounts/deactivate', function (req) {
        req.user.deactivated = true;
        req.user.deactivationReason = req.query.reason || '';
        req.account.isDeactivate = true;
        return {status: 'OK'};
    });

    route('POST', 'api/v1.0.0/appaccounts/:id/updateavatar', function (req) {
        const account = own(req, req.params.id);
        const link = typeof req.body === 'string' ? req.body : null;
        if (!link) throw fail(400, '009001');
        const file = api.fileByLink(link) || {id: api.nextId(), filename: null, size: null, width: null, height: null};
        account.avatar = {id: file.id, type: 'image', link: link, size: file.size, filename: file.filename,
            appAccId: account.id, width: file.width, height: file.height, createdAt: api.now()};
        account.icon = link;
        return {type: 'image', link: link, size: file.size, filename: file.filename};
    });

    route('GET', 'api/v1.0.0/taglist', function () {
        return TAGS;
    });

    route('GET', 'api/v1.0.0/appaccounts/:id/tags', function (req) {
        const account = api.accountOf(req.params.id);
        if (!account) throw fail(400, '000001');
        return TAGS.filter(function (tag) { return account.tags.indexOf(tag.id) >= 0; });
    });

    route('PUT', 'api/v1.0.0/appaccounts/:id/tags', function (req) {
        const account = own(req, req.params.id);
        const ids = Array.isArray(req.body) ? req.body.map(Number) : [];
        account.tags = TAGS.map(function (tag) { return tag.id; }).filter(function (id) { return ids.indexOf(id) >= 0; });
        return {status: 'OK'};
    });

    route('GET', 'api/v1.0.0/appaccounts/:id/pinginterval', function (req) {
        if (!api.accountOf(req.params.id)) throw fail(400, '000001');
        return PING_INTERVAL;
    });

    route('POST', 'api/v1.0.0/appaccounts/:id/ping', function (req) {
        const account = own(req, req.params.id);
        account.lastActivityAt = api.now();
        account.online = true;
        return PING_INTERVAL;
    });

    // ---- the device's push token ---------------------------------------------------------------
    route('POST', 'api/v1.0.0/users/:userId/fcm', function (req) {
        if (req.params.userId !== req.user.id || !req.query.fcmId) throw fail(400, '000001');
        for (const other of store.users.values()) {
            if (other !== req.user && other.fcmToken === req.query.fcmId) other.fcmToken = null;
        }
        const changed = req.user.fcmToken !== req.query.fcmId;
        req.user.fcmToken = req.query.fcmId;
        return changed;
    });

    // ---- the phone book: which numbers belong to users ------------------------------------------
    // A number without its country code (national, "0151...") is one of the asking user's country.
    store.contacts = new Map();
    function member(phone, self, countryCode) {
        const user = api.userByPhone(countryCode, phone);
        return user && user !== self && user.verified && !user.deactivated ? user : null;
    }

    // Users who have each other's numbers are each other's chat contacts: on the chat server each
    // is on the other's roster, subscribed both ways (the app reads their vCards and last activity).
    function befriendInChat(user, other) {
        [[user, other], [other, user]].forEach(function (pair) {
            api.chatCommand('add_rosteritem', {localuser: pair[0].id, localhost: '127.0.0.1', user: pair[1].id,
                nick: store.accounts.get(pair[1].accountId).name || pair[1].id, group: 'PeN', subs: 'both'}).catch(function (e) {
                console.log('roster of ' + pair[0].id + ' not changed, chat server unreachable: ' + e.message);
            });
        });
    }

    route('POST', 'api/v1.0.0/users/:userId/contacts/new', function (req) {
        if (req.params.userId !== req.user.id) throw fail(400, '000001');
        const list = Array.isArray(req.body) ? req.body : [];
        return list.filter(function (c) { return c && c.phoneNumber; }).map(function (c) {
            const key = req.user.id + ' ' + c.phoneNumber;
            if (!store.contacts.has(key)) store.contacts.set(key, Number(api.nextId()));
            const user = member(c.phoneNumber, req.user, req.user.countryCode);
            const contact = {id: store.contacts.get(key), userId: req.user.id, phoneNumber: c.phoneNumber,
                celebrity: false, penUser: !!user};
            if (user) {
                const account = store.accounts.get(user.accountId);
                contact.contactUserId = user.id;
                contact.status = account.statusSentence;
                if (account.avatar) contact.avatar = account.avatar.link;
                befriendInChat(req.user, user);
            }
            return contact;
        });
    });

    route('POST', 'api/v1.0.0/users/:userId/contacts/verify', function (req) {
        const user = member((req.body || {}).phoneNumber, null, req.user.countryCode);
        if (!user) return {status: 'OK', Contact_verification_result: 'NOK'};
        const account = api.accountJson(store.accounts.get(user.accountId));
        return {status: 'OK', Contact_verification_result: 'OK', pen_id: user.id, user_status: account.onlineStatus,
            last_activity: account.lastActivityAt,
            last_activity_secs_ago: String(Math.floor((Date.now() - Number(account.lastActivityAt)) / 1000))};
    });
};
