// Stands in for the back end's photo albums: an account's albums (AppApi appaccounts/{id}/albums,
// /albums/{albumId}, /albums/all) and every album's photos (CommunityApi albums/{albumId}/images:
// add one or many, list, count, describe, delete, cover, move, likes, comments, replies and their
// likes). A community's albums are made by the communities module through api.albums.create.
'use strict';

module.exports = function (api) {
    const store = api.store, route = api.route, fail = api.fail;
    store.albums = new Map();
    store.albumImages = new Map();
    store.albumComments = new Map();

    function page(list, query) {
        const size = Math.max(1, Number(query.amountRecords) || 25), number = Math.max(1, Number(query.page) || 1);
        return list.slice((number - 1) * size, number * size);
    }
    function imagesOf(albumId) {
        return Array.from(store.albumImages.values()).filter(function (i) { return i.albumId === albumId; });
    }
    function commentsOf(imageId, parentId) {
        return Array.from(store.albumComments.values()).filter(function (c) {
            return c.imageId === imageId && c.parentId === (parentId || null);
        });
    }
    function albumJson(album) {
        const images = imagesOf(album.id);
        const cover = store.albumImages.get(album.coverId) || images[images.length - 1];
        const json = {id: Number(album.id), name: album.name, description: album.description,
            visibilityCode: album.visibilityCode, commentsCode: album.commentsCode, images: images.length};
        if (cover) json.cover = cover.image;
        return json;
    }
    function imageJson(image, viewer) {
        const author = store.accounts.get(image.authorId);
        const json = {id: Number(image.id), albumId: Number(image.albumId), description: image.description, image: image.image,
            createdAt: image.createdAt, likes: image.likes.size, isLiked: !!viewer && image.likes.has(viewer.id),
            comments: commentsOf(image.id, null).length};
        if (author) json.author = api.accountJson(author, viewer);
        return json;
    }
    function commentJson(comment, viewer) {
        const author = store.accounts.get(comment.authorId);
        const json = {id: comment.id, text: comment.text, attachments: comment.attachments, links: comment.links,
            createdAt: comment.createdAt, likes: comment.likes.size, isLiked: !!viewer && comment.likes.has(viewer.id),
            authorId: comment.authorId};
        if (author) {
            json.author = api.accountJson(author, viewer);
            json.authorName = author.name;
            if (author.icon) json.authorIcon = author.icon;
            if (author.avatar) json.avatar = author.avatar;
            json.isAuthorDeactivate = !!author.isDeactivate;
        }
        if (comment.parentId) {
            json.commentId = comment.parentId;
        } else {
            json.albumImageId = Number(comment.imageId);
            json.c2cCount = commentsOf(comment.imageId, comment.id).length;
        }
        return json;
    }

    // owner: {kind: 'account' | 'community', id}; by: the creating account.
    function create(owner, body, by) {
        const b = body || {};
        const album = {id: api.nextId(), owner: owner, by: by.id, name: String(b.name || '').trim() || 'Album',
            description: b.description || '', visibilityCode: Number(b.visibilityCode) || 0,
            commentsCode: Number(b.commentsCode) || 0, coverId: null, createdAt: api.now()};
        store.albums.set(album.id, album);
        return album;
    }
    function update(album, body) {
        const b = body || {};
        if (b.name !== undefined && String(b.name).trim()) album.name = String(b.name).trim();
        ['description', 'visibilityCode', 'commentsCode'].forEach(function (field) {
            if (b[field] !== undefined && b[field] !== null) album[field] = b[field];
        });
    }
    function remove(album) {
        imagesOf(album.id).forEach(removeImage);
        store.albums.delete(album.id);
    }
    function removeImage(image) {
        for (const c of Array.from(store.albumComments.values())) if (c.imageId === image.id) store.albumComments.delete(c.id);
        store.albumImages.delete(image.id);
    }
    function albumsOf(kind, id) {
        return Array.from(store.albums.values()).filter(function (a) { return a.owner.kind === kind && a.owner.id === id; });
    }
    function allImages(kind, id, viewer) {
        const ids = albumsOf(kind, id).filter(function (a) { return !viewer || mayView(a, viewer); }).map(function (a) { return a.id; });
        return Array.from(store.albumImages.values()).filter(function (i) { return ids.indexOf(i.albumId) >= 0; })
            .sort(function (a, b) { return Number(b.createdAt) - Number(a.createdAt); });
    }
    // Whom an account's album shows to (visibilityCode) and who may comment on its photos (commentsCode),
    // as the app's album_permission list numbers them: 1 everybody, 2 the owner's friends, 3 only the owner.
    function allowed(album, account, code) {
        if (album.owner.kind !== 'account' || album.owner.id === account.id) return true;
        code = Number(code) || 1;
        return code === 1 || (code === 2 && !!api.friendIds && api.friendIds(album.owner.id).indexOf(account.id) >= 0);
    }
    function mayView(album, account) {
        return allowed(album, account, album.visibilityCode);
    }
    // May this account change the album? Its maker, the account owning it, or whom the communities
    // module allows (api.albums.mayEdit).
    function mayEdit(album, account) {
        if (album.by === account.id || (album.owner.kind === 'account' && album.owner.id === account.id)) return true;
        return !!(api.albums.mayEdit && api.albums.mayEdit(album, account));
    }
    api.albums = {create: create, update: update, remove: remove, albumsOf: albumsOf, allImages: allImages,
        albumJson: albumJson, imageJson: imageJson, mayEdit: null};

    // ---- an account's albums -------------------------------------------------------------------
    function account(id) {
        const found = api.accountOf(id);
        if (!found) throw fail(400, '030005');
        return found;
    }
    function ownAlbum(req) {
        const owner = account(req.params.id), album = store.albums.get(req.params.albumId);
        if (!album || album.owner.kind !== 'account' || album.owner.id !== owner.id || !mayView(album, req.account)) {
            throw fail(400, '030005');
        }
        return album;
    }
    route('GET', 'api/v1.0.0/appaccounts/:id/albums', function (req) {
        const list = albumsOf('account', account(req.params.id).id).filter(function (a) { return mayView(a, req.account); }).sort(function (a, b) { return Number(b.createdAt) - Number(a.createdAt); });
        return page(list, req.query).map(albumJson);
    });
    route('POST', 'api/v1.0.0/appaccounts/:id/albums', function (req) {
        const owner = account(req.params.id);
        if (owner.id !== req.account.id) throw fail(400, '030005');
        return Number(create({kind: 'account', id: owner.id}, req.body, req.account).id);
    });
    route('GET', 'api/v1.0.0/appaccounts/:id/albums/all', function (req) {
        return page(allImages('account', account(req.params.id).id, req.account), req.query).map(function (i) { return imageJson(i, req.account); });
    });
    route('GET', 'api/v1.0.0/appaccounts/:id/albums/:albumId', function (req) {
        return albumJson(ownAlbum(req));
    });
    route('PUT', 'api/v1.0.0/appaccounts/:id/albums/:albumId', function (req) {
        const album = ownAlbum(req);
        if (!mayEdit(album, req.account)) throw fail(400, '030005');
        update(album, req.body);
        return {status: 'OK'};
    });
    route('DELETE', 'api/v1.0.0/appaccounts/:id/albums/:albumId', function (req) {
        const album = ownAlbum(req);
        if (!mayEdit(album, req.account)) throw fail(400, '030005');
        remove(album);
        return {status: 'OK'};
    });

    // ---- photos --------------------------------------------------------------------------------
    function findAlbum(id, viewer) {
        const album = store.albums.get(String(id));
        if (!album || (viewer && !mayView(album, viewer))) throw fail(400, '030001');
        return album;
    }
    function findImage(album, id) {
        const image = store.albumImages.get(String(id));
        if (!image || image.albumId !== album.id) throw fail(400, '030003');
        return image;
    }
    function addImage(album, b, by) {
        const image = b && b.image;
        if (!image || !image.link) throw fail(400, '009001');
        const file = api.fileByLink(image.link);
        const stored = Object.assign({}, image, {id: image.id || (file ? file.id : api.nextId()), type: image.type || 'image',
            width: image.width || (file ? file.width : null), height: image.height || (file ? file.height : null)});
        const entry = {id: api.nextId(), albumId: album.id, authorId: by.id, description: b.description || '',
            image: stored, createdAt: api.now(), likes: new Set()};
        store.albumImages.set(entry.id, entry);
        return Number(entry.id);
    }
    function mayAdd(album, account) {
        return album.owner.kind === 'community' || mayEdit(album, account);
    }
    route('POST', 'api/v1.0.0/albums/:albumId/images', function (req) {
        const album = findAlbum(req.params.albumId);
        if (!mayAdd(album, req.account)) throw fail(400, '030001');
        return addImage(album, req.body, req.account);
    });
    route('POST', 'api/v1.0.0/albums/:albumId/images/many', function (req) {
        const album = findAlbum(req.params.albumId);
        if (!mayAdd(album, req.account)) throw fail(400, '030001');
        return (Array.isArray(req.body) ? req.body : []).map(function (b) { return addImage(album, b, req.account); });
    });
    route('GET', 'api/v1.0.0/albums/:albumId/images', function (req) {
        return page(imagesOf(findAlbum(req.params.albumId, req.account).id), req.query).map(function (i) { return imageJson(i, req.account); });
    });
    route('GET', 'api/v1.0.0/albums/:albumId/images/count', function (req) {
        return imagesOf(findAlbum(req.params.albumId, req.account).id).length;
    });
    function editableImage(req) {
        const album = findAlbum(req.params.albumId), image = findImage(album, req.params.imageId);
        if (image.authorId !== req.account.id && !mayEdit(album, req.account)) throw fail(400, '030003');
        return {album: album, image: image};
    }
    route('PUT', 'api/v1.0.0/albums/:albumId/images/:imageId', function (req) {
        const found = editableImage(req), b = req.body || {};
        if (b.description !== undefined) found.image.description = b.description || '';
        return {status: 'OK'};
    });
    route('DELETE', 'api/v1.0.0/albums/:albumId/images/:imageId', function (req) {
        const found = editableImage(req);
        if (found.album.coverId === found.image.id) found.album.coverId = null;
        removeImage(found.image);
        return {status: 'OK'};
    });
    route('PUT', 'api/v1.0.0/albums/:albumId/images/:imageId/cover', function (req) {
        const album = findAlbum(req.params.albumId), image = findImage(album, req.params.imageId);
        if (!mayEdit(album, req.account)) throw fail(400, '030001');
        album.coverId = image.id;
        return {status: 'OK'};
    });
    route('PUT', 'api/v1.0.0/albums/:albumId/images/:imageId/move/:toAlbumId', function (req) {
        const found = editableImage(req), to = findAlbum(req.params.toAlbumId);
        if (!mayAdd(to, req.account) || to.owner.kind !== found.album.owner.kind || to.owner.id !== found.album.owner.id) {
            throw fail(400, '030004');
        }
        if (found.album.coverId === found.image.id) found.album.coverId = null;
        found.image.albumId = to.id;
        return {status: 'OK'};
    });
    function toggle(set, id) {
        if (set.has(id)) set.delete(id);
        else set.add(id);
    }
    route('POST', 'api/v1.0.0/albums/:albumId/images/:imageId/likes', function (req) {
        toggle(findImage(findAlbum(req.params.albumId, req.account), req.params.imageId).likes, req.account.id);
    });

    // ---- comments on a photo, and replies ------------------------------------------------------
    function findComment(image, id, parentId) {
        const comment = store.albumComments.get(String(id));
        if (!comment || comment.imageId !== image.id || comment.parentId !== (parentId || null)) {
            throw fail(400, '030007');
        }
        return comment;
    }
    function imageOf(req) {
        const album = findAlbum(req.params.albumId, req.account);
        return {album: album, image: findImage(album, req.params.imageId)};
    }
    function addComment(req, parentId) {
        const found = imageOf(req), b = req.body || {};
        if (!allowed(found.album, req.account, found.album.commentsCode)) throw fail(400, '030010');
        if (parentId) findComment(found.image, parentId, null);
        if (!String(b.text || '').trim() && !(b.attachments || []).length) throw fail(400, '007001');
        const comment = {id: api.nextId(), imageId: found.image.id, parentId: parentId || null, authorId: req.account.id,
            text: b.text || '', attachments: b.attachments || [], links: b.links || [], createdAt: api.now(), likes: new Set()};
        store.albumComments.set(comment.id, comment);
        return Number(comment.id);
    }
    function editComment(req, id, parentId) {
        const found = imageOf(req), comment = findComment(found.image, id, parentId), b = req.body || {};
        if (comment.authorId !== req.account.id) throw fail(400, '007003');
        comment.text = b.text || '';
        comment.attachments = b.attachments || [];
        comment.links = b.links || [];
        return {status: 'OK'};
    }
    function deleteComment(req, id, parentId) {
        const found = imageOf(req), comment = findComment(found.image, id, parentId);
        if (comment.authorId !== req.account.id && found.image.authorId !== req.account.id && !mayEdit(found.album, req.account)) {
            throw fail(400, '007008');
        }
        commentsOf(found.image.id, comment.id).forEach(function (r) { store.albumComments.delete(r.id); });
        store.albumComments.delete(comment.id);
        return {status: 'OK'};
    }
    const C = 'api/v1.0.0/albums/:albumId/images/:imageId/comments';
    route('GET', C, function (req) {
        return page(commentsOf(imageOf(req).image.id, null), req.query).map(function (c) { return commentJson(c, req.account); });
    });
    route('POST', C, function (req) {
        return addComment(req, null);
    });
    route('PUT', C + '/:commentId', function (req) {
        return editComment(req, req.params.commentId, null);
    });
    route('DELETE', C + '/:commentId', function (req) {
        return deleteComment(req, req.params.commentId, null);
    });
    route('POST', C + '/:commentId/likes', function (req) {
        toggle(findComment(imageOf(req).image, req.params.commentId, null).likes, req.account.id);
    });
    route('GET', C + '/:commentId/comment2comments', function (req) {
        const image = imageOf(req).image;
        findComment(image, req.params.commentId, null);
        return page(commentsOf(image.id, req.params.commentId), req.query).map(function (c) { return commentJson(c, req.account); });
    });
    route('GET', C + '/:commentId/comment2comments/count', function (req) {
        const image = imageOf(req).image;
        findComment(image, req.params.commentId, null);
        return commentsOf(image.id, req.params.commentId).length;
    });
    route('POST', C + '/:commentId/comment2comments', function (req) {
        return addComment(req, req.params.commentId);
    });
    route('PUT', C + '/:commentId/comment2comments/:c2cId', function (req) {
        return editComment(req, req.params.c2cId, req.params.commentId);
    });
    route('DELETE', C + '/:commentId/comment2comments/:c2cId', function (req) {
        return deleteComment(req, req.params.c2cId, req.params.commentId);
    });
    route('POST', C + '/:commentId/comment2comments/:c2cId/likes', function (req) {
        toggle(findComment(imageOf(req).image, req.params.c2cId, req.params.commentId).likes, req.account.id);
    });
};
