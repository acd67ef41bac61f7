// Stand-in for Paper's API: the command handed to executors.
package org.bukkit.command;

public abstract class Command {
}
