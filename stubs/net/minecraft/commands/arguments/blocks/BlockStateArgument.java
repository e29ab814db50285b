// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** A block id ("minecraft:grass_block" or "grass_block") looked up in the block registry; no state properties. */
public class BlockStateArgument implements ArgumentType<BlockInput> {
    public static BlockStateArgument m_234650_(CommandBuildContext context) { return new BlockStateArgument(); }

    @Override
    public BlockInput parse(String token) throws CommandSyntaxException {
        ResourceLocation id = new ResourceLocation(token);
        if (!BuiltInRegistries.f_256975_.containsKey(id)) throw new CommandSyntaxException("Unknown block type '" + id + "'");
        return new BlockInput(BuiltInRegistries.f_256975_.m_7745_(id).m_49966_());
    }

    public static BlockInput m_116123_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BlockInput.class);
    }
}
