/*
 * Registers the settings screen with Mod Menu, whose factory builds DimensionNotifierConfigScreen
 * from the parent screen it is given.
 */
package dev.dradavio.dimensionnotifier.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class DimensionNotifierModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return DimensionNotifierConfigScreen::new;
    }
}
