// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** Values kept in nested maps and addressed by dotted paths such as "combat.global-damage-multiplier". */
public abstract class FileConfiguration {
    protected Map<String, Object> data = new LinkedHashMap<>();

    public abstract String saveToString();

    public abstract void loadFromString(String contents);

    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) Files.createDirectories(parent.toPath());
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    /** The value at the path, or null. */
    public Object get(String path) {
        Object cur = data;
        for (String part : path.split("\\.", -1)) {
            if (!(cur instanceof Map<?, ?> map)) return null;
            cur = child(map, part);
        }
        return cur;
    }


    /** Creates missing parent sections; a null value removes the entry. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.", -1);
        Map<String, Object> cur = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = cur.get(parts[i]);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                cur.put(parts[i], next);
            }
            cur = (Map<String, Object>) next;
        }
        if (value == null) cur.remove(parts[parts.length - 1]);
        else cur.put(parts[parts.length - 1], value);
    }

    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    /** A string, or a scalar's text; sections and lists give def. */
    public String getString(String path, String def) {
        Object v = get(path);
        if (v instanceof String s) return s;
        return v instanceof Number || v instanceof Boolean || v instanceof Character ? v.toString() : def;
    }

    // YAML keys may load as non-strings (e.g. numbers), so fall back to comparing their text.
    private static Object child(Map<?, ?> map, String key) {
        Object v = map.get(key);
        if (v != null) return v;
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (String.valueOf(e.getKey()).equals(key)) return e.getValue();
        }
        return null;
    }
}
