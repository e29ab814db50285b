// Stand-in for Brigadier, not the real class; see README.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses one space-separated token of the input. */
public interface ArgumentType<T> {
    T parse(String token) throws CommandSyntaxException;
}
