/*
 * Handles the /serverranks command. While no rank config is loaded, onCommand refuses every
 * subcommand except help and dir. Otherwise it switches on the first argument and hands the sender
 * and the whole argument array to the matching MServerRanks method, whose result becomes the
 * command's result. The string constants spell out the subcommand tree, indented by depth, and the
 * ARGS_ arrays group the words offered at each level. help prints the full usage text, and tab
 * completion is passed straight to MServerRanks.onTabcomplete.
 */
package com.alnoria.sr.commands;

import com.alnoria.sr.ServerRanks;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CommandServerRanks implements CommandExecutor, TabCompleter{
	// All commands
	public static final String HELP = "help";
	public static final String DIR = "dir";
		/**
		 * Under dir, set takes the path as a third argument. dir and help are the only top-level
		 * words allowed before any rank config exists.
		 */
		public static final String DIR_SET = "set";
		public static final String DIR_GET = "get";
	public static final String GROUP = "group";
		public static final String GROUP_ADD = "add";
		public static final String GROUP_REMOVE = "remove";
		public static final String GROUP_RENAME = "rename";
		public static final String GROUP_INFO = "info";
			public static final String GROUP_INFO_RANKS = "ranks";
				public static final String GROUP_INFO_RANKS_GET = "get";
			public static final String GROUP_INFO_PLAYERS = "players";
				public static final String GROUP_INFO_PLAYERS_GET = "get";
			public static final String GROUP_INFO_SUFFIX = "suffix";
				/**
				 * These three words serve both suffix and prefix, which is why a single
				 * ARGS_GROUP_INFO_PRESUFFIX_4 array covers both.
				 */
				public static final String GROUP_INFO_PRESUFFIX_SET = "set";
				public static final String GROUP_INFO_PRESUFFIX_GET = "get";
				public static final String GROUP_INFO_PRESUFFIX_REMOVE = "remove";
			public static final String GROUP_INFO_PREFIX = "prefix";
				// Use GROUP_INFO_PRESUFFIX here
	public static final String RANK = "rank";
		public static final String RANK_ADD = "add";
		public static final String RANK_REMOVE = "remove";
		public static final String RANK_RENAME = "rename";
		public static final String RANK_INFO = "info";
			public static final String RANK_INFO_PLAYERS = "players";
				public static final String RANK_INFO_PLAYERS_GET = "get";
				public static final String RANK_INFO_PLAYERS_ADD = "add";
				public static final String RANK_INFO_PLAYERS_REMOVE = "remove";
			public static final String RANK_INFO_PERMISSIONS = "permissions";
				public static final String RANK_INFO_PERMISSIONS_ADD = "add";
				public static final String RANK_INFO_PERMISSIONS_REMOVE = "remove";
				public static final String RANK_INFO_PERMISSIONS_GET = "get";
				/**
				 * childs opens a fifth keyword level, the only branch of the tree that goes this
				 * deep.
				 */
				public static final String RANK_INFO_PERMISSIONS_CHILDS = "childs";
					public static final String RANK_INFO_PERMISSIONS_CHILDS_GET = "get";
					public static final String RANK_INFO_PERMISSIONS_CHILDS_ADD = "add";
					public static final String RANK_INFO_PERMISSIONS_CHILDS_REMOVE = "remove";
			public static final String RANK_INFO_GROUP = "group";
				public static final String RANK_INFO_GROUP_GET = "get";
				public static final String RANK_INFO_GROUP_SET = "set";
			public static final String RANK_INFO_PREFIX = "prefix";
				// Use RANK_INFO_PRESUFFIX here
			public static final String RANK_INFO_SUFFIX = "suffix";
				public static final String RANK_INFO_PRESUFFIX_SET = "set";
				public static final String RANK_INFO_PRESUFFIX_GET = "get";
				public static final String RANK_INFO_PRESUFFIX_REMOVE = "remove";
	/**
	 * Unlike group and rank, default takes no name argument, so its keywords follow one another
	 * directly, as in "default permissions add <permission>".
	 */
	public static final String DEFAULT = "default";
		public static final String DEFAULT_PLAYERS = "players";
			public static final String DEFAULT_PLAYERS_GET = "get";
		public static final String DEFAULT_PERMISSIONS = "permissions";
			public static final String DEFAULT_PERMISSIONS_ADD = "add";
			public static final String DEFAULT_PERMISSIONS_REMOVE = "remove";
			public static final String DEFAULT_PERMISSIONS_GET = "get";
		public static final String DEFAULT_PREFIX = "prefix";
			// Use DEFAULT_PRESUFFIX here
		public static final String DEFAULT_SUFFIX = "suffix";
			public static final String DEFAULT_PRESUFFIX_SET = "set";
			public static final String DEFAULT_PRESUFFIX_GET = "get";
			public static final String DEFAULT_PRESUFFIX_REMOVE = "remove";
	
	/**
	 * The trailing number counts fixed keywords only, not typed names. In "rank info <rankname>
	 * permissions childs get", the keywords rank, info, permissions and childs are numbers one to
	 * four, so ARGS_RANK_INFO_PERMISSIONS_CHILDS_5 holds the fifth keyword even though it is the
	 * sixth argument. ARGS_1 lists exactly the five words that onCommand's switch accepts, so
	 * adding a top-level subcommand means updating both.
	 */
	public static final String[] ARGS_1 = new String[] {HELP, DIR, GROUP, RANK, DEFAULT};
	public static final String[] ARGS_DIR_2 = new String[] {DIR_SET, DIR_GET};
	public static final String[] ARGS_GROUP_2 = new String[] {GROUP_ADD, GROUP_REMOVE, GROUP_RENAME, GROUP_INFO};
	public static final String[] ARGS_GROUP_INFO_3 = new String[] {GROUP_INFO_PLAYERS, GROUP_INFO_RANKS, GROUP_INFO_PREFIX, GROUP_INFO_SUFFIX};
	public static final String[] ARGS_GROUP_INFO_RANKS_4 = new String[] {GROUP_INFO_RANKS_GET};
	public static final String[] ARGS_GROUP_INFO_PLAYERS_4 = new String[] {GROUP_INFO_PLAYERS_GET};
	public static final String[] ARGS_GROUP_INFO_PRESUFFIX_4 = new String[] {GROUP_INFO_PRESUFFIX_SET, GROUP_INFO_PRESUFFIX_GET, GROUP_INFO_PRESUFFIX_REMOVE};
	public static final String[] ARGS_RANK_2 = new String[] {RANK_ADD, RANK_REMOVE, RANK_RENAME, RANK_INFO};
	public static final String[] ARGS_RANK_INFO_3 = new String[] {RANK_INFO_PLAYERS, RANK_INFO_PREFIX, RANK_INFO_SUFFIX, RANK_INFO_PERMISSIONS, RANK_INFO_GROUP};
	public static final String[] ARGS_RANK_INFO_PLAYERS_4 = new String[] {RANK_INFO_PLAYERS_GET, RANK_INFO_PLAYERS_ADD, RANK_INFO_PLAYERS_REMOVE};
	public static final String[] ARGS_RANK_INFO_PRESUFFIX_4 = new String[] {RANK_INFO_PRESUFFIX_SET, RANK_INFO_PRESUFFIX_GET, RANK_INFO_PRESUFFIX_REMOVE};
	public static final String[] ARGS_RANK_INFO_PERMISSIONS_4 = new String[] {RANK_INFO_PERMISSIONS_ADD, RANK_INFO_PERMISSIONS_REMOVE, RANK_INFO_PERMISSIONS_GET, RANK_INFO_PERMISSIONS_CHILDS};
	public static final String[] ARGS_RANK_INFO_GROUP_4 = new String[] {RANK_INFO_GROUP_GET, RANK_INFO_GROUP_SET};
	public static final String[] ARGS_RANK_INFO_PERMISSIONS_CHILDS_5 = new String[] {RANK_INFO_PERMISSIONS_CHILDS_GET, RANK_INFO_PERMISSIONS_CHILDS_ADD, RANK_INFO_PERMISSIONS_CHILDS_REMOVE};
	/**
	 * For default, keyword two is also argument two, because no name is typed in between.
	 */
	public static final String[] ARGS_DEFAULT_2 = new String[] {DEFAULT_PLAYERS, DEFAULT_PERMISSIONS, DEFAULT_PREFIX, DEFAULT_SUFFIX};
	public static final String[] ARGS_DEFAULT_PLAYERS_3 = new String[] {DEFAULT_PLAYERS_GET};
	public static final String[] ARGS_DEFAULT_PERMISSIONS_3 = new String[] {DEFAULT_PERMISSIONS_ADD, DEFAULT_PERMISSIONS_REMOVE, DEFAULT_PERMISSIONS_GET};
	public static final String[] ARGS_DEFAULT_PRESUFFIX_3 = new String[] {DEFAULT_PRESUFFIX_SET, DEFAULT_PRESUFFIX_GET, DEFAULT_PRESUFFIX_REMOVE};

	/**
	 * Returning false makes Bukkit send the command's usage message from the plugin description,
	 * so every refusal and every unknown input below also ends with that message.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// If no ranks config is provided, we can not do anything until one is set (with the exception of help & dir)
		if(ServerRanks.getRankConfig() == null && (args.length == 0 || !args[0].equals(HELP) && !args[0].equals(DIR))){
			sender.sendMessage("§cYou firstly need to set the directory of the .rank-file!");
			return false;
		}
		// The switch compares case-sensitively, so "HELP" or "Rank" match no case and fall through
		// to return false. An empty argument list does the same when a config is loaded.
		if(args.length > 0) {
			switch(args[0]) {
			case HELP:
				return help(sender);
			case DIR:
				// Handlers get the full array with args[0] still in it, so in their own indexing
				// the second word is args[1].
				return MServerRanks.rankDir(sender, args);
			case GROUP:
				return MServerRanks.group(sender, args);
			case RANK:
				return MServerRanks.rank(sender, args);
			case DEFAULT:
				return MServerRanks.defaultRank(sender, args);
			}
		}
		return false;
	}
	
	/*
	 * Send message to the player about how to use this command
	 */
	public static boolean help(CommandSender sender) {
		// §2 and §e are Minecraft colour codes, dark green for the command and yellow for its
		// description. Each line goes out as its own chat message.
		sender.sendMessage("§2/serverranks help §eShows this message");
		sender.sendMessage("§2/serverranks dir get §eGet the path of the ranks config");
		sender.sendMessage("§2/serverranks dir set <directory> §eSet the path of the ranks config");
		// Empty messages separate the dir, group, rank and default sections.
		sender.sendMessage("");
		sender.sendMessage("§2/serverranks group add <groupname> §eAdd a group");
		sender.sendMessage("§2/serverranks group remove <groupname> §eRemove a group");
		sender.sendMessage("§2/serverranks group rename <groupname> <newname> §eRename a group");
		sender.sendMessage("§2/serverranks group info <groupname> prefix/suffix set <prefix/suffix> §eSet the groups prefix or suffix");
		sender.sendMessage("§2/serverranks group info <groupname> prefix/suffix get §eGet the groups prefix or suffix");
		sender.sendMessage("§2/serverranks group info <groupname> prefix/suffix remove §eRemove the groups prefix or suffix");
		sender.sendMessage("§2/serverranks group info <groupname> players get §eGet the players from the group");
		sender.sendMessage("§2/serverranks group info <groupname> ranks get §eGet the ranks from the group");
		sender.sendMessage("");
		sender.sendMessage("§2/serverranks rank add <rankname> <group> §eAdd a rank");
		sender.sendMessage("§2/serverranks rank remove <rankname> §eRemove a rank");
		sender.sendMessage("§2/serverranks rank rename <rankname> <newname> §eRename a rank");
		sender.sendMessage("§2/serverranks rank info <rankname> §eGet info about a rank");
		sender.sendMessage("§2/serverranks rank info <rankname> prefix/suffix set <prefix/suffix> §eSet the ranks prefix or suffix");
		sender.sendMessage("§2/serverranks rank info <rankname> prefix/suffix get §eGet the ranks prefix or suffix");
		sender.sendMessage("§2/serverranks rank info <rankname> prefix/suffix remove §eremove the ranks prefix or suffix");
		sender.sendMessage("§2/serverranks rank info <rankname> players add <playername> §eAdd a player to a rank");
		sender.sendMessage("§2/serverranks rank info <rankname> players get §eGet the players from the rank");
		sender.sendMessage("§2/serverranks rank info <rankname> players remove <playername> §eRemove a player from the rank");
		sender.sendMessage("§2/serverranks rank info <rankname> permissions add <permission> §eAdd a permission to a rank");
		sender.sendMessage("§2/serverranks rank info <rankname> permissions get §eGet the permissions from the rank");
		sender.sendMessage("§2/serverranks rank info <rankname> permissions remove <permission> §eRemove a permission from the rank");
		sender.sendMessage("§2/serverranks rank info <parentrank> permissions childs add <childrank> §eMake one rank have all the permissions of another one");
		sender.sendMessage("§2/serverranks rank info <rankname> group get §eGet the group from the rank");
		sender.sendMessage("§2/serverranks rank info <rankname> group set <groupname> §eSet the group for the rank");
		sender.sendMessage("");
		sender.sendMessage("§2/serverranks default players get §eGet the ranks from the default rank");
		sender.sendMessage("§2/serverranks default permissions add <permission> §eGive a permission to the default rank");
		sender.sendMessage("§2/serverranks default permissions remove <permission> §eRemove a permission from the default rank");
		sender.sendMessage("§2/serverranks default permissions get §eDisplay the permissions from the default rank");
		sender.sendMessage("§2/serverranks default prefix/suffix set <prefix/suffix> §eSet the default rank's prefix or suffix");
		sender.sendMessage("§2/serverranks default prefix/suffix get §eGet the default rank's prefix or suffix");
		sender.sendMessage("§2/serverranks default prefix/suffix remove §eRemove the default rank's prefix or suffix");
		// Returning true keeps Bukkit from appending the usage message after this text.
		return true;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		// Nothing is filtered here; whatever list MServerRanks.onTabcomplete builds from the
		// sender and arguments is what the client is offered.
		return MServerRanks.onTabcomplete(sender, args);
	}
}
