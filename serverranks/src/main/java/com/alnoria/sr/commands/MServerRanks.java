/*
 * Carries out the admin subcommands of the serverranks command and supplies its tab completion.
 * Each handler receives the raw arguments, with args[0] as the subcommand word. It branches first
 * on the argument count and then on the words at fixed positions. Changes go through RankManager
 * and are written with saveRank, saveGroup or the default-rank setters. A handler that reaches its
 * final lines calls PermissionManager.updatePermissions and returns true. Error branches send a
 * red §c message and return false, and they skip the permission update.
 */
package com.alnoria.sr.commands;

import com.alnoria.sr.ServerRanks;
import com.alnoria.sr.helpers.ConfigHelper;
import com.alnoria.sr.helpers.PlayerHelper;
import com.alnoria.sr.ranks.Group;
import com.alnoria.sr.ranks.PermissionManager;
import com.alnoria.sr.ranks.Rank;
import com.alnoria.sr.ranks.RankManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Holds only static handlers and keeps no state of its own. Tab completion reads its fixed option
 * arrays from CommandServerRanks and reads live group and rank names from RankManager.
 */
public class MServerRanks {
	
	/**
	 * Handles "dir get" and "dir set <path...>". With two arguments the second word must be get;
	 * with three or more it must be set. Any other shape prints the help hint and returns false.
	 */
	public static boolean rankDir(CommandSender sender, String[] args) {
		if(args.length == 2) {
			switch (args[1]) {
			case "get":
				// A missing rank config ends the command here with true, so get neither prints a
				// path nor refreshes permissions.
				if(ServerRanks.getRankConfig() == null) {
					sender.sendMessage("§cThis value is still not set! Please do /serverranks dir set <directory> to set this value!");
					return true;
				}
				// The path shown is read back from the stored "serverranks.dir" value, not from
				// the loaded configuration object.
				sender.sendMessage("§aThe path for the ranks config: §6" + ConfigHelper.load("serverranks.dir"));
				break;
			default:
				sender.sendMessage("§c/serverranks help");
				return false;
			}
		}else if (args.length >= 3) {
			switch (args[1]) {
			case "set":
				// Words from index 2 on are joined with single spaces, so a path that contains
				// spaces survives being split into words. For example
				// {"dir","set","My","Ranks.rank"} gives "My Ranks.rank".
				String path = "";
				for (int i = 2; i < args.length; i++) {
					if(i != args.length-1) {
						path += args[i] + " ";
					}else {
						path += args[i];
					}
				}
				File file = new File(path);
				// A path that does not exist produces no message. Control falls through to the
				// permission refresh and returns true.
				if(file.exists()) {
					System.out.println(file.getName()+", "+file.getName().split("\\.")[file.getName().split("\\.").length-1]);
					// The part after the last dot must equal "rank" exactly, and the check is
					// case-sensitive. "a.b.rank" splits into ["a","b","rank"] and passes.
					// "ranks.yml" fails, and so does a name with no dot at all.
					if(!file.getName().contains(".") || !file.getName().split("\\.")[file.getName().split("\\.").length-1].equals("rank")) {
						sender.sendMessage("§cThis is not a .rank file!");
						return false;
					}
					// The file is parsed into a fresh YamlConfiguration, and
					// ServerRanks.setRankConfig is called only after a successful load. An
					// unreadable or malformed file therefore leaves the previously set config in
					// place.
					YamlConfiguration conf = new YamlConfiguration();
					try {
						conf.load(file);
						ServerRanks.setRankConfig(conf, file);
					} catch (IOException | InvalidConfigurationException e) {
						sender.sendMessage("§cThis is not a valid rank-config!");
						return false;
					}
				}
				break;
			default:
				sender.sendMessage("§c/serverranks help");
				return false;
			}
		}else {
			sender.sendMessage("§c/serverranks help");
			return false;
		}
		PermissionManager.updatePermissions();
		return true;
	}
	
