// Stands in for the back end's PeNNeYs (jobs 58, 60-63): the balance (AppApi penneyall), the
// PeNNeYgram (transfer, transfer/passcode with its SMS code, transfer/incoming|outcoming), redeeming
// at partner shops (redeems/limit, redeems/info, redeems, redeems/verification with its SMS code),
// the lucky draw (LuckyDrawApi luckydraw/spin|spincount), rock-paper-scissors (RspGameService) and
// the purchase check (iap/purchases/android/verify), which has no Google Play to ask and so confirms
// no purchase; the rewards badge (NotificationService rewards/count, readall): PeNNeYs won or received
// since the last read. Balances start at 0 and grow by the lucky draw and the game.
'use strict';

// The partner shops: a stand-in's own list, made at start (PartnerShop fields).
const SHOPS = [
    {id: 1, partnerName: 'Stand-in Partner', shopName: 'Stand-in Coffee Corner', exchangeRate: 0.1, minAmount: 10, maxAmount: 500},
    {id: 2, partnerName: 'Stand-in Partner', shopName: 'Stand-in Book Store', exchangeRate: 0.08, minAmount: 20, maxAmount: 1000}
];
// The lucky draw's spots (LuckyDrawItem names), their PeNNeYs and how often each comes up; as the app
// shows them, Pen is a free spin (the spin is not counted) and Ball a miss.
const PRIZES = [['Pen', 0, 10], ['Apple', 1, 25], ['Pineapple', 2, 15], ['Cassette', 3, 10], ['Diskette', 5, 8],
    ['Penlogo', 10, 5], ['Gameboy', 25, 2], ['Phone', 50, 1], ['Ball', 0, 24]];
const SPINS_PER_DAY = 3;
const RSP_WIN = 1, RSP_MAX_WIN = 10, RSP_TTL = 30 * 60 * 1000;
const CODE_TTL = 10 * 60 * 1000;

