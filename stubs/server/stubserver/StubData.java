package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's data, read from stubs/data.txt: one record a line,
 * "kind<TAB>key=value<TAB>key=value...", lines starting with # are comments.
 */
public class StubData {

    public final File dir;
    private final List<Map<String, String>> records = new ArrayList<Map<String, String>>();

    StubData(File file) throws IOException {
        dir = file.getParentFile();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\t");
            Map<String, String> record = new LinkedHashMap<String, String>();
            record.put("kind", cells[0].trim());
            for (int i = 1; i < cells.length; i++) {
                int eq = cells[i].indexOf('=');
                if (eq > 0) {
                    record.put(cells[i].substring(0, eq).trim(), cells[i].substring(eq + 1).trim());
                }
            }
            records.add(record);
        }
    }

    /** Every record of a kind, in file order. */
    public List<Map<String, String>> list(String kind) {
        return filter(kind, null, null);
    }

    /** The records of a kind whose field equals the value (all of the kind when key is null). */
    public List<Map<String, String>> filter(String kind, String key, String value) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> record : records) {
            if (record.get("kind").equals(kind) && (key == null || String.valueOf(value).equals(record.get(key)))) {
                result.add(record);
            }
        }
        return result;
    }

    /** The first record of a kind whose field equals the value, or null. */
    public Map<String, String> find(String kind, String key, String value) {
        List<Map<String, String>> found = filter(kind, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The records of a kind whose field equals each of the values in turn; a value no record has is left out. */
    public List<Map<String, String>> findAll(String kind, String key, Iterable<String> values) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (String value : values) {
            Map<String, String> record = find(kind, key, value);
            if (record != null) {
                result.add(record);
            }
        }
        return result;
    }

    /** A field of the first record of a kind whose key equals the value; "" when there is no such record. */
    public String field(String kind, String key, String value, String field) {
        Map<String, String> record = find(kind, key, value);
        return record == null ? "" : record.get(field);
    }

    /** Whether the text holds the keyword, ignoring case (the searches' match). */
    public static boolean holds(String text, String keyword) {
        return text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /** Page pageNo (from 1) of size items. */
    public static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = Math.min(all.size(), (pageNo - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** The nextPage value the app reads: the next page number, or -1 after the last page. */
    public static String nextPage(int total, int pageNo, int size) {
        return pageNo * size < total ? String.valueOf(pageNo + 1) : "-1";
    }
}