	/**
	 * Handles "group add|remove <g>", "group rename <g> <new>", "group info <g> ranks|players
	 * get", "group info <g> prefix|suffix get|remove" and "group info <g> prefix|suffix set
	 * <text...>".
	 */
	public static boolean group(CommandSender sender, String[] args) {
		// Any subcommand other than add needs an existing group named in args[2] before dispatch.
		// Add skips this check because it creates the name, and it rejects duplicates itself.
		if(args.length >= 3 && !args[1].equals("add") && !RankManager.existsGroup(args[2])) {
			sender.sendMessage("§cThis group does'nt exist!");
			return false;
		}
		
		if(args.length == 3) {
			switch (args[1]) {
			case "add":
				if(!RankManager.existsGroup(args[2])) {
					RankManager.addGroup(args[2]);
					sender.sendMessage("§aCreated group '§f"+args[2]+"§a'");
				}else {
					sender.sendMessage("§cThis group already exists!");
					return false;
				}
				break;
			case "remove":
				RankManager.removeGroup(new Group(args[2]));
				sender.sendMessage("§aRemoved group '§f"+args[2]+"§a'");
				break;

			default:
				sender.sendMessage("§c/serverranks help");
				return false;
			}
		}else if(args.length == 4) {
			switch (args[1]) {
			case "rename":
				// The source group is already known to exist from the guard above. Only the target
				// name still needs checking, which keeps a rename from landing on another group.
				if(RankManager.existsGroup(args[3])) {
					sender.sendMessage("§cThis group already exists!");
					return false;
				}
				RankManager.renameGroup(args[2], args[3]);
				sender.sendMessage("§aRenamed group '§f"+args[2]+"§a' to '§f"+args[3]+"§a'");
				break;

			default:
				sender.sendMessage("§c/serverranks help");
				return false;
			}
		}else if(args.length == 5) {
			switch (args[1]) {
			case "info":
				// In the info branch, args[3] picks the property and args[4] picks the action. For
				// ranks and players, an action other than get sends no message but still refreshes
				// permissions and returns true.
				switch (args[3]) {
				case "ranks":
					switch (args[4]) {
					case "get":
						// A null or empty rank list is reported as 0 ranks, so an empty group
						// prints no names.
						List<Rank> ranks = RankManager.getGroup(args[2]).getRanks();
						if(ranks != null && !ranks.isEmpty()) {
							sender.sendMessage("§aThis group has §6"+ranks.size()+" ranks§a:");
							for (Rank r : ranks) {
								sender.sendMessage(r.getName());
							}
						}else {
							sender.sendMessage("§aThis group has §60 ranks");
						}
						break;

					default:
						break;
					}
					break;
				case "players":
					switch (args[4]) {
					case "get":
						// Group membership is listed as the strings RankManager returns, one
						// message per entry.
						List<String> players = RankManager.getPlayersFromGroup(args[2]);
						if(players != null && !players.isEmpty()) {
							sender.sendMessage("§aThis group has §6"+players.size()+" players§a:");
							for (String plr : players) {
								sender.sendMessage(plr);
							}
						}else {
							sender.sendMessage("§aThis group has §60 players");
						}
						break;

					default:
						break;
					}
					break;
				case "prefix":
				case "suffix":
					switch (args[4]) {
					case "get":
						Group g = RankManager.getGroup(args[2]);
						// A null or empty prefix or suffix counts as absent. Here the absent case
						// only prints a message and still ends with true, unlike remove below.
						if(args[3].equals("prefix") && g.getPrefix() != null && !g.getPrefix().equals("")) {
							sender.sendMessage("§aThis group's prefix is '§f"+g.getPrefix()+"§a'");
						}else if(args[3].equals("suffix") && g.getSuffix() != null && !g.getSuffix().equals("")) {
							sender.sendMessage("§aThis group's suffix is '§f"+g.getSuffix()+"§a'");
						}else {
							sender.sendMessage("§cThis group doesn't have a "+args[3]+"!");
						}
						break;
					case "remove":
						Group group = RankManager.getGroup(args[2]);
						// Removal sets the value to "" rather than null, which later get calls
						// also treat as absent. The group is saved only when something was
						// actually removed.
						if(args[3].equals("prefix") && group.getPrefix() != null && !group.getPrefix().equals("")) {
							sender.sendMessage("§aRemoved the prefix '§f"+group.getPrefix()+"§a'");
							group.setPrefix("");
						}else if(args[3].equals("suffix") && group.getSuffix() != null && !group.getSuffix().equals("")) {
							sender.sendMessage("§aRemoved the suffix '§f"+group.getSuffix()+"§a'");
							group.setSuffix("");
						}else {
							sender.sendMessage("§cThis group doesn't have a "+args[3]+"!");
							return false;
						}
						RankManager.saveGroup(group);
						break;

					default:
						sender.sendMessage("§c/serverranks help");
						return false;
					}
					break;

				default:
					sender.sendMessage("§c/serverranks help");
					return false;
				}
				break;

			default:
				sender.sendMessage("§c/serverranks help");
				return false;
			}
		}else if(args.length >= 6) {
			switch (args[1]) {
			case "info":
				switch (args[3]) {
				case "prefix":
				case "suffix":
					switch (args[4]) {
					case "set":
						// Words from index 5 on are joined with single spaces, and each '&'
						// becomes '§'. For example
						// {"group","info","vip","prefix","set","&6[VIP]","Member"} yields "§6[VIP]
						// Member".
						String presuffix = "";
						for (int i = 5; i < args.length; i++) {
							if(i == args.length-1) {
								presuffix += args[i];
							}else {
								presuffix += args[i]+" ";
							}
						}
						presuffix = presuffix.replaceAll("&", "§");
						Group g = RankManager.getGroup(args[2]);
						// The switch above admits only prefix or suffix, so the else branch always
						// means suffix.
						if(args[3].equals("prefix")) {
							g.setPrefix(presuffix);
						}else {
							g.setSuffix(presuffix);
						}
						RankManager.saveGroup(g);
						break;

					default:
						sender.sendMessage("§c/serverranks help");
						return false;
					}
					break;

				default:
					sender.sendMessage("§c/serverranks help");
					return false;
				}
				break;

			default:
				sender.sendMessage("§c/serverranks help");
				return false;
			}
		}else {
			sender.sendMessage("§c/serverranks help");
			return false;
		}
		PermissionManager.updatePermissions();
		return true;
	}
	
