package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The station lists' actions: featured, local (by city), by topic and by zone with the programme
 * on air now; the identify's listening history and liked stations (from Store); search
 * suggestions and search results (stations or episodes whose names hold the keyword), paged.
 */
public class ListActions {

    static final int PAGE = 8;
    /** The lists the app does not page (local, history) come whole. */
    static final int ALL = 1000;
    static final int HITS = 10;

    static void register(StubServer server) {
        StubData data = server.data;
        server.add("radioCharacteristicList", r -> radios(data, featured(data), r.pageNo(), PAGE, null));
        server.add("radioLocalList", r -> radios(data, local(data, r.get("localName", "")), 1, ALL, null));
        server.add("radioTopicList", r -> categories(data, "topic"));
        server.add("radioZoneList", r -> categories(data, "zone"));
        server.add("radioCurrentProgramsList",
                r -> radios(data, data.filter("station", "topicId", r.get("topicId")), r.pageNo(), PAGE, r.get("topicId")));
        server.add("radioZoneCurrentProgramsList",
                r -> radios(data, data.filter("station", "zoneId", r.get("zoneId")), r.pageNo(), PAGE, r.get("zoneId")));
        server.add("playTimeList", r -> radios(data, played(data, r.identify()), 1, ALL, null));
        server.add("radioCollectedList", r -> radios(data, liked(data, r.identify()), r.pageNo(), PAGE, null));
        server.add("searchHit", r -> searchHit(data, r.get("keyword", "")));
        server.add("searchResult", r -> searchResult(data, r));
    }

    static List<Map<String, String>> featured(StubData data) {
        List<Map<String, String>> stations = new ArrayList<Map<String, String>>();
        for (Map<String, String> f : data.list("featured")) {
            stations.add(data.find("station", "radioId", f.get("radioId")));
        }
        return stations;
    }

    /** The stations of the city the app names (its own name or the location service's); featured ones when none is named. */
    static List<Map<String, String>> local(StubData data, String localName) {
        if (localName.isEmpty()) {
            return featured(data);
        }
        Map<String, String> city = data.find("city", "localName", localName);
        return data.filter("station", "city", city == null ? localName : city.get("name"));
    }

    /** The stations the identify played (reports of type 0), newest first, each once. */
    static List<Map<String, String>> played(StubData data, String identify) {
        List<Map<String, String>> plays = Store.playsOf(identify);
        Set<String> ids = new LinkedHashSet<String>();
        for (int i = plays.size() - 1; i >= 0; i--) {
            if ("0".equals(plays.get(i).get("type"))) {
                ids.add(plays.get(i).get("id"));
            }
        }
        return data.findAll("station", "radioId", ids);
    }

    static List<Map<String, String>> liked(StubData data, String identify) {
        return data.findAll("station", "radioId", Store.copy(Store.favouriteRadios, identify));
    }

    /** A page of stations as radio elements; categoryId (when given) echoes the topic or zone asked for. */
    static String radios(StubData data, List<Map<String, String>> stations, int pageNo, int size, String categoryId) {
        Xml xml = new Xml();
        if (categoryId != null) {
            xml.el("categoryId", categoryId);
        }
        for (Map<String, String> station : StubData.page(stations, pageNo, size)) {
            radio(data, xml, station, false);
        }
        return xml.el("nextPage", StubData.nextPage(stations.size(), pageNo, size)).toString();
    }

    private static void radio(StubData data, Xml xml, Map<String, String> station, boolean encoded) {
        Map<String, String> programme = onAir(data, station.get("radioId"));
        xml.open("radio").fields(station, "radioId");
        xml.el("radioName", encoded ? encode(station.get("radioName")) : station.get("radioName"));
        for (String url : new String[] {"radioUrl", "radioUrl_64", "radioUrl_32", "radioUrl_HD", "radioImageUrl"}) {
            String path = station.get(url);
            xml.el(url, path.isEmpty() ? "" : StubServer.url(path));
        }
        xml.fields(station, "isHD", "callSign", "modulation");
        if (programme != null) {
            xml.el("radioCurrentProgram", encoded ? encode(programme.get("name")) : programme.get("name"));
            xml.el("programPresenter", encoded ? encode(programme.get("host")) : programme.get("host"));
        }
        xml.close("radio");
    }

    /** The station's programme on air now, by the schedule's Beijing time. */
    static Map<String, String> onAir(StubData data, String radioId) {
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        hm.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String now = hm.format(new Date());
        for (Map<String, String> p : data.filter("programme", "radioId", radioId)) {
            if (now.compareTo(p.get("start")) >= 0 && now.compareTo(p.get("end")) < 0) {
                return p;
            }
        }
        return null;
    }

    static String categories(StubData data, String kind) {
        Xml xml = new Xml();
        for (Map<String, String> c : data.list(kind)) {
            xml.open(kind).el(kind + "Id", c.get("id")).el(kind + "Name", c.get("name")).close(kind);
        }
        return xml.toString();
    }

    /** Up to HITS names of hot words, stations, albums and episodes that hold the keyword, each once. */
    static String searchHit(StubData data, String keyword) {
        Set<String> hits = new LinkedHashSet<String>();
        String[][] sources = {{"hotword", "title"}, {"station", "radioName"}, {"album", "name"}, {"episode", "name"}};
        for (String[] source : sources) {
            for (Map<String, String> record : data.list(source[0])) {
                if (hits.size() < HITS && !keyword.trim().isEmpty() && StubData.holds(record.get(source[1]), keyword.trim())) {
                    hits.add(record.get(source[1]));
                }
            }
        }
        Xml xml = new Xml();
        for (String hit : hits) {
            xml.open("radio").el("keywords", hit).close("radio");
        }
        return xml.toString();
    }

    /** type 0: stations whose names hold the keyword; otherwise episodes. Names go URL-encoded, as the app decodes them. */
    static String searchResult(StubData data, StubServer.Request r) {
        String keyword = r.get("keyword", "").trim();
        boolean radios = "0".equals(r.get("type"));
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> record : data.list(radios ? "station" : "episode")) {
            if (!keyword.isEmpty() && StubData.holds(record.get(radios ? "radioName" : "name"), keyword)) {
                found.add(record);
            }
        }
        Xml xml = new Xml();
        for (Map<String, String> record : StubData.page(found, r.pageNo(), PAGE)) {
            if (radios) {
                radio(data, xml, record, true);
            } else {
                Map<String, String> album = data.find("album", "id", record.get("albumId"));
                xml.open("podcast").el("podcastId", record.get("id")).el("podcastName", encode(record.get("name")))
                        .el("sourceName", encode(album.get("sourceName"))).el("podcastUrl", StubServer.url(record.get("playURL")))
                        .el("AlbumID", album.get("id")).el("AlbumName", encode(album.get("name")))
                        .el("AlbumIcon", StubServer.url(album.get("image")))
                        .fields(record, "updateTime", "playTime", "canDownload").el("isRead", Store.playedEpisode(r.identify(), record.get("id")) ? "1" : "0").close("podcast");
            }
        }
        return xml.el("nextPage", StubData.nextPage(found.size(), r.pageNo(), PAGE)).toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
