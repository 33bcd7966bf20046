// Stand-in for the Minecraft server that hosts the plug-in: loads it from plugin.yml, hands it the
// stand-in economy, enables it and runs console lines until "stop" (see README.md).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private final StandInEconomy economy = new StandInEconomy();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println("[to console] " + message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };
    private JavaPlugin main;
    private boolean enabled;
    private long tick;

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        run(new File("."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), args);
    }

    /** Arguments "--no-Vault" and "--no-PlaceholderAPI" leave out those plug-ins. */
    @SuppressWarnings("unchecked")
    public static void run(File root, BufferedReader in, String... args) throws Exception {
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        for (String name : new String[] {"Vault", "PlaceholderAPI"}) {
            if (!Arrays.asList(args).contains("--no-" + name)) {
                server.plugins.put(name, new Plugin() { });
            }
        }
        Map<String, Object> description = new Yaml().load(StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((label, info) ->
            server.commands.put(label, new PluginCommand(String.valueOf(info.get("usage")))));
        String name = (String) description.get("name");
        server.main = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        server.main.init(server, new File(root, "plugins/" + name), name);
        server.plugins.put(name, server.main);
        server.main.getLogger().info("Enabling " + name + " v" + description.get("version"));
        server.enabled = true;
        server.main.onEnable();
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.console(line.trim());
            } catch (RuntimeException e) {
                System.out.println("[SEVERE] " + line + ": " + e);
            }
        }
        server.disablePlugin(server.main);
    }

    private void console(String line) {
        String[] words = line.split(" +");
        if (words[0].startsWith("@")) {
            StandInPlayer player = player(words[0].substring(1));
            String rest = line.substring(words[0].length()).trim();
            if (rest.equals("click")) {
                for (EquipmentSlot hand : EquipmentSlot.values()) {
                    fire(new PlayerInteractEvent(player, hand));
                }
            } else {
                dispatch(player, rest);
            }
            return;
        }
        switch (words[0]) {
            case "op":
                player(words[1]).op = true;
                System.out.println("Made " + words[1] + " a server operator");
                break;
            case "give":
                player(words[1]).inventory.addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3])));
                break;
            case "tick":
                // Ticks advance only through this command, all at once, not twenty per second as
                // on a real server. A task runs on each tick at or past its due tick, then that
                // due tick moves on by the period.
                for (long end = tick + Long.parseLong(words[1]); tick < end; ) {
                    tick++;
                    // Each task's next tick and period.
                    tasks.forEach((task, times) -> {
                        if (tick >= times[0]) {
                            times[0] += times[1];
                            task.run();
                        }
                    });
                }
                break;
            case "papi":
                System.out.println(PlaceholderAPI.setPlaceholders(player(words[2]), line.split(" +", 4)[3]));
                break;
            case "balance":
                System.out.println(words[1] + String.format(" has ₳%.2f", economy.getBalance(player(words[1]))));
                break;
            default:
                dispatch(console, line);
        }
    }

    private StandInPlayer player(String name) {
        return players.computeIfAbsent(name, StandInPlayer::new);
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || !enabled) {
            sender.sendMessage("Unknown command.");
            return;
        }
        try {
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) {
                    sender.sendMessage(usage);
                }
            }
        } catch (RuntimeException e) {
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            System.out.println("[SEVERE] " + line + ": " + e);
        }
    }

    private void fire(Object event) {
        for (Listener listener : listeners) {
            // Only public methods are searched and the parameter count is not checked. Bukkit also
            // registers non-public @EventHandler methods of the listener's class and rejects ones
            // that do not take exactly one event.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        System.out.println("[SEVERE] " + event + ": " + e.getCause());
                    }
                }
            }
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public int broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
        return players.size();
    }

    public Collection<? extends Player> getOnlinePlayers() {
        // Every player named in a console line so far counts as online, whereas Bukkit lists only
        // players connected now.
        return players.values();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void disablePlugin(Plugin plugin) {
        // Only the main plug-in is ever disabled, and its listeners and timers keep running.
        // Bukkit's disablePlugin works on any plug-in and cancels its tasks and listeners.
        if (plugin == main && enabled) {
            enabled = false;
            main.onDisable();
        }
    }

    /**
     * The plug-in argument is ignored, so even a disabled plug-in can register, which Bukkit
     * refuses with an exception.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return service == Economy.class && plugins.containsKey("Vault") ? new RegisteredServiceProvider<>((T) economy) : null;
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        tasks.put(runnable, new long[] {tick + delay, period});
        return new BukkitTask() { };
    }

    private static final class StandInPlayer implements Player {
        private final String name;
        private final PlayerInventory inventory = new PlayerInventory();
        private boolean op;

        private StandInPlayer(String name) {
            this.name = name;
        }

        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        }

        public PlayerInventory getInventory() {
            return inventory;
        }

        public void sendMessage(String message) {
            System.out.println("[to " + name + "] " + message);
        }

        /**
         * Every permission is granted exactly when the player is op. Bukkit also weighs each
         * permission's default and attachments.
         */
        public boolean hasPermission(String permission) {
            return op;
        }
    }
}
