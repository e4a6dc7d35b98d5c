// Stand-in for the Minecraft server: a console host that enables the plug-in named in plugin.yml
// beside PlaceholderAPI, then runs typed lines, "papi parse <player> <text>" or a plug-in's command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder, boolean placeholderAPI) throws ReflectiveOperationException {
        if (placeholderAPI)
            pluginManager.addPlugin("PlaceholderAPI", new Plugin() {});
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        for (String command : ((Map<String, Object>) description.get("commands")).keySet())
            commands.put(command, new PluginCommand());
        // Loads the plugin.yml main class through its no-argument constructor. Unlike Bukkit,
        // which calls onLoad before enabling, this stub calls only onEnable.
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, name));
        pluginManager.addPlugin(name, plugin);
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    // Answers one typed line the way the server's console would
    public String handle(String line) {
        String[] parse = line.split(" ", 4);
        if (parse.length == 4 && parse[0].equals("papi") && parse[1].equals("parse"))
            return PlaceholderAPI.setPlaceholders(() -> parse[2], parse[3]);
        String[] words = line.split(" +");
        PluginCommand command = commands.get(words[0]);
        if (command == null || command.getExecutor() == null)
            return "Unknown command. Type \"/help\" for help.";
        List<String> messages = new ArrayList<>();
        // The value onCommand returns is ignored here, whereas Bukkit prints the plugin.yml usage
        // when it is false.
        command.getExecutor().onCommand(messages::add, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return String.join("\n", messages);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        Server server = new Server(new File("target/plugins"), true);
        System.out.println("Done! Type: papi parse <player> <text>, or a command such as g1axtier reload");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
            if (!line.isBlank())
                System.out.println(server.handle(line.trim()));
    }
}