module.exports = function (api) {
    const store = api.store, route = api.route, fail = api.fail;
    store.penneys = new Map();       // account id -> balance
    store.transfers = [];            // {id, createdAt, senderId, recipientId, penneyAmount, status, deviceCode}
    store.redeems = new Map();       // id -> {id, accountId, shop, penneyAmount, email, code, codeExpires, codeRequests, done}
    store.rspSessions = new Map();   // id -> {id, accountId, balance, expires, open}

    function balance(account) {
        return store.penneys.get(account.id) || 0;
    }
    function credit(account, amount) {
        store.penneys.set(account.id, balance(account) + amount);
    }
    function reward(account, amount) {
        credit(account, amount);
        account.unreadRewards = (account.unreadRewards || 0) + amount;
    }
    function own(req, id) {
        const account = api.accountOf(id);
        if (!account || account.id !== req.account.id) throw fail(400, '000001');
        return account;
    }
    function page(list, query) {
        const size = Math.max(1, Number(query.amountRecords) || 25), p = Math.max(1, Number(query.page) || 1);
        return list.slice((p - 1) * size, p * size);
    }
    function phoneOf(user) {
        return api.fullPhone(user.countryCode, user.phoneNumber);
    }
    // A 6-digit code by SMS, then by call when asked again (the {current, next} the app shows).
    function sendCode(holder, user, what) {
        if (!holder.code || holder.codeExpires < Date.now()) {
            holder.code = String(100000 + Math.floor(Math.random() * 900000));
            holder.codeExpires = Date.now() + CODE_TTL;
            holder.codeRequests = 0;
        }
        holder.codeRequests++;
        const current = holder.codeRequests === 1 ? 'sms' : 'call';
        if (current === 'sms') {
            api.sms(phoneOf(user), 'Your PeN ' + what + ' code is: ' + holder.code);
        } else {
            console.log('CALL to ' + phoneOf(user) + ': your PeN ' + what + ' code is ' + holder.code.split('').join(' '));
        }
        return {current: current, next: 'call'};
    }
    function codeMatches(holder, code) {
        return holder.code && holder.codeExpires >= Date.now() && String(code || '').trim() === holder.code;
    }

    // ---- the balance -----------------------------------------------------------------------------
    route('GET', 'api/v1.0.0/appaccounts/:id/penneyall', function (req) {
        return balance(own(req, req.params.id));
    });

    // ---- the PeNNeYgram's secret code: an SMS code proves the phone, then the code is set ----------
    route('GET', 'api/v1.0.0/transfer/passcode', function (req) {
        return !!req.user.passcode;
    });

    route('POST', 'api/v1.0.0/transfer/passcode', function (req) {
        req.user.passcodeCode = req.user.passcodeCode || {};
        return sendCode(req.user.passcodeCode, req.user, 'secret code verification');
    });

    route('PUT', 'api/v1.0.0/transfer/passcode', function (req) {
        const holder = req.user.passcodeCode || {}, b = req.body || {};
        if (!codeMatches(holder, b.code)) throw fail(400, '050006');
        const passcode = String(b.passcode || '');
        if (!/^[A-Za-z0-9]{6,10}$/.test(passcode)) throw fail(400, '050004');
        req.user.passcode = passcode;
        req.user.passcodeCode = null;
        return undefined;
    });

    // ---- sending PeNNeYs ---------------------------------------------------------------------------
    route('POST', 'api/v1.0.0/transfer', function (req) {
        const q = req.query, sender = req.account;
        const amount = Number(q.transferAmount);
        const recipient = api.accountOf(q.recipientAppAccId || '');
        const deviceCode = q.deviceCode || null;
        // the app repeats a transfer with the same device code until it hears back: once is enough
        const done = deviceCode && store.transfers.find(function (t) {
            return t.senderId === sender.id && t.deviceCode === deviceCode && t.status === 'success';
        });
        if (done) return undefined;
        if (!recipient || recipient.id === sender.id || recipient.isDeactivate) throw fail(400, '050007');
        if (!Number.isInteger(amount) || amount <= 0) throw fail(400, '050003');
        if (!req.user.passcode) throw fail(400, '050005');
        const transfer = {id: api.nextId(), createdAt: api.now(), senderId: sender.id, recipientId: recipient.id,
            penneyAmount: amount, status: 'fail', deviceCode: deviceCode};
        if (String((req.body || {}).passCode || '') !== req.user.passcode) {
            store.transfers.push(transfer);
            throw fail(400, '050004');
        }
        if (balance(sender) < amount) {
            store.transfers.push(transfer);
            throw fail(400, '050002');
        }
        credit(sender, -amount);
        reward(recipient, amount);
        transfer.status = 'success';
        store.transfers.push(transfer);
        console.log('PeNNeYgram: ' + amount + ' from ' + sender.id + ' to ' + recipient.id);
        return undefined;
    });

    // each names the other side only (the app's Transaction shows its sender, else its recipient)
    function history(req, incoming) {
        const list = store.transfers.filter(function (t) {
            return incoming ? t.recipientId === req.account.id && t.status === 'success' : t.senderId === req.account.id;
        }).reverse();
        return page(list, req.query).map(function (t) {
            const json = {createdAt: t.createdAt, penneyAmount: t.penneyAmount, status: t.status, deviceCode: t.deviceCode};
            const other = api.accountOf(incoming ? t.senderId : t.recipientId);
            json[incoming ? 'sender' : 'recipient'] = api.accountJson(other, req.account);
            return json;
        });
    }
    route('GET', 'api/v1.0.0/transfer/incoming', function (req) {
        return history(req, true);
    });
    route('GET', 'api/v1.0.0/transfer/outcoming', function (req) {
        return history(req, false);
    });

    // ---- redeeming at partner shops ----------------------------------------------------------------
    route('GET', 'api/v1.0.0/redeems/limit', function () {
        return Math.min.apply(null, SHOPS.map(function (s) { return s.minAmount; }));
    });

    route('GET', 'api/v1.0.0/redeems/info', function () {
        return SHOPS;
    });

    route('POST', 'api/v1.0.0/redeems', function (req) {
        const b = req.body || {};
        const shop = SHOPS.find(function (s) { return s.id === Number(b.partnerShopId); });
        const amount = Number(b.penneyAmount);
        if (!shop) throw fail(400, '047005');
        if (!(amount >= shop.minAmount)) throw fail(400, '047001');
        if (amount > shop.maxAmount) throw fail(400, '047002');
        if (balance(req.account) < amount) throw fail(400, '047003');
        const redeem = {id: api.nextId(), accountId: req.account.id, shop: shop, penneyAmount: amount, email: b.email || null, done: false};
        store.redeems.set(redeem.id, redeem);
        return Object.assign({redeemId: redeem.id}, sendCode(redeem, req.user, 'redeem'));
    });

    function myRedeem(req) {
        const redeem = store.redeems.get(String(req.query.redeemId || ''));
        if (!redeem || redeem.accountId !== req.account.id || redeem.done) throw fail(400, '047005');
        return redeem;
    }
    route('PUT', 'api/v1.0.0/redeems/verification', function (req) {
        return sendCode(myRedeem(req), req.user, 'redeem');
    });

    route('GET', 'api/v1.0.0/redeems/verification', function (req) {
        const redeem = myRedeem(req);
        if (!codeMatches(redeem, req.query.code)) throw fail(400, '003003');
        if (balance(req.account) < redeem.penneyAmount) throw fail(400, '047003');
        credit(req.account, -redeem.penneyAmount);
        redeem.done = true;
        const value = (redeem.penneyAmount * redeem.shop.exchangeRate).toFixed(2);
        console.log('EMAIL to ' + redeem.email + ': your ' + redeem.shop.shopName + ' voucher worth ' + value
            + ' (' + redeem.penneyAmount + ' PeNNeYs), code ' + api.secret(5).toUpperCase());
        return undefined;
    });

    // ---- the lucky draw: a few spins a day, each wins a prize --------------------------------------
    function spinsLeft(account) {
        const today = new Date().toISOString().substring(0, 10);
        if (account.spinDay !== today) {
            account.spinDay = today;
            account.spinsUsed = 0;
        }
        return SPINS_PER_DAY - account.spinsUsed;
    }
    route('GET', 'api/v1.0.0/appaccounts/:id/luckydraw/spincount', function (req) {
        return spinsLeft(own(req, req.params.id));
    });

    route('POST', 'api/v1.0.0/appaccounts/:id/luckydraw/spin', function (req) {
        const account = own(req, req.params.id);
        if (spinsLeft(account) < 1) throw fail(400, '035001');
        account.spinsUsed++;
        let roll = Math.random() * PRIZES.reduce(function (sum, p) { return sum + p[2]; }, 0);
        const prize = PRIZES.find(function (p) { return (roll -= p[2]) < 0; }) || PRIZES[0];
        if (prize[0] === 'Pen') account.spinsUsed--;
        if (prize[1] > 0) reward(account, prize[1]);
        return {rewardType: prize[0], rewardAmount: prize[1], spinsLeft: spinsLeft(account)};
    });

    // ---- rock-paper-scissors: each round won is paid at once, up to a session's most -----------------
    function closeSession(session) {
        session.open = false;
    }
    route('POST', 'api/v1.0.0/games/rsp/session', function (req) {
        for (const s of store.rspSessions.values()) if (s.accountId === req.account.id) closeSession(s);
        const session = {id: api.nextId(), accountId: req.account.id, balance: 0, expires: Date.now() + RSP_TTL, open: true};
        store.rspSessions.set(session.id, session);
        return session.id;
    });

    route('POST', 'api/v1.0.0/games/rsp', function (req) {
        const session = store.rspSessions.get(String(req.query.sessionId || ''));
        if (!session || session.accountId !== req.account.id) throw fail(400, '048001');
        if (!session.open) throw fail(400, '048002');
        if (session.expires < Date.now()) {
            closeSession(session);
            throw fail(400, '048004');
        }
        const choice = (req.body || {}).choice;
        if (choice !== 0 && choice !== 1 && choice !== 2) throw fail(400, '048003');
        if (session.balance >= RSP_MAX_WIN) throw fail(400, '048005');
        const aiChoice = Math.floor(Math.random() * 3);
        const won = (choice + 2) % 3 === aiChoice;
        if (won) {
            session.balance += RSP_WIN;
            reward(req.account, RSP_WIN);
        }
        return {choice: choice, aiChoice: aiChoice, penneyAmount: won ? RSP_WIN : 0, sessionBalance: session.balance};
    });

    route('DELETE', 'api/v1.0.0/games/rsp/session', function (req) {
        const session = store.rspSessions.get(String(req.query.sessionId || ''));
        if (!session || session.accountId !== req.account.id) throw fail(400, '048001');
        closeSession(session);
        return undefined;
    });

    route('GET', 'api/v1.0.0/rewards/count', function (req) {
        return req.account.unreadRewards || 0;
    });

    route('POST', 'api/v1.0.0/rewards/readall', function (req) {
        req.account.unreadRewards = 0;
        return undefined;
    });

    // ---- buying PeNNeYs: a purchase counts only when Google Play confirms it; this stand-in has no
    // Play Developer API (no service key) to ask, so no purchase token passes and nothing is credited.
    route('POST', 'api/v1.0.0/iap/purchases/android/verify', function (req) {
        console.log('purchase ' + (req.query.productId || '?') + ' (order ' + (req.query.orderId || '?') + ') refused: no Google Play to confirm it');
        throw fail(400, '023004');
    });
};
