package stubserver;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** The actions of the app's start: guest ids, home data, hot words, updates, splash picture. */
public class HomeActions {

    /** The next guest id handed out; every call gets a new one. */
    private static final AtomicLong nextGuestId = new AtomicLong(880001);

    static void register(StubServer server) {
        StubData data = server.data;
        server.add("getGuestId", request -> new Xml().el("guestId", nextGuestId.getAndIncrement()).toString());
        server.add("homeData", request -> homeData(data));
        server.add("searchHotSpots", request -> {
            Xml xml = new Xml();
            for (Map<String, String> word : data.list("hotword")) {
                xml.record("hotSpot", word, "title");
            }
            return xml.toString();
        });
        server.add("MySubscribeHintList", request -> {
            // The updates of the albums this identify subscribed to.
            int count = 0;
            for (Map<String, String> album : data.findAll("album", "id", Store.copy(Store.subscribedAlbums, request.identify()))) {
                count += Integer.parseInt(album.get("updateCount"));
            }
            return new Xml().open("updateInfo").el("count", count)
                    .el("updateText", count + " new episodes in your subscriptions").close("updateInfo").toString();
        });
        server.add("upApplication", request -> {
            Map<String, String> update = data.list("update").get(0);
            Map<String, String> message = data.list("message").get(0);
            return new Xml().el("updateVersion", update.get("updateVersion"))
                    .el("updateUrl", StubServer.url(update.get("updateUrl")))
                    .el("updateInfo", update.get("updateText"))
                    .fields(message, "MessageID", "MessageContent", "MessageType").toString();
        });
        server.add("getFlashPicture", request -> {
            // The picture showing now, else the next one to come.
            long now = System.currentTimeMillis();
            Map<String, String> chosen = null;
            for (Map<String, String> flash : data.list("flash")) {
                long end = Long.parseLong(flash.get("endDate"));
                if (end != 0 && end < now) {
                    continue;
                }
                if (chosen == null || Long.parseLong(flash.get("startDate")) <= now) {
                    chosen = flash;
                }
            }
            if (chosen == null) {
                return new Xml().el("id", 0).toString();
            }
            return new Xml().el("id", chosen.get("id")).el("imgURL", StubServer.url(chosen.get("imgURL")))
                    .el("startDate", chosen.get("startDate")).el("endDate", chosen.get("endDate"))
                    .el("smallImgURL", StubServer.url(chosen.get("smallImgURL")))
                    .el("largeImgURL", StubServer.url(chosen.get("largeImgURL"))).toString();
        });
    }

    /** The home page's four sections with their ids, each item an episode with its album and category. */
    private static String homeData(StubData data) {
        Xml xml = new Xml();
        for (Map<String, String> section : data.list("homesection")) {
            String name = section.get("section");
            xml.el(name + "ID", section.get("id"));
            for (Map<String, String> entry : data.filter("home", "section", name)) {
                PodcastActions.boutiqueEpisode(data, xml, name, data.find("episode", "id", entry.get("episodeId")));
            }
        }
        return xml.toString();
    }
}