	/**
	 * Handles "rank remove|info <r>", "rank add <r> <group>", "rank rename <r> <new>", and the
	 * "rank info <r> ..." forms for players, permissions, child ranks, group, prefix and suffix.
	 */
	public static boolean rank(CommandSender sender, String[] args) {
		// As with groups, every subcommand except add needs an existing rank named in args[2].
		// That lets the branches below call getRank without checking for a missing rank.
		if(args.length >= 3 && !args[1].equals("add") && !RankManager.existsRank(args[2])) {
			sender.sendMessage("§cThis rank does'nt exist!");
			return false;
		}
		
		if(args.length == 3) {
			switch (args[1]) {
			case "remove":
				RankManager.removeRank(RankManager.getRank(args[2]));
				sender.sendMessage("§aRemoved rank '§f"+args[2]+"§a'");
				break;
			case "info":
				// Prints a one-shot summary. An empty prefix or suffix is reported as missing, and
				// the players, permissions and child ranks are given as counts.
				Rank info = RankManager.getRank(args[2]);
				sender.sendMessage("§aThis rank is ordered in group '§f"+RankManager.getGroupnameFromRank(args[2])+"§a'");
				sender.sendMessage(info.getPrefix().equals("") ? "§cThis rank doesn't have a prefix!" : "§aThis rank's prefix is '§f"+info.getPrefix()+"§a'");
				sender.sendMessage(info.getSuffix().equals("") ? "§cThis rank doesn't have a suffix!" : "§aThis rank's suffix is '§f"+info.getSuffix()+"§a'");
				sender.sendMessage("§aThis rank has §6"+info.getPlayers().size()+" players");
				sender.sendMessage("§aThis rank has §6"+info.getPermissions().size()+" permissions");
				sender.sendMessage("§aThis rank has §6"+info.getChilds().size()+" childs");
				break;

			default:
				sender.sendMessage("§c/serverranks help");
				return false;
			}
		}else if(args.length == 4) {
			switch (args[1]) {
			case "add":
				// The new rank goes into the group named in args[3], which RankManager looks up by
				// name.
				if(!RankManager.existsRank(args[2])) {
					RankManager.addRank(args[2], RankManager.getGroup(args[3]));
					sender.sendMessage("§aCreated rank '§f"+args[2]+"§a'");
				}else {
					sender.sendMessage("§cThis rank alreaddy exists!");
					return false;
				}
				break;
			case "rename":
				// Rename is refused when the new name is already taken by a rank.
				if(RankManager.existsRank(args[3])) {
					sender.sendMessage("§cThis rank alreaddy exists!");
					return false;
				}
				RankManager.renameRank(args[2], args[3]);
				sender.sendMessage("§aRenamed rank '§f"+args[2]+"§a' to '§f"+args[3]+"§a'");
				break;

			default:
				sender.sendMessage("§c/serverranks help");
				return false;
			}
		}else if(args.length == 5) {
			switch (args[1]) {
			case "info":
				switch (args[3]) {
				case "players":
					switch (args[4]) {
					case "get":
						// Players are stored as UUIDs, and each one is turned back into a display
						// name through PlayerHelper.getPlayer.
						Rank r = RankManager.getRank(args[2]);
						List<UUID> players = r.getPlayers();
						if(players != null && !players.isEmpty()) {
							sender.sendMessage("§aThis rank has §6"+players.size()+" players§a:");
							for (UUID plr : players) {
								sender.sendMessage(PlayerHelper.getPlayer(plr));
							}
						}else {
							sender.sendMessage("§aThis rank has §60 players");
						}
						break;

					default:
						sender.sendMessage("§c/serverranks help");
						return false;
					}
					break;
				case "permissions":
					switch (args[4]) {
					case "get":
						Rank r = RankManager.getRank(args[2]);
						List<String> perms = r.getPermissions();
						if(perms != null && !perms.isEmpty()) {
							sender.sendMessage("§aThis rank has §6"+perms.size()+" permissions§a:");
							for (String perm : perms) {
								sender.sendMessage(perm);
							}
						}else {
							sender.sendMessage("§aThis rank has §60 permissions");
						}
						break;

					default:
						sender.sendMessage("§c/serverranks help");
						return false;
					}
					break;
				case "group":
					switch (args[4]) {
					case "get":
						sender.sendMessage("§aThis rank is ordered in group '§f"+RankManager.getGroupnameFromRank(args[2])+"§a'");
						break;

					default:
						sender.sendMessage("§c/serverranks help");
						return false;
					}
					break;
				case "prefix":
				case "suffix":
					switch (args[4]) {
					case "get":
						Rank ra = RankManager.getRank(args[2]);
						// Unlike the group variant, asking for a missing prefix or suffix here
						// returns false.
						if(args[3].equals("prefix") && ra.getPrefix() != null && !ra.getPrefix().equals("")) {
							sender.sendMessage("§aThis rank's prefix is '§f"+ra.getPrefix()+"§a'");
						}else if(args[3].equals("suffix") && ra.getSuffix() != null && !ra.getSuffix().equals("")) {
							sender.sendMessage("§aThis rank's suffix is '§f"+ra.getSuffix()+"§a'");
						}else {
							sender.sendMessage("§cThis rank doesn't have a "+args[3]+"!");
							return false;
						}
						break;
					case "remove":
						Rank ran = RankManager.getRank(args[2]);
						if(args[3].equals("prefix") && ran.getPrefix() != null && !ran.getPrefix().equals("")) {
							sender.sendMessage("§aRemoved the prefix '§f"+ran.getPrefix()+"§a'");
							ran.setPrefix("");
						}else if(args[3].equals("suffix") && ran.getSuffix() != null && !ran.getSuffix().equals("")) {
							sender.sendMessage("§aRemoved the suffix '§f"+ran.getSuffix()+"§a'");
							ran.setSuffix("");
						}else {
							sender.sendMessage("§cThis rank doesn't have a "+args[3]+"!");
							return false;
						}
						// Each rank is saved together with the group that owns it, which is looked
						// up from the rank's name.
						RankManager.saveRank(ran, RankManager.getGroupFromRank(ran.getName()));
						break;

					default:
						sender.sendMessage("§c/serverranks help");
						return false;
					}
					break;

				default:
					sender.sendMessage("§c/serverranks help");
					return false;
				}
				break;

			default:
				sender.sendMessage("§c/serverranks help");
				return false;
			}
		}else if(args.length >= 6) {
			switch (args[1]) {
			case "info":
				switch (args[3]) {
				case "players":
					switch (args[4]) {
					case "add":
						// Accepts a semicolon-separated list, so "Alice;Bob" is processed as two
						// names. An invalid name, an unresolved UUID or a current member is
						// reported and skipped, and the loop moves on to the next name.
						String[] ps = args[5].split(";");
						Rank r = RankManager.getRank(args[2]);
						for (String p : ps) {
							if(!PlayerHelper.isValidUsername(p)) {
								sender.sendMessage("§c'"+p+"' is not a valid username!");
								continue;
							}
							UUID toSave = PlayerHelper.getUUID(p);
							if(toSave == null) {
								sender.sendMessage("§cCouldn't resolve uuid from "+p+"!");
								continue;
							}
							boolean contains = false;
							for (UUID plr : r.getPlayers()) {
								if(PlayerHelper.compareUUID(plr, toSave)) {
									contains = true;
								}
							}
							if(contains) {
								sender.sendMessage("§cSkipping "+p+", because this player is already in this rank!");
								continue;
							}
							// This loop only reports which other ranks hold the player. It
							// compares by reference, so the target rank itself is never reported.
							// The removal from those ranks happens in removePlayerranks.
							for (String ra : RankManager.getRankNames()) {
								Rank ran = RankManager.getRank(ra);
								if(ran == r) {
									continue;
								}
								if(ran.getPlayers().contains(toSave)) {
									sender.sendMessage("§cRemoved "+p+" from '§f"+ra+"§c'");
								}
							}
							// The player is first removed from all ranks, so each player holds at
							// most this one rank. The rank is then fetched again so the add and
							// save act on the instance RankManager holds after that removal.
							// Finally the player leaves the default player list.
							RankManager.removePlayerranks(p);
							r = RankManager.getRank(args[2]);
							r.addPlayer(toSave);
							RankManager.saveRank(r, RankManager.getGroupFromRank(args[2]));
							RankManager.removeDefaultPlayers(p);
							sender.sendMessage("§aYou added "+p+" to '§f"+args[2]+"§a'");
						}
						break;
					case "remove":
						// Mirrors add, with the same semicolon list and the same skip-on-error
						// behaviour. A player who is removed is put back on the default player
						// list through addDefaultPlayers.
						String[] players = args[5].split(";");
						Rank ra = RankManager.getRank(args[2]);
						for (String p : players) {
							if(!PlayerHelper.isValidUsername(p)) {
								sender.sendMessage("§c'"+p+"' is not a valid username!");
								continue;
							}
							UUID toRemove = PlayerHelper.getUUID(p);
							if(toRemove == null) {
								sender.sendMessage("§cCouldn't resolve uuid from "+p+"!");
								continue;
							}
							boolean contains = false;
							for (UUID plr : ra.getPlayers()) {
								if(PlayerHelper.compareUUID(plr, toRemove)) {
									contains = true;
								}
							}
							if(!contains) {
								sender.sendMessage("§cSkipping "+p+", because it is not in this rank!");
								continue;
							}
							ra.removePlayer(toRemove);
							RankManager.saveRank(ra, RankManager.getGroupFromRank(ra.getName()));
							RankManager.addDefaultPlayers(p);
							sender.sendMessage("§aYou removed "+p+" from '§f"+args[2]+"§a'");
						}
						break;

					default:
						break;
					}
					break;
				case "permissions":
					switch (args[4]) {
					case "add":
						// Each entry is validated on its own. An invalid permission is skipped,
						// but one the rank already has aborts the whole command with false. For
						// "a.b;c.d" where c.d already exists, a.b is saved and then the command
						// stops without refreshing permissions.
						String[] perms = args[5].split(";");
						for (String perm : perms) {
							if(!PermissionManager.isValidPermission(perm)) {
								sender.sendMessage("§c'"+perm+"' is not a valid permission!");
								continue;
							}
							Rank r = RankManager.getRank(args[2]);
							if(r.getPermissions().contains(perm)) {
								sender.sendMessage("§cThis rank already contains this permission!");
								return false;
							}
							r.addPermission(perm);
							RankManager.saveRank(r, RankManager.getGroupFromRank(args[2]));
							sender.sendMessage("§aYou added "+perm+" to '§f"+args[2]+"§a'");
						}
						break;
					case "remove":
						// Removal behaves the same way: it skips invalid entries and aborts on the
						// first permission the rank lacks. Entries before that point stay removed
						// and saved.
						String[] prms = args[5].split(";");
						for(String perm : prms) {
							if(!PermissionManager.isValidPermission(perm)) {
								sender.sendMessage("§c'"+perm+"' is not a valid permission!");
								continue;
							}
							Rank r = RankManager.getRank(args[2]);
							if(!r.getPermissions().contains(perm)) {
								sender.sendMessage("§cThis rank doesn't contain this permission!");
								return false;
							}
							r.removePermission(perm);
							RankManager.saveRank(r, RankManager.getGroupFromRank(args[2]));
							sender.sendMessage("§aYou removed "+perm+" from '§f"+args[2]+"§a'");
						}
						break;
					// Child ranks sit under the permissions path, as "rank info <r> permissions
					// childs get|add|remove <child>". With six words only get does anything. Any
					// other sixth word ends silently with true.
					case "childs":
						if(args.length == 6) {
							if(args[5].equals("get")) {
								Rank r = RankManager.getRank(args[2]);
								sender.sendMessage("§aThis rank has §6"+r.getChilds().size()+" childs");
								for (String child : r.getChilds()) {
									sender.sendMessage(child);
								}
							}
						}else if(args.length == 7) {
							switch (args[5]) {
							case "add":
								// A rank cannot be made its own child.
								if(args[2].equals(args[6])) {
									sender.sendMessage("§cYou can't enter the same group!");
									return false;
								}
								if(RankManager.existsRank(args[6])){
									Rank rankToParent = RankManager.getRank(args[2]);
									Rank rankToChild = RankManager.getRank(args[6]);
									// refuse if the new parent already sits below the new child
									for (Rank r : rankToChild.getAllChilds()) {
										if(r.getName().equals(rankToParent.getName())) {
											sender.sendMessage("§cYou can't do that, because '§f"+rankToParent.getName()+"§c' is either a direct, or an indirect child of '§f"+rankToChild.getName()+"§c'");
											return false;
										}
									}
									// A direct link that already exists is rejected, so a child
									// name appears only once in the parent's list.
									if(rankToParent.getChilds().contains(args[6])) {
										sender.sendMessage("§cThose groups are already parented!");
										return false;
									}
									if(rankToChild.getChilds().contains(args[2])) {
										sender.sendMessage("§cYou can't make two groups to be parent of each other!");
										return false;
									}
									// Only the parent stores the link, as a child name. The child
									// rank is left unchanged, so only the parent is saved.
									rankToParent.addChild(args[6]);
									RankManager.saveRank(rankToParent, RankManager.getGroupFromRank(args[2]));
									sender.sendMessage("§a'§f"+args[6]+"§a' is now a child of '§f"+args[2]+"§a'");
								}else {
									sender.sendMessage("§cThis rank doesn't exist!");
									return false;
								}
								break;
							case "remove":
								if(args[2].equals(args[6])) {
									sender.sendMessage("§cYou can't enter the same group!");
									return false;
								}
								if(RankManager.existsRank(args[6])){
									Rank rankToUnparent = RankManager.getRank(args[2]);
									// Removal requires a direct link. An indirect child, reached
									// through another rank, cannot be unlinked from here.
									if(!rankToUnparent.getChilds().contains(args[6])) {
										sender.sendMessage("§cThose groups are not parented!");
										return false;
									}
									rankToUnparent.removeChild(args[6]);
									RankManager.saveRank(rankToUnparent, RankManager.getGroupFromRank(args[2]));
									sender.sendMessage("§a'§f"+args[6]+"§a' is not a child of '§f"+args[2]+"§a' anymore");
								}else {
									sender.sendMessage("§cThis rank doesn't exist!");
									return false;
								}
								break;

							default:
								sender.sendMessage("§c/serverranks help");
								return false;
							}
						}
						break;

					default:
						break;
					}
					break;
				case "group":
					switch (args[4]) {
					case "set":
						// Moves a rank to another group. The target group must exist, and the rank
						// is read out of its current group before the move.
						if(!RankManager.existsGroup(args[5])) {
							sender.sendMessage("§cThis group doesn't exist!");
							return false;
						}
						Rank rank = RankManager.getRankFromGroup(args[2], RankManager.getGroupFromRank(args[2]));
						Group oldG = RankManager.getGroupFromRank(args[2]);
						Group newG = RankManager.getGroup(args[5]);
						// The groups are compared by name, so asking to move a rank into the group
						// that already holds it is refused before anything changes.
						if(oldG.getName().equals(newG.getName())) {
							sender.sendMessage("§cThis rank is already in this group!");
							return false;
						}
						// The rank is taken out of the old group by name and added to the new one.
						// Both groups are then saved, so the stored data no longer lists the rank
						// under its old group.
						oldG.removeRankByName(rank.getName());
						newG.addRank(rank);
						RankManager.saveGroup(oldG);
						RankManager.saveGroup(newG);
						sender.sendMessage("§aRank transported!");
						break;

					default:
						sender.sendMessage("§c/serverranks help");
						return false;
					}
					break;
				case "prefix":
				case "suffix":
					switch (args[4]) {
					case "set":
						// Built in the same way as the group prefix: the words from index 5 are
						// joined with spaces and '&' becomes '§'. The rank is then saved under its
						// current group.
						String presuffix = "";
						for (int i = 5; i < args.length; i++) {
							if(i == args.length-1) {
								presuffix += args[i];
							}else {
								presuffix += args[i]+" ";
							}
						}
						presuffix = presuffix.replaceAll("&", "§");
						Rank r = RankManager.getRank(args[2]);
						if(args[3].equals("prefix")) {
							r.setPrefix(presuffix);
						}else {
							r.setSuffix(presuffix);
						}
						RankManager.saveRank(r, RankManager.getGroupFromRank(r.getName()));
						break;

					default:
						sender.sendMessage("§c/serverranks help");
						return false;
					}
					break;

				default:
					sender.sendMessage("§c/serverranks help");
					return false;
				}
				break;

			default:
				sender.sendMessage("§c/serverranks help");
				return false;
			}
		}else {
			sender.sendMessage("§c/serverranks help");
			return false;
		}
		PermissionManager.updatePermissions();
		return true;
	}
	
