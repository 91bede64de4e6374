// Stands in for the back end's storage server (storage_server_address): the uploads of AppApi
// (files/upload/image/{type}, files/upload/file/) and CommunityApi (files/upload/image/post,
// .../community), kept in memory and served back at their links (GET files/{id} in server.js).
'use strict';

module.exports = function (api) {
    function upload(req, type) {
        const part = req.files.find(function (f) { return f.field === 'file'; }) || req.files[0];
        if (!part || part.data.length === 0) throw api.fail(400, '009001');
        const file = api.saveFile(part, type || kindOf(part.type), req.account);
        const answer = {type: file.type, link: file.link, size: file.size, filename: file.filename};
        if (file.type === 'image') {
            answer.width = file.width;
            answer.height = file.height;
            answer.host = api.STORAGE_URL;
            answer.path = 'files/' + file.id;
        }
        return answer;
    }
    function kindOf(mime) {
        const m = /^(image|video|audio)\//.exec(mime || '');
        return m ? m[1] : 'file';
    }

    api.route('POST', 'api/v1.0.0/files/upload/image/:type', function (req) {
        return upload(req, 'image');
    });
    api.route('POST', 'api/v1.0.0/files/upload/file', function (req) {
        return upload(req, null);
    });
};
