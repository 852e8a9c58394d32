/*
 * Stores and reads rank groups, ranks and default-rank settings in the plugin's rank config, using
 * only static methods that go through save and load. Each group lives under
 * serverranks.groups.<group> with a prefix, a suffix and a ranks section. Each rank entry there
 * holds a prefix, a suffix, player UUID strings, permissions and child rank names. Default-rank
 * settings live under serverranks.default. Objects are rebuilt from the config on every lookup,
 * and every change writes the whole file at once.
 */
package com.alnoria.sr.ranks;

import com.alnoria.sr.ServerRanks;
import com.alnoria.sr.helpers.PlayerHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public class RankManager {

	//Add
	public static void addGroup(String name) {
		// A second add under an existing group name does nothing, so the stored group is left
		// untouched.
		if(existsGroup(name)) return;
		saveGroup(new Group(name));
	}
	
	public static void addRank(String name, Group group) {
		// existsRank searches the ranks of every group, so a name already used in any group is
		// refused. This uniqueness is what lets getRank and getRankPath find a rank by its name
		// alone.
		if(existsRank(name)) return;
		saveRank(new Rank(name), group);
	}
	
	//Remove
	public static void removeGroup(Group group) {
		if(!(existsGroup(group.getName()))) return;
		// Setting the path to null deletes the group section together with all its ranks and their
		// player lists, then writes the file.
		save("serverranks.groups."+group.getName(), null);
	}
	
	public static void removeRank(Rank rank) {
		if(!(existsRank(rank.getName()))) return;
		// getRankPath yields the full path inside the rank's own group, so only that rank's
		// section is deleted.
		save(getRankPath(rank.getName()), null);
	}
	
	//Additionals
	public static List<String> getPlayersFromGroup(String name) {
		Group g = getGroup(name);
		List<String> players = new ArrayList<String>();
		if(g == null) return players;
		// Names are collected per rank, so a player listed in two ranks of the group appears
		// twice.
		for(Rank rank : g.getRanks()) {
			for(UUID plr : rank.getPlayers()) {
				players.add(PlayerHelper.getPlayer(plr));
			}
		}
		return players;
	}
	
	//Exists
	public static List<String> getGroupNames(){
		List<String> groups = new ArrayList<String>();
		
		if(ServerRanks.getRankConfig().getConfigurationSection("serverranks.groups") == null) return groups;
		// getValues(true) lists every key under groups at any depth, leaves included, and each
		// value's string form is examined in turn.
		for(int i = 0; i < ServerRanks.getRankConfig().getConfigurationSection("serverranks.groups").getValues(true).size(); i++) {
			String l = ServerRanks.getRankConfig().getConfigurationSection("serverranks.groups").getValues(true).values().toArray()[i].toString();
			// A nested section's string form carries its full path between single quotes, so
			// split[1] is that path; plain values with no quote fail this check. Example: group
			// admin with rank mod yields serverranks.groups.admin, ...admin.ranks and
			// ...admin.ranks.mod, with 3, 4 and 5 parts, and only the 3-part one is taken as a
			// group.
			String[] split = l.split("'");
			if(split.length >= 2) {
				String path = split[1];
				String[] paths = path.split(Pattern.quote("."));
				if(paths.length == 3) {
					if(paths[0].equals("serverranks") && paths[1].equals("groups")) {
						groups.add(paths[2]);
					}
				}
			}
		}
		
		return groups;
	}
	
	public static List<String> getRankNames(){
		List<String> ranks = new ArrayList<String>();
		
		for(String groupName : getGroupNames()) {
			// A group whose ranks key is missing or is not a section is skipped; saveGroup stores
			// an empty list there when a group has no rank list.
			if(ServerRanks.getRankConfig().getConfigurationSection("serverranks.groups."+groupName+".ranks") == null) continue;
			for(int i = 0; i < ServerRanks.getRankConfig().getConfigurationSection("serverranks.groups."+groupName+".ranks").getValues(true).size(); i++) {
				String l = ServerRanks.getRankConfig().getConfigurationSection("serverranks.groups."+groupName+".ranks").getValues(true).values().toArray()[i].toString();
				String[] split = l.split("'");
				if(split.length >= 2) {
					String path = split[1];
					String[] paths = path.split(Pattern.quote("."));
					// This is the same path test as in getGroupNames but one level deeper. A rank
					// section serverranks.groups.<group>.ranks.<rank> has 5 parts, while a rank's
					// prefix, players and other entries are plain values.
					if(paths.length == 5) {
						if(paths[0].equals("serverranks") && paths[1].equals("groups") && paths[2].equals(groupName) && paths[3].equals("ranks")) {
							ranks.add(paths[4]);
						}
					}
				}
			}
		}
		
		return ranks;
	}

	/**
	 * Each check rebuilds the full name list from the config, so nothing is cached between calls.
	 */
	public static boolean existsGroup(String group) {
		if(getGroupNames() != null) {
			if(getGroupNames().contains(group)) return true;
		}
		return false;
	}
	
	public static boolean existsRank(String rank) {
		if(getRankNames() != null) {
			if(getRankNames().contains(rank)) return true;
		}
		return false;
	}
	
	//Get Groups, Ranks
	public static Group getGroup(String name) {
		// Every rank is loaded in full through getRank, so the returned group carries each rank's
		// players, permissions and children.
		Group group = new Group(name);
		if(!(existsGroup(group.getName()))) return null;
		
			List<String> ranks = getRankNamesFromGroup(group);
		
		if(ranks != null) {
		for(String rank : ranks) {
			group.addRank(getRank(rank));
		}}
		
		
		String prefix = (String) load("serverranks.groups."+name+".prefix");
		String suffix = (String) load("serverranks.groups."+name+".suffix");
		
		// A missing prefix or suffix becomes "", so callers can use them without null checks.
		if(prefix == null) prefix = "";
		if(suffix == null) suffix = "";
		
		group.setPrefix(prefix);
		group.setSuffix(suffix);
		
		return group;
	}
	
	public static Rank getRank(String name) {
		// For an unknown rank this is null, but the method returns before it is used.
		String group = getGroupnameFromRank(name);
		Rank rank = new Rank(name);
		if(!(existsRank(name))) return null;
		
		
		if(load("serverranks.groups."+group+".ranks."+name+".players") != null) {
		// Players are stored as UUID strings; an entry that is not a valid UUID makes
		// UUID.fromString throw IllegalArgumentException.
		for(String plrs : (List<String>) load("serverranks.groups."+group+".ranks."+name+".players")) {
			rank.addPlayer(UUID.fromString(plrs));
		}}
		
		
		if(load("serverranks.groups."+group+".ranks."+name+".permissions") != null) {
		for(String perm : (List<String>) load("serverranks.groups."+group+".ranks."+name+".permissions")) {
			rank.addPermission(perm);
		}}
		
		
		if(load("serverranks.groups."+group+".ranks."+name+".childs") != null) {
		// Children are kept as rank names, which renameRank rewrites when a child is renamed.
		for(String childs : (List<String>) load("serverranks.groups."+group+".ranks."+name+".childs")) {
			rank.addChild(childs);
		}}
		
		
		
		
		String prefix = (String) load("serverranks.groups."+getGroupnameFromRank(name)+".ranks."+name+".prefix");
		String suffix = (String) load("serverranks.groups."+getGroupnameFromRank(name)+".ranks."+name+".suffix");
		
		if(prefix == null) prefix = "";
		if(suffix == null) suffix = "";
		
		rank.setPrefix(prefix);
		rank.setSuffix(suffix);
		
		return rank;
	}
	
	public static Rank getRankFromGroup(String name, Group g) {
		// Searches only the ranks already held by the given Group object, without reading the
		// config, and matches names exactly.
		for(Rank r : g.getRanks()) {
			if(r.getName().equals(name)) {
				return r;
			}
		}
		return null;
	}
	
	public static List<Rank> getRanksFromGroup(Group g) {
		List<Rank> ranks = new ArrayList<Rank>();
		// Only g's name is used; each rank is reloaded from the config, so the list reflects
		// stored state rather than g's in-memory ranks.
		for(String rank : getRankNamesFromGroup(g)) {
			ranks.add(getRank(rank));
		}
		return ranks;
	}
	
	public static List<String> getRankNamesFromGroup(Group g) {
		List<String> rankStrings = new ArrayList<String>();
		if(ServerRanks.getRankConfig().getConfigurationSection("serverranks.groups."+g.getName()+".ranks") == null) return rankStrings;
		for(int i = 0; i < ServerRanks.getRankConfig().getConfigurationSection("serverranks.groups."+g.getName()+".ranks").getValues(true).size(); i++) {
			String l = ServerRanks.getRankConfig().getConfigurationSection("serverranks.groups."+g.getName()+".ranks").getValues(true).values().toArray()[i].toString();
			String[] split = l.split("'");
			if(split.length >= 2) {
				String path = split[1];
				String[] paths = path.split(Pattern.quote("."));
				if(paths.length == 5) {
					if(paths[0].equals("serverranks") && paths[1].equals("groups") && paths[2].equals(g.getName()) && paths[3].equals("ranks")) {
						rankStrings.add(paths[4]);
					}
				}
			}
		}
		return rankStrings;
	}
	
	
	
	//Get GroupName, Group, RankPath from Rank
	public static String getGroupnameFromRank(String rank) {
		// Index 2 of the path is the group. Example: serverranks.groups.admin.ranks.mod splits
		// into serverranks, groups, admin, ranks, mod, which gives admin.
		String path = getRankPath(rank);
		if(path != null)
		return getRankPath(rank).split("\\.")[2];
		else return null;
	}
	
	public static Group getGroupFromRank(String rank) {
		String path = getRankPath(rank);
		// The path is split the same way, and then the whole group is loaded with getGroup,
		// including all its ranks.
		if(path != null)
		return getGroup(getRankPath(rank).split("\\.")[2]);
		else return null;
	}
	
	public static String getRankPath(String rank) {
		
		// Groups are scanned in the order getGroupNames returns them. The first group whose ranks
		// hold a section at exactly this rank's path wins, and deeper entries of the rank fail the
		// equality test.
		for(String gName : getGroupNames()) {
			if(ServerRanks.getRankConfig().getConfigurationSection("serverranks.groups."+gName+".ranks") == null) continue;
			for(int i = 0; i < ServerRanks.getRankConfig().getConfigurationSection("serverranks.groups."+gName+".ranks").getValues(true).size(); i++) {
				String l = ServerRanks.getRankConfig().getConfigurationSection("serverranks.groups."+gName+".ranks").getValues(true).values().toArray()[i].toString();
				String[] split = l.split("'");
				if(split.length >= 2) {
					String path = split[1];
					
					if(path.equals("serverranks.groups."+gName+".ranks."+rank)) {
						return path;
					}
				}
			}
		}
		return null;
	}
	
	//Rename Group, get Rank from player
	public static void renameGroup(String or, String ta) {
		if(!existsGroup(or)) return;
		// The group is loaded in full before removal so its ranks can be written back under the
		// new name. If ta is already a group, saveGroup replaces that group's stored contents.
		Group orG = getGroup(or);
		removeGroup(orG);
		orG.setName(ta);
		saveGroup(orG);
	}
	
	public static void renameRank(String or, String ta) {
		if(!existsRank(or)) return;
		Rank orR = getRank(or);
		// The group must be looked up before removeRank, because getGroupFromRank finds it through
		// the stored rank path, which is gone once the old name is removed.
		Group g = getGroupFromRank(or);
		// As in renameGroup, the rank is removed under its old name and saved under the new one
		// in the same group.
		removeRank(orR);
		orR.setName(ta);
		saveRank(orR, g);
		// Every parent rank names the child by its new name, at the same place in its list.
		for(String r : getRankNames()) {
			// Each rank is reloaded from the config. The renamed rank is included too, but it
			// changes only if its own children list the old name.
			Rank parent = getRank(r);
			int i = parent.getChilds().indexOf(or);
			// indexOf finds only the first occurrence, so a repeated entry keeps the old name.
			if(i < 0) continue;
			parent.getChilds().set(i, ta);
			saveRank(parent, getGroupFromRank(r));
		}
	}
	
	public static Rank getRankFromPlayer(String player) {
		// Ranks are loaded in full one by one, and the first that lists the player's UUID is
		// returned. A null result means the player has no rank and is treated as being on the
		// default rank.
		for(String r : getRankNames()) {
			Rank rank = getRank(r);
			
			for(UUID p : rank.getPlayers()) {
				if(PlayerHelper.compareUUID(p, PlayerHelper.getUUID(player))) {
					return rank;
				}
			}
		}
		return null;
	}
	
	//Set
		public static void removePlayerranks(String player) {
			Rank r = getRankFromPlayer(player);
			if(r != null) {
			r.removePlayer(PlayerHelper.getUUID(player));
			// The second getRankFromPlayer runs before the save, while the stored rank still lists
			// the player, so it finds the same rank. The player is then added back to the default
			// players.
			saveRank(r, getGroupFromRank(getRankFromPlayer(player).getName()));
			addDefaultPlayers(player);
			}
		}
		
		//Default Players
		public static List<String> getDefaultPlayers(){
			List<String> val = new ArrayList<String>();
			// Returns a new list of the stored UUID strings, which is empty when none are stored.
			if(load("serverranks.default.players") != null) {
			for(String player : (List<String>) load("serverranks.default.players")) {
				val.add(player);
			}
			return val;
			}
			return val;
		}
		
		private static void addDefaultPlayer(String player) {
			// The stored list is loaded, the UUID is appended once, and the whole list is written
			// back; the file is saved even when nothing changed.
			List<String> uuids = (List<String>) load("serverranks.default.players");
			if(uuids==null)uuids = new ArrayList<String>();
			UUID uuid = PlayerHelper.getUUID(player);
			if(!uuids.contains(uuid.toString())) {
				uuids.add(uuid.toString());
			}
			save("serverranks.default.players", uuids);
		}

		public static void addDefaultPlayers(String ... players) {
			for(String player : players) {
				// Each player is stored with its own file write.
				addDefaultPlayer(player);
			}
		}
		
		private static void removeDefaultPlayer(String player) {
			List<String> uuids = (List<String>) load("serverranks.default.players");
			// With nothing stored, an empty list is written, so the key exists afterwards.
			if(uuids==null)uuids = new ArrayList<String>();
			UUID uuid = PlayerHelper.getUUID(player);
			if(uuids.contains(uuid.toString())) {
				uuids.remove(uuid.toString());
			}
			save("serverranks.default.players", uuids);
		}
		
		public static void removeDefaultPlayers(String ... players) {
			for(String player : players) {
				removeDefaultPlayer(player);
			}
		}
	
		//Default Perms
		public static List<String> getDefaultPermissions(){
			List<String> val = new ArrayList<String>();
			if(load("serverranks.default.permissions") != null) {
			for(String perm : (List<String>) load("serverranks.default.permissions")) {
				val.add(perm);
			}
			return val;
			}
			return val;
		}
		
		private static void addDefaultPermission(String perm) {
			List<String> perms = (List<String>) load("serverranks.default.permissions");
			if(perms==null)perms = new ArrayList<String>();
			if(!perms.contains(perm)) {
				perms.add(perm);
			}
			save("serverranks.default.permissions", perms);
		}
		
		public static void addDefaultPermissions(String ... perms) {
			for(String perm : perms) addDefaultPermission(perm);
		}
		
		private static void removeDefaultPermission(String perm) {
			List<String> perms = (List<String>) load("serverranks.default.permissions");
			if(perms==null)perms = new ArrayList<String>();
			if(perms.contains(perm)) {
				perms.remove(perm);
			}
			save("serverranks.default.permissions", perms);
		}
		
		public static void removeDefaultPermissions(String ... perms) {
			for(String perm : perms) removeDefaultPermission(perm);
		}
	
		//Default Prefix, Suffix: presuffix is "prefix" or "suffix"
		public static String getDefaultPresuffix(String presuffix) {
			// A missing value gives "".
			String val = (String) load("serverranks.default."+presuffix);
			return (val == null) ? "" : val;
		}
		
		public static void setDefaultPresuffix(String presuffix, String val) {
			// A null val removes the key, after which getDefaultPresuffix returns "".
			save("serverranks.default."+presuffix, val);
		}
	
		//Placeholders: a player with no rank is on the default rank, which has no group
		public static String getRankPrefixFromPlayer(Player player) {
			Rank r = getRankFromPlayer(player.getName());
			return (r == null) ? getDefaultPresuffix("prefix") : r.getPrefix();
		}
		
		public static String getRankSuffixFromPlayer(Player player) {
			Rank r = getRankFromPlayer(player.getName());
			return (r == null) ? getDefaultPresuffix("suffix") : r.getSuffix();
		}
		
		public static String getGroupPrefixFromPlayer(Player player) {
			Rank r = getRankFromPlayer(player.getName());
			// getRankFromPlayer and getGroupFromRank each rescan the config, so a single call
			// loads every rank up to a match and then the whole group.
			return (r == null) ? "" : getGroupFromRank(r.getName()).getPrefix();
		}
		
		public static String getGroupSuffixFromPlayer(Player player) {
			Rank r = getRankFromPlayer(player.getName());
			return (r == null) ? "" : getGroupFromRank(r.getName()).getSuffix();
		}
	
	//Save group, rank
	public static void saveGroup(Group g) {		
		String name = g.getName();
		// Writing "" over the group path drops the stored subtree, so ranks no longer in g are not
		// left behind. The writes below turn the path back into a section.
		save("serverranks.groups."+name, "");
		String prefix = (g.getPrefix() == null) ? "" : g.getPrefix();
		String suffix = (g.getSuffix() == null) ? "" : g.getSuffix();
		
		// A null rank list stores ranks as an empty list, which the name scans skip; an empty
		// non-null list writes no ranks key at all.
		if(g.getRanks() != null){
		for(Rank r : g.getRanks()) {
			saveRank(r, g);
		}}else {
			save("serverranks.groups."+name+".ranks", new ArrayList<String>());
		}
		save("serverranks.groups."+name+".prefix", prefix);
		save("serverranks.groups."+name+".suffix", suffix);
	}
	
	public static void saveRank(Rank rank, Group group) {
		String prefix = (rank.getPrefix() == null) ? "" : rank.getPrefix();
		String suffix = (rank.getSuffix() == null) ? "" : rank.getSuffix();
		
		// The same "" write clears the rank's old entries before its five keys are rewritten. Each
		// save writes the file, so one saveRank writes it six times.
		save("serverranks.groups."+group.getName()+".ranks."+rank.getName(), "");
		save("serverranks.groups."+group.getName()+".ranks."+rank.getName()+".prefix", prefix);
		save("serverranks.groups."+group.getName()+".ranks."+rank.getName()+".suffix", suffix);
		save("serverranks.groups."+group.getName()+".ranks."+rank.getName()+".players", rank.getUUIDStrings());
		save("serverranks.groups."+group.getName()+".ranks."+rank.getName()+".permissions", rank.getPermissions());
		save("serverranks.groups."+group.getName()+".ranks."+rank.getName()+".childs", rank.getChilds());
	}
	
	
	//Config
	public static void save(String path, Object o) {
		// With no config loaded, nothing is stored. On an IOException the trace is printed and the
		// value stays set in memory only.
		if(ServerRanks.getRankConfig() != null) {
			ServerRanks.getRankConfig().set(path, o);
			try {
				ServerRanks.getRankConfig().save(ServerRanks.getRankConfigFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static Object load(String path) {
		// Returns the raw stored object, such as a String, a list or a section, or null if absent;
		// callers cast it.
		return ServerRanks.getRankConfig().get(path);
	}
}