	/**
	 * Handles "default players get", "default permissions get", "default permissions add|remove
	 * <perm;perm...>" and "default prefix|suffix set <text>|get|remove".
	 */
	public static boolean defaultRank(CommandSender sender, String[] args) {
		// With three words, args[1] picks the property and args[2] the action. With four or more,
		// only "permissions add|remove" and "prefix|suffix set" are accepted.
		if(args.length == 3) {
			switch (args[1]) {
			case "players":
				switch (args[2]) {
				case "get":
					// The count is printed even when the list is empty. The names follow only when
					// the list is non-null and non-empty.
					sender.sendMessage("§aThe default rank contains §6"+RankManager.getDefaultPlayers().size()+" players");
					if(RankManager.getDefaultPlayers() != null && !RankManager.getDefaultPlayers().isEmpty()) {
						for(String p : RankManager.getDefaultPlayers()) {
							sender.sendMessage(p);
						}
					}
					break;

				default:
					sender.sendMessage("§c/serverranks help");
					return false;
				}
				break;
			case "permissions":
				switch (args[2]) {
				case "get":
					sender.sendMessage("§aThe default rank contains §6"+RankManager.getDefaultPermissions().size()+" permissions");
					for(String p : RankManager.getDefaultPermissions()) {
						sender.sendMessage(p);
					}
					break;

				default:
					sender.sendMessage("§c/serverranks help");
					return false;
				}
				break;
			case "prefix":
			case "suffix":
				// The current value is read before the action switch so that get and remove share
				// it. An empty string means no prefix or suffix is set.
				String presuffix = RankManager.getDefaultPresuffix(args[1]);
				switch (args[2]) {
				case "get":
					if(presuffix.equals("")) {
						sender.sendMessage("§cThe default rank doesn't have a "+args[1]+"!");
						return false;
					}
					sender.sendMessage("§aThe default rank's "+args[1]+" is '§f"+presuffix+"§a'");
					break;
				case "remove":
					if(presuffix.equals("")) {
						sender.sendMessage("§cThe default rank doesn't have a "+args[1]+"!");
						return false;
					}
					sender.sendMessage("§aRemoved the "+args[1]+" '§f"+presuffix+"§a'");
					// Clearing stores "" through the same setter that set uses, which matches the
					// empty-string check above.
					RankManager.setDefaultPresuffix(args[1], "");
					break;

				default:
					sender.sendMessage("§c/serverranks help");
					return false;
				}
				break;

			default:
				sender.sendMessage("§c/serverranks help");
				return false;
			}
		}else if(args.length >= 4) {
			switch (args[1]) {
			case "permissions":
				switch (args[2]) {
				case "add":
				case "remove":
					// Add and remove share one loop over semicolon-separated entries. Unlike the
					// rank permission commands, an invalid entry, a duplicate or a missing entry
					// is reported and skipped rather than aborting. For "a.b;a.b" under add, the
					// first is added and the second is skipped.
					String[] perms = args[3].split(";");
					for(String perm: perms) {
						if(!PermissionManager.isValidPermission(perm)) {
							sender.sendMessage("§c'"+perm+"' is not a valid permission!");
							continue;
						}else if(args[2].equals("add")) {
							if(RankManager.getDefaultPermissions().contains(perm)) {
								sender.sendMessage("§cSkipping '"+perm+"' because the default rank already contains this permission");
								continue;
							}else {
								RankManager.addDefaultPermissions(perm);
								sender.sendMessage("§aAdded '"+perm+"' to the default rank");
							}
						}else if(args[2].equals("remove")) {
							if(!RankManager.getDefaultPermissions().contains(perm)) {
								sender.sendMessage("§cSkipping '"+perm+"' because the default rank doesn't contain this permission");
								continue;
							}else {
								RankManager.removeDefaultPermissions(perm);
								sender.sendMessage("§aRemoved '"+perm+"' from the default rank");
							}
						}
					}
					break;

				default:
					sender.sendMessage("§c/serverranks help");
					return false;
				}
				break;
			case "prefix":
			case "suffix":
				// Words from index 3 on are joined with single spaces, and each '&' becomes '§', as
				// for a rank.
				if(!args[2].equals("set")) {
					sender.sendMessage("§c/serverranks help");
					return false;
				}
				// For example "default prefix set &7[Guest]" stores "§7[Guest]".
				RankManager.setDefaultPresuffix(args[1], String.join(" ", Arrays.copyOfRange(args, 3, args.length)).replaceAll("&", "§"));
				break;

			default:
				sender.sendMessage("§c/serverranks help");
				return false;
			}
		}else {
			sender.sendMessage("§c/serverranks help");
			return false;
		}
		PermissionManager.updatePermissions();
		return true;
	}
	
