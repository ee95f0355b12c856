/*
 * Passes each call on to a yamlconfiguration YamlConfiguration, and options() returns the
 * configuration itself, where Bukkit returns a separate options object.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;

/** Stand-in for the Bukkit API: a plug-in's config.yml, handed on to yamlconfiguration. */
public class FileConfiguration {

	private final YamlConfiguration yaml;

	public FileConfiguration(YamlConfiguration yaml) {
		this.yaml = yaml;
	}

	/** The options are kept on the configuration itself. */
	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		yaml.getOptions().setCopyDefaults(value);
	}

	public boolean contains(String path) {
		return yaml.contains(path);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return yaml.getConfigurationSection(path);
	}

	public ConfigurationSection createSection(String path, Map<?, ?> values) {
		return yaml.createSection(path, values);
	}

	public void set(String path, Object value) {
		yaml.set(path, value);
	}

	public List<String> getStringList(String path) {
		return yaml.getStringList(path);
	}

	public void save(File file) throws IOException {
		yaml.save(file);
	}
}
