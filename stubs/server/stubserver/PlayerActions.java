package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The live radio player's actions: radioDetail (station, its like flag for the identify, topic and
 * the day's programmes), favoriteradio (like with action 1, remove with action 0), aboutRadio (the
 * station's intro), playTimeLength and postPlayTimeLength (listening time reported, kept in
 * Store.plays), playHistory (a chosen station, kept in Store.plays too) and shareRadio (shares
 * counted per station).
 */
public class PlayerActions {

    /** Shares per station id. */
    public static final Map<String, AtomicInteger> shares = new ConcurrentHashMap<String, AtomicInteger>();

    private static final Pattern OFFLINE_ITEM = Pattern.compile("<podcastContent>(.*?)</podcastContent>", Pattern.DOTALL);
    private static final Pattern FIELD = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    static void register(StubServer server) {
        server.add("radioDetail", r -> radioDetail(server.data, r));
        server.add("favoriteradio", r -> favoriteRadio(server.data, r));
        server.add("aboutRadio", r -> aboutRadio(server.data, r));
        server.add("playTimeLength", PlayerActions::playTimeLength);
        server.add("postPlayTimeLength", PlayerActions::postPlayTimeLength);
        server.add("playHistory", r -> playHistory(server.data, r));
        server.add("shareRadio", r -> shareRadio(server.data, r));
    }

    static String radioDetail(StubData data, StubServer.Request r) {
        Map<String, String> station = data.find("station", "radioId", r.get("radioId"));
        if (station == null) {
            return new Xml().toString();
        }
        String id = station.get("radioId");
        Xml xml = new Xml().el("radioId", id).el("radioName", station.get("radioName"))
                .el("radioImageUrl", StubServer.url(station.get("radioImageUrl")))
                .el("radioCollect", Store.set(Store.favouriteRadios, r.identify()).contains(id) ? "1" : "0")
                .el("radioShareContent", StubServer.url("/radio/" + id))
                .el("radioTopic", station.getOrDefault("radioTopic", ""))
                .el("isHD", station.get("isHD"));
        for (Map<String, String> p : data.filter("programme", "radioId", id)) {
            xml.open("program").el("programId", p.get("programId")).el("programName", p.get("name"))
                    .el("programPresenter", p.get("host")).el("programCategory", p.get("category"))
                    .el("startTime", p.get("start")).el("endTime", p.get("end")).close("program");
        }
        return xml.toString();
    }

    /** action 1 likes the station for the identify, action 0 removes it; result 1 when done. */
    static String favoriteRadio(StubData data, StubServer.Request r) {
        String id = r.get("radioId");
        String action = r.get("action", "");
        if (data.find("station", "radioId", id) == null || r.identify().isEmpty()
                || !(action.equals("1") || action.equals("0"))) {
            return Xml.result("0");
        }
        if (action.equals("1")) {
            Store.set(Store.favouriteRadios, r.identify()).add(id);
        } else {
            Store.set(Store.favouriteRadios, r.identify()).remove(id);
        }
        return Xml.result("1");
    }

    static String aboutRadio(StubData data, StubServer.Request r) {
        Map<String, String> station = data.find("station", "radioId", r.get("radioId"));
        return station == null ? new Xml().toString() : Xml.result(station.get("intro"));
    }

    /** One report of a play as the app sends it: id, type, timeLength, AlbumID, netType, netState. */
    static String playTimeLength(StubServer.Request r) {
        Map<String, String> play = new LinkedHashMap<String, String>();
        for (String key : new String[] {"id", "type", "timeLength", "AlbumID", "netType", "netState"}) {
            play.put(key, r.get(key, ""));
        }
        if (play.get("id").isEmpty() || !play.get("timeLength").matches("\\d+")) {
            return Xml.result("0");
        }
        Store.list(Store.plays, r.identify()).add(play);
        return Xml.result("1");
    }

    /** A station chosen to play: it enters the identify's listening history as a play with no length. */
    static String playHistory(StubData data, StubServer.Request r) {
        String id = r.get("radioId");
        if (data.find("station", "radioId", id) == null || r.identify().isEmpty()) {
            return Xml.result("0");
        }
        Map<String, String> play = new LinkedHashMap<String, String>();
        play.put("id", id);
        play.put("type", "0");
        Store.list(Store.plays, r.identify()).add(play);
        return Xml.result("1");
    }

    /** The podcast plays stored while offline, posted as PlayTimeXML (a list of podcastContent). */
    static String postPlayTimeLength(StubServer.Request r) {
        List<Map<String, String>> plays = Store.list(Store.plays, r.identify());
        Matcher item = OFFLINE_ITEM.matcher(r.get("PlayTimeXML", ""));
        int count = 0;
        while (item.find()) {
            Map<String, String> play = new LinkedHashMap<String, String>();
            play.put("type", "1");
            Matcher field = FIELD.matcher(item.group(1));
            while (field.find()) {
                play.put(field.group(1), field.group(2));
            }
            plays.add(play);
            count++;
        }
        return Xml.result(count);
    }

    static String shareRadio(StubData data, StubServer.Request r) {
        String id = r.get("radioId");
        if (data.find("station", "radioId", id) == null) {
            return Xml.result("0");
        }
        shares.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
        return Xml.result("1");
    }
}
