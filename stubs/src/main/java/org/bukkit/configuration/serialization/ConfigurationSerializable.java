// Stand-in for the Bukkit API's ConfigurationSerializable: a class written to YAML as a map, read back by its static deserialize(Map).
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
	Map<String, Object> serialize();
}
