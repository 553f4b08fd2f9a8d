/*
 * Collects the int fields of the given R.java files into a map of type, name and id, then walks
 * the res folder for the names each type defines and the ids that XML files reference. ids.xml is
 * built before public.xml because the ids pass adds its ids to the defined set that the public
 * pass filters on. TreeMaps keep output sorted by type, then name, so runs give the same files.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step (run by antrun before aapt): pins the ids that the given R.java files hold, so that the resources aapt
 * packages carry exactly those values. Writes values/public.xml (one entry for each R field whose resource the res
 * folder defines) and values/ids.xml (the R ids that layouts and menus use: aapt v1 wants every public name defined
 * when values are compiled).
 * Usage: java PublicXml.java RES_DIR R.java [R.java ...]
 */
public class PublicXml {
    /**
     * Also matches the outer class header; each later field goes to the last class seen, so a
     * nested class name becomes the resource type.
     */
    private static final Pattern CLASS = Pattern.compile("class (\\w+) \\{");
    private static final Pattern FIELD = Pattern.compile("int (\\w+) = (0x[0-9a-fA-F]+|\\d+);");
    private static final Pattern VALUE = Pattern.compile(
            "<(string|color|dimen|style|array|string-array|integer-array|bool|integer|plurals)\\s[^>]*?name=\"([^\"]+)\"");
    /**
     * The type attribute must come before name, or the item is not seen.
     */
    private static final Pattern ITEM = Pattern.compile("<item\\s[^>]*?type=\"(\\w+)\"[^>]*?name=\"([^\"]+)\"");
    private static final Pattern ID_USE = Pattern.compile("@\\+?id/(\\w+)");

    public static void main(String[] args) throws IOException {
        Path res = Paths.get(args[0]);
        Map<String, Map<String, Integer>> r = new TreeMap<>();
        for (int i = 1; i < args.length; i++) {
            String type = null;
            for (String line : Files.readAllLines(Paths.get(args[i]), StandardCharsets.UTF_8)) {
                Matcher c = CLASS.matcher(line);
                if (c.find()) type = c.group(1);
                Matcher f = FIELD.matcher(line);
                if (type != null && f.find()) {
                    // Integer.decode reads both 0x hex and decimal; a hex value above 0x7fffffff
                    // makes it throw. The same type and name in a later R.java replaces the
                    // earlier id.
                    r.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), Integer.decode(f.group(2)));
                }
            }
        }
        Map<String, Set<String>> defined = new TreeMap<>();
        Set<String> idsUsed = new TreeSet<>();
        try (Stream<Path> files = Files.walk(res)) {
            // The cast lets a plain for-each run over the stream, so an IOException from
            // readString can leave main, which a lambda could not throw.
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Qualifiers after the first dash are dropped, e.g. drawable-hdpi gives drawable
                // and values-pt-rBR gives values.
                String dir = p.getParent().getFileName().toString().split("-")[0];
                // Drops the extension and a nine-patch .9, e.g. icon.9.png gives icon.
                String name = p.getFileName().toString().replaceFirst("(\\.9)?\\.[^.]+$", "");
                // Non-XML files are not read, so they add their name but no values or id uses.
                String text = p.toString().endsWith(".xml") ? Files.readString(p, StandardCharsets.UTF_8) : "";
                if (dir.equals("values")) {
                    for (Matcher m = VALUE.matcher(text); m.find(); ) {
                        String type = m.group(1).endsWith("array") ? "array" : m.group(1);
                        // Dots become underscores as in R fields, e.g. Theme.App is stored as
                        // Theme_App; string-array and integer-array were folded into array above.
                        defined.computeIfAbsent(type, k -> new TreeSet<>()).add(m.group(2).replace('.', '_'));
                    }
                    for (Matcher m = ITEM.matcher(text); m.find(); ) {
                        defined.computeIfAbsent(m.group(1), k -> new TreeSet<>()).add(m.group(2));
                    }
                } else {
                    defined.computeIfAbsent(dir, k -> new TreeSet<>()).add(name);
                }
                for (Matcher m = ID_USE.matcher(text); m.find(); ) idsUsed.add(m.group(1));
            }
        }
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : idsUsed) {
            // Only ids R also holds are declared, and each is added to defined so public.xml pins
            // it too.
            if (r.getOrDefault("id", Map.of()).containsKey(id)) {
                ids.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
                defined.computeIfAbsent("id", k -> new TreeSet<>()).add(id);
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int count = 0;
        for (Map.Entry<String, Map<String, Integer>> type : r.entrySet()) {
            for (Map.Entry<String, Integer> e : type.getValue().entrySet()) {
                // R fields whose type and name the res folder does not define are skipped and not
                // counted.
                if (!defined.getOrDefault(type.getKey(), Set.of()).contains(e.getKey())) continue;
                String name = type.getKey().equals("style") ? styleName(res, e.getKey()) : e.getKey();
                // %08x pads to eight hex digits, e.g. 2131361793 prints as 0x7f0a0001.
                pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n",
                        type.getKey(), name, e.getValue()));
                count++;
            }
        }
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/ids.xml"), ids.append("</resources>\n"), StandardCharsets.UTF_8);
        Files.writeString(res.resolve("values/public.xml"), pub.append("</resources>\n"), StandardCharsets.UTF_8);
        System.out.println("PublicXml: " + count + " resources pinned to R.java's ids");
    }

    /** R turns the dots of a style's name into underscores: find the name as the res folder spells it. */
    private static String styleName(Path res, String field) throws IOException {
        // Scans every XML file under res on each call and returns the first style whose
        // underscored name equals the field; with none, the field name is used.
        Pattern style = Pattern.compile("<style\\s[^>]*?name=\"([^\"]+)\"");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                for (Matcher m = style.matcher(Files.readString(p, StandardCharsets.UTF_8)); m.find(); ) {
                    if (m.group(1).replace('.', '_').equals(field)) return m.group(1);
                }
            }
        }
        return field;
    }
}
