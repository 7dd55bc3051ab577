/*
 * Runs in two passes over its arguments. First it reads every R.java under the source directory
 * into a map of type, then R field name, then numeric id. Then it walks each resource directory
 * and collects the names that the directory defines, keyed the way R spells them. Finally it
 * writes an entry for every defined name that the first map knows. The first pass must finish
 * before the output is built, because each output entry is kept only when the R map holds that
 * type and name.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Build step: the R.java files committed in the tree keep their numeric ids. Every resource
 * defined under the resource folders that one of those R files names is written as a
 * {@code <public>} entry, so that aapt gives it that id (ids that only layouts declare are
 * declared here as well).
 *
 * Usage: java PinIds.java JAVA_SOURCE_DIR OUTPUT_PUBLIC_XML RES_DIR...
 */
public class PinIds {
    private static final Pattern CLASS = Pattern.compile("static final class (\\w+)");
    /**
     * Matches a line such as "int foo = 0x10;" with or without "int". Long.decode reads both the
     * hex form (0x10 gives 16) and a signed decimal form such as -5.
     */
    private static final Pattern FIELD = Pattern.compile("(?:int\\s+)?(\\w+)\\s*=\\s*(-?\\d+|0x[0-9a-fA-F]+)\\s*;");
    /**
     * Group 2 is the rest of the opening tag, which is searched for name and type below; "item"
     * and the "-array" tags are mapped to an R type further down.
     */
    private static final Pattern NAMED = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|bool|integer|array|plurals|fraction|drawable|item)\\b([^>]*)>");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    private static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    /**
     * Dots are allowed in an id name here; define turns them into underscores to match the R
     * field.
     */
    private static final Pattern NEW_ID = Pattern.compile("@\\+id/([\\w.]+)");

    public static void main(String[] args) throws IOException {
        // type -> R field name -> id, from the committed R files
        Map<String, Map<String, Long>> ids = new TreeMap<>();
        List<Path> rFiles;
        try (Stream<Path> s = Files.walk(Paths.get(args[0]))) {
            // Every R.java at any depth is read into the same map, so the same field name in the
            // same type from a later file overwrites the earlier id.
            rFiles = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        for (Path r : rFiles) {
            // Reset for each file, so lines before the first nested class of a file are ignored.
            String type = null;
            for (String line : Files.readAllLines(r)) {
                Matcher c = CLASS.matcher(line);
                if (c.find()) {
                    type = c.group(1);
                    continue;
                }
                // Styleable entries are int arrays or indexes into them, not resource ids, so that
                // class and any array line are skipped.
                if (type == null || type.equals("styleable") || line.contains("[]")) {
                    continue;
                }
                Matcher f = FIELD.matcher(line);
                if (f.find()) {
                    ids.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), Long.decode(f.group(2)));
                }
            }
        }
        // type -> resource name, as the resource folders define them
        Map<String, Map<String, String>> defined = new TreeMap<>();
        // ids that only layouts declare (@+id): aapt reads public ids before layouts, so they are declared here too
        Map<String, Map<String, String>> layoutIds = new TreeMap<>();
        // Arguments from index 2 on are resource directories; one that does not exist is skipped
        // without error.
        for (int i = 2; i < args.length; i++) {
            Path res = Paths.get(args[i]);
            if (!Files.isDirectory(res)) {
                continue;
            }
            List<Path> files;
            try (Stream<Path> s = Files.walk(res)) {
                files = s.filter(Files::isRegularFile).collect(Collectors.toList());
            }
            for (Path file : files) {
                String dir = file.getParent().getFileName().toString();
                // The qualifier is stripped, so "values-zh" counts as values and "drawable-hdpi"
                // as drawable, and a name defined under several qualifiers is recorded once.
                String dirType = dir.contains("-") ? dir.substring(0, dir.indexOf('-')) : dir;
                String fileName = file.getFileName().toString();
                boolean xml = fileName.endsWith(".xml");
                if (dirType.equals("values")) {
                    String text = new String(Files.readAllBytes(file), "UTF-8");
                    Matcher m = NAMED.matcher(text);
                    while (m.find()) {
                        Matcher n = NAME.matcher(m.group(2));
                        // A tag with no name, or one naming a framework attribute with the
                        // android: prefix, defines nothing of the app's own.
                        if (!n.find() || n.group(1).startsWith("android:")) {
                            continue;
                        }
                        String type = m.group(1);
                        // An item's R type comes from its type attribute, and an item without one
                        // is skipped.
                        if (type.equals("item")) {
                            Matcher t = TYPE.matcher(m.group(2));
                            if (!t.find()) {
                                continue;
                            }
                            type = t.group(1);
                        } else if (type.endsWith("-array")) {
                            type = "array";
                        }
                        define(defined, type, n.group(1));
                    }
                    // A values file defines only what its tags name; it never adds a resource
                    // named after the file.
                    continue;
                }
                int dot = fileName.indexOf('.');
                // The resource name is everything before the first dot, so "icon.9.png" under
                // drawable defines "icon".
                define(defined, dirType, dot < 0 ? fileName : fileName.substring(0, dot));
                // Every XML file outside values, not only layouts, is scanned for "@+id/" names.
                if (xml) {
                    Matcher m = NEW_ID.matcher(new String(Files.readAllBytes(file), "UTF-8"));
                    while (m.find()) {
                        define(layoutIds, "id", m.group(1));
                    }
                }
            }
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- made by build/PinIds.java -->\n<resources>\n");
        // Created if absent so the loop below can add to it and the public loop then emits those
        // ids as well.
        Map<String, String> valueIds = defined.computeIfAbsent("id", k -> new TreeMap<>());
        for (Map.Entry<String, String> id : layoutIds.getOrDefault("id", new TreeMap<>()).entrySet()) {
            // Only an id that no values file defines and that an R file knows is added, so an id
            // with no old number gets no item either.
            if (!valueIds.containsKey(id.getKey()) && ids.getOrDefault("id", new TreeMap<>()).containsKey(id.getKey())) {
                valueIds.put(id.getKey(), id.getValue());
                out.append("    <item type=\"id\" name=\"").append(id.getValue()).append("\" />\n");
            }
        }
        // TreeMaps keep the output sorted by type and then by R name, so the same input always
        // gives the same file.
        for (Map.Entry<String, Map<String, String>> type : defined.entrySet()) {
            Map<String, Long> known = ids.get(type.getKey());
            // A type that no R file has, for example a newly added one, produces no entries.
            if (known == null) {
                continue;
            }
            for (Map.Entry<String, String> name : type.getValue().entrySet()) {
                Long id = known.get(name.getKey());
                if (id != null) {
                    // The id is written in hex; a stored 16 comes out as "0x10".
                    out.append("    <public type=\"").append(type.getKey()).append("\" name=\"").append(name.getValue())
                            .append("\" id=\"0x").append(Long.toHexString(id)).append("\" />\n");
                }
            }
        }
        out.append("</resources>\n");
        Path target = Paths.get(args[1]);
        // The output's parent directories are created first, so a fresh build directory works.
        Files.createDirectories(target.getParent());
        Files.write(target, out.toString().getBytes("UTF-8"));
    }

    private static void define(Map<String, Map<String, String>> defined, String type, String name) {
        // The key is the R field spelling ("a.b" becomes a_b) so it can be looked up in the R map,
        // while the value keeps the spelling that is written to the XML.
        defined.computeIfAbsent(type, k -> new TreeMap<>()).put(name.replace('.', '_'), name);
    }
}
