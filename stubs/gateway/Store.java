package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Gateway stand-in: the server's data, as named collections of records (JSON objects), loaded from
 * data files. A data file is a JSON object whose keys are collection names and whose values are
 * arrays of records; several files may add to the same collection. Handlers read and change the
 * records; the reads after a change see it.
 */
public class Store {
    private final List<File> sources = new ArrayList<File>();
    private final Map<String, List<JSONObject>> collections = new LinkedHashMap<String, List<JSONObject>>();

    /**
     * Loads every *.json file of the given directories (in name order) and the given files.
     */
    public static Store load(File... dirsOrFiles) {
        Store store = new Store();
        for (File f : dirsOrFiles) {
            store.sources.add(f);
        }
        store.reload();
        return store;
    }

    /** drops every change and reads the data files again */
    public synchronized void reload() {
        collections.clear();
        for (File source : sources) {
            File[] files = source.isDirectory() ? source.listFiles() : new File[]{source};
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File f : files) {
                if (f.getName().endsWith(".json")) {
                    load(f);
                }
            }
        }
    }

    private void load(File file) {
        try {
            JSONObject data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (String name : data.keySet()) {
                JSONArray records = data.getJSONArray(name);
                for (int i = 0; i < records.size(); i++) {
                    list(name).add(records.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad data file " + file + ": " + e.getMessage(), e);
        }
    }

    private List<JSONObject> list(String collection) {
        List<JSONObject> list = collections.get(collection);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            collections.put(collection, list);
        }
        return list;
    }

    /** the records of the collection, in store order (a copy of the list; the records are live) */
    public synchronized List<JSONObject> all(String collection) {
        return new ArrayList<JSONObject>(list(collection));
    }

    /** the records whose field equals the value (compared as text) */
    public synchronized List<JSONObject> where(String collection, String field, Object value) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject r : list(collection)) {
            if (value != null && String.valueOf(value).equals(r.getString(field))) {
                result.add(r);
            }
        }
        return result;
    }

    /** the first record whose field equals the value, else null */
    public synchronized JSONObject find(String collection, String field, Object value) {
        List<JSONObject> found = where(collection, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized void add(String collection, JSONObject record) {
        list(collection).add(record);
    }

    /** removes the records the test accepts; answers how many went */
    public synchronized int removeIf(String collection, Predicate<JSONObject> test) {
        int before = list(collection).size();
        list(collection).removeIf(test);
        return before - list(collection).size();
    }

    /** one more than the largest value of the numeric field in the collection */
    public synchronized long nextId(String collection, String field) {
        long max = 0;
        for (JSONObject r : list(collection)) {
            Long v = r.getLong(field);
            if (v != null && v > max) {
                max = v;
            }
        }
        return max + 1;
    }
}
