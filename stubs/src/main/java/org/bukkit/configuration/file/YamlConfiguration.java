// Stand-in for the Bukkit API's YamlConfiguration, through SnakeYAML; an ItemStack or Location is a map naming its class.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Object data = convert(new Yaml().load(reader), true);
			// A top level that is not a map, such as a plain list, leaves an empty configuration
			// in this stub, where Bukkit rejects the file as invalid.
			map = data instanceof Map ? (Map<String, Object>) data : new LinkedHashMap<>();
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(convert(map, false), writer);
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}

	private static Object convert(Object value, boolean loading) throws ReflectiveOperationException {
		if (!loading && value instanceof ConfigurationSerializable) {
			Map<String, Object> map = new LinkedHashMap<>();
			map.put("==", value.getClass().getName());
			map.putAll(((ConfigurationSerializable) value).serialize());
			return map;
		}
		if (value instanceof Map) {
			Map<String, Object> map = new LinkedHashMap<>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				map.put(String.valueOf(entry.getKey()), convert(entry.getValue(), loading));
			}
			Object type = loading ? map.remove("==") : null;
			return type == null ? map : Class.forName((String) type).getMethod("deserialize", Map.class).invoke(null, map);
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<>();
			for (Object element : (List<?>) value) {
				list.add(convert(element, loading));
			}
			return list;
		}
		return value;
	}
}
