// Stand-in for Brigadier's CommandSyntaxException: a line that names no command this source may run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
