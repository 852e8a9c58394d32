// Stand-in for the game server (not a real one: no world, no network). It loads plug-in jars, each in
// a class loader of its own that looks in the plug-in first, and reads console lines:
//   join <name>             a player comes online and the join event goes to every listener
//   as <name> <command>     that player runs the command
//   tab <command line>      what the command's tab completer offers for the last word
//   perms <name>            the permission nodes the player holds
//   vargs <name>            each placeholder registered with the chat plug-in stand-in, for the player
//   stop                    stops the server (so does the end of input)
//   anything else           a command run by the console
// Console messages go to the output as sent, a player's with "[<name>] " before them.
package org.bukkit;

import com.alnoria.cp.ChatPlugin;
import com.alnoria.cp.chateditor.MethodParameter;
import com.alnoria.cp.helpers.addon.AddonManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();

    /** Starts a server whose plug-ins keep their data in folder/plugins: the chat plug-in stand-in, then each jar. */
    public Server(File folder, PrintStream out, File... pluginJars) throws Exception {
        this.folder = folder;
        this.out = out;
        this.console = out::println;
        Bukkit.setServer(this);
        pluginManager.enable(ChatPlugin.NAME, new ChatPlugin(), new File(folder, "plugins/" + ChatPlugin.NAME), Map.of());
        for (File jar : pluginJars) {
            load(jar);
        }
        scheduler.runAll();
    }

    @SuppressWarnings("unchecked")
    private void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) return loaded;
                    try {
                        return findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, Command> commands = new HashMap<>();
        ((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of()))
                .forEach((label, c) -> commands.put(label, new Command(c.get("usage"), c.get("permission"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        String name = (String) description.get("name");
        pluginManager.enable(name, plugin, new File(folder, "plugins/" + name), commands);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /** Runs one console line, then every task it scheduled; an exception is reported and the server goes on. */
    public void runLine(String line) {
        String word = line.trim().split(" +")[0];
        String rest = line.stripLeading().substring(word.length()).stripLeading();
        try {
            switch (word) {
            case "":
                break;
            case "join":
                Player player = new Player(rest.trim(), out);
                players.put(player.getName(), player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
                break;
            case "as":
                String[] as = rest.trim().split(" +", 2);
                if (online(as[0]) != null) dispatchCommand(online(as[0]), as.length > 1 ? as[1] : "");
                break;
            case "tab":
                String[] words = rest.replaceFirst("^/", "").split(" +", -1);
                Command command = pluginManager.getCommand(words[0].toLowerCase());
                List<String> offered = command == null ? null : command.tabComplete(console, words[0], Arrays.copyOfRange(words, 1, words.length));
                List<String> matching = new ArrayList<>();
                for (String option : offered == null ? List.<String>of() : offered) {
                    if (option.startsWith(words[words.length - 1])) matching.add(option);
                }
                out.println(String.join(", ", matching));
                break;
            case "perms":
                if (online(rest.trim()) == null) break;
                List<String> held = new ArrayList<>();
                for (PermissionAttachmentInfo info : online(rest.trim()).getEffectivePermissions()) {
                    if (info.getValue()) held.add(info.getPermission());
                }
                out.println(rest.trim() + " holds: " + String.join(", ", held));
                break;
            case "vargs":
                if (online(rest.trim()) == null) break;
                for (Map.Entry<String, MethodParameter> varg : AddonManager.getVariableArguments().entrySet()) {
                    out.println(varg.getKey() + ": " + varg.getValue().invoke(online(rest.trim())));
                }
                break;
            default:
                dispatchCommand(console, line);
            }
            scheduler.runAll();
        } catch (Exception e) {
            out.println("Error: " + e);
            e.printStackTrace();
        }
    }

    private Player online(String name) {
        if (!players.containsKey(name)) out.println("No player " + name + " is online");
        return players.get(name);
    }

    /** Runs a command line, with or without a leading "/", as the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split(" +");
        Command command = pluginManager.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("§cAn internal error occurred while running /" + words[0] + ": " + e);
            e.printStackTrace();
        }
        return true;
    }

    /** java -jar server.jar [plug-in jar ...]: runs in the current folder and reads console lines from standard input. */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Server server = new Server(new File("."), System.out, Arrays.stream(args).map(File::new).toArray(File[]::new));
        System.out.println("Stand-in server started; type stop to end.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.runLine(line);
        }
    }
}
