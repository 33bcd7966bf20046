/*
 * Persists per-item economy entries as maps under the items section of economy-data.yml in the
 * plugin's data folder. The file is loaded once in the constructor. Each setItemData call stores
 * the map in memory and rewrites the whole file, while getItemData reads the in-memory copy and
 * turns stored sections back into maps.
 */
package com.zenlafen.dynamiceconomy.data;

import com.zenlafen.dynamiceconomy.DynamicEconomy;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class EconomyData {
    private DynamicEconomy plugin;
    private File dataFile;
    private YamlConfiguration config;

    public EconomyData(DynamicEconomy plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "economy-data.yml");
        this.config = YamlConfiguration.loadConfiguration(dataFile);
    }

    public void saveData() {
        try {
            config.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save economy data: " + e.getMessage());
        }
    }

    public void setItemData(String item, Map<String, Object> data) {
        config.set("items." + item, data);
        saveData();
    }

    public Map<String, Object> getItemData(String item) {
        Object value = config.get("items." + item);
        // Maps are stored as configuration sections, so convert them back
        if (value instanceof ConfigurationSection) {
            return ((ConfigurationSection) value).getValues(false);
        }
        // With nothing stored at that key the value is null, and null is returned.
        return (Map<String, Object>) value;
    }
}
