package stubserver;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings area's actions: aboutMeAction (the about text, URL-encoded as the app decodes it),
 * feedbackAction (keeps the text per identify; 1 ok, 0 for an empty text), recommendApp (the
 * recommended apps, paged; nextPage 0 after the last page, as the more-apps screen reads it), and
 * the statistics posts to the stat host (app/device/, app/time/, app/settings/, app/bug/,
 * app/advert/): their paths end in "/", so they arrive under the empty last segment; each post is
 * kept and answered 1.
 */
public class AppActions {

    static final int PAGE = 10;

    /** The feedback texts received, per identify, oldest first. */
    public static final Map<String, List<Map<String, String>>> feedbacks = new ConcurrentHashMap<String, List<Map<String, String>>>();
    /** The statistics posts received: the path's kind (device, time, settings, bug, advert) and its fields. */
    public static final List<Map<String, String>> stats = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    static void register(StubServer server) {
        StubData data = server.data;
        server.add("aboutMeAction", r -> Xml.result(URLEncoder.encode(data.list("about").get(0).get("text"), "UTF-8")));
        server.add("feedbackAction", r -> {
            String content = r.get("content", "").trim();
            if (content.isEmpty()) {
                return Xml.result(0);
            }
            Store.list(feedbacks, r.identify()).add(new HashMap<String, String>(r.params));
            return Xml.result(1);
        });
        server.add("recommendApp", r -> {
            List<Map<String, String>> apps = data.list("app");
            Xml xml = new Xml();
            for (Map<String, String> app : StubData.page(apps, r.pageNo(), PAGE)) {
                xml.open("app").fields(app, "appId", "appName", "appPackageName", "appVersion", "appUpdateContent")
                        .el("appIconUrl", StubServer.url(app.get("appIconUrl")))
                        .el("appDownloadUrl", StubServer.url(app.get("appDownloadUrl"))).close("app");
            }
            String next = StubData.nextPage(apps.size(), r.pageNo(), PAGE);
            return xml.el("nextPage", next.equals("-1") ? "0" : next).toString();
        });
        server.add("", r -> {
            String[] parts = r.path.split("/");
            Map<String, String> post = new HashMap<String, String>(r.params);
            post.put("kind", parts.length == 0 ? "" : parts[parts.length - 1]);
            stats.add(post);
            return "1";
        });
    }
}
