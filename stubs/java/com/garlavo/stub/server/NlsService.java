/*
 * Part of the stand-in for the app's servers (see StubServer): the NLS service (the app's
 * com.garlavo.services requests under {nl.service.app.secure}/service/..., and /secure/oauth), and
 * the TV-provider sign-in (the "nl.service.mvpd" server: provider list, provider info, a plain
 * sign-in page, its return page, a billing page that takes no payment). It keeps each device's
 * session (cookie JSESSIONID) and computes every answer from the data folder and the request.
 */
package com.garlavo.stub.server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class NlsService {

    /**
     * One device's session with the service.
     */
    static final class Session {
        final String id;
        /** The provider and user the device is signed in with; null when signed out. */
        String mvpdId;
        String username;
        String firstName;
        Instant refreshed;
        /** The games check_games last saw, per filter. */
        final Map<String, String> watched = new HashMap<>();

        Session(String id) {
            this.id = id;
        }

        void signOut() {
            mvpdId = null;
            username = null;
            firstName = null;
        }
    }

    private static final class Link {
        final String mvpdId;
        final String username;

        Link(String mvpdId, String username) {
            this.mvpdId = mvpdId;
            this.username = username;
        }
    }

    private final StubData data;
    private final Catalog catalog;
    private final Map<String, Session> sessions = new HashMap<>();
    /** Refresh tokens handed out by /secure/oauth ... devicelink=true. */
    private final Map<String, Link> tokens = new HashMap<>();
    /** One-time codes of the provider page's app-link return. */
    private final Map<String, Link> codes = new HashMap<>();
    private final Set<String> paidUsers = new HashSet<>();
    private boolean allPaid;

    NlsService(StubData data, Catalog catalog) {
        this.data = data;
        this.catalog = catalog;
    }

    synchronized Session session(String id) {
        Session session = sessions.get(id);
        if (session == null) {
            session = new Session(id);
            sessions.put(id, session);
        }
        return session;
    }

    synchronized void setPaid(String username, boolean paid) {
        if (username == null) {
            allPaid = paid;
            if (!paid) {
                paidUsers.clear();
            }
        } else if (paid) {
            paidUsers.add(username);
        } else {
            paidUsers.remove(username);
        }
    }

    // Sign-in state

    private Map<String, Object> provider(String mvpdId) throws IOException {
        return StubData.find(data.list("mvpd.json", "providers"), mvpdId);
    }

    private Map<String, Object> user(String mvpdId, String username) throws IOException {
        Map<String, Object> provider = provider(mvpdId);
        if (provider == null || username == null) {
            return null;
        }
        for (Map<String, Object> user : Json.objects(provider.get("users"))) {
            if (username.equals(Json.text(user, "username"))) {
                return user;
            }
        }
        return null;
    }

    private boolean active(String mvpdId, String username) throws IOException {
        Map<String, Object> user = user(mvpdId, username);
        return user != null && (!user.containsKey("active") || Json.flag(user, "active"));
    }

    /**
     * Signed in with a provider whose user is still in the data and active, and the session not
     * older than service.json "sessionTimeout" seconds (0 or none: no limit) since its last
     * refresh.
     */
    private boolean linked(Session session) throws IOException {
        if (session.mvpdId == null || !active(session.mvpdId, session.username)) {
            return false;
        }
        long timeout = Json.number(data.json("service.json"), "sessionTimeout", 0);
        return timeout <= 0 || session.refreshed == null || !data.now().isAfter(session.refreshed.plusSeconds(timeout));
    }

    private void link(Session session, String mvpdId, String username) throws IOException {
        session.mvpdId = mvpdId;
        session.username = username;
        session.firstName = Json.text(user(mvpdId, username), "firstName");
        session.refreshed = data.now();
        session.watched.clear();
    }

    private boolean paid(Session session) {
        return allPaid || paidUsers.contains(session.username);
    }

    /**
     * Access to a game, program or channel: "free" "1" is free for all, "0" free once signed in;
     * anything else needs a signed-in viewer who has paid.
     */
    private Catalog.Viewer viewer(final Session session) {
        return new Catalog.Viewer() {
            @Override
            public boolean hasAccess(Map<String, Object> content) throws IOException {
                String free = Json.text(content, "free");
                if ("1".equals(free)) {
                    return true;
                }
                boolean linked = linked(session);
                return "0".equals(free) ? linked : linked && paid(session);
            }
        };
    }

    // NLS service methods: {nl.service.app.secure}/service/<method>

    synchronized Reply service(String method, Map<String, String> params, Session session) throws IOException {
        Catalog.Viewer viewer = viewer(session);
        switch (method) {
            case "config":
                return config();
            case "home":
                return home(viewer);
            case "schedule":
                return schedule(params, viewer, false);
            case "scoreboard":
                return schedule(params, viewer, true);
            case "checkgames":
                return checkGames(params, session);
            case "game":
                return detail(catalog.game(params.get("id")), viewer, true);
            case "program":
                return detail(catalog.program(params.get("id")), viewer, false);
            case "channel":
                return catalog.channel(params.get("id")) != null ? Reply.code("success") : Reply.code("notfound");
            case "category":
                return category(params, viewer);
            case "search":
                return search(params, viewer);
            case "publishpoint":
                return publishPoint(params, session, viewer);
            case "subscriptions":
                return subscriptions(session);
            case "refreshsession":
                if (session.mvpdId != null && active(session.mvpdId, session.username)) {
                    session.refreshed = data.now();
                    return Reply.code("success");
                }
                return Reply.code("notlinked", "message", "This device is not linked");
            case "endsession":
                return endSession(session);
            case "user":
                return linked(session) ? Reply.code("success") : Reply.code("nolinkeddevice");
            default:
                return Reply.json(404, Collections.singletonMap("code", "unknownmethod"));
        }
    }

    /**
     * NLSServiceConfigResponse: service.json "config", with "geo" from service.json "geo".
     */
    private Reply config() throws IOException {
        Map<String, Object> service = data.json("service.json");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "success");
        answer.putAll(Json.object(service.get("config")));
        Map<String, Object> geo = Json.object(service.get("geo"));
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("country", Json.text(geo, "country"));
        where.put("region", Json.text(geo, "region"));
        answer.put("geo", where);
        return Reply.json(answer);
    }

    /**
     * NLSHomeResponse from home.json: "leads" (a lead's "game" and "program" name ids of the data)
     * and "teams" (team ids).
     */
    private Reply home(Catalog.Viewer viewer) throws IOException {
        Map<String, Object> home = data.json("home.json");
        List<Object> leads = new ArrayList<>();
        for (Map<String, Object> lead : Json.objects(home.get("leads"))) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("type", Json.text(lead, "type"));
            out.put("title", Json.text(lead, "title"));
            out.put("image", Json.text(lead, "image"));
            out.put("link", Json.text(lead, "link"));
            out.put("phoneEnable", !lead.containsKey("phoneEnable") || Json.flag(lead, "phoneEnable"));
            out.put("tabletEnable", !lead.containsKey("tabletEnable") || Json.flag(lead, "tabletEnable"));
            Map<String, Object> game = catalog.game(Json.text(lead, "game"));
            if (game != null) {
                out.put("game", catalog.gameJson(game, viewer));
            }
            Map<String, Object> program = catalog.program(Json.text(lead, "program"));
            if (program != null) {
                out.put("program", catalog.programJson(program, viewer));
            }
            leads.add(out);
        }
        List<Object> teams = new ArrayList<>();
        for (String id : Json.texts(home, "teams")) {
            Map<String, Object> team = catalog.team(id);
            if (team != null) {
                teams.add(team);
            }
        }
        return Reply.code("success", "dynamicLead", leads, "teams", teams);
    }

    /**
     * NLSGameScheduleResponse: the games from "date" ("today" or yyyy-MM-dd, in the server's zone)
     * over "range" (0 a day, 1 a week, 2 a month), or today's games for the scoreboard, filtered
     * by "lid" (league), "sid" (sport) and "lgid" (league group).
     */
    private Reply schedule(Map<String, String> params, Catalog.Viewer viewer, boolean scoreboard) throws IOException {
        LocalDate from = data.today();
        String date = params.get("date");
        if (!scoreboard && date != null && !date.isEmpty() && !"today".equalsIgnoreCase(date)) {
            from = LocalDate.parse(date, StubData.DAY);
        }
        String range = scoreboard ? "0" : params.get("range");
        LocalDate to = "2".equals(range) ? from.plusMonths(1) : "1".equals(range) ? from.plusDays(7) : from.plusDays(1);
        List<String> leagues = null;
        if (params.get("lid") != null) {
            leagues = new ArrayList<>();
            leagues.add(params.get("lid"));
        } else if (params.get("lgid") != null) {
            leagues = catalog.groupLeagues(params.get("lgid"));
            if (leagues.isEmpty()) {
                leagues.add("");
            }
        }
        List<String> sports = new ArrayList<>();
        if (params.get("sid") != null) {
            sports.add(params.get("sid"));
        }
        List<Object> games = new ArrayList<>();
        for (Map<String, Object> game : catalog.gamesBetween(from, to, sports, leagues)) {
            games.add(catalog.gameJson(game, viewer));
        }
        return Reply.code("success", "games", games);
    }

    /**
     * NLSCheckGamesResponse: "failedgeo" when service.json "geo" has "allowed" false; the server
     * time (US/Eastern, as the app reads it); whether this session is signed in; and "refresh"
     * when a game passing the filters changed state or score since this session's last call
     * with the same filters.
     */
    private Reply checkGames(Map<String, String> params, Session session) throws IOException {
        Map<String, Object> geo = Json.object(data.json("service.json").get("geo"));
        String code = !geo.containsKey("allowed") || Json.flag(geo, "allowed") ? "success" : "failedgeo";
        List<String> sports = Json.split(params.get("sports"));
        List<String> leagues = Json.split(params.get("leagues"));
        List<String> teams = Json.split(params.get("teams"));
        StringBuilder seen = new StringBuilder();
        for (Map<String, Object> game : catalog.games()) {
            if (catalog.matches(game, sports, leagues, teams)) {
                seen.append(Json.text(game, "id")).append(':').append(catalog.state(game))
                        .append(':').append(Json.text(game, "homeScore")).append('-').append(Json.text(game, "awayScore"))
                        .append(':').append(Json.text(game, "period")).append(';');
            }
        }
        String filter = sports + "|" + leagues + "|" + teams;
        String before = session.watched.put(filter, seen.toString());
        boolean refresh = before != null && !before.equals(seen.toString());
        String now = StubData.TIME.format(data.now().atZone(ZoneId.of("US/Eastern")));
        return Reply.code(code, "currentDate", now, "loggedIn", linked(session), "refresh", refresh);
    }

    private Reply detail(Map<String, Object> content, Catalog.Viewer viewer, boolean game) throws IOException {
        if (content == null) {
            return Reply.code("notfound");
        }
        return Reply.code("success", "detail", game ? catalog.gameJson(content, viewer) : catalog.programJson(content, viewer));
    }

    /**
     * NLSCategoryProgramsResponse: the programs of category "id" (newest first, page "page" of
     * service.json "pageSize" programs) and its sub categories (those whose "parent" is
     * the id); "notfound" for an id that is no category and no parent.
     */
    private Reply category(Map<String, String> params, Catalog.Viewer viewer) throws IOException {
        String id = params.get("id");
        boolean known = false;
        List<Object> subCategories = new ArrayList<>();
        for (Map<String, Object> category : catalog.categories()) {
            known |= id != null && id.equalsIgnoreCase(Json.text(category, "id"));
            if (id != null && id.equalsIgnoreCase(Json.text(category, "parent"))) {
                subCategories.add(Catalog.categoryJson(category));
                known = true;
            }
        }
        if (!known) {
            return Reply.code("notfound");
        }
        List<Map<String, Object>> programs = new ArrayList<>();
        for (Map<String, Object> program : catalog.programs()) {
            if (StubData.containsLower(Json.texts(program, "categories"), id)) {
                programs.add(program);
            }
        }
        Map<String, Object> answer = page(programs, params, viewer);
        answer.put("subCategories", subCategories);
        return Reply.json(answer);
    }

    /**
     * NLSSearchResponse: the programs (newest first, paged as a category) of content type "type"
     * when given.
     */
    private Reply search(Map<String, String> params, Catalog.Viewer viewer) throws IOException {
        String type = params.get("type");
        List<Map<String, Object>> programs = new ArrayList<>();
        for (Map<String, Object> program : catalog.programs()) {
            if (type == null || type.equals(Json.text(program, "type"))) {
                programs.add(program);
            }
        }
        return Reply.json(page(programs, params, viewer));
    }

    private Map<String, Object> page(List<Map<String, Object>> programs, Map<String, String> params, Catalog.Viewer viewer) throws IOException {
        long size = Math.max(1, Json.number(data.json("service.json"), "pageSize", 10));
        long page = Math.max(1, Json.toLong(params.get("page"), 1));
        List<Object> items = new ArrayList<>();
        for (long i = (page - 1) * size; i < programs.size() && i < page * size; i++) {
            items.add(catalog.programJson(programs.get((int) i), viewer));
        }
        Map<String, Object> paging = new LinkedHashMap<>();
        paging.put("pageNumber", page);
        paging.put("totalPages", (programs.size() + size - 1) / size);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "success");
        answer.put("programs", items);
        answer.put("paging", paging);
        return answer;
    }

    /**
     * NLSPublishPointResponse for "type" game, video or channel and "id": "notfound", "blackout",
     * "noaccess", "notstarted" (a game not yet on), else the content's "stream" (default
     * ${server}/streams/TYPE/ID.m3u8) and, where the data says "drm", a DRM token.
     */
    private Reply publishPoint(Map<String, String> params, Session session, Catalog.Viewer viewer) throws IOException {
        String type = params.get("type");
        String id = params.get("id");
        Map<String, Object> content = "game".equals(type) ? catalog.game(id)
                : "channel".equals(type) ? catalog.channel(id) : catalog.program(id);
        if (content == null) {
            return Reply.code("notfound");
        }
        Map<String, Object> blackout = catalog.blackout(content);
        if (blackout != null) {
            return Reply.code("blackout", "message", blackout.get("message"));
        }
        if (!viewer.hasAccess(content)) {
            return Reply.code("noaccess");
        }
        if ("game".equals(type) && catalog.state(content) == 0) {
            return Reply.code("notstarted");
        }
        String path = Json.text(content, "stream");
        if (path == null) {
            path = data.expand("${server}/streams/" + type + "/" + Json.text(content, "id") + ".m3u8");
        }
        if (Json.flag(content, "drm")) {
            return Reply.code("success", "path", path, "drmToken", "drm-" + Json.text(content, "id") + "-" + session.id);
        }
        return Reply.code("success", "path", path);
    }

    /**
     * NLSSubscriptionsResponse: "nolinkeddevice" when signed out; else the provider's
     * "subscriptions" as mvpdSubs once paid (only StubServer.setPaid pays), none when unpaid.
     */
    private Reply subscriptions(Session session) throws IOException {
        if (!linked(session)) {
            return Reply.code("nolinkeddevice");
        }
        if (!paid(session)) {
            return Reply.code("success");
        }
        return Reply.code("success", "mvpdSubs", Json.texts(provider(session.mvpdId), "subscriptions"));
    }

    /**
     * NLSEndSessionResponse: signs the session out; data.mvpdLogoutUrl names the provider's logout
     * page when the provider has "logout" true.
     */
    private Reply endSession(Session session) throws IOException {
        Map<String, Object> provider = session.mvpdId != null ? provider(session.mvpdId) : null;
        String mvpdId = session.mvpdId;
        session.signOut();
        if (provider != null && Json.flag(provider, "logout")) {
            Map<String, Object> logout = new LinkedHashMap<>();
            logout.put("mvpdLogoutUrl", data.expand("${server}/mvpd/logout?id=" + encode(mvpdId)));
            return Reply.code("success", "data", logout);
        }
        return Reply.code("success");
    }

    // {nl.service.app.secure}/secure/oauth/<mvpd id>: MvpdSignInInfo

    /**
     * "devicelink=true": a refresh token for the signed-in device; "refreshtoken=T": signs the
     * device in again with a token handed out before, while its user is active; else the
     * device's sign-in. In XML with "format=xml", else in JSON.
     */
    synchronized Reply oauth(String mvpdId, Map<String, String> params, Session session) throws IOException {
        String format = params.get("format");
        String token = params.get("refreshtoken");
        if (token != null) {
            Link link = tokens.get(token);
            if (link == null || !link.mvpdId.equalsIgnoreCase(mvpdId) || !active(link.mvpdId, link.username)) {
                return signInInfo(format, "invalidtoken", null, null, "invalidtoken", "The sign-in has expired");
            }
            link(session, link.mvpdId, link.username);
            return signInInfo(format, "loginsuccess", session, token, null, null);
        }
        if (!linked(session) || !session.mvpdId.equalsIgnoreCase(mvpdId)) {
            return signInInfo(format, "notlinked", null, null, "notlinked", "This device is not signed in with " + mvpdId);
        }
        if ("true".equals(params.get("devicelink"))) {
            token = UUID.randomUUID().toString();
            tokens.put(token, new Link(session.mvpdId, session.username));
        }
        return signInInfo(format, "loginsuccess", session, token, null, null);
    }

    private static Reply signInInfo(String format, String code, Session session, String token, String error, String description) {
        Map<String, Object> info = new LinkedHashMap<>();
        if (session != null) {
            info.put("mvpdId", session.mvpdId);
            info.put("username", session.username);
            info.put("firstName", session.firstName);
            if (token != null) {
                info.put("refreshToken", token);
            }
        } else {
            info.put("error", error);
            info.put("description", description);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("data", info);
        return "xml".equals(format) ? Reply.xml(answer) : Reply.json(answer);
    }

    // The provider sign-in server: {nl.service.mvpd/server}/...

    synchronized Reply mvpd(String page, String method, Map<String, String> params, Session session) throws IOException {
        switch (page) {
            case "list.json":
                return providerList();
            case "oauth":
            case "mvpd":
                return providerInfo(params, session);
            case "signin":
                return signIn(params);
            case "return":
                return returnPage(params);
            case "callback":
                return callback(params, session);
            case "purchase":
                return purchase(method, params);
            case "logout":
                return Reply.html(page("Signed out", "<p>You are signed out of " + escape(params.get("id")) + ".</p>"));
            default:
                return Reply.notFound(page);
        }
    }

    /**
     * V5Mvpds: {"mvpd": [provider...]} with the members V5Mvpd reads ("links": {"android": ...}).
     */
    private Reply providerList() throws IOException {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> provider : data.list("mvpd.json", "providers")) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String key : new String[]{"id", "name", "style", "status", "type", "width", "height"}) {
                if (provider.containsKey(key)) {
                    out.put(key, provider.get(key));
                }
            }
            if (provider.get("link") != null) {
                Map<String, Object> links = new LinkedHashMap<>();
                links.put("android", provider.get("link"));
                out.put("links", links);
            }
            list.add(out);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("mvpd", list);
        return Reply.json(answer);
    }

    /**
     * V5ProviderInfo: {"code":"success","data":{"redirectUrl":..., "style", "width", "height"}}.
     * The redirect is the sign-in page (or, with purchase=true, the billing page) of the provider
     * "id", carrying this session, the "redirect" kind (webview or applink) and register=true.
     */
    private Reply providerInfo(Map<String, String> params, Session session) throws IOException {
        String id = params.get("id");
        Map<String, Object> provider = provider(id);
        if (provider == null) {
            return Reply.code("notfound");
        }
        String url = "true".equals(params.get("purchase"))
                ? "${server}/mvpd/purchase?id=" + encode(id) + "&session=" + encode(session.id)
                : "${server}/mvpd/signin?id=" + encode(id) + "&session=" + encode(session.id)
                + "&redirect=" + encode(params.get("redirect") != null ? params.get("redirect") : "webview")
                + ("true".equals(params.get("register")) ? "&register=true" : "");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("redirectUrl", data.expand(url));
        info.put("style", Json.text(provider, "style"));
        info.put("width", Json.text(provider, "width"));
        info.put("height", Json.text(provider, "height"));
        return Reply.code("success", "data", info);
    }

    /**
     * The provider's sign-in page. Without "username" it is the form; with "username" and
     * "password" (form post or query) it checks them against the provider's "users" and, on
     * success, signs the session of "session" in. Then it goes on to the return: for
     * redirect=webview the return page (/mvpd/return?dataType=json&status=success|failure&mvpdId=
     * ID|error&mvpdName=first name|message), for redirect=applink mvpd.json "applink" followed by
     * the encoded URL of the one-time callback (/mvpd/callback?code=...).
     */
    private Reply signIn(Map<String, String> params) throws IOException {
        String id = params.get("id");
        Map<String, Object> provider = provider(id);
        String username = params.get("username");
        if (username == null) {
            String title = "Sign in" + (provider != null ? " with " + escape(Json.text(provider, "name")) : "");
            StringBuilder form = new StringBuilder("<form method=\"post\" action=\"signin\">");
            for (String key : new String[]{"id", "session", "redirect", "register"}) {
                if (params.get(key) != null) {
                    form.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(escape(params.get(key))).append("\">");
                }
            }
            form.append("<p><label>User <input name=\"username\"></label></p>")
                    .append("<p><label>Password <input name=\"password\" type=\"password\"></label></p>")
                    .append("<p><button type=\"submit\">Sign in</button></p></form>");
            return Reply.html(page(title, form.toString()));
        }
        Map<String, Object> user = user(id, username);
        String error = null;
        if (provider == null) {
            error = "unknownprovider";
        } else if (user == null || !String.valueOf(params.get("password")).equals(Json.text(user, "password"))) {
            error = "invalidcredentials";
        } else if (!active(id, username)) {
            error = "inactiveuser";
        }
        if (error == null && params.get("session") != null) {
            link(session(params.get("session")), Json.text(provider, "id"), username);
        }
        if ("applink".equals(params.get("redirect"))) {
            String code = UUID.randomUUID().toString();
            codes.put(code, error == null ? new Link(Json.text(provider, "id"), username) : new Link(error, null));
            String applink = Json.text(data.json("mvpd.json"), "applink");
            return Reply.redirect((applink != null ? applink : "") + encode(data.expand("${server}/mvpd/callback?code=" + code)));
        }
        String query = error == null
                ? "dataType=json&status=success&mvpdId=" + encode(Json.text(provider, "id")) + "&mvpdName=" + encode(Json.text(user, "firstName"))
                : "dataType=json&status=failure&mvpdId=" + encode(error) + "&mvpdName=" + encode(message(error));
        return Reply.redirect(data.expand("${server}/mvpd/return?" + query));
    }

    private static String message(String error) {
        switch (error) {
            case "unknownprovider":
                return "Unknown provider";
            case "inactiveuser":
                return "This account is not active";
            default:
                return "Wrong user name or password";
        }
    }

    /**
     * The return page of the sign-in: hands its four values to the app's "AndroidFunction"
     * JavaScript interface (WebViewCallback(dataType, status, mvpdId, mvpdName)).
     */
    private static Reply returnPage(Map<String, String> params) {
        String[] values = {params.get("dataType"), params.get("status"), params.get("mvpdId"), params.get("mvpdName")};
        StringBuilder call = new StringBuilder("if (window.AndroidFunction) AndroidFunction.WebViewCallback(");
        for (int i = 0; i < values.length; i++) {
            call.append(i > 0 ? ", " : "").append(values[i] != null ? Json.write(values[i]).replace("</", "<\\/") : "null");
        }
        call.append(");");
        String text = "success".equals(values[1]) ? "Signed in." : "Not signed in: " + escape(values[3]);
        return Reply.html(page("Sign in", "<p>" + text + "</p><script>" + call + "</script>"));
    }

    /**
     * The app-link return's callback (MvpdSignInInfo): "loginsuccess" with the provider and user,
     * signing this session in, or "mvpderror" with the sign-in's error; a code works once.
     */
    private Reply callback(Map<String, String> params, Session session) throws IOException {
        Link link = codes.remove(String.valueOf(params.get("code")));
        if (link == null) {
            return signInInfo(null, "mvpderror", null, null, "invalidcode", "The sign-in link has expired");
        }
        if (link.username == null) {
            return signInInfo(null, "mvpderror", null, null, link.mvpdId, message(link.mvpdId));
        }
        link(session, link.mvpdId, link.username);
        return signInInfo(null, "loginsuccess", session, null, null, null);
    }

    /**
     * The billing stand-in: lists the provider's "subscriptions" and takes no payment; a purchase
     * posted here is refused and the viewer stays unpaid.
     */
    private Reply purchase(String method, Map<String, String> params) throws IOException {
        Map<String, Object> provider = provider(params.get("id"));
        if ("POST".equals(method)) {
            return Reply.html(page("Purchase", "<p>Purchase not completed: no payment is taken here.</p>"));
        }
        StringBuilder offers = new StringBuilder("<form method=\"post\" action=\"purchase\"><ul>");
        List<String> subs = provider != null ? Json.texts(provider, "subscriptions") : new ArrayList<String>();
        for (String sub : subs) {
            offers.append("<li><label><input type=\"radio\" name=\"subscription\" value=\"").append(escape(sub)).append("\">")
                    .append(escape(sub)).append("</label></li>");
        }
        offers.append("</ul><input type=\"hidden\" name=\"id\" value=\"").append(escape(params.get("id")))
                .append("\"><button type=\"submit\">Buy</button></form>");
        return Reply.html(page("Purchase", offers.toString()));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value != null ? value : "", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