	/**
	 * Tabcomplete for the serverranks command
	 * @param sender the sender
	 * @param args the arguments
	 * @return list with options; null if no rank config is set
	 */
	public static List<String> onTabcomplete(CommandSender sender, String[] args) {
		// This list is returned at the end when no branch matches, so an unmatched position
		// completes to an empty list. Only a missing rank config gives null.
		List<String> opt = new ArrayList<String>();
		if(ServerRanks.getRankConfig() == null) {
			return null;
		}else if(args.length == 1) {
			// The argument count includes the word being typed, so a count of 1 completes the
			// subcommand word itself.
			for(String arg : CommandServerRanks.ARGS_1) {
				opt.add(arg);
			}
			return opt;
		}else if(args.length == 2) {
			if(args[0].equals("dir")) {
				for(String option : CommandServerRanks.ARGS_DIR_2) {
					opt.add(option);
				}
				return opt;
			}else if(args[0].equals("group")) {
				for(String option : CommandServerRanks.ARGS_GROUP_2) {
					opt.add(option);
				}
				return opt;
			}else if(args[0].equals("rank")) {
				for(String option : CommandServerRanks.ARGS_RANK_2) {
					opt.add(option);
				}
				return opt;
			}else if(args[0].equals("default")) {
				for(String option : CommandServerRanks.ARGS_DEFAULT_2) {
					opt.add(option);
				}
				return opt;
			}
		}else if(args.length == 3) {
			// The third word is an existing group or rank name, except after add, where a new name
			// is typed and no names are offered.
			if(args[0].equals("group") && !args[1].equals("add")) {
				for(String group : RankManager.getGroupNames()) {
					opt.add(group);
				}
				return opt;
				
			}else if(args[0].equals("rank") && !args[1].equals("add")) {
				for(String rank : RankManager.getRankNames()) {
					opt.add(rank);
				}
				return opt;
				
			}else if(args[0].equals("default")) {
				if(args[1].equals("players")) {
					for(String option : CommandServerRanks.ARGS_DEFAULT_PLAYERS_3) {
						opt.add(option);
					}
					return opt;
				}else if(args[1].equals("permissions")) {
					for(String option : CommandServerRanks.ARGS_DEFAULT_PERMISSIONS_3) {
						opt.add(option);
					}
					return opt;
				}else if(args[1].equals("prefix") || args[1].equals("suffix")) {
					for(String option : CommandServerRanks.ARGS_DEFAULT_PRESUFFIX_3) {
						opt.add(option);
					}
					return opt;
				}
			}
		}else if(args.length == 4) {
			if(args[0].equals("group")) {
				if(args[1].equals("info")) {
					for(String option : CommandServerRanks.ARGS_GROUP_INFO_3) {
						opt.add(option);
					}
					return opt;
				}
			}else if(args[0].equals("rank")) {
				if(args[1].equals("info")) {
					for(String option : CommandServerRanks.ARGS_RANK_INFO_3) {
						opt.add(option);
					}
					return opt;
				}
				// For "rank add <name> <group>", the fourth word offers the existing group names.
				if(args[1].equals("add")) {
					for(String group : RankManager.getGroupNames()) {
						opt.add(group);
					}
					return opt;
				}
			}
		}else if(args.length == 5) {
			if(args[0].equals("group")) {
				if(args[1].equals("info")) {
					if(args[3].equals("players")) {
						for(String option : CommandServerRanks.ARGS_GROUP_INFO_PLAYERS_4) {
							opt.add(option);
						}
						return opt;
					}
					if(args[3].equals("ranks")) {
						for(String option : CommandServerRanks.ARGS_GROUP_INFO_RANKS_4) {
							opt.add(option);
						}
						return opt;
					}
					if(args[3].equals("prefix")) {
						for(String option : CommandServerRanks.ARGS_GROUP_INFO_PRESUFFIX_4) {
							opt.add(option);
						}
						return opt;
					}
					if(args[3].equals("suffix")) {
						for(String option : CommandServerRanks.ARGS_GROUP_INFO_PRESUFFIX_4) {
							opt.add(option);
						}
						return opt;
					}
				}
			}else if(args[0].equals("rank")) {
				if(args[1].equals("info")) {
					if(args[3].equals("players")) {
						for(String option : CommandServerRanks.ARGS_RANK_INFO_PLAYERS_4) {
							opt.add(option);
						}
						return opt;
					}
					if(args[3].equals("prefix")) {
						for(String option : CommandServerRanks.ARGS_RANK_INFO_PRESUFFIX_4) {
							opt.add(option);
						}
						return opt;
					}
					if(args[3].equals("suffix")) {
						for(String option : CommandServerRanks.ARGS_RANK_INFO_PRESUFFIX_4) {
							opt.add(option);
						}
						return opt;
					}
					if(args[3].equals("permissions")) {
						for(String option : CommandServerRanks.ARGS_RANK_INFO_PERMISSIONS_4) {
							opt.add(option);
						}
						return opt;
					}
					if(args[3].equals("group")) {
						for(String option : CommandServerRanks.ARGS_RANK_INFO_GROUP_4) {
							opt.add(option);
						}
						return opt;
					}
				}
			}
		}else if(args.length == 6) {
			if(args[0].equals("rank")) {
				if(args[1].equals("info")) {
					if(args[3].equals("players")) {
						if(args[4].equals("add")) {
							// Add offers every online player by name. Remove offers only online
							// players whose UUID is already in the rank, so offline members are
							// never suggested.
							for(Player p : Bukkit.getOnlinePlayers()) {
								opt.add(p.getName());
							}
							return opt;
						}else if(args[4].equals("remove")) {
							for(Player p : Bukkit.getOnlinePlayers()) {
								if(RankManager.getRank(args[2]).getPlayers().contains(p.getUniqueId())) {
									opt.add(p.getName());
								}
							}
							return opt;
						}
					}else if(args[3].equals("permissions")) {
						if(args[4].equals("remove")) {
							// Offers the permissions the rank currently holds, matching what the
							// remove handler accepts.
							for(String p : RankManager.getRank(args[2]).getPermissions()) {
								opt.add(p);
							}
							return opt;
						}else if(args[4].equals("childs")) {
							for(String option : CommandServerRanks.ARGS_RANK_INFO_PERMISSIONS_CHILDS_5) {
								opt.add(option);
							}
							return opt;
						}
					}else if(args[3].equals("group")) {
						if(args[4].equals("set")) {
							for(String g : RankManager.getGroupNames()) {
								// Leaves out the rank's current group, which the set handler would
								// refuse anyway.
								if(!g.equals(RankManager.getGroupnameFromRank(args[2]))) {
									opt.add(g);
								}
							}
							return opt;
						}
					}
				}
			}
		}else if(args.length == 7) {
			if(args[0].equals("rank")) {
				if(args[1].equals("info")) {
					if(args[3].equals("permissions")) {
						if(args[4].equals("childs")) {
							if(args[5].equals("add")) {
								// Leaves out the rank itself as a child candidate, matching the
								// same-name check in the handler. Remove offers only the rank's
								// current direct children.
								for(String r : RankManager.getRankNames()) {
									if(!r.equals(args[2])) {
										opt.add(r);
									}
								}
								return opt;
							}else if(args[5].equals("remove")) {
								for(String c : RankManager.getRank(args[2]).getChilds()) {
									opt.add(c);
								}
								return opt;
							}
						}
					}
				}
			}
		}
		return opt;
	}
	
}
