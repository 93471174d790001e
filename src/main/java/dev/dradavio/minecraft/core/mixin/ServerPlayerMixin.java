/*
 * Hooks the return of the game's tab-list name for server players and replaces the result with the
 * registered decorators' version.
 */
package dev.dradavio.minecraft.core.mixin;

import dev.dradavio.minecraft.core.tablist.TabListDisplayNames;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Puts the registered decorations on the name the game sends for the tab list. */
@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin {
    @Inject(method = "getTabListDisplayName", at = @At("RETURN"), cancellable = true)
    private void dradavio$decorateTabListName(CallbackInfoReturnable<Component> cir) {
        // The vanilla result, which may be null, is the name the decorators start from; the cast
        // through Object gets the ServerPlayer this mixin runs in.
        cir.setReturnValue(TabListDisplayNames.decorate((ServerPlayer) (Object) this, cir.getReturnValue()));
    }
}
