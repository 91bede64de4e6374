// Stands in for the back end's virus tracker (VirusApi, job 57): the diseases it tracks (a stand-in's
// own list, made at start), reports of them (submitted, mine, withdrawn), the recent reports for the
// heat map, and a disease's reports, heat points and overview in an area (VirusArea: every field the
// search names must match the report's; a report without an area only counts where no area is named).
// A report with a position and no area is given the area of its position, from Google's Geocoding API
// (maps.googleapis.com: the stand-in of stubs/google at 127.0.0.2:443, trusting $RUN_DIR/ca.pem).
'use strict';

const VIRUSES = [
    {id: 1, name: 'Influenza', description: 'Seasonal flu (stand-in list)', color: '#E53935'},
    {id: 2, name: 'Common cold', description: 'Rhinovirus infections (stand-in list)', color: '#FB8C00'},
    {id: 3, name: 'Norovirus', description: 'Stomach flu (stand-in list)', color: '#8E24AA'}
];
const AREA_FIELDS = ['country', 'administrativeArea1', 'administrativeArea2', 'administrativeArea3', 'administrativeArea4',
    'administrativeArea5', 'locality', 'sublocality', 'neighborhood', 'route'];

module.exports = function (api) {
    const store = api.store, route = api.route, fail = api.fail;
    store.virusReports = [];   // {id, authorId, createdAt, virusId, heatLevel, comment, area, latitude, longitude, withdrawn}

    function page(list, query) {
        const size = Math.max(1, Number(query.amountRecords) || 25), p = Math.max(1, Number(query.page) || 1);
        return list.slice((p - 1) * size, p * size);
    }
    function inArea(report, area) {
        return AREA_FIELDS.every(function (f) {
            const want = area && area[f];
            return !want || (report.area && String(report.area[f] || '').toLowerCase() === String(want).toLowerCase());
        });
    }
    // The live reports of a virus in an area since fromTime, newest first.
    function found(req) {
        const virusId = Number(req.params.virusId), from = Number(req.query.fromTime) || 0;
        return store.virusReports.filter(function (r) {
            return !r.withdrawn && r.virusId === virusId && r.createdAt >= from && inArea(r, req.body);
        }).reverse();
    }
    // The VirusArea of a position (the app's own order of address components), or null.
    function areaAt(lat, lng) {
        const types = ['route', 'neighborhood', 'sublocality', 'locality', 'administrative_area_level_5', 'administrative_area_level_4',
            'administrative_area_level_3', 'administrative_area_level_2', 'administrative_area_level_1', 'country'];
        return api.standInGet('127.0.0.2', 'maps.googleapis.com', '/maps/api/geocode/json?latlng=' + lat + ',' + lng).then(function (answer) {
            const area = {};
            answer.json.results[0].address_components.forEach(function (c) {
                const i = types.indexOf(c.types[0]);
                if (i >= 0) area[AREA_FIELDS[9 - i]] = c.long_name;
            });
            return area;
        }).catch(function () {
            return null;
        });
    }
    function reportJson(r, viewer) {
        return {id: r.id, author: api.accountJson(api.accountOf(r.authorId), viewer), createdAt: r.createdAt, virusId: r.virusId,
            heatLevel: r.heatLevel, comment: r.comment, area: r.area, latitude: r.latitude, longitude: r.longitude};
    }

    route('POST', 'api/v1.0.0/health/virus/actualList', function () {
        return VIRUSES;
    });

    route('POST', 'api/v1.0.0/health/virus/report', function (req) {
        const b = req.body || {};
        const virus = VIRUSES.find(function (v) { return v.id === Number(b.virusId); });
        const heat = Number(b.heatLevel);
        if (!virus || !(heat >= 1 && heat <= 5)) throw fail(400, '000001');
        const lat = Number(b.latitude), lng = Number(b.longitude);
        const report = {id: Number(api.nextId()), authorId: req.account.id, createdAt: Date.now(), virusId: virus.id,
            heatLevel: Math.round(heat), comment: b.comment || null, area: b.area || null,
            latitude: b.latitude !== null && isFinite(lat) ? lat : null, longitude: b.longitude !== null && isFinite(lng) ? lng : null,
            withdrawn: false};
        store.virusReports.push(report);
        return (report.area || report.latitude === null || report.longitude === null ? Promise.resolve(report.area)
            : areaAt(report.latitude, report.longitude)).then(function (area) {
            report.area = area;
            return {status: 'OK'};
        });
    });

    route('GET', 'api/v1.0.0/health/virus/report', function (req) {
        const mine = store.virusReports.filter(function (r) { return r.authorId === req.account.id && !r.withdrawn; }).reverse();
        return page(mine, req.query).map(function (r) { return reportJson(r, req.account); });
    });

    route('PUT', 'api/v1.0.0/health/virus/report/:reportId', function (req) {
        const report = store.virusReports.find(function (r) { return String(r.id) === req.params.reportId; });
        if (!report || report.authorId !== req.account.id) throw fail(400, '000001');
        report.withdrawn = true;
        return {status: 'OK'};
    });

    // The heat map's recent reports of every virus.
    route('GET', 'api/v1.0.0/health/virus/oldOverview', function (req) {
        const size = Math.max(1, Number(req.query.amountRecords) || 250);
        return store.virusReports.filter(function (r) { return !r.withdrawn && r.latitude !== null && r.longitude !== null; })
            .slice(-size).reverse().map(function (r) {
                return {latitude: r.latitude, longitude: r.longitude, heatLevel: r.heatLevel, virusId: r.virusId};
            });
    });

    route('POST', 'api/v1.0.0/health/virus/:virusId/search', function (req) {
        return page(found(req), req.query).map(function (r) { return reportJson(r, req.account); });
    });

    route('POST', 'api/v1.0.0/health/virus/:virusId/search/preview', function (req) {
        return page(found(req).filter(function (r) { return r.latitude !== null && r.longitude !== null; }), req.query).map(function (r) {
            return {latitude: r.latitude, longitude: r.longitude, heatLevel: r.heatLevel};
        });
    });

    route('POST', 'api/v1.0.0/health/virus/:virusId/search/overview', function (req) {
        const list = found(req);
        const sum = list.reduce(function (s, r) { return s + r.heatLevel; }, 0);
        return {reportCount: list.length, averageHeatLevel: list.length ? sum / list.length : 0};
    });
};
