package stubserver;

import java.util.Map;

/** Builds the stand-in server's replies: elements inside a HashMap root, as the app's handlers parse them. */
public class Xml {

    private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><HashMap>");

    /** A reply holding just a result element. */
    public static String result(Object value) {
        return new Xml().el("result", value).toString();
    }

    public Xml open(String tag) {
        out.append('<').append(tag).append('>');
        return this;
    }

    public Xml close(String tag) {
        out.append("</").append(tag).append('>');
        return this;
    }

    public Xml el(String tag, Object text) {
        return open(tag).text(text).close(tag);
    }

    /** The named fields of a record as elements; a field the record lacks is left out. */
    public Xml fields(Map<String, String> record, String... names) {
        for (String name : names) {
            if (record.containsKey(name)) {
                el(name, record.get(name));
            }
        }
        return this;
    }

    /** One element holding the named fields of the record. */
    public Xml record(String tag, Map<String, String> record, String... names) {
        return open(tag).fields(record, names).close(tag);
    }

    public Xml text(Object text) {
        String s = String.valueOf(text == null ? "" : text);
        out.append(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        return this;
    }

    @Override
    public String toString() {
        return out + "</HashMap>";
    }
}
