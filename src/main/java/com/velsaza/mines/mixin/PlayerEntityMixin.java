/*
 * Suspends two player effects while a class_3222 player is in an arena with a running game, found
 * through MinesMod's game manager: the heal call in tickMovement is blocked when the world
 * difficulty is class_1267.field_5801, and exhaustion added by applyDamage is dropped at any
 * difficulty.
 */
package com.velsaza.mines.mixin;

import com.velsaza.mines.Arena;
import com.velsaza.mines.MinesMod;

import net.minecraft.class_1267;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public class PlayerEntityMixin {

    @Inject(method = "tickMovement", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/player/PlayerEntity;heal(F)V"), cancellable = true)
    private void preventPeacefulRegeneration(CallbackInfo ci) {
        // The cast through Object lets the mixin reach the player it is merged into.
        class_1657 player = (class_1657) (Object) this;
        if (player instanceof class_3222 serverPlayer) {
            if (serverPlayer.method_37908().method_8407() == class_1267.field_5801 && MinesMod.getGameManager() != null) {
                Arena arena = MinesMod.getGameManager().getArena(serverPlayer);
                if (arena != null && arena.isGameRunning()) {
                    // Cancelling here returns from tickMovement at the heal call, so that call and
                    // the rest of the method are skipped this tick.
                    ci.cancel();
                }
            }
        }
    }

    @Redirect(method = "applyDamage", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/player/PlayerEntity;addExhaustion(F)V"))
    private void preventDamageExhaustion(class_1657 player, float exhaustion) {
        if (player instanceof class_3222 serverPlayer) {
            if (MinesMod.getGameManager() != null) {
                Arena arena = MinesMod.getGameManager().getArena(serverPlayer);
                if (arena != null && arena.isGameRunning()) {
                    // Only the damage's own exhaustion is skipped; earlier exhaustion stays.
                    return;
                }
            }
        }
        // Outside a running game, the amount is passed on unchanged.
        player.method_7322(exhaustion);
    }
}
