/*
 * Keeps a treasury balance in memory and persists it, along with a log of up to 100 recent
 * transactions, to treasury-data.yml. The balance starts from the file, or 0 if the key is absent.
 * Deposit and a successful withdraw each record a transaction in the configuration first and then
 * save, so the balance and the log are written together.
 */
package com.zenlafen.dynamiceconomy.data;

import com.zenlafen.dynamiceconomy.DynamicEconomy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class TreasuryData {
    private DynamicEconomy plugin;
    private File dataFile;
    private YamlConfiguration config;
    private double balance;

    public TreasuryData(DynamicEconomy plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "treasury-data.yml");
        this.config = YamlConfiguration.loadConfiguration(dataFile);
        this.balance = config.getDouble("balance", 0);
    }

    public void saveData() {
        // The balance lives only in the field until this line copies it into the configuration,
        // which must happen before the file is written.
        config.set("balance", balance);
        try {
            config.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save treasury data: " + e.getMessage());
        }
    }

    public void deposit(double amount) {
        balance += amount;
        addTransaction("deposit", amount);
        saveData();
    }

    /**
     * When the balance is below the amount, nothing changes, nothing is logged, the file is not
     * written and false is returned.
     */
    public boolean withdraw(double amount) {
        // An equal balance is enough: withdrawing 50 from 50 succeeds and leaves 0.
        if (balance >= amount) {
            balance -= amount;
            addTransaction("withdraw", amount);
            saveData();
            return true;
        }
        return false;
    }

    public double getBalance() {
        return balance;
    }

    private void addTransaction(String type, double amount) {
        List<String> transactions = config.getStringList("transactions");
        if (transactions == null) {
            transactions = new ArrayList<>();
        }
        // Entries take the form <millis>:type:amount, for example <millis>:deposit:25.0.
        transactions.add(System.currentTimeMillis() + ":" + type + ":" + amount);
        // Keep only the most recent 100 entries
        if (transactions.size() > 100) {
            // Each call adds exactly one entry, so dropping the oldest once keeps the list at 100:
            // a 101st entry pushes out the first.
            transactions.remove(0);
        }
        config.set("transactions", transactions);
    }

    public List<String> getTransactions() {
        return config.getStringList("transactions");
    }
}
