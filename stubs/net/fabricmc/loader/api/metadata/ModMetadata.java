// Stand-in for Fabric Loader's ModMetadata: what a mod's fabric.mod.json says of it.
package net.fabricmc.loader.api.metadata;

import com.google.gson.JsonObject;

import java.util.Optional;

import net.fabricmc.loader.api.Version;

/**
 * Reads the mod's id, version and contact links straight from its JSON object.
 */
public record ModMetadata(JsonObject json) {
    public String getId() {
        return json.get("id").getAsString();
    }

    public Version getVersion() {
        return () -> json.get("version").getAsString();
    }

    public ContactInformation getContact() {
        JsonObject contact = json.has("contact") ? json.getAsJsonObject("contact") : new JsonObject();
        return key -> Optional.ofNullable(contact.get(key)).map(value -> value.getAsString());
    }
}
