package stubserver;

/** The actions of the app's start: guest ids, home data, hot words, updates, splash picture. */
public class HomeActions {

    static void register(StubServer server) {
    }
}
