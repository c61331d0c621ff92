package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The podcast actions: categories, a category's albums, an album's episodes (with the album's
 * subscribe flag for the identify), subscribing (Store.subscribedAlbums), the boutique groups
 * (new, recommended, charts; kinds homesection and home) page by page, and the answers to the play and download
 * reports (plays counted per episode). Episode audio is served under /media/.
 */
public class PodcastActions {

    static final int PAGE = 10;

    /** Plays per episode id, as podcastContentCount reports them. */
    public static final Map<String, AtomicInteger> episodePlays = new ConcurrentHashMap<String, AtomicInteger>();

    static void register(StubServer server) {
        StubData data = server.data;
        server.add("podcastCategory", r -> categories(data));
        server.add("podcastAlbumList", r -> albums(data, r));
        server.add("podcastContentList", r -> episodes(data, r));
        server.add("SubscribePodcastContentList", r -> episodes(data, r));
        server.add("podcastSubscibe", r -> subscribe(data, r));
        server.add("podcastCategoryList", r -> group(data, r));
        server.add("podcastContentCount", r -> played(data, r));
        server.add("podcastDownloadCount", r -> count(data, r));
    }

    static String categories(StubData data) {
        List<Map<String, String>> all = data.list("category");
        Xml xml = new Xml().el("count", all.size());
        for (Map<String, String> category : all) {
            xml.record("category", category, "id", "name");
        }
        return xml.toString();
    }

    static String albums(StubData data, StubServer.Request r) {
        String categoryId = r.get("CategoryID", "");
        List<Map<String, String>> all = data.filter("album", "categoryId", categoryId);
        Xml xml = new Xml().el("count", all.size()).el("categoryId", categoryId);
        for (Map<String, String> album : StubData.page(all, r.pageNo(), PAGE)) {
            album(data, xml, album, "iconURL", true);
        }
        return xml.el("nextPage", StubData.nextPage(all.size(), r.pageNo(), PAGE)).toString();
    }

    /**
     * An album as the album lists show it: its fields, its icon under the tag the list's handler
     * reads, its category, and (when asked) the name of its newest episode.
     */
    static void album(StubData data, Xml xml, Map<String, String> album, String iconTag, boolean withNewest) {
        xml.open("podcastAlbum").fields(album, "id", "name", "sourceName", "updateCount")
                .el(iconTag, StubServer.url(album.get("image")));
        if (withNewest) {
            List<Map<String, String>> episodes = data.filter("episode", "albumId", album.get("id"));
            xml.el("contentName", episodes.isEmpty() ? "" : episodes.get(0).get("name"));
        }
        xml.el("categoryName", data.field("category", "id", album.get("categoryId"), "name")).close("podcastAlbum");
    }

    /** An album's episodes, newest first, with the album's subscribe flag for the identify. */
    static String episodes(StubData data, StubServer.Request r) {
        String albumId = r.get("AlbumID", "");
        Map<String, String> album = data.find("album", "id", albumId);
        List<Map<String, String>> all = data.filter("episode", "albumId", albumId);
        boolean subscribed = Store.set(Store.subscribedAlbums, r.identify()).contains(albumId);
        Xml xml = new Xml().el("count", all.size());
        xml.open("podcastAlbum").el("subscibe", subscribed ? "1" : "0").el("AlbumID", albumId)
                .el("AlbumName", album == null ? "" : album.get("name")).close("podcastAlbum");
        for (Map<String, String> episode : StubData.page(all, r.pageNo(), PAGE)) {
            xml.open("podcastContent").fields(episode, "id", "name", "updateTime", "playTime")
                    .el("playURL", StubServer.url(episode.get("playURL")))
                    .el("isRead", Store.playedEpisode(r.identify(), episode.get("id")) ? "1" : "0")
                    .fields(episode, "canDownload").close("podcastContent");
        }
        return xml.el("nextPage", StubData.nextPage(all.size(), r.pageNo(), PAGE)).toString();
    }

    /** Action 1 subscribes, 0 unsubscribes: 1 when done, 2 when it already was so, 0 for no such album. */
    static String subscribe(StubData data, StubServer.Request r) {
        String albumId = r.get("AlbumID", "");
        String result;
        if (data.find("album", "id", albumId) == null) {
            result = "0";
        } else {
            Set<String> albums = Store.set(Store.subscribedAlbums, r.identify());
            boolean changed = "0".equals(r.get("Action")) ? albums.remove(albumId) : albums.add(albumId);
            result = changed ? "1" : "2";
        }
        return Xml.result(result);
    }

    /**
     * A boutique group, by the id its homesection record gives it: new (the newest episodes of all
     * albums), or the home data's episodes of that section (recommended, charts).
     */
    static String group(StubData data, StubServer.Request r) {
        Map<String, String> homeSection = data.find("homesection", "id", r.get("CategoryID", ""));
        String section = homeSection == null ? "" : homeSection.get("section");
        List<Map<String, String>> all = new ArrayList<Map<String, String>>();
        if (section.equals("new")) {
            all.addAll(data.list("episode"));
            all.sort(Comparator.comparing((Map<String, String> e) -> e.get("updateTime")).reversed());
        } else {
            for (Map<String, String> entry : data.filter("home", "section", section)) {
                Map<String, String> episode = data.find("episode", "id", entry.get("episodeId"));
                if (episode != null) {
                    all.add(episode);
                }
            }
        }
        Xml xml = new Xml().el("count", all.size());
        for (Map<String, String> episode : StubData.page(all, r.pageNo(), PAGE)) {
            boutiqueEpisode(data, xml, "podcastContent", episode);
        }
        return xml.el("nextPage", StubData.nextPage(all.size(), r.pageNo(), PAGE)).toString();
    }

    /**
     * An episode as the boutique (homeData and its groups) shows it: the episode, its album's icons
     * and names, its category; a slide also gets its slide picture.
     */
    static Xml boutiqueEpisode(StubData data, Xml xml, String tag, Map<String, String> episode) {
        Map<String, String> album = data.find("album", "id", episode.get("albumId"));
        xml.open(tag).fields(episode, "id", "name", "updateTime", "playTime")
                .el("playURL", StubServer.url(episode.get("playURL"))).fields(episode, "canDownload", "albumId")
                .el("albumIcon", StubServer.url(album.get("image")));
        if ("slide".equals(tag)) {
            xml.el("albumIcon_slide", StubServer.url(album.get("imageWeb")));
        }
        return xml.el("albumIcon_web", StubServer.url(album.get("imageWeb")))
                .el("albumName", album.get("name")).el("sourceName", album.get("sourceName"))
                .el("categoryName", data.field("category", "id", album.get("categoryId"), "name")).close(tag);
    }

    /** Counts a reported play of an episode: 1, or 0 for no such episode. */
    static String played(StubData data, StubServer.Request r) {
        String id = r.get("id", "");
        if (data.find("episode", "id", id) == null) {
            return Xml.result("0");
        }
        episodePlays.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
        return Xml.result("1");
    }

    /** Answers a reported download of an episode: 1, or 0 for no such episode. */
    static String count(StubData data, StubServer.Request r) {
        return Xml.result(data.find("episode", "id", r.get("id", "")) == null ? "0" : "1");
    }
}
