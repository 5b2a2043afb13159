package com.obtatro;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Mod Menu integration for TeamExchange+.
 * Provides access to the config screen from the mod menu.
 */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu passes the parent screen to this factory, so ObtaTroConfigScreen needs a
        // constructor that takes it.
        return ObtaTroConfigScreen::new;
    }
}
