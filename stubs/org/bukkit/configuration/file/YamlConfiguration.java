// Stand-in for the server API (Paper 1.21.4): only the members Blade and its host call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() {}

    @Override public String saveToString() {
        if (data.isEmpty()) return "";
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(options).dump(data);
    }

    /** Replaces the contents; throws IllegalArgumentException when the text is not a YAML mapping. */
    @Override @SuppressWarnings("unchecked")
    public void loadFromString(String contents) {
        Object loaded = new Yaml().load(contents);
        if (loaded != null && !(loaded instanceof Map)) {
            throw new IllegalArgumentException("Top level of the YAML is not a mapping");
        }
        data = loaded == null ? new LinkedHashMap<>() : new LinkedHashMap<>((Map<String, Object>) loaded);
    }

    /** A missing, unreadable or malformed file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            config.data = new LinkedHashMap<>();
        }
        return config;
    }
}
