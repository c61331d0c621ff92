package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** What clients sent to the stand-in server, kept per identify while it runs; shared by the areas' actions. */
public class Store {

    /** Liked station ids, per identify. */
    public static final Map<String, Set<String>> favouriteRadios = new ConcurrentHashMap<String, Set<String>>();
    /** Subscribed album ids, per identify. */
    public static final Map<String, Set<String>> subscribedAlbums = new ConcurrentHashMap<String, Set<String>>();
    /** Play reports (id, type, timeLength, AlbumID, ... as sent), per identify, oldest first. */
    public static final Map<String, List<Map<String, String>>> plays = new ConcurrentHashMap<String, List<Map<String, String>>>();

    /** The identify's set in the map, created empty on first use. */
    public static Set<String> set(Map<String, Set<String>> map, String identify) {
        return map.computeIfAbsent(identify, k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
    }

    /** A copy of the identify's set in the map, to walk while clients change it. */
    public static List<String> copy(Map<String, Set<String>> map, String identify) {
        Set<String> set = set(map, identify);
        synchronized (set) {
            return new ArrayList<String>(set);
        }
    }

    /** A copy of the identify's play reports, oldest first. */
    public static List<Map<String, String>> playsOf(String identify) {
        List<Map<String, String>> list = list(plays, identify);
        synchronized (list) {
            return new ArrayList<Map<String, String>>(list);
        }
    }

    /** Whether the identify reported a play of the episode (a play of type 1). */
    public static boolean playedEpisode(String identify, String episodeId) {
        for (Map<String, String> play : playsOf(identify)) {
            if ("1".equals(play.get("type")) && episodeId.equals(play.get("id"))) {
                return true;
            }
        }
        return false;
    }

    /** The identify's list in the map, created empty on first use. */
    public static List<Map<String, String>> list(Map<String, List<Map<String, String>>> map, String identify) {
        return map.computeIfAbsent(identify, k -> Collections.synchronizedList(new ArrayList<Map<String, String>>()));
    }
}
