package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The My pages' actions: myFavorite (liked stations and subscribed albums of the identify),
 * historyList (what the identify played, newest first) and podcastMySubscribeList (subscribed
 * albums with their update counts). All read the per-identify state in Store.
 */
public class MyActions {

    static final int PAGE = 10;

    static void register(StubServer server) {
        server.add("myFavorite", r -> myFavorite(server.data, r));
        server.add("historyList", r -> historyList(server.data, r));
        server.add("podcastMySubscribeList", r -> mySubscribeList(server.data, r));
    }

    static String myFavorite(StubData data, StubServer.Request r) {
        List<Map<String, String>> all = data.findAll("station", "radioId", Store.copy(Store.favouriteRadios, r.identify()));
        all.addAll(data.findAll("album", "id", Store.copy(Store.subscribedAlbums, r.identify())));
        Xml xml = new Xml().el("count", all.size());
        for (Map<String, String> record : StubData.page(all, r.pageNo(), PAGE)) {
            if (record.get("kind").equals("station")) {
                radio(xml, record);
            } else {
                PodcastActions.album(data, xml, record, "albumIcon", false);
            }
        }
        return xml.el("nextPage", StubData.nextPage(all.size(), r.pageNo(), PAGE)).toString();
    }

    /** The identify's plays, newest first, each station or episode once. */
    static String historyList(StubData data, StubServer.Request r) {
        List<Map<String, String>> plays = Store.playsOf(r.identify());
        Map<String, Map<String, String>> latest = new LinkedHashMap<String, Map<String, String>>();
        for (int i = plays.size() - 1; i >= 0; i--) {
            Map<String, String> play = plays.get(i);
            latest.putIfAbsent(play.get("type") + ":" + play.get("id"), play);
        }
        List<Map<String, String>> all = new ArrayList<Map<String, String>>();
        for (Map<String, String> play : latest.values()) {
            Map<String, String> record = "1".equals(play.get("type"))
                    ? data.find("episode", "id", play.get("id"))
                    : data.find("station", "radioId", play.get("id"));
            if (record != null) {
                all.add(record);
            }
        }
        Xml xml = new Xml().el("count", all.size());
        for (Map<String, String> record : StubData.page(all, r.pageNo(), PAGE)) {
            if (record.get("kind").equals("station")) {
                radio(xml, record);
            } else {
                Map<String, String> album = data.find("album", "id", record.get("albumId"));
                xml.open("podcast").el("podcastId", record.get("id")).el("podcastName", record.get("name"))
                        .el("playURL", StubServer.url(record.get("playURL"))).fields(record, "updateTime", "playTime", "canDownload")
                        .el("isRead", Store.playedEpisode(r.identify(), record.get("id")) ? "1" : "0").el("AlbumID", album.get("id")).el("AlbumName", album.get("name"))
                        .el("AlbumIcon", StubServer.url(album.get("image"))).el("sourceName", album.get("sourceName"))
                        .el("categoryName", data.field("category", "id", album.get("categoryId"), "name")).close("podcast");
            }
        }
        return xml.el("nextPage", StubData.nextPage(all.size(), r.pageNo(), PAGE)).toString();
    }

    static String mySubscribeList(StubData data, StubServer.Request r) {
        List<Map<String, String>> all = data.findAll("album", "id", Store.copy(Store.subscribedAlbums, r.identify()));
        Xml xml = new Xml().el("count", all.size());
        for (Map<String, String> album : StubData.page(all, r.pageNo(), PAGE)) {
            PodcastActions.album(data, xml, album, "iconURL", false);
        }
        return xml.el("nextPage", StubData.nextPage(all.size(), r.pageNo(), PAGE)).toString();
    }

    /** A station as a radio element, its server paths ("/media/...", "/files/...") as full URLs. */
    private static void radio(Xml xml, Map<String, String> station) {
        Map<String, String> copy = new LinkedHashMap<String, String>(station);
        for (Map.Entry<String, String> e : copy.entrySet()) {
            if (e.getValue().startsWith("/")) {
                e.setValue(StubServer.url(e.getValue()));
            }
        }
        xml.open("radio").fields(copy, "radioId", "radioName", "radioUrl", "radioUrl_64", "radioUrl_32",
                "radioUrl_HD", "radioImageUrl", "isHD", "callSign", "modulation").close("radio");
    }
}
